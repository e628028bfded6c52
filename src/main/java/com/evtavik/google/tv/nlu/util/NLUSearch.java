/*
 * Classifies a voice search request into one of fifteen kinds and answers, per kind, how the
 * result screen and its logging should behave. Each instance method switches on the constant and
 * returns a flag, a count, a code string or a prefilled request, logging its answer through
 * LogUtil.debug. NLUUtil.getLogInput starts from this enum's getLogInput and uses isReSearch to
 * pick which query it logs. The static helpers turn server key strings into sort, category or
 * keyword values. They match case-insensitively and fall back to empty or NONE values when nothing
 * matches.
 */
package com.evtavik.google.tv.nlu.util;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_005;

public enum NLUSearch {
    /**
     * Only FAVOR_VOD, FAVOR_LIVE, RECENT_VOD, RECENT_LIVE, MYCOLLECTION_VOD, POPULAR_VOD and
     * POPULAR_LIVE carry a fixed keyword; UNKNOWN is the only constant with an empty suffix.
     */
    UNKNOWN("", "", ""),
    SEARCH("", "", "에 대한 검색 결과예요."),
    CONDITIONAL_SEARCH("", "", "에 대한 검색 결과예요."),
    RE_SEARCH("", "", "에 대해 재검색한 결과예요."),
    RE_SORTING("", "", "으로 정렬했어요."),
    RECOMMEND_VOD("", "", "에 대한 추천 결과예요."),
    FAVOR_VOD("", "내가 찜 한 VOD", "에 대한 결과예요."),
    FAVOR_LIVE("", "내 선호 채널", "을 찾았어요."),
    RECENT_VOD("", "최근 시청 VOD", "에 대한 결과예요."),
    RECENT_LIVE("", "최근 시청 채널", "을 찾았어요."),
    MYCOLLECTION_VOD("", "나의 소장용 VOD", "에 대한 결과예요."),
    POPULAR_VOD("", "인기 VOD", "에 대한 결과예요."),
    POPULAR_LIVE("", "인기 채널", "을 찾았어요."),
    THEME_CH("", "", "을 찾았어요."),
    ALBERT_SEARCH("", "", "에 대한 검색 결과예요.")
    ;

    private static final String LOGD = NLUSearch.class.getSimpleName();

    /**
     * Set once by the constructor but public and not final; each constant is a single shared
     * instance, so a write here is seen by every user of that constant.
     */
    public String prefix = "";
    public String keyword = "";
    public String suffix = "";

    /**
     * Copies the three caption strings into the fields; every constant passes an empty prefix.
     */
    NLUSearch(String pre, String key, String suf) {
        prefix = pre;
        keyword = key;
        suffix = suf;
    }

    /**
     * True only for SEARCH and ALBERT_SEARCH; isGoMore answers the same set, so a change meant for
     * both has to be made in both.
     */
    public boolean isMoreVisible() {
        boolean bVisible = false;
        switch (this) {
            case SEARCH:
                bVisible = true;
                break;
            case ALBERT_SEARCH:
                bVisible = true;
                break;
            default:
                break;
        }
        LogUtil.debug(LOGD, "isMoreVisible | " + this + " | " + bVisible);
        return bVisible;
    }

    public boolean isGoMore() {
        boolean bVisible = false;
        switch (this) {
            case SEARCH:
                bVisible = true;
                break;
            case ALBERT_SEARCH:
                bVisible = true;
                break;
            default:
                break;
        }
        LogUtil.debug(LOGD, "isGoMore | " + this + " | " + bVisible);
        return bVisible;
    }

    /**
     * Always returns false: the switch has only a default branch, so a kind is enabled only by
     * adding a case above it.
     */
    public boolean isGoMenu() {
        boolean bVisible = false;
        switch (this) {
            default:
                break;
        }
        LogUtil.debug(LOGD, "isGoMenu | " + this + " | " + bVisible);
        return bVisible;
    }

    /**
     * True for ALBERT_SEARCH, RE_SORTING and CONDITIONAL_SEARCH; plain SEARCH is not in the set.
     */
    public boolean isSaveSearchWord() {
        boolean bSave = false;
        switch (this) {
            case ALBERT_SEARCH:
                bSave = true;
                break;
            case RE_SORTING:
                bSave = true;
                break;
            case CONDITIONAL_SEARCH:
                bSave = true;
                break;
            default:
                break;
        }
        LogUtil.debug(LOGD, "isSaveSearchWord | " + this + " | " + bSave);
        return bSave;
    }

