/*
 * Checks certificate status by querying a VFSVR server through VFSVRClient.verify and mapping its
 * reply code. The constructor requires VFSVRCertStatusManagerParameters. loadSettings then reads
 * version, host and port, either from supplied Properties or from the file at
 * parameters.propertiesPath, into static fields of that parameters class. It also re-registers the
 * host in SocketManager. Because those fields are static, the most recently built manager chooses
 * the server for every instance. Both engineIsValid variants share one mapping and set the
 * inherited errorMessage and inefficacy fields.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.core.INISAFECore;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.SocketManager;
import com.lordara.cpv.vfsvf.VFSVRClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;
import java.util.Properties;

public class VFSVRCertStatusManager extends CertStatusManagerSpi {

	/**
	 * Null until loadSettings runs, unless the caller supplies an object, which is then used as
	 * given.
	 */
	private Properties properties = null;
	
	private VFSVRCertStatusManagerParameters parameters;

	public VFSVRCertStatusManager(CertStatusManagerParameters parameters) throws InvalidAlgorithmParameterException {
		super(parameters);
		if(parameters instanceof VFSVRCertStatusManagerParameters) {
			this.parameters = (VFSVRCertStatusManagerParameters) parameters;
		}else{
			throw new InvalidAlgorithmParameterException("Parameters must be VFSVRCertStatusManagerParameters.");
		}
		loadSettings();
	}
	
	public VFSVRCertStatusManager(CertStatusManagerParameters parameters, Properties properties) throws InvalidAlgorithmParameterException {
		super(parameters);
		if(parameters instanceof VFSVRCertStatusManagerParameters) {
			this.parameters = (VFSVRCertStatusManagerParameters) parameters;
		}else{
			throw new InvalidAlgorithmParameterException("Parameters must be VFSVRCertStatusManagerParameters.");
		}
		// A null Properties argument falls back to reading the properties file, as in the
		// one-argument constructor.
		if(properties != null){
			this.properties = properties;
		}
		loadSettings();
	}
	
	private void loadSettings(){
		// The file is read only when no Properties was supplied. A missing or unreadable file just
		// prints a stack trace, so every key below falls back to its default.
		if(properties == null){
			properties = new Properties();
			
	        FileInputStream fis = null;
	        
	        try
	        {
	        	fis = new FileInputStream( parameters.propertiesPath );	                
	        	properties.load(fis);
	        	
	        }catch(FileNotFoundException fne){
	        	fne.printStackTrace();	        	
	        }catch(IOException ie){
	          ie.printStackTrace();  
	        }finally{
	            // The stream is closed in finally whether or not load succeeded, and errors from
	            // close are ignored.
	            if(fis != null){
	                try{
	                    fis.close();
	                }catch(Exception e) {}
	            }	            
	        }
		}		
		
		
		// A non-numeric value such as "abc" throws NumberFormatException, which is caught and
		// logged, so the static version keeps its previous value.
		String ver = properties.getProperty("VFSVF.Version", "2");
		try{
			VFSVRCertStatusManagerParameters.version = Integer.parseInt(ver);
		}catch(Exception e){
			e.printStackTrace();
			INISAFECore.CoreLogger( 
				INISAFECore.DEBUG, "VFSVR 버전 형식이 잘못되었습니다. 입력정보(VFSVR.Version) : " + ver);
		}		
		
		VFSVRCertStatusManagerParameters.host  = properties.getProperty("VFSVR.IP","127.0.0.1").trim();		
		// A missing key gives 4200; as with the version, an unparsable value leaves the static
		// port unchanged.
		String p = properties.getProperty("VFSVR.Port", "4200");
		try{
			VFSVRCertStatusManagerParameters.port = Integer.parseInt(p);
		}catch(Exception e){
			e.printStackTrace();
			INISAFECore.CoreLogger( 
				INISAFECore.DEBUG, "VFSVR 포트 형식이 잘못되었습니다. 입력정보(VFSVR.Port) : " + p);
		}
		
		// Removing the label before adding it again registers the current host and port each time
		// a manager is built.
		SocketManager.removeHost("VFSVR Client");
		SocketManager.addHost(VFSVRCertStatusManagerParameters.host, VFSVRCertStatusManagerParameters.port, "VFSVR Client");
		
	}

	protected boolean engineIsUsable() {
		return true;
	}

	protected boolean engineIsValid() throws UndeterminedCertStatusException {
		try {			
			String status = null;
			
			status = VFSVRClient.verify(clientInfo, req_URI, VFSVRCertStatusManagerParameters.host, VFSVRCertStatusManagerParameters.port, cert);
			
			// Reply mapping: null returns false with an error message, "10" returns true, "30" and
			// "40" return false with inefficacy set to false and true, and any other code returns
			// false with an error message.
			if(status == null){
				errorMessage = "OCSP 확인 도중 오류가 발생했습니다.(오류 코드 : 999)";
				return false;
			}else if ( status.equals("10") ){
				errorMessage = null;
				return true;
			}else if ( status.equals("30") ){
				inefficacy = false;
				errorMessage = null;
				return false;
			}else if ( status.equals("40") ){
				inefficacy = true;
				errorMessage = null;
				return false;
			}else{
				errorMessage = "OCSP 확인 도중 알수 없는 오류가 발생했습니다.(오류 코드 : 999)";
				return false;
			}
		}catch(Exception e) {
			errorMessage = e.toString();
			throw new UndeterminedCertStatusException(e);
		}
	}

	/**
	 * Same query and reply mapping as engineIsValid(), sent for the given certificate with the
	 * inherited clientInfo and req_URI.
	 */
	protected boolean engineIsValid(X509Certificate cert)
			throws UndeterminedCertStatusException {
		try {
			String status = null;
			
			status = VFSVRClient.verify(clientInfo, req_URI, VFSVRCertStatusManagerParameters.host, VFSVRCertStatusManagerParameters.port, cert);
			
			if(status == null){
				errorMessage = "OCSP 확인 도중 오류가 발생했습니다.(오류 코드 : 999)";
				return false;
			}else if ( status.equals("10") ){
				errorMessage = null;
				return true;
			}else if ( status.equals("30") ){
				inefficacy = false;
				errorMessage = null;
				return false;
			}else if ( status.equals("40") ){
				inefficacy = true;
				errorMessage = null;
				return false;
			}else{
				errorMessage = "OCSP 확인 도중 알수 없는 오류가 발생했습니다.(오류 코드 : 999)";
				return false;
			}
		} catch (Exception e) {
			errorMessage = e.toString();
			throw new UndeterminedCertStatusException(e);
		}
	}

}
