package com.lordara.core.util;

import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 파일에 대한 기본적인 입출력 기능들이 구현되어 있다<br>
 *
 * 파일 I/O를 위한 간단한 유틸리티 클래스와 객체<br>
 * 입력 및 출력할 디스크 파일의 이름과 PATH를 지정할 수 있다. <br>
 *
 */

public class FileHandler
{

	/** file의 path를 지정한다 */
	private String path;

	public FileHandler()
	{
	}

	public FileHandler(String path) {
		this.path = path;
	}

	/**
	 * 인자값으로 넘어온 경로에 해당하는 파일을 읽어 byte[] 형태로 리턴한다.
	 *
	 * @param path
	 *            읽어들일 파일의 Absolute Path
	 * @exception INICoreException
	 * @return 읽어들인 파일 내용이 담긴 byte[]
	 */
	public static byte[] readFile(String path) throws INICoreException {
		// The stream is opened only after the exists/canRead check; if that check throws, fis is
		// still null and the close in finally fails silently.
		FileInputStream fis = null;
		try {
			File f = new File(path);
			if (!f.exists() || !f.canRead()) {
				INISAFECore.CoreLogger(INISAFECore.ERROR,
						"["+path+"] 이 존재하지 않거나 읽을 수 없습니다."
						);
				// This is caught by the FileNotFoundException handler below, which logs again and
				// rethrows it as INICoreException.
				throw new FileNotFoundException("["+path+"] 이 존재하지 않거나 읽을 수 없습니다.");
			}
			fis = new FileInputStream(f);
			// The size comes from available(), and a single read() call fills the buffer; nothing
			// here loops until the buffer is full.
			int fileLength = fis.available();
			if (fileLength > Integer.MAX_VALUE || fileLength < Integer.MIN_VALUE)
			{
				INICoreException ie = new INICoreException();
				throw ie;
			}
			byte[] buffer = new byte[fileLength];
			fis.read(buffer);
			return buffer;
		}
		catch (FileNotFoundException fe)
		{
			INISAFECore.CoreLogger(INISAFECore.ERROR, "파일을 찾을 수 없습니다( 파일경로: " +path+")");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, fe);
			throw new INICoreException("FileNotFoundException : " + fe.toString());
		}
		catch (IOException e)
		{
			INISAFECore.CoreLogger(INISAFECore.ERROR, "파일을 여는 중에 에러가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("IOException : " +e.toString());
		}
		finally
		{
			try
			{
				fis.close();
			} catch(Exception e) {}
		}
	}

