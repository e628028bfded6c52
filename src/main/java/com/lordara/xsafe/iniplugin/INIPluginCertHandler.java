/*
 * Issues, reissues and updates certificates over CMP with several certificate authorities, and
 * handles local key files, PKCS#10 requests and PKCS#12 bundles. Public entry points take a gubun
 * code, switch on it and hand off to a per-CA method. That method builds a URI from ip and port,
 * creates the matching PKICMP client, runs its request sequence and copies the certificate and
 * encrypted key bytes into a CMPResult. Overloads with a trailing encrypted flag pass selected
 * secrets through NFilterXSafeUtil and then call the plain overload. The issue methods read the
 * instance alias and key password, which the setters can replace, while the static update helpers
 * decode their own copies. Every literal text comes from decodeString over the shared charTable.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.core.wrapper.asn1.AlgorithmID;
import com.lordara.pki.pkcs10.CertificationRequest;
import com.lordara.pki.util.Hex;
import com.lordara.pkix.cmp.client.CMPException;
import com.lordara.pkix.cmp.client.PKICMP;
import com.lordara.pkix.cmp.client.PKICMP_SignGate;
import com.lordara.pkix.cmp.client.PKICMP_SignKorea;
import com.lordara.pkix.cmp.client.PKICMP_YesSign;
import java.net.URI;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.rsa.RSAKeyPairGenerator;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.core.x509.X509CertImpl;
import com.lordara.xsafe.util.mlog.IniSafeLog;
import com.lordara.core.x509.x509CertificateInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Each instance carries only the key-store alias, its password and an auth code; all other fields
 * are static and shared by every instance.
 */
public class INIPluginCertHandler {
	public static final String linuxBaseCertDir = "/NPKI";

	/**
	 * Values 1 to 5 are the gubun codes the issue and update methods accept. Each method looks up
	 * caName[gubun - 1], so caName must list the authorities in this same order.
	 */
	public final static int YESSIGN = 1;

	public final static int CORSSCERT = 2;

	public final static int SIGNKOREA = 3;

	public final static int INITECHCA = 4;

	public final static int SIGNGATE = 5;

    /**
     * Step table read by decodeString. Every decoded field below depends on it, and static fields
     * initialise in textual order. This array and decodeKey must therefore stay declared above
     * caList, osNameList and caName, or those initialisers would read them before they are set.
     */
    private static short[] charTable = {
        107, 122, 115, 118, 858, 814, 841, 833, 823, 839, 813, 826, 833, 823,
        826, 838, 831, 774, 817, 828, 818, 826, 835, 798, 862, 819, 769, 889,
        822, 848, 833, 823, 839, 813, 826, 833, 851, 800, 826, 823, 820, 844,
        780, 842, 827, 812, -13536, -2448, 18468, -16597, 18253, -20680, 7832,
        3176, 12984, -15367, 912, 2011, 15756, -15283, -4352, 11167, -3100, -15,
        -3249, 856, 20614, 850, 826, 835, 793, 864, 831, 815, 824, 865, 823,
        839, 813, 826, 833, 791, 826, 819, 817, 861, 862, 825, 820, 839, 811,
        840, 751, 866, 863, 831, 821, 842, 760, 859, 830, 823, 826, 815, 897,
        837, 817, 843, 835, 819, 832, 813, 827, 803, 854, 848, 765, 829, 829,
        829, 829, 829, 823, 829, 829, 829, 829, 829, 829, 828, 845, 798, 887,
        822, 855, 816, 825, 847, 813, 794, 862, 841, 830, 817, 825, 831, 822,
        826, 847, 813, 822, 822, 840, 842, 796, 850, 826, 835, 758, 829, 880,
        859, 830, 823, 826, 825, 833, 835, 831, 1377, -1349, 16960, -16584,
        -2775, 6915, 15756, -15283, -4352, 11167, -3100, -15, -3249, 856, 20614,
        813, 828, 815, 887, 810, 870, 828, 830, 812, 794, 862, 841, 830, 817,
        825, 831, 822, 826, 847, 813, 822, 816, 850, 826, 835, 793, 864, 831,
        815, 824, 771, 829, 880, 828, 845, 798, 869, 870, 828, 830, 812, 794,
        862, 841, 830, 817, 825, 831, 822, 826, 847, 813, 822, 816, 850, 826,
        835, 789, 854, 847, 813, 826, 814, 841, 760, 886, 835, 826, 820, 813,
        828, 815, 887, 810, 870, 828, 830, 812, 794, 862, 841, 830, 817, 825,
        831, 822, 826, 847, 813, 822, 822, 840, 842, 796, 850, 826, 835, 758,
        829, 880, 813, 828, 815, 887, 810, 870, 828, 830, 812, 794, 862, 841,
        830, 817, 825, 831, 822, 826, 847, 813, 822, 816, 850, 826, 835, 789,
        854, 847, 813, 767, 829, 880, 813, 828, 815, 887, 822, 855, 816, 825,
        847, 813, 794, 862, 841, 830, 817, 825, 831, 822, 826, 847, 813, 822,
        822, 840, 842, 796, 850, 826, 835, 758, 829, 880, 828, 845, 798, 887,
        822, 855, 816, 825, 847, 813, 794, 862, 841, 830, 817, 825, 831, 822,
        826, 847, 813, 822, 816, 850, 826, 835, 793, 864, 831, 815, 824, 771,
        829, 880, 248, 960, 7408, 11556, -16420, -3271, 11231, 11772, -20680,
        7832, 3176, 12984, -20519, 3803, 19226, 802, 814, 833, 818, 839, 836,
        824, 813, 828, 815, 887, 822, 855, 816, 825, 847, 813, 794, 862, 841,
        830, 817, 825, 831, 822, 826, 847, 813, 822, 816, 850, 826, 835, 793,
        864, 831, 815, 824, 771, 829, 880, 875, 825, 832, 828, 780, 862, 841,
        830, 818, 826, 835, 793, 864, 831, 815, 824, 828, 828, 828, 828, 828,
        828, 828, 826, 838, 810, 815, 897, 837, 817, 843, 835, 819, 832, 813,
        827, 803, 854, 848, 765, 802, 815, 913, 826, 814, 841, 789, 862, 786,
        862, 841, 830, 770, 802, 858, 811, 831, 829, 810, 850, 826, 835, 828,
        845, 798, 869, 870, 828, 830, 812, 794, 862, 841, 830, 817, 825, 831,
        822, 826, 847, 813, 822, 816, 850, 826, 835, 793, 864, 831, 815, 824,
        815, 897, 837, 817, 843, 835, 819, 832, 813, 827, 797, 869, 817, 804,
        854, 848, 765, 802, 828, 835, 818, 832, 827, 836, 817, 835, 828, 821,
        831, 830, 834, 828, 845, 798, 887, 822, 855, 816, 825, 847, 813, 794,
        862, 841, 830, 817, 825, 831, 822, 826, 847, 813, 822, 816, 850, 826,
        835, 789, 854, 847, 813, 767, 829, 880, 818, 826, 835, 785, 862, 841,
        830, 758, 882, 829, 841, 815, 876, 823, 820, 844, 794, 827, 812, 873,
        852, 842, 828, 810, 834, 826, 759, 854, 802, 818, 826, 835, 821, 822,
        847, 813, 794, 826, 840, 828, 824, 774, 817, 828, 843, 825, 832, 828,
        780, 862, 841, 830, 829, 832, 823, 834, 832, 759, 892, 815, 840, 820,
        826, 822, 826, 821, 823, 843, 808, 842, 828, 818, 826, 835, 785, 826,
        825, 832, 824, 838, 824, 824, 826, 831, 828, 830, 830, 827, 833, 817,
        831, 825, 831, 825, 835, 826, 814, 841, 762, 837, 819, 837, 763, 840,
        852, 825, 825, 814, 875, 826, 762, 881, 791, 819, 839, 872, 800, 797,
        842, 830, 810, 817, 826, 846, 850, 826, 835, 826, 814, 841, 781, 862,
        841, 830, 770, 802, 808, 842, 828, 818, 826, 835, 815, 913, 826, 814,
        841, 781, 862, 841, 830, 770, 802, 76, 4548, -2140, 14748, -14234,
        -3962, 20680, 863, 826, -13696, -4481, 856, 20614, 822, 855, 826, 821,
        802, 815, 913, 826, 814, 841, 783, 869, 817, 796, 862, 841, 830, 770,
        802, 813, 828, 815, 887, 822, 855, 816, 825, 847, 813, 794, 862, 841,
        830, 817, 825, 831, 822, 826, 847, 813, 822, 816, 850, 826, 835, 789,
        854, 847, 813, 767, 829, 880, 828, 845, 798, 869, 870, 828, 830, 812,
        794, 862, 841, 830, 817, 825, 831, 822, 826, 847, 813, 822, 822, 840,
        842, 796, 850, 826, 835, 816, 830, 857, 857, 821, 844, 811, 845, 835,
        754, 861, 862, 815, 829, 827, 841, 815, 837, 817, 830, 842, 760, 859,
        830, 823, 826
    };

