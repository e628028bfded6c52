/*
 * Synchronous text-file helpers keyed by a path string. writeFile replaces a file's contents by
 * deleting it and then writing, and readFile loads a whole file in 256-char chunks. Errors never
 * propagate: they are printed or logged, and they surface only as a false or null result.
 */
package com.evtavik.navigator.networklib.saver;

import com.evtavik.navigator.networklib.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileManager {
	private static final String TAG = FileManager.class.getSimpleName();
	
	/**
	 * Chunk size for readFile. A 600-char file arrives as 256, 256 and then 88 chars before read
	 * returns -1.
	 */
	public static final int READ_BUFFER_SIZE = 256;
	
	public static void writeFile(String path, String json) {
		// A failed delete is only logged, and writing still goes ahead.
		deleteFile(path);

		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(path);
			fileWriter.write(json);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null) {
				try {
					// Closing flushes the written text, and close errors are printed rather than
					// thrown.
					fileWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false both when the file is absent and when deletion fails, and only the failure is
	 * logged.
	 */
	public static boolean deleteFile(String path) {
		boolean isSuccess = false;
		File file = new File(path);
		if (file.exists()) {
			isSuccess = file.delete();
			if (!isSuccess)
				LogUtil.debug(TAG, "file delete fail. " + path);
		}
		return isSuccess;
	}

	public static String readFile(String path) {
		String data = null;
		File file = new File(path);
		if (file.exists()) {
			StringBuffer strBuf = new StringBuffer();
			BufferedReader reader = null;
			try {
			reader = new BufferedReader(new FileReader(path));

			strBuf = new StringBuffer();
			char[] buf = new char[READ_BUFFER_SIZE];
			int readNum = 0;
			while ((readNum = reader.read(buf)) > 0) {
				strBuf.append(buf, 0, readNum);
			}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						// A failed close drops the collected text and returns null instead.
						return null;
					}
				}
			}
			// On a read error, whatever was read so far is returned
			data = strBuf.toString();
		} else {
			LogUtil.debug(TAG, "readFile() file not exist."+path);
		}
		// Still null when the file does not exist.
		return data;
	}
}
