package com.evtavik.navigator.networklib.service.wepg.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.wepg.WEPGResponseDto;

import java.util.ArrayList;

/**
 * 채널 메뉴 조회
 */
public class ResponseWEPG_301 extends WEPGResponseDto {
    /**
     * The key "IF" is mapped explicitly; all other fields rely on their exact Java names.
     */
    @SerializedName("IF") 					public String mIF;						// String	M	인터페이스 ID
    public String ver;											// String	M	버전
    public String version;									// String	M	버전
    public String poc_name;									// String	M	POC 이름
    public String TotalCount;								// String	M	채널의 전체 개수

    /**
     * Arrays missing from the response stay null.
     */
    public ArrayList<ServiceItem> ServiceInfoArray;
    public ArrayList<ProductItem> ProductListArray;
    public ArrayList<ISUMessageItem> ISUMessageArray;
    public ArrayList<EMMIPItem> EMMIPListArray;

    public ArrayList<DailyRatingItem> DailyRatingListArray;
    public ArrayList<WeeklyRatingItem> WeeklyRatingListArray;
    public ArrayList<String> PopularRatingListArray;			//인기채널/시청률 정보
    @Expose(serialize = false, deserialize = false) public boolean isGwError = false;

    public class ServiceItem {
        /* ============================================================================================
         * Service_Info
         ============================================================================================ */
            //1.1.1. 서비스 기본 정보
        public String NM_MCIP;			//String	M	IP Address of Stream -  여러개가 오면 콤마(,)로 구분되어 내려오므로 여기서 파싱해야 함..
        /**
         * Ports come comma-separated in the same order as NM_MCIP, so index i of one pairs with
         * index i of the other.
         */
        public String CNT_PORT;			//String	M	Port of Stream  -  여러개가 오면 콤마(,)로 구분되어 내려오므로 여기서 파싱해야 함..
        public String ID_SVC;			//String	M	서비스 ID
        public String NM_CH;			//String	M	채널명 UTF-8로 인코딩
        public String NO_CH;			//String	M	사용자가 빠른 선국을 위해 입력한 채널번호
        public String TP_SVC;			//String	M	"서비스 타입 1:SDTV, 2:HDTV, 3:UHDTV"
        /**
         * Beyond free and paid this also covers TV cast, monthly plans and 5 for VOD-typed data,
         * so don't treat it as a boolean.
         */
        public String PAY;				//String	O	"유료 채널 유무 0: 무료채널, 1: 유료채널, 2:TV캐스트, 3:월정액, 5:VOD(방송중이지만 VOD타입으로 데이터 제공)"
        public String CD_HDSD;			//String	M	HD/SD구분
        public String CD_AREA;			//String	M	지역정보
        public String RANK;				//String	O	Not Used
        public String CONTRY_CODE;		//String	M	국가코드
        public String SVCPOC;
        public String CD_PROC;			//String	M
        public String CD_GENRE;			//String	M
            //1.1.2. 부가서비스 채널정보
        public String ID_CAS;			//String	M	CA 시스템 ID
        public String ID_PATP;			//String	M	PAT PID
        public String ID_PMTP;			//String	M	PMT PID
        public String ID_ECMP;			//String	M	ECM PID
        public String ID_PCRP;			//String	M	PCR PID
        public String NM_STILL_IMG;		//String	M	Thumbnail 이미지 URL
        public String NM_THUMB_IMG;		//String	M	Thumbnail 이미지
        
            //1.1.3. BD 서비스 묶음
        public String ID_ISUPKG;		//String	M	BD 서비스 묶음(Pkg) ID
        
            //1.1.4. Item_Array(Elemental Stream Info)
        public ArrayList<ElementaryStreamItem> ElementaryStreamArray;
        
        /* ============================================================================================
         * EPG_Info
         ============================================================================================ */
        public String EventInfoArray;		//String	O	Not Used
        
            //1.1.5. 채널시청비가입 정보
        public Object PACK_INFO;			//Object	O	Not Used
        
            //1.1.6. 채널인기 순위 정보
        public String SamplingTime;		//String	O	Not Used
        /**
         * Declared as a String even though the name suggests an array; an actual JSON array under
         * this key would fail to parse.
         */
        public String PocArray;			//String	O	Not Used

            //1.1.7. 상품 ID 정보
        public ArrayList<String> ProductIDArray;

            //1.1.8. txt 방식 채널 이미지 정보
        public String channel_image_text;		//txt 방식 채널 이미지 정보
        
        /**
         * HV_ fields are mapped only by their exact names.
         */
        public String HV_Zero44;
        public String HV_NPacked;
        public String HV_Tier;
        public String HV_TIDMax;
        public String HV_TIDMin;
        public String HV_TSubset;
        public String HV_PComp;
        public String HV_PIDC;
        public String HV_LIDC;
        public String HV_SPresent;
        public String HV_24Present;
        public String HV_ISource;
        public String HV_FOnly;
        public String HV_PSpace;
    }

    /**
     * A reduced stream item with no address or port; those come from the service-level fields.
     */
    public class ElementaryStreamItem{
        public String TP_STREAM;		//String	M	"Stream 타입 ex) 1: MPEG-2 Video, 2: AVC Video, 3: MPEG-1 Audio"
        public String NM_COMTAG;		//String	M	Component Tag
        public String ID_STREAMP;		//String	M	Stream Packet ID
    }

    public class ProductItem {
        public String PRODUCT_TYPE;		//String	M	상품유형 ex)1( 2 : 시청률 보너스 상품)
        public String ID_PRODUCT_CHAR;	//String	M	상품ID
        public String NM_PRODUCT_CHAR;	//String	M	상품명
        public String AMT_PRICE;		//String	O	상품가격
        public String FG_VALUE;			//String	M	보너스 상품일 경우만
        public String AMT_DC_INCR;		//String	M	가격세부정보(시청률 보너스 상품일 경우만)
        public String FG_TERM;			//String	O	판매가격 유형(가격세부정보 일 경우만) - 1:일반판매
        public String DESC_PRODUCT_CHAR;//String	M	상품규격(HD,SD 등)
        public String DT_PRODUCT_START;	//String	M	가격세부시작일
        public String DT_PRODUCT_END;	//String	M	가격세부종료일
    }
    public class ISUMessageItem {						//배열 (Product Array의 상품 별 BD Message)
        public String ID_PKG;			//String	M	ISU Package ID
        public String NM_PKG;			//String	M	ISU Package Name
        public String NM_ISUMSG;		//String	M	상품별 BD Message
        public String TP_MSG;			//String	M	NM_ISUMSG 필드의 타입값
    }
    public class EMMIPItem {							//배열
        public String CA_System_ID;		//String	M	CA System Id
        public String EMM_IP;			//String	M	EMM IP
        public String EMM_Port;			//String	M	EMM Port
    }

    public class DailyRatingItem {			//배열
        public String ID_SVC;			//String	M	서비스 ID
        public String ID_EVENT;			//String	M	이벤트 ID
        public String NM_TITLE;			//String	M	제목(UTF-8로 인코딩)
        public String DT_EVENT_START;	//String	M	방영 시간
        public String RATING;			//String	M	최소 0.000001
    }
    public class WeeklyRatingItem {		//배열
        public String NO_CH;			//String	M	채널번호
        public String NM_CH;			//String	M	채널명(UTF-8로 인코딩)
        public String DT_EVENT;			//String	M	방영 일자
        public String NM_TITLE;			//String	M	제목(UTF-8로 인코딩)
        public String NM_GENRE;			//String	M	장르(UTF-8로 인코딩)
        public String RATING;			//String	M	최소 0.000001
    }
}
