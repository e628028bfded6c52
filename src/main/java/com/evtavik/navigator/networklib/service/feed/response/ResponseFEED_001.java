package com.evtavik.navigator.networklib.service.feed.response;

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_092;
import com.evtavik.navigator.networklib.service.feed.FEEDResponseDto;

import java.util.ArrayList;

/**
 * Gson target for the FEED reply. Each list entry pairs the OTT feed metadata with an EUXP content
 * block.
 */
public class ResponseFEED_001 extends FEEDResponseDto {

    public class feedInfo {
        public String series_id;     //시리즈의 고유번호
        public String episode_id;    //에피소드의 고유번호
        public String ott_type;      //OTT 의 매체에 따른 구분 값
        public String content_type;  //OTT 의 콘텐츠 정보에 따른 구분 값
        public String update_type;   //콘텐츠에 대해 OTT 에서 선정한 이벤트 유형의 구분 값
        public String update_date;   //콘텐츠에 대해 OTT 에서 선정한 이벤트의 최신 갱신 시간
    }

    public class euxpInfo {
        /**
         * Reuses the BlockItem shape from the EUXP_092 reply, so changes there change how this
         * parses.
         */
        public ResponseEUXP_092.BlockItem contents;
        //contents block 정보
    }

    public class FEEDItem {
        public feedInfo feed_info;
        public euxpInfo euxp_info;
    }

    public class feedObject {
        public ArrayList<FEEDItem> feed_list;
    }

    public String if_id;
    public String request_time;
    public String response_time;
    public feedObject data;
}
