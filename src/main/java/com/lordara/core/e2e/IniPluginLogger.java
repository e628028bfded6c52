/*
 * Wraps one static SMLogger shared by all instances and derives six static level flags from a
 * numeric level string, so callers can test isDebug and the others before building costly
 * messages. The write methods only forward to SMLogger and never consult the flags. Constructing
 * an instance or calling init reconfigures the shared logger and flags for every user of the
 * class.
 */
package com.lordara.core.e2e;

public class IniPluginLogger {
	
	public static SMLogger log = new SMLogger("IniPluginExtE2E");
	private static boolean fatalEnabled = false;
	private static boolean errorEnabled = false;
	private static boolean warnEnabled = false;
	private static boolean noticeEnabled = false;
	private static boolean infoEnabled = false;
	private static boolean debugEnabled = false;

	/**
	 * Calls the static init, so creating an instance changes logging for all code using this
	 * class.
	 */
	public IniPluginLogger(String level, String configuration){
		init(level, configuration);
	}
	

	
	/**
	 * Debug 모드로 사용자 로그를 작성한다.
	 * log level 이 debug level 이상(debug)일 때에만 동작한다.
	 * 여러 파라미터를 조합하여 text를 생성한다.
	 * 
	 * @param id   log id
	 * @param id2  log id2
	 * @param group log group
	 * @param msg  log message(E2E 세션키, E2E정보가 포함된 Plugin 스크립트)
	 */
	public static void debug(String id, String id2, String group, String msg) {
		// Forwards without checking debugEnabled, so callers that must avoid the call test isDebug
		// first, as make and generateSessionKey do.
		log.debug(id, id2, group, msg);
	}
	
	/**
	 * Error 모드로 사용자 로그를 작성한다.
	 * log level 이 Error level 이상(Debug, Info, Notice, Warn, Error) 일 때에만 동작한다.
	 * 여러 파라미터를 조합하여 text를 생성한다.
	 * 
	 * @param id   log id
	 * @param id2  log id2
	 * @param group log group
	 * @param msg  log message(Error 로 기록되어야 하는 메시지)
	 */
	public static void error(String id, String id2, String group, String msg) {
		log.error(id, id2, group, msg);
	}
	
	/**
	 * Fatal 모드로 사용자 로그를 작성한다.
	 * log level 이 Fatal level 이상(전체)일 때에만 동작한다.
	 * 여러 파라미터를 조합하여 text를 생성한다.
	 * 
	 * @param id   log id
	 * @param id2  log id2
	 * @param group log group
	 * @param msg  log message(치명적 오류, 예외 사항)
	 */
	public static void fatal(String id, String id2, String group, String msg) {
		log.fatal(id, id2, group, msg);
	}
	
	/**
	 * Info 모드로 사용자 로그를 작성한다.
	 * log level 이 Info level 이상(Information, Warn, Error, Fatal) 일 때에만 동작한다.
	 *
	 * 여러 파라미터를 조합하여 text를 생성한다.
	 * 
	 * @param id   log id
	 * @param id2  log id2
	 * @param group log group
	 * @param msg  log message(E2E 세션키, E2E정보가 포함된 Plugin 스크립트)
	 */
	public static void info(String id, String id2, String group, String msg) {
		log.info(id, id2, group, msg);
	}
	
	/**
	 * SMLogger 설정을 변경한다.
	 * 
	 * @param level 플러그인 로그 레벨
     * @param configuration 로그 설정 정보
	 */
	public static void init(String level, String configuration) {
		log.configure(level, configuration);
		// Flags are cleared before parsing, so a level that fails to parse leaves every flag false
		// even though log.configure has already received it.
		fatalEnabled = false;
		errorEnabled = false;
		warnEnabled = false;
		noticeEnabled = false;
		infoEnabled = false;
		debugEnabled = false;
		
		try{
			// Higher numbers enable the flags cumulatively: "3" sets warn, error and fatal, "6" or
			// more sets all six, and "0" or a negative number sets none.
			int l = Integer.parseInt(level);
			if(l >= 6) {
				debugEnabled = true;
			}
			
			if(l >= 5) {
				infoEnabled = true;
			}	
			
			if(l >= 4) {
				noticeEnabled = true;
			}	
			
			if(l >= 3) {
				warnEnabled = true ;
			}	
			
			if(l >= 2) {
				errorEnabled = true ;
			}	
			
			// Level 1 enables only this flag.
			if(l > 0) {
				fatalEnabled = true ;
			}
			
		}catch(Exception e){
		}
	}
	
	/**
	 * 플러그인 로그 레벨 확인 결과 Debug level 이상이면 true 를 반환한다.
	 * 
	 * @return
	 */	
	public static boolean isDebug() {
			// Reflects only the last init call and does not ask SMLogger.
			return debugEnabled;
	}	
	
	/**
	 * 플러그인 로그 레벨 확인 결과 Error level 이상이면 true 를 반환한다.
	 * 
	 * @return
	 */	
	public static boolean isError() {
			return errorEnabled;
	}	
	
	/**
	 * 플러그인 로그 레벨 확인 결과 Fatal level 이상이면 true 를 반환한다.
	 * 
	 * @return
	 */	
	public static boolean isFatal() {
			return fatalEnabled;
	}	
	
	/**
	 * 플러그인 로그 레벨 확인 결과 Info level 이상이면 true 를 반환한다.
	 * 
	 * @return
	 */
	public static boolean isInfo() {
		return infoEnabled;
	}
	
	
	/**
	 * 플러그인 로그 레벨 확인 결과 Notice level 이상이면 true 를 반환한다.
	 * 
	 * @return
	 */
	public static boolean isNotice() {
		return noticeEnabled;
	}

	/**
	 * 플러그인 로그 레벨 확인 결과 Warn level 이상이면 true 를 반환한다.
	 * 
	 * @return
	 */
	public static boolean isWarn() {
		return warnEnabled;
	}
	
	/**
	 * Notice 모드로 사용자 로그를 작성한다.
	 * log level 이 Notice level 이상(Notice, Warn, Error, Fatal) 일 때에만 동작한다.
	 * 여러 파라미터를 조합하여 text를 생성한다.
	 * 
	 * @param id   log id
	 * @param id2  log id2
	 * @param group log group
	 * @param msg  log message(처리가 필요한 사항)
	 */
	public static void notice(String id, String id2, String group, String msg) {
		log.notice(id, id2, group, msg);
	}
	
	/**
	 * Warn 모드로 사용자 로그를 작성한다.
	 * log level 이 Debug level 이상(Debug, Info, Notice, Warn, Error, Fatal) 일 때에만 동작한다.
	 * 여러 파라미터를 조합하여 text를 생성한다.
	 * 
	 * @param id   log id
	 * @param id2  log id2
	 * @param group log group
	 * @param msg  log message(소멸된 기능, 관례상 오류가 발생해서는 안되지만 처리할 수 있음을 경고하기 위한 메시지)
	 */
	public static void warn(String id, String id2, String group, String msg) {
		// Forwards to SMLogger.warn without checking warnEnabled.
		log.warn(id, id2, group, msg);
	}	

}
