package com.lordara.license.crypto;

/**
 * 라이센스 암호 모듈의 키
 */
public interface Key {

    /** 알고리즘 이름 */
    String getAlgorithm();
}
