package com.lordara.cpv.builder;

/**
 * CertPathBuilder 에 넘기는 파라미터를 나타내는 marker interface.
 */
public interface CertPathBuilderParameters {
}
