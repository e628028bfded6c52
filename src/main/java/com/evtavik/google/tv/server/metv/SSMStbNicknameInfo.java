/*
 * Receives the IF-ME-051 reply. The field names match the JSON keys, so Gson fills them, nickname
 * list included, when the result is "0000". Otherwise the manager sets only result, reason and the
 * gateway-error flag.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

/**SSMStbNicknameInfo
 * IF-ME-051 셋톱 별명정보 조회 Class
 */
public class SSMStbNicknameInfo {
    private String IF;
    private String ver;
    private String svc_name;
    private String result;
    private String reason;

    private String stb_id; // STB ID
    private String user_num; //전체 서비스 회원번호
    private ArrayList<SSMStbNicknameListItem> stbList; // STB 리스트(배열형)

    /**
     * Set only by the manager's gateway-error branch; a Gson-built instance starts with false.
     */
    private boolean isGwError;

    public String getIF() {
        return IF;
    }

    public void setIF(String iF) {
        IF = iF;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSvc_name() {
        return svc_name;
    }

    public void setSvc_name(String svc_name) {
        this.svc_name = svc_name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStb_id() {
        return stb_id;
    }

    public void setStb_id(String stb_id) {
        this.stb_id = stb_id;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public ArrayList<SSMStbNicknameListItem> getStbList(){
        return stbList;
    }

    public void setStbList(ArrayList<SSMStbNicknameListItem> stbList) {
        this.stbList = stbList;
    }

    public boolean isGwError() {
        return isGwError;
    }

    public void setGwError(boolean isGwError) {
        this.isGwError = isGwError;
    }

    /**
     * Resets the text fields to null and stbList to a new empty list, so a failed lookup returns
     * an empty list rather than null; isGwError is left as it was.
     */
    public void init(){
        result = null;
        reason =null;
        svc_name  = null;
        result = null;
        IF = null;
        ver = null;

        stb_id = null;
        user_num = null;
        stbList = new ArrayList<SSMStbNicknameListItem>();
    }
}
