package com.evtavik.google.tv.server.rpsimage;

public class SSMDelShareStbInput {
	public String shareStbId;				///< 공유할 STB Id
}