	/**
	 * 인자값으로 넘어온 경로에 해당하는 곳에 byte[]형태로 넘어온 데이터를 파일로 작성해 준다.
	 *
	 * @param path
	 *            작성할 파일의 Absolute Path
	 * @param val
	 *            파일로 작성할 데이터
	 * @exception INICoreException
	 */
	public static void writeFile(String path, byte[] val) throws INICoreException {
		// Creating the stream truncates an existing file.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			fos.write(val);
		} catch (IOException e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "파일을 여는 중에 에러가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("IOException : "+e.toString() );
		} finally {
			try {
				fos.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Errors are logged and rethrown as IOException; a failed copy may leave a partial
	 * dest file.
	 */
	public void doCopy(File src, File dest) throws IOException {
		byte readByte[] = new byte[1024]; // 버퍼사이즈설정(바이트 단위)
		FileInputStream fis = null; // copy from
		java.io.BufferedInputStream bis = null;

		FileOutputStream fos = null; // copy to
		java.io.BufferedOutputStream bos = null;

		try {
			fis = new FileInputStream(src);
			bis = new java.io.BufferedInputStream(fis);

			fos = new FileOutputStream(dest);
			bos = new java.io.BufferedOutputStream(fos);

			while (true) {
				int i = bis.read(readByte, 0, readByte.length);
				if (i == -1)
					break;
				bos.write(readByte, 0, i);
			}
			// The buffered stream must be flushed before closing the underlying stream; otherwise
			// the last bytes could be lost.
			bos.flush();
			fos.flush();
		}
		catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "파일에 copy 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger ,e);
			throw (e instanceof IOException) ? (IOException) e : new IOException(e.toString());
		}
		finally {
			// The buffered wrappers are closed before their underlying streams, and each close is
			// guarded so that one failure doesn't skip the rest.
			if (bis != null) {
				try { bis.close(); } catch (Exception inEx) {}
			}
			if (fis != null) {
				try { fis.close(); } catch (Exception inEx) {}
			}
			if (bos != null) {
				try { bos.close(); } catch (Exception inEx) {}
			}
			if (fos != null) {
				try { fos.close(); } catch (Exception inEx) {}
			}
		}
	}

	/**
	 * 현재 지정된 파일을 읽어 byte[] 형태로 리턴한다. (member변수: path)
	 *
	 * @exception IOException
	 *                파일을 읽어들이는 도중 오류가 발생한 경우
	 * @return 현재 지정된 파일의 내용이 담긴 byte[]
	 */
	public byte[] readAll() throws IOException {
		// Throws IOException if path was never set, since a null name cannot be opened.
		return readAll(path);
	}

	/**
	 * 주어진 이름의 파일 내용을 byte[] 형태로 읽어내어 리턴한다.
	 *
	 * @param fileName
	 *            내용을 읽을 파일의 이름
	 * @exception IOException
	 *                파일을 열 수 없는 경우
	 * @return 파일의 내용 (읽는 도중 오류가 발생하면 null)
	 */
	public byte[] readAll(String fileName) throws IOException
	{
		byte[] result = null;
		byte readByte[] = new byte[1024]; // 버퍼사이즈설정(바이트 단위)

		File file = new File(fileName);
		// Opening happens outside the try, so a missing file throws IOException; a read error
		// after that is only logged, and the method returns null.
		FileInputStream fis = new FileInputStream(file);
		java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			while (true) {
				int i = bis.read(readByte, 0, readByte.length);
				if (i == -1)
					break;
				baos.write(readByte, 0, i);
			}
			baos.flush();
			result = baos.toByteArray();
			if (result == null) throw new Exception();
		} catch (Exception ex) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,
					"파일을 읽는 중 오류가 발생했습니다." + " file=[" + fileName + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ex);
		} finally{
			try {
				bis.close();
			}
			catch (Exception e) {}

			try {
				fis.close();
			}
			catch (Exception e) {}

			try {
				baos.close();
			}
			catch (Exception e) {}
		}
		return result;
	}

	/**
	 * 인자값으로 넘어온 from,to경로에 해당하는 곳의 파일이름을 수정해 준다.
	 *
	 * @param f1
	 *            변경할 파일의 기존 File 객체
	 * @param f2
	 *            변경할 파일의 File 객체
	 */
	public void renameFile(File f1, File f2)
	{
		// The boolean result of renameTo is dropped, so the caller can't tell whether the rename
		// failed.
		f1.renameTo(f2);
	}

	/**
	 * 인자값으로 넘어온 from,to경로에 해당하는 곳의 파일이름을 수정해 준다.
	 *
	 * @param strFrom
	 *            변경할 파일의 기존 full path
	 * @param strTo
	 *            변경할 파일의 full path
	 */
	public void renameFile(String strFrom, String strTo)
	{
		File f1 = new File(strFrom);
		File f2 = new File(strTo);
		renameFile(f1, f2);
	}

	/**
	 * 주어진 <code>filename</code>과 연결되는 <code>FileOutputStream</code>
	 * 을 사용하여 <code>bytearray</code>의 내용을 출력한다.
	 *
	 * @param filename
	 *            내용을 쓸 대상 파일의 이름
	 * @param bytearray
	 *            파일에 쓸 내용을 담고 있는 <code>byte[]</code>
	 * @exception IOException
	 *                대상 파일을 열 수 없는 경우
	 */
	public void write(String filename, byte[] bytearray) throws IOException
	{
		File file = new File(filename);
		// Open failures throw IOException; write failures are logged and rethrown as IOException.
		FileOutputStream fos = new FileOutputStream(file);
		java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(fos);
		try
		{
			bos.write(bytearray);
			// fos is flushed before bos, which does nothing for the buffered data; bos.close() in
			// finally is what pushes it out.
			fos.flush();
			bos.flush();
		}
		catch (Exception ex)
		{
			INISAFECore.CoreLogger(INISAFECore.ERROR,
					"파일에 write 중 오류가 발생했습니다." + " file=[" + filename + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ex);
			throw (ex instanceof IOException) ? (IOException) ex : new IOException(ex.toString());
		}
		finally
		{
			try{bos.close();} catch (Exception ee3){}
			try{fos.close();} catch (Exception ee3){}
		}
	}
}
