/*
 * Keeps the user, encryption, GPKI-encryption and CA certificate lists for a file store under the
 * application's internal files directory, and supplies the path, list and load-flag hooks that the
 * CertificateManager base class calls. getInstance builds one shared instance bound to the first
 * Context, then asks the base class to load user and CA certificates on every call. Static load
 * flags are shared by all callers: setIssuerDnFilter, setLocale, reloadCertificates and
 * reloadCertList all reset them. Other methods copy certificate folders from external storage into
 * internal storage, delete a folder on external storage, and turn stored files, password-encrypted
 * blobs or PKCS#12 data into byte arrays of encoded certificates and private keys.
 */
package com.lordara.xsafe.cert;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.xsafe.util.AndroidExternalStorage;
import com.lordara.xsafe.util.mlog.IniSafeLog;
import com.lordara.core.x509.x509CertificateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 파일 기반 인증서 저장 기능을 구현한 클래스
 */
public class InternalCertificateManager extends CertificateManager {
	/**
	 * 매니저 클래스의 인스턴스
	 */
	private static InternalCertificateManager instance;
	
	/**
	 * 사용자 인증서 리스트
	 */
	private ArrayList certList = new ArrayList();
	/**
	 * CA 인증서 리스트
	 */
	private ArrayList caCertList = new ArrayList();
	/**
	 * 암호화 인증서 리스트
	 */
	private ArrayList kmCertList = new ArrayList();
	/**
	 * GPKI 암호화 인증서 리스트
	 */
	private ArrayList gpkiEncCertList = new ArrayList();
	/**
	 * These flags are static while the lists are per instance, so they stand for the single shared
	 * instance; the base class reads them through isAllCertLoad, isUserCertLoad and isCAcertLoad
	 * and sets them through the matching setters.
	 */
	private static boolean allCertLoad2 = false;
	private static boolean userCertLoad = false;
	private static boolean caCertLoad2 = false;
	
	/**
	 * Set only by the constructor; getAndroidInternalPath returns null while it is null.
	 */
	private Context context2;
	
	/**
	 * 기기 시스템 Locale
	 */
	private static boolean locale = false;
	
