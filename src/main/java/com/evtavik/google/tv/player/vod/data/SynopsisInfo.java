package com.evtavik.google.tv.player.vod.data;

import com.evtavik.google.tv.server.ads.ADSEnum;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.xpg.SSMSceneSearchItem;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;

import java.util.ArrayList;

/**
 * 시놉시스 정보
 */
public class SynopsisInfo {
    /**
     * Plain holder for synopsis data; list fields stay null unless assigned, apart from
     * sceneSearchList and fastChContentList.
     */
    public String masterId;    // vod Masterid
    public String playTime;    // 상영시간(분)
    public boolean isMovie;    // 영화, 시리즈 여부
    public boolean isKidsSynopsis;  // 키즈 여부 판별 변수
    public String poster;      // 포스터 이미지 URL
    public ArrayList<PersonInfo> personInfo; // 배우, 감독 정보
    public String quality;    // 화질정보 01=SD, 07=HD
    public boolean isPreView;  // 미리보기 가능 유무
    public boolean isSample;  // 미리보기 가능 유무 true=미가능, false=가능
    public String uhdContentId; // 해상도에 따른 아이디
    public String hdContentId;
    public String sdContentId;
    public boolean nScreen;  // 엔스크린 여부
    public boolean isFree;    // 0원 여부
    public SSMEnumData.eRATING_CODE rating;
    public boolean isAdult;
    public String genreCode;

    public boolean adultFlag;
    public String contrpId;

    public boolean isCatchUp;


    /**
     * 영화용
     */
    public ArrayList<String> contentList;    // Content 호출용 Contentid 들
    public ArrayList<EpisodeInfo> episodeInfoList; // 에피소드 정보
    public String subTitle; // VOD 관련 src
    public String title;
    public String synopsisType;
    public String pType;
    public boolean hasSceneMeta;   // Scene Meta 정보를 표시하는 정보.
    /**
     * Starts as an empty list, so callers can add or iterate without a null check.
     */
    public ArrayList<SSMSceneSearchItem> sceneSearchList = new ArrayList<>();
    public ArrayList<SeriesInfo> seriesInfoList; //시리즈정보를 위한
    public ArrayList<ResponseEUXP_010.SSMSynopsisEpsdItemGSON.SSMCaptionItemGSON> capt_lans; //xpg용 자막 목록
    public String trailerTitle; // 시놉시스 트레일러용
    public boolean ai_capt_yn = false; // 시놉시스 ai 자막 여부
    /**
     * Starts as an empty string, not null, so string checks on it work before it is set.
     */
    public String audio_lag_typ_cd = ""; // multi-audio용 cd코드. Y/B가 아닐경우 멀티 오디오 아님.

    /**
     * 영화시놉시스용
     */
    public String episodeID;
    public String episodeResolutionId;
    public String nextSeriesId;
    public ArrayList<SeriesInfo> nextSeriesList;

    /**
     * 오션 재생 용
     */
    public String channelNo = null; // 채널 번호 - 콘텐츠들로 재생리스트 채널번호 지정합니다 ,오션에서 사용함!!
    public String currentMenu = null;

    /**
     * 공통
     */
    public String seriesID;
    public String seriesNo; // 회차번호
    public int seriesIndex;
    public String pid;
    public int mOpeningTimeTag;
    public String mEndingTimeTag;
    public boolean hasInsideMeta;   // Inside Meta 정보를 표시하는 정보.

    public ADSEnum.MediaType mediaType;

    /**
     * 다운로드 영화 관련 포맷 - 다운로드 할때와 plyer/content에서 json을 생성 할때
     */
    public String multiCaptionFile; //다운로드 컨텐츠 - 상세 자막 정보
    public boolean isSeries; // 다운로드 컨텐츠 - 시리즈 (nextPlay, prevPlay를 위해 필요)
    public boolean isMultiCaption; //다운로드 컨텐츠 - 다국어 자막 여부

    /**
     * 다운로드로 부터 전달받은 컨텐츠 url이 invalid한경우 마스터ID로 접근하기 위한 버퍼
     */
    public String orgContentId;
    public String orgEpisodeId;

    /**
     * 상세 정보 파싱 GSON data 응답
     */
    public ResponseEUXP_010 euxpData;

    /**
     * 다음 재생 관련 정보
     */
    public ArrayList<ResponseEUXP_010.SSMProductsItem> nextProducts;
    public ArrayList<ResponseEUXP_010.SSMPurcharesItem> nextPurchases;

    /**
     * fast channel관련 ui 정보/데이터
     */
    public ArrayList<FastChContentInfo> fastChContentList = new ArrayList<>();
    public String ending_cw_call_id_val;
    public String smtnWatAblYn; // 시청가능여부

    /**
     * Position in fastChContentList, so it should stay below that list's size.
     */
    public int fastChIndex;
}
