/*
 * Holds the parameters for a request to enter a screen. It has a MenuType chosen from fixed string
 * codes and a set of public fields that callers fill in directly after construction. MenuType.get
 * turns a received code back into a constant, matching without regard to case and falling back to
 * NONE. The three source-only annotation types FromMenu, SearchOption and EndingSynopsisCallOption
 * group the string or int constants meant for the fromMenu, searchOption and
 * endingSynopsisCallOption fields. The constructor sets only menuType; every other field keeps its
 * Java default (null, false or 0) until assigned, and toString prints a subset of them.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.server.config.SSMEnumData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A mutable holder with no validation: any field, menuType included, may be null or left at its
 * default when the object is passed on.
 */
public class SendSTBV5IF301EnterInfo {

    /**
     * Each constant carries its wire code in value, and a code may differ from the constant's
     * name, so senders and parsers must use value, not name().
     */
    public enum MenuType
    {
        /**
         * NONE is the default and fallback result; get never tests its code "none", but an input
         * of "none" still ends up as NONE because nothing else matches.
         */
        NONE                        ("none")                    ,
        HOME                        ("home")                    ,
        ALL_MENU                    ("allMenu")                 ,
        SYNOPSIS                    ("synopsis")                ,
        SYNOPSIS_ENDING             ("synopsisEnding")          ,
        SYNOPSIS_NUGU               ("synopsisNugu")            ,
        SYNOPSIS_DIRECT             ("synopsisDirect")          ,
        SYNOPSIS_POSSESSION         ("synopsisPossession")      ,
        SYNOPSIS_PACKAGE            ("synopsisPackage")         ,
        SEARCH                      ("search")                  ,
        SEARCH_PERSON_DETAIL        ("searchPersonDetail")      ,
        LIVE_TV_SCHEDULE            ("liveTvSchedule")          ,
        EPG_GENRE                   ("epgGenre")                ,
        MOVIE                       ("movie")                   ,
        TV                          ("tv")                      ,
        KIDS_ZONE_HOME              ("kidsZoneHome")            ,
        KIDS_ZONE_CHANNEL_LIST      ("kidsZoneChannelList")     ,
        RECOVER                     ("recover")                 ,
        MY_BTV                      ("myBtv")                   ,
        FAVORITE_VOD_LIST           ("favoriteVodList")         ,
        ANIMATION_HOME              ("animationHome")           ,
        /**
         * Name and code differ here: MONTHLY_MENU is sent as "monthlyHome", so a lookup by the
         * string "monthlyMenu" gives NONE.
         */
        MONTHLY_MENU                ("monthlyHome")             , /* monthly product home */
        TV_APP_HOME                 ("tvAppHome")               ,
        COUPON                      ("coupon")                  ,
        POINT                       ("point")                   ,
        CASH                        ("cash")                    ,
        DEPTH_PAGE                  ("depthPage")               ,
        RECENT_VOD                  ("recentVod")               ,
        POSSESSION_VOD              ("possessionVod")           ,
        FAVORITE_CHANNEL_LIST       ("favoriteChannelList")     ,
        SYNOPSIS_GATEWAY            ("synopsisGateway")         ,
        SYNOPSIS_GATEWAY_PRODUCT    ("synopsisGatewayProduct")  ,
        SMART_NOTICE                ("smartNotice")             ,

        /**
         * DOCUMENTARY, GOLD_ZONE, EDUCATION, SENIOR, SENIOR_GIFT and FAMILY_ALBUM have codes that
         * start with a capital letter. This matters only where value is compared with case,
         * because get ignores case.
         */
        DOCUMENTARY                 ("Documentary")             ,
        GOLD_ZONE                   ("GoldZone")                ,
        EDUCATION                   ("Education")               ,
        SENIOR                      ("Senior")                  ,
        TV_APP_DETAIL               ("tvAppDetail")             ,
        SERIES                      ("series")                  ,
        SENIOR_GIFT                 ("SeniorGift")              ,
        FAMILY_ALBUM                ("FamilyAlbum")             ,
        TODAY_ANIMAL_FORTUNE        ("todayAnimalFortune")      ;

        /**
         * The string that goes on the wire for this menu, fixed per constant.
         */
        public final String value;

        MenuType(String valueParam)
        {
            this.value = valueParam;
        }

