package com.evtavik.google.tv.common.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.bundle.isTvAppPopup
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ReleaseUtils
import com.evtavik.google.tv.controller.BaseController
import com.evtavik.google.tv.controller.FocusController
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment

/**
 * 전체 프레그먼트에서 사용 될 수 있는 공통 기능 추상화 클래스.
 */
abstract class BaseFragment : Fragment(), FocusController {
    private var mIsFragmentHidden = false // 이 프래그먼트가 hidden 상태인지 여부
    protected var mBundleInfo: TransitionBundle? = null
    private var mLastFocusView: View? = null

    // 컨트롤러에 콜백을 하기 위한 용도로 사용됨.
    protected var baseController: BaseController? = null
        private set

    protected var mInstanceLogTag: String? = null

    // 팝업 호출 시 보관한 도크 메뉴 상태 (프래그먼트가 다시 보여질 때 복원에 사용)
    var dockMenuState: DockMenuManager.State? = null

    // 팝업 프래그먼트를 호출한 프래그먼트 타입인지 여부 -> 팝업 호출시 true, 팝업 사라질 시 false
    var isForwardPopupFragment = false
        private set

    // 프래그먼트 포커스 블락 여부
    var isFocusBlock = false

    // onRemoveFragment() 가 호출되었는지 여부 (onCreateView 에서 포커스 차단에 사용)
    private var misRemoveFragment = false

    // fragment 에 대한 정보가 담긴 bundle 을 보관한다.
    fun newInstance(bundle: TransitionBundle): BaseFragment {
        // The subclass logTag takes priority, and the fragment type name is used only when logTag
        // is null.
        mInstanceLogTag = getLogTag()
        if (mInstanceLogTag == null) {
            mInstanceLogTag = bundle.fragmentType.name
        }
        LogUtil.info(mInstanceLogTag, "newInstance() called")
        // Must be called before anything reads transitionBundle or fragmentType, since both
        // dereference this with !! and throw while it is null.
        mBundleInfo = bundle
        return this
    }

    open val backResultBundle: ResultBundle?
        get() = null

    val transitionBundle: TransitionBundle
        get() = mBundleInfo!!

    /**
     * 현재 프래그먼트가 Hide 되었는지 여부를 반환한다.
     */
    var isFragmentHidden: Boolean
        get() {
            LogUtil.info(mInstanceLogTag, "isFragmentHidden() isFragmentHidden : $mIsFragmentHidden")
            return mIsFragmentHidden
        }

    /**
     * 프래그먼트가 hide 되었을 때, flag 를 설정한다.
     */
        set(fragmentHidden) {
        LogUtil.info(mInstanceLogTag, "setFragmentHidden() isFragmentHidden : $fragmentHidden")
        mIsFragmentHidden = fragmentHidden
    }

    /**
     * 프래그먼트를 종료 및 제거한다.
     */
    open fun onFinish() {
        onFinish(ResultBundle())
    }

    /**
     * 프래그먼트를 종료 및 제거한다. 이때 result bundle 를 전송한다.
     */
    fun onFinish(bundle: ResultBundle) {
        LogUtil.info(mInstanceLogTag, "onFinish() called")
        // The finishing fragment travels inside the bundle so the controller can tell which
        // fragment to remove.
        bundle.putObject("DATA_OBJECT_FINISH_FRAGMENT", this)
        sendBundle(bundle)
        // The stored consumer is called at most once: it is cleared right after accept, so a
        // second onFinish skips it.
        val returnResultBundle = transitionBundle.getObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK")
        if (returnResultBundle != null && returnResultBundle is GeneralPopupFragment.ResultBundleConsumer) {
            returnResultBundle.accept(bundle)
            transitionBundle.putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", null)
        }
    }

    /**
     * base bundle 를 전송한다.
     */
    fun sendBundle(baseBundle: BaseBundle?) {
        LogUtil.info(mInstanceLogTag, "sendBundle() called")
        // Before onCreateView assigns the controller it is null, and the bundle is dropped without
        // an error.
        if (null != baseController)
            baseController?.processBundle(baseBundle)
    }

    /**
     * Result bundle 를 전달받는다.
     */
    open fun setResultBundle(resultBundle: ResultBundle?) {
        LogUtil.info(mInstanceLogTag, "setResultBundle() called")
        onResultBundle(resultBundle)
    }

    /**
     * Result bundle 를 전달받았을 때, 해당 메서드가 동작한다.
     */
    protected open fun onResultBundle(bundle: ResultBundle?) {
        LogUtil.info(mInstanceLogTag, "onResultBundle() called")
    }

    protected fun findViewById(viewId: Int): View? {
        return view?.findViewById(viewId)
    }

