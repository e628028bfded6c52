/*
 * Loads one properties file in its constructor and, when that file's PureProperties value is
 * anything but "1", runs a shell command to capture the process environment and rewrites every
 * value by replacing each {$name} with an environment variable or another property. The
 * constructor runs in this order: it records the file's directory under PROPERTIES_FILE_PATH,
 * loads the file, reads PureProperties, fills systemEnv through loadSystemEnv and then calls
 * supportDynamicProperties. The public load is blocked, so the contents come only from the
 * constructor.
 */
package com.lordara.inibase.misc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * 이 클래스는 properties 파일에 쓰일 각종 변수들을 치환하는 역할을 한다.
 * 
 *          값 안의 {$이름} 형태의 변수는 시스템 환경변수 또는 같은 properties의 값으로 치환된다.
 *          PureProperties의 값을 1이 아닌 값(예: 0)으로 셋팅할 경우 이 문자열 처리 기능을 사용하도록 설정할 수 있다.
 *          디폴트 PureProperties의 값은 1, 즉 치환 없이 일반적인 properties를 처리하도록 설정한다.
 * 
 */

public class SystemEnvProperties extends Properties {

	// ///////////////////////////////////////////////
	// 고정값 정의
	// ///////////////////////////////////////////////
	protected static final String PROPERTIES_FILE_PATH = "PROPERTIES_FILE_PATH";

	// ///////////////////////////////////////////////
	// 맴버변수 정의
	// ///////////////////////////////////////////////
	private File propertiesFile = null;
	/**
	 * Maps environment variable names to values. It is created only when PureProperties is not
	 * "1", so getSystemProperty depends on that mode.
	 */
	private HashMap systemEnv = null;

	private static final long serialVersionUID = 6843971401591801313L;

