/*
 * Holds the channel reservation items to cancel in one request. The list starts empty and callers
 * fill it directly.
 */
package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.nsrvs.SSMChannelReservationItem;

import java.util.ArrayList;

/**
 * 실시간예약 취소시 필요한 입력 정보 Object
 * 
 */
public class SSMNSRVSDelChannelReservationInput {

	public ArrayList<SSMChannelReservationItem> channelList = new ArrayList<SSMChannelReservationItem>();
	
	public SSMNSRVSDelChannelReservationInput(){
		
	}

}
