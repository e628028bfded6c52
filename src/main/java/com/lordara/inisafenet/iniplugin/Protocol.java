package com.lordara.inisafenet.iniplugin;

/**
 * 암호 프로토콜 구현체가 제공하는 정보
 */
public interface Protocol {

    /**
     * @return 구현 버전 문자열
     */
    String getImplementationVersion();
}
