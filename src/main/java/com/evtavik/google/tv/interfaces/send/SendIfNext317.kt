package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

/**
 * 명령어 : 317 (SEND_KEY_EVENT)
 * 기    능 : 방향키 포커싱의 키값을 ‘vod 정책 > 컨텐츠 목록 페이지(2depth) 우측 개별 컨텐츠 썸네일 클릭 시 / focus SRT를 재생’하기 위해 받는다.
 * 요 청 : Open APP → Open TV (Native)
 * 데 이 터 : JSONObject object = new JSONObject();
 * object.put("keyCode", keyCode);
 * object.put("keyAction", keyAction);
 * PackageBuilder pkg = new PackageBuilder(mNum, 317, CONTENTS, JSON, object);
 * 1) keyCode
 * 2) keyAction
 */
class SendIfNext317(private val keyCode: Int, private val keyAction: Int) : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.SEND_KEY_EVENT.value,
    InterfaceFormat.CONTENTS.NONE.value
) {
    /**
     * Key code and action go out as raw ints, with no mapping or range check. The receiver must
     * read them in the same numbering the sender used.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        `object`.put("keyCode", keyCode)
        `object`.put("keyAction", keyAction)
        setDATA(`object`)
    }
}
