/*
 * Validates one certificate of a chain and carries the running path-validation state to the next
 * certificate, following the RFC 3280 rules named in its comments. Each entry is built with its
 * depth, the shared context and its certificate. process(prevEntry) first copies the previous
 * entry's working state through setFromEntry. It then checks the signature, validity time,
 * revocation status, issuer name and name constraints, and grows the policy node set from the
 * previous entry's set. prepare() then updates the counters, name subtrees, working issuer name
 * and working key that the next entry will copy. wrapUp() makes the final policy adjustments for
 * the last certificate.
 */
package com.lordara.cpv;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.core.INISAFECore;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cpv.exception.CertRevokedException;
import com.lordara.cpv.exception.CertSigVerifyFailException;
import com.lordara.cpv.exception.CertTimeVerifyFailException;
import com.lordara.cpv.exception.ExplicitPolicyRequiredException;
import com.lordara.cpv.exception.InvalidPolicyMappingException;
import com.lordara.cpv.exception.IssuerNotMatchedException;
import com.lordara.cpv.exception.KeyUsageViolateException;
import com.lordara.cpv.exception.MaxPathLengthLimitException;
import com.lordara.cpv.exception.NameConstraintsViolationException;
import com.lordara.cpv.exception.NotCACertificateException;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.exception.PublicKeyInfoFailException;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.X509CertImpl;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.GeneralSubTrees;
import com.lordara.x509.extensions.InhibitAnyPolicy;
import com.lordara.x509.extensions.KeyUsage;
import com.lordara.x509.extensions.NameConstraints;
import com.lordara.x509.extensions.PolicyConstraints;
import com.lordara.x509.extensions.PolicyInfo;
import com.lordara.x509.extensions.PolicyMappings;
import com.lordara.x509.extensions.PolicyQualifier;
import com.lordara.x509.extensions.SubjectAltName;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 인증서 경로 검증을 수행하기 위해 사용되는 정보를 갖는 클래스.
 */

public class CertChainEntry {
	/* 최상위 인증서 서명 검증을 이미 수행했는지 여부 */
    public static boolean certVerifyFlag;
    
	/**
	 * PolicyNode leaves at this depth; the previous entry's set serves as the parents here. Null
	 * means no valid policy tree, and an empty set is always turned into null before the
	 * explicit-policy check.
	 */
	private HashSet validPolicies;

	/**
	 * Permitted name subtrees; prepare intersects them with this certificate's extension, and
	 * process throws when they are null.
	 */
	private GeneralSubTrees permittedSubTrees;

	/**
	 * Excluded name subtrees that names are checked against in process; process throws when they
	 * are null.
	 */
	private GeneralSubTrees excludedSubTrees;

	/**
	 * Explicit-policy counter. It is decremented for each non-self-signed certificate and can only
	 * be lowered by policy constraints. When it is at or below zero, a present policies extension
	 * with an empty tree fails the path.
	 */
	private int explicitPolicy;

	/**
	 * Inhibit-any-policy counter; the previous entry's value above zero lets anyPolicy be expanded
	 * in process.
	 */
	private int inhibitAnyPolicy;

	/**
	 * Policy-mapping counter. While it is above zero, mappings rewrite expected policies; at zero,
	 * nodes for the mapped issuer policy are removed instead.
	 */
	private int policyMapping;

	/**
	 * Remaining number of non-self-signed CA certificates allowed below; prepare throws when one
	 * arrives with this at zero.
	 */
	private int maxPathLength;

	/**
	 * Copied between entries by setFromEntry and printed by toString; no check in this class reads
	 * it.
	 */
	private AlgorithmID workingPublicKeyAlgorithm;

	/**
	 * Key used to verify the next certificate's signature. setFromEntry brings it in from the
	 * previous entry, and prepare or wrapUp replaces it with this certificate's key.
	 */
	private PublicKey workingPublicKey;

	private AlgorithmParameters workingPublicKeyParameters;

	/**
	 * Subject name of the previous certificate, compared with this certificate's issuer DN in
	 * process.
	 */
	private Name workingIssuerName;

	/**
	 * Whether this certificate carries a policies extension. It is set only when the previous
	 * entry had a policy set, and it gates the explicit-policy failure.
	 */
	private boolean policiesPresent;

	private int depth; // 인증서 체인에서의 index

	private CertPathContext context;

	private X509CertImpl cert; // 현재 처리 중인 인증서

	private IssuerAndSerialNumber issuerAndSerialNumber;

	/**
	 * If re-encoding fails, the exception is only logged and cert stays null; process then throws
	 * "Cert is null".
	 */
	public CertChainEntry(int depth, CertPathContext context,
			X509Certificate cert) {
		this.depth = depth;
		this.context = context;
		if (cert != null && cert instanceof X509Certificate) {
			try {
				// Parsing the encoded bytes gives this library's own certificate type, whatever
				// implementation was passed in.
				this.cert = new X509CertImpl((cert).getEncoded());
			} catch (Exception e) {
				Debug.handleException(e);
			}
		} else if (cert != null && cert instanceof X509CertImpl) {
			this.cert = (X509CertImpl) cert;
		}
		/* 이슈어 DN, SN 저장 */
		issuerAndSerialNumber = new IssuerAndSerialNumber();
		issuerAndSerialNumber.set(this.cert);
	}