    /**
     * Serves only as a bit source for decodeString arguments. For example, decodeKey & 0xB is 3
     * and decodeKey & 0x1F is 7 as length values, so changing it changes every text decoded with
     * such a mask.
     */
    private static int decodeKey = 167;

	/**
	 * This alias is passed to the CMP client's request call and to the later getUserCert and
	 * getEnc... calls, so all of them must see the same value. setKeyEntryAlias replaces it for
	 * this instance only.
	 */
	private String keyEntryAlias = decodeString(charTable[402], decodeKey & 0xB, (decodeKey & 0xB) | 0xffffc968);

	/**
	 * Password paired with keyEntryAlias in every request and key-retrieval call of the issue
	 * methods; setKeyEntryPass replaces it.
	 */
	private String keyEntryPass = decodeString(152, decodeKey & 0x1F, -14005);

	/**
	 * Sent as the auth-code argument of requestIR and requestKRR in the SignGate, SignKorea and
	 * YesSign issue methods. It has no setter and is distinct from the authCode parameter of
	 * ReIssueCertificate.
	 */
	private String authCode = decodeString(723, 12, -13937);

	public static final String macBaseCertDir = "/Library/Preferences/NPKI";

	public static final String windowBaseCertDir = "C:/Program Files/NPKI";

	public static final String certFileName = "signCert.der";

	public static final String certKeyFileName = "signPri.key";

	public static final String[] caList = { decodeString(379, 3, -13963),
			decodeString(111, 6, -14009), decodeString(402, 8, -13955),
			decodeString(185, decodeKey & 0xB, -13963), decodeString(126, 6, -13966),
			decodeString(charTable[17] - 1, 8, -13971), decodeString(348, 8, -13972) };

	/**
	 * Four decoded fragments that getBaseFolder looks for in an upper-cased system property value.
	 * Entry 0 selects a fixed folder, entry 1 one property-based path, and entries 2 and 3 share
	 * another.
	 */
	public static final String[] osNameList = { decodeString(442, decodeKey & 0x1E, -13975),
			decodeString(decodeKey & 0xA, decodeKey & 0xA, (decodeKey & 0xA) | 0xffffc971),
			decodeString(675, decodeKey & 0x1C, (decodeKey & 0x1C) | 0xffffc970),
			decodeString(182, decodeKey & 0xB, (decodeKey & 0xB) | 0xffffc968) };

	/**
	 * Indexed by gubun - 1 everywhere. It supplies the CA name sent to requestGetCACert,
	 * requestIR, requestKRR and initKeyStore, and the name in the unsupported-CA message. A gubun
	 * outside 1 to 5 throws ArrayIndexOutOfBoundsException on this lookup.
	 */
	public static final String[] caName = { decodeString(179, 8, -14009),
			decodeString(203, 8, -13987), decodeString(394, 8, -14003),
			decodeString(charTable[116], charTable[116] & 0xA, -13961), decodeString(218, 9, -14003) };
	
	public static INISAFEXSAFE xsafe_logger = new INISAFEXSAFE();

	/*
	 * SIGNGATE 는 재발급(KRR) 요청으로, 그 외의 CA 는 일반 발급으로 처리합니다.
	 */
	public CMPResult ReIssueCertificate(String ip, int port, String refCode,
			String authCode, String keyPasswd, int receiveCA) throws Exception {
		// For every CA except SIGNGATE, a reissue is a plain issue with sMid null: refCode,
		// authCode and keyPasswd become the userId, password and authNumber arguments. The
		// authCode parameter here shadows the field of the same name and is not the field.
		if (receiveCA != SIGNGATE) {
			return IssueCertificate(ip, port, refCode, authCode, keyPasswd,
					receiveCA, null);
		}
		// rekeystatus true makes IssueCertificate_SignGate send requestKRR instead of requestIR.
		return IssueCertificate_SignGate(ip, port, refCode, authCode,
				keyPasswd, receiveCA, true);
	}

