package com.lordara.cpv.crl;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.asn1.useful.RDN;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.DistPoint;
import com.lordara.x509.extensions.IssuingDistPoint;
import com.lordara.x509.extensions.KeyUsage;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * CRL 을 DistributionPoint, IDP 확장, 서명 기준으로 검증한다.
 */
public class CRLVerifier {

	/**
	 * Held as given; the constructor only rejects a null certificate or trust manager, so crl and
	 * distPoint may be null here.
	 */
	private X509CRL crl;
	private DistPoint distPoint;	
	private TrustManager trustManager;
	private X509Certificate certificate;

	/**
	 * Constructor.
	 * @param crl
	 * @param distPoint
	 * @param certificate
	 * @param trustManager
	 * @throws CRLVerifyException
	 */
	public CRLVerifier(X509CRL crl, DistPoint distPoint, X509Certificate certificate, TrustManager trustManager) throws CRLVerifyException {

		this.crl = crl;
		this.distPoint = distPoint;
		this.trustManager = trustManager;
		this.certificate = certificate;

		// The fields are assigned before these checks, so a rejected instance still holds the
		// arguments it was given.
		if (certificate == null) {
			throw new CRLVerifyException("Entity's ceritificate required to verify CRL.");
		}

		if (trustManager == null) {
			throw new CRLVerifyException("CRL Issuer's ceritificate manager required to verify CRL.");
		}
	}

	/**
	 * crl 만료 여부와 서명을 검증한다.
	 * @throws CRLVerifyException
	 */
	private void verifySignature() throws CRLVerifyException {

		try {
			// Expiry is checked before the issuer lookup, so an expired CRL fails without any
			// signature work. A CRL with no nextUpdate makes getNextUpdate return null and ends in
			// the generic catch below.
			if (crl.getNextUpdate().before(new Date())) {
				throw new CRLVerifyException("This CRL is expired.");
			}

			X509Certificate issuerCert = trustManager.findIssuerCert(crl);
			if (issuerCert != null) {

				// The key usage check applies only when the issuer certificate carries the
				// extension; without it any issuer key is accepted for CRL signing.
				byte[] ku = issuerCert.getExtensionValue("2.5.29.15");
				if (ku != null) {
					KeyUsage keyusage = new KeyUsage(ku);
					// 512 = cRLSign bit
					if (!keyusage.isProperUsage(512)) {

						throw new CRLVerifyException("CRL issuer certificate's key usage is not correct : "
								+ "Key usage does not include cRLSign bit.");
					}
				}

				try {
					// verify crl signature verification
					crl.verify(issuerCert.getPublicKey());
				} catch (Exception e) {
					Debug.handleException(e);

					// Only a NullPointerException from verify leads to the retry path; any other
					// failure goes straight to the signature error.
					if (e instanceof java.lang.NullPointerException) {
						// 상위 인증서에서 알고리즘 파라미터를 가져와 다시 검증한다.
						boolean verified = false;

						// The retry takes algorithm parameters from the nearest ancestor whose key
						// has the same algorithm and X.509 encoding, and verifies again with them.
						PublicKeyInfo pkTarget = new PublicKeyInfo(issuerCert.getPublicKey().getEncoded());

						X509Certificate parent = trustManager.findIssuerCert(issuerCert);
						while (parent != null) {
							if (parent.getPublicKey().getFormat().equals("X.509")
							&& parent.getPublicKey().getAlgorithm().equals(issuerCert.getPublicKey().getAlgorithm())) {

								PublicKeyInfo pkNew = new PublicKeyInfo(parent.getPublicKey().getEncoded());
								// An ancestor without parameters is skipped and the search climbs
								// one more level. The first ancestor that has parameters decides
								// the result, pass or fail.
								if ((pkNew.getAlgParameter() != null)) {
									pkTarget.setAlgParameter(pkNew.getAlgParameter());

									try {
										crl.verify(pkTarget.getPublicKey());
										verified = true;
										break;
									} catch (Exception ex) {
										Debug.handleException(ex);
										verified = false;
										break;
									}
								} else {
									parent = trustManager.findIssuerCert(parent);
								}
							} else {
								parent = trustManager.findIssuerCert(parent);
							}
						}

						if (verified) {
							return;
						}
					}

					throw new CRLVerifyException("Failed to verify CRL's signature");
				}
			} else {
				throw new CRLVerifyException("CRL Issuer certiticate cannot be found.");
			}
		} catch (CRLVerifyException e) {
			throw e;
		} catch (Exception e) {
			Debug.handleException(e);
			throw new CRLVerifyException(e);
		}
	}