	/*
	 * private void expandAnyPolicy(HashSet p, PolicyInfo policy): p에 있는 각 PolicyNode
	 * pNode에 대하여, pNode의 각 ExpectedPolicy마다 정책을 하나 생성하여 pNode의 자손으로
	 * 둔다.(RFC3280 정책 처리 규칙)
	 */
	private void expandAnyPolicy(HashSet p, PolicyInfo policy, boolean critical) {
		for (Iterator pNodes = p.iterator(); pNodes.hasNext();) {
			PolicyNode pNode = (PolicyNode) pNodes.next();
			Iterator iter = (pNode.getExpectedPolicies().keySet()).iterator();
			while (iter.hasNext()) {
				ASN1OID expected_policy_oid = (ASN1OID) iter.next();

				PolicyNode renewpNode = new PolicyNode();
				PolicyInfo policyInfo = new PolicyInfo(expected_policy_oid);
				Enumeration iter1 = policy.elementsQualifiers();
				while (iter1.hasMoreElements()) {
					policyInfo
							.addQualifier((PolicyQualifier) iter1.nextElement());
				}
				renewpNode.setValidPolicy(policyInfo);
				renewpNode.setCritical(critical);
				renewpNode.addExpectedPolicy(expected_policy_oid);

				renewpNode.setParent(pNode);
				pNode.addChild(renewpNode);

				validPolicies.add(renewpNode);
			}
		}
	}

	/*
	 * private void addPolicyChildren(HashSet p, PolicyInfo policy): p에 있는 각 PolicyNode
	 * pNode에 대하여, pNode의 ExpectedPolicy가 매치되면 정책을 하나 복제하여 pNode의 자손으로 둔다.
	 * (RFC3280 정책 처리 규칙)
	 */
	private void addPolicyChildren(HashSet p, PolicyInfo policy, boolean critical) {
		for (Iterator pNodes = p.iterator(); pNodes.hasNext();) {
			PolicyNode pNode = (PolicyNode) pNodes.next();
			if (pNode.hasExpectedPolicy(policy.getPolicyID())) {
				PolicyNode renewpNode = new PolicyNode();
				PolicyInfo policyInfo = new PolicyInfo(policy.getPolicyID());
				Enumeration iter = policy.elementsQualifiers();
				while (iter.hasMoreElements()) {
					policyInfo
							.addQualifier((PolicyQualifier) iter.nextElement());
				}

				renewpNode.setValidPolicy(policyInfo);
				renewpNode.setCritical(critical);
				renewpNode.addExpectedPolicy(policy.getPolicyID());

				renewpNode.setParent(pNode);
				pNode.addChild(renewpNode);

				validPolicies.add(renewpNode);
			}
		}
	}

	/**
	 * Creates the set on first use, so callers can seed an entry that has no set yet.
	 */
	protected void addValidPolicy(PolicyNode node) {
		if (validPolicies == null)
			validPolicies = new HashSet();
		validPolicies.add(node);
	}

	protected X509Certificate getCert() {
		return cert;
	}

	protected CertPathContext getContext() {
		return context;
	}

	protected int getDepth() {
		return depth;
	}

	protected GeneralSubTrees getExcludedSubTrees() {
		return excludedSubTrees;
	}

	protected int getExplicitPolicy() {
		return explicitPolicy;
	}

	protected int getInhibitAnyPolicy() {
		return inhibitAnyPolicy;
	}

	protected int getMaxPathLength() {
		return maxPathLength;
	}

	protected GeneralSubTrees getPermittedSubTrees() {
		return permittedSubTrees;
	}

	protected int getPolicyMapping() {
		return policyMapping;
	}

	protected HashSet getValidPolicySet() {
		return validPolicies;
	}

	protected Name getWorkingIssuerName() {
		return workingIssuerName;
	}

	protected PublicKey getWorkingPublicKey() {
		return workingPublicKey;
	}

	protected AlgorithmID getWorkingPublicKeyAlgorithm() {
		return workingPublicKeyAlgorithm;
	}

	protected AlgorithmParameters getWorkingPublicKeyParameters() {
		return workingPublicKeyParameters;
	}

