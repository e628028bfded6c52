/*
 * Monthly report response: contents holds a list of per-service monthly items with average,
 * learning and recommendation figures, all stored as text. isFirst is a flag on the response
 * object, not a report value.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.google.gson.annotations.Expose;
import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_113 extends KESResponseDto {

    public static class SSMMonthReportItem {
        public String svc_prop_cd;
        public String svc_prop_nm;
        public String total_cn;
        public String yyyy_mm;
        public String avg_cnt;
        public String avg_mm;
        public String learning_cnt;
        public String learning_mm;
        public String recommend_cnt;
        public String recommend_mm;
    }

    public static class SSMMonthReportContents {
        public String infos_cnt;
        public ArrayList<SSMMonthReportItem> infos;
    }

    public SSMMonthReportContents contents;

    /**
     * Gson keeps isFirst out of both serialization and deserialization only if it is built with
     * excludeFieldsWithoutExposeAnnotation. Otherwise this annotation has no effect.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isFirst = false;
}
