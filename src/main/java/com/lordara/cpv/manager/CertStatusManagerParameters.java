package com.lordara.cpv.manager;

/**
 * 인증서 상태 검증 Manager 생성 파라미터를 나타내는 marker interface.
 */
public interface CertStatusManagerParameters {
}
