package com.evtavik.google.tv.server.url;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.server.config.SSMConfig;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.SyncFailedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * The Class ServerUrl.
 */
public final class ServerUrl {

	/** The instance of Server URL. */
	private static ServerUrl mServerUrlInstance;

	/** The server url list read from conf. */
	private static ServerUrlList mServerUrlList;

	/** Data manager */
	private SSMDataManager mDataMgr = null;

	/**
	 * The Constructor.
	 */
	private ServerUrl() {
		mDataMgr = SSMDataManager.getInstance();
		initializeServerUrl("server-list.conf");
	}

	/**
	 * Gets the single instance of ServerUrl.
	 *
	 * @return single instance of ServerUrl
	 */
	public static ServerUrl getInstance() {
		// Creating the instance also loads the server list, so the first call can read the config
		// file.
		synchronized (ServerUrl.class) {
			if (mServerUrlInstance == null)
				mServerUrlInstance = new ServerUrl();
		}
		return mServerUrlInstance;
	}

	/**
	 * Gets the server url item for the given key.
	 *
	 * @return the server url item, or an empty item if none
	 */
	public ServerUrlListItem getServerUrl(String key) {
		// Returns an empty item instead of null for unknown keys; the typed getters below do not
		// do this and fail on a missing key.
		ServerUrlListItem item = mServerUrlList.urlList.get(key);
		return (item == null) ? new ServerUrlListItem() : item;
	}

	/**
	 * Gets the MNLOG Server IP address.
	 *
	 * @return the MNLOG Server IP address
	 */
	public String getMNLOGServerIpAddress() {
		// Falls back to a fixed host when the configured URL does not parse into host and port.
		String mMNLOGServerIPAddress = getIpAddress(mServerUrlList.urlList.get("mnlog").url);
		if (mMNLOGServerIPAddress == null) {
			mMNLOGServerIPAddress = "log.tv.example";
		}
		return mMNLOGServerIPAddress;
	}

	/**
	 * Gets the MNLOG Server port number.
	 *
	 * @return the MNLOG Server port number
	 */
	public int getMNLOGServerPortNumber() {
		// Only a negative result uses the default; a URL in neither form returns 0 and keeps it.
		int mMNLOGServerPortNumber = getPortNumber(mServerUrlList.urlList.get("mnlog").url);
		if (mMNLOGServerPortNumber < 0) {
			mMNLOGServerPortNumber = SSMConfig.CONFIG_MNLOG_SERVER_PORT;
		}
		return mMNLOGServerPortNumber;
	}

	/**
	 * Gets the TRS Server IP address.
	 *
	 * @return the TRS Server IP address
	 */
	public String getTRSServerIpAddress() {
		String mTRSServerIPAddress = null;
		
		// A "dsmtrs" entry set at runtime overrides the configured "trs" entry, as long as its URL
		// is not empty.
		ServerUrlListItem item = mServerUrlList.urlList.get("dsmtrs");

		if (item == null
				|| TextUtils.isEmpty(item.url)) {
			mTRSServerIPAddress = getIpAddress(mServerUrlList.urlList.get("trs").url);
		} else {
			mTRSServerIPAddress = getIpAddress(item.url);
		}
		
		SSMUtil.print("ServerUrl", "getTRSServerIPAddress is " + mTRSServerIPAddress);
		
		return mTRSServerIPAddress;
	}
	
	
	/**
	 * Gets the TRS Server port number
	 *
	 * @return the TRS Server port number
	 */
	public int getTRSServerPortNumber() {
		int mTRSServerPortNumber = 0;
		ServerUrlListItem item = mServerUrlList.urlList.get("dsmtrs");
		
		if (item == null
				|| TextUtils.isEmpty(item.url)) {
			mTRSServerPortNumber = getPortNumber(mServerUrlList.urlList.get("trs").url);
		} else {
			mTRSServerPortNumber = getPortNumber(item.url);
		}
		
		SSMUtil.print("ServerUrl", "getTRSServerPortNumber is " + mTRSServerPortNumber);
		
		return mTRSServerPortNumber;
	}	

