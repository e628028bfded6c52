/*
 * Maps an NPS interface ID, compared case-insensitively, to a full HTTP endpoint on the "nps"
 * server: IF-NPS-551 gives /nps/v5/reqToken, IF-NPS-523 gives /nps/v5/reqSendPushMessage, and any
 * other ID throws.
 */
package com.evtavik.google.tv.server.nps;

import com.evtavik.google.tv.server.url.ServerUrl;

public class SSMNPSUtil{
	public static String getNPSServerUrl( String p_sInterfaceID ) throws SSMNPSException
	{
		String sUrl = null;
		// The server address is looked up before the null check, so this lookup runs even when the
		// call then throws.
		String sServerUrl = "http://" + ServerUrl.getInstance().getServerUrl( "nps" ).url;
		
		if( p_sInterfaceID == null )
			throw new SSMNPSException( SSMNPSException.NPS_ERROR_INVALID_INPUT_PARAMETER );
		
		if( p_sInterfaceID.equalsIgnoreCase( "IF-NPS-551" ) == true )
		{
			sUrl = sServerUrl + "/nps/v5/reqToken";
		}
		else if( p_sInterfaceID.equalsIgnoreCase( "IF-NPS-523" ) )
		{
			sUrl = sServerUrl + "/nps/v5/reqSendPushMessage";
		}
		else
		{
			throw new SSMNPSException( SSMNPSException.NPS_ERROR_INVALID_INTERFACE );
		}
		
		return sUrl;
	}
}
