/*
 * Holds process-wide static settings for the core library: mode flags, an optional logger, and a
 * clock offset taken from a time server, plus getters for version and provider names. Logging goes
 * through the CoreLogger method, which stays silent until setCoreLogger supplies a Logger and
 * raises isCoreLog. INISAFECoreNTPInit must run before getNTPValue, getNTPnSysTimeDiff and
 * NTPEnable return anything but their defaults of 0, 0 and false. All state lives in static fields
 * with no synchronization, so every caller in the JVM shares it.
 */
package com.lordara.core;

import com.lordara.core.util.TimeServerClient;
import com.lordara.cryptox.SelfTest;
import com.lordara.inibase.logger.Logger;
import com.lordara.pki.INISAFEPKI;
import com.lordara.provider.crypto.LordaraProvider;

import java.net.SocketException;

public class INISAFECore {
	private static String version = "2.1.42";
	public static boolean cryptoMode = true;
	public static boolean changeMode = true;
	public static boolean isCoreLog = false;
	public static com.lordara.inibase.logger.Logger CoreLogger;
	/*
	 * LogLevel Define
	 */
	public static final int FATAL = 0;
	public static final int ERROR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	
	public static void CoreLogger(int LogLevel, String Msg){
		// Without braces this if guards the whole else-if chain. A level outside 0 to 4 writes
		// nothing, and while isCoreLog is false the CoreLogger field, which may still be null, is
		// never touched.
		if(isCoreLog)
			if(LogLevel == FATAL){
				CoreLogger.fatal("[CoreLog] " + Msg);
			}
			else if(LogLevel == ERROR){
				CoreLogger.error("[CoreLog] " + Msg);
			}
			else if(LogLevel == WARN){
				CoreLogger.warn("[CoreLog] " + Msg);
			}
			else if(LogLevel == INFO){
				CoreLogger.info("[CoreLog] " + Msg);
			}
			else if(LogLevel == DEBUG){
				CoreLogger.debug("[CoreLog] " + Msg);
			}
			
	}
	

	public static long diffTime;
	public static long getTimeServer;
	public static boolean NTPUseable = false;

	/**
	 * INISAFECoreNTPInit TimerServer Time Update
	 * 
	 * @param TimerServerIp
	 *            TimerServerIP ("127.0.0.1")
	 * @param TimerServerPort
	 *            TimerPort(123)
	 */
	public static void INISAFECoreNTPInit(String TimerServerIp, int TimerServerPort) {
			// The flag is raised before the server is queried, and lowered again if the time server
			// client cannot be created.
			NTPUseable = true;
			com.lordara.core.util.TimeServerClient tsc = null;
			try {
				tsc = new com.lordara.core.util.TimeServerClient(TimerServerIp, TimerServerPort);
			} catch (SocketException se) {
				se.printStackTrace();
				NTPUseable = false;
				return;
			}
			getTimeServer = tsc.getTimefromTimeServer();
			tsc.close();
			long getSysTime = System.currentTimeMillis();
			// The offset is server time minus local time: server 1500 and local 1000 give 500, so
			// adding diffTime to a later local reading estimates the server's clock.
			diffTime = getTimeServer - getSysTime;
	}

	/**
	 * NTPInfo_Return
	 * 
	 * @return NTPStatus(true= Core NTP)
	 */
	public static boolean NTPEnable() {
			return NTPUseable;
	}

	/* INISAFECore SelfTest 값 */
	public static String getCryptoStatus() {
		return com.lordara.cryptox.SelfTest.getStateString();
	}

	/** CryptoCore Info Function */
	public static String getCryptoVersion() {

		return com.lordara.provider.crypto.LordaraProvider.VERSION;
	}

	public static LordaraProvider getLordaraProvider() {
		// A new provider instance is built on each call; nothing is cached.
		LordaraProvider initechprovider = new LordaraProvider();

		return initechprovider;
	}

	public static long getNTPValue() {
			return getTimeServer;
	}

	public static long getNTPnSysTimeDiff() {
			return diffTime;
	}

	public static String getPKIVersion() {

		return INISAFEPKI.getVersion();
	}

	/** INISAFECore Info Function */
	public static String getProductName() {
		return "INISAFECore for Java";
	}

	public static String getProviderName() {
		return com.lordara.provider.crypto.LordaraProvider.NAME;
	}

	public static String getVersion() {

		return INISAFECore.version;

	}

	public static void setChangeMode(boolean click) {
		INISAFECore.changeMode = click;
	}


	public static void setCoreLogger(Logger Log) {

		// Logging stays on from here, since no method in this class sets isCoreLog back to false.
		isCoreLog = true;
		CoreLogger=Log;
	}
}