	/**
	 * 다음 인증서 검증에 사용될 상태 변수들을 준비한다.
	 */
	public void prepare() throws PathValidateException {
		/*
		 * 경로 검증에 사용될 변수들을 초기화하는 작업을 수행한다.
		 */
		byte[] policyMappingValue = cert.getExtensionValue("2.5.29.33");

		PolicyMappings policyMappings = null;
		if (policyMappingValue != null) {
			try {
				policyMappings = new PolicyMappings(policyMappingValue);
			} catch (ASN1Exception e) {
				e.printStackTrace();
				throw new InvalidPolicyMappingException(
						"Policy mappings extension cannot be decoded.");
			}
		}

		// Mappings are applied only when a policy tree still exists; a null set means there is
		// nothing to rewrite.
		if ((policyMappings != null) && (validPolicies != null)) {
			Enumeration pmElements = policyMappings.elements();
			while (pmElements.hasMoreElements()) {
				PolicyMappings.PolicyMapping pm = (PolicyMappings.PolicyMapping) pmElements
						.nextElement();
				ASN1OID issuer_policy = pm.getIssuerPolicy();
				ASN1OID subject_policy = pm.getSubjectPolicy();

				// any-policy is not allowed in PolicyMappings.
				if (issuer_policy.equals(PolicyInfo.anyPolicy)
						|| subject_policy.equals(PolicyInfo.anyPolicy))
					throw new InvalidPolicyMappingException(
							"Any-policy is not allowed in policy mappings.");

				// are there valid policies that match issuerDomainPolicy
				HashSet mappedNodes = new HashSet();
				// New child nodes are gathered in mappedNodes and added after the loop, because
				// adding to validPolicies while iterating it would throw
				// ConcurrentModificationException.
				for (Iterator validPolicyIter = validPolicies.iterator(); validPolicyIter
						.hasNext();) {
					PolicyNode p = (PolicyNode) validPolicyIter.next();
					// Mapping allowed: a node whose policy is the issuer policy swaps that
					// expected OID for the subject policy. Example: mapping A→B turns a node for A
					// that expects {A} into one that expects {B}.
					if (policyMapping > 0) {
						if (p.isPolicy(issuer_policy)) {
							if (p.getExpectedPolicies().containsKey(
									issuer_policy))
								p.getExpectedPolicies().remove(issuer_policy);

							p.addExpectedPolicy(subject_policy);
						} else if (p.isPolicy(PolicyInfo.anyPolicy)) {
							if (p.getExpectedPolicies().containsKey(
									issuer_policy))
								p.getExpectedPolicies().remove(issuer_policy);

							PolicyNode renewpNode = new PolicyNode();
							PolicyInfo policyInfo = new PolicyInfo(
									issuer_policy);
							Enumeration iter = p.getValidPolicy()
									.elementsQualifiers();
							while (iter.hasMoreElements()) {
								policyInfo
										.addQualifier((PolicyQualifier) iter
												.nextElement());
							}

							renewpNode.setCritical(p.isCritical());
							renewpNode.setValidPolicy(policyInfo);
							p.addExpectedPolicy(subject_policy);

							renewpNode.setParent(p);
							p.addChild(renewpNode);

							mappedNodes.add(renewpNode);
						}
					} else {
						// 아닌 경우
						// delete p from the valid policy tree.
						if (p.isPolicy(issuer_policy)) {
							validPolicyIter.remove();
						}
					}
				}
				validPolicies.addAll(mappedNodes);
			}
		}

		// The next certificate must name this certificate's subject as its issuer.
		workingIssuerName = new Name(cert.getSubjectDN().getName());

		// X.509-encoded keys are rebuilt through PublicKeyInfo. If the algorithm matches the
		// previous working key and this key has no parameters, it takes that key's parameters. A
		// null workingPublicKey ends in the catch and becomes PublicKeyInfoFailException.
		if (cert.getPublicKey().getFormat().equals("X.509")) {
			try {
				PublicKeyInfo pki = new PublicKeyInfo(cert.getPublicKey()
						.getEncoded());

				if (workingPublicKey.getAlgorithm().equals(pki.getAlgorithm())
						&& pki.getAlgParameter() == null) {
					PublicKeyInfo tmppki = new PublicKeyInfo(workingPublicKey
							.getEncoded());
					pki.setAlgParameter(tmppki.getAlgParameter());
				}
				workingPublicKey = pki.getPublicKey();
			} catch (Exception e1) {
				throw new PublicKeyInfoFailException(
						"PublicKey(X.509 format) key fails. : "
								+ e1.getMessage());
			}
		} else
			workingPublicKey = cert.getPublicKey();

		byte[] nameConstraintsValue = cert.getExtensionValue("2.5.29.30");

		NameConstraints nameConstraints = null;
		if (nameConstraintsValue != null) {
			try {
				nameConstraints = new NameConstraints(nameConstraintsValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
				throw new NameConstraintsViolationException(
						"Name constraints extension cannot be decoded.");
			}
			;
		}
		if (nameConstraints != null) {
			/*
			 * If name constraints, do the following: 1) If permittedSubtrees is
			 * present in the certificate, set permittedSubtrees to the
			 * intersection of its previous value and the value indicated in the
			 * extension field.
			 * 
			 * 2) If excludedSubtrees is present in the certificate, set
			 * excludedSubtrees to the union of its previous value and the value
			 * indicated in the extension field.
			 */

			GeneralSubTrees newPermittedSubTrees = nameConstraints
					.getPermittedSubTrees();
			GeneralSubTrees newExcludedSubTrees = nameConstraints
					.getExcludedSubTrees();
			// Only non-empty subtree lists change the state. permittedSubTrees must be non-null
			// here, because intersect is called on it and the result replaces it.
			if (newPermittedSubTrees.size() > 0)
				permittedSubTrees = permittedSubTrees
						.intersect(newPermittedSubTrees);
			if (newExcludedSubTrees.size() > 0)
				excludedSubTrees.union(newExcludedSubTrees);
		}

		// A self-signed certificate leaves the three counters unchanged, so a root does not use up
		// any of them.
		if (!cert.isSelfSigned()) {
			/* (a) if explicit_policy is > 0 */
			if (explicitPolicy > 0) {
				/* Set explicit_policy to the value of (explicit_policy - 1) */
				explicitPolicy--;
			}
			/* (b) if policyMapping policy is > 0 */
			if (policyMapping > 0) {
				policyMapping--;
			}
			/* (c) if inhibitAnyPolicy is > 0 */
			if (inhibitAnyPolicy > 0) {
				/* Set inhibitAnyPolicy value to (inhibitAnyPolicy - 1) */
				inhibitAnyPolicy--;
			}
		}

		byte[] policyConstraintsValue = cert
				.getExtensionValue("2.5.29.36");

		PolicyConstraints policyConstraints = null;
		if (policyConstraintsValue != null) {
			try {
				policyConstraints = new PolicyConstraints(
						policyConstraintsValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
				throw new PathValidateException(
						"Policy constraints extension cannot be decoded.");
			}
			;
		}
		if (policyConstraints != null) {
			int explicit_policy = policyConstraints.getRequireExplicitPolicy();
			// Constraint values can only lower a counter, and negative values are ignored.
			// Example: counter 5 with requireExplicitPolicy 2 becomes 2; with 7 it stays 5.
			if ((explicit_policy >= 0) && (explicit_policy < explicitPolicy)) {
				// Set explicit_policy to the value of requireExplicitPolicy.
				explicitPolicy = explicit_policy;
			}

			int policy_mapping = policyConstraints.getInhibitPolicyMapping();
			if ((policy_mapping >= 0) && (policy_mapping < policyMapping)) {
				// Set policy_mapping to the value of inhibitPolicyMapping.
				policyMapping = policy_mapping;
			}
		}

		byte[] inhibitAnyPolicyValue = cert.getExtensionValue("2.5.29.54");

		InhibitAnyPolicy inhibitAnyPolicy1 = null;
		if (inhibitAnyPolicyValue != null) {
			try {
				inhibitAnyPolicy1 = new InhibitAnyPolicy(inhibitAnyPolicyValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
				throw new PathValidateException(
						"Inhibit any-policy extension cannot be decoded.");
			}
			;
		}

		if (inhibitAnyPolicy1 != null) {
			// Same lowering rule as above: skipCerts replaces the counter only when it is
			// non-negative and smaller.
			int inhibit_any_policy = inhibitAnyPolicy1.getSkipCerts();
			if ((inhibit_any_policy >= 0)
					&& (inhibit_any_policy < inhibitAnyPolicy)) {
				// Set inhibit_any_policy to the value of skipCerts.
				inhibitAnyPolicy = inhibit_any_policy;
			}
		}

		// A decoding failure here is only logged and leaves basicConstraints null. The next check
		// then reports the certificate as lacking the extension.
		byte[] basicConstraintsValue = cert.getExtensionValue("2.5.29.19");

		BasicConstraints basicConstraints = null;
		if (basicConstraintsValue != null) {
			try {
				basicConstraints = new BasicConstraints(basicConstraintsValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
			}
			;
		}

		// Every certificate that reaches prepare must be a CA.
		if (basicConstraints == null)
			throw new NotCACertificateException(
					"Certificate is not a CA certificate : Basic Constraints extension not exist.");
		else if (!(basicConstraints.isCA()))
			throw new NotCACertificateException(
					"Certificate is not a CA certificate : Not a CA certificate.");
		// Example: maxPathLength 1 becomes 0 here, and the next non-self-signed CA's prepare then
		// throws MaxPathLengthLimitException.
		if (!cert.isSelfSigned()) {
			// if max_path_length is > 0 then
			// the decrement max_path_length else error
			if (maxPathLength > 0)
				maxPathLength--;
			else
				throw new MaxPathLengthLimitException("Max path length is exceeded.");
		}
		// A path length in the extension smaller than the remaining count replaces it; e.g.
		// remaining 3 with pathLen 1 becomes 1.
		if (basicConstraints != null) {
			// If pathLenConstraint is less than max_path_length, set
			// max_path_length to the value of pathLenConstraint.
			if (basicConstraints.getPathLen() < maxPathLength)
				maxPathLength = basicConstraints.getPathLen();
		}
		KeyUsage keyUsage = null;

		// A certificate without a key usage extension passes this check.
		byte[] keyUsageValue = cert.getExtensionValue("2.5.29.15");
		if (keyUsageValue != null) {
			try {
				keyUsage = new KeyUsage(keyUsageValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
				throw new KeyUsageViolateException(
						"Key usage extension cannot be decoded.");
			}
		}

		/*
		 * keyCertSign bit 포함 여부만 검사한다.
		 */
		if (keyUsage != null) {
			if (!keyUsage.isProperUsage(1024))
				throw new KeyUsageViolateException(
						"Key usage is not correct : Key usage does not include keyCertSign bit.");
		}
	}

	/**
	 * 인증서 경로 검증을 수행한다.
	 * @throws PathValidateException 
	 */
	public void process(CertChainEntry prevEntry) throws PathValidateException {
		/*
		 * 인증서 경로 검증을 수행한다.
		 * 
		 * a. 유효 기간 검증 b. 취소되지 않았는지 검증 c. 인증서 사용 목적 검증(이름 검증). d. 인증서 사용 목적 검증(정책 검증).
		 */
		// prevEntry 를 자신의 field로 등록(a set의 개념)
		setFromEntry(prevEntry);

		if (cert == null)
			throw new PathValidateException("Cert is null");
		try {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "현재 검증 하는 인증서 dn: "
					+ cert.getSubjectDN().toString());
			// With this context setting, signatures are checked through the local verify method
			// with a fixed provider name. Otherwise the certificate's own verify method is used.
			if (context.getHSMSelecte().equals("1")) {
				INISAFECore.CoreLogger(INISAFECore.DEBUG,
						"인증서 검증 시 HSM(nCipher)을 사용합니다.");

				// certVerifyFlag is static, so once any entry has verified a self-signed
				// certificate, every later self-signed certificate in any chain skips this check.
				if (cert.isSelfSigned() && context.isVerifyCertSign()) {
					if (!certVerifyFlag) {
						INISAFECore.CoreLogger(INISAFECore.DEBUG, "최상위 인증서 서명 검증을 수행합니다.");
						if (!verify(cert.getTBSCertificate(), cert
								.getSignature(), cert.getSigAlgName(), cert
								.getPublicKey(), "nCipherKM")) {
							INISAFECore.CoreLogger(INISAFECore.ERROR,
									"최상위 인증서 서명 검증 중 오류가 발생했습니다.");
							throw new PathValidateException(
									"an error occurred during the root certificate signature validation .");
						}
						certVerifyFlag = true;
					}
				} else {
					if (context.isVerifyCertSign()) {
						if (!verify(cert.getTBSCertificate(), cert
								.getSignature(), cert.getSigAlgName(),
								workingPublicKey, "nCipherKM")) {
							INISAFECore
									.CoreLogger(
											INISAFECore.ERROR,
											"인증서 서명 검증 중 오류가 발생했습니다. Certificate SubjectDN=["
													+ cert.getSubjectDN()
															.toString() + "]");
							throw new PathValidateException(
									"an error occurred during the certificate signature validation. Certificate SubjectDN=["
											+ cert.getSubjectDN().toString()
											+ "]");

						}
					}

				}
			} else {
				// Here cert.verify throws on a bad signature, and the catches below turn that into
				// CertSigVerifyFailException.
				if (cert.isSelfSigned() && context.isVerifyCertSign()) {
					if (!certVerifyFlag) {
						INISAFECore.CoreLogger(INISAFECore.DEBUG, "최상위 인증서 서명 검증을 수행합니다.");
						cert.verify(cert.getPublicKey());
						certVerifyFlag = true;
					}
				} else {
					if (context.isVerifyCertSign())
						cert.verify(workingPublicKey);
				}

			}
		} catch (InvalidKeyException e) {
			Debug.handleException(e);
			throw new CertSigVerifyFailException(e);
		} catch (CertificateException e) {
			Debug.handleException(e);
			throw new CertSigVerifyFailException(e);
		} catch (NoSuchAlgorithmException e) {
			Debug.handleException(e);
			throw new CertSigVerifyFailException(e);
		} catch (NoSuchProviderException e) {
			Debug.handleException(e);
			throw new CertSigVerifyFailException(e);
		} catch (SignatureException e) {
			Debug.handleException(e);
			throw new CertSigVerifyFailException(e);
		}

		// NTP 사용 시 시스템 시간에 NTP 시간차를 보정한 현재 시간을 사용
		Date date_value = null;
		// The NTP offset is added to the system clock. Example: a system time of 1,000,000 ms and
		// an offset of -200 give 999,800.
		if (INISAFECore.NTPEnable()) {
			long true_time = INISAFECore.getNTPnSysTimeDiff();
			date_value = new Date(System.currentTimeMillis() + true_time);
		} else {
			date_value = context.getCurrentTime();
		}

		Date notBefore = cert.getNotBefore();
		Date notAfter = cert.getNotAfter();

		/* a */
		if (date_value.before(notBefore))
			throw new CertTimeVerifyFailException("Certificate is not valid yet.");

		if (date_value.after(notAfter)) {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "========================================");
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "cert: "+cert);
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "currentTime: "+date_value);
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "notAfter: "+notAfter);
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "========================================");
			
			throw new CertTimeVerifyFailException("Certificate is expired.");
		}

