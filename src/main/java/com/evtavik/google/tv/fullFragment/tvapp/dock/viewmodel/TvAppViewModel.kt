/*
 * Holds the ordered list of favourite TV app ids in the private mStoredAppIds list and lets a dock
 * settings screen edit it. findCheckedApp seeds that list and checkedAppList, either from the
 * user's saved bookmarks or, when there are none, from a default list sorted by seq. modifyState
 * then adds or removes entries while keeping between one and three of them, and swapSequence
 * reorders them. addBookmarkApp sends the current order to a remote service and reports progress
 * through saveBookMarkFlag. The other methods launch an app by its position in that order, publish
 * loading and scroll text, and send menu navigation log events built from the same id list.
 */
package com.evtavik.google.tv.fullFragment.tvapp.dock.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evtavik.google.tv.UiState
import com.evtavik.google.tv.common.data.metv.MeTvDataSource
import com.evtavik.google.tv.common.data.metv.MeTvDataSourceImpl
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.tvapp.TvAppConst
import com.evtavik.google.tv.fullFragment.tvapp.dock.source.TvAppDataSource
import com.evtavik.google.tv.fullFragment.tvapp.dock.source.TvAppDataSourceImpl
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.data.AppDownloadItem
import com.evtavik.google.tv.tvapp.data.AppLaunchItem
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027.appItem
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041.AppItem
import com.evtavik.navigator.networklib.service.metv.request.RequestME_212
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211.BookmarkItem

import java.util.Collections

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart

/**
 * Both data sources have defaults, so the ViewModel can be built without a factory, or built with
 * other implementations passed in.
 */
