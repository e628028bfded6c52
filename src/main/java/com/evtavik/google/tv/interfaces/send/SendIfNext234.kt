package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * getFamilyInfo API
 */
class SendIfNext234(private val result: Boolean, private val familyUserInfo : ResponseSRPS_007? ) : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_FAMILY_INFO.value, InterfaceFormat.CONTENTS.NONE.value) {


    /**
     * Builds the getFamilyInfo payload. "result" is "Y"/"N". myStbList and targetStbList are
     * always present and stay empty when familyUserInfo is null. snr_home_yn and single_signup_yn
     * appear only when familyUserInfo is non-null.
     */
    override fun settingDATA() {

        val jsonObj = JSONObject()

        try{
            jsonObj.put("result", (if(result) "Y" else "N"))

            val jsonArrayMy = JSONArray()
            val jsonArrayTarget = JSONArray()

            familyUserInfo?.also {
                // 내가 가족 등록한 TV
                if( it.stb_info != null && it.stb_info.size > 0) {
                    it.stb_info.iterator().forEach { item ->
                        val inSubObj = JSONObject()
                        val inObj = JSONObject()
                        inObj.put("recvStbId", item.recv_stb_id)            // 받는 STB ID
                        inObj.put("recvMacAddress", item.recv_mac_addr)     // 받는 TV Mac Address
                        inObj.put("sendNickName", item.send_nick_nm)        // 보낸 닉네임
                        inObj.put("recvNickName", item.recv_nick_nm)        // 받은 닉네임
                        inObj.put("mmsAgreeYn", item.mms_agree_yn)          // 자녀영상 MMS 알림 수신 동의 여부(마스터에게만 존재)
                        inObj.put("sendSnrGiftYn", item.send_snr_gft_yn)    // 마스터 패밀리 등록여부(보낸 패밀리)
                        inObj.put("sendGftHstYn", item.send_gft_hst_yn)     // 구성원 선물 수신 여부(보낸 패밀리)
                        inObj.put("recvSnrGiftYn", item.recv_snr_gft_yn)    // 마스터 패밀리 등록여부(받은 패밀리)
                        inObj.put("recvGftHstYn", item.recv_gft_hst_yn)     // 구성원 선물 수신 여부(받은 패밀리)
                        inSubObj.put("stbInfo", inObj)
                        jsonArrayMy.put(inSubObj)
                    }
                }

                // 나를 가족 등록한 TV
                if( it.tgt_stb_info != null && it.tgt_stb_info.size > 0) {
                    it.tgt_stb_info.iterator().forEach { item ->
                        val inSubObj = JSONObject()
                        val inObj = JSONObject()
                        inObj.put("sendStbId", item.send_stb_id)            // 보낸 STB ID
                        inObj.put("sendMacAddress", item.send_mac_addr)     // 보낸 TV Mac Address
                        inObj.put("sendNickName", item.send_nick_nm)        // 보낸 닉네임
                        inObj.put("recvNickName", item.recv_nick_nm)        // 받은 닉네임
                        inObj.put("sendSnrGiftYn", item.send_snr_gft_yn)    // 마스터 패밀리 등록여부(보낸 패밀리)
                        inObj.put("sendGftHstYn", item.send_gft_hst_yn)     // 구성원 선물 수신 여부(보낸 패밀리)
                        inObj.put("recvSnrGiftYn", item.recv_snr_gft_yn)    // 마스터 패밀리 등록여부(받은 패밀리)
                        inObj.put("recvGftHstYn", item.recv_gft_hst_yn)     // 구성원 선물 수신 여부(받은 패밀리)
                        inSubObj.put("stbInfo", inObj)
                        jsonArrayTarget.put(inSubObj)
                    }
                }

                jsonObj.put("snr_home_yn", it.snr_home_yn)
                jsonObj.put("single_signup_yn", it.single_signup_yn)
            }

            // These two arrays are added after the optional block so that both keys exist even
            // without family info.
            jsonObj.put("myStbList", jsonArrayMy)
            jsonObj.put("targetStbList", jsonArrayTarget)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        setDATA(jsonObj)
    }
}
