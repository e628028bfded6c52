package com.evtavik.navigator.networklib.service.wepg.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.wepg.WEPGResponseDto;

import java.util.ArrayList;

/**
 * 프로그램 편성 정보 조회
 */
public class ResponseWEPG_303 extends WEPGResponseDto {
    /**
     * Like the other WEPG responses, the "IF" key maps onto mIF.
     */
    @SerializedName("IF") 					public String mIF;
    public String ver;
    public String version;
    public String poc_name;

    /**
     * Null when the response has no ServiceInfoArray.
     */
    public ArrayList<ServiceItem> ServiceInfoArray;

    @Expose(serialize = false, deserialize = false) public boolean isGwError = false;

    public class ServiceItem{
        public String ID_SVC;					//서비스 ID (VARCHAR(10))
        /**
         * Holds a list of events here, whereas the channel responses declare a field with this
         * name as a String.
         */
        public ArrayList<EventItem> EventInfoArray;
    }

    public class EventItem{
        public String ID_EVENT;					//이벤트 ID (VARCHAR(20))
        public String CD_GENRE;					//장르코드 (VARCHAR(3))
        public String CD_CATEGORY;				//카테고리코드 (VARCHAR(3))
        public String CD_RATING;				//시청연령코드 (CHAR(1))
        /**
         * DATETIME values arrive as text and must be parsed before comparing.
         */
        public String DT_EVNT_START;			//이벤트 시작시간 (DATETIME)
        public String DT_EVNT_END;				//이벤트 종료시간 (DATETIME)
        public String NM_TITLE;					//타이틀명 (VARCHAR(100))
        public String NM_SYSNOP;				//시놉시스 (VARCHAR(700))
        public String ID_VOD;					//VOD ID (VARCHAR(20))
        public String ID_MASTER;				//마스터 ID (VARCHAR(20))
        public String PACK_INFO;				//채널시청비가입 정보
        /**
         * May be null when an event has no additional info.
         */
        public ArrayList<AdditionalItem> AdditionalArray;
    }

    public class AdditionalItem{
        public String NM_DIRECTOR;				//감독정보 (VARCHAR(400))
        public String NM_ACT;					//배우정보 (VARCHAR(400))
        public String FG_STEREO;				//Stereo 지원여부 (CHAR(1))
        public String FG_RESOLU;				//Resolution 지원여부 (CHAR(1))
    }
}
