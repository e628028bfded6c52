/*
 * Converts decoded PNS server responses into the package's plain data holders: one PopupInfo for a
 * popup, a LinkedList of NoticeInfo for the recent notice list, and one NoticeDetailInfo for a
 * single notice. Each method first copies the top-level fields, then builds each nested holder
 * (style, image, poster, link) only when its JSON sub-object is non-null, leaving that holder
 * field null otherwise. Coded strings become PNSEnum constants through each enum's static code
 * map, and numeric or Y/N text goes through NullSafe helpers. The methods keep no state, so they
 * can be called in any order.
 */
package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.s_etc.bsonparser.BsonParserException;
import com.evtavik.google.tv.server.s_etc.bsonparser.JsonParser;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafe;
import com.evtavik.google.tv.server.s_etc.nullsafe.NullSafeException;

import java.util.LinkedList;

import org.bson.types.BasicBSONList;
import org.json.JSONObject;

/**
 * All members are static and hold no state, so callers use the methods without creating an
 * instance.
 */
class Parser {

    /**
     * Extract popup info from JSON type response data<br></br>
     * JSON 타입의 Response message 에서 팝업 정보를 추출한다.
     *
     * @param oJsonObject
     *            JSON type response data<br></br>
     *            JSON 타입의 Response message
     * @return PopupInfo extracted from JSON type response data<br></br>
     *         JSON 타입의 Response message 에서 추출된 팝업 정보
     * @throws NullSafeException
     *             If it takes NULL value.<br></br>
     *             NULL한 값을 다루려고 했을 경우.
     * @throws BsonParserException
     *             Json parsing error occurred.<br></br>
     *             Json 파싱 에러가 발생했을 경우.
     */
    protected static PopupInfo parsePopupInfo(JSONObject oJsonObject) throws BsonParserException,
            NullSafeException {

        // A new holder has every field null; fields that no assignment below reaches, such as a
        // nested holder whose sub-object is absent, stay null for the caller.
        PopupInfo oInfo = new PopupInfo();
        oInfo.m_oServiceTypeString = JsonParser.getMandatory(oJsonObject, "s_type", String.class);
        // The style arrives as a code string that is looked up in ContentStyle's code map; for
        // example "3" resolves to VIDEO and "0" to SHORTCUT.
        oInfo.m_oContentStyle = PNSEnum.ContentStyle.m_oCodeEnumMap.find(JsonParser.getMandatory(
                oJsonObject, "c_style", String.class));
        oInfo.m_oPopupIdString = JsonParser.getMandatory(oJsonObject, "id", String.class);
        oInfo.m_oTitleString = JsonParser.getMandatory(oJsonObject, "title", String.class);
        // Unlike the notice detail parser, the description is read as optional here.
        oInfo.m_oDescriptionString = JsonParser.getOptional(oJsonObject, "desc", String.class);
        oInfo.m_oVASTitleString = JsonParser.getOptional(oJsonObject, "service_id", String.class);
        oInfo.m_oVASIdString = JsonParser.getOptional(oJsonObject, "vass_id", String.class);
        oInfo.m_oLogUrlString = JsonParser.getOptional(oJsonObject, "log_url", String.class);

        // Although read with getMandatory, the result is still null-checked, so m_oPopupStyle is
        // set only when p_style yields a non-null object.
        JSONObject oJsonStyle = JsonParser.getMandatory(oJsonObject, "p_style", JSONObject.class);
        if (oJsonStyle != null) {
            final PopupInfo.PopupStyle oPopupStyle = new PopupInfo.PopupStyle();
            // The icon code selects how the P icon is driven: "1" maps to TRIGGER and "2" to PUSH.
            oPopupStyle.m_oIconMode = PNSEnum.IconMode.m_oCodeEnumMap.find(JsonParser
                    .getMandatory(oJsonStyle, "icon", String.class));
            // Timeout and blink time are sent as strings and turned into Integer milliseconds by
            // NullSafe.getInteger, so "5000" becomes 5000.
            oPopupStyle.m_oTimeOutInMillisecondsInteger = NullSafe
                    .getInteger(JsonParser.getMandatory(oJsonStyle, "timeout", String.class));
            oPopupStyle.m_oBlinkTimeInMillisecondsInteger = NullSafe.getInteger(JsonParser
                    .getMandatory(oJsonStyle, "blinktime", String.class));
            // The direct code "0" maps to DOWNLOAD and "1" to SYNOPSIS.
            oPopupStyle.m_oShortcutOption = PNSEnum.ShortcutOption.m_oCodeEnumMap
                    .find(JsonParser.getMandatory(oJsonStyle, "direct", String.class));
            // Optional icon_type codes "1", "11", "21" and "22" map to BASIC, TRANSPARENT, REMOTE
            // and REMOTE_CLOSEABLE.
            oPopupStyle.m_oIconType = PNSEnum.IconType.m_oCodeEnumMap.find(JsonParser.getOptional(
                    oJsonStyle, "icon_type", String.class));

            // The closeable and pausable flags are optional Y/N strings converted to Boolean by
            // NullSafe.getBoolean_yn.
            oPopupStyle.m_oIsClosableBoolean =
                    NullSafe.getBoolean_yn(JsonParser.getOptional(oJsonStyle, "closeable_yn",
                            String.class));
            oPopupStyle.m_oIsPausableBoolean =
                    NullSafe.getBoolean_yn(JsonParser
                            .getOptional(oJsonStyle, "pausable_yn", String.class));

            oInfo.m_oPopupStyle = oPopupStyle;
        }

        // Image info is optional; when present, its width and height strings become Integer pixel
        // sizes the same way as the style timings.
        JSONObject oJsonImageInfo =
                JsonParser.getOptional(oJsonObject, "i_img_info", JSONObject.class);
        if (oJsonImageInfo != null) {
            final PopupInfo.ImageInfo oImageInfo = new PopupInfo.ImageInfo();
            oImageInfo.m_oLocationString =
                    JsonParser.getOptional(oJsonImageInfo, "i_img", String.class);
            oImageInfo.m_oWidthInteger =
                    NullSafe.getInteger(JsonParser.getOptional(oJsonImageInfo, "i_img_width",
                            String.class));
            oImageInfo.m_oHeightInteger =
                    NullSafe.getInteger(JsonParser.getOptional(oJsonImageInfo, "i_img_height",
                            String.class));

            oInfo.m_oImageInfo = oImageInfo;
        }

        JSONObject oJsonPosterInfo =
                JsonParser.getOptional(oJsonObject, "poster_info", JSONObject.class);
        if (oJsonPosterInfo != null) {
            final PopupInfo.PosterInfo oPosterInfo = new PopupInfo.PosterInfo();
            oPosterInfo.m_oLocationString =
                    JsonParser.getOptional(oJsonPosterInfo, "poster", String.class);
            // An i_type of "0" maps to LOCAL, so m_oLocationString holds a local image code; "1"
            // maps to URL, so it holds an address.
            oPosterInfo.m_oLocationType =
                    PNSEnum.LocationType.m_oCodeEnumMap.find(JsonParser.getOptional(
                            oJsonPosterInfo, "i_type", String.class));
            oInfo.m_oPosterInfo = oPosterInfo;
        }

        // All link fields are kept as raw strings; call_type is not mapped to PNSEnum.CallType
        // here, unlike in the notice list.
        JSONObject oJsonLinkInfo =
                JsonParser.getOptional(oJsonObject, "link_info", JSONObject.class);
        if (oJsonLinkInfo != null) {
            final PopupInfo.LinkInfo linkInfo = new PopupInfo.LinkInfo();
            linkInfo.m_oLinkTypeString =
                    JsonParser.getOptional(oJsonLinkInfo, "link_type", String.class);
            linkInfo.m_oLinkNameString =
                    JsonParser.getOptional(oJsonLinkInfo, "link_name", String.class);
            linkInfo.m_oCallTypeString =
                    JsonParser.getOptional(oJsonLinkInfo, "call_type", String.class);
            linkInfo.m_oCallUrlString =
                    JsonParser.getOptional(oJsonLinkInfo, "call_url", String.class);
            oInfo.m_oLinkInfo = linkInfo;
        }

        return oInfo;
    }