	// ///////////////////////////////////////////////
	// 생성자
	// ///////////////////////////////////////////////
	public SystemEnvProperties(File propertiesFile)
			throws FileNotFoundException, IOException {

		super();
		this.propertiesFile = propertiesFile;

		// Drops the file name and one separator from the absolute path, so
		// "/opt/app/conf/a.properties" becomes "/opt/app/conf". The value is set before loading,
		// so a key of the same name in the file replaces it.
		String propFilePath = this.propertiesFile.getAbsolutePath();
		super.setProperty(
				PROPERTIES_FILE_PATH,
				propFilePath.substring(0, propFilePath.length()
						- propertiesFile.getName().length() - 1)
						+ "");

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(propertiesFile);
			// This calls super.load because this class's own load throws. Any load failure,
			// including a missing file, is only printed, which leaves just PROPERTIES_FILE_PATH.
			super.load(fis);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e2) {
				}
			}
		}

		// Any value other than exactly "1" turns on the environment capture and the substitution.
		String bPure = this.getProperty("PureProperties", "1");

		if (!bPure.equals("1")) {
			try {
				systemEnv = new HashMap();
				loadSystemEnv();
			}
			catch (FileNotFoundException ex) {
				if (!bPure.equals("1")) {
					throw ex;
				}
			}
			catch (IOException ex) {
				if (!bPure.equals("1")) {
					throw ex;
				}
			}

			// This must run after systemEnv is filled, because each placeholder is looked up there
			// first.
			supportDynamicProperties();
		}
	}

	// ///////////////////////////////////////////////
	// 공개 메소드 정의
	// ///////////////////////////////////////////////
	public String getSystemProperty(String key) {
		return (String) systemEnv.get(key);
	}

	@Override
	public void load(InputStream paramInputStream) throws IOException {
		throw new IOException(
				"SystemProperties.load 함수는 제한되어 있습니다. 생성자에서 load 하도록 구현 하십시오");
	}

	public void loadSystemEnv() throws IOException {
		String os = System.getProperty("os.name");
		os = os.toLowerCase();
		// A lowercased os.name such as "windows 10" takes the cmd.exe path, and every other system
		// runs env.
		if (os.startsWith("windows")) {
			loadWin32SystemEnv();
		}
		else {
			loadUnixSystemEnv();
		}

	}

	// ///////////////////////////////////////////////
	// 내부 메소드 정의
	// ///////////////////////////////////////////////
	protected void loadUnixSystemEnv() throws IOException {

		Process process = null;
		InputStream in = null;
		// Failing to start the command throws directly. A failure while parsing is rethrown as an
		// IOException with no message or cause.
		process = Runtime.getRuntime().exec("env");
		in = process.getInputStream();
		try {
			parseSystemEnv(in);
			in.close();
			process.destroy();
		}
		catch (Exception e) {
			throw new IOException();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
				}
			}
		}

	}

	protected void loadWin32SystemEnv() throws IOException {

		Process process = null;
		InputStream in = null;
		BufferedWriter bufWrite = null;

		process = Runtime.getRuntime().exec("cmd.exe");
		in = process.getInputStream();
		bufWrite = new BufferedWriter(new OutputStreamWriter(process
				.getOutputStream()));
		try {

			// Closing the writer ends the shell's input, so cmd.exe exits after running set and
			// its output reaches end of stream, which lets parseSystemEnv return. Banner and
			// prompt lines without "=" are skipped.
			bufWrite.write("set");
			bufWrite.newLine();
			bufWrite.flush();
			bufWrite.close();

			parseSystemEnv(in);
			in.close();
			process.destroy();
		}
		catch (Exception e) {
			throw new IOException();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e2) {
				}
			}
			try {
				bufWrite.close();
			}
			catch (Exception e2) {
			}
		}

	}

	/**
	 * Splits each line at its first "=", keeping the name as it is and trimming the value:
	 * "PATH=/bin:/usr/bin" maps PATH to "/bin:/usr/bin". Lines without "=" are ignored, and a
	 * later duplicate name overwrites an earlier one.
	 */
	public void parseSystemEnv(InputStream in) throws IOException {

		BufferedReader bufRead = null;
		String tempStr = null;
		int findIndex = 0;

		bufRead = new BufferedReader(new InputStreamReader(in));
		while ((tempStr = bufRead.readLine()) != null) {
			findIndex = tempStr.indexOf("=");
			if (findIndex == -1) {
				continue;
			}
			try {
				systemEnv.put(tempStr.substring(0, findIndex), tempStr
						.substring(findIndex + 1, tempStr.length()).trim());
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Makes a single pass over the keys. Inserted text is not scanned again, and whether a
	 * referenced property is seen before or after its own substitution depends on the Hashtable's
	 * key order.
	 */
	protected void supportDynamicProperties() {

		Enumeration propKeys = keys();
		String key = null;
		String propVal = "";

		String subStr = null;
		String startTag = "{$";
		String endTag = "}";
		while (propKeys.hasMoreElements()) {

			key = (String) propKeys.nextElement();
			propVal = getProperty(key, "");

			if (propVal == null || propVal.length() <= 0) {
				propVal = "";
			}
			int startIndex = -1;
			int endIndex = -1;
			StringBuffer newValue = new StringBuffer();

			// endIndex starts at -1, so the first search and the first copy begin at index 0.
			// After that it holds the last "}" position, and endIndex + 1 skips past it. For
			// "a{$X}b" with X=1, "a" and "1" are appended, endIndex becomes 4, and the tail gives
			// "a1b".
			while ((startIndex = propVal.indexOf(startTag, endIndex)) != -1) {

				int closeIndex = propVal.indexOf(endTag, startIndex);
				// 닫는 태그가 없으면 나머지는 그대로 붙인다
				if (closeIndex == -1) {
					break;
				}

				newValue.append(propVal.substring(endIndex + 1, startIndex));

				subStr = propVal.substring(startIndex + startTag.length(),
						closeIndex);
				String value = (String) systemEnv.get(subStr);

				if (value == null) {
					value = getProperty(subStr);
				}

				// A name found in neither map is simply dropped, so "a{$NONE}b" becomes "ab".
				if (value != null) {
					newValue.append(value);
				}
				endIndex = closeIndex;
			}

			// Appends everything after the last closing brace, or the whole value when there are
			// no placeholders. An unclosed "{$" is kept as literal text.
			newValue.append(propVal.substring(endIndex + 1));

			setProperty(key, newValue.toString());
		}
	}
}
