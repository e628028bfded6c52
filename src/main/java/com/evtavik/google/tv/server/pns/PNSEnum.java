package com.evtavik.google.tv.server.pns;

import com.evtavik.google.tv.server.s_etc.CodeEnumMap;
import com.evtavik.google.tv.server.s_etc.CodedEnum;

/**
 * Server codes are strings, so each enum here keeps its wire string and registers itself in a
 * CodeEnumMap for reverse lookup when parsing.
 */
public class PNSEnum {

    /**
     * Call type<br></br>
     * 콜 타입 <br></br>
     * Browser Call Type:2<br></br>
     * 웹브라우저 호출 유형 : 2<br></br>
     * Detail Notice Type:5<br></br>
     * 공지사항 상세호출 유형 : 5<br></br>
     * Channel Shortcut Call Type:6<br></br>
     * 채널숏컷 호출 유형 : 6
     *
     */
    public static enum CallType implements CodedEnum {

        /**
         * Codes need not be contiguous; only the listed strings map to constants.
         */
        BROWSER("2"),
        NOTICE_DETAIL("5"),
        CHANNEL_SHORTCUT("6");

        private final String m_oCodeString;

        CallType(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        /**
         * Filled by the static block below, which runs after every constant exists; the codes must
         * stay unique or one entry overwrites another in the map.
         */
        static public final CodeEnumMap<CallType> m_oCodeEnumMap =
                new CodeEnumMap<CallType>();

        static {
            // Registers each constant under its own code so that m_oCodeEnumMap.find turns a
            // server string back into the enum.
            for (CallType e : CallType.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }

    }

    /**
     * Notice type<br></br>
     * 공지사항 유형<br></br>
     * Normal:1<br></br>
     * VOD:2<br></br>
     * AD:3<br></br>
     * 일반 : 1<br></br>
     * VOD : 2<br></br>
     * 광고 : 3<br></br>
     *
     */
    public static enum NoticeType implements CodedEnum {

        /**
         * Code strings must match the "n_type" values the server sends, since Parser looks them up
         * by exact string.
         */
        NORMAL("1"),
        VOD("2"),
        AD("3");

        private final String m_oCodeString;

        NoticeType(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<NoticeType> m_oCodeEnumMap = new CodeEnumMap<NoticeType>();

        static {
            for (NoticeType e : NoticeType.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }

    }

    /**
     * Local or URL location type of image<br></br>
     * 이미지 위치 유형: local or url<br></br>
     * Local:0<br></br>
     * URL:1<br></br>
     *
     */
    public static enum LocationType implements CodedEnum {

        /**
         * Read from the "i_type" field of poster info.
         */
        LOCAL("0"),
        URL("1");

        private final String m_oCodeString;

        LocationType(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<LocationType> m_oCodeEnumMap =
                new CodeEnumMap<LocationType>();

        static {
            for (LocationType e : LocationType.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }

    }

    /**
     * Icon type <br></br>
     * 아이콘 유형 정보<br></br>
     * Basic:1<br></br>
     * Transparent:11<br></br>
     * Transparent icon that is called by "A" key of remote controller:21<br></br>
     * 리모콘 A키로 호출되는 투명 아이콘:21<br></br>
     * Closeable Transparent icon that is called by "A" key of remote controller:22<br></br>
     * 리모콘 A키로 호출되는 닫기 투명 아이콘:22<br></br>
     *
     */
    public static enum IconType implements CodedEnum {

        /**
         * Codes jump from "1" to "11" and "21", so new values cannot be derived from ordinal
         * positions.
         */
        BASIC("1"),
        TRANSPARENT("11"),
        REMOTE("21"),
        REMOTE_CLOSEABLE("22");

        private final String m_oCodeString;

        IconType(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<IconType> m_oCodeEnumMap = new CodeEnumMap<IconType>();

        static {
            for (IconType e : IconType.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }

    }

    /**
     * <ul>
     * <li>Yes, Shortcut Registration option (Not Use)</li>
     * <li>0</li>
     * </ul>
     *
     * <ul>
     * <li>No, Synopsis provision option</li>
     * <li>1</li>
     * </ul>
     *
     */
    public static enum ShortcutOption implements CodedEnum {

        /**
         * Yes, Shortcut Registration option
         */
        DOWNLOAD("0"),

        /**
         * No, Synopsis provision option
         */
        SYNOPSIS("1");

        private final String m_oCodeString;

        ShortcutOption(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<ShortcutOption> m_oCodeEnumMap = new CodeEnumMap<ShortcutOption>();

        static {
            for (ShortcutOption e : ShortcutOption.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }
    }

    /**
     * <ul>
     * <li>Generate icon check signal periodically</li>
     * <li>1</li>
     * </ul>
     *
     * <ul>
     * <li>Pushed by the PNS icon check information</li>
     * <li>2</li>
     * </ul>
     *
     */
    public static enum IconMode implements CodedEnum {

        /**
         * Trigger signal for checking the current state of icon of PNS is
         * generated via timer.<br></br>
         * 일정주기의 타이머를 이용하여 아이콘 상태 확인을 위한 트리거가 발생된다.
         */
        TRIGGER("1"),

        /**
         * P icon of PNS is either shown or hidden in case the PopupInfo is
         * pushed.<br></br>
         * 아이콘 정보가 PUSH되면 아이콘을 출력/제거 한다.
         */
        PUSH("2");

        private final String m_oCodeString;

        IconMode(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<IconMode> m_oCodeEnumMap = new CodeEnumMap<IconMode>();

        static {
            for (IconMode e : IconMode.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }
    }

    /**
     * Content style<br></br>
     * 콘텐츠 스타일<br></br>
     * ShortCut / 바로가기:0<br></br>
     * Message(Text) / 메시지(텍스트):1<br></br>
     * Text-Image / 텍스트-이미지:2<br></br>
     * Video / 영상:3<br></br>
     * Image(Full) / 이미지(전체화면):4 <br></br>
     *
     */
    public static enum ContentStyle implements CodedEnum {

        /**
         * Read from the "c_style" field of popup and notice detail responses.
         */
        SHORTCUT("0"),
        TEXT("1"),
        TEXT_IMAGE("2"),
        VIDEO("3"),
        IMAGE("4");

        private final String m_oCodeString;

        ContentStyle(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<ContentStyle> m_oCodeEnumMap = new CodeEnumMap<ContentStyle>();

        static {
            for (ContentStyle e : ContentStyle.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }

    }

    /**
     * <ul>
     * <li>Home state<br></br>
     * 홈 상태</li>
     * <li>0</li>
     * </ul>
     *
     * <ul>
     * <li>Playing Contents<br></br>
     * 콘텐츠 재생 상태</li>
     * <li>1</li>
     * </ul>
     *
     * <ul>
     * <li>Showing Advertisement<br></br>
     * 광고 재생 상태</li>
     * <li>2</li>
     * </ul>
     *
     * <ul>
     * <li>Showing IPTV screen<br></br>
     * IPTV 재생 상태</li>
     * <li>3</li>
     * </ul>
     *
     * <ul>
     * <li>Showing Broadcasting screen<br></br>
     * 방송 재생 상태</li>
     * <li>4</li>
     * </ul>
     *
     */
    public static enum CurrentState implements CodedEnum {

        /**
         * Home state
         */
        HOME("0"),

        /**
         * Playing Contents
         */
        PLAYING_CONTENTS("1"),

        /**
         * Showing Advertisement
         */
        SHOWING_AD("2"),

        /**
         * Showing IPTV screen
         */
        SHOW_IPTV("3"),

        /**
         * Showing Broadcasting screen
         */
        SHOW_BROADCASTING("4");

        /**
         * Same pattern as the other enums here: a wire code, and a map from code back to constant
         * filled in a static block.
         */
        private final String m_oCodeString;

        CurrentState(String codeString) {
            m_oCodeString = codeString;
        }

        @Override
        public String getCode() {
            return m_oCodeString;
        }

        static public final CodeEnumMap<CurrentState> m_oCodeEnumMap = new CodeEnumMap<CurrentState>();

        static {
            for (CurrentState e : CurrentState.values()) {
                m_oCodeEnumMap.put(e, e.getCode());
            }
        }
    }

}
