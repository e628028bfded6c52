package com.evtavik.navigator.networklib.service.wepg.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.wepg.WEPGResponseDto;

import java.util.ArrayList;

/**
 * 채널 조회
 */
public class ResponseWEPG_001 extends WEPGResponseDto {
    /**
     * Gson maps the JSON key "IF" onto this field; every other field is matched by its exact Java
     * name, so renaming one breaks its mapping.
     */
    @SerializedName("IF")
    public String mIF;				// String	M	인터페이스 ID
    /**
     * Both ver and version are declared, and each is filled only if the response carries that key.
     */
    public String ver;				// String	M	버전
    public String version;				// String	M	버전
    public String poc_name;				// String	M	POC 이름
    /**
     * Carried as text, so callers must parse it before using it as a number.
     */
    public String TotalCount;	// String	M	채널의 전체 개수
    /**
     * Any array absent from the JSON stays null here, so callers need a null check before
     * iterating.
     */
    public ArrayList<ServiceItem> ServiceInfoArray;
    public ArrayList<ProductItem> ProductListArray;
    public ArrayList<ISUMessageItem> ISUMessageArray;
    public ArrayList<EMMIPItem> EMMIPListArray;
    public ArrayList<DailyRatingItem> DailyRatingListArray;
    public ArrayList<WeeklyRatingItem> WeeklyRatingListArray;
    public ArrayList<String> PopularRatingListArray;
    @Expose(serialize = false, deserialize = false) public boolean isGwError = false;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing response object.
     */
    public class ServiceItem {
        // Service_Info
            //1.1.1. 서비스 기본 정보
        public String NM_MCIP;			//String	M	ip
        public String CNT_PORT;		//String	M	port
        public String ID_SVC;			//String	M	서비스 ID
        public String NM_CH;				//String	M	채널명 UTF-8로 인코딩
        /**
         * Kept as a String, so it may carry leading zeros and compares as text, not as a number.
         */
        public String NO_CH;				//String	M	사용자가 빠른 선국을 위해 입력한 채널번호
        /**
         * Values are text codes, e.g. "2", never ints; compare with equals.
         */
        public String TP_SVC;				//String	M	서비스 타입 1:SDTV, 2:HDTV, 3:UHDTV
        public String PAY;					//String	O	유료 채널 유무  0: 무료채널, 1: 유료채널
        public String CD_HDSD;			//String	M	1:SDTV, 2:HDTV, 3:UHDTV
        public String CD_AREA;			//String	M	지역정보
        public String RANK;				//String	O	Not Used
        public String CONTRY_CODE;		//String	M	국가코드
        public String CD_PROC;
        public String CD_GENRE;
        public String NM_STILL_IMG;		//String	M	Thumbnail 이미지 URL
        public String NM_THUMB_IMG;		//String	M	Thumbnail 이미지
            //1.1.2. BD 서비스 묶음
        public String ID_ISUPKG;			//String	M	BD 서비스 묶음(Pkg) ID
            //1.1.3. 부가서비스 채널정보
        public String ID_CAS;				//String	M	CA 시스템 ID
        public String ID_PATP;				//String	M	PAT PID
        public String ID_PMTP;				//String	M	PMT PID
        public String ID_ECMP;				//String	M	ECM PID
        public String ID_PCRP;				//String	M	PCR PID
            //1.1.4. Elemental Stream Info
        public ArrayList<ElementaryStreamItem> ElementaryStreamArray;
        // EPG_Info
        public String EventInfoArray;		//String	O	Not Used
            //1.1.5. 채널시청비가입 정보
        public Object PACK_INFO;		//Object	O	Not Used
            //1.1.6. 채널인기 순위 정보
        public String SamplingTime;			//String	O	Not Used
        public String PocArray;				//String	O	Not Used
            //1.1.7. 상품 ID 정보
        public ArrayList<String> ProductIDArray;
            //1.1.8. txt 방식 채널 이미지 정보
        public String channel_image_text;
        /**
         * HV_ fields are mapped by exact name and carry no documented meaning here.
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

        /**
         * One URL per device type; callers pick the field that matches the running device.
         */
        public String BOUNDURL_TABLET;			//TABLET 에서 채널 이동시 view 해야 하는 WEB URL
        public String BOUNDURL_PALOALTO;		//PALOALTO 에서 채널 이동시 view 해야 하는 WEB URL
        public String BOUNDLINK_TABLET;			//TABLET 에서 이벤트 정보 이동시 view 해야 하는 WEB URL
        public String BOUNDLINK_PALOALTO;		//PALOALTO 에서 이벤트 정보 이동시 view 해야 하는 WEB URL
        public String SVCPOC;
    }

