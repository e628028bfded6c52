/*
 * A checked exception carrying only a message, for logging policy and output problems.
 */
package com.lordara.inisafenet.iniplugin.log;

/**
 * 로그 정책이나 로그 출력에 문제가 있을 때 발생하는 예외
 */
public class LoggerException extends Exception {

    public LoggerException(String message) {
        super(message);
    }
}
