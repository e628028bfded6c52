package com.evtavik.google.tv.server.pss;

import com.evtavik.google.tv.server.url.ServerUrl;

/**
 * Builds PSS request URLs from the configured "pss" server address.
 */
public class SSMPSSUtil 
{
	
	/**
	 * PSS 인터페이스를 만들는 기본 Server URL + 접두어(PSS_API ID를 기준으로 어떤 API인지 판단)을 가져온다
	 * @param apiId
	 * @throws SSMPSSException
	 */
	public static String getPSSServerUrl( String apiId ) throws SSMPSSException
	{
		// The base URL is read before the apiId check, so it is fetched even when the request is
		// then rejected.
		String basicUrl = getBasicServerUrl();
	
		// PSS_API ID가 NULL 값이 넘어온다면 잘못된것입니다.
		if( apiId == null )
		{
			throw new SSMPSSException( SSMPSSException.PSS_ERROR_INVALID_INPUT_PARAMETER );
		}
		// API ID가 null이 아니면 정상적인 값으로 Command에서 넘어온것입니다.
		// Server URL을 ID값을 기준으로 생성합니다.
		else
		{
			// STOA, SCAS
			if( apiId.equalsIgnoreCase("IF-PSS-101") )
			{
				// IF-PSS-101 and IF-PSS-002 both end at the same path; any other id, in any letter
				// case, is rejected.
				basicUrl +=  "/epg/serviceAction.hm" ;
			}
			// NPVR 
			else if( apiId.equalsIgnoreCase("IF-PSS-002") )
			{
				basicUrl +=  "/epg/serviceAction.hm" ;
				
			}			
			else
			{
				// An unknown id raises PSS_ERROR_INVALID_INTERFACE, while a null id gives
				// PSS_ERROR_INVALID_INPUT_PARAMETER instead.
				throw new SSMPSSException( SSMPSSException.PSS_ERROR_INVALID_INTERFACE );
			}
		}
	
		return basicUrl;
	}

	/**
	 * Server URL에 접두어를 붙이기 전의 기본 URL만 가져옵니다.
	 */
	private static String getBasicServerUrl() 
	{
		// Reads url from the "pss" entry; if no such entry exists this fails here.
		return ServerUrl.getInstance().getServerUrl( "pss" ).url ;
	}
}
