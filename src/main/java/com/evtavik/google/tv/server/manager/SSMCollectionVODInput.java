package com.evtavik.google.tv.server.manager;

public class SSMCollectionVODInput {
	 
	//paging value	
	//다음 페이지 번호 (1~시작)
	//페이징 표현될 개수
	
	public int pageNo               = 1;
	public int entryNum     = 10;

}