	/**
	 * NFilterXSafeUtil 로 keyPasswd 를 처리한 뒤 인증서를 재발급합니다.
	 */
	public CMPResult ReIssueCertificate(String ip, int port, String refCode,
			String authCode, String keyPasswd, int receiveCA, boolean encrypted)
			throws Exception {
		
		// Only keyPasswd goes through NFilterXSafeUtil; refCode and authCode pass on unchanged.
		keyPasswd = NFilterXSafeUtil.decryptIfRequested(keyPasswd, encrypted);
		
		return ReIssueCertificate(ip, port, refCode, authCode, keyPasswd,
				receiveCA);
	}

	/*
	 * 인증서를 발급합니다. gubun 으로 발급받을 CA 를 선택합니다 (YESSIGN, CORSSCERT,
	 * SIGNKOREA, SIGNGATE 중 하나).
	 * 
	 * 리턴값으로는 CMPResult 가 전달됩니다. success 가 true 이면 발급 성공입니다.
	 */
	public CMPResult IssueCertificate(String ip, int port, String userId,
			String password, String authNumber, int gubun) throws Exception {
		// Delegates with sMid null, so this overload and the sMid overload reach the same switch.
		return IssueCertificate(ip, port, userId, password, authNumber, gubun, null);
	}

	public CMPResult IssueCertificate(String ip, int port, String userId,
			String password, String authNumber, int gubun, String sMid)
			throws Exception {
		// Every case that breaks assigns result, and the default throws, so no path returns it
		// unset.
		CMPResult result;
		// YESSIGN and CORSSCERT share the same client. INITECHCA is not handled here; it falls to
		// the default branch and has its own IssueCertificate_Lordara entry point.
		switch (gubun) {
		case YESSIGN:
		case CORSSCERT:
			result = IssueCertificate_YesSign(ip, port, userId, password,
					authNumber, gubun);
			break;
		case SIGNKOREA:
			result = IssueCertificate_SignKorea(ip, port, userId, password,
					authNumber, gubun);
			break;
		case SIGNGATE:
			result = IssueCertificate_SignGate(ip, port, userId, password,
					authNumber, gubun, false);
			break;
		default:
			// The message wraps caName[gubun - 1] in two decoded texts. For INITECHCA (4) it reads
			// caName[3] and throws a plain Exception. For gubun 0 or 6, the lookup itself throws
			// ArrayIndexOutOfBoundsException before the message exists.
			throw new Exception(decodeString(94, 18, 0) + caName[gubun - 1] + decodeString(charTable[188], 0, -13929));
		}
		return result;
	}

	/**
	 * NFilterXSafeUtil 로 authNumber 를 처리한 뒤 인증서를 발급합니다.
	 * 
	 * @return CMPResult
	 * @throws Exception
	 */	
	public CMPResult IssueCertificate(String ip, int port, String userId,
			String password, String authNumber, int gubun, String sMid, boolean encrypted) throws Exception {
		
		// Only authNumber is processed; sMid and the other credentials pass through as given.
		authNumber = NFilterXSafeUtil.decryptIfRequested(authNumber, encrypted);
		
		return IssueCertificate(ip, port, userId, password, authNumber, gubun, sMid);
	}
	
	/**
	 * NFilterXSafeUtil 로 authNumber 를 처리한 뒤 인증서를 발급합니다.
	 * 
	 * @return CMPResult
	 * @throws Exception
	 */	
	public CMPResult IssueCertificate(String ip, int port, String userId,
			String password, String authNumber, int gubun, boolean encrypted) throws Exception {
		
		// Same processing as the sMid overload, but it delegates to the six-argument form, which
		// supplies sMid null.
		authNumber = NFilterXSafeUtil.decryptIfRequested(authNumber, encrypted);
		
		return IssueCertificate(ip, port, userId, password, authNumber, gubun);
	}

