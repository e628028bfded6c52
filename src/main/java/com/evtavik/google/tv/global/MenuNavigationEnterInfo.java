package com.evtavik.google.tv.global;

/**
 * @className : MenuNavigationEnterInfo.java
 * @description : MenuNavigationEnterInfo(메뉴네비 호출시 필요한 파라미터)
 */
public class MenuNavigationEnterInfo  {
    /**
     * When non-null, processEvent handles the entry as a raw web log and ignores every other
     * field. When null, menuNavigation must be set or the event is dropped. Values are joined with
     * '^' and must not contain that character.
     */
    public String webLog         = null;

    /**
     *  페이지에 대한 정보
     */
    public MenuNaviManager.eMenuNavigation menuNavigation = null;

    /**
     * segment id
     */
    public String segmentId      = null;

    /**
     * track id
     */
    public String trackId        = null;

    /**
     * track location
     */
    public String trackLocation  = null;

    /**
     * 새 메뉴 코드
     */
    public String  menuCode      = null;

    /**
     * mid
     */
    public String  mid           = null;

    /**
     * cid
     */
    public String  cid           = null;

    /**
     * url
     */
    public String  url           = null;

    /**
     * value
     */
    public String  value         = null;

    /**
     * purchase id
     */
    public String  purchaseId     = null;

    /**
     * product id
     */
    public String  productId      = null;

    /**
     * search
     */
    public String  search         = null;

    /**
     * play cid
     */
    public String  playCid        = null;

    /**
     * 페이지에서 발생한(Notify) 정보.
     */
    public String  pageId         = null;

    /**
     * 페이지에서 발생한(Notify) 액션.
     */
    public String  actionId       = null;

    /**
     * 페이지에서 발생한(Notify) 바디.
     */
    public String  body           = null;
}
