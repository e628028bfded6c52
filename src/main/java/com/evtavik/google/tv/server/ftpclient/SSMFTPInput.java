/*
 * Bundles the parameters of one FTP request as public mutable fields with no logic: request kind,
 * connection and login settings, remote and home paths, and local, saved, temp and root-folder
 * names. Fields a caller does not set stay null, 0 or false.
 */
package com.evtavik.google.tv.server.ftpclient;

import com.evtavik.google.tv.server.config.SSMEnumData;

public class SSMFTPInput
{
	public SSMEnumData.eREQUEST_TYPE eRequestType = null;

	/*
	 * ftp client 공통 변수
	 */
	public int nConnectionTimeout = 0;
	public String ipAddress = null;
	public int nPortNumber = 0;
	public boolean isActiveMode = false;
	public String loginId = null;
	public String password = null;
	public String remoteFilePath = null;
	public String remoteFileName = null;
	public String homeFilePath = null;

	/*
	 * ftp client 특화 변수
	 */
	public String localFileName = null;

	public String savedFilePath = null;
	public String tempFilePath = null;
	public String rootFolderName = null;

	public String imageVersion = null;

}
