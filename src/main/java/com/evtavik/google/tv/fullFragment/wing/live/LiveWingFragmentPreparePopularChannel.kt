/*
 * Rebuilds the wing list from a popular-channel response: the list is emptied first, then the
 * generated items are logged and copied in, and the handler gets 4001 on success or 4002 when
 * nothing was generated.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018

internal fun LiveWingFragment.preparePopularChannel(responseEuxp018: ResponseEUXP_018?) {
    if (mListLiveWing == null) {
        mListLiveWing = ArrayList()
    } else {
        mListLiveWing?.clear()
    }

    val listWing = viewModel.genLiveWingPopularList(responseEuxp018)
    listWing.takeIf { it.isNotEmpty() }?.let { list ->

        var log="";
        list.forEachIndexed { _: Int, item ->
            LogUtil.debug("LiveWingFragment", "preparePopularChannel. channelName : " + item.chanName + ", channelNo: " + item.chanNo + ", serviceId: " + item.svcId)
            log += (" | " + item.chanNo)
        }
        LogUtil.debug("LiveWingFragment", "preparePopularChannel. #1-2$log")

        mListLiveWing?.addAll(list)

        // The response is kept only when it yielded items; an empty result leaves the previously
        // stored value untouched.
        viewModel.resEuxp018 = responseEuxp018

        val has1 = mHandler?.hasMessages(3000) ?: false
        val has2 = mHandler?.hasMessages(2000) ?: false
        LogUtil.debug("LiveWingFragment",
            "preparePopularChannel. has1: $has1" + ",  has2: $has2")

        // 3000, 2000 메시지가 대기 중이 아닐 때만 갱신 요청
        if( has1 == false && has2 == false )
            mHandler?.sendEmptyMessage(4001)


    } ?:run {
        mHandler?.sendEmptyMessage(4002)
    }

}