    /**
     * Each stream item has its own address and port, separate from the service-level NM_MCIP and
     * CNT_PORT.
     */
    public class ElementaryStreamItem{
        public String TP_STREAM;			//String	M	Stream 타입 ex) 1: MPEG-2 Video, 2: AVC Video, 3: MPEG-1 Audio
        public String NM_MCIP;			//String	M	Multicast IP Address of Stream
        public String CNT_PORT;		//String	M	Port of Stream
        public String TP_Audio_Channel;	//String	O	Type of Audio_Channel
        public String NM_Audio;				//String	O	Language of Audio
        public String NM_COMTAG;			//String	M	Component Tag
        public String ID_STREAMP;			//String	M	Stream Packet ID
        public String ID_OC;				//String	M	Stream가 속한 OC ID
        /**
         * Documented as null for MPEG-2 Video and MPEG-1 Audio streams, so read it only for AVC
         * Video.
         */
        public String ID_PCRP;				//String	M	Stream(OC)의 ID_PCRP , AVC Video 에서만 유효한 값임. MPEG-2 Video, MPEG-1 Audio에 대해서는 null 값으로 제공됨
        public String playlist_image_text;	//txt 방식 play list 이미지 정보
    }

    public class ProductItem {
        public String PRODUCT_TYPE;			// String	M	상품유형 ex)1( 2 : 시청률 보너스 상품)
        public String ID_PRODUCT_CHAR;		// String	M	상품ID
        public String NM_PRODUCT_CHAR;		// String	M	상품명
        public String AMT_PRICE;			// String	O	상품가격
        /**
         * Filled only for bonus products, so it can be empty for other product types.
         */
        public String FG_VALUE;				// String	M	보너스 상품일 경우만
        public String AMT_DC_INCR;			// String	M	가격세부정보(시청률 보너스 상품일 경우만)
        public String FG_TERM;				// String	O	판매가격 유형(가격세부정보 일 경우만) - 1:일반판매
        public String DESC_PRODUCT_CHAR;	// String	M	상품규격(HD,SD 등)
        public String DT_PRODUCT_START;		// String	M	가격세부시작일
        public String DT_PRODUCT_END;		// String	M	가격세부종료일
    }
    public class ISUMessageItem {						//배열 (Product Array의 상품 별 BD Message)
        public String ID_PKG;				//String	M	ISU Package ID
        public String NM_PKG;				//String	M	ISU Package Name
        public String NM_ISUMSG;			//String	M	상품별 BD Message
        public String TP_MSG;				//String	M	NM_ISUMSG 필드의 타입값
    }
    public class EMMIPItem {							//배열
        public String CA_System_ID;			//String	M	CA System Id
        public String EMM_IP;				//String	M	EMM IP
        public String EMM_Port;				//String	M	EMM Port
    }

    public class DailyRatingItem {			//배열
        public String ID_SVC;				//String	M	서비스 ID
        public String ID_EVENT;				//String	M	이벤트 ID
        public String NM_TITLE;				//String	M	제목(UTF-8로 인코딩)
        public String DT_EVENT_START;		//String	M	방영 시간
        /**
         * A decimal kept as text, e.g. "0.000001"; parse it before comparing or sorting.
         */
        public String RATING;				//String	M	최소 0.000001
    }
    public class WeeklyRatingItem {		//배열
        public String NO_CH;				//String	M	채널번호
        public String NM_CH;				//String	M	채널명(UTF-8로 인코딩)
        public String DT_EVENT;				//String	M	방영 일자
        public String NM_TITLE;				//String	M	제목(UTF-8로 인코딩)
        public String NM_GENRE;				//String	M	장르(UTF-8로 인코딩)
        /**
         * A decimal kept as text, as in the daily ratings; parse it before comparing.
         */
        public String RATING;				//String	M	최소 0.000001
    }
}