	/**
	 * Set the TRS Server url
	 *
	 * @param serverUrl
	 *            the TRS Server url
	 */
	public void setTRSServergUrl(String serverUrl) {
		// Replaces the override in memory only; nothing is written back to the config file.
		ServerUrlListItem item = new ServerUrlListItem(serverUrl, false);
		mServerUrlList.urlList.put("dsmtrs", item);
	}	
	
	/**
	 * Gets the DC Server IP address.
	 *
	 * @return the DC Server IP address
	 */
	public String getDCServerIpAddress() {
		String mDCServerIPAddress = getIpAddress(mServerUrlList.urlList.get("msplog").url);
		if (mDCServerIPAddress == null) {
			mDCServerIPAddress = "203.0.113.78";
		}
		return mDCServerIPAddress;
	}

	/**
	 * Gets the DC Server port number.
	 *
	 * @return the DC Server port number
	 */
	public int getDCServerPortNumber() {
		int mDCServerPortNumber = getPortNumber(mServerUrlList.urlList.get("msplog").url);
		if (mDCServerPortNumber < 0) {
			mDCServerPortNumber = SSMConfig.CONFIG_DC_SERVER_PORT;
		}
		return mDCServerPortNumber;
	}

	/**
	 * Gets the password adult reset server url.
	 *
	 * @return the password adult reset server url
	 */
	public String getPasswordAdultResetServerUrl() {
		// The three reset URLs differ only in pw_param; all three fail if "ppm" is missing.
		return mServerUrlList.urlList.get("ppm").url + "/constant/UI5/pw_reset_v54x/reset_main.jsp?ui_name=btvuh2v500&pw_param=a";
	}

	/**
	 * Gets the password child limit reset server url.
	 *
	 * @return the password child limit reset server url
	 */
	public String getPasswordChildLimitResetServerUrl() {
		return mServerUrlList.urlList.get("ppm").url + "/constant/UI5/pw_reset_v54x/reset_main.jsp?ui_name=btvuh2v500&pw_param=k";
	}

	/**
	 * Gets the password purchase reset server url.
	 *
	 * @return the password purchase reset server url
	 */
	public String getPasswordPurchaseResetServerUrl() {
		return mServerUrlList.urlList.get("ppm").url + "/constant/UI5/pw_reset_v54x/reset_main.jsp?ui_name=btvuh2v500&pw_param=p";
	}

	/**
	 * Gets the NoticeLog Server IP address.
	 *
	 * @return the NoticeLog Server IP address
	 */
	public String getNoticeLogServerIpAddress() {
		String mNoticeLogServerIPAddress = getIpAddress(mServerUrlList.urlList.get("notice").url);
		if (mNoticeLogServerIPAddress == null) {
			mNoticeLogServerIPAddress = "239.192.60.11";
		}
		return mNoticeLogServerIPAddress;
	}

	/**
	 * Gets the NoticeLog Server port number.
	 *
	 * @return the NoticeLog Server port number
	 */
	public int getNoticeLogServerPortNumber() {
		int mNoticeLogServerPortNumber = getPortNumber(mServerUrlList.urlList.get("notice").url);
		if (mNoticeLogServerPortNumber < 0) {
			mNoticeLogServerPortNumber = SSMConfig.CONFIG_NOTICE_SERVER_PORT;
		}
		return mNoticeLogServerPortNumber;
	}

