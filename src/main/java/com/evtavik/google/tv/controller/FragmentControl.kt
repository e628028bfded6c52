/*
 * Keeps the stacks of on-screen fragments for the main activity and turns each add, show, hide,
 * back and clear into FragmentManager transactions, every one committed with
 * commitAllowingStateLoss. Three lists model the screen: network popups; mFragmentList, which
 * holds full screens and popups in order with the newest last; and the player list, which holds at
 * most the one fragment put there by replace. currentFragment reads the top of the first non-empty
 * list in that order, and most decisions go through it. Singleton fragments are also kept in their
 * own registry, so they can be hidden and shown again instead of being rebuilt. After each change,
 * correctionContainer sets the full and popup container visibility and the player focus lock from
 * the new top, so the lists must be updated before it runs.
 */
package com.evtavik.google.tv.controller

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType
import com.evtavik.google.tv.common.ui.BaseFragment
import com.evtavik.google.tv.common.ui.NetworkPopupFragment
import com.evtavik.google.tv.common.ui.PlayerFragment
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.SingletonFragment
import com.evtavik.google.tv.common.util.LANErrorUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScreenSaverUtil
import com.evtavik.google.tv.fullFragment.BootFragment
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.LiveTvChannelManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.popupFragment.PopupAlarmToast

/**
 * FragmentControl
 */
class FragmentControl private constructor(controller: BaseController)
{
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private val LOGD = "FragmentControl"

    /**
     * Labels for printContainer, so the log shows the container visibility before and after
     * correctionContainer changes it.
     */
    private val PREFIX_BEFORE = "BEFORE"
    private val PREFIX_AFTER  = "AFTER"

    /**
     *  SingletonFragment List
     */
    private val mSingletonFragmentList = ArrayList<SingletonFragment>()

    /**
     * 전체 BaseFragment List
     */
    private val mFragmentList = ArrayList<BaseFragment>()

    /**
     *  NetworkPopupFragment List
     */
    private val mNetworkFragmentList = ArrayList<BaseFragment>()

    /**
     * PlayerFragment List
     */
    private val mPlayerFragmentList = ArrayList<BaseFragment>()

    /**
     * BaseController
     */
    private val mBaseController: BaseController

    /**
     * FragmentContainer
     */
    private val mFullFragmentContainer: View

    /**
     * PopupFragmentContainer
     */
    private val mPopupFragmentContainer: View

    /**
     * PlayerView
     */
    private val mPlayerLayout: RelativeLayout

    /**
     * MultiView
     */
    private val mMultiViewLayout: RelativeLayout

    /**
     * mVodControlLayout
     */
    private val mVodControlLayout: ConstraintLayout

    /**
     * mLiveScrambleLayout
     */
    private val mLiveScrambleLayout: ViewGroup

    /**
     * FragmentManager
     */
    private val mFragmentManager: FragmentManager



    /**
     * FragmentControl 생성자.
     */
    init {

        LogUtil.info(LOGD, "FragmentControl() called. create constructor")
        // The controller must be assigned first, because the activity getter below reads it and
        // every findViewById call that follows depends on it.
        mBaseController     = controller
        // The views are looked up once, so the activity layout must already be inflated when the
        // first getInstance call runs; the stored views stay bound to that activity.
        mFullFragmentContainer = activity!!.findViewById(R.id.id_a_main_full_fragment_layout)
        mPopupFragmentContainer = activity!!.findViewById(R.id.id_a_main_popup_fragment_layout)
        mPlayerLayout = activity!!.findViewById(R.id.id_v_main_player)
        mMultiViewLayout = activity!!.findViewById(R.id.id_v_main_multiview)
        mVodControlLayout = activity!!.findViewById(R.id.cl_vod_root_layout)
        mLiveScrambleLayout = activity!!.findViewById(R.id.id_a_main_relativeLayout_live_play_full)
        // The controller's activity is cast to FragmentActivity, and all transactions in this
        // class use its support FragmentManager.
        mFragmentManager    = (mBaseController.activity as FragmentActivity).supportFragmentManager
    }

    /**
     * This has no backing field, so it returns whatever activity the controller holds at the
     * moment it is read.
     */
    private val activity: Activity?
        get() = mBaseController.activity

