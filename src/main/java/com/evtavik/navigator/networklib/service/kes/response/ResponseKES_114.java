/*
 * Diagnosis response: contents wraps a list of target entries, each with a code, name, call URL
 * and image URL.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_114 extends KESResponseDto {

    public ResponseKES_114.SSMDiagnoseContents contents;

    public static class SSMDiagnoseContents {
        /**
         * Starts empty, but contents itself has no initializer and is null until assigned.
         */
        public ArrayList<SSMDiagnoseItem> infos = new ArrayList<>();
    }

    public static class SSMDiagnoseItem {
        public String tgt_cd = "";
        public String tgt_nm = "";
        public String call_url = "";
        public String img_url = "";
    }
}
