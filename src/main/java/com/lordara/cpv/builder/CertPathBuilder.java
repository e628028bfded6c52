/*
 * Creates path builders and passes build requests on to them. getInstance chooses the
 * implementation from an algorithm name. build hands the parameters to that implementation's
 * engineBuild and returns the CertPathContext it produces.
 */
package com.lordara.cpv.builder;

import com.lordara.cpv.CertPathContext;
import com.lordara.cpv.builder.impl.DefaultCertPathBuilder;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;

public class CertPathBuilder {

	private CertPathBuilderSpi spi;

	public CertPathBuilder(CertPathBuilderSpi spi) {
		this.spi = spi;
	}

	/**
	 * Both null and the exact string "Default" give a DefaultCertPathBuilder. Any other name
	 * throws, including the same word in another case, such as "default".
	 */
	public static CertPathBuilder getInstance(String algorithmName)
			throws java.security.NoSuchAlgorithmException {
		if (null == algorithmName || algorithmName.equals("Default")) {
			return new CertPathBuilder(new DefaultCertPathBuilder());

		} else {
			throw new java.security.NoSuchAlgorithmException(
					"CertPathBuilder : Algorithm " + algorithmName
							+ " does not exist.");
		}
	}

	public CertPathContext build(CertPathBuilderParameters cpbp)
			throws java.security.InvalidAlgorithmParameterException {
		return spi.engineBuild(cpbp);
	}
}
