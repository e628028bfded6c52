/*
 * Keeps an OCSP response type and splits a basic response into an array of its single responses.
 * The constructor stores the response and creates an empty ResponseDataInfos, while doParse works
 * on the response passed to it, not the stored one.
 */
package com.lordara.core.ocsp;

import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class ResponseInfoManager {

	private ResponseDataInfos dataInfos = null;

	private OCSPResponseType response = null;

	private SingleResponse singleResponses[] = null;
	private SingleResponse singleResponse = null;

	private BasicResponse basicResponse = null;
	private RAWResponse rawResponse = null;

	private int index = 0 ;

	private Enumeration responses = null;

	public ResponseInfoManager(OCSPResponseType resp) {

		this.response = resp;

		dataInfos = new ResponseDataInfos();

	}

	public ResponseDataInfos doParse(OCSPResponseType ocspResponse){
		// collect the single responses of a basic response
		if(ocspResponse instanceof BasicResponse){

				basicResponse = (BasicResponse) ocspResponse;
				// The array is sized from basicResponse.size() before copying, so getResponses
				// must yield no more elements than that count.
				singleResponses = new SingleResponse[basicResponse.size()];

				Enumeration responses = basicResponse.getResponses();
				int count = 0;

				while(responses.hasMoreElements()){

					// Elements keep their enumeration order, so singleResponses[i] is the i-th
					// response.
					singleResponses[count] = (SingleResponse) responses.nextElement();

					count++;
				}

		} else {
			rawResponse = (RAWResponse) ocspResponse;
		}

		return null;
	}

	public SingleResponse getSingleResponse(X509Certificate peerX509) {


		return null;
	}


	public void getStatus(X509Certificate peerX509){


		getResponseNumber(peerX509);

	}

	public void getResponseNumber(X509Certificate peerX509){

	}

}
