package com.evtavik.google.tv.patch

object PatchData {

    // 일반적인 펌업 프로그래스
    const val PATCH_POPUP_TYPE_GUIDE: Int = 1
    /**
     * Values 1 to 8 tell popup kinds apart and must stay unique within this group only; the
     * POPUP_TYPE_ values below reuse the same numbers.
     */
    const val PATCH_POPUP_TYPE_AUTO: Int = 2
    const val PATCH_POPUP_TYPE_FORCED: Int = 3
    // 슬립모드 펌업
    const val PATCH_POPUP_TYPE_SLEEP: Int = 4
    // 매뉴얼 팝업
    const val PATCH_POPUP_TYPE_MANUAL: Int = 5
    // 펌업진행시 서버에러가 나는 펌업
    const val PATCH_POPUP_TYPE_SERVER_ERROR: Int = 6
    // 펌업중지 알림창
    const val PATCH_POPUP_TYPE_STOP: Int = 7
    const val PATCH_POPUP_TYPE_AUTO_SLEEP: Int = 8

    // 펌업이 진행되여 재부팅후 화면
    const val POPUP_TYPE_UPGRADE_COMPLETE_AND_REBOOT: Int = 1
    // 펌업진행 완료후 화면
    const val POPUP_TYPE_DOWNLOAD_COMPLETE_AND_REBOOT: Int = 2
    const val POPUP_TYPE_UPGRADE_COMPLETE: Int = 3
    // 펌업이 필요없는 화면
    const val POPUP_TYPE_NEED_NOT_UPGRADE: Int = 4
    // 펌업진행 완료후 자동으로 츨꺼지는 화면
    const val POPUP_TYPE_UPGRADE_COMPLETE_AND_SLEEP: Int = 5
    const val POPUP_TYPE_UPGRADE_COMPLETE_AND_REBOOT_AND_SLEEP: Int = 6
    // 펌업진행 완료된 상태이나 재부팅안진행
    const val POPUP_TYPE_UPGRADE_COMPLETE_AND_RUNNABLE: Int = 7
    // 펌업실패후 실패알림창 현시
    const val POPUP_TYPE_UPGRADE_FAIL: Int = 8
    // 미등록 단말 알림창 현시
    const val POPUP_TYPE_NOT_REGISTERED_DEVICE: Int = 9

    // 일반적인 펌업
    const val PATCH_BUTTON_POPUP_PATCH_TYPE_FULL: Int = 0
    // 부분형 펌업
    const val PATCH_BUTTON_POPUP_PATCH_TYPE_PARTIAL: Int = 1

    const val COMPLETE_PATCH_SLEEP_MODE: String = "SLEEP_MODE"
    /**
     * Key names for extras that carry the popup and patch type; sender and receiver must use the
     * same strings.
     */
    const val PATCH_POPUP_TYPE: String = "Patch_Popup_Type"
    const val PATCH_TYPE: String = "Patch_Type"

    const val SOS_LOG_TYPE: String = "Patch"

    /**
     * In milliseconds: 1000 * 2 = 2000.
     */
    const val TIME_DELAY_REFRESH_FW_VERSION: Int = 1000 * 2 // 2 sec
}
