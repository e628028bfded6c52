package com.evtavik.navigator.networklib.service.wepg.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.wepg.WEPGResponseDto;

import java.util.ArrayList;

/**
 * 프로그램 시간대별 편성 정보 조회 - 멀티채널조회
 */
public class ResponseWEPG_305 extends WEPGResponseDto {
    /**
     * The key "IF" maps onto mIF; all other fields use their exact names.
     */
    @SerializedName("IF") 					public String mIF;
    public String ver;
    public String version;
    public String poc_name;

    public ArrayList<ServiceItem> ServiceInfoArray;

    @Expose(serialize = false, deserialize = false) public boolean isGwError = false;

    public class ServiceItem{
        public String ID_SVC;					//서비스 ID (VARCHAR(10))
        public ArrayList<EventItem> EventInfoArray;
    }

    public class EventItem{
        public String ID_EVENT;					//이벤트 ID (VARCHAR(20))
        public String CD_GENRE;					//장르코드 (VARCHAR(3))
        public String CD_CATEGORY;				//카테고리코드 (VARCHAR(3))
        public String CD_RATING;				//시청연령코드 (CHAR(1))
        /**
         * Start and end are DATETIME text; parse them before ordering events.
         */
        public String DT_EVNT_START;			//이벤트 시작시간 (DATETIME)
        public String DT_EVNT_END;				//이벤트 종료시간 (DATETIME)
        public String NM_TITLE;					//프로그램명 (VARCHAR(100))
        public String NM_SYSNOP;				//줄거리 (VARCHAR(700))
        public String ID_VOD;					//VOD ID (VARCHAR(20))
        public String ID_MASTER;				//마스터 ID (VARCHAR(20))
        public String PACK_INFO;				//채널시청비가입 정보 (VARCHAR(50))

        /**
         * Each event carries its own device-specific URLs, not the channel's.
         */
        public String BOUNDURL_TABLET;			//TABLET 에서 채널 이동시 view 해야 하는 WEB URL
        public String BOUNDURL_PALOALTO;		//PALOALTO 에서 채널 이동시 view 해야 하는 WEB URL
        public String BOUNDLINK_TABLET;			//TABLET 에서 이벤트 정보 이동시 view 해야 하는 WEB URL
        public String BOUNDLINK_PALOALTO;		//PALOALTO 에서 이벤트 정보 이동시 view 해야 하는 WEB URL

        /**
         * The JSON key here is AdditionalInfoArray, unlike AdditionalArray in the 303 response, so
         * the two DTOs aren't interchangeable.
         */
        public ArrayList<AdditionalItem> AdditionalInfoArray;
    }

    public class AdditionalItem{
        public String NM_DIRECTOR;				//감독정보 (VARCHAR(400))
        public String NM_ACT;					//배우정보 (VARCHAR(400))
        public String FG_STEREO;				//Stereo 지원여부 (CHAR(1))
        public String FG_RESOLU;				//Resolution 지원여부 (CHAR(1))
    }
}
