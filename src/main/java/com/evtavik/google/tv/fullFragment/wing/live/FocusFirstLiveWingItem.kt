/*
 * After a 150 ms delay, picks the first focus step based on isFirstOpen.
 */
package com.evtavik.google.tv.fullFragment.wing.live

import kotlinx.coroutines.delay

/**
 * 첫번째 채널로 focus, 채널 정보 요청 필수
 */
internal suspend fun LiveWingFragment.focusFirstLiveWingItem() {

    delay(150)

    if( isFirstOpen ) {
        // A null adapter counts as zero items, so at least two items are needed.
        if(mAdapterLiveWing?.itemCount ?:0 > 1) {
            requestIgs(0)

        } else {
            setFocus(mBtnGoFavoriteChannel)
        }
    } else {
        requestBtnIcon(0)
    }
}
