package com.evtavik.google.tv.main;

import android.os.Handler;
import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the command names a Smart RCU message can carry, grouped by feature, and keeps one shared
 * instance. Every value here is compared as an exact string, so a value must not be renamed
 * without matching the sender.
 */
public class SmartRCUManager {

    // 실시간 명령어
    private static final String BTV_CHANNEL = "SeamlessLive"; // 버티컬 실시간
    private static final String BTV_VOD = "SeamlessVod";
    private static final String CHANNEL_INPUT = "CHNumInput"; // 버티컬 숫자입력
    private static final String CH_UP = "CHUp"; // 버티컬 채널업
    private static final String CH_DOWN = "CHDown"; // 버티컬 채널다운
    private static final String TopChannel = "TopChannel";

    // 볼륨 명령어
    private static final String VOLUME_INPUT = "VOLNumInput"; // 볼륨 숫자입력
    private static final String VOLUp = "VOLUp"; // 볼륨 업
    private static final String VOLDown = "VOLDown"; // 볼륨 다운
    private static final String Mute = "Mute"; // 음소거

    // Smart RCU 전용 검색
    private static final String CHNameInput = "CHNameInput"; // 채널 이름 검색
    private static final String CHSIDInput = "CHSIDInput"; // 채널 이름 또는 키워드 검색
    private static final String NUM_INPUT = "NumInput"; // 숫자키
    private static final String Guide = "Guide"; // 가이드 맵
    private static final String Synop = "Synop"; // 제목/줄거리 검색
    private static final String GenreChannel = "GenreChannel"; // 장르별 채널 리스트
    private static final String MENU_SETTING = "MenuSetting"; // BtvSetting
    /**
     * This is a setting menu id used with MenuSetting, not a command name of its own.
     */
    private static final String SETTING_MENU_BTV_CONNECT = "btv037"; // 모바일 TV연동하기

    private static final String MoreInfo = "MoreInfo"; // 관련 옵션 보기

    // Smart RCU 검색 관련
    private static final String SearchResult_Next = "SearchResult_Next"; // 검색결과 다음 페이지
    private static final String SearchResult_Prev = "SearchResult_Prev"; // 검색결과 이전 페이지
    private static final String SearchResult_Play = "SearchResult_Play"; // 검색결과 재생
    private static final String SearchResult_Search = "SearchResult_Search"; // 검색어 입력
    private static final String SearchResult_Select = "SearchResult_Select"; // 검색어 선택
    private static final String SearchResult_Move = "SearchResult_Move"; // 검색어 리스트(2분할) 이동

    // 회차별 VOD
    private static final String SeasonNext = "SeasonNext"; // VOD 다음회차
    private static final String SeasonPrev = "SeasonPrev"; // VOD 이전회차
    private static final String SeriesNext = "SeriesNext";
    private static final String SeriesPrev = "SeriesPrev";
    private static final String SeriesFst = "SeriesFst"; // 첫회보기
    private static final String SeriesLast = "SeriesLast"; // 최신회보기
    private static final String SeriesNum = "SeriesNum"; // 회차입력

    // ALBERT 검색
    public static final String ALBERTSEARCH = "AlbertSearch"; // ALBERT 검색
    private static final String ALBERTCHNAMEINPUT = "AlbertCHNameInput"; // ALBERT 명령어 검색
    private static final String ALBERTPLAY = "AlbertPlay";

    // VOD
    private static final String TopVOD = "TopVOD";
    /**
     * The field name and the value differ here: VOD_CORNER_LIST sends "CornerList", VOD_CORNER
     * sends "PlayVod" and VOD_PLAY sends "TakeoutTV". Code must go by the value.
     */
    private static final String VOD_CORNER_LIST = "CornerList";
    private static final String VOD_CORNER= "PlayVod";
    private static final String VOD_PLAY = "TakeoutTV";
    private static final String ReSearch = "ReSearch";
    private static final String CondSearch = "CondSearch";

    private static final String FindRCU = "FindRCU"; // Smart RCU 찾기

    // 가정사용자  - TV 전원 제어, VOD 제어, 앱 스마트 키
    private static final String POWER_CONTROL = "PowerCtrl"; //TV전원 ON/OFF
    private static final String VOD_CONTROL = "PlayCtrl"; // VOD 제어
    private static final String PlayRW = "PlayRW"; // VOD 되감기(x1)
    private static final String PlayFF = "PlayFF"; // VOD 빨리감기(x1)
    /**
     * The Java name is spelled PalySpeed, but the value sent and matched is "PlaySpeed"; only the
     * value has to agree with the remote.
     */
    private static final String PalySpeed = "PlaySpeed"; // VOD 배속
    private static final String PlayTime = "PlayTime";

    private static final String LimitTV = "LimitTV";

    private static final String TvApp = "TvApp"; // TV앱 스마트 키
    private static final String Multiview = "Multiview";
    private static final String Menu = "Menu"; // 메뉴
    private static final String Preview = "Preview";

    // 가정사용자  - 아동 전용 키
    private static final String KIDSPOWERCTRL = "KidsPowerCtrl"; //키즈화면 전환
    private static final String KIDSCHNUMINPUT = "KidsCHNumInput"; //아동프로그램 호출
    private static final String KIDSCHNAMEINPUT = "KidsCHNameInput"; //아동 검색어 프로그램명
    private static final String KIDSMENU = "KidsMenu"; //아동 메인메뉴
    private static final String KIDSHELP = "KidsHelp"; // BTV KIDS 도움말

