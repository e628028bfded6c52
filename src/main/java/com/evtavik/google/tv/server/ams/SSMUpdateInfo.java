/*
 * Mutable holder for one update-check result: server result and reason strings, descriptors of an
 * application and its download location, and flags for update, GW error, first install and
 * invisibility. Strings start null and flags start false.
 */
package com.evtavik.google.tv.server.ams;

public class SSMUpdateInfo {
	
	public String result				= null;
	public String reason				= null;
	
	public boolean isUpdate					= false;
	public String title						= null;
	public String version					= null;
	public String BPCode					= null;
	public String applicationCode			= null;
	public String vassId					= null;
	public String binId						= null;
	public String serviceId					= null;
	public String itemId					= null;
	public String adultCode					= null;
	public String mainClass					= null;
	public String resultUpOption			= null;
	public String message1					= null;
	public String message2					= null;
	public String cdnUrl					= null;
	public String ftpFilePath					= null;
	public String fileDownloadPath			= null;
	public String etc						= null;
	public String packageName				= null;
	public String appId				= null;
	
	public boolean							isGWError					= false;
	
	public boolean							isFirstInstall				= false;
	
	public boolean							isInvisible				= false;
	
	@Override
	public String toString() {
		// Prints only a subset of the fields: isUpdate, title, vassId, fileDownloadPath,
		// packageName, appId and isFirstInstall. Null strings appear as 'null' inside the quotes.
		return "SSMUpdateInfo{" +
				"isUpdate=" + isUpdate +
				", title='" + title + '\'' +
				", vassId='" + vassId + '\'' +
				", fileDownloadPath='" + fileDownloadPath + '\'' +
				", packageName='" + packageName + '\'' +
				", appId='" + appId + '\'' +
				", isFirstInstall=" + isFirstInstall +
				'}';
	}
}
