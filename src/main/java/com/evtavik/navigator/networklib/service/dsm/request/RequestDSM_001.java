/*
 * Body of the DSM settings request: version, JSON format and group have defaults, the constructor
 * stamps the interface id, and the caller fills the set-top fields before sending.
 */
package com.evtavik.navigator.networklib.service.dsm.request;

import com.evtavik.navigator.networklib.service.dsm.DSMRequestDto;
import com.evtavik.navigator.networklib.service.dsm.DSMService;

public class RequestDSM_001 extends DSMRequestDto {

    public String ver = "1.0";
    public String response_format = "json";
    /**
     * stb_id, stb_model, stb_mac and stb_version stay null unless the caller sets them.
     */
    public String stb_id;
    public String group_id = "UI_FLX";
    public String stb_model;
    public String stb_mac;
    public String stb_version;

    public RequestDSM_001(){
        // Sets the id so getIf returns IF-DSM-001 for every instance.
        IF = DSMService.IF_DSM_001;
    }

    @Override
    public String toString() {
        return "RequestSettingDto{" +
                "IF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", group_id='" + group_id + '\'' +
                ", stb_model='" + stb_model + '\'' +
                ", stb_mac='" + stb_mac + '\'' +
                ", stb_version='" + stb_version + '\'' +
                '}';
    }
}