    /**
     * True for exactly the five search kinds (SEARCH, ALBERT_SEARCH, RE_SORTING,
     * CONDITIONAL_SEARCH, RE_SEARCH), the same ones getLogInput fills with a search type.
     */
    public boolean isGrammerGuideUse() {
        boolean bGuide = false;
        switch (this) {
            case SEARCH:
                bGuide = true;
                break;
            case ALBERT_SEARCH:
                bGuide = true;
                break;
            case RE_SORTING:
                bGuide = true;
                break;
            case CONDITIONAL_SEARCH:
                bGuide = true;
                break;
            case RE_SEARCH:
                bGuide = true;
                break;
            default:
                break;
        }
        LogUtil.debug(LOGD, "isGrammerGuideUse | " + this + " | " + bGuide);
        return bGuide;
    }

    /**
     * Builds a fresh SortItem that starts as NONE with an empty keyword and is overwritten only on
     * a case-insensitive match, so "top" gives POPULARITY; null, empty or unmatched input,
     * "Audience" included, returns the NONE item.
     */
    public static NLUManager.SortItem findSortItem(String keyType) {
        NLUManager.SortItem sort = new NLUManager.SortItem();
        // Defaults are set before the checks so every return path yields a usable NONE item with a
        // non-null keyword.
        sort.sortType = SSMEnumData.eRESEARCH_SORT.NONE;
        sort.keyword = "";
        // Logging happens only inside this branch, so null or empty input returns without a log
        // line.
        if(TextUtils.isEmpty(keyType) == false) {
            if("Top".equalsIgnoreCase(keyType) == true) {
                sort.sortType = SSMEnumData.eRESEARCH_SORT.POPULARITY;
                sort.keyword = "인기순";
            } else if("New".equalsIgnoreCase(keyType) == true) {
                sort.sortType = SSMEnumData.eRESEARCH_SORT.NEW;
                sort.keyword = "최신순";
            } else if("Release".equalsIgnoreCase(keyType) == true) {
                sort.sortType = SSMEnumData.eRESEARCH_SORT.YEARS;
                sort.keyword = "개봉순";
            } else if("Boxoffice".equalsIgnoreCase(keyType) == true) {
                sort.sortType = SSMEnumData.eRESEARCH_SORT.ANDIENCE;
                sort.keyword = "관객순";
            } else if("Audience".equalsIgnoreCase(keyType) == true) {
                // 미정의
            }
            LogUtil.debug(LOGD, "findSortItem | " + keyType + " | " + sort.sortType);
        }
        return sort;
    }

    /**
     * Returns a fresh CategoryItem with empty name and id unless keyType matches one of the names
     * case-insensitively. Two pairs share a result: Education and Religion both give id "9", and
     * GeneralService and GRW both give id "0". Ids are fixed strings, not positions in the chain,
     * so Life gives "8" although it is tested after Religion.
     */
    public static NLUManager.CategoryItem findCategoryItem(String keyType) {
        NLUManager.CategoryItem item = new NLUManager.CategoryItem();
        item.categoryName = "";
        item.categoryId = "";
        if(TextUtils.isEmpty(keyType) == false) {
            if("Movie".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "영화 채널";
                item.categoryId = "2";
            } else if("Shopping".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "홈쇼핑 채널";
                item.categoryId = "1";
            } else if("Drama".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "드라마/시리즈 채널";
                item.categoryId = "3";
            } else if("Sports".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "스포츠/레져 채널";
                item.categoryId = "4";
            } else if("Entertainment".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "연예/오락 채널";
                item.categoryId = "5";
            } else if("Animation".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "애니/키즈 채널";
                item.categoryId = "6";
            } else if("News".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "뉴스/경제 채널";
                item.categoryId = "7";
            } else if("Education".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "교육/공공/종교 채널";
                item.categoryId = "9";
            } else if("Religion".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "교육/공공/종교 채널";
                item.categoryId = "9";
            } else if("Life".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "라이프/정보 채널";
                item.categoryId = "8";
            } else if("GeneralService".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "지상파/종편 채널";
                item.categoryId = "0";
            } else if("GRW".equalsIgnoreCase(keyType) == true) {
                item.categoryName = "지상파/종편 채널";
                item.categoryId = "0";
            }
        }
        // Logged on every call, unlike findSortItem, so null input also appears in the log.
        LogUtil.debug(LOGD, "findCategoryItem | " + keyType + " | " + item.categoryName + " | " + item.categoryId);
        return item;
    }

