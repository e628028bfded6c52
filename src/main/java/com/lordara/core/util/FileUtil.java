package com.lordara.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @see 파일에 대한 Utility Class
 */
public class FileUtil {

	/**
	 * 
	 * 해당 파일에 대한 백업 파일을 PATH와 날짜를 이용하여 생성 합니다.
	 * 
	 * @param SRC_FILE - 기존의 파일(full path)
	 * 
	 * @return true-성공/false-실패
	 */
	public static boolean backupFile(final String SRC_FILE) {
		// Builds the backup name from the source path plus the current date-time and copies into
		// it; the result is false whenever the copy fails.
		return copyFile(SRC_FILE, backupFileName(SRC_FILE));
	}

	/**
	 * 
	 * 해당 파일에 대한 백업 파일을 원하는 PATH에 생성 합니다.
	 * 
	 * @param SRC_FILE - 기존의 파일(full path)
	 * 
	 * @param BACKUP_FILE - 복사 할 파일(full path)
	 * 
	 * @return true-성공/false-실패
	 */
	public static boolean backupFile(final String SRC_FILE,
			final String BACKUP_FILE) {
		return copyFile(SRC_FILE, BACKUP_FILE);
	}

	/**
	 * 백업 파일명을 생성합니다. (파일명에 날짜를 붙입니다.)
	 * 
	 * @param FILE_NAME - 백업 파일명을 생성 할 파일명
	 * 
	 * @return 파일 경로&lt;파일명_DATE_TIME .확장자&gt;
	 */
	public static String backupFileName(final String FILE_NAME) {
		return backupFileName(FILE_NAME, null);
	}

	/**
	 * 백업 파일명을 생성합니다. (파일명에 날짜를 붙입니다.)
	 * 
	 * @param FILE_NAME - 백업 파일명을 생성 할 파일명
	 * 
	 * @param CIPHERFILE_TAIL - 백업파일에 추가 할 내용
	 * 
	 * @return 파일 경로&lt;파일명_DATE_TIME .확장자&gt;
	 */
	public static String backupFileName(final String FILE_NAME,
			final String CIPHERFILE_TAIL) {
		File backupFile = new File(FILE_NAME);
		String bFileName = backupFile.getName();
		int bDot = dotOrEnd(bFileName);
		String bFileHead = bFileName.substring(0, bDot);
		// The extension keeps its leading dot, so "a.conf" splits into "a" and ".conf" and the
		// stamp lands before the extension.
		String bFileTale = bFileName.substring(bDot,
				bFileName.length());

		// A bare file name has a null parent, which concatenates as the text "null"; the separator
		// is always "/" whatever the platform.
		return backupFile.getParent()
				+ "/"
				+ bFileHead
				+ "_"
				+ ((CIPHERFILE_TAIL == null) ? DateTimeUtil.getDateTime() :

				DateTimeUtil.getDateTime() + "_" + CIPHERFILE_TAIL)
				+ bFileTale;
	}

	/**
	 * Index of the last dot in name, or name's length when it has none, so a name without a dot
	 * keeps the whole name as head and gets an empty extension.
	 */
	private static int dotOrEnd(String name) {
		int dot = name.lastIndexOf(".");
		return (dot < 0) ? name.length() : dot;
	}

	/**
	 * 폴더 명과 파일 명을 이용하여 완전한 파일 명으로 만들어줍니다.<br>
	 * 
	 * @param DEST_DIR - 폴더 명
	 * 
	 * @param FILE_NAME - 파일명
	 * 
	 * @return 완전한 파일 명 (FULL PATH)
	 */
	public static String completeFileName(final String DEST_DIR,
			final String FILE_NAME) {
		StringBuilder sb = new StringBuilder();
		sb.append(DEST_DIR);
		// Adds a "/" only when DEST_DIR does not already end with one; "/data/" and "/data" both
		// give "/data/x".
		sb.append(((DEST_DIR.length() == (DEST_DIR.lastIndexOf("/")) + 1) ? ""
				: "/"));
		// Only one leading "/" is stripped from FILE_NAME, so "//x" still yields a doubled
		// separator.
		sb.append(((FILE_NAME.indexOf("/") == 0) ? FILE_NAME.substring(1)
				: FILE_NAME));

		return sb.toString();
	}