		/* b */
		if (context.isCheckCertStatus()) {
			// isValid returning false throws CertRevokedException inside the try. The generic
			// catch below receives it, which is why it checks for that type and rethrows it
			// unchanged.
			CertStatusManager tmpCSM = context.getCertStatusChecker();
			tmpCSM.setCertificate(cert);
			try {
				if (!(tmpCSM.isValid()))
					throw new CertRevokedException("Certificate is revoked.");
			} catch (UndeterminedCertStatusException e) {
				Debug.handleException(e);
				// An undetermined status is either ignored or rethrown, depending on the context
				// setting. Any other exception is wrapped as undetermined under the same setting.
				if (context.isIgnoreUndeterminedCertStatus()) {
					/* ignore */
				} else
					throw e;
			} catch (Exception e) {
				Debug.handleException(e);
				if (e instanceof CertRevokedException)
					throw (PathValidateException) e;
				else if (context.isIgnoreUndeterminedCertStatus()) {
					/* ignore */
				} else {
					throw new UndeterminedCertStatusException(e);
				}
			}
		}

		/* c */
		if (context.isVerifyCertSign()) {
			// The issuer-name check runs only when signature verification is enabled.
			if (!workingIssuerName.equals(cert.getIssuerDN()))
				throw new IssuerNotMatchedException("Issuer not matched.");
		}

