/*
 * Anchor class whose package locates the license module's resources; it has no instances.
 */
package com.lordara.license.srt;

/**
 * 라이센스 모듈의 리소스(서명 인증서, 제품 목록 등)를 찾는 기준 클래스.
 * 리소스는 이 클래스와 같은 패키지 경로에 둔다.
 */
public final class Resource {

    private Resource() {
    }
}
