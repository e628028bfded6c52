/*
 * Gson model of the file metadata reply: a version, a list of files with start and end dates, and
 * a download path, on top of result and reason from OPMSResponseDto.
 */
package com.evtavik.navigator.networklib.service.opms.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.opms.OPMSResponseDto;

import java.util.ArrayList;

public class ResponseOPMS_001 extends OPMSResponseDto {

    public String ver;   //  "2.0",
    @SerializedName("if")
    public String mIf;  //  "IF-OPMS-FILEMETA-001",
    public String filemeta_ver;  //  "test_내용없는3",
    public String file_count;    //  2,
    public ArrayList<fileItem> file_list;
    public String download_path;
    public Long timeStamp;  //  1527602305723,
    /**
     * A primitive int, so errorCode reads 0 when the reply omits it, while timeStamp, a Long,
     * stays null instead.
     */
    public int errorCode;  //  -1981102

    public static class fileItem {
        public String item_id;  //  "1",
        public String file_name;
        public String file_size;  //  "11335747",
        public String start_date;  //  "2018-05-01 00:00:00",
        public String end_date;  //  "2018-12-31 23:59:59"
    }
}
