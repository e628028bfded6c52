package com.evtavik.google.tv.server.pns;

/**
 * Information for popup which contains image info, popup style info, and so on.
 *
 */
public class PopupInfo {

    /**
     * The domain of popup. (VOD/BC/AD etc)<br></br>
     * VOD/BC/AD 등의 팝업 도메인 식별 정보
     */
    public String m_oServiceTypeString;

    /**
     * Shared shape for "poster_info"; m_oLocationType tells whether m_oLocationString is a local
     * code or a URL.
     */
    public static class PosterInfo {

        /**
         * Poster info (image code (local) or URL).<br></br>
         * 포스터 정보 (이미지코드(local) 또는 URL)
         */
        public String m_oLocationString;
        /**
         * The location type of poster (local OR URL).<br></br>
         * 포스터 로케이션 유형 정보(local 또는 URL).
         */
        public PNSEnum.LocationType m_oLocationType;
    }

    /**
     * Poster info of current popup.
     *
     * @see PosterInfo
     */
    public PosterInfo m_oPosterInfo;

    public static class ImageInfo {

        /**
         * URL path (URL address) for image<br></br>
         * 이미지의 URL PATH (URL 주소)
         */
        public String m_oLocationString;

        /**
         * image width(pixel base)<br></br>
         * image Height(pixel base)<br></br>
         * 이미지의 가로 크기(pixel 기반)<br></br>
         * 이미지의 세로 크기(pixel 기반)
         */
        public Integer m_oWidthInteger;
        /**
         * Width and height are null when the server omits them or when NullSafe.getInteger returns
         * null.
         */
        public Integer m_oHeightInteger;
    }

    /**
     * Image Info of current popup<br></br>
     * 이미지 정보
     *
     * @see ImageInfo
     */
    public ImageInfo m_oImageInfo;

    public static class LinkInfo {

        /**
         * Link type information of background image<br></br>
         * 배경화면 링크 유형 정보
         */
        public String m_oLinkTypeString;

        /**
         * Link name of background image<br></br>
         * 배경화면 링크명
         *
         */
        public String m_oLinkNameString;

        /**
         * Link calling type of background image<br></br>
         * 배경화면 링크 호출 타입
         */
        public String m_oCallTypeString;

        /**
         * Link information of background image (URL or package name)<br></br>
         * 배경화면 링크 정보(URL또는 패키지명)
         */
        public String m_oCallUrlString;
    }

    /**
     * Link info of background image<br></br>
     * 링크 정보
     *
     * @see LinkInfo
     */
    public LinkInfo m_oLinkInfo;

    /**
     * Content style of popup<br></br>
     * 콘텐츠 스타일
     */
    public PNSEnum.ContentStyle m_oContentStyle;
    /**
     * Popup ID for possible to interact.<br></br>
     * 사업자 측에서 유일하게 식별 가능한 Popup ID
     */
    public String m_oPopupIdString;
    /**
     * Popup Title to display<br></br>
     * 화면에 표시될 팝업 타이틀
     */
    public String m_oTitleString;
    /**
     * Popup Description to display<br></br>
     * 화면에 표시될 팝업 설명
     */
    public String m_oDescriptionString;
    /**
     * Filled from the optional "service_id" field; m_oVASIdString comes from "vass_id" and
     * m_oLogUrlString from "log_url".
     */
    public String m_oVASTitleString;
    public String m_oVASIdString;
    public String m_oLogUrlString;

    /**
     * Built from the "p_style" object; its Integer and Boolean fields can be null when the server
     * omits the optional keys.
     */
    public static class PopupStyle {

        /**
         * Icon mode of P icon.<br></br>
         * 아이콘 모드 정보(Trigger=1, PUSH=2)
         */
        public PNSEnum.IconMode m_oIconMode;

        /**
         * The expiration time(millisecond) of a pop-call.<br></br>
         * 콜아웃 팝업 등의 만료 시간(millisecond)
         */
        public Integer m_oTimeOutInMillisecondsInteger;

        /**
         * Blink cycle of P icon<br></br>
         * 아이콘 깜빡임 주기 (millisecond)
         */
        public Integer m_oBlinkTimeInMillisecondsInteger;

        /**
         * <ul>
         * <li>DOWNLOAD</li>
         * <li>Yes, Shortcut Registration option: (do not use)</li>
         * </ul>
         *
         * <ul>
         * <li>SYNOPSIS</li>
         * <li>No, Synopsis provision option</li>
         * </ul>
         *
         */
        public PNSEnum.ShortcutOption m_oShortcutOption;

        /**
         * The icon types to display.<br></br>
         * 화면에 표시될 아이콘 유형 정보 <br></br>
         * - 기본흰색 : 1<br></br>
         * - 투명 : 11<br></br>
         * - 리모컨 A버튼을 통한 투명아이콘 호출 : 21<br></br>
         * - 리모컨 A버튼을 통한 투명아이콘 호출(클로즈) : 22
         */
        public PNSEnum.IconType m_oIconType;

        /**
         * Indicate whether the icon is closable or not.<br></br>
         * 아이콘 닫기 가능 여부 (Y,N)
         */
        public Boolean m_oIsClosableBoolean;

        /**
         * Indicate whether the popup call is suspended or not.<br></br>
         * 콜아웃 팝업 정지 기능(Y, N)
         */
        public Boolean m_oIsPausableBoolean;

    }

    /**
     * Style info of current popup.
     *
     * @see PopupStyle
     */
    public PopupStyle m_oPopupStyle;

}