	/**
	 * Read only by decodeText, which adds each entry plus 14 to a running character value; some
	 * entries are also passed as the numeric arguments of decodeText calls.
	 */
	private static final short[] stringTable = {33, -112, 17, 23, -16, -14, -10, -16, -14, -12, -11, -11, -21, -48, 30, -13, -5,
			-103, 24, 21, -11, -21, -37, 19, -9, -60, 27, -8, -21, -24, -45, 37, -35, -12, -3, -10, -25, -8, -15, -92,
			55, -83, 12, -40, -27, 51, 6, -15, -26, -35, 19, -16, -96, 12, -40, -766, 3706, -2982, 13906, -15076, -4804,
			19838, -15074, -6266, 3262, 4062, -545, -5323, 14, 19772, 39, -2, -13, -5, -57, -12, -19, -16, -19, 23, -5,
			-88, -13, -23, 68, -27, 1, -13, -17, -18, -92, 56, -19, -3, -7, -28, -22, -29, -14, -27, 45, -27, 37, -29,
			-50, 53, -16, 3, -28, -82, 12, -40, 4310, 14, -8774, 19446, -14518, 535, -2191, 16118, -18974, -906, 19838,
			-21522, 6990, 2334, -5942, 18070, -14513, -5367, 19838, -14109, 14081, -14858, -3290, -3430, 21522, -17426,
			1203, 5229, -3942, -857, -4091, 14, 19772, 17, -11, -34, 3, -11, -14, -9, -9, -21, -48, 37, -35, -12, -3,
			-10, -25, -8, -15, 40, -13, -7, -21, 1, -29, -45, 21, -11, -21, -75, -13, 38, -75, 12, -40, -27, 21, 30,
			-13, -5, -103, 68, -17, -8, -28, -13, -10, -1, -103, 31, 10, -6, -12, -11, -7, -103, 37, 8, 3, -35, -75, 44,
			9, -19, -29, -74, -23, -1, -27, 13, -6, -11, -5, -17, -27, -83, 70, -19, -93, 25, 16, 1, -98, 21, 20, -1,
			-12, -25, -17, -11, -20, -16, 5, -29, -57, -40, -21410, 5698, -3790, 19446, -14518, 535, -2191, -5418,
			21522, -14952, -799, -4091, 14, 19772, -28, 34, -27, -14977, -1218, 16118, -14518, 535, -2191, 16118,
			-17210, -3150, -658, 2878, 18070, -15894, 4963, -63, -4729, -31, 826, 14844, -14, -14, -14, -17, 45, -10,
			-11, -15, -11, -12, -63, 20, -1, -12, -25, -17, -11, -20, -16, 5, -29, -47, 15, 5, -33, -79, 63, -22, 1,
			-26, -7, -25, -21, -14, 3, -44, 45, 17, -12, -19, -16, -5, 43, -16, 1, -63, 20, -1, -12, -25, -17, -11, -20,
			-16, 5, -29, -47, 15, 5, -33, -71, -13, 38, -16, -14, -13, 13, -6, -11, -5, -17, -27, -83, 70, -19, -93, 37,
			0, 7, -31, -83, 21, 20, -1, -12, -25, -17, -11, -20, -16, 5, -29, -69, 13, -6, -11, -5, -17, -27, -83, 70,
			-19, -93, 37, 0, 7, -31, -83, 21, 20, -1, -12, -25, -17, -11, -20, -16, 5, -29, -57, -40, -14518, 535,
			-2191, -1966, 18070, -14382, -105, 3493, -8914, 19838, -14109, 14081, -14858, -3290, -3430, 21522, -17426,
			1203, 5229, -3942, -857, -4091, 14, 19772, 45, -10, -11, -15, -11, -12, -63, 20, -1, -12, -25, -17, -11,
			-20, -16, 5, -29, -47, 15, 5, -33, -71, -13, 38, -766, 3706, -2982, 13906, -15076, -4804, 19838, 34, 20,
			-17, -7, -27, -19, -13, -1, -14587, -5323, 14, 19772, 40, -13, -7, -21, 1, -29, -37, -12, -19, -16, -19, 23,
			-5, -88, -13, 38, -27, 27, 23, -8, -29, -1, -18, -27, -3, -90, 63, -22, -6, -12, -11, -7, -103, 12, -40,
			-19, -22, 2, -48, -13, -32, -10777, -4934, 1161, 14494, -15082, -4729, -31, 14, 19772, -1, -24, 0, -17, -20,
			-19, 19, -42, 20, -32, -9, -53, 29, -19, -6, -11, -23, -3, -26, -9, -54, 37, -35, -12, -3, -10, -25, -8,
			-15, -19, -22, 2, -48, -13, 5, 37, -35, -12, -3, -10, -25, -8, -15, -3307, -1709, 19446, -19646, 5110, 2478,
			-2489, -5323, 14, 19772, 55, -32, 7, -31, -48, 20, -1, -12, -25, -17, -11, -20, -16, 5, -29, -75, -13, 38,
			13, -6, -11, -5, -17, -27, -83, 70, -19, -93, 22, 19, -16, 1, -7, -23, -10, -72, -40, -17209, 6453, 14,
			10686, -14858, -3290, -3430, 21522, -17426, 1203, 5229, -3942, -857, -4091, 14, 19772, 45, -10, -11, -15,
			-11, -12, -63, 20, -1, -12, -25, -17, -11, -20, -16, 5, -29, -47, 15, 5, -33, -16, 9, -83, -13, -24, -13,
			38, -15, -14, -13, -27, 66, -19, -22, 2, -80, -13, -32, 12, -40, -12, -19, -16, 43, -16, 1, -63, 20, -1,
			-12, -25, -17, -11, -20, -16, 5, -29, -47, 15, 5, -33, -79, 63, -22, 1, -26, -7, -25, -21, 43, -16, 1, -45,
			16, -28, -1, -61, 20, -1, -12, -50, 3, 5, -26, -78, -13, 38, -27, 19, 31, -24, 0, -17, -20, -19, -82, 24,
			30, -27, -14, -38, 10, -6, -12, -11, -7, -103, 37, 8, 3, -35, -75, 44, 9, -19, -29, -74, -23, 12, -40, 39,
			-2, -13, -5, -57, -12, -19, -16, -19, 23, -5, -88, -13, 38, 31, -14, -17, -11, -96, 65, -26, -14, 4, -17,
			-14, -27, -15, -82, 54, 3, -17, -23, -9, -21, -85, 68, -27, -18, -11, -9, -9, -21, -85, 55, -5, -25, 1, -7,
			-23, -10, -29, -15, -82, 53, -12, -1, -12, -25, -17, -11, -20, -16, 5, -29, -83, 65, -11, -96, 66, -12, -23,
			-1, -35, 5, -29, -83, 61, -20, 6, -89, 6, -17, -1, -27, -83, 59, -4, -97, 64, -13, -93, 55, 5, -22, -15,
			-11, -12, -29, -15, -82, 53, -12, -1, -12, -25, -17, -11, -20, -16, 5, -29, -69, -28, 38, 13, -93, 55, 5,
			-22, -15, -11, -12, -98, 53, -12, -1, -12, -25, -17, -11, -20, -16, 5, -29, -83, 58, -21, 4, -97, 70, -19,
			-93, 66, -12, -27, -16, -12, -15, -13, -69, -27, 66, -29, 4, -14, -10, -22, -11, -28, -82, 12, -40, -14,
			-10, -83, 50, -27, -2, -22, -28, -14, -15, -35, 6, -15, -13, -34, 19, -19, -22, 2, -44, 13, 3, -11, -14, -9,
			-9, -21, 39, -2, -13, -5, -57, -12, -19, -16, -19, 23, -5, -88, -13, -23, 68, -27, 1, -13, -17, -18, -92,
			70, -16, -11, -30, -22, -18, -14, -10, 53, -12, -1, -12, -25, -17, -11, -20, -16, 5, -29, 0, -97, 56, -2,
			-17, -16, -91, 34, -19, -22, 2, -48, -13, -18, -18, -14, -12, -18, -14, -11, -18, -14, -14, -18, -14, -13,
			45, -10, -11, -15, -11, -12, -63, 20, -1, -12, -25, -17, -11, -20, -16, 5, -29, -47, 15, 5, -33, -16, 9,
			-83, -13, -32, 63, -22, 1, -26, -7, -25, -21, -11, -11, -21, -48, 30, -13, -5, -103, 27, -8, -24, 37, -35,
			-12, -3, -10, -25, -8, -15, -92, 55, -83, 12, -40, -27, 59, -19, 6, -102, 12, -40, -23, 7, -35, -65, 54,
			-11, -21, -8, -25, -10, -22, -69, 50, -27, -2, -22, 19, -42, 20, -32, -9, -38, 20, -17, -7, -27, -19, -13,
			-1, -59, 37, -35, -12, -3, -10, -25, -8, -15, -27, 55, -5, -25, -8, -9, -22, -5, -93, 12, -40, -25, -21,
			-30, -27, 33, -10, -65, 12, -40, 23, -8, -29, -1, -18, -27, -3, -55, 20, -1, -12, -25, -17, -11, -20, -16,
			5, -29, -38, 6, -1, -27, -8, -16, -1, 6990, 2334, 12142, -16874, -594, 122, 6562, -10822, 21522, -18000,
			4052, 13906, -15076, -675, -4091, 14, 19772, 4, -19, -43, 6, 37, -35, -12, -3, -10, -25, -8, -15};
	