	/**
	 * 
	 * 해당 파일에 대한 백업 파일을 원하는 PATH에 생성 합니다.
	 * 
	 * @param SRC_FILE - 기존의 파일(full path)
	 * @param TARGET_FILE - 복사 할 파일(full path)
	 * @return true-성공/false-실패
	 */
	public static boolean copyFile(final String SRC_FILE,
			final String TARGET_FILE) {
		boolean rv = false;

		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			// Any existing target is truncated on open; a failure midway can leave a partial
			// target while the result is false.
			fis = new FileInputStream(SRC_FILE);
			fos = new FileOutputStream(TARGET_FILE);

			byte[] buf = new byte[4096];
			int nReadcnt = 0;

			while ((nReadcnt = fis.read(buf)) != -1) {
				fos.write(buf, 0, nReadcnt);
			}

			fos.flush();
			// sync forces the written bytes to the device before success is reported, so a
			// completed backup survives a crash.
			fos.getFD().sync();

			rv = true;
		} catch (Exception e) {
			// 해당되는 파일에 대한 정보를 불러오지 못했습니다.
			System.out.println("Source : " + SRC_FILE);
			System.out.println("Target : " + TARGET_FILE);
			e.printStackTrace();

		} finally {
			// Output is closed before input, and close errors are swallowed so they cannot change
			// the returned result.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}

		return rv;
	}

