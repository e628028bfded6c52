/*
 * Decides whether an X.509 certificate is unrevoked by running a CRLChecker configured from
 * EnhancedCRLCertStatusManagerParameters. Both engineIsValid variants follow the same sequence.
 * They parse the BasicConstraints and CRL distribution points extensions and apply the shortcuts
 * for old-version and CA certificates. They then build a checker, give it the concerned reasons
 * and any user-supplied complete and delta CRLs, and turn its status into true, false or
 * UndeterminedCertStatusException. The no-argument variant reads the inherited cert field, and the
 * other checks the certificate passed in.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.asn1.ASN1Exception;
import com.lordara.cpv.crl.CRLChecker;
import com.lordara.cpv.crl.CertStatusInfo;
import com.lordara.cpv.exception.CRLException;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.CRLDistPoints;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;

public class EnhancedCRLCertStatusManager extends CertStatusManagerSpi{
	
	/**
	 * Narrowed view of the parameters given to the superclass, assigned only in the constructor,
	 * so every engine method can read it without a null check.
	 */
	private EnhancedCRLCertStatusManagerParameters parameters;
	
	
	public EnhancedCRLCertStatusManager(CertStatusManagerParameters parameters) throws InvalidAlgorithmParameterException {
		super(parameters);
		// instanceof is false for null as well, so a null argument also ends in the exception,
		// after the superclass constructor has already run.
		if(parameters instanceof EnhancedCRLCertStatusManagerParameters) {
			this.parameters = (EnhancedCRLCertStatusManagerParameters) parameters;
		}else{
			throw new InvalidAlgorithmParameterException("Parameters must be CRLCertStatusCheckerParameters.");
		}
	}

	/**
	 * Always reports usable, whatever the configured parameters.
	 */
	protected boolean engineIsUsable() {
		return true;
	}

	protected boolean engineIsValid() throws UndeterminedCertStatusException {
		// The standard object identifier of the BasicConstraints extension; getExtensionValue
		// returns null when the certificate lacks it.
		byte[] basicConstraints = cert.getExtensionValue("2.5.29.19");
		BasicConstraints bc = null;
		if(basicConstraints != null){
			try{
				bc = new BasicConstraints(basicConstraints);
			}catch(ASN1Exception ae){
				// A malformed extension is only logged, so it leaves bc null and is then treated
				// exactly like a missing one.
				Debug.handleException(ae);
			}
		}
		// With ignoreOldVersionCert false, a missing or unparsable BasicConstraints gives an
		// undetermined status rather than a pass.
		if(bc == null && !parameters.isIgnoreOldVersionCert()){
			throw new UndeterminedCertStatusException("Certificate does not have BasicConstraints extension.(Maybe old version certificate.)");
		}
		
		// The standard identifier of the CRL distribution points extension; cdp is used only for
		// this presence test, because the checker is given the whole certificate.
		byte[] cRLDistPoints = cert.getExtensionValue("2.5.29.31");
		CRLDistPoints cdp = null;
		if(cRLDistPoints != null){
			try{
				cdp = new CRLDistPoints(cRLDistPoints);
			}catch(ASN1Exception ae){
				Debug.handleException(ae);
			}
		}
		if(cdp == null && !parameters.isIgnoreOldVersionCert()){
			throw new UndeterminedCertStatusException("Certificate does not have CRLDistributionPoint extension.(Maybe old version certificate.)");
		}
		
		int version = cert.getVersion();
		// Old certificates skip the CRL lookup only while user-defined CRLs are off; for example,
		// ignoreOldVersionCert true, version 1 and useUserDefinedCRL false returns true, but with
		// useUserDefinedCRL true the certificate still goes to the checker.
		if((parameters.isIgnoreOldVersionCert())  && (version == 1 || version == 2) && !parameters.isUseUserDefinedCRL()){
			return true;
		}
		
		// The CA shortcut needs a parsed BasicConstraints, so a certificate whose extension failed
		// to parse is always checked against CRLs.
		if(bc != null  && parameters.isIgnoreCACert() && bc.isCA()){
			return true;
		}
		
		// A fresh checker is built on every call, so no CRL state carries over between checks.
		CRLChecker checker = new CRLChecker(cert, parameters.getCrlIssuerManager(), parameters.isVerifyCRL(), parameters.isUseDeltaCRL());
		checker.setLookUpCRLWithNoDP(parameters.isLookUpCRLWithNoDP());
		checker.setDefaultDirectoryServerUrl(parameters.getDefaultDirectoryServerUrl());
		// A null array leaves the checker with no concerned reason set; otherwise each element is
		// passed separately, in array order.
		if(parameters.getConcernedReason() != null){
			for(int i = 0; i < parameters.getConcernedReason().length; i++){
				checker.setConcernedReason(parameters.getConcernedReason()[i]);
			}
		}
		if(parameters.isUseUserDefinedCRL()){
			// The CRLs are looked up by this certificate as the owner key; when none were added,
			// empty CRLs objects are passed instead of null.
			checker.setUserCRLs(parameters.getUserDefinedCompleteCRLs(cert));
			checker.setUserDeltaCRLs(parameters.getUserDefinedDeltaCRLs(cert));
		}
		int status = CertStatusInfo.CERT_STATUS_UNREVOKED;
		try {
			status = checker.getCertStatus();
			// Only CERT_STATUS_UNREVOKED yields true, CERT_STATUS_UNDETERMINED throws, and any
			// other status returns false.
			if(status == CertStatusInfo.CERT_STATUS_UNREVOKED){
				return true;
			}else if(status == CertStatusInfo.CERT_STATUS_UNREVOKED || status == CertStatusInfo.CERT_STATUS_UNDETERMINED){
				throw new UndeterminedCertStatusException("Certificate status cannot be checked.");
			}
			return false;
		} catch (CRLException e) {
			Debug.handleException(e);
			throw new UndeterminedCertStatusException(e);
		}
	}

	/**
	 * Same steps as engineIsValid() applied to the given certificate, so any change to one variant
	 * has to be repeated in the other.
	 */
	protected boolean engineIsValid(X509Certificate cert) throws UndeterminedCertStatusException {
		byte[] basicConstraints = cert.getExtensionValue("2.5.29.19");
		BasicConstraints bc = null;
		if(basicConstraints != null){
			try{
				bc = new BasicConstraints(basicConstraints);
			}catch(ASN1Exception ae){
				Debug.handleException(ae);
			}
		}
		if(bc == null && !parameters.isIgnoreOldVersionCert()){
			throw new UndeterminedCertStatusException("Certificate does not have BasicConstraints extension.(Maybe old version certificate.)");
		}
		
		byte[] cRLDistPoints = cert.getExtensionValue("2.5.29.31");
		CRLDistPoints cdp = null;
		if(cRLDistPoints != null){
			try{
				cdp = new CRLDistPoints(cRLDistPoints);
			}catch(ASN1Exception ae){
				Debug.handleException(ae);
			}
		}
		if(cdp == null && !parameters.isIgnoreOldVersionCert()){
			throw new UndeterminedCertStatusException("Certificate does not have CRLDistributionPoint extension.(Maybe old version certificate.)");
		}
		
		int version = cert.getVersion();
		if((parameters.isIgnoreOldVersionCert())  && (version == 1 || version == 2) && !parameters.isUseUserDefinedCRL()){
			return true;
		}
		
		if(bc != null  && parameters.isIgnoreCACert() && bc.isCA()){
			return true;
		}
		
		CRLChecker checker = new CRLChecker(cert, parameters.getCrlIssuerManager(), parameters.isVerifyCRL(), parameters.isUseDeltaCRL());
		checker.setLookUpCRLWithNoDP(parameters.isLookUpCRLWithNoDP());
		checker.setDefaultDirectoryServerUrl(parameters.getDefaultDirectoryServerUrl());
		if(parameters.getConcernedReason() != null){
			for(int i = 0; i < parameters.getConcernedReason().length; i++){
				checker.setConcernedReason(parameters.getConcernedReason()[i]);
			}
		}
		if(parameters.isUseUserDefinedCRL()){
			checker.setUserCRLs(parameters.getUserDefinedCompleteCRLs(cert));
			checker.setUserDeltaCRLs(parameters.getUserDefinedDeltaCRLs(cert));
		}
		int status = CertStatusInfo.CERT_STATUS_UNREVOKED;
		try {
			status = checker.getCertStatus();
			if(status == CertStatusInfo.CERT_STATUS_UNREVOKED){
				return true;
			}else if(status == CertStatusInfo.CERT_STATUS_UNREVOKED || status == CertStatusInfo.CERT_STATUS_UNDETERMINED){
				throw new UndeterminedCertStatusException("Certificate status cannot be checked.");
			}
			return false;
		} catch (CRLException e) {
			Debug.handleException(e);
			throw new UndeterminedCertStatusException(e);
		}
	}

}
