/*
 * Only propertiesPath belongs to an instance; version, host and port are static, so every instance
 * shares the values filled in from the settings file.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;

/**
 * {@link VFSVRCertStatusManager}를 생성하기 위한 Parameter.
 * 서버 주소와 버전은 VFSVRCertStatusManager 가 propertiesPath 의 설정 파일(VFSVR.IP 등)에서 읽어 채운다.
 */
public class VFSVRCertStatusManagerParameters implements CertStatusManagerParameters {

	public String propertiesPath = null;

	public static int version = -1;

	public static String host = null;

	public static int port;

	public VFSVRCertStatusManagerParameters(String propertiesPath) {
		this.propertiesPath = propertiesPath;
	}
}
