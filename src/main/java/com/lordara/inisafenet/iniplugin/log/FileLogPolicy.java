/*
 * Extends the log policy with a log class, a file name and the term for splitting log files.
 */
package com.lordara.inisafenet.iniplugin.log;

/**
 * 파일로 로그를 남기는 정책: 로그 파일 이름과 파일을 나누는 주기(LOG_TERM)
 */
public interface FileLogPolicy extends LogPolicy {

    String getLogClass();

    String getLogFile();

    String getLogTerm();
}