    /**
     * Picks the empty-result message for this kind. The search kinds, RE_SEARCH, THEME_CH and
     * RECENT_VOD read info.keyword, so info must be non-null for them; the fixed-text kinds and
     * the default never read info.
     */
    public String findNoResultText(NLUManager.DefaultInfo info) {
        String error = "";
        switch (this) {
            case RECENT_VOD:
                // The quoted keyword sits between the two KEYWORD_FLAG markers: keyword abc gives
                // text starting KEYWORD_FLAG"abc" KEYWORD_FLAG followed by the fixed wording, and
                // a null keyword is concatenated as null.
                error = "KEYWORD_FLAG"+"\"" + info.keyword + "\"" + " KEYWORD_FLAG에 대한 " + "검색 결과를 찾지 못했어요.";
                break;
            case MYCOLLECTION_VOD:
                error = "구매한 VOD가 없습니다.";
                break;
            case FAVOR_VOD:
                error = "찜한 VOD가 없습니다.";
                break;
            case FAVOR_LIVE:
                error = "등록된 선호채널이 없습니다.";
                break;
            case RECOMMEND_VOD:
                error = " 추천 결과를 찾지 못했어요.";
                break;
            case THEME_CH:
                error = "KEYWORD_FLAG"+"\"" + info.keyword + "\"" + " KEYWORD_FLAG에 대한 " + "검색 결과를 찾지 못했어요.";
                break;
            case RE_SEARCH:
                error = "KEYWORD_FLAG"+"\"" + info.keyword + "\"" + " KEYWORD_FLAG에 대한 " + "검색 결과를 찾지 못했어요.";
                break;
            case SEARCH:
            case ALBERT_SEARCH:
            case CONDITIONAL_SEARCH:
                error = "KEYWORD_FLAG"+"\"" + info.keyword + "\"" + " KEYWORD_FLAG에 대한 " + "검색 결과를 찾지 못했어요.";
                break;
            // Reached by UNKNOWN, RE_SORTING, RECENT_LIVE, POPULAR_VOD and POPULAR_LIVE; like the
            // RECOMMEND_VOD text, it begins with a space that is part of the returned string.
            default:
                error = " 검색 결과를 찾지 못했어요.";
                break;
        }
        LogUtil.debug(LOGD, "findNoResultText | " + error);
        return error;
    }

    /**
     * Maps a recommendation page name to a search keyword, case-insensitively. A null or unknown
     * name yields an empty string, since equalsIgnoreCase(null) returns false.
     */
    public static String findRecommendKeyword(String linkUrl) {
        String keyword = "";
        if("VOICEMOVIESERIESREC4.PAGE".equalsIgnoreCase(linkUrl) == true) {
            keyword = "무료 영화";
        } else if("VOICEMOVIESERIESREC2.PAGE".equalsIgnoreCase(linkUrl) == true) {
            keyword = "최신 영화";
        } else if("VOICEMOVIESERIESREC3.PAGE".equalsIgnoreCase(linkUrl) == true) {
            keyword = "인기 영화";
        } else if("VOICEKIDSREC1.PAGE".equalsIgnoreCase(linkUrl) == true) {
            keyword = "키즈VOD";
        } else if("VOICEMOVIESERIESREC1.PAGE".equalsIgnoreCase(linkUrl) == true) {
            keyword = "영화";
        } else if("VOICEANIREC1.PAGE".equalsIgnoreCase(linkUrl) == true) {
            keyword = "애니메이션VOD";
        }
        LogUtil.debug(LOGD, "findRecommendKeyword | " + linkUrl + " | " + keyword);
        return keyword;
    }

    /**
     * 30 by default; the three follow-up kinds RE_SORTING, CONDITIONAL_SEARCH and RE_SEARCH allow
     * 100. The switch has no default, so every other constant keeps 30.
     */
    public int getMaxItemCount() {
        int count = 30;
        switch (this) {
            case RE_SORTING:
                count = 100;
                break;
            case CONDITIONAL_SEARCH:
                count = 100;
                break;
            case RE_SEARCH:
                count = 100;
                break;
        }
        LogUtil.debug(LOGD, "getMaxItemCount | " + this + " | " + count);
        return count;
    }

