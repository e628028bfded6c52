/*
 * Sends an OCSP request over HTTP, then checks the HTTP code and the OCSP response status, and
 * keeps the inner response with its single responses and certificates for later reads. One of the
 * getResponseType overloads must run first: it sets the response field that cert_verify and
 * getResType_ExtensionValue dereference, and the responses and certs that getResponse and getCert
 * return. The two overloads differ only in passing a proxy URL to HttpOCSPRequest. Separately,
 * getAlgName builds an AlgorithmID from an OID and keeps a clone for getSignAlg; it must come
 * before setMDAlgorithmID, which edits that same AlgorithmID.
 */
package com.lordara.core.x509;

import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.core.INISAFECore;
import com.lordara.core.ocsp.BasicResponse;
import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;
import com.lordara.core.ocsp.OCSPResponseType;
import com.lordara.core.ocsp.ProtocolRequestFactory;
import com.lordara.core.ocsp.RAWResponse;
import com.lordara.core.ocsp.net.HttpOCSPRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class OCSPHandler {
	
	/**
	 * Inner response that getResponseType picks by response type, either a BasicResponse or a
	 * RAWResponse; it stays null until that method completes.
	 */
	private OCSPResponseType response = null;
	
	/**
	 * An Enumeration has no reset, so getResponse hands every caller this same object, and entries
	 * read by one caller are gone for the next.
	 */
	private Enumeration responses = null;
	
	/**
	 * Certificates carried in the inner response; null until getResponseType completes.
	 */
	private X509Certificate[] certs = null;
	
	private AlgorithmID algorithmId = null;
	
	private Object signAlg = null;
	
	/**
	 * @param key
	 */
	public void cert_verify(PublicKey key){
		
		// Any failure, including a NullPointerException when getResponseType has not yet set
		// response, is printed and rethrown as an unchecked SecurityException with the original as
		// its cause.
		try {
			response.verify(key);	
			
		}catch(Exception e) {
			e.printStackTrace();
			throw new SecurityException("OCSP response verification failed: " + e.toString(), e);
		}
	}
	
	/**
	 * Each call builds a new AlgorithmID from oid, replacing the one that setMDAlgorithmID edits,
	 * and also resets signAlg.
	 */
	public String getAlgName(String oid){
		
		String algName = null;
		algorithmId = new AlgorithmID(oid);
		algName = algorithmId.getAlgName();
		signAlg = algorithmId.clone();
		return algName;	
	}
	
	public X509Certificate[] getCert(){
		
		return certs;
			
	}
	
	/**
	 * Reads a fixed extension OID from the stored response after casting it to BasicResponse, so
	 * it throws ClassCastException when getResponseType stored a RAWResponse.
	 */
	public byte[] getResType_ExtensionValue(String oid){
		
		return ((BasicResponse)response).getExtensionValue("1.3.6.1.5.5.7.48.1.2");	
	}
	
	public Enumeration getResponse(){
		
		return responses;
		
	}
	
	/**
	 * The parameter response shadows the field. In this method, response is the OCSPResponse read
	 * from the server, which replaces whatever was passed in, while this.response is the field.
	 */
	public void getResponseType(String ocspURL, OCSPRequest req, OCSPResponse response) throws com.lordara.core.ocsp.OCSPException {
				
		try {				
			
			ProtocolRequestFactory prf = new HttpOCSPRequest(ocspURL);				
			// request returns the HTTP status and only 200 continues. Any code without its own
			// branch, for example 404, throws OCSP_0004 with the number in the message.
			int code = prf.request(req);
			if(code == HttpURLConnection.HTTP_OK){
				response = prf.getOCSPResponse();
					
			}else{
				if( code == HttpURLConnection.HTTP_FORBIDDEN ){
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0001", "HttpStatusCode:Forbidden");
				}
				else if( code == HttpURLConnection.HTTP_INTERNAL_ERROR ){
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0002", "HttpStatusCode:Internal Server Error");
				}
				else if( code == HttpURLConnection.HTTP_UNAUTHORIZED ){
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0003", "HttpStatusCode:Unauthorized");
				}
				else{
					String msg = "OCSP통신 중에 문제가 발생했습니다. HttpStatusCode:"+code;
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0004", msg);
				}
			}
			
			/*	
			//OCSP Response Status Check
			서버로부터의 응답값이 0인 경우에는 정상적으로 처리한다.
			서버로부터의 응답값이 0이 아닌경우는 에러 메세지를 출력.
			1 : 요청이 잘못됨. 잘못된 요청 형식으로 인해 응답을 받을 수 없음.
			2 : 서버 내부 에러. 올바른 응답을 생성할 수 없을 때
			3 : 일시적인 문제로 응답을 할수없는 경우
			5 : 서명필요. 클라이언트 서명이 필요함.
			6 : 인증되지 않은 요청. 이 특정 클라이언트는 이 OCSP에 서비스를 취할수없음.
			*/		
			int rstatus = response.getStatus();
			// Status 4 has no branch of its own, so it ends in the final case as OCSP_0011. Every
			// non-zero status is logged before it is thrown.
			if( rstatus == 0 ){
				// 정상 응답
			}
			else if( rstatus == 1 ){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[MALFORMED_REQUEST] OCSP 구문 확인이 필요합니다.");				
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0006", "OCSPManager:request:[MALFORMED_REQUEST])");
			}
			else if( rstatus == 2 ){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[INTERNAL_ERROR] OCSP 서버 내부 오류가 발생했습니다. CA기관 확인이 필요합니다.");				
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0007", "OCSPManager:request:[INTERNAL_ERROR]");
			}
			else if( rstatus == 3 ){	
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[TRY_LATER] OCSP서버에 일시적인 문제로 응답을 할수 없습니다.");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0008", "OCSPManager:request:[TRY_LATER]");
			}
			else if( rstatus == 5 ){	
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[SIG_REQUIRED] 클라이언트 서명이 필요합니다.");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0009", "OCSPManager:request:[SIG_REQUIRED]");
			}
			else if( rstatus == 6){	
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[UNAUTHORIZED] 해당 클라이언트는 OCSP서버에 서비스를 요청할 권한이 없습니다..");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0010", "OCSPManager:request:[UNAUTHORIZED]");
			}
			else{
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[Unknown] OCSP통신중 알수 없는 오류가 발생했습니다.");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0011", "OCSPManager:request:[Unknown]");
			}
			
		}catch(MalformedURLException me){
			
			me.printStackTrace();;
			// URL and I/O failures are rethrown through the one-argument constructor, with a
			// message built from the cause's text and no OCSP_ code argument.
			throw new com.lordara.core.ocsp.OCSPException("OCSP URL error: " + me.toString());
			
		}catch(IOException ioe){	
			
			ioe.printStackTrace();
			throw new com.lordara.core.ocsp.OCSPException("OCSP communication error: " + ioe.toString());
					
		}
				
		// This line is reached only with status 0, because every other path in the try block
		// throws.
		String rtype = response.getResponseType();

		if( rtype == null ){			
			throw new com.lordara.core.ocsp.OCSPException("rtype is null");	
			
		}else{	
			// The fixed OID selects BasicResponse. Any other non-null type is cast to RAWResponse,
			// and that cast throws ClassCastException if the object is not one.
			if(rtype.equals("1.3.6.1.5.5.7.48.1.1")){
				this.response = (BasicResponse)response.getResponse();
					
			} else {			
				this.response = (RAWResponse)response.getResponse();	
			}
			
			// Both values are read from the same inner response, so they always belong to the one
			// reply just processed.
			responses = this.response.getResponses();
			certs = this.response.getCerts();
		}
	}
	
	/**
	 * Same steps as the three-argument overload, except that HttpOCSPRequest also gets proxyURL
	 * and the message for a null response type reads differently.
	 */
	public void getResponseType(String ocspURL, OCSPRequest req, OCSPResponse response, String proxyURL) throws com.lordara.core.ocsp.OCSPException {
				
		try {						
			
			ProtocolRequestFactory prf = new HttpOCSPRequest(ocspURL, proxyURL);				
			int code = prf.request(req);
			if(code == HttpURLConnection.HTTP_OK){
				response = prf.getOCSPResponse();
						
			} else{
				if( code == HttpURLConnection.HTTP_FORBIDDEN ){
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0001", "HttpStatusCode:Forbidden");
				} else if( code == HttpURLConnection.HTTP_INTERNAL_ERROR ){
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0002", "HttpStatusCode:Internal Server Error");
				} else if( code == HttpURLConnection.HTTP_UNAUTHORIZED ){
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0003", "HttpStatusCode:Unauthorized");
				} else{
					String msg = "OCSP통신 중에 문제가 발생했습니다. HttpStatusCode:"+code;
					throw new com.lordara.core.ocsp.OCSPException("OCSP_0004", msg);
				}
			}			
			
			/*	
			서버로부터의 응답값이 0인 경우에는 정상적으로 처리한다.	   
			서버로부터의 응답값이 0이 아닌경우는 에러 메세지를 출력.	   
			1 : 요청이 잘못됨. 잘못된 요청 형식으로 인해 응답을 받을 수 없음.	   
			2 : 서버 내부 에러. 올바른 응답을 생성할 수 없을 때	   
			3 : 일시적인 문제로 응답을 할수없는 경우	   
			5 : 서명필요. 클라이언트 서명이 필요함.	   
			6 : 인증되지 않은 요청. 이 특정 클라이언트는 이 OCSP에 서비스를 취할수없음.  */			
			int rstatus = response.getStatus();
			// Status checks match the other overload: 0 continues, 1, 2, 3, 5 and 6 map to
			// OCSP_0006 through OCSP_0010, and every other value maps to OCSP_0011.
			if( rstatus == 0 ){ 
				// 정상 응답
			}else if( rstatus == 1 ){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[MALFORMED_REQUEST] OCSP 구문 확인이 필요합니다.");				
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0006", "OCSPManager:request:[MALFORMED_REQUEST])");		
			} else if( rstatus == 2 ){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[INTERNAL_ERROR] OCSP 서버 내부 오류가 발생했습니다. CA기관 확인이 필요합니다.");				
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0007", "OCSPManager:request:[INTERNAL_ERROR]");		
			} else if( rstatus == 3 ){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[TRY_LATER] OCSP서버에 일시적인 문제로 응답을 할수 없습니다.");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0008", "OCSPManager:request:[TRY_LATER]");		
			} else if( rstatus == 5 ){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[SIG_REQUIRED] 클라이언트 서명이 필요합니다.");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0009", "OCSPManager:request:[SIG_REQUIRED]");		
			} else if( rstatus == 6){		
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[UNAUTHORIZED] 해당 클라이언트는 OCSP서버에 서비스를 요청할 권한이 없습니다..");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0010", "OCSPManager:request:[UNAUTHORIZED]");		
			} else{
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[Unknown] OCSP통신중 알수 없는 오류가 발생했습니다.");						
				throw new com.lordara.core.ocsp.OCSPException("OCSP_0011", "OCSPManager:request:[Unknown]");		
			}			
		}catch(MalformedURLException me){			
			me.printStackTrace();;
			throw new com.lordara.core.ocsp.OCSPException("OCSP URL error: " + me.toString());
		}catch(IOException ioe){		
			ioe.printStackTrace();	
			throw new com.lordara.core.ocsp.OCSPException("OCSP communication error: " + ioe.toString());
		}				
		String rtype = response.getResponseType();
		if( rtype == null ){			
			throw new com.lordara.core.ocsp.OCSPException("response type is null");		
		}else{		
			if(rtype.equals("1.3.6.1.5.5.7.48.1.1")){
				this.response = (BasicResponse)response.getResponse();		
			} else {			
				this.response = (RAWResponse)response.getResponse();		
			}			
			responses = this.response.getResponses();
			certs = this.response.getCerts();
		}
	}
	
	public Object getSignAlg(){
		
		return signAlg;
		
	}
	
	/**
	 * @param oid
	 */
	public void setMDAlgorithmID(String oid) {
		
		// algorithmId is set only by getAlgName, so that method must be called first or this line
		// throws NullPointerException.
		algorithmId.setAlgorithm(oid);
		
	}
}
