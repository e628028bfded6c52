/*
 * XML body of the person-certify reply, read from a root element named "root", on top of the
 * shared result fields.
 */
package com.evtavik.navigator.networklib.service.kmc.response;

import com.evtavik.navigator.networklib.service.kmc.KMCResponseDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root")
public class ResponseKMC_001 extends KMCResponseDto {
    /**
     * Every field in this class is optional. An element the server omits leaves its field null
     * rather than failing the parse, so callers must null-check before use.
     */
    @Element(required = false)
    public String rec_cert;
    @Element(required = false)
    public String r_certNum;
    @Element(required = false)
    public String r_date;
    @Element(required = false)
    public String r_phoneNo;
    @Element(required = false)
    public String r_phoneCorp;
    @Element(required = false)
    public String r_birthDay;
    @Element(required = false)
    public String r_gender;
    @Element(required = false)
    public String r_nation;
    @Element(required = false)
    public String r_name;
    @Element(required = false)
    public String r_check_1;
    @Element(required = false)
    public String r_check_2;
    @Element(required = false)
    public String r_check_3;
    @Element(required = false)
    public String encMsg1;
    @Element(required = false)
    public String encMsg2;
}