    /**
     * Override : FocusController
     * method : 이전 포커스 설정
     */
    override fun setLastFocusView() {
        val rootView = view
        if (rootView is ViewGroup) {
            // If nothing inside the view has focus, the previously saved view is kept unchanged.
            val lastView: View = rootView.findFocus() ?: run {
                LogUtil.debug(mInstanceLogTag, "setLastFocusView() findFocus is null")
                return
            }
            LogUtil.debug(mInstanceLogTag, "setLastFocusView() findFocus : $lastView")
            mLastFocusView = lastView
        }
    }

    /**
     * Override : FocusController
     * method : 이전 포커스 요청
     */
    override fun requestLastFocusView() {
        if (mLastFocusView == null) {
            LogUtil.debug(mInstanceLogTag, "requestLastFocusView() mLastFocusView is null")
            return
        }
        // requestFocus may return false, for example while descendant focus is blocked, and the
        // saved view is kept either way.
        val result = mLastFocusView?.requestFocus()
        LogUtil.debug(mInstanceLogTag, "requestLastFocusView() mLastFocusView : " + mLastFocusView + ", result : " + result)
    }

    val lastFocusView: View?
        get() = mLastFocusView

    /**
     * Last focus view 를 설정 및 임의의 지정된 view 에 포커스 설정을 수행할 때 사용.
     */
    fun setLastFocusView(lastFocusView: View?) {
        // A null argument is ignored, so this overload can never clear the saved view.
        if (lastFocusView == null) {
            return
        }
        LogUtil.debug(mInstanceLogTag, "setLastFocusView() focusView : $lastFocusView")
        mLastFocusView = lastFocusView
    }

    open fun onForwardPopupFragment(pIsFullUi: Boolean, pShowFragment: TransitionBundle.eFragmentType?) {
        /**
         * 팝업 프래그먼트에 대한 타입을 읽어서 아래의 조건을 검토하고 동작을 분기 처리한다.
         */
        val dockHasFocusChild = DockMenuManager.getInstance().hasFocus
        when {
            // The dock state is saved only when the G2_WEB screen opens a popup other than the web
            // view, auto detection toast or child watch limit.
            pShowFragment != TransitionBundle.eFragmentType.POPUP_WEBVIEW && fragmentType == TransitionBundle.eFragmentType.G2_WEB
                    && pShowFragment != TransitionBundle.eFragmentType.POPUP_AUTO_DECTECTION_TOAST && pShowFragment != TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT -> {
                // G2_WEB 화면에서 팝업이 뜨면 현재 도크 메뉴 상태를 보관한다.
                this.dockMenuState = DockMenuManager.getInstance().dockMenuState
                // 도크 메뉴에 포커스가 없었다면 복원할 포커스 타입을 해제
                if (!dockHasFocusChild && this.dockMenuState != null) this.dockMenuState?.restoreFocusType = null
            }
        }
        // Runs for every popup type, so a pending restore of the dock menu never fires underneath
        // the new popup.
        DockMenuManager.getInstance().cancelRestoreShowFragmentJob()

        LogUtil.info(mInstanceLogTag, "onForwardPopupFragment() called. newFragmentType:$pShowFragment, dockHasFocus: $dockHasFocusChild, state: ${this.dockMenuState}.")

        // Raising this flag before blocking focus makes a view recreated while the popup is open
        // start with focus blocked as well.
        isForwardPopupFragment = true
        onFocusBlock()
    }

    open fun onShowFragment() {
        LogUtil.info(mInstanceLogTag, "onShowFragment() called. ${this.dockMenuState}")
        val dockMenuState = this.dockMenuState
        // With no saved state nothing is restored, and the popup flag is still cleared below.
        dockMenuState?.let {
            // 복원에 실패하면 보관한 도크 메뉴 상태를 비운다.
            DockMenuManager.getInstance().restoreShowFragment(this@BaseFragment, it) { restored ->
                if (!restored) this@BaseFragment.dockMenuState = null
            }
        }
        // The flag is cleared at once and does not wait for the asynchronous restore callback.
        isForwardPopupFragment = false
    }

    /**
     * Does not request focus itself; callers restore focus afterwards, for example through
     * requestLastFocusView.
     */
    fun onFocusUnBlock() {
        LogUtil.debug(mInstanceLogTag, "onFocusUnBlock()")
        val view = view
        if (view is ViewGroup) {
            view.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        } else {
            LogUtil.debug(mInstanceLogTag, "onFocusUnBlock() viewGroup is null")
        }
        isFocusBlock = false
    }

