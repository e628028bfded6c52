/*
 * Carries the parameters of interface IF-SCS-STB-UI5-002 as public String fields; unlike STB001 it
 * has no stb_id but adds snum and sdata. The constructor only sets the inherited mIf, and toString
 * renders the request as text.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

public class RequestSCS_STB002 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String mac_address;
    public String device_id;
    public String model;
    public String sw_ver;
    public String regnumber;
    public String license;
    public String snum;//fabric 장비 번호
    public String sdata; //fabric secure data
    public String req_date;
    public String method; //x2weblogindata 값을 가져올 용도로 ('x2weblogindata' 값 필요 시 '5' 로 설정하여 요청)

    public RequestSCS_STB002() {
        mIf = "IF-SCS-STB-UI5-002";
    }

    /**
     * Joins mIf and the twelve fields as name='value' pairs in declaration order; unassigned
     * fields show as null, as Java string concatenation renders a null reference.
     */
    @Override
    public String toString() {
        return "RequestSCS_STB002{" +
                "mIf='" + mIf + '\'' +
                ", ver='" + ver + '\'' +
                ", ui_name='" + ui_name + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", device_id='" + device_id + '\'' +
                ", model='" + model + '\'' +
                ", sw_ver='" + sw_ver + '\'' +
                ", regnumber='" + regnumber + '\'' +
                ", license='" + license + '\'' +
                ", snum='" + snum + '\'' +
                ", sdata='" + sdata + '\'' +
                ", req_date='" + req_date + '\'' +
                ", method='" + method + '\'' +
                '}';
    }
}
