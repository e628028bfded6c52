/*
 * RVS replies wrap their status in an RVSResponse object. getResult and getReason read its result
 * and reason, returning null when that object is absent.
 */
package com.evtavik.navigator.networklib.service.rvs;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class RVSResponseDto extends BaseResponseDto {
    public rvsResponse RVSResponse;

    @Override
    public String getResult() {
        String rtn = null;
        if (RVSResponse != null) {
            rtn = RVSResponse.result;
        }
        return rtn;
    }

    @Override
    public String getReason() {
        String rtn = null;
        if (RVSResponse != null) {
            rtn = RVSResponse.reason;
        }
        return rtn;
    }

    /**
     * The wrapper also carries response_format, ver and if_no, which nothing here reads.
     */
    public static class rvsResponse{
        public String result;
        public String response_format;
        public String ver;
        public String reason;
        public String if_no;
    }
}
