/*
 * Builds the request URL for an rpsimage interface id by appending a fixed path to the base URL
 * that ServerUrl holds under the key "rpsimage". The id is matched case-insensitively, so
 * "if-rpsimage-103" yields the base plus "/rpsimage/image/v523/list". A null id throws code 6101,
 * and any id other than the four listed throws 6104.
 */
package com.evtavik.google.tv.server.rpsimage;

import com.evtavik.google.tv.server.url.ServerUrl;

public class SSMRPSImageUtil {
	
	public static String getRPSImageServerUrl(String interfaceId) throws SSMRPSImageException {
		ServerUrl oServerUrl = ServerUrl.getInstance();
		String serverUrl = oServerUrl.getServerUrl("rpsimage").url;
		
		String genieServerUrl = "";
		
		if (interfaceId == null) {
			throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_INVALID_INPUT_PARAMETER);
		} else {
			// IF-RPSIMAGE-002
			if ("IF-RPSIMAGE-002".equalsIgnoreCase(interfaceId)) {
				genieServerUrl = serverUrl + "/rpsimage/setHome";
			// IF-RPSIMAGE-103
			} else if ("IF-RPSIMAGE-103".equalsIgnoreCase(interfaceId)) {
				genieServerUrl = serverUrl +"/rpsimage/image/v523/list";
			// IF-RPSIMAGE-104
			} else if ("IF-RPSIMAGE-104".equalsIgnoreCase(interfaceId)) {
				genieServerUrl = serverUrl + "/rpsimage/share/v523/list";
			// IF-RPSIMAGE-009
			} else if ("IF-RPSIMAGE-009".equalsIgnoreCase(interfaceId)) {
				genieServerUrl = serverUrl + "/rpsimage/share/delStb";
			} else {
				throw new SSMRPSImageException(SSMRPSImageException.RPS_IMAGE_ERROR_INVALID_INTERFACE);
			}
		}
		
		return genieServerUrl;
	}
}
