package com.lordara.cpv.manager;

/**
 * TrustManager 생성 파라미터를 나타내는 marker interface.
 */
public interface TrustManagerParameters {
}
