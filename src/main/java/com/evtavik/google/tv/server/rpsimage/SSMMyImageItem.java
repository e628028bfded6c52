package com.evtavik.google.tv.server.rpsimage;

public class SSMMyImageItem {
	public String nickname;			///< 사용자 닉네임
	public String img_url;			///< 이미지 조회 URL
	public String img_key;			///< 이미지 키
	public String img_seq;			///< 이미지 체번
	public String stb_id;			///< STB Id
	public String img_version;		///< 이미지 버전
}
