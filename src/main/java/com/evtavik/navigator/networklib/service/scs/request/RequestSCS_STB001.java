/*
 * Carries the parameters of interface IF-SCS-STB-UI5-001 as public String fields that callers fill
 * in; the constructor only sets the inherited mIf to that ID, and toString renders mIf with the
 * field values as text.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

public class RequestSCS_STB001 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String mac_address;
    public String device_id;
    public String model;
    public String sw_ver;
    public String regnumber;
    public String license;
    public String req_date;
    public String method; //x2weblogindata 값을 가져올 용도로 ('x2weblogindata' 값 필요 시 '5' 로 설정하여 요청)

    public RequestSCS_STB001() {
        this.mIf = "IF-SCS-STB-UI5-001";
    }

    /**
     * Concatenates mIf and the eleven fields as name='value' pairs in declaration order; a field
     * left unassigned appears as null, since Java string concatenation renders a null reference
     * that way.
     */
    @Override
    public String toString() {
        return "RequestSCS_STB001{" +
                "mIf='" + mIf + '\'' +
                ", ver='" + ver + '\'' +
                ", ui_name='" + ui_name + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", device_id='" + device_id + '\'' +
                ", model='" + model + '\'' +
                ", sw_ver='" + sw_ver + '\'' +
                ", regnumber='" + regnumber + '\'' +
                ", license='" + license + '\'' +
                ", req_date='" + req_date + '\'' +
                ", method='" + method + '\'' +
                '}';
    }
}
