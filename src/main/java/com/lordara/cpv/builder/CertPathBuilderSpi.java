/*
 * Subclasses turn builder parameters into a path validation context, rejecting unsuitable
 * parameters with InvalidAlgorithmParameterException.
 */
package com.lordara.cpv.builder;

import com.lordara.cpv.CertPathContext;

import java.security.InvalidAlgorithmParameterException;

/**
 * CertPathBuilder 의 SPI: 파라미터로부터 경로 검증 context 를 만든다.
 */
public abstract class CertPathBuilderSpi {

	protected abstract CertPathContext engineBuild(CertPathBuilderParameters cpbp)
			throws InvalidAlgorithmParameterException;
}