	/**
	 * 이 crl에 대해 검증을 진행.
	 * @throws CRLVerifyException
	 */
	public void verify() throws CRLVerifyException {

		// Without a distribution point every name and scope check is skipped and only expiry and
		// signature are checked.
		if (distPoint != null) {

			try {
				// 1. CRL Issuer 이름 추출
				Name issuerName = new Name(crl.getIssuerDN().getName());

				// 2. IDP Extension 추출
				IssuingDistPoint idp = null;
				try {
					byte[] idpEncoded = crl.getExtensionValue("2.5.29.28");
					if (idpEncoded != null) {
						idp = new IssuingDistPoint(idpEncoded);
					}
				} catch (ASN1Exception be) {
					Debug.handleException(be);
					throw new CRLVerifyException("Failed to get IDP extension.");
				}

				// CHECK & Verify
				// 1. DP.cRLIssuer 체크
				// 2. IDP 체크
				if (distPoint.getIssuer() != null && distPoint.getIssuer().size() > 0) {

					// case of A : DP.cRLIssuer가 있는 경우

					if (!distPoint.getIssuer().contains(new GeneralName(issuerName))) {
						throw new CRLVerifyException("DistributionPoint names not " +
								"contains CRLIssuer's name");
					}

					if (idp != null) {
						if (!idp.isIndirect()) {
							throw new CRLVerifyException("CRL is not indirect CRL. When DistributionPoint " +
									"contains cRLIssuer field, IDP must have indirectCRL field.");
						}
					} else {
						throw new CRLVerifyException("IDP extension required, but not exist.");
					}

				} else {

					// case of B : DP.cRLIssuer가 없는 경우
					Name name = new Name(certificate.getIssuerDN().getName());
					if (!issuerName.equals(name)) {
						throw new CRLVerifyException("CRL issuer's name is different " +
								"with certificate issuer's name");
					}
				}

				// 3. Dist Point Name 체크
				if (idp != null) {

					GeneralNames processDp = null;

					boolean isUriContains = false;

					// processDp holds the DP names to be matched against the IDP. It can stay null
					// when the DP has neither a full name nor an RDN, and then no IDP name can
					// match.
					if (distPoint.containsFullName() && distPoint.getFullName().size() > 0) {
						// DP.fullName이 있는 경우

						processDp = distPoint.getFullName();
					} else {
						// DP.nameRelativeToCRLIssuer가 있는 경우

						RDN rdn = distPoint.getRDN();
						GeneralNames issuer = distPoint.getIssuer();

						if (rdn != null) {

							if (issuer == null || issuer.size() == 0) {

								// 인증서의 issuerName에 붙인다. (indirect CRL 임.)
								if (issuer == null) {
									issuer = new GeneralNames();
								}

								Name issuerName2 = new Name(certificate.getIssuerDN().getName());
								// A relative name without cRLIssuer is appended to the
								// certificate's issuer DN, e.g. issuer "c=kr,o=X" plus RDN
								// "ou=dp1" gives "c=kr,o=X,ou=dp1".
								issuerName2.add(rdn);

								issuer.add(new GeneralName(issuerName2));
								processDp = issuer;

							} else if (issuer.size() == 1) {	
								// IDP와 비교를 위해 <RDN>을 Dp에 설정함.
								// GeneralName을 <RDN+Dp.crlIssuer>[0] 로 만든다.
								
								// clear 뒤에 add 하는 이유는, general names 자료구조가 list 가 아니라,
								//  array 를 사용하기 때문에 rdn 이외의 general names (general name)이 
								//  명시되었을 경우, 여기서 clear 하고 다시 add 해야 한다.
								Name tempName = (Name) issuer.elementAt(0).getGeneralNameInterface();                                
								// Cloned so the RDN is appended to a copy and not to the name
								// object that issuer.elementAt(0) still refers to.
								tempName = (Name) tempName.clone();
								tempName.add(rdn); 
								// This changes the GeneralNames held by distPoint, so the DP's
								// cRLIssuer is replaced by the extended name after this call.
								issuer.clear(); 
								
								issuer.add(new GeneralName(tempName));
								processDp = issuer;
							} else {
								// Dp.crlIssuer 가 여러 개이면 그대로 target dp 로 사용.
								processDp = distPoint.getIssuer();
							}
						} else {
							processDp = issuer;
						}
					}

					// 1-1. IDP's DP name != null
					if (idp.containsFullName() && idp.getFullName().size() > 0) {

						// (i) IDP에 fullName이 있는 경우
						Enumeration enum1 = idp.elementDistPoint();
						while (enum1.hasMoreElements()) {

							GeneralName generalName = (GeneralName) enum1.nextElement();

							if (processDp != null && processDp.contains(generalName)) {
								isUriContains = true;								
							}
						}

					} else {

						// (ii) IDP에 fullName이 없는 경우 = nameRelativeToCRLIssuer만 있는 경우
						Name dpName = (Name) issuerName.clone();
						RDN rdn = idp.getRDN();
						if (rdn != null) {
							dpName.add(rdn); // Issuer name에 붙임.
						} else {
							// IDP has no distribution point name, so there is no name to match.
							isUriContains = true;
						}

						GeneralName generalName = new GeneralName(dpName);
						if (processDp != null && processDp.contains(generalName)) {
							isUriContains = true;							
						}
					}

					if (!isUriContains) {
						// 1-2. IDP's DP name != null and has no intersection with DP
						throw new CRLVerifyException("IDP's dist point name and DP's dist point field has no intersection.");
					}

					// 2. IDP's onlyContains{USER,CA,ATTR} field process
					{
						if (idp.containOnlyUserCert()) {

							// 2-1. IDP's OnlyContainsUserCerts = TRUE case
							//      - EE 인증서가 아니면 에러
							try {
								// A certificate without BasicConstraints is treated as an end
								// entity and passes this check.
								byte[] bc = certificate.getExtensionValue("2.5.29.19");
								if (bc != null) {
									BasicConstraints basicConstraints = new BasicConstraints(bc);
									if (basicConstraints.isCA()) {
										throw new CRLVerifyException("This CRL is for only user cert, but certificate is for CA.");
									}
								}
							} catch (ASN1Exception be) {
								Debug.handleException(be);
								throw new CRLVerifyException("Failed to get BasicConstraints extension.");
							}
						}

						if (idp.containOnlyCACert()) {

							// 2-2. IDP's OnlyContainsCACerts = TRUE case
							//      - CA 인증서가 아니면 에러
							try {
								byte[] bc = certificate.getExtensionValue("2.5.29.19");
								// If the extension is absent, bc is null. Whatever
								// BasicConstraints does with null decides the result, either
								// through the catch below or the generic handler.
								BasicConstraints basicConstraints = new BasicConstraints(bc);
								if (!basicConstraints.isCA()) {
									throw new CRLVerifyException("This CRL is for only CA cert, but certificate is not for CA.");
								}
							} catch (ASN1Exception be) {
								Debug.handleException(be);
								throw new CRLVerifyException("Failed to get BasicConstraints extension.");
							}
						}

						// 2-3. IDP's OnlyContainsAttributeCerts = TRUE case
						//      - 그냥 에러 날림.
						if (idp.containOnlyAttributeCert()) {
							// Attribute-only CRLs are always rejected, because this verifier only
							// checks public-key certificates.
							throw new CRLVerifyException("CRL is for only attribute certificates.");
						}
					}
				}
			} catch (CRLVerifyException e) {
				throw e;
			} catch (Exception e) {
				Debug.handleException(e);
				throw new CRLVerifyException(e);
			}
		}

		// The signature is checked last, after all name and scope checks have passed.
		verifySignature();
	}
}