    /**
     * add Fragment
     * @param transitionBundle(Fragment bundle)
     * - eFragmentType(Fragment type)
     * - bundle(담고 싶은 sub bundle)
     */
    @Synchronized
    fun addFragment(transitionBundle: TransitionBundle)
    {
        // Adds a fragment through one transaction. Types refused by isPossibleFragment are
        // dropped. A type equal to the current one updates that instance in place. Otherwise the
        // method reuses a registered singleton or builds a new fragment. When the new fragment is
        // not a popup, it first clears popups and hides CS_STOA. It then trims the history, hides
        // or blocks the caller, blocks the player, adds to the right container and list, and
        // commits. It ends with correctionContainer(true).
        val addFragmentType = transitionBundle.fragmentType
        LogUtil.info(LOGD, "addFragment() called. add FragmentType : $addFragmentType")

        /**
         * UI가 보이지 않는 상황에서는, 현재 포커스하는 뷰를 기억하여야 함.
         */
        if (!isUIVisibility(false)) {
            // The false argument only turns off logging. When no UI fragment is visible, focus is
            // in the player area, so it is saved into a layout tag before anything is added, where
            // requestLastFocusPlayerView can find it later.
            setLastFocusPlayerView()
        }

        /**
         * Check possible for the fragment.
         */
        if (!isPossibleFragment(addFragmentType)) {
            // A refused type leaves the lists and containers untouched, and correctionContainer is
            // not run on this path.
            return
        }

        /**
         * 현재 랜딩된 Fragment와 동일한 타입인 경우, 덮어씌우기 하여 처리함.
         */
        if (!isCurrentFragmentType(addFragmentType)) {
            // Every remove, hide, show and add below goes into this one transaction, and none of
            // them is applied before the commit.
            val fragmentTransaction = mFragmentManager.beginTransaction()

            /**
             * Singleton fragment의 경우, 기존 창을 사용함.
             */
            var addBaseFragment = getExistSingletonFragment(addFragmentType)
            // A singleton of this type that was added before is reused, so its state survives.
            // Otherwise FragmentFactory builds a new fragment from the bundle.
            if (addBaseFragment == null) {
                addBaseFragment = FragmentFactory.getFragment(transitionBundle)
            }

            /**
             * Case 1. Popup을 제외한 Fragment는, PopupFragment를 제거 함.
             */
            if (addBaseFragment !is PopupFragment)
            {
                // Popups are first collected into a separate list, so mFragmentList is not changed
                // while it is being iterated.
                val popupFragmentList = ArrayList<PopupFragment>()
                for (baseFragment: BaseFragment in mFragmentList) {
                    if (baseFragment is PopupFragment) {
                        popupFragmentList.add(baseFragment)
                    }
                }

                LogUtil.debug(LOGD, "addFragment() remove size of popupFragmentList : ${popupFragmentList.size}")

                for (baseFragment: PopupFragment in popupFragmentList) {
                    // A popup stays when its own transition bundle holds false under this key; the
                    // default, true, clears it.
                    if (baseFragment.transitionBundle.getBoolean("DATA_BOOLEAN_CLEAR_POPUP_FRAGMENT", true)) {

                        // Focus is blocked before the removal is queued, and onRemoveFragment is
                        // called after the list entry is gone.
                        baseFragment.onFocusBlock()
                        fragmentTransaction.remove(baseFragment as Fragment)
                        // Dropping the entry now means currentFragment, read further down, cannot
                        // return a popup that is about to be removed.
                        mFragmentList.remove(baseFragment)
                        baseFragment.onRemoveFragment()
                    }
                }

                /**
                 * CS_STOA 팝업이 열여 있는 경우, 종료 처리함.
                 */
                val csStoaBaseFragment = csStoaFragment
                // The CS_STOA singleton is hidden rather than removed. It stays in
                // mSingletonFragmentList, so a later add of that type can show it again.
                if (csStoaBaseFragment != null) {

                    csStoaBaseFragment.onFocusBlock()
                    // The isFragmentHidden flag is this class's own record of visibility.
                    // isUIVisibility, showFragment and the clear methods all read it, so it is set
                    // together with every transaction hide.
                    csStoaBaseFragment.isFragmentHidden = true
                    fragmentTransaction.hide(csStoaBaseFragment as Fragment)
                    csStoaBaseFragment.onRemoveFragment()
                }
            }


            /**
             * 화면에 보여질 Fragment가 최대 갯수보다 많은 경우 처리함.
             */
            processHistoryBack(fragmentTransaction)


            /**
             * 정리 이후, current fragment를 기준으로 처리함.
             */
            val currentBaseFragment = currentFragment
            // Both values are read after the popup clearing and history trimming, so they describe
            // the surviving top, which may differ from the top when the method was entered.
            val currentPlayerFragment = playerFragment

            LogUtil.info(LOGD, "addFragment() currentFragment : $currentBaseFragment")

            // The dock menu's focused view is saved only when none is stored yet, so an earlier
            // saved view is not overwritten.
            if (DockMenuManager.getInstance().state == DockMenuManager.DockMenuState.DOCKMENU &&
                !DockMenuManager.getInstance().hasLastFocusedView) {
                DockMenuManager.getInstance().setLastFocusView()
            }

            if (currentBaseFragment != null)
            {
                // The caller's focus is saved before it is hidden or blocked, so a later
                // showFragment or back can restore it through requestLastFocusView. A BootFragment
                // is left untouched when G2_WEB is added over it.
                currentBaseFragment.setLastFocusView()

                // Bootfragment G2_WEB예외
                if (currentBaseFragment is BootFragment && addFragmentType == eFragmentType.G2_WEB) {
                /*** Nothing ***/
                } else if (addBaseFragment !is PopupFragment && currentBaseFragment !is PlayerFragment) {
                    /** Case 2-1. hide fragment */
                    // Fragment가 popup type 이 아니면서, current fragment가 Full type이면 hide 함.
                    if (currentBaseFragment.transitionBundle.getBoolean("DATA_BOOLEAN_CLEAR_POPUP_FRAGMENT", true) && currentBaseFragment !is NetworkPopupFragment) {
                        // A non-popup arriving over a non-player screen hides that screen, unless
                        // the screen carries the clear flag as false or is a network popup. A
                        // popup that survived the clearing above has that flag false, so it also
                        // stays visible here.
                        currentBaseFragment.isFragmentHidden = true
                        fragmentTransaction.hide(currentBaseFragment as Fragment)
                        currentBaseFragment.onHideFragment()
                    }

                } else {
                    // Reached when the new fragment is a popup or the top is a player fragment. A
                    // player only has its focus saved and blocked, while any other caller stays on
                    // screen unless it is asked to hide below.
                    if (currentBaseFragment is PlayerFragment) {
                        currentBaseFragment.setLastFocusView()
                        currentBaseFragment.onFocusBlock()
                    } else {
                        /** Case 2-2. PopupFragment인 경우, hide fragment */
                        /** Case 2-3. Fragment가 popup type인 경우, current fragment는 block 처리함 */
                        var isHide = transitionBundle.getBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", false)
                        LogUtil.debug(LOGD, "addFragment() isHide : $isHide")
                        // Only a popup caller can be hidden, and only by the
                        // DATA_BOOLEAN_HIDE_CALLER_FRAGMENT flag of the incoming bundle. A
                        // full-screen caller here is only told that a popup is coming.
                        if (currentBaseFragment is PopupFragment && isHide) {
                            currentBaseFragment.isFragmentHidden = true
                            fragmentTransaction.hide(currentBaseFragment as Fragment)
                            currentBaseFragment.onHideFragment()
                        } else {
                            // The first argument tells whether the incoming fragment covers the
                            // full UI, which is taken as true for any non-popup. The second is its
                            // type, or null when no fragment was obtained.
                            currentBaseFragment.onForwardPopupFragment(
                                if (addBaseFragment is PopupFragment) addBaseFragment.isFullUi() else true,
                                if (addBaseFragment != null) addBaseFragment.fragmentType else null
                            )
                        }
                    }
                }

                // #3. Network case
                if (currentBaseFragment is NetworkPopupFragment && addFragmentType == eFragmentType.POPUP_CHILD_WATCH_LIMIT) {
                    // With a network popup on top, focus stays with it: the network popup is
                    // unblocked and the new child watch limit fragment starts blocked. The !!
                    // assumes the factory produced a fragment for this type.
                    currentBaseFragment.onFocusUnBlock()
                    addBaseFragment!!.onFocusBlock()
                }
            }


            /**
             * Case 3. Player fragment 처리
             */
            if (currentPlayerFragment != null) {
                // The player is saved and blocked only if it is not blocked yet, so a second add
                // does not overwrite the focus view saved the first time.
                if (!(currentPlayerFragment as PlayerFragment).isFocusBlock) {
                    currentPlayerFragment.setLastFocusView()
                    currentPlayerFragment.onFocusBlock()
                }
            }

            var isExistFragment = false
            // A singleton already registered by an earlier add is already known to the
            // FragmentManager, so isExistFragment marks it to be shown instead of added again.
            if (addBaseFragment is SingletonFragment) {
                if (mSingletonFragmentList.contains(addBaseFragment)) {
                    isExistFragment = true
                } else {
                    // New singletons are registered before the transaction is built, so
                    // getExistSingletonFragment finds them from now on.
                    mSingletonFragmentList.add(addBaseFragment)
                }
            }


            var isCommitted = false
            try {
                /**
                 * Case 4. Add fragment
                 */
                if (addBaseFragment is NetworkPopupFragment) {
                    // Network popups go into their own container and list, which puts them ahead
                    // of everything in mFragmentList when currentFragment is read.
                    fragmentTransaction.add(R.id.id_a_main_network_popup_fragment_layout, addBaseFragment as Fragment)
                    mNetworkFragmentList.add(addBaseFragment)
                } else if (addBaseFragment is PopupAlarmToast) {
                    // Alarm toasts get a dedicated container, but they are tracked in
                    // mFragmentList together with the other entries.
                    fragmentTransaction.add(R.id.id_a_main_alarm_toast_popup_fragment_layout, addBaseFragment as Fragment)
                    mFragmentList.add(addBaseFragment)
                } else if (addBaseFragment is PopupFragment) {
                    fragmentTransaction.add(R.id.id_a_main_popup_fragment_layout, addBaseFragment as Fragment)
                    mFragmentList.add(addBaseFragment)
                } else {
                    // full fragment
                    if (!isExistFragment) {
                        // If the factory returned null, this cast throws and the catch block below
                        // takes over.
                        fragmentTransaction.add(R.id.id_a_main_full_fragment_layout, addBaseFragment as Fragment)
                    } else {
                        // A reused singleton is unflagged and shown, then appended again. An
                        // earlier entry for the same instance, if one is still in mFragmentList,
                        // is not removed here.
                        addBaseFragment!!.isFragmentHidden = false
                        fragmentTransaction.show(addBaseFragment as Fragment)
                    }
                    // This is reached only after the cast or the !! above has succeeded, so
                    // addBaseFragment is non-null here.
                    mFragmentList.add(addBaseFragment!!)
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
                // On failure, what has been queued so far is committed and the previous screen is
                // shown again. Execution then continues below, where the commit is skipped.
                fragmentTransaction.commitAllowingStateLoss()
                isCommitted = true
                showFragment(currentBaseFragment)
            }


            /** commit fragment */
            if (!isCommitted) {
                // The commit is scheduled and runs later, while the list changes above take effect
                // at once. Until the transaction executes, the lists are ahead of the
                // FragmentManager.
                fragmentTransaction.commitAllowingStateLoss()
            }

            /** Case 5. 예외사항 처리 */

            if (addBaseFragment is SingletonFragment && isExistFragment) {

                // Only reused singletons get here: they receive the new bundle through onRecall
                // instead of being rebuilt.
                if (addFragmentType === eFragmentType.G2_WEB) {

                    val finalSingletonFragment: SingletonFragment = addBaseFragment
                    // Handler() binds to the calling thread's Looper, so the block runs after the
                    // current message. The current type and the hidden flag are read again at that
                    // point, because other calls may have changed them in between.
                    Handler().post{
                        if (this@FragmentControl.currentFragmentType === eFragmentType.G2_WEB) {
                            finalSingletonFragment.onFocusUnBlock()
                        } else {
                            LogUtil.debug(LOGD, "addFragment() G2_WEB is not current. do not onFocusUnBlock!!!")
                        }

                        if (finalSingletonFragment.isFragmentHidden) {
                            LogUtil.debug(LOGD, "addFragment() G2_WEB is hide. do not onRecall")
                        } else {
                            finalSingletonFragment.onRecall(transitionBundle)
                        }
                    }
                } else {
                    // Other reused singletons are unblocked and recalled at once, before the
                    // scheduled commit has executed.
                    addBaseFragment.onFocusUnBlock()
                    addBaseFragment.onRecall(transitionBundle)
                }
            }
        } else {
            /**
             * 현재 랜딩된 Fragment 정보를 업데이트 처리함.
             */

            val baseFragment = currentFragment
            // The type matches the current top, so nothing is added: that instance receives the
            // bundle and is shown again, which also unblocks it and restores its focus.
            baseFragment!!.onReceiveBundle(transitionBundle as BaseBundle)
            showFragment(baseFragment)
        }

        /**
         * 정보를 로그로 출력함.
         */
        LogUtil.info(LOGD, "addFragment() after LIST " + mFragmentList + ", NETWORK LIST : " + mNetworkFragmentList)

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(true)
    }

    /**
     * addPlayerFragment
     * @param transitionBundle
     * - eFragmentType(Fragment type)
     * - bundle(담고 싶은 sub bundle)
     */
    @Synchronized
    fun addPlayerFragment(transitionBundle: TransitionBundle)
    {
        // Shows a player-type fragment in the player UI container. A player of the same type
        // already held is reused: it gets the bundle and is reshown if hidden. Otherwise a new one
        // replaces the container's contents. In both cases the player's focus is blocked while a
        // UI fragment is visible.
        val addFragmentType = transitionBundle.fragmentType
        LogUtil.info(LOGD, "addPlayerFragment() called. add FragmentType : $addFragmentType")

        /**
         * UI가 보이지 않는 상황에서는, 현재 포커스하는 뷰를 기억하여야 함.
         */
        if (!isUIVisibility(false)) {
            setLastFocusPlayerView()
        }

        /**
         * Check possible for the fragment.
         */
        if (!isPossibleFragment(addFragmentType)) {
            return
        }


        /**
         * Player 타입 fragment 인 지 확인함.
         */
        var existPlayerFragment: BaseFragment? = null
        // This looks up by type. Because the list only ever gains an entry right after being
        // cleared, it holds at most one player, so this checks whether the current player has the
        // requested type.
        for (baseFragment: BaseFragment in mPlayerFragmentList) {
            if (baseFragment.fragmentType === addFragmentType) {
                existPlayerFragment = baseFragment
                break
            }
        }


        // A new transaction is built only for a new player. The reuse branch starts a transaction
        // only when showPlayerFragment has to show a hidden fragment.
        if (existPlayerFragment == null)
        {
            val fragmentTransaction = mFragmentManager.beginTransaction()

            /**
             * add new player.
             */
            existPlayerFragment = FragmentFactory.getFragment(transitionBundle)

            /**
             * Block focus
             */
            if (isUIVisibility()) {
                // While a UI fragment is on screen, the new player must not take key focus from
                // it. The !! assumes the factory returned a fragment.
                existPlayerFragment!!.onFocusBlock()
            }
            mPlayerFragmentList.clear()
            mPlayerFragmentList.add(existPlayerFragment!!)

            // replace() swaps whatever is in the player container, so older entries are dropped
            // from mPlayerFragmentList as well.
            fragmentTransaction.replace(R.id.id_a_main_player_ui, existPlayerFragment as Fragment)

            /** Commit fragment */
            fragmentTransaction.commitAllowingStateLoss()
        }
        else
        {
            // The reused player receives the new bundle in place and keeps its instance and state.
            existPlayerFragment.onReceiveBundle(transitionBundle as BaseBundle)

            /**
             * show the hidden fragment.
             */
            if (existPlayerFragment.isFragmentHidden) {
                // Only a hidden player is reshown. showPlayerFragment also restores its focus when
                // no UI fragment is visible.
                showPlayerFragment(existPlayerFragment)
            }

            /**
             * Block focus
             */
            if (isUIVisibility()) {
                // The reused player is blocked again whenever UI is visible, even if it was
                // already blocked.
                existPlayerFragment.onFocusBlock()
            }
        }

        /**
         * 정보를 로그로 출력함.
         */
        LogUtil.info(LOGD, "addPlayerFragment() after LIST " + mPlayerFragmentList)

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(true)
    }

    /**
     * removePlayerFragment.
     * @param removeFragmentType
     */
    @Synchronized
    fun removePlayerFragment(removeFragmentType: eFragmentType): Boolean
    {
        // Removes the held player of the given type. It returns true on success, and false when
        // the gate refuses the type or no such player is held. Because the same gate as adding
        // applies, a type refused before boot cannot be removed either.
        LogUtil.info(LOGD, "removePlayerFragment() called. remove FragmentType : $removeFragmentType")

        /**
         * Check possible for the fragment.
         */
        if (!isPossibleFragment(removeFragmentType)) {
            return false
        }

        /**
         * Player 타입 fragment 인 지 확인함.
         */
        var existBaseFragment: BaseFragment? = null
        for (baseFragment: BaseFragment in mPlayerFragmentList) {
            if (baseFragment.fragmentType === removeFragmentType) {
                existBaseFragment = baseFragment
                break
            }
        }

        /**
         * 삭제할 Fragment가 현재 사용 가능한 상태 인지 확인 한다.
         */
        if (existBaseFragment != null)
        {
            val tfm = mFragmentManager.beginTransaction()

            // The entry leaves the list before correctionContainer runs, so the container and
            // focus recalculation already sees no player.
            mPlayerFragmentList.remove(existBaseFragment)
            tfm.remove(existBaseFragment as Fragment)
            tfm.commitAllowingStateLoss()

            /**
             * CONTAINER 속성 값 재정리한다.
             */
            correctionContainer(true)

            LogUtil.info(LOGD, "removePlayerFragment() after LIST " + mFragmentList)
            return true
        }
        return false
    }

    /**
     * Runs the gates in a fixed order and stops at the first refusal, logging which gate refused.
     * Every add and every removePlayerFragment passes through here. The three remote update gates
     * refuse every type once a popup of their type is in any list, including a second popup of
     * that same type.
     */
    @Synchronized
    private fun isPossibleFragment(addFragmentType: eFragmentType): Boolean
    {
        /**
         * Boot 완료 전에는, Boot landing 하기 전까지 다른 Fragment 띄우기 금지.
         */
        if (!isPossibleForBeforeBooting(addFragmentType)) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, BeforeBooting")
            return false
        }

        /**
         * 아동 시청 제한 시, 허용된 Fragment 이외로 Add fragment 금지.
         */
        if (!isPossibleForChildrenSeeLimit(addFragmentType)) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, ChildrenSeeLimit")
            return false
        }