    // 가정사용자  - 부가 정보 제공
    private static final String Recommend = "Recommend";
    private static final String Rank = "Rank";
    private static final String ContentInfo = "ContentInfo";
    private static final String PgmInfo = "PgmInfo";
    private static final String Help = "Help";
    private static final String Search = "Search";
    private static final String AddChannelFavorite = "AddChannelFavorite"; //즐겨찾기 채널 추가
    private static final String RemoveChannelFavorite = "RemoveChannelFavorite"; //즐겨찾기 채널 제거
    private static final String CancelLike = "CancelLike"; //즐겨찾기 프로그램 제거
    private static final String Like = "Like"; //즐겨찾기 프로그램 추가

    // 가정사용자  - 예약
    private static final String RESERVATION = "NotiReservation"; //예약

    // 가정사용자  - 참여
    private static final String OOS = "OOS"; // OOS 인식 키
    private static final String Purchase = "Purchase"; // 주문 실행
    private static final String SendMsg = "SendMsg"; // 메시지 발송
    /**
     * Includes the trailing "=" because it is a key prefix inside the SendMsg value, not a command
     * name. Dropping the "=" would also match keys that only start with "mob_no".
     */
    private static final String SendMsg_PhoneMum = "mob_no="; // 전화번호
    /**
     * Same rule as the phone key: the "=" belongs to the prefix, so the text after it is the
     * message body.
     */
    private static final String SendMsg_Msg = "msg="; // 메시지

    // 가정사용자  - 기타 명령어
    private static final String TurnONDVS = "TurnONDVS"; // DVS 서비스 구독하기
    private static final String TurnOFFDVS = "TurnOFFDVS"; // DVS 서비스 해지하기
    private static final String PrevCH = "PrevCH"; //이전채널
    private static final String CastList = "CastList"; // 출연진 목록
    private static final String SEND_VOICE_SEARCH = "SEND_VOICE_SEARCH"; // 음성검색 호출

    // 유튜브
    private static final String YOUTUBE_ON = "YoutubeOn";
    private static final String YOUTUBE_SEARCH = "YoutubeSearch";

    /**
     * These are the field names read from a message, as opposed to the command values above.
     */
    private static final String STRING_CTRLTYPE = "CtrlType";
    private static final String STRING_CTRLVALUE = "CtrlValue";
    private static final String STRING_PATH_NUGU = "nugu";
    private static final String STRING_PUSHTEXT = "PushText";
    private static final String STRING_INPUT = "StrInput";
    private static final String STRING_USE_LOADING = "use_loading";
    /**
     * CtrlValue values for on and off commands such as PowerCtrl. They are upper case, so matching
     * against them is case sensitive.
     */
    private static final String VALUE_ON = "ON";
    private static final String VALUE_OFF = "OFF";
    /**
     * Stands for an absent value written as the literal text "NULL", which is different from a
     * Java null or an empty string.
     */
    private static final String NULLSTRING = "NULL";

    /**
     * Each of these is a CtrlValue for the Multiview command and names which multiview set to
     * open.
     */
    private static final String VALUE_Multiview_GRW = "GRW";
    private static final String VALUE_Multiview_Sports = "Sports";
    private static final String VALUE_Multiview_Shopping = "Shopping";
    private static final String VALUE_Multiview_MY = "MY";
    private static final String VALUE_Multiview_Movie = "Movie";

    private static final String CallVOD = "CallVOD"; // VOD 호출
    private static final String Mobile_Search = "Mobile_Search"; // 모바일 검색

    // 창 포커스가 필요한 명령어
    private static final List<String> needWindowFocusList = Arrays.asList(
            SearchResult_Select,    // 검색 결과 중 채널 선택
            SearchResult_Move,      // 검색 결과 분할화면 이동
            SearchResult_Prev,      // 검색 결과 이전 페이지
            SearchResult_Next,      // 검색 결과 다음 페이지
            SearchResult_Search,

            "Left",
            "Right",
            "Up",
            "Down",
            "OK",
            "Quit",
            "ButtonExit",
            "ButtonHome",
            "ButtonCancel",

            CH_UP,
            CH_DOWN,
            OOS,

            POWER_CONTROL,
            VOD_CONTROL,

            TvApp,
            Multiview,
            PrevCH,
            PlayFF,
            PlayRW,
            PalySpeed);

    // 볼륨 제어
    private static final List<String> VolContrlList = Arrays.asList(
            Mute,
            VOLDown,
            VOLUp,
            VOLUME_INPUT);


    private static SmartRCUManager mManager;
    /**
     * Starts false. It tells whether the message being handled came through the nugu path.
     */
    private boolean isNUGUMessage = false;
    /**
     * Starts as null until a recent VOD list request sets it. Callers must check it before posting
     * to it.
     */
    private Handler RecentVODListHandler = null;

    /**
     * Static, so it is kept across the whole process rather than per instance. It holds a long
     * time value for the last TakeoutTV request.
     */
    private static long mTakeOutLastRequest;
    private Handler FocusMoveHandler;
    private ResponseReceiveMessage RecentVODListRequest; // 최근 시청한 VOD 목록 요청
    private MainActivity mRecentVODListMainActivity;
    private boolean isShowToast = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * state such as isNUGUMessage and the handlers is shared by all callers.
     */
    public static SmartRCUManager getInstance() {
        if (mManager == null) {
            mManager = new SmartRCUManager();
        }
        return mManager;
    }


}