class TvAppViewModel(
    private val tvAppDataRepo: TvAppDataSource = TvAppDataSourceImpl()
    , private val metvDataRepo: MeTvDataSource = MeTvDataSourceImpl()
) : ViewModel() {

    private val LOGD: String = "TvAppViewModel"

    /**
     * 즐겨찾기 설정
     */
    internal var _saveBookMarkFlag = MutableStateFlow<UiState<Boolean>>(UiState.Ready())
    /**
     * Exposes the same MutableStateFlow instance as the backing field. Observers see Ready first,
     * then Loading, then Success or Error each time addBookmarkApp runs.
     */
    val saveBookMarkFlag: MutableStateFlow<UiState<Boolean>>
        get() = _saveBookMarkFlag


    // 더티 체킹 리스트
    private var _checkedAppList = MutableLiveData<ArrayList<AppItem>>(ArrayList())
    /**
     * Holds the AppItems currently shown as selected. findCheckedApp and modifyState append to it,
     * and a removal rebuilds it in the order of mStoredAppIds.
     */
    val checkedAppList: MutableLiveData<ArrayList<AppItem>> get() = _checkedAppList


    // 체크박스 상태
    private var _checkBoxState = MutableLiveData(-2)
    /**
     * Starts at -2. modifyState writes -3 after every successful add or remove, and any other
     * value comes from callers of changeCheckBoxState.
     */
    val checkBoxState: MutableLiveData<Int> get() = _checkBoxState

    // 키 순서 변경 상태
    private var _isModifyMode = MutableLiveData(false)
    /**
     * Changes only through setMode.
     */
    val isModifyMode: MutableLiveData<Boolean> get() = _isModifyMode

    // 즐겨찾기 앱 아이디 목록 (등록 순서)
    private val mStoredAppIds: ArrayList<String> = ArrayList()

    // 앱 로딩 상태
    private var _loadingState = MutableLiveData(Triple("", TvAppConst.APP_INSTALL_LOADING.READY, TvAppConst.APP_INSTALL_TYPE.ICON))
    /**
     * The triple is (vassId, loading phase, install type). It starts with an empty id and READY
     * until setLoadingState publishes a real value.
     */
    val loadingState: MutableLiveData<Triple<String, TvAppConst.APP_INSTALL_LOADING, TvAppConst.APP_INSTALL_TYPE>> get() = _loadingState

    // 스크롤 텍스트 설정
    private var _scrollText = MutableLiveData("")
    /**
     * Filled only by setScrollText; for example, idx 2 and size 5 give "2/5".
     */
    val scrollText: MutableLiveData<String> get() = _scrollText

    /**
     * Turns the current id order into a save request and maps the repository's result stream onto
     * _saveBookMarkFlag.
     */
    fun addBookmarkApp() {
        LogUtil.info(LOGD, "addBookmarkApp() | appId: $mStoredAppIds")

        // An empty list is never sent. A toast is shown instead, and saveBookMarkFlag keeps its
        // previous value.
        if (mStoredAppIds.isEmpty()) {
            AndroidUtil.showToast(STBGlobal.getInstance(), "\uc790\uc8fc \uc4f0\ub294 \uc571\uc740 \ucd5c\uc18c 1\uac1c \uc774\uc0c1 \ub4f1\ub85d\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.")
            return
        }

        // Runs in viewModelScope, so the collection is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val bookMarkArray: ArrayList<RequestME_212.bookmarkItem> = ArrayList();
            mStoredAppIds.forEachIndexed { index, item ->
                val bookmarkItem = RequestME_212.bookmarkItem()
                with(bookmarkItem) {
                    this.app_id = item
                    // The order is 1-based and sent as a string. For example, ids ["a","b"] become
                    // a→"1" and b→"2", so a swap done earlier through swapSequence is what gets
                    // saved.
                    this.order = (index + 1).toString()
                }

                bookMarkArray.add(bookmarkItem)
            }

            val requestME212 = RequestME_212().apply {
                this.ver = "5.0"
                this.stb_id = STBGlobal.getInstance().stbIdInMemory
                this.hash_id = STBAPIManager.getInstance().hashId
                // Falls back to the start profile id when the current profile id is null or empty.
                this.profile_id = if (ProfileManager.Instance.getProfileId().isNullOrEmpty()) ProfileManager.Instance.getStartProfileId()  else ProfileManager.Instance.getProfileId();
                this.group = "VAS"
                this.bookmarkList = bookMarkArray
            }

            // onStart sets Loading before the first emission. catch turns a thrown exception into
            // Error, using the fallback text when the message is null. collectLatest forwards only
            // Success and Error, and ignores any other state the repository emits.
            metvDataRepo
                .requestSaveBookMarkTvApp(requestME212)
                .onStart {
                    _saveBookMarkFlag.value = UiState.Loading()
                }
                .catch { throwable ->
                    _saveBookMarkFlag.value = UiState.Error(throwable.message ?: "ME_212 Failure")
                }
                .collectLatest {
                    when (it) {
                        is UiState.Success -> {
                            _saveBookMarkFlag.value = UiState.Success(it.data!!)
                        }

                        is UiState.Error -> {
                            _saveBookMarkFlag.value = UiState.Error(it.message ?: "ME_212 Failure")
                        }

                        else -> {}
                    }
                }
        }
    }


    /**
     * 즐겨찾기 된 앱 아이디, 순번
     */
    fun findCheckedApp(
        euxpApps: List<AppItem>
        , euxpDefaultApps: List<appItem>
        , metvApps: List<BookmarkItem>
    ) {
        // An empty bookmark list from the server selects the default path.
        val isDefault = metvApps.isEmpty()
        val checkedAppItems = ArrayList<AppItem>()

        LogUtil.info(
            LOGD
            , "findCheckedApp() | euxpApps size: ${euxpApps.size}" +
              " | metvApps size: ${metvApps.size} | isDefault: ${isDefault}"
        )


        if (isDefault) {
            // Sorts by seq parsed as an int, and a seq that does not parse counts as 0. For
            // example, seqs "2", "x", "1" order as "x", "1", "2". sortedBy is stable, so equal
            // seqs keep their input order.
            val defaultItem = euxpDefaultApps.sortedBy { it.seq.toIntOrNull() ?: 0 }

            val appItems = ArrayList<AppItem>()

            // Only defaults whose app_id also appears in euxpApps are kept; the rest are skipped
            // silently.
            defaultItem.forEach { _item->
                euxpApps.find { it.app_id == _item.app_id }?.let { _appItem->
                    mStoredAppIds.add(_appItem.app_id)
                    appItems.add(_appItem)
                    checkedAppItems.add(_appItem)
                }
            }

        } else {
            // Saved bookmarks are taken in the order metvApps arrives, and ids missing from
            // euxpApps are dropped.
            metvApps.forEachIndexed {index , item->
                euxpApps.find { it.app_id == item.app_id }?.let {
                    mStoredAppIds.add(item.app_id)
                    checkedAppItems.add(it)
                }
            }
        }

        LogUtil.info(
            LOGD
            , "findCheckedApp() | checkedApp Size : ${checkedAppItems.size} | mStoredAppIds: $mStoredAppIds"
        )
        // Both mStoredAppIds and the checked list are appended to, not replaced, so the seeded
        // order is exact only when both start empty.
        addCheckedAppPos(checkedAppItems)
    }


    /**
     * 더티 체크 리스트 추가
     */
    private fun addCheckedAppPos(itemList: List<AppItem>) {
        // The list is mutated in place and then assigned back to value. The reassignment is what
        // makes LiveData notify observers, and setValue must run on the main thread. The value is
        // never null, because the field starts with an empty ArrayList.
        val tempList = _checkedAppList.value!!

        with(tempList) {
            addAll(itemList)
        }

        _checkedAppList.value = tempList
        LogUtil.debug(LOGD, "addCheckedAppPos() | checkAppPosList: ${_checkedAppList.value}")
    }


    /**
     * 더티 체크 리스트 삭제
     */
    private fun removeCheckedAppPos(item: AppItem) {
        LogUtil.debug(LOGD, "removeCheckedAppPos() | item: $item")

        // Rebuilds the list from mStoredAppIds rather than removing one entry, so the caller must
        // update mStoredAppIds first.
        var tempList = _checkedAppList.value!!

        // 삭제 기능사용 x
        val filteredList = tempList.filter { mStoredAppIds.contains(it.app_id) }

        // Keeps only items whose id is still stored and sorts them by their index in
        // mStoredAppIds. For example, stored ids [b,a] and a current list [a,b,c] give [b,a].
        tempList = ArrayList(filteredList.sortedWith { a, b -> mStoredAppIds.indexOf(a.app_id).compareTo(mStoredAppIds.indexOf(b.app_id)) }.toList())
        _checkedAppList.value = tempList
    }


    /**
     * 메뉴 편집모드 설정
     */
    fun setMode(isModifyMode: Boolean) {
        LogUtil.info(LOGD, "setMode() | isModifyMode: ${isModifyMode}")
        _isModifyMode.value = isModifyMode
    }


    /**
     * 아이템 순서 변경
     */
    fun swapSequence(curPos: Int, targetPos: Int) {
        // Reorders only the id list. checkedAppList keeps its order until a later removal re-sorts
        // it. Collections.swap throws IndexOutOfBoundsException for a position outside the list.
        Collections.swap(mStoredAppIds, curPos, targetPos)
        LogUtil.info(LOGD, "swapSequence() | mStoredAppIds: $mStoredAppIds")
    }

    /**
     * 아이템 수정 모드
     */
    fun modifyState(item: AppItem, pos: Int) {
        // Membership is decided by app_id alone.
        val isBookMarkItem = mStoredAppIds.firstOrNull { it == item.app_id } != null
        LogUtil.info(LOGD, "modifyState() | size: $mStoredAppIds | pos: $pos | isBookMarkItem: ${isBookMarkItem}")


        if (isBookMarkItem) {
            // The last remaining entry cannot be removed; a toast is shown instead.
            if (mStoredAppIds.size == 1) {
                AndroidUtil.showToast(STBGlobal.getInstance(), "\uc790\uc8fc \uc4f0\ub294 \uc571\uc740 \ucd5c\uc18c 1\uac1c \uc774\uc0c1 \ub4f1\ub85d\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.")
                return
            }
            // The id is removed before removeCheckedAppPos runs, because that method filters
            // against mStoredAppIds.
            mStoredAppIds.remove(item.app_id)
            removeCheckedAppPos(item)
            changeCheckBoxState(-3)
        } else {
            // At most three ids are stored, so a fourth add only shows a toast and leaves the
            // state unchanged.
            if (mStoredAppIds.size == 3) {
                AndroidUtil.showToast(STBGlobal.getInstance(), "\uc790\uc8fc \uc4f0\ub294 \uc571 3\uac1c\uac00 \ubaa8\ub450 \ub4f1\ub85d\ub418\uc5c8\uc5b4\uc694.\n\ub4f1\ub85d\ub41c \uc571\uc744 \ud574\uc9c0\ud55c \ud6c4 \ub2e4\uc2dc \ub4f1\ub85d\ud560 \uc218 \uc788\uc5b4\uc694.")
            } else {
                mStoredAppIds.add(item.app_id)
                addCheckedAppPos(arrayListOf(item))
                changeCheckBoxState(-3)

            }
        }
    }


    /**
     * 체크박스 상태 변경
     */
    fun changeCheckBoxState(state: Int) {
        _checkBoxState.value = state
    }


    /**
     * 스크롤 텍스트 설정
     */
    fun setScrollText(idx: Int, size: Int) {
        LogUtil.info(LOGD, "setScrollText() | idx: ${idx} | size: ${size}")
        _scrollText.value = "${idx}/${size}"
    }


    /**
     * 1. 설치 시작 및 종료시 로딩값 설정
     * 2. 다운로드 실패시 icon 상태 변경
     */
    fun setLoadingState(item: AppDownloadItem?, isStart : Boolean, type: TvAppConst.APP_INSTALL_TYPE) {
        LogUtil.info(LOGD, "setLoadingState() | item: $item | isStart: ${isStart}")

        // Does nothing when the item is null or its vassId is null or empty. Otherwise it
        // publishes START_LOADING if isStart is true and END_LOADING if it is false.
        item?.let {_item->
            _item.vassId?.takeIf { it.isNotEmpty() }?.let {_vassId->
                var state = if (isStart) TvAppConst.APP_INSTALL_LOADING.START_LOADING else TvAppConst.APP_INSTALL_LOADING.END_LOADING
                _loadingState.value = Triple(_vassId, state, type)
            }
        }
    }


    /**
     * TV App 앱 구동
     */
    fun requestLaunchTvApp(pos: Int) {
        LogUtil.info(LOGD, "requestLaunchTvApp() | pos: $pos")

        val tvAppManager = TvAppManager.getInstance(STBGlobal.getInstance().mainActivity)
        // pos indexes mStoredAppIds, which includes any swaps, not checkedAppList.
        val appItem = tvAppManager.getApplicationItemByAppId(mStoredAppIds[pos])

        val startAppItem = AppLaunchItem().apply {
            this.packageName = appItem.package_name
            this.vassId = appItem.vass_id
        }

        tvAppManager.launchTvApp(startAppItem)
    }


    /**
     * Sends an order-change log event. Position is pos+1 over the stored count, so pos 0 of 3 ids
     * gives "1@3". The config joins each resolvable app title with "/", and the contents title is
     * the title of the app at pos.
     */
    fun orderChangeNaviLog(pos: Int) {
        LogUtil.info(LOGD, "orderChangeNaviLog() | pos: ${pos}")

        val newMenuNaviBuilder = NewMenuNaviBuilder()
        val newMenuNaviActionBody = NewMenuNaviActionBody()
        val newMenuNaviContentsBodyItem = NewMenuNaviContentsBodyItem()

        val location =  "${pos + 1}@${mStoredAppIds.size}"
        var locationConfig = ""
        var targetLog = ""

        mStoredAppIds.forEachIndexed { index, s->
            val item = TvAppManager.getInstance(STBGlobal.getInstance()).getApplicationItemByAppId(s)

            item?.let {
                var naviLogText = it.title

                if (index == pos) {
                    targetLog = it.title
                }

                // A "/" follows every title except the one at the last index. For example, titles
                // A, B, C give "A/B/C".
                locationConfig += if (index != mStoredAppIds.size - 1)  "${naviLogText}/"  else naviLogText
            }
        }

        newMenuNaviActionBody.setConfig(locationConfig)
        newMenuNaviActionBody.position = location
        newMenuNaviContentsBodyItem.type = "app"
        newMenuNaviContentsBodyItem.title = targetLog

        newMenuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.TVAPP_DOCK_SETTING)
        newMenuNaviBuilder.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.TVAPP_DOCK_SETTING)
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_APP_ORDER_CHANGE)
        newMenuNaviBuilder.setActionBody(newMenuNaviActionBody)
        newMenuNaviBuilder.setContentsBody(newMenuNaviContentsBodyItem)
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder)
    }

    /**
     * Builds the same position, config and title as orderChangeNaviLog, but sends the
     * CLICK_APP_ORDER_COMPLETE action.
     */
    fun orderCompleteNaviLog(pos: Int) {
        LogUtil.info(LOGD, "orderCompleteNaviLog() | pos: ${pos}")

        val newMenuNaviBuilder = NewMenuNaviBuilder()
        val newMenuNaviActionBody = NewMenuNaviActionBody()
        val newMenuNaviContentsBodyItem = NewMenuNaviContentsBodyItem()

        val location =  "${pos + 1}@${mStoredAppIds.size}"
        var locationConfig = ""
        var targetLog = ""

        mStoredAppIds.forEachIndexed { index, s->
            val item = TvAppManager.getInstance(STBGlobal.getInstance()).getApplicationItemByAppId(s)

            item?.let {
                var naviLogText = it.title

                if (index == pos) {
                    targetLog = it.title
                }

                locationConfig += if (index != mStoredAppIds.size - 1)  "${naviLogText}/"  else naviLogText
            }
        }

        newMenuNaviActionBody.setConfig(locationConfig)
        newMenuNaviActionBody.position = location
        newMenuNaviContentsBodyItem.type = "app"
        newMenuNaviContentsBodyItem.title = targetLog

        newMenuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.TVAPP_DOCK_SETTING)
        newMenuNaviBuilder.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.TVAPP_DOCK_SETTING)
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_APP_ORDER_COMPLETE)
        newMenuNaviBuilder.setActionBody(newMenuNaviActionBody)
        newMenuNaviBuilder.setContentsBody(newMenuNaviContentsBodyItem)
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder)
    }


    /**
     * Sends the edit-button event with the given category and the "/"-joined titles in stored
     * order. It has no position and no contents body.
     */
    fun clickModifyButtonNaviLog(category: String) {
        LogUtil.info(LOGD, "clickModifyButtonNaviLog() | category: $category")

        val newMenuNaviBuilder = NewMenuNaviBuilder()
        val newMenuNaviActionBody = NewMenuNaviActionBody()
        var naviConfig = "";

        mStoredAppIds.forEachIndexed { index, s->

            TvAppManager.getInstance(STBGlobal.getInstance()).getApplicationItemByAppId(s)?.let {
                var naviLogText = it.title
                naviConfig += if (index != mStoredAppIds.size - 1)  "${naviLogText}/"  else naviLogText
            }
        }

        newMenuNaviActionBody.setCategory(category)
        newMenuNaviActionBody.setConfig(naviConfig)
        newMenuNaviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.TVAPP_DOCK_SETTING)
        newMenuNaviBuilder.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.TVAPP_DOCK_SETTING)
        newMenuNaviBuilder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_APP_EDIT_BUTTON)
        newMenuNaviBuilder.setActionBody(newMenuNaviActionBody)
        NewMenuNaviSendManager.getInstance().processEvent(newMenuNaviBuilder)
    }
}