		/*
		 * 인증서 경로의 최종점인지, 중간 단계의 인증서인지 검사해야 함.
		 * 
		 */
		if (!cert.isSelfSigned() || depth == context.getCertChain().length) {
			Name subjectName = new Name(cert.getSubjectDN().getName());

			SubjectAltName tmpSubjectAltName = null;
			byte[] cAltNameValue = cert.getExtensionValue("2.5.29.17");
			if (cAltNameValue != null) {
				try {
					tmpSubjectAltName = new SubjectAltName(cAltNameValue);
				} catch (ASN1Exception e) {
					Debug.handleException(e);
					throw new NameConstraintsViolationException(
							"Subject alternative name extension cannot be decoded.");
				}
			}

			if (permittedSubTrees == null)
				throw new PathValidateException("permittedSubTrees is null");

			// check Subject Name of certificate
			int checkResult = -1;
			boolean find_subjectName = false;
			// A null subject DN is accepted without comparison.
			if (subjectName.isNullDN())
				find_subjectName = true;
			else {
				// constrains result -1 skips a subtree, while 0 or 1 marks the name as found. Any
				// other result is tolerated for a subtree of the same type; for a different type,
				// the name is rejected and the loop stops.
				for (int j = 0; j < permittedSubTrees.size(); j++) {
					GeneralName permittedName = permittedSubTrees.getName(j);
					checkResult = subjectName.constrains(permittedName
							.getGeneralNameInterface());
					if ((checkResult == -1)) {
						continue;
					} else if ((checkResult == 0) || (checkResult == 1)) {
						find_subjectName = true;
						continue;
					} else {
						if (permittedName.getType() == subjectName.getType()) {
							continue;
						} else {
							find_subjectName = false;
							break;
						}
					}
				}
			}
			
			// check Subject Alternative Name of certificate
			boolean find_subjectAltName = true;
			if (tmpSubjectAltName != null) {
				find_subjectAltName = false;
				Enumeration altNames = tmpSubjectAltName.elements();
				for (; altNames.hasMoreElements();) {
					GeneralName currentAltName = (GeneralName) altNames
							.nextElement();
					// 이 이름 형식들은 허용된 이름 검사 없이 통과시킨다.
					if ((currentAltName.isNullName())
							|| (currentAltName.getType() == GeneralName.RID)
							|| (currentAltName.getType() == GeneralName.x400Address)
							|| (currentAltName.getType() == GeneralName.ediPartyName)
							|| (currentAltName.getType() == GeneralName.otherName)) {
						find_subjectAltName = true;
						continue;
					} else {
						// Each alt name is compared with the permitted subtrees by the same result
						// rules used for the subject name.
						for (int j = 0; j < permittedSubTrees.size(); j++) {
							GeneralName permittedName = permittedSubTrees
									.getName(j);
							checkResult = currentAltName
									.getGeneralNameInterface().constrains(
											permittedName
													.getGeneralNameInterface());
							if ((checkResult == -1)) {
								continue;
							} else if ((checkResult == 0) || (checkResult == 1)) {
								find_subjectAltName = true;
								continue;
							} else {
								if (permittedName.getType() == currentAltName
										.getType()) {
									continue;
								} else {
									find_subjectAltName = false;
									break;
								}
							}
						}
					}
					// Stops at the first alt name that leaves the flag false, and the exception
					// follows below.
					if (find_subjectAltName == false)
						break;
				}
			}
			
			if (find_subjectName == false) {
				throw new NameConstraintsViolationException(
						"Subject Name violates name constraints. (Not exist in permitted names.)");
			}
			if (find_subjectAltName == false) {
				throw new NameConstraintsViolationException(
						"Subject Alternative Name violates name constraints. (Not exist in permitted names.)");
			}

			if (excludedSubTrees == null)
				throw new PathValidateException("excludedSubTrees is null");
			
			// check Subject Name of certificate against excluded names
			for (int j = 0; j < excludedSubTrees.size(); j++) {
				GeneralName excludedName = excludedSubTrees.getName(j);
				int excludedCheckResult = subjectName.constrains(excludedName
						.getGeneralNameInterface());
				if ((excludedCheckResult == 0) || (excludedCheckResult == 1)) {
					throw new NameConstraintsViolationException(
							"Subject Name violates name constraints. (Exist in excluded names.)");
				}
				// check Subject Alternative Name of certificate
				if (tmpSubjectAltName != null) {
					Enumeration altNames = tmpSubjectAltName.elements();
					for (; altNames.hasMoreElements();) {
						GeneralName currentAltName = (GeneralName) altNames
								.nextElement();
						excludedCheckResult = currentAltName.getGeneralNameInterface()
								.constrains(
										excludedName.getGeneralNameInterface());
						if (excludedCheckResult == -1)
							continue;
						else if ((excludedCheckResult == 0) || (excludedCheckResult == 1)) {
							throw new NameConstraintsViolationException(
									"Subject Alternative Name violates name constraints. (Exist in excluded names.)");
						}
					}
				}
			}
		}