        /**
         * Compares strValue with each listed constant's value in turn using equalsIgnoreCase and
         * returns the first match. For example, "MOVIE" or "movie" gives MOVIE and "goldzone"
         * gives GOLD_ZONE. A null or unknown string makes every comparison false, so NONE comes
         * back instead of the exception that valueOf would throw.
         */
        static public MenuType get(String strValue)
        {
            MenuType enumRet = NONE;
            // The codes differ from one another even when case is ignored, so the order of these
            // branches does not change which constant is returned.
            if      (HOME.value.equalsIgnoreCase(strValue))                     enumRet = HOME;
            else if (ALL_MENU.value.equalsIgnoreCase(strValue))                 enumRet = ALL_MENU;
            else if (SYNOPSIS.value.equalsIgnoreCase(strValue))                 enumRet = SYNOPSIS;
            else if (SYNOPSIS_ENDING.value.equalsIgnoreCase(strValue))          enumRet = SYNOPSIS_ENDING;
            else if (SYNOPSIS_NUGU.value.equalsIgnoreCase(strValue))            enumRet = SYNOPSIS_NUGU;
            else if (SYNOPSIS_DIRECT.value.equalsIgnoreCase(strValue))          enumRet = SYNOPSIS_DIRECT;
            else if (SYNOPSIS_POSSESSION.value.equalsIgnoreCase(strValue))      enumRet = SYNOPSIS_POSSESSION;
            else if (SYNOPSIS_PACKAGE.value.equalsIgnoreCase(strValue))         enumRet = SYNOPSIS_PACKAGE;
            else if (SEARCH.value.equalsIgnoreCase(strValue))                   enumRet = SEARCH;
            else if (SEARCH_PERSON_DETAIL.value.equalsIgnoreCase(strValue))     enumRet = SEARCH_PERSON_DETAIL;
            else if (LIVE_TV_SCHEDULE.value.equalsIgnoreCase(strValue))         enumRet = LIVE_TV_SCHEDULE;
            else if (EPG_GENRE.value.equalsIgnoreCase(strValue))                enumRet = EPG_GENRE;
            else if (MOVIE.value.equalsIgnoreCase(strValue))                    enumRet = MOVIE;
            else if (TV.value.equalsIgnoreCase(strValue))                       enumRet = TV;
            else if (KIDS_ZONE_HOME.value.equalsIgnoreCase(strValue))           enumRet = KIDS_ZONE_HOME;
            else if (KIDS_ZONE_CHANNEL_LIST.value.equalsIgnoreCase(strValue))   enumRet = KIDS_ZONE_CHANNEL_LIST;
            else if (MY_BTV.value.equalsIgnoreCase(strValue))                   enumRet = MY_BTV;
            else if (FAVORITE_VOD_LIST.value.equalsIgnoreCase(strValue))        enumRet = FAVORITE_VOD_LIST;
            else if (ANIMATION_HOME.value.equalsIgnoreCase(strValue))           enumRet = ANIMATION_HOME;
            else if (MONTHLY_MENU.value.equalsIgnoreCase(strValue))             enumRet = MONTHLY_MENU;
            else if (TV_APP_HOME.value.equalsIgnoreCase(strValue))              enumRet = TV_APP_HOME;
            else if (COUPON.value.equalsIgnoreCase(strValue))                   enumRet = COUPON;
            else if (POINT.value.equalsIgnoreCase(strValue))                    enumRet = POINT;
            else if (CASH.value.equalsIgnoreCase(strValue))                     enumRet = CASH;
            else if (DEPTH_PAGE.value.equalsIgnoreCase(strValue))               enumRet = DEPTH_PAGE;
            else if (RECENT_VOD.value.equalsIgnoreCase(strValue))               enumRet = RECENT_VOD;
            else if (POSSESSION_VOD.value.equalsIgnoreCase(strValue))           enumRet = POSSESSION_VOD;
            else if (FAVORITE_CHANNEL_LIST.value.equalsIgnoreCase(strValue))    enumRet = FAVORITE_CHANNEL_LIST;
            else if (SYNOPSIS_GATEWAY.value.equalsIgnoreCase(strValue))         enumRet = SYNOPSIS_GATEWAY;
            else if (SYNOPSIS_GATEWAY_PRODUCT.value.equalsIgnoreCase(strValue)) enumRet = SYNOPSIS_GATEWAY_PRODUCT;
            else if (SMART_NOTICE.value.equalsIgnoreCase(strValue))             enumRet = SMART_NOTICE;
            else if (DOCUMENTARY.value.equalsIgnoreCase(strValue))              enumRet = DOCUMENTARY;
            else if (GOLD_ZONE.value.equalsIgnoreCase(strValue))                enumRet = GOLD_ZONE;
            else if (EDUCATION.value.equalsIgnoreCase(strValue))                enumRet = EDUCATION;
            else if (SENIOR.value.equalsIgnoreCase(strValue))                   enumRet = SENIOR;
            else if (TV_APP_DETAIL.value.equalsIgnoreCase(strValue))            enumRet = TV_APP_DETAIL;
            else if (SERIES.value.equalsIgnoreCase(strValue))                   enumRet = SERIES;
            else if (SENIOR_GIFT.value.equalsIgnoreCase(strValue))              enumRet = SENIOR_GIFT;
            else if (FAMILY_ALBUM.value.equalsIgnoreCase(strValue))             enumRet = FAMILY_ALBUM;
            else if (TODAY_ANIMAL_FORTUNE.value.equalsIgnoreCase(strValue))     enumRet = TODAY_ANIMAL_FORTUNE;
            return enumRet;
        }
    }