    /**
     * Returns "202" for POPULAR_LIVE, THEME_CH and RECOMMEND_VOD, and "203" for RECENT_VOD,
     * MYCOLLECTION_VOD, FAVOR_VOD and FAVOR_LIVE. Every other constant, the search kinds and
     * UNKNOWN included, gets "201".
     */
    public String getNaviLogNoResultType() {
        String type = "201";

        switch (this) {
            case POPULAR_LIVE:
                type = "202";
                break;
            case THEME_CH:
                type = "202";
                break;
            case RECOMMEND_VOD:
                type = "202";
                break;

            case RECENT_VOD:
                type = "203";
                break;
            case MYCOLLECTION_VOD:
                type = "203";
                break;
            case FAVOR_VOD:
                type = "203";
                break;
            case FAVOR_LIVE:
                type = "203";
                break;
        }
        LogUtil.debug(LOGD, "getNaviLogNoResultType | " + this + " | " + type);
        return type;
    }

    /**
     * Returns a new RequestCSS_005 with only search_type and from_if set: "1" with IF-V5SCH-006
     * for SEARCH and ALBERT_SEARCH, and "2" with IF-V5SCH-007 for the three follow-up kinds. Other
     * constants leave both fields as the constructor made them; NLUUtil.getLogInput fills the
     * rest.
     */
    public RequestCSS_005 getLogInput() {
        RequestCSS_005 input = new RequestCSS_005();
        switch (this) {
            case SEARCH:
                input.search_type.mValue = "1";
                input.from_if.mValue = "IF-V5SCH-006";
                break;
            case ALBERT_SEARCH:
                input.search_type.mValue = "1";
                input.from_if.mValue = "IF-V5SCH-006";
                break;
            case RE_SORTING:
                input.search_type.mValue = "2";
                input.from_if.mValue = "IF-V5SCH-007";
                break;
            case CONDITIONAL_SEARCH:
                input.search_type.mValue = "2";
                input.from_if.mValue = "IF-V5SCH-007";
                break;
            case RE_SEARCH:
                input.search_type.mValue = "2";
                input.from_if.mValue = "IF-V5SCH-007";
                break;
        }
        LogUtil.debug(LOGD, "getLogInput | " + this + " | " + input.search_type + " | " + input.from_if);
        return input;
    }

    /**
     * True for RE_SORTING and RE_SEARCH only; NLUUtil.getLogInput uses it to log info.query
     * instead of info.searchWord. CONDITIONAL_SEARCH, grouped with these two elsewhere, returns
     * false here.
     */
    public boolean isReSearch() {
        boolean isReSearch = false;
        switch (this) {
            case RE_SORTING:
                isReSearch = true;
                break;
            case RE_SEARCH:
                isReSearch = true;
                break;
        }
        LogUtil.debug(LOGD, "isReSearch | " + this + " | " + isReSearch);
        return isReSearch;
    }

    /**
     * UNKNOWN and RECENT_LIVE have no case and keep "UNKNOWN". RECENT_VOD, MYCOLLECTION_VOD,
     * FAVOR_VOD and FAVOR_LIVE share "MyBtv", and SEARCH and ALBERT_SEARCH share "Search".
     */
    public String getCtrlType() {
        String ctrlType = "UNKNOWN";
        switch (this) {
            case SEARCH:
                ctrlType = "Search";
                break;
            case ALBERT_SEARCH:
                ctrlType = "Search";
                break;
            case RE_SORTING:
                ctrlType = "Rank";
                break;
            case CONDITIONAL_SEARCH:
                ctrlType = "CondSearch";
                break;
            case RE_SEARCH:
                ctrlType = "ReSearch";
                break;
            case RECENT_VOD:
                ctrlType = "MyBtv";
                break;
            case MYCOLLECTION_VOD:
                ctrlType = "MyBtv";
                break;
            case FAVOR_VOD:
                ctrlType = "MyBtv";
                break;
            case FAVOR_LIVE:
                ctrlType = "MyBtv";
                break;
            case THEME_CH:
                ctrlType = "GenreChannel";
                break;
            case RECOMMEND_VOD:
                ctrlType = "Recommend";
                break;
            case POPULAR_LIVE:
                ctrlType = "TopChannel";
                break;
            case POPULAR_VOD:
                ctrlType = "TopVOD";
                break;
        }
        LogUtil.debug(LOGD, "getCtrlType | " + this + " | " + ctrlType);
        return ctrlType;
    }
}