		/*
		 * 각 단계에서 정책 처리를 수행하기 위해서 해당 단계에서 생성 가능한 정책들을 리스트로 만든다. 이 리스트는 validPolicies에
		 * 로 저장한다.
		 */

		validPolicies = new HashSet();

		HashSet p = prevEntry.getValidPolicySet();
		if (p != null) {

			CertificatePolicies certPolicies = null;

			byte[] certPoliciesValue = cert.getExtensionValue("2.5.29.32");

			try {
				if (certPoliciesValue != null) {
					certPolicies = new CertificatePolicies(certPoliciesValue);
					// policiesPresent is updated only inside this branch, so it keeps its earlier
					// value when the previous set is null.
					policiesPresent = true;

				} else {
					policiesPresent = false;
				}
			} catch (ASN1Exception e) {
				Debug.handleException(e);
				throw new PathValidateException(
						"Certificate policies extension cannot be decoded.");
			}

			if (certPolicies != null) {
				Enumeration pi = certPolicies.elements();
				while (pi.hasMoreElements()) {
					PolicyInfo policyInfo = (PolicyInfo) pi.nextElement();
					if (!(policyInfo.isAnyPolicy())) {
						addPolicyChildren(p, policyInfo, certPolicies.isCritical());
					} else {
						// anyPolicy is expanded when the previous entry's inhibit counter is above
						// zero, or when this certificate is self-signed and not the last in the
						// chain. Otherwise it adds nothing.
						if ((prevEntry.getInhibitAnyPolicy() > 0)
								|| ((depth < context.getCertChain().length) && 
										(cert.isSelfSigned()))) {
							expandAnyPolicy(p, policyInfo, certPolicies
									.isCritical());
						}
					}
				}
			} else {
				// certPolicies is null
				validPolicies = null;
			}
		} else {
			// P is null
			validPolicies = null;
		}

		// An empty set is normalized to null, so later checks only need to test for null.
		if ((validPolicies != null) && (validPolicies.size() <= 0)) {
			/*
			 * 하나의 정책도 받아들일 수 없는 경우는 valid policy tree가 null이 된다.
			 */
			validPolicies = null;
		}