    /**
     * 해당 프래그먼트가 제거될 때 호출된다.
     */
    open fun onRemoveFragment() {
        LogUtil.info(mInstanceLogTag, "onRemoveFragment() called by BaseFragment. ${this.dockMenuState}")
        // Once set this flag is never reset in this class, so any later onCreateView builds a
        // focus-blocked view.
        misRemoveFragment = true

        /**
         * context : fragment stask Remove.를 진행할때 restore Focus를 정리한다.
         */
        val dockMenuState = this.dockMenuState

        // The saved restore target goes back to the dock menu only for TV app popups, and the
        // state is consumed so it cannot be applied twice.
        if (fragmentType.isTvAppPopup()) {
            if (dockMenuState != null) {
                DockMenuManager.getInstance().restoreFocusType = dockMenuState.restoreFocusType
                this.dockMenuState = null
            }
        }
    }

    open fun onHideFragment() {
        LogUtil.info(mInstanceLogTag, "onHideFragment() called by BaseFragment")
        // Hiding only blocks focus; isForwardPopupFragment is left unchanged.
        onFocusBlock()
    }

    /**
     * fragment 자체적으로 focus block 하는 기능을 사용.
     */
    fun onFocusBlock() {
        LogUtil.debug(mInstanceLogTag, "onFocusBlock()")
        val view = view
        if (view is ViewGroup) {
            view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            LogUtil.debug(mInstanceLogTag, "onFocusBlock() viewGroup is null")
        }
        isFocusBlock = true
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        LogUtil.info(mInstanceLogTag, "onAttach() called")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.info(mInstanceLogTag, "onCreateView() called")
        // Throws ClassCastException if the hosting activity does not implement BaseController.
        baseController = activity as BaseController

        // view 가 지정되어 있으면 해당 view 를 inflate 하고 아니면, root view 로 설정한다.
        val resourceId = getViewResourceID()
        val rootView: ViewGroup?
        if (resourceId != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(resourceId, container, false) as ViewGroup
        } else {
            // When viewResourceID is 0 the subclass must supply a non-null rootView, or the !!
            // below throws.
            rootView = getRootView()
        }

        // 팝업에서 전환하여 back fragment 영역에 대한 `포커스` 제어를 수행
        LogUtil.debug(mInstanceLogTag, "onCreateView() mIsForwardPopupFragment : $isForwardPopupFragment mIsFocusBlock : $isFocusBlock, misRemoveFragment : $misRemoveFragment")
        // While a popup is in front, focus is blocked, or the fragment is being removed, the new
        // view must not take focus away from the front fragment.
        if (isForwardPopupFragment || isFocusBlock || misRemoveFragment) {
            // The root becomes the saved focus target so requestLastFocusView has something to
            // focus on after unblocking.
            setLastFocusView(rootView)
            rootView!!.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            rootView!!.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            rootView.requestFocus()
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.info(mInstanceLogTag, "onActivityCreated() called")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        LogUtil.info(mInstanceLogTag, "onHiddenChanged() called. hidden : $hidden")
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.info(mInstanceLogTag, "onResume() called")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.info(mInstanceLogTag, "onPause() called")
    }

    /**
     * super is not called, so no fragment state is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.info(mInstanceLogTag, "onSaveInstanceState() called")
    }

    override fun onDestroyView() {
        LogUtil.info(mInstanceLogTag, "onDestroyView() called")
        // The POPUP_NLU_HALF view keeps its references, which are released for every other type.
        if (fragmentType == TransitionBundle.eFragmentType.POPUP_NLU_HALF) {
            LogUtil.info(mInstanceLogTag, "onDestroyView() | " + TransitionBundle.eFragmentType.POPUP_NLU_HALF + " ignore")
        } else {
            // Releases references held by the view tree before super tears the view down.
            view?.let { ReleaseUtils.unbindReferences(it) }
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        LogUtil.info(mInstanceLogTag, "onDetach() called")
        super.onDetach()
    }

    val fragmentType: TransitionBundle.eFragmentType
        get() = transitionBundle.fragmentType

    /**
     * full ui fragment 여부를 반환한다. 기본값은 true.
     */
    open fun isFullUi(): Boolean = true

    /**
     * fragment 가 attach 될 때, 사용할 view 의 resource id 를 반환한다.
     */
    protected abstract fun getViewResourceID(): Int

    /**
     * `viewResourceID` 가 0 일 경우, 해당 메서드가 호출되어 사용될 root view 를 반환한다.
     */
    protected abstract fun getRootView(): ViewGroup?

    /**
     * fragment 에 출력될 log tag 를 반환한다.
     */
    protected abstract fun getLogTag(): String?

    /**
     * 전달된 bundle 을 처리한다.
     */
    abstract fun onReceiveBundle(dataBundle: BaseBundle)
}
