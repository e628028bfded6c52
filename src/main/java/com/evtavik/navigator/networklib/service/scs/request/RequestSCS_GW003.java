/*
 * Carries the parameters of interface IF-SCS-GWSVC-UI5-003, including old and new password values
 * and an update type, as public String fields; the constructor sets the inherited mIf to that ID.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

public class RequestSCS_GW003 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String mac_address;
    public String old_password;
    public String password_type;
    public String new_password;
    public String update_type;
    public String req_user;
    public String method; //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version
    public String mac_exclude_check_yn;

    public RequestSCS_GW003() {
        mIf = "IF-SCS-GWSVC-UI5-003";
    }

    /**
     * Joins mIf and the fields as name='value' pairs; an unassigned field prints as null, because
     * Java string concatenation renders a null reference that way.
     */
    @Override
    public String toString() {
        return "RequestSCS_GW003{" +
                "mIf='" + mIf + '\'' +
                ", ver='" + ver + '\'' +
                ", ui_name='" + ui_name + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", old_password='" + old_password + '\'' +
                ", password_type='" + password_type + '\'' +
                ", new_password='" + new_password + '\'' +
                ", update_type='" + update_type + '\'' +
                ", req_user='" + req_user + '\'' +
                ", method='" + method + '\'' +
                '}';
    }
}