        /**
         * Network Error 발생 시, 허용된 Fragment 이외로 Add fragment 금지.
         */
        if (!isPossibleForNetwork(addFragmentType)) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, Network")
            return false
        }

        /**
         * NoAccess service popup 발생 시, 허용된 Fragment 이외로 Add fragment 금지.
         */
        if (!isPossibleForScramble(addFragmentType)) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, isPossibleForScramble")
            return false
        }

        /**
         * Remote popup(type 1) 발생 시, Add fragment 금지.
         */
        if (!isPossibleForRemoteUpdate()) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, isPossibleForRemoteUpdate")
            return false
        }

        /**
         * Remote popup(type 2) 발생 시, Add fragment 금지.
         */
        if (!isPossibleForRemoteUpdate2()) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, isPossibleForRemoteUpdate2")
            return false
        }

        /**
         * Remote popup(simple) 발생 시, Add fragment 금지.
         */
        if (!isPossibleForRemoteUpdateSimple()) {
            LogUtil.debug(LOGD, "addFragment() skip FragmentType : $addFragmentType, isPossibleForRemoteUpdateSimple")
            return false
        }

        return true
    }

    /**
     * Bounds mFragmentList. Trimming starts only when the whole list has more than 9 entries. The
     * number trimmed is the count of non-popup entries minus 9, taken from the front of
     * mFragmentList, which holds the oldest entries. For example, 12 entries of which 2 are popups
     * give 10 - 9 = 1, so mFragmentList[0] goes. The changes go into the caller's transaction,
     * which the caller commits.
     */
    @Synchronized
    private fun processHistoryBack(fragmentTransaction: FragmentTransaction)
    {
        /** 화면에 보이는 Fragment 종료 처리 */
        var nFragmentCount = mFragmentList.size
        if (nFragmentCount > 9) {

            LogUtil.info(LOGD, "processHistoryBack() mFragmentList Count : $nFragmentCount")

            /** Main fragment List 만 관리함 */
            val mainFragmentList: ArrayList<BaseFragment> = ArrayList()
            for (fragment in mFragmentList) {
                if (fragment !is PopupFragment) {
                    mainFragmentList.add(fragment)
                }
            }

            nFragmentCount = mainFragmentList.size
            val limiteCount = nFragmentCount - 9
            LogUtil.debug(LOGD, "processHistoryBack() mainFragmentList Count : $nFragmentCount")

            // The count can be zero or negative when popups make up the overflow. For example, 10
            // entries with 2 popups give 8 - 9 = -1, and nothing is trimmed.
            if (limiteCount > 0) {
                // 가장 오래된 Fragment부터 정리함.
                val deleteFragmentList = ArrayList<BaseFragment>()
                for (i in 0 until limiteCount) {
                    deleteFragmentList.add(mFragmentList[i])
                }

                LogUtil.debug(LOGD, "processHistoryBack() historyback remove size of baseFragmentList : ${deleteFragmentList.size}")

                // Trimmed singletons are hidden and kept in mSingletonFragmentList, so a later add
                // shows them again. Other entries are removed from the FragmentManager.
                for (baseFragment: BaseFragment in deleteFragmentList) {
                    if (baseFragment is SingletonFragment) {
                        baseFragment.setLastFocusView()
                        baseFragment.isFragmentHidden = true
                        fragmentTransaction.hide(baseFragment as Fragment)
                        baseFragment.onHideFragment()
                    } else {
                        baseFragment.onFocusBlock()
                        fragmentTransaction.remove(baseFragment as Fragment)
                    }
                    mFragmentList.remove(baseFragment)
                    baseFragment.onRemoveFragment()
                }
            }
        }
    }

    /**
     * showPlayerFragment
     */
    @Synchronized
    fun showPlayerFragment(baseFragment: BaseFragment?)
    {
        // Unlike showFragment, a null argument here returns without recalculating the containers,
        // and correctionContainer is not called on this path either.
        if (baseFragment == null) {
            return
        }
        LogUtil.info(LOGD, "showPlayerFragment() FragmentType : ${baseFragment.fragmentType}")

        /** fragment 처리 */
        val fragmentTransaction = mFragmentManager.beginTransaction()
        if (baseFragment.isFragmentHidden) {
            baseFragment.isFragmentHidden = false
            fragmentTransaction.show(baseFragment as Fragment)
        }

        // The player's focus is restored only when no UI fragment is visible, so it does not take
        // focus from UI drawn over it.
        if (!isUIVisibility()) {
            baseFragment.onFocusUnBlock()
            baseFragment.requestLastFocusView()
        }
        // onShowFragment runs even when the fragment was not hidden, so repeated calls repeat the
        // callback.
        baseFragment.onShowFragment()


        /** commit */
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * hidePlayerFragment
     */
    @Synchronized
    fun hidePlayerFragment(baseFragment: BaseFragment?)
    {
        // The player stays in mPlayerFragmentList. isPlayerUIVisibility turns false, while
        // playerFragment still returns it. Containers are not recalculated here.
        if (baseFragment == null) {
            return
        }
        LogUtil.info(LOGD, "hideFragment() baseFragment FragmentType : ${baseFragment.fragmentType}")

        /** fragment 처리 */
        val fragmentTransaction = mFragmentManager.beginTransaction()

        /** update focus */
        baseFragment.setLastFocusView()

        /** hide fragement */
        baseFragment.isFragmentHidden = true
        // Focus was saved just before, so showPlayerFragment can restore it later through
        // requestLastFocusView.
        fragmentTransaction.hide(baseFragment as Fragment)
        baseFragment.onHideFragment()

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * showFragment
     */
    @Synchronized
    fun showFragment(baseFragment: BaseFragment?)
    {
        // With null there is nothing to show, but the containers are still recalculated from
        // whatever is on top.
        if (baseFragment == null) {
            /**
             * CONTAINER 속성 값 재정리한다.
             */
            correctionContainer(true)
            return
        }

        LogUtil.info(LOGD, "showFragment() FragmentType : ${baseFragment.fragmentType}")

        /** fragment 처리 */
        val fragmentTransaction = mFragmentManager.beginTransaction()
        // Any fragment flagged hidden, popups included, is shown again here before focus is
        // restored on it.
        if (baseFragment.isFragmentHidden) {
            baseFragment.isFragmentHidden = false
            fragmentTransaction.show(baseFragment as Fragment)
        }

        // Focus is unblocked and the saved view requested even for a fragment that was not hidden,
        // so this call also returns focus to the current fragment.
        baseFragment.onFocusUnBlock()
        baseFragment.requestLastFocusView()
        baseFragment.onShowFragment()

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(true)
    }

    /**
     * hideFragment
     */
    @Synchronized
    fun hideFragment(baseFragment: BaseFragment?, isAll: Boolean)
    {
        // With null only the containers are recalculated, in hide mode, so they can only be
        // switched off.
        if (baseFragment == null) {
            /**
             * CONTAINER 속성 값 재정리한다.
             */
            correctionContainer(false)
            return
        }

        /** lan error popup can't hide */
        if (baseFragment.fragmentType === eFragmentType.POPUP_NETWORK_DISABLE) {
            // Returning here also skips the container recalculation, so the screen stays exactly
            // as it was.
            LogUtil.info(LOGD, "hideFragment() lan error popup can't hide")
            return
        }

        LogUtil.info(LOGD, "hideFragment() baseFragment FragmentType : ${baseFragment.fragmentType}")

        /** fragment 처리 */
        val fragmentTransaction = mFragmentManager.beginTransaction()

        /** update focus */
        baseFragment.setLastFocusView()

        /** hide fragement */
        baseFragment.isFragmentHidden = true
        fragmentTransaction.hide(baseFragment as Fragment)
        baseFragment.onHideFragment()

        /** Hide all fragment(popup, full) */
        if (isAll) {
            // With isAll set and a popup passed, the nearest full fragment below it, found through
            // fullFragment, is hidden as well. Both containers are then set GONE, whatever kind of
            // fragment was passed.
            if (baseFragment is PopupFragment) {
                val fullFragment = fullFragment
                if (fullFragment != null) {
                    LogUtil.debug(LOGD, "hideFragment() fullFragment FragmentType : " + fullFragment.fragmentType)
                    fullFragment.setLastFocusView()
                    fullFragment.isFragmentHidden = true
                    fragmentTransaction.hide(fullFragment as Fragment)
                    fullFragment.onHideFragment()
                }
            }

            mPopupFragmentContainer.visibility = View.GONE
            mFullFragmentContainer.visibility = View.GONE
        } else {
            // Without isAll, only the container for the hidden fragment's kind is set GONE. The
            // fragment stays in its list, so correctionContainer(false) sees it as the hidden top.
            if (baseFragment !is PopupFragment) {
                mFullFragmentContainer.visibility = View.GONE
            } else {
                mPopupFragmentContainer.visibility = View.GONE
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)
    }

    /**
     * destroySingleton.
     */
    @Synchronized
    fun destroySingleton(type: eFragmentType)
    {
        // Unlike the clear methods, which hide singletons, this removes the singleton of the given
        // type from the FragmentManager and from the registry, so the next add of that type builds
        // a new instance. A type with no registered singleton only logs.
        LogUtil.info(LOGD, "destroySingleton() called before LIST  $mSingletonFragmentList")

        /**
         * Singleton의 경우에는, fragment manager 에서 remove 처리함.
         */
        val singletonFragment = getExistSingletonFragment(type)
        if (singletonFragment != null) {

            val targetFragmentType = singletonFragment.fragmentType
            LogUtil.debug(LOGD, "destroySingleton() remove FragmentType : $targetFragmentType")

            val tfm = mFragmentManager.beginTransaction()

            // Focus is blocked before the removal is queued, as in every removal path in this
            // class.
            singletonFragment.onFocusBlock()

            tfm.remove(singletonFragment as Fragment)
            // Once out of the registry, getExistSingletonFragment and csStoaFragment no longer
            // find this instance.
            mSingletonFragmentList.remove(singletonFragment)

            // mFragmentList is changed here only for the POPUP_CS_STOA type.
            if (eFragmentType.POPUP_CS_STOA == type && mFragmentList.size > 0) {
                if (mFragmentList.indexOf(singletonFragment) > -1) {
                    mFragmentList.remove(singletonFragment)
                }
            }

            singletonFragment.onRemoveFragment()

            tfm.commitAllowingStateLoss()

            /**
             * CONTAINER 속성 값 재정리한다.
             */
            correctionContainer(false)
        }

        LogUtil.info(LOGD, "destroySingleton() after LIST $mSingletonFragmentList")
    }

    /**
     * Back fragment
     */
    @Synchronized
    fun backFragment(bundle: ResultBundle?)
    {
        /**
         * 정리할 팝업을 결정 함.
         */
        val finishFragment = getFinishFragment(bundle)
        // getFinishFragment picks the fragment named in the bundle, or else the top. With nothing
        // on screen the method only logs the list.
        if (finishFragment != null) {

            val targetFragmentType = finishFragment.fragmentType
            LogUtil.info(LOGD, "backFragment() remove FragmentType : $targetFragmentType")

            // The network-disable popup cannot be closed by back. Returning here also skips the
            // commit and the container recalculation.
            if (targetFragmentType === eFragmentType.POPUP_NETWORK_DISABLE) {
                LogUtil.debug(LOGD, "backFragment() skip FragmentType : $targetFragmentType")
                return
            }

            val fragmentTransaction = mFragmentManager.beginTransaction()
            // Singletons are hidden and kept registered so they can be shown again; other
            // fragments are removed, as in the clear methods.
            if (finishFragment is SingletonFragment) {
                finishFragment.setLastFocusView()
                finishFragment.isFragmentHidden = true
                fragmentTransaction.hide(finishFragment as Fragment)
                finishFragment.onHideFragment()
            } else {
                finishFragment.onFocusBlock()
                fragmentTransaction.remove(finishFragment as Fragment)
            }

            if (finishFragment is SingletonFragment) {
                // The scan keeps overwriting index, so it ends at the last occurrence found by
                // identity. For a list [A, S, B, S] the entry at 3 is removed and the one at 1
                // stays. With no match, remove() falls back to an equals-based removal.
                var index = -1
                val beforeCurrentBaseFragmentList: List<BaseFragment> =
                    ArrayList(mFragmentList)

                for (i in beforeCurrentBaseFragmentList.indices) {
                    if (beforeCurrentBaseFragmentList[i] === finishFragment) {
                        index = i
                    }
                }
                LogUtil.debug(LOGD, "beforeCurrentFragment is SingletonFragment last position : $index")

                if (index == -1) {
                    mFragmentList.remove(finishFragment)
                } else {
                    mFragmentList.removeAt(index)
                }
            } else {
                mFragmentList.remove(finishFragment)
            }
            // onRemoveFragment runs for hidden singletons too, since both branches above end here.
            finishFragment.onRemoveFragment()

            /**
             * current fragment update를 위해 백 정보를 업데이트 함.
             */
            val currentBaseFragment = currentFragment
            // This is the fragment revealed by the removal; it is updated only when something is
            // left on screen.
            if (currentBaseFragment != null) {

                var isHide: Boolean
                LogUtil.info(LOGD, "backFragment() currentFragment : $currentBaseFragment")
                if (bundle != null)
                {
                    /**
                     * 정리한 팝업 정보를 현재 화면 업데이트용으로 전달함.
                     */
                    bundle.putObject("DATA_OBJECT_FRONT_FRAGMENT_TYPE", targetFragmentType)
                    // The revealed fragment receives the closed type under
                    // DATA_OBJECT_FRONT_FRAGMENT_TYPE, written into the caller's own bundle. The
                    // DATA_BOOLEAN_HIDE_PREV_FRAGMENT flag in that bundle then decides whether the
                    // revealed fragment is hidden too.
                    currentBaseFragment.setResultBundle(bundle)
                    isHide = bundle.getBoolean("DATA_BOOLEAN_HIDE_PREV_FRAGMENT", false)
                }
                else
                {

                    // Without a caller bundle, a fresh ResultBundle carries the closed type. The
                    // hide flag is read from it after setResultBundle, with false as the default.
                    val tempBundle = ResultBundle()

                    /**
                     * 정리한 팝업 정보를 현재 화면 업데이트용으로 전달함.
                     */
                    tempBundle.putObject("DATA_OBJECT_FRONT_FRAGMENT_TYPE", targetFragmentType)
                    currentBaseFragment.setResultBundle(tempBundle)
                    isHide = tempBundle.getBoolean("DATA_BOOLEAN_HIDE_PREV_FRAGMENT", false)

                }

                LogUtil.debug(LOGD, "backFragment() isHide : $isHide")

                // The top is read again after setResultBundle has run, and the fragment is shown
                // below only if it is still the top.
                val afterCurrentFragment = currentFragment

                if (isHide) {
                    // isHidden() is read before the flag and the transaction change, so focus is
                    // saved and onHideFragment called only for a fragment that was actually
                    // visible. One already hidden is just marked.
                    val isPrevHide = currentBaseFragment.isHidden()

                    LogUtil.debug(LOGD, "backFragment() isPrevHide : $isPrevHide")

                    currentBaseFragment.isFragmentHidden = true
                    fragmentTransaction.hide(currentBaseFragment as Fragment)

                    if (!isPrevHide) {
                        currentBaseFragment.setLastFocusView()
                        currentBaseFragment.onHideFragment()
                    }
                } else {
                    if (afterCurrentFragment != null) {
                        LogUtil.debug(LOGD, "backFragment() after currentFragment : $afterCurrentFragment")
                        if (afterCurrentFragment == currentBaseFragment) {
                            val fullVisibility = mFullFragmentContainer.visibility
                            LogUtil.debug(LOGD, "backFragment() fullVisibility : [$fullVisibility]")
                            // A revealed full fragment is shown only while its container is still
                            // VISIBLE, so backing out of a popup over a full screen whose
                            // container was set GONE, for example by hideFragment, leaves it
                            // unseen.
                            if (afterCurrentFragment !is PopupFragment) {
                                if (fullVisibility == View.VISIBLE) {
                                    currentBaseFragment.isFragmentHidden = false
                                    fragmentTransaction.show(currentBaseFragment as Fragment)
                                    currentBaseFragment.onFocusUnBlock()
                                    currentBaseFragment.requestLastFocusView()
                                    currentBaseFragment.onShowFragment()
                                }
                            } else {
                                // A revealed popup is shown and given focus whatever the popup
                                // container's state; correctionContainer(false) below does not
                                // turn that container back on.
                                currentBaseFragment.isFragmentHidden = false
                                fragmentTransaction.show(currentBaseFragment as Fragment)
                                currentBaseFragment.onFocusUnBlock()
                                currentBaseFragment.requestLastFocusView()
                                currentBaseFragment.onShowFragment()
                            }
                        }
                    }
                }
            }

            /** commit */
            fragmentTransaction.commitAllowingStateLoss()

            /**
             * CONTAINER 속성 값 재정리한다.
             */
            correctionContainer(false)
        }

        LogUtil.info(LOGD, "backFragment() DEL : after LIST $mFragmentList")
    }

    /**
     * 현재 화면 속성을 기반으로 fragment container 속성을 재정리한다.
     * @param isShowFragment 마지막으로 동작한 fragment가 promotion 또는 add fragment 에 의한 동작인 경우 true.
     */
    @Synchronized
    private fun correctionContainer(isShowFragment: Boolean)
    {
        // Recomputes container visibility from the top fragment. After an add or show (true), the
        // container of the top's kind is made VISIBLE. After a hide, back or clear (false),
        // containers are only switched off. With no fragment at all, both are GONE. It then locks
        // player focus and, when only the player is visible, hands focus to it.
        printContainer(PREFIX_BEFORE)

        /**
         * 현재 동작 여부에 따라 보여질 screen 을 결정 하도록 한다.
         */
        var currentBaseFragment = currentFragment
        LogUtil.info(LOGD, "correctionContainer() isShowFragment : $isShowFragment currentFragment : $currentBaseFragment")

        /**
         * 예외처리
         */
        if (currentBaseFragment != null) {
            // In show mode, a player fragment on top counts as non-popup, so the full container is
            // the one set VISIBLE.
            if (isShowFragment) {
                if (currentBaseFragment is PopupFragment) {
                    mPopupFragmentContainer.visibility = View.VISIBLE
                } else {
                    mFullFragmentContainer.visibility = View.VISIBLE
                }
            } else {

                // In hide mode only a full top matters: the popup container goes GONE, and the
                // full container does too if that top is flagged hidden. For a popup or player
                // top, nothing changes.
                if (currentBaseFragment !is PopupFragment && currentBaseFragment !is PlayerFragment) {
                    mPopupFragmentContainer.visibility = View.GONE
                    if (currentBaseFragment.isFragmentHidden) {
                        mFullFragmentContainer.visibility = View.GONE
                    }
                }
            }
        } else {
            // Empty lists mean nothing can be drawn, so both containers are switched off.
            mFullFragmentContainer.visibility = View.GONE
            mPopupFragmentContainer.visibility = View.GONE
        }

        /**
         * Player 포커스 Lock 처리 - Fragment 인터페이스와 중복하여 사용됨.
         */
        val isUIVisibility = isUIVisibility()
        val isPlayerUIVisibility = isPlayerUIVisibility()

        // The player layouts block descendant focus whenever either a UI fragment or the player
        // fragment UI is visible; only with both hidden can player views take focus.
        playerViewFocusLock(isUIVisibility || isPlayerUIVisibility)

        // UI가 안 그려지지만, player 가 실행하는 경우 조건
        if (!isUIVisibility && isPlayerUIVisibility) {

            // isPlayerUIVisibility returned true only with a player fragment held, so the !! is
            // met here. That fragment gets focus because nothing else is drawn.
            currentBaseFragment = playerFragment
            currentBaseFragment!!.onFocusUnBlock()
            currentBaseFragment.requestLastFocusView()
        }

        // Each container recalculation counts as UI activity for the screen saver timer. The cast
        // requires the controller's activity to be a MainActivity.
        ScreenSaverUtil.resetLastUIShowTime(activity as MainActivity)

        printContainer(PREFIX_AFTER)
    }

    /**
     * correctionKey
     */
    @Synchronized
    fun correctionKey()
    {
        // Turns the top fragment's bundle flags into key block commands. Each of six flags sends
        // either its BLOCK or its UNBLOCK command through the controller, and an absent flag
        // counts as unblock. For example, a bundle with only DATA_BOOLEAN_BLOCK_KEY true sends
        // ALL_KEY_BLOCK followed by five unblock commands.
        val fragmentBundle = currentFragmentBundle

        /** key unblock */
        if (fragmentBundle != null) {
            if (fragmentBundle.getBoolean("DATA_BOOLEAN_BLOCK_KEY", false)) {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.ALL_KEY_BLOCK) as BaseBundle)
            } else {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.ALL_KEY_UNBLOCK) as BaseBundle)
            }
            if (fragmentBundle.getBoolean("DATA_BOOLEAN_BLOCK_PATCH_KEY", false)) {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.PATCH_KEY_BLOCK) as BaseBundle)
            } else {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.PATCH_KEY_UNBLOCK) as BaseBundle)
            }
            if (fragmentBundle.getBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", false)) {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_BLOCK) as BaseBundle)
            } else {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK) as BaseBundle)
            }
            if (fragmentBundle.getBoolean("DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY", false)) {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.SCRAMBLE_KEY_BLOCK) as BaseBundle)
            } else {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.SCRAMBLE_KEY_UNBLOCK) as BaseBundle)
            }
            if (fragmentBundle.getBoolean("DATA_BOOLEAN_BLOCK_REMOTE_KEY", false)) {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_BLOCK) as BaseBundle)
            } else {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.REMOTE_KEY_UNBLOCK) as BaseBundle)
            }
            if (fragmentBundle.getBoolean("DATA_BOOLEAN_BLOCK_KEY_EMERGENCY_TV_APP_KEY", false)) {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_BLOCK) as BaseBundle)
            } else {
                mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_UNBLOCK) as BaseBundle)
            }
        } else {
            // With no fragment on screen, unblock commands are sent for the all, normal, patch and
            // emergency TV app keys.
            mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.ALL_KEY_UNBLOCK) as BaseBundle)
            mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK) as BaseBundle)
            mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.PATCH_KEY_UNBLOCK) as BaseBundle)

            mBaseController.processBundle(CommandBundle(CommandBundle.eCommandBundleType.EMERGENCY_TVAPP_KEY_UNBLOCK) as BaseBundle)
        }
    }

    /**
     * 모든 Popup Fragment를 정리 한다.
     */
    @Synchronized
    fun clearPopupFragment(): Boolean
    {
        // Removes every popup in mFragmentList, whatever its DATA_BOOLEAN_CLEAR_POPUP_FRAGMENT
        // flag, from the screen and the list. Network popups are in their own list and are not
        // touched. Returns true if at least one popup was removed.
        LogUtil.info(LOGD, "clearPopupFragment() called. before LIST $mFragmentList")

        val fragmentTransaction = mFragmentManager.beginTransaction()

        // popup fragment list만 관리함
        val popupFragmentList = ArrayList<PopupFragment>()
        // Popups are collected first, then removed in a second loop, so mFragmentList is not
        // changed during its own iteration.
        for (baseFragment: BaseFragment in mFragmentList)
        {
            if (baseFragment is PopupFragment) {
                popupFragmentList.add(baseFragment)
            }
        }

        val popupFragmentSize = popupFragmentList.size
        LogUtil.info(LOGD, "clearPopupFragment() remove size of PopupFragmentList : $popupFragmentSize")

        for (baseFragment in popupFragmentList)
        {
            baseFragment.onFocusBlock()
            fragmentTransaction.remove(baseFragment as Fragment)
            mFragmentList.remove(baseFragment)
            baseFragment.onRemoveFragment()
        }

        // Only when something was removed does the revealed top get focus back, and only if it is
        // not flagged hidden; a hidden top stays without focus.
        if (popupFragmentSize > 0)
        {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null)
            {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearPopupFragment() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden)
                {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearPopupFragment() after LIST $mFragmentList")

        /** 정리된 팝업이 있으면 return true */
        return popupFragmentSize > 0
    }

    /**
     * clearPopupFragmentForSaveType
     * @param fragmentType
     */
    @Synchronized
    fun clearPopupFragmentForSaveType(fragmentType: eFragmentType)
    {
        // Works like clearPopupFragment but keeps popups of the given type. For example, with
        // popups of types X, Y and X and X passed, only the Y popup is removed. Nothing is
        // returned.
        LogUtil.info(LOGD, "clearPopupFragmentForSaveType() called. before LIST " + mFragmentList)

        val fragmentTransaction = mFragmentManager.beginTransaction()

        // popup fragment list만 관리함
        val popupFragmentList = ArrayList<PopupFragment>()
        for (baseFragment: BaseFragment in mFragmentList) {
            // The enum comparison uses identity, which for enum constants matches equality.
            if (baseFragment is PopupFragment && baseFragment.fragmentType !== fragmentType) {
                popupFragmentList.add(baseFragment)
            }
        }
        LogUtil.info(LOGD, "clearPopupFragmentForSaveType() remove size of fragmentList : ${popupFragmentList.size}")

        for (baseFragment in popupFragmentList) {
            baseFragment.onFocusBlock()
            fragmentTransaction.remove(baseFragment as Fragment)
            mFragmentList.remove(baseFragment)
            baseFragment.onRemoveFragment()
        }

        if (popupFragmentList.size > 0) {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null) {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearPopupFragmentForSaveType() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden) {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearFragmentForSaveType() after LIST $mFragmentList")
    }

    /**
     * live fragment 를 정리 한다.
     */
    @Synchronized
    fun clearLiveFragment(): Boolean
    {
        // Removes every LIVE_MINI_EPG entry from mFragmentList without the singleton check done by
        // the type-based clears. Returns true when at least one was found.
        LogUtil.info(LOGD, "clearLiveFragment() called. before LIST $mFragmentList")

        val fragmentTransaction = mFragmentManager.beginTransaction()

        var baseFragmentList = ArrayList<BaseFragment>()
        for (baseFragment: BaseFragment in mFragmentList)
        {
            // All matching entries are collected, not just the top one, so duplicates at any depth
            // go too.
            if (baseFragment.fragmentType === eFragmentType.LIVE_MINI_EPG) {
                baseFragmentList.add(baseFragment)
            }
        }

        val fragmentSize = baseFragmentList.size
        LogUtil.info(LOGD, "clearLiveFragment() remove size of FragmentList : $fragmentSize")

        for (baseFragment in baseFragmentList)
        {
            baseFragment.onFocusBlock()
            fragmentTransaction.remove(baseFragment as Fragment)
            mFragmentList.remove(baseFragment)
            baseFragment.onRemoveFragment()
        }

        if (fragmentSize > 0) {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null)
            {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearLiveFragment() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden)
                {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearLiveFragment() after LIST $mFragmentList")

        /** 정리한 fragment가 있으면 return true */
        return fragmentSize > 0
    }

    /**
     * 선택한 타입과 일치하는 모든 Fragment를 정리 한다.
     * @param fragmentType
     */
    @Synchronized
    fun clearFragmentForType(fragmentType: eFragmentType)
    {
        // Clears one type from both the network list and mFragmentList. The counts from both add
        // up in targetListSize, so the revealed top regains focus if either list lost an entry.
        LogUtil.info(LOGD, "clearFragmentForType() called. before LIST $mFragmentList, NETWORK LIST : $mNetworkFragmentList")

        var targetListSize = 0
        val fragmentTransaction = mFragmentManager.beginTransaction()

        // network fragment list 처리함.
        var baseFragmentList: ArrayList<BaseFragment> = ArrayList()
        // Network entries are always removed, never hidden, even when they are singletons.
        for (baseFragment: BaseFragment in mNetworkFragmentList) {
            if (baseFragment.fragmentType === fragmentType) {
                baseFragmentList.add(baseFragment)
            }
        }
        targetListSize += baseFragmentList.size

        LogUtil.info(LOGD, "clearFragmentForType() remove size of NetworkFragmentList : ${baseFragmentList.size}")

        for (baseFragment in baseFragmentList) {
            baseFragment.onFocusBlock()
            fragmentTransaction.remove(baseFragment as Fragment)
            mNetworkFragmentList.remove(baseFragment)
            baseFragment.onRemoveFragment()
        }

        // fragment list 처리함.
        baseFragmentList = ArrayList()
        // The list is rebuilt for the second pass so the network matches are not processed twice.
        for (baseFragment: BaseFragment in mFragmentList) {
            if (baseFragment.fragmentType === fragmentType) {
                baseFragmentList.add(baseFragment)
            }
        }
        targetListSize += baseFragmentList.size
        LogUtil.info(LOGD, "clearFragmentForType() remove size of FragmentList : ${baseFragmentList.size}")

        for (baseFragment in baseFragmentList) {

            // In mFragmentList a singleton is hidden and kept in the registry, so the next add of
            // its type shows it again.
            if (baseFragment is SingletonFragment) {
                baseFragment.setLastFocusView()
                baseFragment.isFragmentHidden = true
                fragmentTransaction.hide(baseFragment as Fragment)
                baseFragment.onHideFragment()
            } else {
                baseFragment.onFocusBlock()
                fragmentTransaction.remove(baseFragment as Fragment)
            }
            mFragmentList.remove(baseFragment)

            baseFragment.onRemoveFragment()
        }

        // A type found nowhere leaves focus as it is, but the commit and the container
        // recalculation still run.
        if (targetListSize > 0) {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null) {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearFragmentForType() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden) {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearFragmentForType() after LIST $mFragmentList, NETWORK LIST : $mNetworkFragmentList")
    }

    /**
     * 전달 받은 TYPE과 일치하는 List에 해당되는 모든 Fragment를 정리 한다.
     * @param fragmentTypeList
     */
    @Synchronized
    fun clearFragmentForTypeList(fragmentTypeList: ArrayList<eFragmentType>)
    {
        // Clears every entry of mFragmentList whose type appears in fragmentTypeList. Network
        // popups and the player are not examined here, unlike in clearFragmentForType.
        LogUtil.info(LOGD, "clearFragmentForTypeList() called. before LIST $mFragmentList")

        val fragmentTransaction = mFragmentManager.beginTransaction()

        val baseFragmentList =
            ArrayList<BaseFragment>()

        // The outer loop runs over the types, so entries are collected grouped by type rather than
        // in stack order.
        for (type: eFragmentType in fragmentTypeList) {
            for (baseFragment: BaseFragment in mFragmentList) {
                if (baseFragment.fragmentType === type) {
                    baseFragmentList.add(baseFragment)
                }
            }
        }

        // The count taken here decides below whether the revealed top gets focus back.
        val targetListSize = baseFragmentList.size
        LogUtil.info(LOGD, "clearFragmentForTypeList() remove size of FragmentList : ${baseFragmentList.size}")

        for (baseFragment in baseFragmentList) {

            if (baseFragment is SingletonFragment) {
                baseFragment.setLastFocusView()
                baseFragment.isFragmentHidden = true
                fragmentTransaction.hide(baseFragment as Fragment)
                baseFragment.onHideFragment()
            } else {
                baseFragment.onFocusBlock()
                fragmentTransaction.remove(baseFragment as Fragment)
            }
            mFragmentList.remove(baseFragment)

            baseFragment.onRemoveFragment()
        }

        if (targetListSize > 0) {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null) {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearFragmentForTypeList() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden) {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearFragmentForTypeList() after LIST $mFragmentList")
    }

    @Synchronized
    fun clearFragmentForSaveType(fragmentType: eFragmentType?): Boolean {
        // Clears every entry of mFragmentList whose type differs from the one given, hiding
        // singletons and removing others. With null nothing is collected, so only the commit and
        // the container recalculation run, and false is returned.
        LogUtil.info(LOGD, "clearFragmentForSaveType() called. before LIST $mFragmentList")

        val fragmentTransaction = mFragmentManager.beginTransaction()

        val baseFragmentList =
            ArrayList<BaseFragment>()
        for (baseFragment: BaseFragment in mFragmentList) {
            // The null check sits inside the loop, so a null type matches no entry instead of all
            // of them.
            if (fragmentType != null && baseFragment.fragmentType !== fragmentType) {
                baseFragmentList.add(baseFragment)
            }
        }
        LogUtil.info(LOGD, "clearFragmentForSaveType() remove size of fragmentList : ${baseFragmentList.size}")

        for (baseFragment in baseFragmentList) {

            if (baseFragment is SingletonFragment) {
                baseFragment.setLastFocusView()
                baseFragment.isFragmentHidden = true
                fragmentTransaction.hide(baseFragment as Fragment)
                baseFragment.onHideFragment()
            } else {
                baseFragment.onFocusBlock()
                fragmentTransaction.remove(baseFragment as Fragment)
            }
            mFragmentList.remove(baseFragment)

            baseFragment.onRemoveFragment()
        }

        if (baseFragmentList.size > 0) {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null) {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearPopupFragment() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden) {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearFragmentForSaveType() after LIST $mFragmentList")

        return baseFragmentList.size > 0
    }

    /**
     * 선택한 List와 일치하지 않는 모든 Fragment를 정리 한다.
     * @param fragmentTypeList
     */
    @Synchronized
    fun clearFragmentForSaveTypeList(fragmentTypeList: ArrayList<eFragmentType>)
    {
        // Keeps the entries whose type is in fragmentTypeList and clears the rest. An empty
        // fragmentTypeList clears all of mFragmentList.
        LogUtil.info(LOGD, "clearFragmentForSaveTypeList() called. before LIST $mFragmentList")

        val fragmentTransaction = mFragmentManager.beginTransaction()

        val baseFragmentList =
            ArrayList<BaseFragment>()

        for (baseFragment: BaseFragment in mFragmentList)
        {
            // Each entry is checked against every listed type; the first match keeps it.
            var isExist = false
            for (type: eFragmentType in fragmentTypeList) {
                if (baseFragment.fragmentType === type) {
                    isExist = true
                    break
                }
            }
            if (!isExist) {
                baseFragmentList.add(baseFragment)
            }
        }

        val targetListSize = baseFragmentList.size
        LogUtil.info(LOGD, "clearFragmentForSaveTypeList() remove size of FragmentList : ${baseFragmentList.size}")

        for (baseFragment in baseFragmentList)
        {
            // Unlike the other clear methods, singletons are removed here rather than hidden,
            // and are dropped from mSingletonFragmentList too.
            if (baseFragment is SingletonFragment) {
                mSingletonFragmentList.remove(baseFragment)
            }
            baseFragment.onFocusBlock()
            fragmentTransaction.remove(baseFragment as Fragment)
            mFragmentList.remove(baseFragment)
            baseFragment.onRemoveFragment()
        }

        if (targetListSize > 0) {
            /** update currentfragment */
            val currentBaseFragment = currentFragment
            if (currentBaseFragment != null) {
                val currentFragmentType = currentBaseFragment.fragmentType
                LogUtil.debug(LOGD, "clearFragmentForSaveTypeList() currentFragment fragmentType : $currentFragmentType")
                if (!currentBaseFragment.isFragmentHidden) {
                    currentBaseFragment.onFocusUnBlock()
                    currentBaseFragment.requestLastFocusView()
                    currentBaseFragment.onShowFragment()
                }
            }
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearFragmentForSaveTypeList() after LIST $mFragmentList")
    }

    /**
     * 모든 Fragment를 정리 한다.
     */
    @Synchronized
    fun clearFragment()
    {
        // Clears all of mFragmentList, hiding singletons and removing the rest. Player fragments
        // are left in place, and no fragment is given focus afterwards; correctionContainer(false)
        // then finds only the player, a network popup or nothing on top.
        LogUtil.info(LOGD, "clearFragment() called. before LIST $mFragmentList, NETWORK LIST : $mNetworkFragmentList")

        val fragmentTransaction = mFragmentManager.beginTransaction()

        // network fragment
        if (!LANErrorUtil.getInstance().isShowNetworkError()) {
            // Network popups are cleared only while LANErrorUtil reports no network error, so an
            // active error popup survives and stays the current fragment. A copy is iterated
            // because entries leave the original inside the loop.
            val listTemp: List<BaseFragment> =
                ArrayList(mNetworkFragmentList)
            for (baseFragment: BaseFragment in listTemp)
            {
                if (baseFragment is SingletonFragment) {
                    baseFragment.setLastFocusView()
                    baseFragment.isFragmentHidden = true
                    fragmentTransaction.hide(baseFragment as Fragment)
                    baseFragment.onHideFragment()
                } else {
                    baseFragment.onFocusBlock()
                    fragmentTransaction.remove(baseFragment as Fragment)
                }
                mNetworkFragmentList.remove(baseFragment)
                baseFragment.onRemoveFragment()
            }
        }

        // fragment
        var listTemp: List<BaseFragment> = ArrayList(mFragmentList)
        // This copy lets the loop remove from mFragmentList while iterating.
        for (baseFragment: BaseFragment in listTemp) {

            if (baseFragment is SingletonFragment) {
                baseFragment.setLastFocusView()
                baseFragment.isFragmentHidden = true
                fragmentTransaction.hide(baseFragment as Fragment)
                baseFragment.onHideFragment()
            } else {
                baseFragment.onFocusBlock()
                fragmentTransaction.remove(baseFragment as Fragment)
            }
            mFragmentList.remove(baseFragment)

            baseFragment.onRemoveFragment()
        }

        /** commit */
        fragmentTransaction.commitAllowingStateLoss()

        /**
         * CONTAINER 속성 값 재정리한다.
         */
        correctionContainer(false)

        LogUtil.info(LOGD, "clearFragment() after LIST $mFragmentList, NETWORK LIST : $mNetworkFragmentList")
    }

    /**
     * 현재 화면에 보여지는 Fragement를 Return 한다.
     * @return
     */
    val currentFragment: BaseFragment?
        @Synchronized get() {
            // The order of these checks sets the stacking priority. A network popup outranks
            // anything in mFragmentList, which outranks the player; within a list, the last
            // element is the top.
            if (mNetworkFragmentList.size > 0) {
                return mNetworkFragmentList[mNetworkFragmentList.size - 1]
            }

            // This may be a popup or a full fragment flagged hidden; the getter does not filter on
            // visibility.
            if (mFragmentList.size > 0) {
                return mFragmentList[mFragmentList.size - 1]
            }

            // The player is current only when both other lists are empty.
            if (mPlayerFragmentList.size > 0) {
                return mPlayerFragmentList[mPlayerFragmentList.size - 1]
            }
            return null
        }

    /**
     * 전달 받은 Type과 일치하는 Fragement를 Return 한다.
     * @return
     */
    @Synchronized
    fun getFragmentForType(fragmentType:eFragmentType?): BaseFragment?
    {
        // Returns the oldest matching entry in mFragmentList, the first one from the front. A null
        // type returns null without searching.
        LogUtil.info(LOGD, "getFragmentForType() called. fragmentType $fragmentType")

        if(fragmentType == null) {
            return null
        }

        var responseFragment: BaseFragment? = null
        // isExistFragment also looks in the network and player lists, so it can be true while the
        // search here finds nothing, which yields null.
        if (isExistFragment(fragmentType) && mFragmentList.size > 0)
        {
            var searchIndex = -1
            val fragmentListTemp: List<BaseFragment> = ArrayList(mFragmentList)
            for (i in fragmentListTemp.indices) {
                if (fragmentListTemp[i].fragmentType === fragmentType) {
                    searchIndex = i
                    break
                }
            }

            if (searchIndex != -1) {
                responseFragment = fragmentListTemp[searchIndex]
            }
        }
        return responseFragment
    }

    /**
     * 현재 화면의 Full Fragment를 Return 한다.
     * @return
     */
    val fullFragment: BaseFragment?
        @Synchronized get() {
            // Walks mFragmentList from the top down and returns the first non-popup, so a full
            // screen lying under popups is found. Hidden entries count too.
            if (mFragmentList.size > 0) {
                var i = mFragmentList.size - 1
                while (-1 < i) {
                    val baseFragment: BaseFragment = mFragmentList[i]
                    if (baseFragment !is PopupFragment) {
                        LogUtil.debug(LOGD, "getFullFragment() baseFragment : $baseFragment")
                        return baseFragment
                    }
                    i--
                }
            }
            return null
        }

    /**
     * 현재 화면에 보여지는 Player Fragement를 Return 한다.
     * @return
     */
    val playerFragment: BaseFragment?
        @Synchronized get() {
            // Since the list holds at most one player, this returns that player or null.
            if (mPlayerFragmentList.size > 0) {
                return mPlayerFragmentList[mPlayerFragmentList.size - 1]
            }
            return null
        }

    /**
     * 현재 화면에 보여지는 Fragment Type을 Return 한다.
     * @return
     */
    val currentFragmentType: eFragmentType?
        @Synchronized get() {
            val currentBaseFragment = currentFragment
            return currentBaseFragment?.fragmentType
        }

    /**
     * 현재 화면에 보여지는 Fragment의 Bundle을 Return 한다.
     * @return
     */
    val currentFragmentBundle: TransitionBundle?
        @Synchronized get() {
            val currentBaseFragment = currentFragment
            return currentBaseFragment?.transitionBundle
        }

    /**
     * 전달 받은 Type과 일치하는 Fragment가 존재하는 지 확인 한다.
     * @param fragmentType
     * @return
     */
    @Synchronized
    fun isExistFragment(fragmentType: eFragmentType): Boolean
    {
        /** network fragment */
        for (baseFragment: BaseFragment in mNetworkFragmentList) {
            // All three lists are searched, and the remote update and no-access gates rely on
            // this, so such a popup anywhere counts.
            if (baseFragment.fragmentType === fragmentType) {
                return true
            }
        }

        /** fragment */
        for (baseFragment: BaseFragment in mFragmentList) {
            if (baseFragment.fragmentType === fragmentType) {
                return true
            }
        }

        /** player fragment */
        for (baseFragment: BaseFragment in mPlayerFragmentList) {
            if (baseFragment.fragmentType === fragmentType) {
                return true
            }
        }

        LogUtil.info(LOGD, "isExistFragment() called. fragmentType : $fragmentType, isExist : false ")
        return false
    }

    @Synchronized
    fun isPlayerUIVisibility(): Boolean
    {
        // True only when the held player is a PlayerFragment not flagged hidden. Container
        // visibility is not consulted.
        val baseFragment = playerFragment

        var isShow = false
        if (baseFragment != null) {
            val isHidden = baseFragment.isFragmentHidden
            if (baseFragment is PlayerFragment && !isHidden) {
                isShow = true
            }
        }
        return isShow
    }

    /**
     * UI fragment가 보여지는 지 확인한다.
     * @return
     */
    @Synchronized
    fun isUIVisibility(): Boolean
    {
        return isUIVisibility(true)
    }

    /**
     * UI fragment가 보여지는 지 확인한다.
     * @return
     */
    @Synchronized
    fun isUIVisibility(isLogPrint: Boolean): Boolean
    {
        // UI counts as visible when the top is not a PlayerFragment, the container for its kind is
        // VISIBLE, and it is not flagged hidden. For example, a popup on top with the popup
        // container GONE gives false, even though the popup itself is not flagged hidden.
        val baseFragment = currentFragment
        var isUIVisibility = false
        if (baseFragment != null) {

            val isContainerVisibility: Boolean
            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibility() baseFragment : $baseFragment")
            }

            // A player on top is never UI, so with only the player held this returns false.
            isContainerVisibility = if (baseFragment is PlayerFragment) false
            else if (baseFragment is PopupFragment) mPopupFragmentContainer.visibility == View.VISIBLE
            else mFullFragmentContainer.visibility == View.VISIBLE

            val isHidden = baseFragment.isFragmentHidden

            // Both conditions are needed, because hideFragment can set a container GONE while the
            // fragment flags stay unchanged.
            isUIVisibility = isContainerVisibility && !isHidden

            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibility() ${baseFragment.javaClass.simpleName} is VISIBLE ? $isContainerVisibility")
                LogUtil.debug(LOGD, "isUIVisibility() isHidden : $isHidden")
            }

        } else {
            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibility() baseFragment is null")
            }
        }

        if (isLogPrint) {
            LogUtil.debug(LOGD, "isUIVisibility() isUIVisibility : $isUIVisibility")
        }

        return isUIVisibility
    }

    /**
     * UI fragment가 보여지는 지 확인한다.(TCOM 시범 사업 전용)
     * @return
     */
    @Synchronized
    fun isUIVisibilityForTcom(isLogPrint: Boolean): Boolean
    {
        // Only popups count in the first check; a full top adds nothing there. The full fragment
        // check then runs separately, and when a full fragment exists and the full container is
        // VISIBLE, its hidden flag replaces the popup result.
        val baseFragment = currentFragment
        val fullBaseFragment = fullFragment
        var isUIVisibility = false
        if (baseFragment != null)
        {
            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibilityForTcom() baseFragment : $baseFragment")
            }

            // popup fragment 만 처리함.
            if (baseFragment is PopupFragment)
            {
                if (mPopupFragmentContainer.visibility == View.VISIBLE) {
                    val isHidden = baseFragment.isFragmentHidden

                    if (isLogPrint) {
                        LogUtil.debug(LOGD, "isUIVisibilityForTcom() PopupFragment is VISIBLE")
                        LogUtil.debug(LOGD, "isUIVisibilityForTcom() isHidden : $isHidden")
                    }
                    isUIVisibility = !isHidden
                } else {
                    if (isLogPrint) {
                        LogUtil.debug(LOGD, "isUIVisibilityForTcom() PopupFragment is not VISIBLE")
                    }
                }
            }
        } else {
            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibilityForTcom() baseFragment is null")
            }
        }

        /**
         * 예외 처리 - full fragment visibile
         */
        if (fullBaseFragment != null)
        {
            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibilityForTcom() fullFragment : $fullBaseFragment")
            }
            // With the full container GONE, the popup result from above stays as the answer.
            if (mFullFragmentContainer.visibility == View.VISIBLE)
            {
                val isHidden = fullBaseFragment.isFragmentHidden

                if (isLogPrint) {
                    LogUtil.debug(LOGD, "isUIVisibilityForTcom() FullFragment is VISIBLE")
                    LogUtil.debug(LOGD, "isUIVisibilityForTcom() isHidden : $isHidden")
                }
                isUIVisibility = !isHidden
            } else {
                if (isLogPrint) {
                    LogUtil.debug(LOGD, "isUIVisibilityForTcom() FullFragment is not VISIBLE")
                }
            }
        } else {
            if (isLogPrint) {
                LogUtil.debug(LOGD, "isUIVisibilityForTcom() fullFragment is null")
            }
        }

        if (isLogPrint) {
            LogUtil.debug(LOGD, "isUIVisibilityForTcom() isUIVisibility : $isUIVisibility")
        }

        return isUIVisibility
    }

    /**
     * 전달 받은 Type과 현재 화면 Type이 일치하는 지 확인 한다.
     * @param addFragmentType
     * @return
     */
    @Synchronized
    private fun isCurrentFragmentType(addFragmentType: eFragmentType): Boolean
    {
        // The top may be a network popup or the player, not only an mFragmentList entry, so adding
        // a type equal to either takes the update-in-place path.
        val currentBaseFragment = currentFragment
        return if (currentBaseFragment != null) {
            currentBaseFragment.fragmentType === addFragmentType
        } else false
    }

    /**
     * POPUP_CS_STOA 팝업을 체크한다.(예외 처리)
     * @return
     */
    val csStoaFragment: BaseFragment?
        @Synchronized get() {
            // Searches the singleton registry, so it finds the CS_STOA popup even while it is
            // hidden or no longer in mFragmentList.
            for (singletonFragment: SingletonFragment in mSingletonFragmentList) {
                if (singletonFragment.fragmentType === eFragmentType.POPUP_CS_STOA) {
                    return singletonFragment as BaseFragment
                }
            }
            return null
        }

    /**
     * 전달 받은 Type과 일치하는 Singleton Fragment가 존재하는 지 확인 한다.
     */
    @Synchronized
    fun getExistSingletonFragment(type: eFragmentType): BaseFragment?
    {
        // This is a registry lookup only. A singleton removed by destroySingleton or
        // clearFragmentForSaveTypeList is no longer found, so the next add builds a new one.
        for (singletonFragment: SingletonFragment in mSingletonFragmentList) {
            if (singletonFragment.fragmentType === type) {
                return singletonFragment as BaseFragment
            }
        }
        return null
    }

    /**
     * 전달 받은 Type과 일치하는 Fragment가 목록에 존재하는 지 확인 한다.
     */
    @Synchronized
    fun isExistInFragmentList(type: eFragmentType): Boolean
    {
        // Any fragment of the type in mFragmentList counts, singleton or not.
        for (baseFragment: BaseFragment in mFragmentList) {
            if (baseFragment.fragmentType === type) {
                return true
            }
        }
        return false
    }

    /**
     * G2Web Fragment를 Return 한다.
     */
    @Synchronized
    fun getG2WebFragment(): BaseFragment?
    {
        // Returns the oldest G2_WEB entry in mFragmentList, hidden or not; network and player
        // lists are not searched.
        for (baseFragment: BaseFragment in mFragmentList) {
            if (baseFragment.fragmentType === eFragmentType.G2_WEB) {
                return baseFragment
            }
        }
        return null
    }

    /**
     * 정리해야할 UI를 결정판단한다.
     *
     * @param resultBundle
     * @return
     */
    @Synchronized
    private fun getFinishFragment(resultBundle: ResultBundle?): BaseFragment?
    {
        // An explicit target under DATA_OBJECT_FINISH_FRAGMENT is matched by identity, network
        // list first and then mFragmentList.
        var finishBaseFragment: BaseFragment? = null

        /**
         * UI후보중 종료하여야할 UI를 결정함.
         */
        if (resultBundle != null) {
            // 종료 대상자를 전달 받음.
            val finishObject = resultBundle.getObject("DATA_OBJECT_FINISH_FRAGMENT")
            // A target that is not held in either list falls through to the current top, so back
            // still closes something.
            if (finishObject != null) {

                // Verify the network fragment.
                for (baseNetworkFragment: BaseFragment in mNetworkFragmentList) {
                    if (baseNetworkFragment === finishObject) {
                        finishBaseFragment = baseNetworkFragment
                        break
                    }
                }

                if (finishBaseFragment == null)
                {
                    // Verify the fragment.
                    for (baseFragment: BaseFragment in mFragmentList) {
                        if (baseFragment === finishObject) {
                            finishBaseFragment = baseFragment
                            break
                        }
                    }
                }
            }
        }
        // With no bundle, no target or an unknown target, the top fragment is the one finished,
        // which may be a network popup or the player.
        if (finishBaseFragment == null) {
            finishBaseFragment = currentFragment
        }
        return finishBaseFragment
    }

    /**
     * Container visibility 를 로그로 출력한다.
     *
     * @param prefix
     */
    @Synchronized
    private fun printContainer(prefix: String)
    {
        // Logs the raw View visibility integers, full container first, then popup container.
        val fullVisible = mFullFragmentContainer.visibility
        val popupVisible = mPopupFragmentContainer.visibility
        LogUtil.debug(LOGD, "correctionContainer() $prefix [$fullVisible][$popupVisible]")
    }

    /**
     * Player View의 Focus를 Lock/Unlock 한다.
     * @param isFocusLock
     */
    @Synchronized
    fun playerViewFocusLock(isFocusLock: Boolean)
    {
        // Locking sets FOCUS_BLOCK_DESCENDANTS on the player and multiview layouts, and unlocking
        // sets FOCUS_BEFORE_DESCENDANTS. Focus is moved back only on the change from locked to
        // unlocked, judged from the player layout's state before this call, so repeated unlock
        // calls do not keep requesting focus.
        LogUtil.debug(LOGD, "playerViewFocusLock() isFocusLock : $isFocusLock")

        var isLastActivityRequestFocus = false
        // The previous state is read before the layouts are changed below; afterwards it could no
        // longer be seen.
        if (mPlayerLayout.descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            isLastActivityRequestFocus = true
        }

        @SuppressWarnings("unused")
        var isMultiViewLastActivityRequestFocus = false
        if (mMultiViewLayout.descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
            isMultiViewLastActivityRequestFocus = true
        }

        var isActivityRequestFocus = false
        // correctionContainer passes true whenever a UI fragment or the player UI is visible.
        if (isFocusLock) {
            isActivityRequestFocus = false
            mPlayerLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            mMultiViewLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } else {
            isActivityRequestFocus = true
            mPlayerLayout.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            mMultiViewLayout.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }

        // last focus player view 재설정 처리 함.
        if (isLastActivityRequestFocus && !isFocusLock) {

            // Without a current player type, nothing is refocused after unlocking.
            val mediaType = STBGlobal.Companion.getInstance().currentPlayerType ?: return

            // Live play that is neither multiview nor VOD and not rating scrambled gives focus to
            // the player layout itself. The other cases restore the view saved in the matching
            // layout's tag.
            if ((PlayerManager.MediaType.MULTIVIEW != mediaType) &&
                (PlayerManager.MediaType.VOD != mediaType) &&
                !PlayerManager.getInstance(mBaseController.activity as MainActivity?).isRatingScrambled) {

                if(isActivityRequestFocus) {
                    val resultPlayerRequestFocus = mPlayerLayout.requestFocus()
                    LogUtil.debug(LOGD, "playerViewFocusLock() resultPlayerRequestFocus : $resultPlayerRequestFocus")
                }
            } else {
                // The saved player view is not requested while the live channel list is visible.
                if (!LiveTvChannelManager.getInstance(mBaseController).isVisible) {
                    requestLastFocusPlayerView()
                }
            }
        }
    }

    /**
     * 현재 Player View에서 포커스된 뷰를 tag에 저장한다.
     */
    fun setLastFocusPlayerView()
    {
        // Stores the focused view as the tag of the layout matching the current player type;
        // requestLastFocusPlayerView reads only these tags. When nothing is focused, the old tag
        // is kept, except for VOD, which falls back as below.
        LogUtil.info(LOGD, "setLastFocusPlayerView() called")
        var findFocus: View?
        val mediaType = STBGlobal.Companion.getInstance().currentPlayerType
        if (PlayerManager.MediaType.MULTIVIEW == mediaType)
        {
            findFocus = mMultiViewLayout.findFocus()
            if (findFocus == null) {
                LogUtil.debug(LOGD, "setLastFocusPlayerView() findFocus is null")
                return
            }
            LogUtil.debug(LOGD, "setLastFocusPlayerView() findFocus : $findFocus")
            mMultiViewLayout.tag = findFocus
        }
        else if (PlayerManager.MediaType.VOD == mediaType)
        {
            findFocus = mVodControlLayout.findFocus()
            if (findFocus == null) {
                // VOD fallback: the view saved earlier is kept, and failing that, the child with
                // the cl_play_bar_normal id is used.
                findFocus = mVodControlLayout.tag as? View
                if(findFocus == null && mVodControlLayout.childCount > 0) {
                    findFocus = (0 until mVodControlLayout.childCount)
                            .firstOrNull { mVodControlLayout.getChildAt(it).id == com.evtavik.tv.R.id.cl_play_bar_normal }
                            ?.let { mVodControlLayout.getChildAt(it) }
                }
            }

            // 상단 로직에서 포커스 정보를 찾을 수 없을 때 리턴
            if (findFocus == null) {
                LogUtil.debug(LOGD, "setLastFocusPlayerView() findFocus is null")
                return
            }

            LogUtil.debug(LOGD, "setLastFocusPlayerView() findFocus : $findFocus")
            mVodControlLayout.tag = findFocus
        }
        else if(STBGlobal.Companion.getInstance().isBootCompleted() &&
            PlayerManager.getInstance(mBaseController.activity as MainActivity?).isRatingScrambled)
        {
            // The live scramble view is saved only after boot while the player is rating
            // scrambled; in any other case nothing is stored.
            findFocus = mLiveScrambleLayout.findFocus()
            if (findFocus == null)
            {
                LogUtil.debug(LOGD, "setLastFocusPlayerView() findFocus is null")
                return
            }
            LogUtil.debug(LOGD, "setLastFocusPlayerView() findFocus : $findFocus")
            mLiveScrambleLayout.tag = findFocus
        }
    }

    /**
     * 전달 받은 뷰를 현재 Player View의 마지막 포커스 뷰로 저장한다.
     */
    fun setLastFocusPlayerView(focusView: View?) {
        // Uses the same layout choice as the overload without arguments, but without its boot
        // check for the scramble case. A null view is ignored.
        LogUtil.info(LOGD, "setLastFocusPlayerView() focusView : $focusView")
        if (focusView == null) {
            return
        }
        val mediaType = STBGlobal.Companion.getInstance().currentPlayerType
        if (PlayerManager.MediaType.MULTIVIEW == mediaType) {
            mMultiViewLayout.tag = focusView
        } else if (PlayerManager.MediaType.VOD == mediaType) {
            mVodControlLayout.tag = focusView
        } else if (PlayerManager.getInstance(mBaseController.activity as MainActivity?).isRatingScrambled) {
            mLiveScrambleLayout.tag = focusView
        }
    }

    /**
     * 저장된 Last Focus Player View로 포커스를 요청한다.
     */
    fun requestLastFocusPlayerView() {
        // For multiview and VOD, focus moves only when a view was saved in the tag.
        LogUtil.info(LOGD, "requestLastFocusPlayerView() called")
        val lastFocusView: View?
        val mediaType = STBGlobal.Companion.getInstance().currentPlayerType
        if (PlayerManager.MediaType.MULTIVIEW == mediaType) {
            val tag = mMultiViewLayout.tag
            if (tag is View) {
                lastFocusView = tag
                val resultFocus = lastFocusView.requestFocus()
                LogUtil.debug(LOGD, "requestLastFocusPlayerView() lastFocusView : $lastFocusView, result : $resultFocus")
            }
        } else if (PlayerManager.MediaType.VOD == mediaType) {
            val tag = mVodControlLayout.tag
            if(tag is View) {
                lastFocusView = tag
                val resultFocus = lastFocusView.requestFocus()
                LogUtil.debug(LOGD, "requestLastFocusPlayerView() lastFocusView : $lastFocusView, result : $resultFocus")
            }
        } else if (PlayerManager.getInstance(mBaseController.activity as MainActivity?).isRatingScrambled) {
            val tag = mLiveScrambleLayout.tag
            // For a rating-scrambled live player, the scramble layout itself is used when no view
            // was saved, so focus moves there in either case.
            lastFocusView = if (tag is View) tag else mLiveScrambleLayout
            val resultFocus = lastFocusView.requestFocus()
            LogUtil.debug(LOGD, "requestLastFocusPlayerView() lastFocusView : $lastFocusView, result : $resultFocus")
        }
    }


    /*******************************************************
     * INNER FUNCTION
     */
    //*******************************************************


    /**
     * 전달받은 Bundle을 처리할 것인가를 판단한다.
     *
     * @param addFragmentType
     * @return
     */
    private fun isPossibleForBeforeBooting(addFragmentType: eFragmentType): Boolean
    {
        // Before boot completes, only the types listed below pass; after boot, every type passes
        // this gate.
        val isCompleted = STBGlobal.Companion.getInstance().isBootCompleted()
        LogUtil.info(LOGD, "isPossibleForBeforeBooting() called. isBootCompleted : $isCompleted")

        // 부팅 완료 이후 - 모든 조건 처리 가능
        if (isCompleted) {
            return true
        }

        /**
         * filtering
         */
        return if (addFragmentType === eFragmentType.BOOT ||
            addFragmentType === eFragmentType.POPUP_CERT_VIRGIN                 ||
            addFragmentType === eFragmentType.POPUP_CERT_VIRGIN_CONFIRM         ||

            addFragmentType === eFragmentType.EMPTY_SETTING                     ||
            addFragmentType === eFragmentType.POPUP_PW_CHANGE                   ||
            addFragmentType === eFragmentType.POPUP_3_TIMES_ERROR               ||
            addFragmentType === eFragmentType.POPUP_SETTING_STB_INFO            ||
            addFragmentType === eFragmentType.POPUP_BROWSER_ADULT_RESET         ||
            addFragmentType === eFragmentType.POPUP_INTERNET_SPEED_CHECK        ||
            addFragmentType === eFragmentType.POPUP_NLU_SERVICE_CONFIRM         ||
            addFragmentType === eFragmentType.POPUP_NLU_DETAIL_TERMS            ||
            addFragmentType === eFragmentType.POPUP_NLU_DISAGREE                ||
            addFragmentType === eFragmentType.POPUP_NLU_CALL_OF_TERMS           ||
            addFragmentType === eFragmentType.POPUP_NLU_SERVICE_AGREE           ||
            addFragmentType === eFragmentType.POPUP_DOWN_TIME_RESOLUTION        ||

            addFragmentType === eFragmentType.G2_WEB                            ||
            addFragmentType === eFragmentType.PLAYER_AUDIO_CHANNEL              ||
            addFragmentType === eFragmentType.PLAYER_VOD_CHANNEL                ||

            addFragmentType === eFragmentType.SETTING_SOUND                     ||
            addFragmentType === eFragmentType.SETTING_SYSTEM                      ) {
            true
        } else false
    }

    /**
     * 전달받은 Bundle을 처리할 것인가를 판단한다.
     *
     * @param addFragmentType
     * @return  true - 허용.    false - 허용하지 않음.
     */
    private fun isPossibleForChildrenSeeLimit(addFragmentType: eFragmentType): Boolean
    {
        // While the children's limit flag is set, only the listed types pass. This gate runs after
        // the boot gate, so a type must pass both.
        val isChildrenSeeLimit = STBGlobal.Companion.getInstance().isChildrenSeeLimit()
        LogUtil.info(LOGD, "isPossibleForChildrenSeeLimit() called. isChildrenSeeLimit : $isChildrenSeeLimit")

        // 아동 시청 시간 제한 설정 Skip - 모든 조건 처리 가능
        if (!isChildrenSeeLimit) {
            return true
        }

        return if (addFragmentType === eFragmentType.BOOT ||
            addFragmentType === eFragmentType.POPUP_CERT_VIRGIN                 ||
            addFragmentType === eFragmentType.POPUP_CERT_VIRGIN_CONFIRM         ||
            addFragmentType === eFragmentType.POPUP_NETWORK_DISABLE             ||
            addFragmentType === eFragmentType.G2_WEB                            ||
            addFragmentType === eFragmentType.POPUP_CHILD_WATCH_LIMIT           ||
            addFragmentType === eFragmentType.POPUP_CHILD_WATCH_LIMIT_SCRAMBLE  ||
            addFragmentType === eFragmentType.KIDS_EXIT_POPOUP                  ||
            addFragmentType === eFragmentType.EMPTY_SETTING                     ||
            addFragmentType === eFragmentType.POPUP_INTERNET_SPEED_CHECK        ||
            addFragmentType === eFragmentType.EMERGENCY_TV_APP                  ||

            addFragmentType === eFragmentType.POPUP_PW_CHANGE                   ||
            addFragmentType === eFragmentType.POPUP_3_TIMES_ERROR               ||
            addFragmentType === eFragmentType.POPUP_SETTING_STB_INFO            ||
            addFragmentType === eFragmentType.POPUP_BROWSER_ADULT_RESET         ||

            addFragmentType === eFragmentType.POPUP_HIDDEN_MENU_GENERAL         ||
            addFragmentType === eFragmentType.POPUP_NOACCESS_SERVICE            ||

            addFragmentType === eFragmentType.PLAYER_AUDIO_CHANNEL              ||
            addFragmentType === eFragmentType.PLAYER_VOD_CHANNEL                ) {
            true
        } else false
    }

    /**
     * 전달받은 Bundle을 처리할 것인가를 판단한다.
     *
     * @param addFragmentType
     * @return
     */
    private fun isPossibleForNetwork(addFragmentType: eFragmentType): Boolean
    {
        // The network gate applies only after boot. Before that, every type passes here, even with
        // a network error shown, and the boot gate in isPossibleFragment does the filtering.
        val isNetworkKeyBlock = LANErrorUtil.getInstance().isShowNetworkError()
        LogUtil.info(LOGD, "isPossibleForNetwork() called. isNetworkKeyBlock : $isNetworkKeyBlock")

        val isCompleted = STBGlobal.Companion.getInstance().isBootCompleted()
        LogUtil.info(LOGD, "isPossibleForNetwork() called. isBootCompleted : $isCompleted")

        /**  - 부팅 전까지 모든 조건 처리 가능 */
        if (!isCompleted) {
            // Returning before the error flag is checked means a network error reported during
            // boot filters nothing here.
            return true
        }

        /** network error 가 없으면 - 모든 조건 처리 가능 */
        if (!isNetworkKeyBlock) {
            return true
        }

        /**
         * filtering.
         */
        return if (addFragmentType === eFragmentType.POPUP_NETWORK_DISABLE ||
            addFragmentType === eFragmentType.G2_WEB ||
            addFragmentType === eFragmentType.POPUP_CHILD_WATCH_LIMIT ||
            addFragmentType === eFragmentType.EMPTY_SETTING ||
            addFragmentType === eFragmentType.POPUP_SETTING_STB_INFO ||
            addFragmentType === eFragmentType.POPUP_INTERNET_SPEED_CHECK ||

            addFragmentType === eFragmentType.POPUP_CHILD_WATCH_LIMIT_SCRAMBLE ||
            addFragmentType === eFragmentType.EMERGENCY_TV_APP ||
            addFragmentType === eFragmentType.POPUP_TV_APP_SORT_SETTING) {
            true
        } else false
    }

    /**
     * 전달받은 Bundle을 처리할 것인가를 판단한다.
     *
     * @return  true - 허용.    false - 허용하지 않음.
     */
    private fun isPossibleForRemoteUpdate(): Boolean
    {
        // Any popup of this type in any list blocks every further add, including another one of
        // the same type.
        val isPossibleForRemoteUpdate = isExistFragment(eFragmentType.POPUP_REMOTE_UPDATE)
        LogUtil.info(LOGD, "isPossibleForRemoteUpdate() called. isPossibleForRemoteUpdate : $isPossibleForRemoteUpdate")

        // Remote Update popup(type 1) 이 실행된 경우 다른 popup - 처리 금지.
        return isPossibleForRemoteUpdate.not()
    }

    private fun isPossibleForRemoteUpdate2(): Boolean
    {
        // Same rule for the second remote update popup type; the three remote checks are
        // independent, and any one of them present is enough to refuse.
        val isPossibleForRemoteUpdate2 = isExistFragment(eFragmentType.POPUP_REMOTE_UPDATE_2)
        LogUtil.info(LOGD, "isPossibleForRemoteUpdate() called. isPossibleForRemoteUpdate2 : $isPossibleForRemoteUpdate2")

        // Remote Update popup(type 2) 이 실행된 경우 다른 popup - 처리 금지
        return isPossibleForRemoteUpdate2.not()
    }

    private fun isPossibleForRemoteUpdateSimple(): Boolean
    {
        // Same rule for the simple remote update popup; like the other two, it refuses even the
        // types the earlier gates allowed.
        val isPossibleForRemoteUpdate = isExistFragment(eFragmentType.POPUP_REMOTE_UPDATE_SIMPLE)
        LogUtil.info(LOGD, "isPossibleForRemoteUpdate() called. isPossibleForRemoteUpdate : $isPossibleForRemoteUpdate")

        // Remote Update popup(simple) 이 실행된 경우 다른 popup - 처리 금지.
        return isPossibleForRemoteUpdate.not()
    }

    /**
     * 전달받은 Bundle을 처리할 것인가를 판단한다.
     *
     * @param addFragmentType
     * @return  true - 허용.    false - 허용하지 않음.
     */
    private fun isPossibleForScramble(addFragmentType: eFragmentType): Boolean
    {
        // The variable is true when the no-access popup is present; only then does the filter
        // below apply.
        val isPossiblePopupNoAccess = isExistFragment(eFragmentType.POPUP_NOACCESS_SERVICE)
        LogUtil.info(LOGD, "isPossibleForScramble() called. isPossibleForScramble : $isPossiblePopupNoAccess")

        // 시청 제한 팝업이 실행된 경우 처리 외 - 처리 금지
        if (!isPossiblePopupNoAccess) {
            return true
        }

        // With that popup present, only these three types may still be added.
        return if (addFragmentType === eFragmentType.POPUP_NETWORK_DISABLE ||
            addFragmentType === eFragmentType.POPUP_SETTING_STB_INFO ||
            addFragmentType === eFragmentType.POPUP_HIDDEN_MENU_GENERAL) {
            true
        } else false
    }

    @Synchronized
    fun getFullFragmentList(): ArrayList<BaseFragment>
    {
        // Returns the non-popup entries with the top first, the reverse of mFragmentList order, in
        // a new list the caller may change without affecting the stack.
        var nFragmentCount = mFragmentList.size

        /** fragment list */
        val getFragmentList = ArrayList<BaseFragment>()

        LogUtil.info(LOGD, "getFullFragmentList() mFragmentList Count : $nFragmentCount")

        /** Get all fragment list */
        if (nFragmentCount > 0) {
            var i = mFragmentList.size - 1
            while (-1 < i) {
                val baseFragment: BaseFragment = mFragmentList[i]
                if (baseFragment !is PopupFragment) {
                    LogUtil.debug(LOGD, "getFullFragmentList baseFragment : $baseFragment")
                    getFragmentList.add(baseFragment)
                }
                i--
            }
        }
        return getFragmentList
    }

    fun resetMultiViewLastFocusView() {
        // Resets the saved multiview focus to the first screen's view, so the next multiview focus
        // request lands there. If that view is not found, the old tag stays.
        val focusView = mMultiViewLayout.findViewById<View>(R.id.v_multiview_type_layout_screen_1)
        if (focusView != null) {
            mMultiViewLayout.tag = focusView
        }
    }

    fun isFullUiFragment(): Boolean
    {
        // A visible full-UI entry anywhere in mFragmentList counts, so stack order does not matter
        // here.
        val size = mFragmentList.size
        for (i in 0 until size) {
            val baseFragment: BaseFragment = mFragmentList[i]
            if (!baseFragment.isFragmentHidden) {
                if (baseFragment.isFullUi()) {
                    return true
                }
            }
        }
        return false
    }

    //현재 mFragmentList 에 있는 것들 중 하나라도 Full화면이 있으면 true를 리턴한다.
    fun needMuteFragment(webState: String?): Boolean {
        // Scans from the top and decides on the first visible full-UI entry whose type is not
        // skipped; POPUP_NLU_HALF, LIVE_WING and BOOT are passed over. For G2_WEB, a webState of
        // "On" in any letter case means no mute. For example, "on" gives false, while null gives
        // true.
        var i = mFragmentList.size - 1
        if (i < 0) {
            return false
        }

        do {
            // The index is decremented inside the index expression, so continue still advances,
            // and the while test ends the loop after index 0.
            val baseFragment: BaseFragment = mFragmentList[i--]
            if (baseFragment.isFullUi() && !baseFragment.isFragmentHidden) {
                val type = baseFragment.fragmentType
                when (type) {
                    eFragmentType.POPUP_NLU_HALF,
                    eFragmentType.LIVE_WING,
                    eFragmentType.BOOT ->                                 // mute skip
                        continue

                    eFragmentType.G2_WEB -> {
                        LogUtil.info(LOGD, "needMuteFragment() type G2 webState : $webState")
                        return !"On".equals(webState, ignoreCase = true)
                    }
                    else -> return true
                }
            }
        } while (i >= 0)
        return false
    }

    fun getTopFullUi(): BaseFragment? {
        // Uses the same scan and skip list as needMuteFragment but returns the fragment itself; a
        // G2_WEB on top is returned without looking at any web state.
        var i = mFragmentList.size - 1
        if (i < 0) {
            return null
        }

        do {
            val fragment = mFragmentList[i--]
            if (fragment.isFullUi() && !fragment.isFragmentHidden) {
                val type = fragment.fragmentType
                when (type) {
                    eFragmentType.POPUP_NLU_HALF, eFragmentType.LIVE_WING, eFragmentType.BOOT -> continue
                    else -> return fragment
                }
            }
        } while (i >= 0)
        return null
    }

    companion object
    {
        // Holds the one shared instance, created on the first getInstance call.
        private var instance: FragmentControl? = null

        @JvmStatic
        fun getInstance(baseController: BaseController): FragmentControl
        {
            // Later calls return the same instance whatever controller they pass, so the views and
            // the FragmentManager stay bound to the first activity.
            if (instance == null) {
                instance = FragmentControl(baseController)
            }
            return instance!!
        }
    }
}