    /**
     * Extract linked list of notice info from JSON type response data<br></br>
     * JSON 타입의 Response message 에서 최근 수신 공지사항 리스트 정보를 추출한다.
     *
     * @param oJsonArray
     *            JSON타입의 데이터<br></br>
     *            JSON type response data
     * @return List of Notice Info extracted from JSON type response data<br></br>
     *         JSON 타입의 Response message에서 추출된 최근 수신 정보
     * @throws BsonParserException
     *             Json parsing error occurred.<br></br>
     *             Json 파싱 에러가 발생했을 경우.
     */
    protected static LinkedList<NoticeInfo> parseNoticeInfoList(BasicBSONList oJsonArray)
            throws BsonParserException {

        // Notices are appended in array order, so an empty array gives an empty list, never null.
        LinkedList<NoticeInfo> oNoticeInfoList = new LinkedList<NoticeInfo>();
        for (int i = 0; i < oJsonArray.size(); i++) {

            // Each element is cast to JSONObject, so an element of any other type throws
            // ClassCastException and no list is returned.
            JSONObject oJsonNotice = (JSONObject) oJsonArray.get(i);
            NoticeInfo oInfo = new NoticeInfo();
            oInfo.m_oServiceTypeString = JsonParser.getMandatory(oJsonNotice, "s_type", String.class);
            // Notice type codes "1", "2" and "3" map to NORMAL, VOD and AD.
            oInfo.m_oNoticeType = PNSEnum.NoticeType.m_oCodeEnumMap.find(JsonParser.getMandatory(
                    oJsonNotice, "n_type", String.class));
            oInfo.m_oNoticeIdString = JsonParser.getMandatory(oJsonNotice, "id", String.class);
            oInfo.m_oTitleString = JsonParser.getMandatory(oJsonNotice, "title", String.class);
            oInfo.m_oRegisteringDateString = JsonParser.getMandatory(oJsonNotice, "date", String.class);
            oInfo.m_oCallUrlString = JsonParser.getMandatory(oJsonNotice, "call_url", String.class);
            // Call type codes "2", "5" and "6" map to BROWSER, NOTICE_DETAIL and CHANNEL_SHORTCUT;
            // for example "5" gives NOTICE_DETAIL.
            oInfo.m_oCallType = PNSEnum.CallType.m_oCodeEnumMap.find(JsonParser.getMandatory(
                    oJsonNotice, "call_type", String.class));

            // i_img_infos is an array rather than a single object, so a notice can carry several
            // images.
            BasicBSONList oJsonRealImageInfoList = JsonParser.getMandatory(oJsonNotice, "i_img_infos", BasicBSONList.class);

            if (oJsonRealImageInfoList != null) {

                LinkedList<NoticeInfo.ImageInfo> oImageInfoList = new LinkedList<NoticeInfo.ImageInfo>();
                for (int j = 0; j < oJsonRealImageInfoList.size(); j++) {
                    // Only the i_img location is copied from each entry, and entries are cast like
                    // the notices, so a non-object entry throws ClassCastException.
                    final JSONObject oJsonImageInfo = (JSONObject) oJsonRealImageInfoList.get(j);
                    final NoticeInfo.ImageInfo oImageInfo = new NoticeInfo.ImageInfo();
                    oImageInfo.m_oLocationString =
                            JsonParser.getOptional(oJsonImageInfo, "i_img", String.class);
                    oImageInfoList.add(oImageInfo);
                }
                // The image list is attached only when the array was non-null; an empty array
                // gives an empty list.
                oInfo.m_oImageInfoList = oImageInfoList;
            }

            // Poster handling matches the popup parser, except that poster_info is read with
            // getMandatory.
            final JSONObject oJsonPosterInfo =
                    JsonParser.getMandatory(oJsonNotice, "poster_info", JSONObject.class);
            if (oJsonPosterInfo != null) {
                final NoticeInfo.PosterInfo oPosterInfo = new NoticeInfo.PosterInfo();
                oPosterInfo.m_oLocationString =
                        JsonParser.getOptional(oJsonPosterInfo, "poster", String.class);
                oPosterInfo.m_oLocationType =
                        PNSEnum.LocationType.m_oCodeEnumMap.find(JsonParser.getOptional(
                                oJsonPosterInfo, "i_type", String.class));
                oInfo.m_oPosterInfo = oPosterInfo;
            }

            // Each notice is added only after all its fields and nested holders are filled.
            oNoticeInfoList.add(oInfo);
        }

        return oNoticeInfoList;
    }

