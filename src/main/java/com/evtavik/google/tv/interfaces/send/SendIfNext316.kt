package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

/**
 * 명령어  : 316 (SEND_NATIVE_STATE)
 * 기     능 : Open TV (Native)에서 아래와 같은 이벤트 발생 시 현재 상태를 TV-Video로 전달하기 위해 사용.
 * Open APP에서 해당 이벤트에 따라 다르게 동작
 * 요     청 : Open APP → Open TV (Native)
 * CHECK_AGE : Open TV(Native)에서 Check age popup이 보여질 때
 * DOCK : Open TV(Native)에서 dock이 올라 올 때 (상단 menu bar)
 * HIDE : Open TV(Native)에서 dock menu에 입력을 주지 않는 시간 동안(10초)/Go to TV 선택시 hide 되었을 때
 * //Check age popup이 보여질 때 혹은 dock이 보여지고, 입력이 없어(10초금 동안) dock이 hide되었을 때 사용한다.
 * 데 이 터 : new PackageBuilder(NUM, 316, CONTENTS, key, value);
 * key
 * 1) CHECK_AGE : Check Age popup이 보여졌을 때 key값
 * 2) DOCK : Dock이 올라 왔을 때 key값
 * 3) VCS
 * - FOCUS_VCS : Open APP의념어 요청 key값
 * - UNFOCUS_VCS : Launcher, Recommend, SignagePlay(3POP 등 시그니지 콘텐츠 재생 시) 외에서 발생시 이 key값이 send 됨.
 * (필터조건 설정O)
 * - 필터 : "Recommend”, “Launcher”, “SignagePlay”
 * - UIPlayer 에서 받는 FocusVCS(OamUIPlayer)의 값이 Recommend, Launcher, SignagePlay(3POP)가
 * 아닌 경우 focusVCS가 발생된 것이므로 UNFOCUS_VCS key값으로 발송
 * value
 * 1) CHECK_AGE : show, hide
 * 2) DOCK : show, hide
 * 3) VCS : True, False (RECOMMEND, LAUNCHER, SignagePlay 등에서 unfocus 되었을 경우의 value는 “False”)
 */
class SendIfNext316(private val key: String?, private val value: String?) : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.SEND_NATIVE_STATE.value,
    InterfaceFormat.CONTENTS.NONE.value
) {

    /**
     * Wire key names the receiver matches on exactly. FOCUS_VCS pairs with "True" and UNFOCUS_VCS
     * with "False".
     */
    object Key {
        const val CHECK_AGE = "CHECK_AGE" // value: show, hide
        const val DOCK = "DOCK" // value: show, hide
        const val FOCUS_VCS = "FOCUS_VCS" // value: True
        const val UNFOCUS_VCS = "UNFOCUS_VCS" // value: False
    }

    /**
     * Only the lowercase "hide" value has a constant here. Callers pass "show", "True" and "False"
     * as literals.
     */
    object Value {
        const val HIDE = "hide"
    }

    /**
     * Nulls become empty strings, so the payload always carries both "key" and "value" fields,
     * even when the caller passes null.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        `object`.put("key", key ?: "")
        `object`.put("value", value ?: "")
        setDATA(`object`)
    }
}
