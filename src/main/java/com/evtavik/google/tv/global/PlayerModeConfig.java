/*
 * Keeps player mode flags as marker files under /data/btv_home, where a flag is on exactly when
 * its file exists. The checks return false when the file is absent and also when the existence
 * check throws. Each setter or remover swallows every exception.
 */
package com.evtavik.google.tv.global;

import java.io.File;

public class PlayerModeConfig {

	private static String FILE_CTS_MODE = "/data/btv_home/cts_mode";
	private static String FILE_ICAS_MODE = "/data/btv_home/icas_mode";
	private static String FILE_AMPSERVICE_EXCEPTION_MODE = "/data/btv_home/amp_die";

	static public boolean isCTSMode() {
		try {
			return new File(FILE_CTS_MODE).exists();
		} catch (Exception e) {
			return false;
		}
	}

	static public boolean isICasMode() {
		try {
			return new File(FILE_ICAS_MODE).exists();
		} catch (Exception e) {
			return false;
		}
	}
    
    /**
     * Calling this is idempotent: the file is created only when absent and deleted only when
     * present. A failed create or delete is not reported, so re-read isICasMode to confirm the
     * result.
     */
    static public void setICasMode(boolean enable) {
		try {
			File file = new File(FILE_ICAS_MODE);
			boolean IG1_ICASMode = file.exists();
			if (enable) {
				if (!IG1_ICASMode) {
					file.createNewFile();
				}
			} else {
				if (IG1_ICASMode) {
					file.delete();
				}
			}
		} catch (Exception e) {

		}
	}

	static public boolean isAmpserviceExceptionMode() {
		try {
			return new File(FILE_AMPSERVICE_EXCEPTION_MODE).exists();
		} catch (Exception e) {
			return false;
		}
	}

	static public void deleteAmpserviceExceptionMode() {
		try {
			new File(FILE_AMPSERVICE_EXCEPTION_MODE).delete();
		} catch (Exception e) {

		}
	}
}