	/**
	 * Change server list configuration
	 *
	 * @param work
	 *            Working file name
	 *
	 * @return true, if successful
	 */
	public boolean changeServerList(String work) {
		File source = null;
		File target = null;
		BufferedReader fin = null;
		BufferedWriter fout = null;
		String read;
		boolean bRet = true;
		// Copies the file line by line, so the target always ends with a newline; the target is
		// truncated even when reading fails partway through.
		source = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + work);
		if (source.exists() == false) {
			return false;
		}
		target = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + "server-list.conf");
		try {
			fin = new BufferedReader(new FileReader(source));
			fout = new BufferedWriter(new FileWriter(target, false));
			while ((read = fin.readLine()) != null) {
				fout.write(read);
				fout.newLine();
			}
		} catch (Exception e) {
			bRet = false;
		} finally {
			// Any close failure also reports false, even when the copy itself finished.
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
					bRet = false;
				}
			}
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					bRet = false;
				}
			}
		}
		return bRet;
	}

	/**
	 * Gets the server list information.
	 *
	 * @param path
	 *            the file path
	 *
	 * @return the server list information
	 */
	public String getServerListInfo(String path) {

		File findFile = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + path); // 인자값을 자신의 컨픽 화일이 있는곳으로 설정

		// Returns null both for a missing file and for a read error.
		if (findFile.exists() == false) {
			return null;
		}

		try {
			BufferedReader r = new BufferedReader(new FileReader(findFile));
			StringBuffer fileContents = new StringBuffer();
			String s = null;
			while ((s = r.readLine()) != null) {
				fileContents.append(s);
				fileContents.append('\n');
			}
			return fileContents.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets the server list information.
	 *
	 * @param path
	 *            the file path
	 * @param ServerListStream
	 *            the file contents
	 *
	 * @return true, if successful
	 */
	public boolean setServerListInfo(String path, String ServerListStream) {
		File findFile = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + path); // 인자값을 자신의 컨픽 화일이 있는곳으로 설정

		FileOutputStream fos = null;

		// Only overwrites an existing file; it never creates one.
		if (findFile.exists() == false) {
			return false;
		}

		findFile.setReadable(true, false);
		// The file becomes world-readable and owner-writable, and is never executable.
		findFile.setWritable(true, true);
		findFile.setExecutable(false, false);

		try {
			fos = new FileOutputStream(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + path, false);

			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

			bw.write(ServerListStream);

			bw.flush();
			bw.close();

			return true;

		} catch (SyncFailedException s) {
			s.printStackTrace();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Initialize server url
	 *
	 * @param serverUrl
	 *            The Server list File name
	 */
	private void initializeServerUrl(String serverUrl) {
		// Loads the list only once; resetServerUrl clears it first to force a reread.
		synchronized (ServerUrl.class) {
			if (mServerUrlList == null)
				mServerUrlList = new ServerUrlUtil().getServerUrl(serverUrl);
		}
	}
	
	/**
	 * Reset server url
	 */
	public void resetServerUrl() {
		// Between this clear and the reload, other threads reading the list can see null.
		mServerUrlList = null;
		initializeServerUrl("server-list.conf");
	}

	/**
	 * Gets the IP address.
	 *
	 * @param url
	 *            the url ip String type
	 *
	 * @return the IP address
	 */
	public String getIpAddress(String url) {

		String result = null;

		if (Pattern.matches("^((https?):\\/\\/)([^:\\/\\s]+)(:([0-9]*))$", url) == true) { // http://멀티캐스트주소:포트

			try {

				URL verify = new URL(url);
				result = verify.getHost();

			} catch (MalformedURLException e) {
			      e.printStackTrace();
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (Pattern.matches("^([^:\\/\\s]+)(:([0-9]*))$", url) == true) { // 멀티캐스트주소:포트
			try {
				String ar[] = url.split("\\:");
				result = ar[0];

			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Gets the Port number.
	 *
	 * @param url
	 *            the url port String type
	 *
	 * @return the Port number
	 */
	private int getPortNumber(String url) {

		int result = -1;

		if (Pattern.matches("^((https?):\\/\\/)([^:\\/\\s]+)(:([0-9]*))$", url) == true) { // http://멀티캐스트주소:포트

			try {

				URL verify = new URL(url);
				result = verify.getPort();


			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Pattern.matches("^([^:\\/\\s]+)(:([0-9]*))$", url) == true) { // 멀티캐스트주소:포트
			try {
				String ar[] = url.split("\\:");
				// "h:" splits into a single element, so ar[1] throws and the result stays -1.
				result = AndroidUtil.getIntValue(ar[1],- 1);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Returns 0 rather than -1 here, so callers that only check for negative values keep
			// port 0.
			result = 0;
		}

		return result;
	}

}
