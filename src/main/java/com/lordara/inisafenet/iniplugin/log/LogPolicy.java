package com.lordara.inisafenet.iniplugin.log;

/**
 * 로그 출력 여부와 형식을 정하는 정책
 */
public interface LogPolicy {

    /** who 의 level 로그를 출력해도 되는지 여부 */
    boolean isLegal(Object who, int level) throws LoggerException;

    /** 로그 시각의 SimpleDateFormat 형식 */
    String getLoggerDateFormat();
}
