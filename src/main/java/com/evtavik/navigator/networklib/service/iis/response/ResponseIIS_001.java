/*
 * Holds the IIS-001 response: ver and response_format strings plus one Vod with a content id, a
 * runtime and a Thumbnail list.
 */
package com.evtavik.navigator.networklib.service.iis.response;

import com.evtavik.navigator.networklib.service.iis.IISResponseDto;

import java.util.ArrayList;

public class ResponseIIS_001 extends IISResponseDto {

    public String ver;
    public String response_format;

    /**
     * Vod and Thumbnail are non-static inner classes, so each instance is bound to an enclosing
     * instance.
     */
    public class Vod {
        public String con_id;
        public String runtime;
        public ArrayList<Thumbnail> thumbnails;

        public class Thumbnail {
            public int thumb_idx = 0;
            public int position_t = 0;
            public String thumb_image;
            public String thumb_image_res;
        }
    }

    public Vod vod;

}
