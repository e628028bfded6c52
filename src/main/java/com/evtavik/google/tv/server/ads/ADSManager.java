/*
 * Looks up ad media files on local storage and returns their absolute paths: one cached item by
 * ID, the files in the default home ad directory, or the cached files marked as server defaults by
 * their names. Each lookup returns null when its directory or file does not exist. Each list is
 * empty when nothing in the directory matches.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndManager;

import java.io.File;
import java.util.LinkedList;

public final class ADSManager extends HeadEndManager<ADSException> {
	private ADSManager() {
	}

	public static ADSManager newInstance(long timeOut)
			throws InterruptedException {
		ADSManager com_auth = new ADSManager();
		com_auth.start();
		com_auth.waitStable(timeOut);
		return com_auth;
	}

	public String getHomeAdFileLocation(String itemID) {
		File file = new File(ADSConfig.CACHE_DIRECTORY + "/" + itemID);
		if (file.exists() == false) {
			return null;
		}

		return file.getAbsolutePath();
	}

	public LinkedList<String> getDefaultHomeAdFileList() {
		File file = new File(ADSConfig.DEFAULT_HOME_AD_DIRECTORY);
		if (file.exists() == false) {
			return null;
		}

		LinkedList<String> list = new LinkedList<String>();
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && !f.getName().equals("ID_spot.ts")) {
					list.add(f.getAbsolutePath());
				}
			}
		}

		return list;
	}

	public LinkedList<String> getServerDefaultAdFileList() {
		File file = new File(ADSConfig.CACHE_DIRECTORY);
		if (file.exists() == false) {
			return null;
		}

		LinkedList<String> list = new LinkedList<String>();
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Only regular files whose names start with "d" and contain no ".tmp" are listed.
				// For example, d01.ts is kept, but d01.ts.tmp and a01.ts are skipped.
				if (f.isFile() && f.getName().startsWith("d")
						&& !f.getName().contains(".tmp")) {
					list.add(f.getAbsolutePath());
				}
			}
		}

		return list;
	}
}