	/**
	 * file copy with NIO(대용량 파일에 대한 Copy Issue)<br>
	 * 
	 * @param SRC_FILE - 원본 파일
	 * 
	 * @param TARGET_FILE - 복사 파일
	 * 
	 * @return boolean
	 */
	public static boolean copyFileNIO(final String SRC_FILE,
			final String TARGET_FILE) {
		boolean rv = true;

		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel source = null;
		FileChannel target = null;

		try {
			// 복사 파일에 대해서 빈 파일을 만들어준다.
			File tf = new File(TARGET_FILE);
			// FileOutputStream creates the file anyway; this pre-creation only makes a missing
			// parent directory fail earlier, as an IOException.
			if (!tf.exists()) {
				tf.createNewFile();
			}

			fis = new FileInputStream(SRC_FILE);
			fos = new FileOutputStream(TARGET_FILE);

			source = fis.getChannel();
			target = fos.getChannel();

			// 체널을 이용하여 복사.
			long pos = 0;
			long size = source.size();
			while (pos < size) {
				long n = source.transferTo(pos, size - pos, target);
				if (n <= 0) {
					throw new IOException("Incomplete copy : " + SRC_FILE);
				}
				pos += n;
			}
			// force(true) flushes both the contents and the metadata through the channel before
			// the descriptor sync.
			target.force(true);
			fos.flush();
			fos.getFD().sync();

			rv = true;
		} catch (Exception e) {
			// 해당되는 파일에 대한 정보를 불러오지 못했습니다.
			System.out.println("Source : " + SRC_FILE);
			System.out.println("Target : " + TARGET_FILE);
			e.printStackTrace();

			rv = false;
		} finally {
			// Closing a stream also closes its channel, so each stream may be closed twice; a
			// second close is a no-op.
			if (target != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}

			if (source != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}

		return rv;
	}

	/**
	 * 디렉토리와 하위 디렉토리명을 입력받아서 해당 디렉토리를 생성합니다. <br>
	 * 
	 * @param DEST_DIR - 저장할 디렉토리
	 * 
	 * @param FILE_NAME - 하위 디렉토리명
	 * 
	 * @return 생성된 디렉토리명
	 */
	public static String createDirectory(final String DEST_DIR,
			final String FILE_NAME) {
		StringBuilder sb = new StringBuilder();
		sb.append(DEST_DIR);
		sb.append(((DEST_DIR.length() == (DEST_DIR.lastIndexOf("/"))+1) ? "" :  "/"));
		sb.append(FILE_NAME);

		String fullDirectory = sb.toString();
		File tmpF = new File(fullDirectory);
		if (!tmpF.exists()) {
			boolean result = tmpF.mkdirs();
			System.out.println("# Create Directory : " + fullDirectory + "[result : " + result + "]");
		}
		
		return fullDirectory;
	}
	
	/**
	 * 디렉토리 경로를 입력받아서 해당 디렉토리를 생성합니다. <br>
	 * 
	 * @param DIR - 생성할 디렉토리
	 */
	public static void createDirectory(final String DIR) {
		
		File tmpF = new File(DIR);
		if (!tmpF.exists()) {
			boolean result = tmpF.mkdirs();
			System.out.println("# Create Directory : " + DIR+ "[result : " + result + "]");
		}
		
	}

	/**
	 * 파일명 중복 처리.
	 * 
	 * @param DIR - 원본 파일의 DIR
	 * 
	 * @param FILE_NAME - 원본 파일명
	 * 
	 * @return 생성된 파일명
	 */
	public static String existCheckNewFile(final String DIR,
			final String FILE_NAME) {
		String rv = FILE_NAME;

		String descFile = DIR + "/" + FILE_NAME;
		if (new File(descFile).exists()) {
			int dot = dotOrEnd(FILE_NAME);
			String fileHead = FILE_NAME.substring(0, dot);
			String fileTale = FILE_NAME.substring(dot,
					FILE_NAME.length());

			StringBuilder fName = new StringBuilder();
			// A name already ending in "(n)" is bumped to "(n+1)"; otherwise "(1)" is appended,
			// e.g. "a.txt" becomes "a(1).txt", then "a(2).txt".
			String remainN = (fileHead.indexOf(")") == fileHead.length() - 1)
					? fileHead.substring(fileHead.lastIndexOf("(") + 1, fileHead.lastIndexOf(")")) : "";

			Pattern isNumberRegExp = Pattern.compile("[\\d]+");
			// A trailing ")" without a numeric "(n)" gets "(1)" appended like any other name.
			if (isNumberRegExp.matcher(remainN).matches()) {
				fName.append(fileHead.substring(0, fileHead.lastIndexOf("(")));
				fName.append("(");
				// A run of digits too long for an int makes parseInt throw NumberFormatException.
				fName.append((Integer.parseInt(remainN) + 1));
				fName.append(")");
			} else {
				fName.append(fileHead);
				fName.append("(1)");
			}

			fName.append(fileTale);

			// Recurses until an unused name is found, so it produces one level of stack per
			// existing candidate.
			rv = existCheckNewFile(DIR, fName.toString());
		}
		return rv;
	}

	/**
	 * 경로로 디렉토리 여부를 체크합니다.
	 * 
	 * @param DIR - 디렉토리 경로
	 * 
	 * @return true : 디렉토리 filder 등은 false임.
	 */
	public static boolean existDirectory(final String DIR) {
		boolean rv = false;
		File f = new File(DIR);
		// A missing path and a path naming a regular file both return false.
		if (f.exists()) {
			rv = f.isDirectory();
		}
		return rv;
	}

	/**
	 * 해당 경로에 대한 디렉토리에 대한 list
	 * 
	 * @param DIR
	 *            - 디렉토리 위치
	 * 
	 * @return List - 디렉토리명
	 */
	public static List getDirectoryList(final String DIR) {
		List subDirectoryFileList = new ArrayList();
		File basefile = new File(DIR);
		// list() returns null when DIR is not a readable directory; an empty list is returned then.
		String[] filelist = basefile.list();
		if (filelist == null) {
			return subDirectoryFileList;
		}
		for (int i = 0, len = filelist.length; i < len; i++) {
			String subFile = completeFileName(DIR, filelist[i]);
			File sub = new File(subFile);
			if (sub.isDirectory()) {
				// Stores the bare entry name, not the full path built by completeFileName.
				subDirectoryFileList.add(filelist[i]);
			}
		}
		return subDirectoryFileList;
	}

	/**
	 * 해당 파일을 원하는 PATH로 이동 합니다.
	 * 
	 * @param SRC_FILE - 기존의 파일(full path)
	 * 
	 * @param DESC_FILE - 이동 할 파일(full path)
	 * 
	 * @return true-성공/false-실패
	 */
	public static boolean moveFile(final String SRC_FILE,
			final String DESC_FILE) {
		boolean rv = false;
		try {
			File originalF = new File(SRC_FILE);
			File descF = new File(DESC_FILE);

			if (originalF.exists()) {
				// renameTo reports failure as false, for example across file systems, rather than
				// throwing.
				rv = originalF.renameTo(descF);
			}
		} catch (Exception e) {
			// 해당되는 파일에 대한 정보를 불러오지 못했습니다.
			e.printStackTrace();
		}

		return rv;
	}

	/**
	 * 파일 삭제
	 * 
	 * @param FILE 파일명(full path)
	 */
	public static void removeFile(final String FILE) {
		File tmp = new File(FILE);
		if (tmp.exists()) {
			// The outcome of the delete is only printed; callers cannot tell whether it failed.
			boolean result = tmp.delete();
			System.out.println("# Remove file : " + FILE + "[result : " + result + "]");
		}
	}
}
