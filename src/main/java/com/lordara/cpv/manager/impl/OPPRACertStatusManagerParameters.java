/*
 * Parameters for OPPRA: only the properties path is set here, and the public arrays start null;
 * raCode is static, so one value is shared by every instance.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;

/**
 * {@link OPPRACertStatusManager}를 생성하기 위한 Parameter.
 * 서버 목록(발급자별 IP, port, 버전)은 OPPRACertStatusManager 가 propertiesPath 의 설정 파일에서 읽어 채운다.
 */
public class OPPRACertStatusManagerParameters implements CertStatusManagerParameters {

	public String propertiesPath = null;

	public static String raCode = null;

	public int[] versions;

	public String[] ipAddrs;

	public int[] ports;

	public String[] issuers;

	public String[] subjects;

	public String[] advanced;

	public OPPRACertStatusManagerParameters(String propertiesPath) {
		this.propertiesPath = propertiesPath;
	}
}