    /**
     * A source-only annotation used as a namespace for string constants. Members of an annotation
     * type are implicitly public static final, so FromMenu.PUSH_SENIOR can be assigned to
     * fromMenu; nothing checks the field at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromMenu
    {
        String ENDING_SYNOPSIS = "endingSynopsis";
        String FAST_CHANNEL = "fastChannel";
        String PUSH_SENIOR = "pushSenior";
    }

    /**
     * Constants for the searchOption field; a caller may store any other string there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchOption
    {
        String EPISODE = "episode";
        String SERIES = "series";
    }

    /**
     * Int codes 0 to 3 for endingSynopsisCallOption. A new instance holds 0 in that field, so an
     * unset field reads the same as ENDING.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EndingSynopsisCallOption
    {
        int ENDING = 0;
        int BACK = 1;
        int EXIT = 2;
        int STOP = 3;
    }

    /**
     * Stores the argument as given, null included. Callers then assign whatever else the target
     * screen needs straight to the public fields.
     */
    public SendSTBV5IF301EnterInfo(MenuType menuType)
    {
        this.menuType = menuType;
    }

    public MenuType menuType;                               // 목적지
    public String homeMode;
    public String callUrl;
    public String s_v_style;
    public String searchType;
    public String searchOption;                             // SearchOption 값
    public String seriesId;
    public String episodeId;
    public String episodeResolutionId;
    public String productId;
    public boolean isCheckedAdult;                          // 19세 이상 체크여부
    public boolean fromCommerce;
    public String title;
    public String ending_cw_call_id_val;
    public String keyWord;
    public String personId;
    public boolean fromInside;
    public boolean disableToggle;
    /**
     * Held as an int, so it starts at 0 rather than null when not assigned.
     */
    public int lastChannelId;
    public String scheduleGenre;
    public boolean targetSequenceYn;
    public String menuId;
    public String jump;
    public String jumpType;
    public String trackId;
    public String blockTrackId;
    public String uxReference;
    public String sessionId;
    public String kidsChannelServiceId;
    /**
     * An enum value from SSMEnumData; it stays null unless the caller sets it.
     */
    public SSMEnumData.eSeeingPathType seeingPathType;
    public boolean fromVoiceCommand;
    public String ctrlType;
    public String ctrlValue;
    public String hash;
    public String serviceId;
    public boolean isInstalled;
    public boolean fromNugu;
    public boolean fromTvApp;
    public String discountId;
    public boolean fromSenior;
    /**
     * Unlike the boolean fromSenior, this is held as text and defaults to null.
     */
    public String isSenior;
    public int endingSynopsisCallOption;   // EndingSynopsisCallOption 값
    public String landingCode;
    public String fromMenu;   // FromMenu 값

    @Override
    public String toString()
    {
        // Builds a one-line dump with string fields in single quotes; a null string prints as
        // 'null'. searchOption, fromInside, disableToggle, targetSequenceYn, fromTvApp,
        // discountId, isSenior, endingSynopsisCallOption, landingCode and fromMenu are not
        // included, so their values never appear in this output.
        return "SendSTBV5IF301EnterInfo{" +
                "menuType=" + menuType +
                ", homeMode='" + homeMode + '\'' +
                ", callUrl='" + callUrl + '\'' +
                ", s_v_style='" + s_v_style + '\'' +
                ", searchType='" + searchType + '\'' +
                ", seriesId='" + seriesId + '\'' +
                ", episodeId='" + episodeId + '\'' +
                ", episodeResolutionId='" + episodeResolutionId + '\'' +
                ", productId='" + productId + '\'' +
                ", isCheckedAdult=" + isCheckedAdult +
                ", fromCommerce=" + fromCommerce +
                ", title='" + title + '\'' +
                ", ending_cw_call_id_val='" + ending_cw_call_id_val + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", personId='" + personId + '\'' +
                ", lastChannelId=" + lastChannelId +
                ", scheduleGenre='" + scheduleGenre + '\'' +
                ", menuId='" + menuId + '\'' +
                ", jump='" + jump + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", trackId='" + trackId + '\'' +
                ", blockTrackId='" + blockTrackId + '\'' +
                ", uxReference='" + uxReference + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", kidsChannelServiceId='" + kidsChannelServiceId + '\'' +
                ", seeingPathType=" + seeingPathType +
                ", fromVoiceCommand=" + fromVoiceCommand +
                ", ctrlType='" + ctrlType + '\'' +
                ", ctrlValue='" + ctrlValue + '\'' +
                ", hash='" + hash + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", isInstalled=" + isInstalled +
                ", fromNugu=" + fromNugu +
                ", fromSenior=" + fromSenior +
                '}';
    }
}
