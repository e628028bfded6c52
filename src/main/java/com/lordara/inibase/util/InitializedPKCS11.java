package com.lordara.inibase.util;

import com.lordara.core.INISAFECore;
import com.lordara.pkcs.pkcs11.DefaultMutexMethod;
import com.lordara.pkcs.pkcs11.Device;
import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pkcs.pkcs11.Session;
import com.lordara.pkcs.pkcs11.Slot;
import com.lordara.pkcs.pkcs11.Token;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 프로그램에서 사용하는 각종 객체를 초기화하고 가지고있는 인스턴스
 */
public class InitializedPKCS11 {
	public static final String	DEFAULT_DEVICE_LIB	    = "/opt/nfast/toolkits/pkcs11/libcknfast.so";
	public static final String	DEFAULT_PIN_NUM			= "88888888";
	public static final int		DEFAULT_SLOT_NUM		= 1;

	/**
	 * Process-wide singleton: the first getInstance call fixes library, slot and PIN, and later
	 * calls with other arguments get the same instance.
	 */
	private static InitializedPKCS11	instance		= null;

	private Device		device;
	private Slot[]		slots;
	private Token		token;
	private Session		session;

	private String		pinNum;
	private int			slotNum;
	private String		libName;

	/**
	 * Order matters: the mutex method is set before the device loads, the device is initialized
	 * before slots are listed, and a session is opened before login.
	 */
	private InitializedPKCS11(String libName, int slotNum, String pinNum) throws PKCS11Exception {
		this.libName	= null;
		this.device		= null;
		this.slots		= null;
		this.token		= null;
		this.session	= null;
		this.slotNum	= 0;
		this.pinNum		= null;

		String nowTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] Initializing PKCS11 Objects ... start [" + nowTime + "]");

		this.libName	= libName;
		this.slotNum	= slotNum;
		this.pinNum		= pinNum;

		Device.setMutexMethod(new DefaultMutexMethod());

		this.device	= Device.getInstance(libName);

		boolean isInitialized = true;
		try {
			// A failure here is only logged and setup continues, so real failures surface at
			// getSlotList or later.
			device.initialize(isInitialized);
		} catch ( PKCS11Exception e ) {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] Initializing PKCS11 Exception ... : " + e.toString());
		}
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] module: "+device);
		

		boolean isTokenPresent = true;
		// Only slots with a token present are listed, so slotNum indexes this filtered array, and
		// an out-of-range value throws ArrayIndexOutOfBoundsException.
		this.slots = device.getSlotList(isTokenPresent);
		for ( int index = 0; index < slots.length; index++ ) {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] slots["+index+"]: "+slots[index]);
		}

		this.token	= slots[slotNum].getToken();
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] token: "+token);

		boolean isRWSession = true;
		boolean isOSession = true;
		// This read-write session is logged in once here and shared by every caller of getSession.
		this.session	= token.openSession(isRWSession, isOSession);
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] session: "+session);

		// 1L: CKU_USER
		session.login(1L, pinNum.getBytes());

		INISAFECore.CoreLogger(INISAFECore.DEBUG, "[InitializedPKCS11] Initializing PKCS11 Objects ... end");
	}

	/************************************************************************************
	 * public methods
	 ************************************************************************************/
	/**
	 * 인스턴스 얻어오기, 기본 인수로 사용.
	 * 
	 * @throws PKCS11Exception
	 */
	public static InitializedPKCS11 getInstance() throws PKCS11Exception {
		return getInstance(DEFAULT_DEVICE_LIB, DEFAULT_SLOT_NUM, DEFAULT_PIN_NUM);
	}

	/**
	 * 인스턴스 얻어오기
	 * 
	 * @param libName
	 * @param slotNum
	 * @param pinNum
	 * @throws PKCS11Exception
	 */
	public synchronized static InitializedPKCS11 getInstance(String libName, int slotNum, String pinNum) throws PKCS11Exception {
		// Synchronized so concurrent first calls build one instance; if the constructor throws,
		// instance stays null and the next call tries again.
		if ( instance == null ) {
			instance = new InitializedPKCS11(libName, slotNum, pinNum);
		}
		return instance;
	}

	/**
	 * 현재 토큰의 세션을 모두 닫음
	 * 
	 * @throws PKCS11Exception
	 */
	public void closeAllSession() throws PKCS11Exception {
		token.closeAllSessions();
	}

	/**
	 * 세션 닫기
	 * 
	 * @throws PKCS11Exception
	 */
	public void closeSession() throws PKCS11Exception {
		// Closes the shared session but keeps the singleton, so later getInstance calls return
		// this object with its session closed.
		session.close();
	}

	/**
	 * 현재 PKCS11 모듈에서 발생한 자원들을 정리한다.
	 */
	@Override
	public void finalize() throws Throwable {
		// Finalizes the whole device, affecting every user of this module in the process.
		device.finalize();
	}

	/**
	 * 소속되어있는 Device 객체를 반환한다.
	 * 
	 * @return  Device 
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * @return the libName
	 */
	public String getLibName() {
		return libName;
	}

	/**
	 * @return the pinNum
	 */
	public String getPinNum() {
		return pinNum;
	}

	/**
	 * 소속되어있는 Session 객체를 얻어온다.
	 * 
	 * @return  Session 
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * 사용 중인 슬롯 번호를 반환한다.
	 * 
	 * @return  int 
	 */
	public int getSlotNum() {
		return slotNum;
	}

	/**
	 * 현재 PKCS11 모듈에 있는 모든 슬롯 객체를 배열로 반환한다.
	 * 
	 * @return  Slot[] 
	 */
	public Slot[] getSlots() {
		return slots;
	}

	/**
	 * 소속되어있는 Token 객체를 얻어온다.
	 * 
	 * @return  Token 
	 */
	public Token getToken() {
		return token;
	}
}
