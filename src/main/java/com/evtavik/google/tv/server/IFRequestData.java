package com.evtavik.google.tv.server;

import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY001;

import java.util.ArrayList;

public class IFRequestData {

    public static class EUXP010 {

        /**
         * [Description] 시리즈코드값 [Necessary] true [Note] [Sample] [PPM_4UHD_0_1239556]
         */
        public String seriesId;

        /**
         * [Description] 에피소드코드값 [Necessary] true [Note] [Sample] [PPM_4UHD_0_1239556]
         */
        public String episdId;

        /**
         * [Description] 에피소드자산코드값 [Necessary] true [Note] 상세조회 시리즈 에피소드 및 시리즈가 None Series인 경우는시리즈코드값을 입력한다. [Sample]
         * [PPM_4UHD_0_1239556]
         */
        public String epsdRsluId;

        /**
         * [Description] 연관콘텐츠조회 관련 Type [Necessary] true [Note] 미입력시 1로 동일 취급2일때 연관콘텐츠를 한번에 호출[Sample] 2
         */
        public String searchType;

        /**
         * [Description] 연관콘텐츠호출을 위한 callId[Necessary] false [Note] [Sample] requestId 스펙2.0에 정의된 ProductRequest의MsgId에 해당하며 밴딧에서 데이터를구분하기 위한 값
         */
        public String cwCallId;

        /**
         * [Description] N으로 보내면 milkyway 에러 처리[Necessary] true [Note] [Sample] N
         */
        public String yn_recent;

        /**
         * Values are stored as given, with no checks. Per the field notes, a missing searchType is
         * treated as 1, and yn_recent set to N triggers an error path.
         */
        public EUXP010(String seriesId, String episdId, String epsdRsluId, String searchType, String cwCallId,
                       String yn_recent) {
            this.seriesId = seriesId;
            this.episdId = episdId;
            this.epsdRsluId = epsdRsluId;
            this.searchType = searchType;
            this.cwCallId = cwCallId;
            this.yn_recent = yn_recent;
        }
    }

    /**
     * String fields start as empty strings rather than null, so an unset field goes out as an
     * empty value. Per the notes, either srisId or the episode ID must be set, and srisId wins
     * when both are.
     */
    public static class SCSPAY001 {

        /**
         * [Description] 시리즈 ID[Necessary] true [Note] SRIS_ID, EPSD_RSLU_ID 둘 중 하나는 필수로 입력 해야 하며,둘 다 입력할 시에는 SRIS_ID기준으로 동작함. [Sample] V5N(21402015000000)
         * V5N(21402015000000)
         */
        public String srisId = "";

        /**
         * Y: 함께 구매 가능한 상품이 존재할시 확인 팝업을 노출시킨다. N: 함께 구매 가능한 상품이 존재할시 확인 팝업을 노출시키지않는다. [Necessary] true [Note] [Sample] Y
         */
        public String omniFlag = "";

        /**
         * 구분자: , (comma)1: 결제 필요 1개 인 경우3: 결제 필요 2개 이상 12: 해당 시리즈에 해당하는 타사OTT 상품만 존재([sample] 1 또는 3 또는 1,2) 필수 값
         */
        public String freeFlag = "";
        /**
         * [Description] Synopsis 타입 구분 값(?) [Necessary] true [Note] [Sample] 01
         */
        public String synopsisType = "";
        /**
         * The product lists start as null and must be assigned before anything iterates over them.
         */
        public ArrayList<RequestSCS_PAY001.ppvItem> ppsProducts;
        public ArrayList<RequestSCS_PAY001.ppvItem> ppvProducts;
    }

}