    /**
     * Extract Notice detail info from JSON type response data<br></br>
     * 서버로 부터 받은 JSON 타입의 response message 에서 공지사항 상세 정보를 추출한다.
     *
     * @param oJsonObject
     *            JSON type response data<br></br>
     *            JSON 타입의 response message
     * @return NoticeDetailInfo extracted from JSON type response data<br></br>
     *         JSON 타입의 response message 에서 추출된 공지사항 상세 정보
     * @throws BsonParserException
     *             Json parsing error occurred.<br></br>
     *             Json 파싱 에러가 발생했을 경우.
     */
    protected static NoticeDetailInfo parseNoticeDetailInfo(JSONObject oJsonObject)
            throws BsonParserException {

        // The detail response carries a single notice object, so no list is built.
        NoticeDetailInfo oInfo = new NoticeDetailInfo();
        oInfo.m_oServiceTypeString = JsonParser.getMandatory(oJsonObject, "s_type", String.class);
        oInfo.m_oContentStyle = PNSEnum.ContentStyle.m_oCodeEnumMap.find(JsonParser.getMandatory(
                oJsonObject, "c_style", String.class));
        oInfo.m_oNoticeIdString = JsonParser.getMandatory(oJsonObject, "id", String.class);
        oInfo.m_oTitleString = JsonParser.getMandatory(oJsonObject, "title", String.class);
        oInfo.m_oRegisteringDateString = JsonParser.getMandatory(oJsonObject, "date", String.class);
        // Unlike the popup parser, desc is read with getMandatory here.
        oInfo.m_oDescriptionString = JsonParser.getMandatory(oJsonObject, "desc", String.class);

        // Extract poster information.
        JSONObject oJsonPosterInfo =
                JsonParser.getMandatory(oJsonObject, "poster_info", JSONObject.class);
        // The poster holder is built only for a non-null poster_info, with i_type "0" giving LOCAL
        // and "1" giving URL.
        if (oJsonPosterInfo != null) {
            final NoticeDetailInfo.PosterInfo oPosterInfo = new NoticeDetailInfo.PosterInfo();
            oPosterInfo.m_oLocationString =
                    JsonParser.getOptional(oJsonPosterInfo, "poster", String.class);
            oPosterInfo.m_oLocationType =
                    PNSEnum.LocationType.m_oCodeEnumMap.find(JsonParser.getOptional(
                            oJsonPosterInfo, "i_type", String.class));
            oInfo.m_oPosterInfo = oPosterInfo;
        }

        // Extract link information
        final JSONObject oJsonLinkInfo =
                JsonParser.getOptional(oJsonObject, "link_info", JSONObject.class);
        // Link info is optional; when absent, m_oLinkInfo stays null and the four link strings are
        // not read.
        if (oJsonLinkInfo != null) {
            final NoticeDetailInfo.LinkInfo oLinkInfo = new NoticeDetailInfo.LinkInfo();
            oLinkInfo.m_oLinkTypeString =
                    JsonParser.getOptional(oJsonLinkInfo, "link_type", String.class);
            oLinkInfo.m_oLinkNameString =
                    JsonParser.getOptional(oJsonLinkInfo, "link_name", String.class);
            oLinkInfo.m_oCallTypeString =
                    JsonParser.getOptional(oJsonLinkInfo, "call_type", String.class);
            oLinkInfo.m_oCallUrlString =
                    JsonParser.getOptional(oJsonLinkInfo, "call_url", String.class);
            oInfo.m_oLinkInfo = oLinkInfo;
        }

        // The same holder is returned with whatever optional parts were present in the response.
        return oInfo;
    }

}
