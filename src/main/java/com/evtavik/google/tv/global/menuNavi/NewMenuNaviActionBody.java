/*
 * Holds the optional fields of one navigation log entry's action body.
 * NewMenuNaviBuilder.setActionBody turns it into a map through
 * MenuNavigationData.convertClassToMap. Every field starts null. Most String setters store "" for
 * null, so a field that was set to null reads "" while an untouched field stays null. The enum
 * overloads store the constant's getId() value. setPosition(Integer[]) joins a list of positions
 * into one "@"-separated string.
 */
package com.evtavik.google.tv.global.menuNavi;

import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;

import java.util.ArrayList;

public class NewMenuNaviActionBody extends RequestNavilog_001.NewMenuNaviEmptyItem {
    /**
     * All fields stay null until their setter runs, so a body only carries the values the caller
     * chose to set.
     */
    private String category = null;
    private String config = null;
    private String charge_point = null;
    private Boolean payment_yn = null;
    private Integer content_no = null;
    private String character = null;
    private String options = null;
    private String search_keyword = null;
    private String popular_search_keyword = null;
    private String condition_search = null;
    private String keyword = null;
    private String target = null;
    private String position = null;
    private String result = null;
    private String menu_id = null;
    private String menu_name = null;
    private String voice = null;
    private String group = null;
    private String block_name = null;
    private ArrayList<String> campaign = null;
    private String albert_control = null;
    private String albert_value = null;
    private String block_id = null;

    /**
     * A null argument becomes "", so once this setter has run, category is never null from this
     * path.
     */
    public void setCategory(String s) {
        this.category = s == null ? "" : s;
    }

    /**
     * Stores the enum's id string rather than its name, and a null constant becomes "". A null
     * getId() result is stored as it is.
     */
    public void setCategory(final NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY action_body_data) {
        this.category = action_body_data != null ? action_body_data.getId() : "";
    }

    public void setConfig(String s) {
        this.config = s == null ? "" : s;
    }

    public void setConfig(final NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CONFIG action_body_data) {
        this.config = action_body_data != null ? action_body_data.getId() : "";
    }

    public void setCharge_point(String charge_point) {
        this.charge_point = charge_point == null ? "" : charge_point;
    }

    /**
     * Neither payment_yn nor content_no is normalised, so null passes straight through and the
     * field stays unset.
     */
    public void setPayment_yn(Boolean payment_yn) {
        this.payment_yn = payment_yn;
    }

     public void setContent_no(Integer content_no) {
        this.content_no = content_no;
    }


    public void setCharacter(String character) {
        this.character = character == null ? "" : character;
    }

    public void setOptions(String options) {
        this.options = options == null ? "" : options;
    }

    public void setSearch_keyword(String search_keyword) {
        this.search_keyword = search_keyword == null ? "" : search_keyword;
    }

    public void setPopular_search_keyword(String popular_search_keyword) {
        this.popular_search_keyword = popular_search_keyword == null ? "" : popular_search_keyword;
    }

    public void setCondition_search(String condition_search) {
        this.condition_search = condition_search == null ? "" : condition_search;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Unlike most setters here, setKeyword, setTarget, setVoice and setGroup keep null as null
     * instead of turning it into "".
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position == null ? "" : position;
    }

    /**
     * Builds the position string from an array, for example {3, 7, 12} becomes "3@7@12", {5}
     * becomes "5", and a null or empty array becomes "".
     */
    public void setPosition(Integer[] position) {
        StringBuilder sb = new StringBuilder("");

        if (position != null && position.length > 0) {
            for (int i = 0; i < position.length; i++) {
                // StringBuilder.append(Object) writes "null" for a null element, so {1, null}
                // becomes "1@null".
                sb.append(position[i]);

                // The separator is added only between elements, so the string never ends with "@".
                if (i < position.length -1) {
                    sb.append("@");
                }
            }
        }

        // Replaces any earlier value, including one set by setPosition(String).
        this.position = sb.toString();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result == null ? "" : result;
    }

    /**
     * Same rule as the other enum setters: a null constant gives "", otherwise the constant's id.
     */
    public void setResult(final NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_RESULT action_body_data) {
        if (action_body_data == null) {
            this.result = "";
        } else {
            this.result = action_body_data.getId();
        }
    }

    public String getMenuId() {
        return menu_id;
    }

    public void setMenuId(String menu_id) {
        this.menu_id = menu_id == null ? "" : menu_id;
    }

    public String getMenuName() {
        return menu_name;
    }

    public void setMenuName(String menu_name) {
        this.menu_name = menu_name == null ? "" : menu_name;
    }

    /**
     * Fills menu_name from the action-body enum's id. setMenuName(String) maps null to "" the same
     * way.
     */
    public void setMenuName(final NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY action_body_data) {
        this.menu_name = action_body_data != null ? action_body_data.getId() : "";
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getBlockName() {
        return block_name;
    }

    public void setBlockName(String block_name) {
        this.block_name = block_name == null ? "" : block_name;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this body.
     */
    public ArrayList<String> getCampaign() {
        return campaign;
    }

    public void setCampaign(ArrayList<String> campaign) {
        // A null list is replaced by a new empty list, while a non-null list is kept by reference
        // rather than copied.
        this.campaign = campaign == null ? new ArrayList<String>() : campaign;
    }

    /**
     * setAlbertControl, setAlbertValue and setBlockId follow the same rule as the other setters:
     * null becomes "".
     */
    public void setAlbertControl(String s) {
        this.albert_control = s == null ? "" : s;
    }

    public String getAlbertControl() {
        return this.albert_control;
    }

    public void setAlbertValue(String s) {
        this.albert_value = s == null ? "" : s;
    }

    public String getAlbertValue() {
        return this.albert_value;
    }

    public String getBlockId() {
        return this.block_id;
    }

    public void setBlockId(String s) {
        this.block_id = s == null ? "" : s;
    }
}
