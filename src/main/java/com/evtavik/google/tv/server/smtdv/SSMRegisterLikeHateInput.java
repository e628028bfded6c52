package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 * 콘텐츠 좋아요/싫어요 요청 데이터를 저장하는 클래스
 * [구현내용]
 * 콘텐츠 좋아요/싫어요 IF 사용 요청 데이터(STB ID, Mac Address, Software Version, Like Action 등)을 저장한다.
 */
public class SSMRegisterLikeHateInput extends SSMCouponPointInput
{
	public String  series_id    = null; //시리즈 아이디
	/**
	 * Only the four string codes listed are meaningful, so send them as text, not as integers.
	 */
	public String  like_action  = null; //"1"=좋아요선택 //"2"=좋아요취소 //"3"=싫어요선택 //"4"=싫어요취소
	public String  title        = null; //콘텐츠 타이틀
	public String  uxReference  = null; //UX구현레퍼런스
	public String  trackId      = null; //트랙아이디
	/**
	 * Leave null outside guest mode; only a guest session carries this value.
	 */
	public String  sessionId    = null; //게스트모드에서만 넣어주세요.(서비스앱기동시생성해서부여한값)
	public String  con_id       = null; //콘텐츠 아이디

	public SSMRegisterLikeHateInput(){};
}
