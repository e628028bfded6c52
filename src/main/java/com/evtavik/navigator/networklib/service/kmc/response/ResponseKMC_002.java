/*
 * XML body of the SMS-certify reply, with root element "root". On top of the shared result fields
 * it adds the certificate number, r_DI, r_CI, the three checks and two encMsg fields.
 */
package com.evtavik.navigator.networklib.service.kmc.response;

import com.evtavik.navigator.networklib.service.kmc.KMCResponseDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root")
public class ResponseKMC_002 extends KMCResponseDto {
    /**
     * All fields are optional, so missing elements stay null.
     */
    @Element(required = false)
    public String rec_cert;
    @Element(required = false)
    public String r_certNum;
    @Element(required = false)
    public String r_DI;
    @Element(required = false)
    public String r_CI;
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
