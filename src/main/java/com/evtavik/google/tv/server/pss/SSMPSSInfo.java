package com.evtavik.google.tv.server.pss;

import java.io.Serializable;

/**
 * Holds one PSS answer as public string fields left null until filled, so a null means the field
 * was not supplied rather than empty.
 */
public class SSMPSSInfo implements Serializable
{
	/**
	 * Fixed serial id so stored or transferred instances keep matching this field layout.
	 */
	private static final long serialVersionUID = 4088053195712974612L;
	
	////////////////////////////////////////////////////////////////////////////////////
	// PSS 공통
	////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 결과 Code값
	 * ([필수])
	 */
	public String result 			= null; 
	/**
	 * 결과 사유
	 * ([필수])
	 */
	public String reason			= null;
	
	/**
	 * cache 사용 유무
	 * 캐쉬 사용 유무(Y/N)
	 */
	public String cache				= null;

	/**
	 * CAS 타입 
	 * 케이블카드 타입 , 보통 “1” 셋 팅 , stoa이면 “3”
	 * ([필수])
	 */
	public String cas_type			= null;

	/**
	 * 서비스 코드
	 * ([필수])
	 */
	public String service_code		= null;
	
	/**
	 * SMS 티어팩(모바일 포뷰용) 
	 */
	public String pack				= null;

	/**
	 * VOD용 티어팩 설명
	 */
	public String pack_desc			= null;

	/**
	 * T: 티어팩
	 * Q: 큐폭, 티어팩 추가 안됨
	 * S: STOA
	 */
	public String region_code		= null;

	/**
	 * 부가팩 리스트(소문자 “q”로 시작하는 ID추가)
	 * 예시: 040098:G:11,040056:B_q:010012
	 * - G:    GTV 팩
	 * - B:    BTV 팩
	 * - B_q:  BTV 큐폭 팩
	 * - B_s:  BTV STOA
	 * - B_l:  참좋은피플
	 * - B_ts: T시그널
	 * - B_fm: 푹팩 무료
	 * - B_f:  푹팩 유료
	 * - B_p:  추가 외국어 서비스 팩
	 * - BI:1  BTV 팩의 IPTV 자동 추가
	 * - S:    stoa 가입자
	 * - C:    케이블 1
	 */
	public String co_pack			= null;

	/**
	 * 영화 IPTV 팩 정보 
	 */
	public String iptv_pack			= null;

	/**
	 * 메뉴 순서 버전 번호 
	 */
	public String menu_order_version = null;

	/**
	 * BTV 납입구분
	 * * B1:IPTV, B2: CLL , B3: SCC , B4: 합적출 , B9: 무납입 
	 */
	public String network_type		= null;

	/**
	 * BTV 부가서비스 신청가능 여부 
	 * ex. (HDMI, 피버,1080프로파일...) Y:가능,N:불가능 
	 */
	public String sub_pack			= null;

	/**
	 * BTV 멀티뷰 서비스 신청가능 여부
	 * FULL-멀티뷰 가능, MINI – IPTV 더보기에서만 멀티뷰 가능 NONE -멀티뷰불가
	 * ([필수])
	 */
	public String multiview_type	= null;

	/**
	 * 서비스 유지, 정지상태
	 * ([필수])
	 */
	public String status_code		= null;

	/**
	 * 우편번호
	 */
	public String post_code			= null;

	/**
	 * 신 우편번호
	 */
	public String new_post_code		= null;

	/**
	 * Y: 사용중 
	 * N:서비스 신청 안함, 미사용 => 스트리밍이나 다운로드를 완료 한 상태
	 * Y->N변경 시 pss에서 warning to false
	 * ([필수])
	 */
	public String use_info			= null;

	/**
	 * Tv포인트 유효성 체크(BTV, CME)
	 * 존재: Y , 미존재: N
	 * * 적립만 가능, 사용불가, 근접 유효기간 3개월
	 * 
	 */
	public String tvPointStatus		= null;

	///////////////////////////////////////////////
	// VOD용 부가 정보
	///////////////////////////////////////////////
	/**
	 * 고객 번호
	 * - 요금처리서버에서 사용하는 세부코드
	 * - BTV_01 , IPTV_02, CME_03
	 */
	public String NTId			    = null;

	/**
	 * ISA 제품리스트(id리스트)
	 * * id_hd, id_fd, id_3d 모두 포함
	 */
	public String combineProductIdList			= null;

	/**
	 * ISA 대표 제품명 판단
	 * Y: 정상
	 * N: 보유 SCC가 3개 이상 or 동일 가입ID에 둘이서 나눠서 보유
	 * 
	 */
	public String isUseCombineProduct			= null;

	/**
	 * ISA 대표 제품명
	 */
	public String productName			= null;

	/**
	 * 삼성소액결제전용
	 * Y: 당월 등록
	 * N: 나머지 전부
	 * 
	 */
	public String isNewRegister			 = null;

	
	/**
	 * 삼성 소액결제용 등록일 
	 */
	public String registDate			 = null;

	///////////////////////////////////////////////
	// EPG/VCOD용 부가 정보
	///////////////////////////////////////////////
	public String watermark_id		= null;

	/**
	 * The fields from here through the port fields are kept as strings exactly as received, so
	 * ports are not checked as numbers here.
	 */
	public String scrbr_typ_cd		= null;

	public String tbr_so_cl_cd		= null;

	public String id_svc			= null;

	/**
	 * IP and port are held separately for each of EPG, MDG and VEPG; a caller must join them to
	 * form an address.
	 */
	public String epg_ip				= null;
	public String mdg_ip				= null;
	public String vepg_ip			= null;
	public String epg_port			= null;
	public String mdg_port			= null;
	public String vepg_port			= null;

	///////////////////////////////////////////////
	// STOA 추가정보
	///////////////////////////////////////////////
	public SSMPSSScrambleInfo scrambleInfo	= new SSMPSSScrambleInfo();
	
	/**
	 * No field is set here beyond the defaults, so scrambleInfo is never null but every string
	 * stays null.
	 */
	public SSMPSSInfo() {
		
	}
}