		if (policiesPresent && (explicitPolicy <= 0) && (validPolicies == null))
			throw new ExplicitPolicyRequiredException(
					"explicit_policy is required, but valid policy set is null.");

	}

	/**
	 * A re-encoding failure is ignored silently and the previous cert is kept.
	 */
	protected void setCert(X509Certificate cert) {
		if (cert instanceof X509Certificate) {
			try {
				this.cert = new X509CertImpl(cert.getEncoded());
			} catch (Exception e) {
			}
		} else if (cert instanceof X509CertImpl) {
			this.cert = (X509CertImpl) cert;
		}
	}

	protected void setContext(CertPathContext context) {
		this.context = context;
	}

	protected void setDepth(int depth) {
		this.depth = depth;
	}

	protected void setExcludedSubTrees(GeneralSubTrees excludedSubTrees) {
		this.excludedSubTrees = excludedSubTrees;
	}

	protected void setExplicitPolicy(int explicitPolicy) {
		this.explicitPolicy = explicitPolicy;
	}

	/**
	 * Assigns the same object references, so subtrees and keys are shared with the previous entry.
	 * The policy set, certificate, depth and context are not taken over.
	 */
	public void setFromEntry(CertChainEntry entry) {
		setPermittedSubTrees(entry.getPermittedSubTrees());
		setExcludedSubTrees(entry.getExcludedSubTrees());
		setExplicitPolicy(entry.getExplicitPolicy());
		setPolicyMapping(entry.getPolicyMapping());
		setInhibitAnyPolicy(entry.getInhibitAnyPolicy());
		setMaxPathLength(entry.getMaxPathLength());
		setWorkingIssuerName(entry.getWorkingIssuerName());
		setWorkingPublicKey(entry.getWorkingPublicKey());
		setWorkingPublicKeyAlgorithm(entry.getWorkingPublicKeyAlgorithm());
		setWorkingPublicKeyParameters(entry.getWorkingPublicKeyParameters());
	}

	protected void setInhibitAnyPolicy(int inhibitAnyPolicy) {
		this.inhibitAnyPolicy = inhibitAnyPolicy;
	}

	protected void setMaxPathLength(int maxPathLength) {
		this.maxPathLength = maxPathLength;
	}

	protected void setPermittedSubTrees(GeneralSubTrees permittedSubTrees) {
		this.permittedSubTrees = permittedSubTrees;
	}

	protected void setPolicyMapping(int policyMapping) {
		this.policyMapping = policyMapping;
	}

	protected void setValidPolicySet(HashSet validPolicies) {
		this.validPolicies = validPolicies;
	}

	protected void setWorkingIssuerName(Name workingIssuerName) {
		this.workingIssuerName = workingIssuerName;
	}

	protected void setWorkingPublicKey(PublicKey workingPublicKey) {
		this.workingPublicKey = workingPublicKey;
	}

	protected void setWorkingPublicKeyAlgorithm(
			AlgorithmID workingPublicKeyAlgorithm) {
		this.workingPublicKeyAlgorithm = workingPublicKeyAlgorithm;
	}

	protected void setWorkingPublicKeyParameters(
			AlgorithmParameters workingPublicKeyParameters) {
		this.workingPublicKeyParameters = workingPublicKeyParameters;
	}

	/**
	 * Sections whose value is null print only their heading.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("PermittedSubtrees : \n");
		if (permittedSubTrees != null)
			permittedSubTrees.toString(buf, 1);

		buf.append("ExcludedSubtrees : \n");
		if (excludedSubTrees != null)
			excludedSubTrees.toString(buf, 1);

		buf.append("Explicit Policy : ");
		buf.append(explicitPolicy);
		buf.append("\n");

		buf.append("Policy Mapping : ");
		buf.append(policyMapping);
		buf.append("\n");

		buf.append("Inhibit Any-Policy : ");
		buf.append(inhibitAnyPolicy);
		buf.append("\n");

		buf.append("Max Path Length : ");
		buf.append(maxPathLength);
		buf.append("\n");

		buf.append("Valid Policy Nodes : \n");
		if (validPolicies != null) {
			Iterator it = validPolicies.iterator();
			while (it.hasNext()) {
				buf.append(((PolicyNode) it.next()).toString(1));
				buf.append("\n");
			}
		}

		buf.append("Working Issuer Name : ");
		if (workingIssuerName != null)
			buf.append(workingIssuerName.toString(true));
		buf.append("\n");

		buf.append("Working PublicKey : \n");
		if (workingPublicKey != null)
			buf.append(Hex.prettyDump(workingPublicKey.getEncoded()));
		buf.append("\n");

		buf.append("Working PublicKey Algorithm : \n");
		if (workingPublicKeyAlgorithm != null)
			buf.append(workingPublicKeyAlgorithm.toString());
		buf.append("\n");

		buf.append("Working PublicKey Parameters : \n");
		if (workingPublicKeyParameters != null)
			buf.append(workingPublicKeyParameters.toString());
		buf.append("\n");

		buf.append("Current Certificate : \n");
		if (cert != null)
			buf.append(cert.toString());
		return buf.toString();
	}

	/**
	 * Returns false both for a signature that does not match and for any of the caught exceptions,
	 * which are only printed. Callers therefore cannot tell an unknown provider or algorithm from
	 * a bad signature.
	 */
	public boolean verify(byte[] tbsCertificate, byte[] signature,
			String sigAlgName, PublicKey pubKey, String provider) {

		Signature s = null;
		try {
			s = Signature.getInstance(sigAlgName, provider);
			s.initVerify(pubKey);
			s.update(tbsCertificate);
			if (s.verify(signature))
				return true;
			else {
				return false;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 인증서 경로 검증 수행 후에 정책 관련 변수값들을 최종적으로 조정하기 위해 사용된다.
	 */
	public void wrapUp() throws PathValidateException {
		if (!this.cert.isSelfSigned()) {
			/* (a) if explicit_policy is > 0 */
			if (explicitPolicy > 0) {
				/* Set explicit_policy to the value of (explicit_policy - 1) */
				explicitPolicy--;
			}
		}
		PolicyConstraints policyConstraints = null;

		byte[] policyConstraintsValue = cert
				.getExtensionValue("2.5.29.36");

		if (policyConstraintsValue != null) {
			try {
				policyConstraints = new PolicyConstraints(
						policyConstraintsValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
				throw new PathValidateException(
						"Policy constraints extension cannot be decoded.");
			}
			;
		}

		if (policyConstraints != null) {
			/* (b) */

			/*
			 * If requireExplicitPolicy is present and is set to 0, then set
			 * explicit_policy to the value of 0.
			 */
			int explicit_policy = policyConstraints.getRequireExplicitPolicy();
			// Unlike prepare, only a requireExplicitPolicy of exactly zero changes the counter
			// here.
			if (explicit_policy == 0) {
				explicitPolicy = explicit_policy;
			}
		}

		// Same key rebuilding as in prepare, so the final working key carries inherited parameters
		// where needed.
		if (cert.getPublicKey().getFormat().equals("X.509")) {
			try {
				PublicKeyInfo pki = new PublicKeyInfo(cert.getPublicKey()
						.getEncoded());

				if (workingPublicKey.getAlgorithm().equals(pki.getAlgorithm())
						&& pki.getAlgParameter() == null) {
					PublicKeyInfo tmppki = new PublicKeyInfo(workingPublicKey
							.getEncoded());
					pki.setAlgParameter(tmppki.getAlgParameter());
				}
				workingPublicKey = pki.getPublicKey();
			} catch (Exception e1) {
				throw new PublicKeyInfoFailException(
						"PublicKey(X.509 format) key fails. : "
								+ e1.getMessage());
			}
		} else
			workingPublicKey = cert.getPublicKey();

		HashMap userInitialPolicySet = context
				.getUserInitialPolicySet();

		// If the user set contains anyPolicy, the tree stays as it is. With no user set or no
		// tree, only the final check below applies.
		if ((validPolicies != null) && (userInitialPolicySet != null)) {
			if (userInitialPolicySet.get(PolicyInfo.anyPolicy) != null) {
				validPolicies.clone();
			} else {
				HashMap Pi = new HashMap();
				for (Iterator vpolicies = validPolicies.iterator(); vpolicies
						.hasNext();) {
					/* 부모가 any-policy인 노드의 정책을 Pi에 기록한다. */
					PolicyNode tmpNode = (PolicyNode) vpolicies.next();
					PolicyNode parentNode;
					// Walks up from each leaf. At the node whose parent is anyPolicy, its policy
					// is recorded in Pi, and the leaf is removed when that policy is neither
					// anyPolicy nor in the user set; break then ends the walk for the removed
					// leaf.
					while ((parentNode = tmpNode.getParent()) != null) {
						if (parentNode.isPolicy(PolicyInfo.anyPolicy)) {
							Pi.put(tmpNode.getValidPolicy().getPolicyID(),
									tmpNode);
							ASN1OID node_v_policyID = tmpNode.getValidPolicy()
									.getPolicyID();
							if (!node_v_policyID.equals(PolicyInfo.anyPolicy)
									&& (userInitialPolicySet
											.get(node_v_policyID) == null)) {
								/*
								 * node_v_policyID가 anyPolicy가 아니면서
								 * user_initial_policy_set에 포함되어
								 * 있지 않은 경우 해당 node를 제거
								 */
								vpolicies.remove();
								break;
							}
						}
						tmpNode = parentNode;
					}
				}
				/*
				 * user_initial_policy_set에 있되 Pi에 없는 정책의 목록을 expectedPolicies
				 * 로 설정
				 */
				HashSet expectedPolicies = new HashSet();
				for (Iterator ExPs = userInitialPolicySet.keySet().iterator(); ExPs
						.hasNext();) {
					ASN1OID tmpOID = (ASN1OID) ExPs.next();
					if (!(Pi.containsKey(tmpOID)))
						expectedPolicies.add(tmpOID);
				}

				HashSet newNodes = new HashSet();
				for (Iterator vpolicies = validPolicies.iterator(); vpolicies
						.hasNext();) {
					PolicyNode tmpNode = (PolicyNode) vpolicies.next();
					// Each anyPolicy leaf is replaced by one sibling per missing user policy under
					// the same parent, copying its qualifiers and criticality. The leaf must
					// therefore have a parent.
					if (tmpNode.isPolicy(PolicyInfo.anyPolicy)
							&& (userInitialPolicySet
									.get(PolicyInfo.anyPolicy) == null)) {

						for (Iterator policyIDs = expectedPolicies.iterator(); policyIDs
								.hasNext();) {
							PolicyNode newNode = new PolicyNode();
							ASN1OID tmpOID = (ASN1OID) policyIDs
									.next();
							/*
							 * tmpNode의 부모 아래에 expectedPolicies의 각 정책에 대한 node가 추가된다.
							 */
							PolicyInfo tmpPolicyInfo = new PolicyInfo(tmpOID);
							Enumeration iter = tmpNode.getValidPolicy()
									.elementsQualifiers();
							while (iter.hasMoreElements()) {
								tmpPolicyInfo
										.addQualifier((PolicyQualifier) iter
												.nextElement());
							}
							newNode.setValidPolicy(tmpPolicyInfo);

							newNode.setCritical(tmpNode.isCritical());

							newNode.addExpectedPolicy(tmpOID);

							newNode.setParent(tmpNode.getParent());
							tmpNode.getParent().addChild(newNode);

							newNodes.add(newNode);
						}
						vpolicies.remove();
					}
				}
				// Added after the loop for the same ConcurrentModificationException reason as in
				// prepare.
				validPolicies.addAll(newNodes);
			}
		}

		if ((validPolicies != null) && (validPolicies.size() <= 0)) {
			/*
			 * 하나의 정책도 받아들일 수 없는 경우는 valid policy tree가 null이 된다.
			 */
			validPolicies = null;
		}

		// Same explicit-policy rule as at the end of process, now using the counter after the
		// final decrement.
		if (policiesPresent && (explicitPolicy <= 0) && (validPolicies == null))
			throw new ExplicitPolicyRequiredException(
					"explicit_policy is required, but valid policy set is null.");
	}

}
