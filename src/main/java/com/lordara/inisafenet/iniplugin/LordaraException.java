/*
 * A checked exception, carrying only a message, at the root of the plugin protocol errors.
 */
package com.lordara.inisafenet.iniplugin;

/**
 * INIplugin 프로토콜 처리 중 발생하는 예외의 상위 클래스
 */
public class LordaraException extends Exception {

    public LordaraException(String errMeg) {
        super(errMeg);
    }
}
