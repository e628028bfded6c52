/*
 * Parses the personalization-key entries of the BOOT server response into menu items, keeps the
 * valid ones in order, picks one as the default key and answers lookups by key tag. One instance,
 * created on the first getInstance call, holds the shared state: the available list, the default-y
 * list, the default tag with its matched item, and a boot-failure flag. setAvailableList must run
 * before setDefaultYList, because setDefaultYList reads getAvailableList, which returns null while
 * the list is empty. setDefaultYList ends by calling decideDefaultKey, which stores the chosen tag
 * through setDefaultPersonKey. getDefaultPersonKeyMenuName and getSubString turn that default into
 * display text, using a fixed tag-to-string table when the tag matched no listed item.
 */
package com.evtavik.google.tv.popupFragment.PersonalizationKey;

import android.text.TextUtils;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.boot.SSMBOOTPersonItem;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PersonalizationData {
    private final static String LOGD = "PersonalizationData";
    public final static String INIT_PERSONAL_KEY_VALUE = "INIT_PERSONAL_KEY_VALUE";
    public final static String DIRECT_DATA_TYPE_GNB_MENU = "GNB_MENU";
    /**
     * Instance field, not static; it becomes the webValue of the built-in shopping item, whose
     * moving type is "ch".
     */
    public final String HOME_SHOPPING_SERVICE_ID = "1900";

    /**
     * Created by the first getInstance call and returned on every later call, so all callers share
     * the lists and default key below.
     */
    private static PersonalizationData sPersonalizationData;

    /**
     * Items that passed parsing, sorted by exposureSequence, or the built-in list; null until
     * setAvailableList runs and set back to null by initPersonAvailList.
     */
    private ArrayList<SSMBOOTPersonItem> mAvailableList;
    /**
     * Raw tag last passed to setDefaultPersonKey, kept even when no item in mAvailableList carries
     * it.
     */
    private String mDefaultPersonKey;
    /**
     * Item of mAvailableList whose tag equals mDefaultPersonKey ignoring case; null when nothing
     * matched or the list was empty at the time of the call.
     */
    private SSMBOOTPersonItem mDefaultKey;
    /**
     * Stays null until setDefaultYList runs with a non-empty available list; decideDefaultKey
     * returns early while it is null.
     */
    private ArrayList<SSMBOOTPersonItem> mDefaultYList;
    /**
     * Set to true only when the last setAvailableList call that reached the server data found no
     * boot setting info.
     */
    private boolean mIsBootFail;


    public PersonalizationData() {
        mIsBootFail = false;
    }

    public static PersonalizationData getInstance() {
        if (sPersonalizationData == null) {
            sPersonalizationData = new PersonalizationData();
        }

        return sPersonalizationData;
    }

    /**
     * Stores the tag first and clears the matched item before searching, so a match from an
     * earlier call never survives. When the list is empty the tag is still stored and only the
     * match stays null. Tags compare ignoring case and the first match wins.
     */
    public void setDefaultPersonKey(String key) {
        LogUtil.debug(LOGD, "setDefaultPersonKey(), key : " + key);

        mDefaultPersonKey = key;
        mDefaultKey = null;

        if(AndroidUtil.isListEmpty(mAvailableList) == true) {
            LogUtil.debug(LOGD, "setDefaultPersonKey(), is null");
            return;
        }

        String log = "setDefaultPersonKey(), default menuName : [";
        for(SSMBOOTPersonItem item : mAvailableList) {
            if(!TextUtils.isEmpty(item.personMenuTag) && item.personMenuTag.equalsIgnoreCase(key)) {
                mDefaultKey = item;
                log += mDefaultKey.menuName + "]";

                break;
            }
        }
        // Defulat Key에 대한 MENU NAME을 확인해보기 위해 로그 남김.
        LogUtil.info(LOGD, log);
    }

    public String getDefaultPersonKey() {
        LogUtil.debug(LOGD, "getDefaultPersonKey(), mDefaultPersonKey : " + mDefaultPersonKey);
        return mDefaultPersonKey;
    }

    public String getDefaultPersonKeyMenuName() {
        LogUtil.debug(LOGD, "getDefaultPersonKeyMenuName() called.");

        // With no matched item the name comes from the fixed table in getMenuNameUseProperty,
        // which returns an empty string for a null, empty or unknown tag.
        String menuName = (mDefaultKey == null) ? getMenuNameUseProperty(mDefaultPersonKey) : mDefaultKey.menuName;
        LogUtil.info(LOGD, "getDefaultPersonKeyMenuName(), menuName : " + menuName);
        return menuName;
    }


    public boolean getBootFailValue() {
        LogUtil.debug(LOGD, "getBootFailValue(), mIsBootFail : " + mIsBootFail);
        return mIsBootFail;
    }

    /**
     * BOOT를 받아 파싱된 GNB 메뉴 리스트 중 default: y 메뉴를 모아 둔 리스트를 생성하는 메소드.
     */
    public void setDefaultYList() {

        LogUtil.info(LOGD, "setDefaultYList() called.");

        if(AndroidUtil.isListEmpty(getAvailableList()) == true) {
            LogUtil.debug(LOGD, "setDefaultYLisT(), getAvailableList is null");
            return;
        }

        // A new list replaces the old one on every call, so items flagged default in an earlier
        // response do not carry over.
        mDefaultYList = new ArrayList<>();
        String log = "";
        for(SSMBOOTPersonItem item : getAvailableList()) {
            if(item == null) {
                continue;
            }

            if(isDefaultY(item)) {   // default-y=y이면
                log += item.menuName == null ? "null/" : item.menuName + "/";
                mDefaultYList.add(item);
            }
        }
        LogUtil.info(LOGD, "setDefaultYList(), default Y item's -> " + log);

        // The default is chosen again right after the list is rebuilt, so it always reflects the
        // current default-y items.
        decideDefaultKey();
    }

    /**
     *   BOOT를 받아온 후 기본 키를 정하기 위한 과정을 거치는 메소드.<br>
     *   <p>default-y 아이템이 하나면 그 아이템을, 아니면 availableList의 첫 아이템을 setDefaultPersonKey()로 기본 키로 설정함.</p>
     */
    public void decideDefaultKey() {
        LogUtil.info(LOGD, "decideDefaultKey() called.");

        ArrayList<SSMBOOTPersonItem> yList = getDefaultYList();
        if(yList == null) {   // boot fail 이후 대비 예외처리
            return;
        }

        // Example: if two items have ynDefault set, or none do, the first item of the available
        // list wins; after sorting this is the one with the lowest exposureSequence. With the
        // built-in list only person_key_kids has ynDefault set, so that key is taken through the
        // else branch.
        if(yList.size() == 0 || yList.size() > 1) { // default-y가 없거나 두개 이상일 때
            ArrayList<SSMBOOTPersonItem> list = getAvailableList();
            if(AndroidUtil.isListEmpty(list) == false) {
                LogUtil.info(LOGD, "decideDefaultKey(), get firstItem at availableList");
                SSMBOOTPersonItem item = list.get(0);
                if(item != null) {
                    setDefaultPersonKey(item.personMenuTag);
                }
            } else {
                LogUtil.info(LOGD, "decideDefaultKey(), boot response ok, but personalizedKey info is null");
            }
        } else { // default-y 가 한개일 때.
            LogUtil.info(LOGD, "decideDefaultKey(), default key only one");
            SSMBOOTPersonItem item = yList.get(0);
            if(item != null) {
                setDefaultPersonKey(item.personMenuTag);
            }
        }
    }

    /**
     * DefaultYList를 반환하는 메소드
     */
    public ArrayList<SSMBOOTPersonItem> getDefaultYList() {
        LogUtil.info(LOGD, "getDefaultYList() called.");

        return mDefaultYList;
    }

    /**
     * Default : y 여부를 알려주는 메소드
     * @param bootItem : 파싱된 메뉴 아이템
     * @return : true = default:y, false= default:y가 아님
     */
    private boolean isDefaultY(SSMBOOTPersonItem bootItem) {
        LogUtil.info(LOGD, "isDefaultY() called.");

        if(bootItem == null) {
            LogUtil.info(LOGD, "isDefaultY(), bootItem is null");
            return false;
        }

        return bootItem.ynDefault;
    }

    /**
     * AvailableList를 초기화 하는 메소드
     */
    public void initPersonAvailList() {
        LogUtil.info(LOGD, "initPersonAvailList() called.");

        // Only the available list is cleared. The default-y list and the default key stay as they
        // are until setDefaultYList and decideDefaultKey run again. Clearing is what lets the next
        // setAvailableList parse the response again.
        mAvailableList = null;
    }

    /**
     * display: y에 대한 리스트를 생성하기 위한 메소드<br>
     * 메뉴 아이템들중 display:y인 리스트를 모아둔 리스트를 생성 한다.<br>
     * display:y 인 아이템들을 선별 할때의 조건:<br>
     * 1. yn_apply가 true 2. isValidItem이 true
     */
    public void setAvailableList() {
        LogUtil.info(LOGD, "setAvailableList() called.");

        // The list is parsed only once; to rebuild it from a new response, call
        // initPersonAvailList first. This early return leaves mIsBootFail unchanged.
        if(AndroidUtil.isListEmpty(mAvailableList) == false) {   // 한번 display : y에 대한 리스트를 만드면, 메뉴 진입 시 마다 리스트를 생성하지 않는다.
            LogUtil.info(LOGD, "setAvailableList(), already availList is exist");

            return;
        }

        ResponseBOOT_001.settingItem items = ServerGlobal.getInstance().getBootSettingInfo(); // BOOT API Response getInfo
        // The flag is reset before the check, so a successful call clears a failure recorded by an
        // earlier call.
        mIsBootFail = false;
        if(items == null) { // boot fail 될경우 대비
            LogUtil.info(LOGD, "setAvailableList(), bootItem is null");

            // BOOT 실패에 대한 플래그를 만들어, 예외처리 할 수 있도록 함.
            mIsBootFail = true;
            return;
        }

        mAvailableList = new ArrayList<>();
        // Each map is expected to hold one key, the personalization tag, whose value is the
        // caret-separated string that splitBootItem takes apart.
        ArrayList<Map<String, String>> items_personalize_key_id_list = ServerGlobal.getInstance().getPersonKeyList(); // BOOT API Response getInfo : personalize key list (ex) person_key_kids --> "moving_type^value^default^display_order^information^menu_name"
        if (AndroidUtil.isListEmpty(items_personalize_key_id_list) == false) {
            SSMBOOTPersonItem item;
            Map<String, String> personKeyIdMap;
            Set<String> personKeySet;
            String personKey;
            String personVlue;
            String log = "";
            for (int i = 0; i < items_personalize_key_id_list.size(); i++) {
                item = new SSMBOOTPersonItem();
                personKeyIdMap = items_personalize_key_id_list.get(i);
                personKeySet = personKeyIdMap.keySet(); // 개인화 키 아이디

                // Only the first key of each map is read; an empty map gives a null key, and the
                // value looked up with it decides ynApply.
                personKey = personKeySet.isEmpty() ? null : personKeySet.iterator().next();
                personVlue = personKeyIdMap.get(personKey);
                // ynApply is true just when a value exists, so an empty string still counts as
                // applied but is then marked invalid by the empty check below.
                item.ynApply = getPersonKeyYn(personVlue);
                if (item.ynApply) {
                    item.personMenuTag = personKey;
                    // The value is URL-decoded as UTF-8 before splitBootItem splits the decoded
                    // text on carets.
                    item.receiveValue = SSMUtil.urlDecoding(personVlue, "UTF-8");
                    if(TextUtils.isEmpty(item.receiveValue)) {
                        item.isValidItem = false;
                        SSMUtil.print(LOGD, "BOOT Person Key Parsing value is empty [ " + personKey + " ]");
                    } else {
                        // 수신한 아이템들을 Split하기 위한 메소드.
                        splitBootItem(item);
                    }
                } else { // yn_apply가 false면 유효하지 않은 아이템이라고 판단해 isValidItem을 false처리함.
                    item.isValidItem = false;
                    SSMUtil.print(LOGD, "BOOT Person Key Parsing yn_apply is false [ " + personKey + " ]");

                }

                // availableList를 생성하는 기준
                // 1. yn_apply가 true인 아이템
                // 2. Response 파싱에 문제가 없는 아이템
                if(isValidY(item) == true && isApplyY(item) == true) {
                    log += item.menuName == null ? "null/" : item.menuName + "/";
                    mAvailableList.add(item);
                }

                // The log string grows across iterations, so each line shows every item accepted
                // so far.
                LogUtil.info(LOGD, "setAvailableList(), apply Y && valid Y item's -> " + log);
            }
        }

        // With no valid item, the built-in list is used only when the STB personalized key value
        // still equals INIT_PERSONAL_KEY_VALUE, ignoring case. Otherwise the list stays empty and
        // getAvailableList returns null. The built-in list is kept in its built order without
        // sorting.
        if(mAvailableList.size() <= 0) {
            // 유효한 아이템이 없고 개인화 키 값이 초기값이면 fake 리스트를 사용함.
            if(INIT_PERSONAL_KEY_VALUE.equalsIgnoreCase(STBAPIManager.getInstance().getPersonalizedKeyValue()) == true) {
                mAvailableList = getFakeList();
            }
        } else {
            // Collections.sort is stable, so items with equal exposureSequence keep their response
            // order; sequences 3, 1, 1 become 1, 1, 3 with the two 1s in their original order.
            Collections.sort(mAvailableList, new SortingExposureSeq());
        }

    }

    /**
     * AvailableList를 반환하는 메소드
     * @return : realAvailableList, fakeAvailableList 둘중 하나, 비어있으면 null
     */
    public ArrayList<SSMBOOTPersonItem> getAvailableList() {
        LogUtil.info(LOGD, "getAvailableList() called.");

        // Callers get null rather than an empty list and must check for it.
        if(AndroidUtil.isListEmpty(mAvailableList) == true) {
            LogUtil.info(LOGD, "getAvailableList(), mAvailableList is null");

            return null;
        }

        return mAvailableList;
    }

    private class SortingExposureSeq implements Comparator<SSMBOOTPersonItem> {
        @Override
        public int compare(SSMBOOTPersonItem itemBefore, SSMBOOTPersonItem itemAfter) {
            // A null item counts as equal to any other item; otherwise only exposureSequence
            // decides the order.
            if(itemBefore == null || itemAfter == null) {
                LogUtil.debug(LOGD, "compare(), pram item is null");
                return 0;
            }

            // Explicit comparisons rather than subtraction keep very large or very negative
            // sequence values from flipping the sign of the result.
            if(itemBefore.exposureSequence < itemAfter.exposureSequence) {
                return -1;
            } else if(itemBefore.exposureSequence > itemAfter.exposureSequence) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Expects exactly six caret-separated fields. Example "menu^U52_04//X^Y^2^Kids+info^Kids+Menu"
     * gives type "menu", webValue "U52_04//X", the default flag from "Y", sequence 2, information
     * "Kids info" and menuName "Kids Menu".
     */
    public void splitBootItem(SSMBOOTPersonItem personItem) {
        try {
            if(personItem == null || TextUtils.isEmpty(personItem.receiveValue)) {
                return;
            }
            // moving_type^value^default^display_order^information^menu_name

            String[] result = personItem.receiveValue.split("\\^");
            // String.split drops trailing empty fields, so a value ending in "^" (an empty menu
            // name) yields fewer than six parts and is rejected here.
            if(result == null || result.length != 6) {
                personItem.isValidItem = false;
                SSMUtil.print(LOGD, "BOOT Person Key Parsing Split Value is Invalid");
                return;
            }

            try {
                SSMUtil.print(LOGD, "split result is = " + Arrays.toString(result));
                // Spaces are stripped from the type and the default flag, while webValue in
                // result[1] is kept exactly as received.
                personItem.whatMoving = result[0].replaceAll(" ", "");

                // result[1] : 최종 url 또는 ch number
                personItem.webValue = result[1];

                personItem.ynDefault = SSMUtil.setYNValue(result[2].replaceAll(" ", ""));
                personItem.exposureSequence = AndroidUtil.getIntValue(result[3]);

                // 타이틀 노출
                personItem.information = result[4].replaceAll("\\+", " ");

                // 메뉴이름 노출
                personItem.menuName = result[5].replaceAll("\\+", " ");

                // Validity is decided last, after every field is filled, by the moving type and
                // the two display texts.
                isVaildItemSet(personItem);

            } catch(Exception ex) {
                // Any failure while reading the six fields marks the item invalid, so it is
                // dropped from the available list instead of stopping the loop.
                ex.printStackTrace();
                personItem.isValidItem = false;
                SSMUtil.print(LOGD, "BOOT Person Key Parsing Split Value EXCEPTION");
            }

        } catch (ClassCastException e) {
            personItem.isValidItem = false;
            e.printStackTrace();
        } catch (Exception e) {
            personItem.isValidItem = false;
            e.printStackTrace();
        }
    }

    /**
     * Moving types menu, multiview, tvapps and ch are accepted, ignoring case, and only when both
     * information and menuName are non-empty. soundfield and every other type are always marked
     * invalid.
     */
    private void isVaildItemSet(SSMBOOTPersonItem personItem) {
        if("menu".equalsIgnoreCase(personItem.whatMoving) == true ||
                "multiview".equalsIgnoreCase(personItem.whatMoving) == true ||
                "tvapps".equalsIgnoreCase(personItem.whatMoving) == true ||
                "ch".equalsIgnoreCase(personItem.whatMoving) == true) {
            //MenuName 또는 타이틀이 빈스트링일 경우, 메뉴 추가하지 않도록 한다.
            if(TextUtils.isEmpty(personItem.information) == true ||
                    TextUtils.isEmpty(personItem.menuName) == true) {
                SSMUtil.print(LOGD, "SSMBOOTPersonItem split fail");
                personItem.isValidItem = false;
            } else {
                SSMUtil.print(LOGD, "SSMBOOTPersonItem split success");
                personItem.isValidItem = true;
            }

        } else if ("soundfield".equalsIgnoreCase(personItem.whatMoving) == true) {
            // 사운드필드 키는 지원하지 않음.
            SSMUtil.print(LOGD, "SSMBOOTPersonItem Moving Type NOT Support (ch) 5.1.0");
            personItem.isValidItem = false;
        } else {
            personItem.isValidItem = false;
            SSMUtil.print(LOGD, "SSMBOOTPersonItem Moving Type NOT Support (ch) 5.1.0");
        }
    }

    /**
     * Searches only mAvailableList, ignoring case, and returns the first match or null. The key
     * must not be null, because equalsIgnoreCase is called on it.
     */
    public SSMBOOTPersonItem getMenuItem(String key) {
        LogUtil.info(LOGD, "getMenuItem(), personKey : [" + key + "]");

        if(AndroidUtil.isListEmpty(mAvailableList) == true) {
            LogUtil.info(LOGD, "getMenuItem(), mAvailableList is null");
            return null;
        }

        SSMBOOTPersonItem menuItem = null;
        for(SSMBOOTPersonItem item : mAvailableList) {
            if(item == null) {
                continue;
            }
            if(key.equalsIgnoreCase(item.personMenuTag)) {
                menuItem = item;
                break;
            }
        }
        return menuItem;
    }

    /**
     * Builds a fresh built-in list on each call and returns its item with the given tag, ignoring
     * case, whatever the server sent; an unknown tag gives null and the key must not be null.
     */
    public SSMBOOTPersonItem makeMenuItem(String key) {
        LogUtil.info(LOGD, "makeMenuItem(), personKey : [" + key + "]");

        SSMBOOTPersonItem item = null;
        ArrayList<SSMBOOTPersonItem> list = getFakeList();
        Iterator<SSMBOOTPersonItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item == null) {
                continue;
            }
            if(key.equalsIgnoreCase(item.personMenuTag)) {
                return item;
            }
        }

        return null;
    }


    /**
     * apply: y 여부를 반환하는 메소드
     */
    private boolean isApplyY(SSMBOOTPersonItem item) {
        LogUtil.info(LOGD, "isApplyY() called.");

        if(item == null) {
            LogUtil.info(LOGD, "isApplyY(), bootItem is null");
            return false;
        }

        // Both helpers treat a null item as not applied and not valid, so setAvailableList never
        // adds a null.
        return item.ynApply;
    }

    /**
     * is valid: y 여부를 반환하는 메소드
     */
    private boolean isValidY(SSMBOOTPersonItem item) {
        LogUtil.info(LOGD, "isValidY() called.");

        if(item == null) {
            LogUtil.info(LOGD, "isValidY(), bootItem is null");
            return false;
        }

        return item.isValidItem;
    }


    /**
     * 개인화 키 값이 존재하면 적용 대상으로 판단하는 메소드.
     * @param apply_yn : 개인화 키 값
     * @return : 값이 null이 아니면 true
     */
    private boolean getPersonKeyYn(String apply_yn) {
        return (apply_yn != null);
    }

    /**
     * 기본 개인화 키가 availableList에 존재하는지 여부를 반환하는 메소드.
     * @return : true : 기본 키가 availableList에 있음, false : 기본 키가 없거나 availableList가 비어있음
     */
    public boolean isAvailableKey() {

        LogUtil.info(LOGD, "isAvailableKey() called");

        // Compares the raw default tag rather than the matched item. Example: default
        // "PERSON_KEY_KIDS" matches an item tagged "person_key_kids", because the comparison
        // ignores case.
        String defaultKeyValue = getDefaultPersonKey();
        if(TextUtils.isEmpty(defaultKeyValue) == true) {
            LogUtil.info(LOGD, "isAvailableKey(), defaultKeyValue is null");
            return false;
        }

        if(AndroidUtil.isListEmpty(getAvailableList()) == true) {
            LogUtil.info(LOGD, "isAvailableKey(), getAvailableList is null");
            return false;
        }

        for(SSMBOOTPersonItem item : getAvailableList()) {
            if(item == null) {
                continue;
            }

            if (defaultKeyValue.equalsIgnoreCase(item.personMenuTag)) {
                return true;
            }
        }

        return false;
    }

    // 기본 설정 메뉴 이름을 넣은 안내 문구를 리턴해주는 메소드.
    public String getSubString() {
        // The name comes from the matched item when there is one, otherwise from the fixed tag
        // table, so an unmatched but known tag still gets a name.
        String defaultSetting = getDefaultPersonKeyMenuName();
        // The main activity from STBGlobal formats every string here, so it must be set before
        // this method is called.
        MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
        String returnString;

        LogUtil.info(LOGD, "getSubString(), defaultSetting : " + defaultSetting);
        if(TextUtils.isEmpty(defaultSetting) == false) {
            // Names longer than seven characters are cut to their first six plus "..."; a
            // nine-character name shows six characters and "...", while a seven-character name is
            // shown whole. An empty name selects the generic default text instead.
            if(defaultSetting.length() > 7) {
                String subString = defaultSetting.substring(0,6);
                subString =  subString + "...";
                returnString = mainActivity.getString(R.string.personalization_setup_default_set,subString);

            } else {
                returnString = mainActivity.getString(R.string.personalization_setup_default_set,defaultSetting);
            }
        } else {
            returnString = mainActivity.getString(R.string.personalization_setup_default_set_default);
        }

        LogUtil.info(LOGD, "getSubString(), returnString : " + returnString);
        return returnString;
    }


    private ArrayList<SSMBOOTPersonItem> getFakeList() {
        LogUtil.info(LOGD, "getFakeList() called.");

        // Builds nine items on each call, reading menu names and information texts from the main
        // activity's resources. Only the kids item has ynDefault set, and none sets
        // exposureSequence.
        ArrayList<SSMBOOTPersonItem> list = new ArrayList<>();

        SSMBOOTPersonItem fake = new SSMBOOTPersonItem();

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_month);
        fake.information = getString(R.string.personalization_home_setting_user_item_month_info);
        fake.personMenuTag = "person_key_ppm";
        fake.ynDefault = false;
        fake.webValue = "U52_05//NM2000000261|NM2000009312";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_move);
        fake.information = getString(R.string.personalization_home_setting_user_item_move_info);
        fake.personMenuTag = "person_key_movie";
        fake.ynDefault = false;
        fake.webValue = "U52_08//NM2000000261|NM2000000451";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_vod);
        fake.information = getString(R.string.personalization_home_setting_user_item_vod_info);
        fake.personMenuTag = "person_key_tv";
        fake.ynDefault = false;
        fake.webValue = "U52_09//NM2000000261|NM2000000286";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_ani);
        fake.information = getString(R.string.personalization_home_setting_user_item_ani_info);
        fake.personMenuTag = "person_key_ani";
        fake.ynDefault = false;
        fake.webValue = "U52_10//NM2000000261|NM2000000463";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_kids);
        fake.information = getString(R.string.personalization_home_setting_user_item_kids_info);
        fake.personMenuTag = "person_key_kids";
        fake.ynDefault = true;
        fake.webValue = "U52_04//NM2000000261|NM2000000264";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_senior);
        fake.information = getString(R.string.personalization_home_setting_user_item_senior_info);
        fake.personMenuTag = "person_key_senior";
        fake.ynDefault = false;
        fake.webValue = "U52_03//NM2000000261|NM2000006459";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_tvapp);
        fake.information = getString(R.string.personalization_home_setting_user_item_tvapp_info);
        fake.personMenuTag = "person_key_tvapps";
        fake.ynDefault = false;
        fake.webValue = "U52_31//NM2000000261|NM2000103424";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "menu";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_search);
        fake.information = getString(R.string.personalization_home_setting_user_item_search_info);
        fake.personMenuTag = "person_key_search";
        fake.ynDefault = false;
        fake.webValue = "U52_01//NM2000000261|NM2000000414";
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        // The multiview item gets no webValue, unlike the menu items above it.
        fake.whatMoving = "multiview";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_multiview);
        fake.information = getString(R.string.personalization_home_setting_user_item_multiview_info);
        fake.personMenuTag = "person_key_multiview";
        fake.ynDefault = false;
        list.add(fake);

        fake = new SSMBOOTPersonItem();
        fake.whatMoving = "ch";
        fake.menuName = getString(R.string.personalization_home_setting_user_item_shopping);
        fake.information = getString(R.string.personalization_home_setting_user_item_shopping_info);
        fake.personMenuTag = "person_key_shopping";
        // For the ch moving type, webValue carries the service id instead of a menu path.
        fake.webValue = HOME_SHOPPING_SERVICE_ID;
        fake.ynDefault = false;
        list.add(fake);

        return list;
    }

    private String getString(int resID) {
        // Every string lookup goes through the current main activity, so the built-in list and the
        // name table need it to be set.
        return STBGlobal.getInstance().getMainActivity().getString(resID);
    }

    /**
     * 아이템의 개인화 정보(personMenuTag)를 이용해 해당 아이템의 메뉴 이름을 뺴내는 메소드
     * @param property : personMenuTag
     * @return : menuName
     */
    public String getMenuNameUseProperty(String property) {
        LogUtil.info(LOGD, "getMenuNameUseProperty(), menuProperty : " + property);

        if(TextUtils.isEmpty(property) == true) {
            LogUtil.info(LOGD, "getMenuNameUseProperty(), menuProperty is null");
            return "";
        }

        String menuName = "";
        // The switch matches tags exactly, unlike the case-insensitive matching elsewhere, so
        // "PERSON_KEY_KIDS" returns an empty string. It also has a name for the soundfield tag,
        // which isVaildItemSet never accepts.
        switch(property) {
            case "person_key_ppm":
                menuName = getString(R.string.personalization_home_setting_user_item_month);
                break;
            case "person_key_movie":
                menuName = getString(R.string.personalization_home_setting_user_item_move);
                break;
            case "person_key_tv":
                menuName = getString(R.string.personalization_home_setting_user_item_vod);
                break;
            case "person_key_ani":
                menuName = getString(R.string.personalization_home_setting_user_item_ani);
                break;
            case "person_key_kids":
                menuName = getString(R.string.personalization_home_setting_user_item_kids);
                break;
            case "person_key_tvapps":
                menuName = getString(R.string.personalization_home_setting_user_item_tvapp);
                break;
            case "person_key_senior":
                menuName = getString(R.string.personalization_home_setting_user_item_senior);
                break;
            case "person_key_search":
                menuName = getString(R.string.personalization_home_setting_user_item_search);
                break;
            case "person_key_multiview":
                menuName = getString(R.string.personalization_home_setting_user_item_multiview);
                break;
            case "person_key_shopping":
                menuName = getString(R.string.personalization_home_setting_user_item_shopping);
                break;
            case "person_key_soundfield":
                menuName = getString(R.string.personalization_home_setting_user_item_sound_field);
                break;
        }

        LogUtil.info(LOGD, "getMenuNameUseProperty(), menuName : " + menuName);
        return menuName;
    }
}
