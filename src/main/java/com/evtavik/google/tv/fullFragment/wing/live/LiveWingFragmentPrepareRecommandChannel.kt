/*
 * Same flow as the popular-channel builder but for a recommendation response: clear the wing list,
 * copy in the generated items, then post 2001, or 2002 when none were generated.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_093

fun LiveWingFragment.prepareRecommandChannel(responseEuxp093: ResponseEUXP_093?) {
    if (mListLiveWing == null) {
        mListLiveWing = ArrayList()
    } else {
        mListLiveWing?.clear()
    }

    val listWing = viewModel.genLiveWingRecommandList(responseEuxp093)
    listWing.takeIf { it.isNotEmpty() }?.let { list ->
        var log="";
        list.forEachIndexed { _: Int, item ->
            LogUtil.debug("LiveWingFragment", "prepareRecommandChannel. channelName : " + item.chanName + ", channelNo: " + item.chanNo + ", serviceId: " + item.svcId)
            log += (" | " + item.chanNo)
        }
        LogUtil.debug("LiveWingFragment", "prepareRecommandChannel. #1-2$log")

        // Unlike the popular path, the response object is not stored on the view model.
        mListLiveWing?.addAll(list)

        val has1 = mHandler?.hasMessages(3000) ?: false
        val has2 = mHandler?.hasMessages(4000) ?: false
        LogUtil.debug("LiveWingFragment",
            "prepareRecommandChannel. has1: $has1" + ",  has2: $has2")

        // 3000, 4000 메시지가 대기 중이 아닐 때만 갱신 요청
        if( has1 == false && has2 == false )
            mHandler?.sendEmptyMessage(2001)


    }?:run {
        mHandler?.sendEmptyMessage(2002)
    }

}