	public CMPResult IssueCertificate_Lordara(String ip, int port,
			String userId, String password, String authNumber, String site,
			int keysize) {

		// Provider setup sits outside the try, so any exception here propagates to the caller
		// instead of becoming a failed CMPResult.
		LordaraProvider.addAsProvider();
		LordaraProvider.changeMode();
		// Created before the try so the catch can fill it and the same object is returned on both
		// paths.
		CMPResult result = new CMPResult();
		try {
			// Built from a decoded prefix, ip, a decoded separator, port, another decoded
			// separator and site. Unlike the other issue methods it ends with a site path. If ip
			// or site makes the text an invalid URI, URISyntaxException is caught below.
			StringBuffer sb = new StringBuffer(decodeString(209, decodeKey & 0x1E, -13992)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port).append(decodeString(charTable[397] - 1, 0, -13935)).append(
							site);
			URI urll = new URI(sb.toString());
			// This client gets 2 as its first argument, where the SignGate, SignKorea and YesSign
			// clients get 1.
			PKICMP cmp = new PKICMP(2, urll);
			// The request carries the instance alias and password, a decoded fixed text, userId,
			// password and keysize. The getters below read their results under the same alias.
			cmp.requestIR(this.keyEntryAlias, this.keyEntryPass, decodeString(charTable[188], 9, -13961), userId,
					password, keysize);

			byte[] xuserCert = cmp.getUserCert(this.keyEntryAlias);
			result.setUserCert(xuserCert);
			IniSafeLog.debug(decodeString(120, 9, -14005) + xuserCert);

			// authNumber is the third argument when fetching the encrypted private key, alongside
			// the instance key password.
			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					this.keyEntryPass, authNumber);

			result.setEncPrivateKey(encodedPrivateKey);
			IniSafeLog.debug(decodeString(671, -charTable[63], 584));
			result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * NFilterXSafeUtil 로 authNumber 를 처리한 뒤 이니텍 인증서를 발급합니다.
	 * 
	 * @return CMPResult
	 * @throws INIXSAFEException
	 */	
	public CMPResult IssueCertificate_Lordara(String ip, int port,
			String userId, String password, String authNumber, String site,
			int keysize, boolean encrypted) throws INIXSAFEException {
		
		// The delegate reports its own failures in the CMPResult, so the declared
		// INIXSAFEException can arise only before delegation.
		authNumber = NFilterXSafeUtil.decryptIfRequested(authNumber, encrypted);
		
		return IssueCertificate_Lordara(ip, port, userId, password, authNumber,
				site, keysize);
	}
	
	public CMPResult IssueCertificate_SignGate(String ip, int port,
			String userId, String password, String authNumber, int gubun,
			boolean rekeystatus) {

		IniSafeLog.debug(decodeString(556, 32, -13948));
		// Created before the try so both catch blocks can fill the same object that is returned.
		CMPResult result = new CMPResult();
		try {
			// Unlike IssueCertificate_Lordara, this URI ends at the port with no site path. The
			// SignKorea and YesSign issue methods and the update helpers build the same form.
			StringBuffer sb = new StringBuffer(decodeString(charTable[87], decodeKey & 0x1D, (decodeKey & 0x1D) | 0xffffc958)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port);
			URI urll = new URI(sb.toString());

			PKICMP_SignGate cmp = new PKICMP_SignGate(1,
					urll);

			// The CA certificate is fetched before the issue or reissue request; each per-CA issue
			// method keeps this order.
			cmp.requestGetCACert(caName[gubun - 1], userId, password);
			// rekeystatus chooses requestKRR, reached from ReIssueCertificate, over requestIR,
			// reached from IssueCertificate. Both send the instance alias, key password, auth
			// code, caName[gubun - 1], userId, password and 2 as the last argument, where
			// SignKorea and YesSign send 1.
			if (rekeystatus) {
				cmp.requestKRR(this.keyEntryAlias, this.keyEntryPass, this.authCode,
						caName[gubun - 1], userId, password,
						2);
			} else {
				cmp.requestIR(this.keyEntryAlias, this.keyEntryPass, this.authCode,
						caName[gubun - 1], userId, password,
						2);
			}
			byte[] xuserCert = cmp.getUserCert(this.keyEntryAlias);
			result.setUserCert(xuserCert);
			IniSafeLog.debug(decodeString(105, 11, -13933) + Hex.dumpHex(xuserCert));
			// SignGate also returns a second certificate, stored as userKmCert, and its encrypted
			// key, stored as kmEncPrivateKey. The other issue methods never set those fields.
			byte[] km_xuserCert = cmp.getUserEncCert(this.keyEntryAlias);
			result.setUserKmCert(km_xuserCert);
			IniSafeLog.debug(decodeString(charTable[746], 14, -13933) + Hex.dumpHex(km_xuserCert));
			// The first key and the KM key are both fetched with the same alias, key password and
			// authNumber.
			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					this.keyEntryPass, authNumber);
			IniSafeLog.debug(decodeString(376, -charTable[63], -13933) + Hex.dumpHex(encodedPrivateKey));
			result.setEncPrivateKey(encodedPrivateKey);

			byte[] km_encodedPrivateKey = cmp.getEncUserEncPrivateKey(
					keyEntryAlias, this.keyEntryPass, authNumber);
			IniSafeLog.debug(decodeString(311, 18, -13933) + Hex.dumpHex(km_encodedPrivateKey));
			result.setKmEncPrivateKey(km_encodedPrivateKey);

			IniSafeLog.debug(decodeString(671, -charTable[63], 584));
			result.setSuccess(true);
			IniSafeLog.debug(decodeString(623, 28, -13933));
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	public CMPResult IssueCertificate_SignKorea(String ip, int port,
			String userId, String password, String authNumber, int gubun) {

		IniSafeLog.debug(decodeString(656, decodeKey & 0x79, -13948));
		CMPResult result = new CMPResult();
		try {
			StringBuffer sb = new StringBuffer(decodeString(charTable[87], decodeKey & 0x1D, (decodeKey & 0x1D) | 0xffffc958)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port);
			URI urll = new URI(sb.toString());

			PKICMP_SignKorea cmp = new PKICMP_SignKorea(
					1, urll);
			// Same sequence as the SignGate issue path with requestIR only, no KM certificate or
			// key, and 1 as the last requestIR argument.
			cmp.requestGetCACert(caName[gubun - 1], userId, password);

			cmp.requestIR(this.keyEntryAlias, this.keyEntryPass, this.authCode,
					caName[gubun - 1], userId, password, 1);
			byte[] xuserCert = cmp.getUserCert(this.keyEntryAlias);
			result.setUserCert(xuserCert);
			IniSafeLog.debug(decodeString(105, 11, -13933) + Hex.dumpHex(xuserCert));

			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					this.keyEntryPass, authNumber);

			IniSafeLog.debug(decodeString(376, -charTable[63], -13933) + Hex.dumpHex(encodedPrivateKey));
			result.setEncPrivateKey(encodedPrivateKey);
			IniSafeLog.debug(decodeString(671, -charTable[63], 584));
			result.setSuccess(true);
			IniSafeLog.debug(decodeString(340, 29, -13933));
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	public CMPResult IssueCertificate_YesSign(String ip, int port,
			String userId, String password, String authNumber, int gubun) {

		IniSafeLog.debug(decodeString(587, 31, -13948));
		CMPResult result = new CMPResult();

		try {
			StringBuffer sb = new StringBuffer(decodeString(charTable[87], decodeKey & 0x1D, (decodeKey & 0x1D) | 0xffffc958)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port);
			URI urll = new URI(sb.toString());
			PKICMP_YesSign cmp = new PKICMP_YesSign(1, urll);
			// gubun is 1 for YESSIGN or 2 for CORSSCERT, so this one client class serves both,
			// sending caName[0] or caName[1] as the CA name.
			cmp.requestGetCACert(caName[gubun - 1], userId, password);
			cmp.requestIR(this.keyEntryAlias, this.keyEntryPass, this.authCode,
					caName[gubun - 1], userId, password, 1);
			byte[] xuserCert = cmp.getUserCert(this.keyEntryAlias);
			result.setUserCert(xuserCert);
			IniSafeLog.debug(decodeString(105, 11, -13933) + Hex.dumpHex(xuserCert));
			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					this.keyEntryPass, authNumber);
			IniSafeLog.debug(decodeString(376, -charTable[63], -13933) + Hex.dumpHex(encodedPrivateKey));
			result.setEncPrivateKey(encodedPrivateKey);
			IniSafeLog.debug(decodeString(671, -charTable[63], 584));
			result.setSuccess(true);
			IniSafeLog.debug(decodeString(29, 27, -13933));
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * NFilterXSafeUtil 로 authNumber 를 처리한 뒤 인증서를 발급합니다.
	 * 
	 * @return CMPResult
	 * @throws INIXSAFEException
	 */	
	public CMPResult IssueCertificate_YesSign(String ip, int port,
			String userId, String password, String authNumber, int gubun,
			boolean encrypted) throws INIXSAFEException {
		
		authNumber = NFilterXSafeUtil.decryptIfRequested(authNumber, encrypted);
		
		return IssueCertificate_YesSign(ip, port, userId, password, authNumber,
				gubun);
	}

	/**
	 * Updates an existing certificate. The client receives the current cert and key files, a
	 * pre-update request follows, then the KUR, and the new certificate and encrypted key are
	 * returned. Being static, it never sees the alias or password set through the setters.
	 */
	private static CMPResult runYesSignUpdate(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String certPass, String authNumber, int gubun) throws Exception {
		IniSafeLog.debug(decodeString(524, decodeKey & 0x78, -13948));
		CMPResult result = new CMPResult();
		try {
			// Decoded with the same arguments as the instance field initialisers, so these equal
			// the defaults regardless of setKeyEntryAlias or setKeyEntryPass.
			String keyEntryAlias = decodeString(charTable[402], decodeKey & 0xB, (decodeKey & 0xB) | 0xffffc968);
			String keyEntryPass = decodeString(152, decodeKey & 0x1F, -14005);
			String authCode = decodeString(723, 12, -13937);

			StringBuffer sb = new StringBuffer(decodeString(charTable[87], decodeKey & 0x1D, (decodeKey & 0x1D) | 0xffffc958)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port);
			URI urll = new URI(sb.toString());
			PKICMP_YesSign cmp = new PKICMP_YesSign(1, urll);
			// initKeyStore receives the CA name, id, password, certFile, keyFileName and certPass,
			// plus the alias and password that requestPreKUR and requestKUR then use, so it has to
			// run first.
			cmp.initKeyStore(caName[gubun - 1], id, password, certFile,
					keyFileName, certPass, keyEntryAlias, keyEntryPass);

			cmp.requestPreKUR(keyEntryAlias, keyEntryPass);

			// Reads certFile again; if the file cannot be read this throws, and the update ends as
			// a failed CMPResult.
			X509Certificate updateCert = x509CertificateInfo
					.loadCertificateFromFile(certFile);
			Certificate[] certs = { updateCert };

			// The KUR follows the pre-update request with the decoded auth code and 1 as the last
			// argument; the SignGate helper sends 2.
			cmp.requestKUR(keyEntryAlias, keyEntryPass, authCode,
					1);
			byte[] xuserCert = cmp.getUserCert(keyEntryAlias);
			result.setUserCert(xuserCert);
			IniSafeLog.debug(decodeString(120, 9, -14005) + xuserCert);
			// authNumber is the third argument here, and the UpdateCertificate_* wrappers fill it
			// with certPass.
			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					keyEntryPass, authNumber);
			result.setEncPrivateKey(encodedPrivateKey);
			IniSafeLog.debug(decodeString(671, -charTable[63], 584));
			result.setSuccess(true);
			IniSafeLog.debug(decodeString(711, decodeKey & 0x78, -13933));
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Follows runYesSignUpdate, but initKeyStore also gets the KM certificate and key files, and
	 * the result carries both certificate and key pairs. certFile is not reread.
	 */
	private static CMPResult runSignGateUpdate(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String kmCertFile, String kmKeyFileName, String certPass,
			String authNumber, int gubun)
			throws Exception {
		IniSafeLog.debug(decodeString(62, decodeKey & 0x79, -13948));
		CMPResult result = new CMPResult();
		try {
			String keyEntryAlias = decodeString(charTable[402], decodeKey & 0xB, (decodeKey & 0xB) | 0xffffc968);
			String keyEntryPass = decodeString(152, decodeKey & 0x1F, -14005);
			String authCode = decodeString(723, 12, -13937);

			StringBuffer sb = new StringBuffer(decodeString(charTable[87], decodeKey & 0x1D, (decodeKey & 0x1D) | 0xffffc958)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port);
			URI urll = new URI(sb.toString());
			PKICMP_SignGate cmp = new PKICMP_SignGate(1,
					urll);
			cmp.initKeyStore(caName[gubun - 1], id, password, certFile,
					keyFileName, kmCertFile, kmKeyFileName, certPass,
					keyEntryAlias, keyEntryPass);
			// The pre-update request must come before the KUR, whose last argument is 2, matching
			// the SignGate issue path.
			cmp.requestPreKUR(keyEntryAlias, keyEntryPass);

			cmp.requestKUR(keyEntryAlias, keyEntryPass, authCode,
					2);

			byte[] xuserCert = cmp.getUserCert(keyEntryAlias);
			IniSafeLog.debug(decodeString(120, 9, -14005) + Hex.dumpHex(xuserCert));
			result.setUserCert(xuserCert);

			// The KM certificate and its encrypted key are fetched under the same alias after the
			// KUR.
			byte[] km_xuserCert = cmp.getUserEncCert(keyEntryAlias);
			IniSafeLog.debug(decodeString(361, 13, -13933) + Hex.dumpHex(km_xuserCert));
			result.setUserKmCert(km_xuserCert);

			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					keyEntryPass, authNumber);
			result.setEncPrivateKey(encodedPrivateKey);

			byte[] km_encodedPrivateKey = cmp.getEncUserEncPrivateKey(
					keyEntryAlias, keyEntryPass, authNumber);
			result.setKmEncPrivateKey(km_encodedPrivateKey);

			IniSafeLog.debug(decodeString(671, -charTable[63], 584));

			result.setSuccess(true);
			IniSafeLog.debug(decodeString(280, decodeKey & 0x79, -13933));
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same steps and arguments as runYesSignUpdate, but with the SignKorea client; gubun 3 selects
	 * caName[2].
	 */
	private static CMPResult runSignKoreaUpdate(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String certPass, String authNumber, int gubun) throws Exception {
		IniSafeLog.debug(decodeString(436, decodeKey & 0x7A, -13948));
		CMPResult result = new CMPResult();
		try {
			String keyEntryAlias = decodeString(charTable[402], decodeKey & 0xB, (decodeKey & 0xB) | 0xffffc968);
			String keyEntryPass = decodeString(152, decodeKey & 0x1F, -14005);
			String authCode = decodeString(723, 12, -13937);

			StringBuffer sb = new StringBuffer(decodeString(charTable[87], decodeKey & 0x1D, (decodeKey & 0x1D) | 0xffffc958)).append(ip).append(decodeString(charTable[397] - 1, 0, -13946))
					.append(port);
			URI urll = new URI(sb.toString());
			PKICMP_SignKorea cmp = new PKICMP_SignKorea(
					1, urll);
			cmp.initKeyStore(caName[gubun - 1], id, password, certFile,
					keyFileName, certPass, keyEntryAlias, keyEntryPass);

			cmp.requestPreKUR(keyEntryAlias, keyEntryPass);

			X509Certificate updateCert = x509CertificateInfo
					.loadCertificateFromFile(certFile);
			Certificate[] certs = { updateCert };

			cmp.requestKUR(keyEntryAlias, keyEntryPass, authCode,
					1);
			byte[] xuserCert = cmp.getUserCert(keyEntryAlias);
			result.setUserCert(xuserCert);
			IniSafeLog.debug(decodeString(120, 9, -14005) + xuserCert);
			byte[] encodedPrivateKey = cmp.getEncUserPrivateKey(keyEntryAlias,
					keyEntryPass, authNumber);
			result.setEncPrivateKey(encodedPrivateKey);
			IniSafeLog.debug(decodeString(671, -charTable[63], 584));
			result.setSuccess(true);
			IniSafeLog.debug(decodeString(492, decodeKey & 0x7A, -13933));
		} catch (CMPException e) {
			result.setSuccess(false);
			result.setErrorMsg(e.getGuideMessage());
			result.setErrorCode(e.getErrorCode());
			result.setClassCode(e.getClassCode());
			result.setMethodCode(e.getMethodCode());
			result.setEx(e);
			e.printStackTrace();
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMsg(e.toString());
			result.setEx(e);
			e.printStackTrace();
		}
		return result;
	}

	// for test
	public static void main(String[] args) throws Exception {
		// Manual run: this issues through IssueCertificate_Lordara to a decoded host on port 8200
		// with decoded credentials and site and a 1024-bit key. It then prints the parsed
		// certificate and a hex dump of the encrypted key, or the stored exception.
		LordaraProvider.addAsProvider();
		LordaraProvider.changeMode();
		INIPluginCertHandler handler = new INIPluginCertHandler();
		CMPResult result = handler.IssueCertificate_Lordara(
				decodeString(293, 13, -13937), 8200,
				decodeString(195, decodeKey & 0x1C, (decodeKey & 0x1C) | 0xffffc98a),
				decodeString(145, 19, -14007),
				decodeString(386, decodeKey & 0x1F, (decodeKey & 0x1F) | 0xffffc948),
				decodeString(charTable[7], 8, -13961), 1024);
		if (result.isSuccess()) {
			// A certificate that X509CertImpl cannot parse throws out of main.
			System.out.println(new X509CertImpl(result.getUserCert()));
			System.out.println(Hex.dumpHex(result.getEncPrivateKey()));
		} else {
			result.getEx().printStackTrace();
		}
	}

	public CMPResult UpdateCertificate(String ip, int port, String id,
			String password, String certFile, String keyFileName,
			String certPass, int gubun) throws Exception {
		CMPResult result;
		// SIGNGATE has no case here because its update needs the KM files, so like INITECHCA it
		// reaches default and throws. Use the overload with kmCertFile and kmKeyFileName for
		// SignGate.
		switch (gubun) {
		case YESSIGN:
		case CORSSCERT:
			result = UpdateCertificate_YesSign(ip, port, id, password,
					certFile, keyFileName, certPass, gubun);
			break;
		case SIGNKOREA:
			result = UpdateCertificate_SignKorea(ip, port, id, password,
					certFile, keyFileName, certPass, gubun);
			break;
		default:
			throw new Exception(decodeString(94, 18, 0) + caName[gubun - 1] + decodeString(charTable[188], 0, -13929));
		}
		return result;
	}
	
	/**
	 * NFilterXSafeUtil 로 certPass 를 처리한 뒤 인증서를 갱신합니다.
	 * 
	 * @return CMPResult
	 * @throws Exception
	 */
	public CMPResult UpdateCertificate(String ip, int port, String id,
			String password, String certFile, String keyFileName,
			String certPass, int gubun, boolean encrypted) throws Exception {
		
		// Only certPass is processed; the id and account password pass through as given.
		certPass = NFilterXSafeUtil.decryptIfRequested(certPass, encrypted);
		
		return UpdateCertificate(ip, port, id, password, certFile,
				keyFileName, certPass, gubun);
	}

	public CMPResult UpdateCertificate(String ip, int port, String id,
			String password, String certFile, String keyFileName,
			String kmCertFile, String kmKeyFileName, String certPass,
			int gubun) throws Exception {
		// Codes other than SIGNGATE drop kmCertFile and kmKeyFileName and go through the
		// eight-argument dispatch, which still rejects INITECHCA.
		if (gubun != SIGNGATE) {
			return UpdateCertificate(ip, port, id, password, certFile,
					keyFileName, certPass, gubun);
		}
		return UpdateCertificate_SignGate(ip, port, id, password, certFile,
				keyFileName, kmCertFile, kmKeyFileName, certPass, gubun);
	}

	/**
	 * NFilterXSafeUtil 로 certPass 를 처리한 뒤 인증서를 갱신합니다.
	 * 
	 * @return CMPResult
	 * @throws Exception
	 */
	public CMPResult UpdateCertificate(String ip, int port, String id,
			String password, String certFile, String keyFileName,
			String kmCertFile, String kmKeyFileName, String certPass,
			int gubun, boolean encrypted) throws Exception {
		
		certPass = NFilterXSafeUtil.decryptIfRequested(certPass, encrypted);
		
		return UpdateCertificate(ip, port, id, password, certFile,
				keyFileName, kmCertFile, kmKeyFileName, certPass, gubun);
	}

	public CMPResult UpdateCertificate(String ip, int port, String id,
			String password, String certFile, String keyFileName,
			String kmCertFile, String kmKeyFileName, String certPass,
			String authNumber, int gubun) throws Exception {
		CMPResult result;

		// This overload takes authNumber separately from certPass and sends SIGNGATE straight to
		// runSignGateUpdate, unlike the forms without authNumber.
		switch (gubun) {
		case YESSIGN:
		case CORSSCERT:
			result = runYesSignUpdate(ip, port, id, password, certFile,
					keyFileName, certPass, authNumber, gubun);
			break;
		case SIGNKOREA:
			result = runSignKoreaUpdate(ip, port, id, password, certFile,
					keyFileName, certPass, authNumber, gubun);
			break;
		case SIGNGATE:
			result = runSignGateUpdate(ip, port, id, password, certFile,
					keyFileName, kmCertFile, kmKeyFileName, certPass,
					authNumber, gubun);
			break;
		default:
			throw new Exception(decodeString(94, 18, 0) + caName[gubun - 1] + decodeString(charTable[188], 0, -13929));
		}
		return result;
	}
	
	/**
	 * NFilterXSafeUtil 로 certPass 와 authNumber 를 처리한 뒤 인증서를 갱신합니다.
	 * 
	 * @return CMPResult
	 * @throws Exception
	 */	
	public CMPResult UpdateCertificate(String ip, int port, String id,
			String password, String certFile, String keyFileName,
			String kmCertFile, String kmKeyFileName, String certPass,
			String authNumber, int gubun, boolean encrypted) throws Exception {
		
		// Both values use the same encrypted flag, so a caller cannot process only one of them.
		certPass = NFilterXSafeUtil.decryptIfRequested(certPass, encrypted);
		authNumber = NFilterXSafeUtil.decryptIfRequested(authNumber, encrypted);
		
		return UpdateCertificate(ip, port, id, password, certFile,
				keyFileName, kmCertFile, kmKeyFileName, certPass, authNumber,
				gubun);
	}	

	public CMPResult UpdateCertificate_SignGate(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String kmCertFile, String kmKeyFileName, String certPass,
			int gubun) throws Exception {
		// certPass fills both the certPass and authNumber parameters of the helper, so the new
		// encrypted keys are fetched with certPass as their third argument.
		return runSignGateUpdate(ip, port, id, password, certFile, keyFileName,
				kmCertFile, kmKeyFileName, certPass, certPass, gubun);
	}

	public CMPResult UpdateCertificate_SignKorea(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String certPass, int gubun)
			throws Exception {
		// certPass is passed twice here too, serving as both key-store password and authNumber.
		return runSignKoreaUpdate(ip, port, id, password, certFile,
				keyFileName, certPass, certPass, gubun);
	}

	/*
	 * certFile 의 기존 인증서로 갱신(KUR)을 요청합니다.
	 */
	public CMPResult UpdateCertificate_YesSign(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String certPass, int gubun)
			throws Exception {
		// As with SignKorea, certPass doubles as authNumber for the YesSign update.
		return runYesSignUpdate(ip, port, id, password, certFile,
				keyFileName, certPass, certPass, gubun);
	}

	/**
	 * NFilterXSafeUtil 로 certPass 를 처리한 뒤 인증서를 갱신합니다.
	 * 
	 * @return CMPResult
	 * @throws Exception
	 */	
	public CMPResult UpdateCertificate_YesSign(String ip, int port,
			String id, String password, String certFile, String keyFileName,
			String certPass, int gubun, boolean encrypted) throws Exception {
		
		certPass = NFilterXSafeUtil.decryptIfRequested(certPass, encrypted);
		
		return UpdateCertificate_YesSign(ip, port, id, password, certFile,
				keyFileName, certPass, gubun);
	}	

	/**
	 * private key 비밀번호를 변경합니다.
	 * 
	 * @return true : 성공, false : 실패
	 */
	public boolean changePassword(String keyFilePath, String oldPass,
			String newPass) {
		// out stays null until the file is opened, so finally closes only a stream that exists.
		FileOutputStream out = null;

		try {
			// update key file...
			byte[] key = INIHandlerKeyPair.doPrivateKeyChangePassword(
					keyFilePath, oldPass, newPass);
			// The new bytes are copied 512 at a time; a 1300-byte key takes writes of 512, 512 and
			// 276.
			byte[] buffer = new byte[512];
			ByteArrayInputStream in = new ByteArrayInputStream(key);

			int length;

			File f = new File(keyFilePath);
			IniSafeLog.debug(decodeString(458, 16, 2940) + f.getAbsolutePath());
			// createNewFile does nothing when the file exists. FileOutputStream without append
			// truncates it, so the old contents are replaced rather than extended.
			f.createNewFile();
			out = new FileOutputStream(f);
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				out.flush();
			}
		} catch (Exception e) {
			// Any exception in the try gives false. A failure while closing is only logged and
			// does not change the result already chosen.
			IniSafeLog.error(e.toString(), e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					IniSafeLog.error(e.toString(), e);
				}
			}
		}

		return true;
	}
	
	/**
	 * NFilterXSafeUtil 로 두 비밀번호를 처리한 뒤 private key 비밀번호를 변경합니다.
	 * 
	 * @return true : 성공, false : 실패
	 * @throws INIXSAFEException 
	 */	
	public boolean changePassword(String keyFilePath, String oldPass,
			String newPass, boolean encrypted) throws INIXSAFEException {
		
		String[] descryptedPasswds = 
			NFilterXSafeUtil.decryptPair(oldPass, newPass, encrypted);

   	    // decryptPair returns the old password then the new one, read as elements 0 and 1.
   	    return changePassword(keyFilePath, descryptedPasswds[0], descryptedPasswds[1]);
	}	

	/**
	 * private key 비밀번호 일치 여부를 확인한다
	 * 
	 * @param encPass
	 *            (password of encrypted PrivateKey)
	 */
	public boolean checkPrivateKeyPassword(String keyFilePath, String encPass) {
		// The first loader's failure is ignored and the second loader is tried. true comes from
		// whichever succeeds first, and any exception from both, including a missing file, counts
		// as a mismatch.
		try {
			INIHandlerKeyPair.loadPrivateKey(keyFilePath, encPass);
			return true;
		} catch (Exception e) {
			// do nothing...
		}

		try {
			INIHandlerKeyPair.loadUserPrivateKey(keyFilePath, encPass);
			return true;

		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * NFilterXSafeUtil 로 encPass 를 처리한 뒤 private key 비밀번호 일치 여부를 확인
	 * 
	 * @param encPass
	 *            (password of encrypted PrivateKey)
	 * @throws INIXSAFEException 
	 */	
	public boolean checkPrivateKeyPassword(String keyFilePath, String encPass,
			boolean encrypted) throws INIXSAFEException {
		
		encPass = NFilterXSafeUtil.decryptIfRequested(encPass, encrypted);
		
		return checkPrivateKeyPassword(keyFilePath, encPass);
	}

	public String getBaseFolder() {
		String baseFolder = null;

		// The property name is decoded. If the property is absent, getProperty gives null and the
		// toUpperCase call throws NullPointerException.
		String osName = System.getProperty(decodeString(decodeKey | 0x18, (decodeKey | 0x18) & 6, -13999));
		osName = osName.toUpperCase();
		// Checks run in this order and the first match wins. A value matching no osNameList entry
		// leaves baseFolder null, which is returned. Because the value is upper-cased first, an
		// entry containing lowercase letters can never match.
		if (osName.indexOf(osNameList[0]) != -1) {
			baseFolder = decodeString(charTable[158] - 1, (charTable[158] - 1) & 0x1E, ((charTable[158] - 1) & 0x1E) | 0xffffc969);
		} else if (osName.indexOf(osNameList[1]) != -1) {
			// Both later branches append a decoded suffix to another system property. If that
			// property is missing, string concatenation yields a path starting with the text null.
			baseFolder = new String(System.getProperty(decodeString(595, 8, -14005)) + decodeString(0, 24, -13935));
		} else if (osName.indexOf(osNameList[2]) != -1 || osName.indexOf(osNameList[3]) != -1) {
			baseFolder = new String(System.getProperty(decodeString(595, 8, -14005)) + decodeString(decodeKey | 0x200, (decodeKey | 0x200) & 0x1C, -13935));
		}
		return baseFolder;
	}

	public byte[][] loadPKCS12(String certFileName, String password)
			throws Exception {
		// Returns the arrays from INIHandlerKeyPair.loadPKCS12 unchanged.
		byte[][] result = INIHandlerKeyPair.loadPKCS12(certFileName, password);
		return result;
	}
	
	/**
	 * NFilterXSafeUtil 로 password 를 처리한 뒤 PKCS12 를 읽어온다
	 * 
	 * @throws Exception 
	 */	
	public byte[][] loadPKCS12(String certFileName, String password,
			boolean encrypted) throws Exception {
		
		password = NFilterXSafeUtil.decryptIfRequested(password, encrypted);
		
		return loadPKCS12(certFileName, password);
	}	

	public PKCS10Result makePKCS10RequestMessage(String targetDN,
			String signAlgor, String privateKeyPassword, int keySize) {

		CertificationRequest csr = new CertificationRequest();
		// Key generation sits outside the try, so any exception from it propagates instead of
		// producing a failed PKCS10Result.
		RSAKeyPairGenerator kpg = new RSAKeyPairGenerator();
		kpg.initialize(keySize);
		KeyPair kp = kpg.generateKeyPair();
		PublicKey pubKey = kp.getPublic();
		PrivateKey priKey = kp.getPrivate();

		// A null or empty signAlgor falls back to a decoded default algorithm name.
		if (signAlgor == null || "".equals(signAlgor)) {
			signAlgor = decodeString(decodeKey + 4, 19, -13937);
		}
		PKCS10Result resMsg = null;
		try {
			// The public key and targetDN are set before sign, so the signature made with the
			// matching private key covers them.
			csr.setPublicKey(pubKey);
			csr.setSubject(targetDN);
			csr.sign(priKey, new AlgorithmID(signAlgor));

			// The DER encoding is Base64-encoded and kept as text in the result message.
			String csrAsString = new String(Base64Util.encode(csr.getEncoded()));
			IniSafeLog.debug(decodeString(236, 18, -13933) + csrAsString);

			// The generated private key is returned only in the form getEncryptedPrivateKey
			// produces with privateKeyPassword.
			byte[] encodedKey = INIHandlerKeyPair.getEncryptedPrivateKey(
					priKey, privateKeyPassword);
			IniSafeLog.debug(decodeString(737, 14, -13933) + Hex.dumpHex(encodedKey));
			resMsg = new PKCS10Result(encodedKey);
			resMsg.setMessage(csrAsString);
			IniSafeLog.debug(decodeString(charTable[397] - 1, 28, -13968));
			resMsg.setSuccess(true);

		} catch (Exception e) {
			IniSafeLog.debug(e.getMessage());
			// On failure the result has a null key, an empty message and success false, so callers
			// must check success before using either.
			resMsg = new PKCS10Result((byte[]) null);
			resMsg.setSuccess(false);
			resMsg.setMessage("");
			resMsg.setErrorMsg(e.toString());
			resMsg.setEx(e);
		}
		return resMsg;
	}
	
	/**
	 * NFilterXSafeUtil 로 privateKeyPassword 를 처리한 뒤 pkcs10 요청 메시지 생성
	 * 
	 * @return PKCS10Result
	 * @throws INIXSAFEException 
	 */	
	public PKCS10Result makePKCS10RequestMessage(String targetDN,
			String signAlgor, String privateKeyPassword, int keySize, boolean encrypted) throws INIXSAFEException {
		
		privateKeyPassword = NFilterXSafeUtil.decryptIfRequested(privateKeyPassword, encrypted);
		
		return makePKCS10RequestMessage(targetDN, signAlgor, privateKeyPassword, keySize);
	}

    public byte[] savePKCS12(String[] cert, String keyFile, String keyPw)
            throws Exception {
        
        // 인증서 체인
        Certificate[] certChains = new Certificate[cert.length];
        // Chain order follows the cert array; an empty array gives an empty chain.
        for (int i = 0; i < cert.length; i++) {
            certChains[i] = x509CertificateInfo.loadCertificateFromFile(cert[i]);
        }
        
        // keyPw opens the private key and is also handed to savePKCS12 for the new bundle.
        PrivateKey privKey = INIHandlerKeyPair.loadPrivateKey(keyFile, keyPw);
        
        // PKCS12 파일 생성
        byte[] pfx = INIHandlerKeyPair.savePKCS12(certChains, privKey, keyPw);
        
        return pfx;
    }
    
    /**
     * NFilterXSafeUtil 로 keyPw 를 처리한 뒤 pkcs12 저장
     * 
     * @return byte[]
     * @throws Exception 
     */
    public byte[] savePKCS12(String[] cert, String keyFile, String keyPw, boolean encrypted) throws Exception {
    	keyPw = NFilterXSafeUtil.decryptIfRequested(keyPw, encrypted);
    	
    	return savePKCS12(cert, keyFile, keyPw);
    }

    public void setKeyEntryAlias(String keyEntryAlias) {
        // Affects only the instance issue methods; the static update helpers decode their own
        // alias.
        this.keyEntryAlias = keyEntryAlias;
    }

    public void setKeyEntryPass(String keyEntryPass) {
        // Affects only the instance issue methods; the update helpers keep their decoded password.
        this.keyEntryPass = keyEntryPass;
    }

    // 각 문자는 앞 문자에 charTable 의 차분값을 더해 이어서 복원된다
    private static String decodeString(int offset, int length, int mask) {
        // Returns length + 1 characters. The first code is -13888 - mask, and character i + 1 adds
        // keys[840 - offset + i] - 828 to the previous code. Indexes 840 - offset through 839 -
        // offset + length must lie inside charTable, or ArrayIndexOutOfBoundsException is thrown,
        // possibly during class or instance initialisation.
        int x = -13888 - mask;
        int size = length + 1;
        int y = 839 - offset;
        short[] keys = charTable;
        char[] charArray = new char[size];
        int last = size - 1;
        int idx = 0;
        if (keys == null) {
            idx = 0;
            x = y + last - 828;
        }
        while (true) {
            y++;
            // The cast keeps only the low 16 bits, so negative or large running values wrap rather
            // than fail.
            charArray[idx] = (char) x;
            int next = idx + 1;
            // The return check comes before the table read, so the last character consumes no step
            // and length 0 reads nothing.
            if (idx == last) {
                return new String(charArray);
            }
            short step = keys[y];
            idx = next;
            x = x + step - 828;
        }
    }

}
