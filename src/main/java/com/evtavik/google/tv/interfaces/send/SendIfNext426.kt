package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.player.PlayerManager

import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어  : 426 (CHANGE_PLAY_INFO)
 * 기     능 : 현재 재생되고 있는 vod 정보 갱신을 위해 전달하기 위함
 * 요     청 : Open TV(Native) → TV-App
 * sendChangePlayInfo(){
 * // 1.mediaContents 정보 설정
 * // 경우.1 buy vod web page 재생 정보 갱신 경우
 * String contentId = EpisodeItem item.getContentsId();
 * TyzenPlayType playTypeType = TyzenPlayType.SVOD_BUY;
 * // 경우.2 구독료 vod web page or iptv web page 재생 정보 갱신 경우
 * String contentId = RealData[조회한 콘텐츠 리스트 중에서 현재 재생 중인 콘텐츠 index 정보][VID_INDEX];
 * TyzenPlayType playTypeType = TyzenPlayType.CNTV_VASS
 * // 2.send Handler 생성 (EventType and CommandType & contentType)
 * sendHandler = new SendJSONEvent.PackageBuilder(mNum, 426,
 * AppInterfaceFormat.CONTENTS.NONE, AppInterfaceFormat.TYPE.RESPONSE);
 * // 3.make data EventItem To JSONArrary
 * // [ 주의 ] “playType”은 OIPF 스펙으로 szContentType값이 vod 일 경우 “VC” 값이 나온다. Open APP →TV에
상세페이지 정보 요청시 필요하다. Mediasite 객체의 IGetCurrentTransportInfoOutEvent.szContentType 을 설정하자.
 * JSONObject eventItem = new JSONObject();
 * eventItem.put("playType", mediaInfo.getCurrentContentType());
 * eventItem.put("mediaInfo", mediaInfo);
 * // [ 주의 ] contentId는 OIPF 스펙으로 MediaForIPTVLive의 id 이다. Open APP →TV상세페이지 정보
요청시 필요하다.
 * eventItem.put("contentId", mediaInfo.getMediaID());
 * // [ 주의 ] vodPlayType 는 TyzenObservable.m_SpManager.curVodPlayType 값이다.
 * eventItem.put("vodPlayType", mSingleton.curVodPlayType.getValue);
 * // 4.send data make to inner handler
 * sendHandler.addEventData(JSON, eventItem);
 * }
 * NOTE:
 * 1. 구독료 VOD AIPS 또는 IPTV VOD AIPS에서 VOD Web App(사용자가 VOD를 보고 있는 화면)이 호
출되어 있는 경우 또는 구독료 VOD 플레이어에서 콘텐츠를 재생 중일때만 이 정보를 보내준다.
 * 2. Open TV(Native)에서는 IGetCurrentTransportInfoOutEvent 관련 데이터는 parsing 할 수 있으나
데이터를 조회할 수 없다.
 */
class SendIfNext426(
    private val mediaType: PlayerManager.MediaType?,
    private val contendId: String?,
    private val vodPlayType: PlayType?,
    private val isKidsContents: Boolean,
    private val currentPlayTime: Int,
    private val totalPlayTime: Int
) : SendCommon(
    InterfaceFormat.TYPE.NOTIFY.value,
    InterfaceFormat.COMMAND.CHANGE_PLAY_INFO.value,
    InterfaceFormat.CONTENTS.NONE.value
) {

    /**
     * playType is the MediaType enum name, while vodPlayType is PlayType.value, not its name.
     * These two fields use different encodings.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        try {
            `object`.put("playType", mediaType?.name ?: "")
            `object`.put("contentId", contendId ?: "")
            val vodPlayTypeString = vodPlayType?.value ?: ""
            `object`.put("vodPlayType", vodPlayTypeString)
            // The Boolean is sent as "Y" or "N", not as a JSON boolean.
            `object`.put("isKidsContents", if (isKidsContents) "Y" else "N")
            // -1 means the time is unknown and the field is left out
            if (currentPlayTime != -1) {
                `object`.put("currentPlayTime", currentPlayTime)
            }
            // For example, totalPlayTime = -1 leaves out "totalPlayTime" while "currentPlayTime"
            // can still be sent.
            if (totalPlayTime != -1) {
                `object`.put("totalPlayTime", totalPlayTime)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(`object`)
    }
}