	/**
	 * Never reassigned; it is only masked with constants to form decodeText arguments.
	 */
	private static int seed = 118;
	
	/**
	 * 저장할 수 있는 인증서 정보를 정의하기 위한 발급기관 DN 필터
	 */
	private static String issuerDnFilter = decodeText(stringTable[220], 175, -stringTable[297]);
	
	/**
	 * 매니저 클래스의 인스턴스를 제공할 어플리케이션의 Context 정보를 가지고 있는 인스턴스
	 * @param context
	 */
	private InternalCertificateManager(Context context){
		// context2 is an instance field that starts null, so this branch runs on every
		// construction; reloadCertList clears the static load flags so the next load starts fresh.
		if(context2 == null) {
			context2 = context;
			reloadCertList();
		}
	}
	
	/**
	 * 원본 폴더의 파일들(하위 폴더 제외)을 대상 폴더로 복사한다.
	 * 
	 * @param srcPath 원본 폴더
	 * @param toPath 대상 폴더
	 * @return 복사 성공 or 실패 여부
	 */
	private static boolean copyDirectory(String srcPath, String toPath) {
		// Only regular files directly inside srcPath are copied; subdirectories are skipped and
		// are not created under toPath.
		File src = new File(srcPath);
		File dest = new File(toPath);
		if (!dest.exists()) {
			dest.mkdirs();
		}
		File[] contents = src.listFiles();
		InputStream in = null;
		OutputStream out = null;

		try {
			for (int i = 0; i < contents.length; i++) {
				File item = contents[i];
				if (item.isDirectory()) {
					continue;
				}
				String itemPath = item.getAbsolutePath();
				// The file name is kept by removing the srcPath prefix from the absolute path:
				// srcPath "/a/NP", item "/a/NP/k.key" and toPath "/b/NP" give "/b/NP/k.key", so
				// srcPath must have the same form that getAbsolutePath returns.
				String newFilePath = toPath
						+ itemPath.substring(srcPath.length());
				in = new FileInputStream(itemPath);
				out = new FileOutputStream(newFilePath);

				byte[] buffer = new byte[2048];

				int readcount = 0;
				// Copies in 2048-byte chunks until read returns -1, writing only the readcount
				// bytes of each read.
				while ((readcount = in.read(buffer, 0,
						buffer.length)) != -1) {
					out.write(buffer, 0, readcount);
				}
				in.read(buffer);
			}
		} catch (FileNotFoundException e) {
			IniSafeLog.debug(decodeText(seed&0xad, stringTable[46], stringTable[220]) + e.getMessage());
			// Any open or read/write failure stops the whole copy and reports false; files already
			// copied stay in place.
			return false;
		} catch (IOException e) {
			IniSafeLog.debug(decodeText(stringTable[100]+1, 1025, stringTable[220]) + e.getMessage());
			return false;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e2) {
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e2) {
				}
		}
		return true;
	}
	
	/**
	 * 인증서 매니저 클래스의 인스턴스를 반환한다.
	 * 
	 * @param ctx Context 정보
	 * @return 인증서 매니저 클래스의 인스턴스를 반환한다.
	 */
	public static InternalCertificateManager getInstance(Context ctx){
		// The first caller's Context is the one kept; later calls ignore ctx and reuse the
		// existing instance.
		if(instance == null){
			instance = new InternalCertificateManager(ctx);
		}
		// Both load calls run on every getInstance, after any reset of the static flags made by
		// the setters or by reloadCertificates.
		instance.loadAllUserCert();
		instance.loadCACert();
		return instance;
	}
	
	/**
	 * 인증서 로딩 기준의 발급기관 DN 필터 반환 함수
	 * @return
	 */
	public static String getIssuerDnFilter() {
		return issuerDnFilter;
	}
	
	/**
	 * 이미 로딩된 인증서 리스트를 다시 로드하도록 지시하는 메쏘드
	 */
	public static void reloadCertificates() {
		// Only clears the flags; the lists keep their contents until the base class reloads them.
		allCertLoad2 = false;
		userCertLoad = false;
		caCertLoad2 = false;
	}
	
	/**
	 * 인증서 로딩 기준의 발급기관 DN 필터 설정 함수
	 * @param issuerDn DN 필터값
	 */
	public static void setIssuerDnFilter(String issuerDn) {
		// The strings are compared by reference, so passing a different String object with equal
		// text still resets the load flags.
		if(issuerDnFilter != issuerDn) {
			issuerDnFilter = issuerDn;
			reloadCertificates();
		}
	}
	
	/**
	 * 기기의 Locale값 설정
	 * @param locale Locale값
	 */
	public static void setLocale(String locale) {
		// The locale flag becomes true when the argument matches the decodeText value, ignoring
		// case; only a change triggers init on an existing instance and a reset of the load flags.
		boolean comp = locale.equalsIgnoreCase(decodeText(-stringTable[368], 313, -stringTable[368]));
		if(comp != InternalCertificateManager.locale) {
			InternalCertificateManager.locale = comp;
			if(instance != null) {
				instance.init();
			}
			reloadCertificates();
		}
	}
	
	/**
	 * CA 인증서 리스트 목록을 모두 지우시요.
	 */
	@Override
	protected void ClearCACertStorage() {
		// Recreates the list if it is null so later addCACertStorage calls always have a list to
		// add to.
		if(caCertList == null){
			caCertList = new ArrayList(); 
		}else {
			caCertList.clear();
		}
	}
	
	/**
	 * CA 인증서 리스트에 새로운 CertInfo 인스턴스를 추가한다.
	 * @param cInfo 추가할 CertInfo 인스턴스
	 */
	@Override
	protected void addCACertStorage(CertInfo cInfo) {
		caCertList.add(cInfo);
	}
	
	/**
	 * 사용자 인증서 리스트에 새로운 CertInfo 인스턴스를 추가한다.
	 * @param cInfo 추가할 CertInfo 인스턴스
	 */
	@Override
	protected void addCertStorage(CertInfo cInfo) {
		// The add methods append with no duplicate check, so a reload without clearing the lists
		// first would list the same certificate twice.
		certList.add(cInfo);
	}
	
	/**
	 * GPKI 암호화 인증서 리스트에 새로운 CertInfo 인스턴스를 추가한다.
	 * @param cInfo 추가할 CertInfo 인스턴스
	 */
	@Override
	protected void addGPKIEncCertStorage(CertInfo cInfo) {
		gpkiEncCertList.add(cInfo);
	}
	
	/**
	 * 암호화 인증서 리스트에 새로운 CertInfo 인스턴스를 추가한다.
	 * @param cInfo 추가할 CertInfo 인스턴스
	 */
	@Override
	protected void addKMCertStorage(CertInfo cInfo) {
		kmCertList.add(cInfo);
	}
	
	/**
	 * 파일 저장소의 인증서 리스트를 최신 값으로 업데이트해야 하는지 여부 판단
	 * @return
	 */
	@Override
	protected boolean checkCertificatesCache(){
		// Any list that is null is recreated empty, and if at least one was recreated the load
		// flags are reset; the return value tells the caller whether that reset happened.
		boolean reload = false;
		
		// initialization for certList
		if(certList == null){
			certList = new ArrayList();
			reload = true;
		}
		
		// initialization for kmCertList
		if(kmCertList == null){
			kmCertList = new ArrayList();
			reload = true;
		}
		
		// initialization for gpkiEncCertList
		if(gpkiEncCertList == null){
			gpkiEncCertList = new ArrayList();
			reload = true;
		}
	
		// initialization for caCertList
		if(caCertList == null){
			caCertList = new ArrayList();
			reload = true;
		}
		
		if(reload) {
			reloadCertList();
		}
		
		return reload;
	}
	
	/**
	 * 인증서 리스트 strage 들을 Clear 시킨다.
	 */
	@Override
	protected void clearCertificatesCache(){
		// Clears the user, encryption and GPKI-encryption lists but leaves the CA list alone;
		// ClearCACertStorage empties that one.
		if(certList == null){
			certList = new ArrayList();
		} else {
			certList.clear();
		}
		
		// initialization for kmCertList
		if(kmCertList == null){
			kmCertList = new ArrayList();
		} else {
			kmCertList.clear();
		}
		
		// initialization for gpkiEncCertList
		if(gpkiEncCertList == null){
			gpkiEncCertList = new ArrayList();
		} else {
			gpkiEncCertList.clear();
		}
	}
	
	/**
	 * 인증서를 외부 메모리에 인증서 폴더만 추출해서 내부 메모리로 Copy 한다.
	 * 외부 메모리가 없으면 true를, 내부 메모리 공간이 부족하면 false를 반환한다. 
	 * @return 복사 성공 or 실패 여부
	 */
	public boolean copyNPKIDir() {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95])+getClassName()+decodeText(stringTable[91], 737, stringTable[68]));
		boolean result = false;
		if (AndroidExternalStorage.isAvailable()) {
			// The lists come from a new base-class CertificateManager, not from this instance, and
			// the local kmCertList and caCertList hide the fields of the same names.
			CertificateManager cMgr = new CertificateManager();
			ArrayList userCertList = cMgr.getCertList();
			ArrayList kmCertList = cMgr.getKMCertList();
			ArrayList caCertList = cMgr.getCaCertList();
			
			// Each user certificate counts twice, which matches the certificate and private-key
			// files in its folder: 2 user, 1 encryption and 3 CA certificates give 2*2+1+3 = 8
			// files.
			int count = userCertList.size() * 2 + kmCertList.size() + caCertList.size();
			
			// Find internal memory directory.
			File eMemDir = Environment.getDataDirectory();
        	StatFs statFs = new StatFs(eMemDir.getPath());
        	long blockize = statFs.getBlockSize();
        	long availBlock = statFs.getAvailableBlocks();
        	// Free bytes on the data partition are the block size times the available block count.
        	long avail = blockize*availBlock;
        	IniSafeLog.debug(decodeText(stringTable[31], 704, stringTable[213])+avail);
	        
	        // estimated size of 3000 bytes per certificate file
	        long required = count*3000;
	        IniSafeLog.debug(decodeText(seed&0xad, (seed&0xad)|0x8b, stringTable[213])+required);
	        
	        // check free space.
	        if ( required > avail ) {
	        	return false;
	        }
	        
	        if(userCertList != null && userCertList.size() > 0){
				int certLen = userCertList.size();
				result = true;
				// The loop condition includes result, so the first failed copyDirectory stops the
				// loop and also skips the encryption and CA loops below.
				for(int i = 0; i < certLen && result; ++i){
					CertInfo info = (CertInfo)userCertList.get(i);
					String cPath = info.path;
					// A path that does not contain the decodeText marker is skipped; otherwise the
					// part from the marker on is appended to the internal base path, so the folder
					// layout below the marker is kept.
					int idx = cPath.indexOf(decodeText(stringTable[84]-1, 657, stringTable[100]+1));
					
					if( idx != -1) {
						result = copyDirectory(cPath, getAndroidPathByPriority() + cPath.substring(idx));
					}
				}
			} else {
				// No user certificates count as success so that the encryption and CA loops can
				// still run.
				result = true;
			}
	        
			if(kmCertList != null && kmCertList.size() > 0 && result){
				int certLen = kmCertList.size();
				for(int j = 0; j < certLen && result; ++j){
					CertInfo info = (CertInfo)kmCertList.get(j);
					String cPath =info.path;
					int idx = cPath.indexOf(decodeText(stringTable[84]-1, 657, stringTable[100]+1));
					
					if( idx != -1) {
						result = copyDirectory(cPath, getAndroidPathByPriority() + cPath.substring(idx));
					}
				}
			}
			
			if(caCertList != null && caCertList.size() > 0 && result){
				int certLen = caCertList.size();
				for(int k = 0; k < certLen && result; ++k){
					CertInfo info = (CertInfo)caCertList.get(k);
					String cPath =info.path;
					int idx = cPath.indexOf(decodeText(stringTable[84]-1, 657, stringTable[100]+1));
					
					if( idx != -1) {
						result = copyDirectory(cPath, getAndroidPathByPriority() + cPath.substring(idx));
					}
				}
			}
			
	        // Resets the load flags even after a partial failure, so the next load reads whatever
	        // was copied.
	        reloadCertList();
            IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName()+decodeText(stringTable[205], 926, stringTable[68]));
			return result;
		} else {
			IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName() + decodeText(stringTable[318], stringTable[652], stringTable[68]));
			// Without external storage nothing needs copying, so this case reports success.
			return true;
		}
		
	}

	/**
	 * 인증서 폴더를 전부 삭제 한다.
	 * @return 폴더 삭제 성공 or 실패 여부
	 */
	public boolean deleteNPKIDir() {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95])+getClassName()+decodeText(stringTable[769], 460, stringTable[68]));
		String sdPath = null;
		boolean operation = false;
		if(AndroidExternalStorage.isAvailable()){
			// sdPath stays null unless external storage is available.
			sdPath = Environment.getExternalStorageDirectory().getPath();
		}
		IniSafeLog.debug(decodeText(stringTable[826], -stringTable[828], stringTable[213])+sdPath);
		// deleteDirectory removes the folder and its contents; the load flags are reset afterwards
		// either way so stale entries are not kept.
		operation = deleteDirectory(new File(sdPath+decodeText(stringTable[652], 309, stringTable[298])));
		reloadCertList();
		IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName()+decodeText(stringTable[769], 460, stringTable[68]));
		return operation;
	}

	/**
     * 디렉토리 삭제
     * 
     * @param file
     * @return 폴터 삭제 or 삭제 실패 여부
     */
    private boolean deleteDirectory(File file) {
		// Deletes children depth-first before the folder itself; the results of child deletions
		// are not collected, and the returned value is only that of deleting file itself.
		if (file.isDirectory()) {
			if (file.exists()) {
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						deleteDirectory(f);
					} else if (f.isFile()) {
						deleteFile(f);
					}
				}
			}
		}
		return deleteFile(file); 
    }

    /**
     * 파일 삭제
     * 
     * @param file
     * @return 파일 삭제 성공 or 실패 여부
     */
    private boolean deleteFile(File file) {
	    try {
	    	// The file is first renamed to its path plus the current time in milliseconds and then
	    	// that new path is deleted; if the rename does not happen, delete acts on a path that
	    	// does not exist and returns false.
	    	File rename = new File(file.getAbsolutePath()+System.currentTimeMillis());
	    	file.renameTo(rename);
	    	return rename.delete();
	    } catch (Exception e) {
			IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213]) + getClassName() + decodeText(stringTable[769], 159, stringTable[68]) + e.getMessage());
			return false;
	    }
    }
    
	@Override
	protected String getAndroidInternalPath() {
		// Returns the application's files directory, or null if no Context was kept.
		return (context2 != null? context2.getFilesDir().getAbsolutePath() : null);
	}
	
	@Override
    protected String getAndroidPathByPriority() {
    	String path = getAndroidInternalPath();
		// All internal storage paths are built by appending the decodeText suffix to the files
		// directory.
		return path+decodeText(stringTable[220], 141, stringTable[298]);
	}

	@Override
	protected String getAndroidSdcardPath() {
		// Always null, so this manager never offers an SD card location to the base class.
		return null;
	}
	
	@Override
	public ArrayList getCaCertList() {
		// These getters return the live lists held by this instance, not copies, so a caller's
		// changes affect the stored state.
		return caCertList;
	}
	
	@Override
	public ArrayList getCertList() {
		return certList;
	}

	/**
	 * 인덱스에 해당하는 사용자 인증서와 개인키(암호화용 포함) 데이터를 반환하는 메쏘드
	 */
	public byte[][] getCertificateData(int certIndex) {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95])+getClassName()+decodeText(stringTable[906]-1, 314, stringTable[68]));
		IniSafeLog.debug(decodeText(stringTable[302], 1049, stringTable[213])+certIndex);
		byte[][] result = null;

		String certPath = null;
		String prikeyPath = null;
		String kmCertPath = null;
		String kmPrikeyPath = null;
		
		try {
			// The four paths for the given index come from base-class lookups; a missing user
			// certificate or key path makes the method return null.
			certPath = this.getUserCertificatePath(certIndex);
			prikeyPath = this.getUserPrivateKeyPath(certIndex);
			kmCertPath = this.getUserKMCertificatePath(certIndex);
			kmPrikeyPath = this.getUserKMPrivateKeyPath(certIndex);
			if(certPath != null && prikeyPath != null){
				// The encryption pair is included only when both of its paths exist, which makes
				// the array 4 long instead of 2.
				if ((kmCertPath != null) && (kmPrikeyPath != null)) {
					result = new byte[4][];
					X509Certificate encCert = CertUtil.getCertificate(kmCertPath);
					result[2] = encCert.getEncoded();
					result[3] = CertUtil.filePathToByteArray(kmPrikeyPath);
				} else {
					result = new byte[2][];
				}
				// Slot 0 is the DER encoding of the parsed certificate, while slot 1 is the raw
				// bytes of the key file.
				X509Certificate cert = CertUtil.getCertificate(certPath);
				result[0] = cert.getEncoded();
				result[1] = CertUtil.filePathToByteArray(prikeyPath);
			}
		} catch (Exception e) {
			// Errors are logged, not thrown; an exception after the array is allocated returns it
			// with its unfilled slots still null.
			IniSafeLog.error(e.toString(), e);
		}
        
        IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName()+decodeText(stringTable[205], 660, stringTable[68]));
		return result;
	}

    @Override
    protected String getClassName() {
    	// Used as the class label in the entry and exit log lines.
    	return decodeText(stringTable[100], 1114, stringTable[163]+1);
    }
    
    @Override
    public ArrayList getGPKIEncCertList() {
		return gpkiEncCertList;
	}
	
	@Override
	public ArrayList getKMCertList() {
		return kmCertList;
	}

	@Override
	protected boolean getLocale() {
		return locale;
	}
		
	@Override
	protected ArrayList getUserCertPath() {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95])+getClassName()+decodeText(seed&0xbd, 686, stringTable[68]));
		ArrayList userCert = new ArrayList();
		
		// Both property names are built by decodeText; osVersion must not be null, because
		// toLowerCase is called on it.
		String basePath = System.getProperty(decodeText(stringTable[829], 900, -stringTable[301]));
		String osVersion = System.getProperty(decodeText(stringTable[769], 1056, -stringTable[209]));
		String androidSdcard = null;
		String androidInternal = null;
		
		IniSafeLog.debug(decodeText(stringTable[829], stringTable[829]|0x414, stringTable[213])+basePath);
		
		// Only when the lowercased property contains the decodeText text is a path added, so on
		// any other platform the list stays empty.
		if(osVersion.toLowerCase().indexOf(decodeText(stringTable[829], stringTable[829]|0x1be, stringTable[760])) != -1) {
			androidSdcard = getAndroidSdcardPath();
			IniSafeLog.debug(decodeText(stringTable[826]
			                                        , -stringTable[828]
			                                        , stringTable[213])+androidSdcard);
			
			androidInternal = getAndroidInternalPath();
			IniSafeLog.debug(decodeText(stringTable[45]
					                   , 476
					                   , stringTable[213])+androidInternal);
			
			if( androidInternal != null) {
				// Uses the same decodeText arguments as deleteNPKIDir for the subfolder, and adds
				// it only if it exists as a directory, so the list holds at most one path.
				File npki = new File(androidInternal+decodeText(stringTable[652], 309, stringTable[298]));
				if (npki.isDirectory()){
					userCert.add(npki.getAbsolutePath());
				}
			}
		}
		IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName()+decodeText(seed&0xbd, 686, stringTable[68]));
		return userCert;
	}
	
	/**
	 * 어플리케이션이 설정한 Password로 암호화된 인증서와 개인키 데이터를 복호화해 반환하는 메쏘드
	 */
	public byte[][] importCertificateData(String appPW, String certData)
			throws INIXSAFEException {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95])+getClassName()+decodeText(stringTable[100]+1, 417, stringTable[68]));
		IniSafeLog.debug(decodeText(stringTable[826], stringTable[163], stringTable[213]));
		IniSafeLog.debug(decodeText(stringTable[826], 1094, stringTable[213])+certData);
		String leftPass = null;
		
		byte[] passBytes = null;
		byte[] IV = null;
		byte[] decBytes = null;
		byte[] sbuff = null;
		byte[][] result = null;
		try{
			// certData must be Base64 text; decoding, hashing or the copies below throw if it is
			// not, and any failure becomes an INIXSAFEException.
			decBytes = Base64Util.decode(certData.getBytes());
			sbuff = new byte[16];
			// The key is the first 16 bytes of the password digest, and the IV is the first 16
			// bytes of a digest of that digest, so the same password always gives the same key and
			// IV.
			passBytes = iniMD.doDigest(appPW.getBytes(), decodeText(stringTable[84]-1, 1105, stringTable[45]));
			System.arraycopy(passBytes, 0, sbuff, 0, 16);
			IV = new byte[16];
			System.arraycopy(iniMD.doDigest(passBytes, decodeText(stringTable[84]-1, 1105, stringTable[45])), 0, IV, 0, 16);
		} catch (Exception e) {

			IniSafeLog.error(decodeText(stringTable[763], stringTable[763]|0x2eb, stringTable[31])+e.toString(), e);
			throw new INIXSAFEException(decodeText(stringTable[31], 108, -15052), decodeText(stringTable[84]-1, stringTable[353], -stringTable[89]));
		}
		
		try {
			// passBytes is reused to hold the decrypted plaintext; a decryption failure is
			// reported as its own INIXSAFEException.
			passBytes = inicipher.Symmetric_decrypt(IV, sbuff, decodeText(stringTable[906], -stringTable[121], stringTable[45]), decBytes);
		} catch (Exception e) {
			IniSafeLog.error(decodeText(-stringTable[32], 581, stringTable[175])+e.toString(), e);
			throw new INIXSAFEException(
					decodeText(-stringTable[32], 581, stringTable[175]),
					decodeText(stringTable[84]-1, 644, stringTable[2]));
		}

		// The plaintext is read with the platform default charset and must hold a separator;
		// without one the method throws.
		String pass = new String(passBytes);

		int share = pass.indexOf(decodeText(-stringTable[368], 899
                , -stringTable[39]));

		if (share < 0) {
			IniSafeLog.error(decodeText(stringTable[353]
					, stringTable[353]|0x331, seed&0xbd));
			throw new INIXSAFEException(decodeText(stringTable[354], 209, stringTable[175]),
										decodeText(stringTable[84]-1, stringTable[107], -stringTable[89]));
		}
		
		// The text before the separator is the Base64 private key; the certificate text starts two
		// characters after the separator's position.
		leftPass = pass.substring(0, share);
		pass = pass.substring(share + 2);

		try {
			byte[][] dec = new byte[2][];
			// The first array slot holds the DER-encoded certificate and the second the decoded
			// private key bytes.
			X509Certificate cert = x509CertificateInfo.loadCertificate(pass);
			decBytes = Base64Util.decode(leftPass.getBytes());
			dec[0] = cert.getEncoded();
			dec[1] = decBytes;
			
			// normal case
			result = dec;
		} catch(INIXSAFEException e) {
			// Exceptions that are already INIXSAFEException pass through unchanged so that their
			// codes are kept; all others are mapped to one generic code below.
			throw e;
		}catch (Exception e) {

			IniSafeLog.error(decodeText(stringTable[318]
					                   , 338
					                   , stringTable[175]), e);
			throw new INIXSAFEException(
					decodeText(-stringTable[89], 365, stringTable[175]),
					decodeText(stringTable[84]-1, (stringTable[84]-1)|0x10c, -stringTable[89]));
		}
		IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName()+decodeText(stringTable[163]+1, 276, stringTable[68]));
		return result;
	}
	
	/**
	 * PKCS#12 형식의 인증서 데이터를 비밀번호로 열어 인증서와 개인키를 반환하는 메쏘드
	 */
	public byte[][] importCertificateData_v12(String base64Data, String certPW, boolean bRised) throws INIXSAFEException {
		// The password is passed through NFilterXSafeUtil.decryptOptional with the bRised flag
		// before the PKCS#12 data is opened.
		String appPW = NFilterXSafeUtil.decryptOptional(certPW, bRised);
		return extractField(base64Data, appPW);
	}
	
	/**
	 * @param base64Data BASE64 문자열로 변환된 인증서 파일 원문
	 * @param appPW 인증서 암호 문구
	 */
	private byte[][] extractField(String base64Data, String appPW) throws INIXSAFEException {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95]) + getClassName() + decodeText(-stringTable[521], 616, stringTable[68]));
		IniSafeLog.debug(decodeText(-stringTable[25], 647, stringTable[213]) + base64Data);
		IniSafeLog.debug(decodeText(stringTable[876], seed|0x301, stringTable[213]));
		int certCnt = 0;
		
		byte[][] result = null;
		
		try {
			// Each Vector element is a byte[][] pair holding a certificate at index 0 and its key
			// at index 1.
			Vector vCert = INIHandlerKeyPair.loadsPKCS12(base64Data, appPW);
			certCnt = vCert.size();
			
			IniSafeLog.debug(decodeText(stringTable[652], 272, stringTable[107]) + certCnt + decodeText(stringTable[100], 955, stringTable[353]));
			
			// Two slots per certificate: one certificate gives 2 slots and two certificates give
			// 4, and an empty Vector gives an empty array.
			result = new byte[2*certCnt][];
			
			byte[][] obj;
			X509Certificate decCert = null;
			for (int i = 0; i < certCnt; ++i) {
				obj = (byte[][]) vCert.get(i);
				decCert = x509CertificateInfo.loadCertificate(obj[0]);
				
				// The signing certificate always fills slots 0 and 1; any other certificate fills
				// 2 and 3 only when more than one is present. A single non-signing certificate
				// leaves both slots of a 2-slot array null, and with three certificates slots 4
				// and 5 stay null.
				if(CertUtil.isSignCert(decCert)) {
					result[0] = decCert.getEncoded();
					result[1] = obj[1];
				} else {
					if(certCnt > 1) {
						result[2] = decCert.getEncoded();
						result[3] = obj[1];
					}
				}
			}
		} catch(INIXSAFEException e) {
			throw e;
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			// An exception with no message cannot be matched, so it is wrapped directly.
			if(errorMessage == null) {
				throw new INIXSAFEException(e);
			}
			
			// The known exception messages are matched exactly, each mapped to its own pair of
			// INIXSAFEException values; any other message is wrapped as is.
			if(errorMessage.equals(decodeText(seed&0xbd, 141, stringTable[255]))) {
				throw new INIXSAFEException(decodeText(stringTable[105], 1139, -21508), decodeText(stringTable[84]-1, 986, stringTable[228]));
			} else if(errorMessage.equals(decodeText(-stringTable[297], 516, stringTable[100]+1))) {
				throw new INIXSAFEException(decodeText(stringTable[40], stringTable[45], -13920), decodeText(stringTable[84]-1, 989, stringTable[228]));
			} else if(errorMessage.equals(decodeText(-stringTable[13], (-stringTable[13])|0x400, stringTable[100]+1))) {
				throw new INIXSAFEException(decodeText(stringTable[45], 441, -13920), decodeText(stringTable[84]-1, 980, stringTable[228]));
			} else if(errorMessage.equals(decodeText(stringTable[876], 1156, stringTable[0]))) {
				throw new INIXSAFEException(decodeText(-stringTable[25], 553, -14472), decodeText(stringTable[84]-1, 952, stringTable[228]));
			} else if(errorMessage.equals(decodeText(stringTable[91], 539, -stringTable[13]))) {
				throw new INIXSAFEException(decodeText(stringTable[40], 495, -stringTable[13]), decodeText(stringTable[84]-1, (stringTable[84]-1)|0x394, stringTable[228]));
			} else {
				throw new INIXSAFEException(e);
			}
		}
		
		IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213]) + getClassName() + decodeText(stringTable[31], 992, stringTable[68]));

		return result;
	}
	
	@Override
	protected boolean isAllCertLoad() {
		return allCertLoad2;
	}
	
	@Override
	protected boolean isCAcertLoad() {
		return caCertLoad2;
	}
	
	@Override
	protected boolean isUserCertLoad() {
		return userCertLoad;
	}
	
	/**
	 * 사용자 인증서와 CA 인증서 리스트 로드시 체크를 위한 변수를 초기화시킨다.
	 */
	@Override
	protected void reloadCertList(){
		// Resets the flags only; the list contents are left for the base class to replace.
		allCertLoad2 = false;
		userCertLoad = false;
		caCertLoad2 = false;
	}

	/**
	 * 인증서와 개인키를 저장해 준다.
	 */
	public boolean saveCertificate(byte[] certData, byte[] prikeyData) {
		IniSafeLog.debug(decodeText(stringTable[652], -stringTable[222], -stringTable[95])+getClassName()+decodeText(seed&0xbd, 563, stringTable[68]));
		boolean result = false;
		try {
			// The bytes are parsed into an X509Certificate and passed with the key to the overload
			// that takes a certificate; true is returned only if neither step throws.
			X509Certificate cert = x509CertificateInfo.loadCertificate(certData);
			saveCertificate(cert, prikeyData);
			result = true;
		} catch (Exception e) {
			IniSafeLog.error(e.toString(), e);
		}
		
		IniSafeLog.debug(decodeText(stringTable[652], 305, stringTable[213])+getClassName()+decodeText(seed&0xbd, 563, stringTable[68]));
		return result;
	}
	
	@Override
	protected void setAllCertLoad(boolean result) {
		allCertLoad2 = result;
	}
	
	@Override
	protected void setCAcertLoad(boolean result) {
		caCertLoad2 = result;
	}
	
	@Override
	protected void setUserCertLoad(boolean result) {
		userCertLoad = result;
	}
	
	// 문자열 테이블의 차분 값을 누적해 문자열을 복원한다.
	private static String decodeText(int lengthKey, int offset, int base)
	{
		// The result is 71 minus lengthKey characters long: lengthKey 68 gives 3 characters, read
		// from the 2 table entries at offset+4 and offset+5.
		char[] cs = new char[71-lengthKey];
		// The first character is 32 plus base, and every later one adds the next table entry plus
		// 14 to the one before it.
		int b = 32+base;
		int c = 0;
		int index = offset+4;
		while(true)
		{
			cs[c++]=(char)b;
			// Returns as soon as the array is full, so exactly length-1 table entries are read.
			if(c==cs.length) return new String(cs);
			b += stringTable[index++]+14;
		}
		
	} 
}
