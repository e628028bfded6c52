package com.evtavik.navigator.networklib.service.feed.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.feed.FEEDRequestDto;
import com.evtavik.navigator.networklib.service.feed.FEEDService;

import java.util.HashMap;

/**
 * Query DTO for IF-HEB-FEED-001.
 */
public class RequestFEED_001 extends FEEDRequestDto {
    public ItemString stb_id;          //조회를 요청하는 단말의 고유번호
    public ItemString content_num;     //FEED 에서 보여주고 싶은 콘텐츠 목록의 갯수
    public ItemString date;            //기준 날짜 (해당 날짜의 0시부터 조회)
    public ItemString ott_follow;      //OTT 도 표출할지 여부(지정하지 않으면 false)


    public RequestFEED_001() {
        mIf = new ItemString("if_id", FEEDService.IF_HEB_FEED_001);
        stb_id = new ItemString("stb_id");
        // The field is content_num, but the query key sent is "contents_num".
        content_num = new ItemString("contents_num");
        date = new ItemString("date");
        ott_follow = new ItemString("ott_follow");
    }

    @Override
    public HashMap<String, String> buildQuery() {

        querySet(mIf);
        querySet(stb_id);
        querySet(content_num);
        querySet(date);
        querySet(ott_follow);

        // Subclass values are registered through querySet before the parent map is built, and the
        // parameters go in the order listed.
        return super.buildQuery();

    }
}
