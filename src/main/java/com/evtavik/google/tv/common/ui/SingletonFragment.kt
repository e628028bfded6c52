/*
 * A base fragment whose onRecall lets an existing instance take a new TransitionBundle, logging
 * the call and replacing mBundleInfo.
 */
package com.evtavik.google.tv.common.ui

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.LogUtil

/**
 * 여러번으로 onCreate를 호출하는 것을 방지하기 위한 Class
 */
abstract class SingletonFragment : BaseFragment() {

    open fun onRecall(newBundle: TransitionBundle) {
        LogUtil.info(mInstanceLogTag, "onRecall() called by SingletonFragment")
        mBundleInfo = newBundle
    }


}
