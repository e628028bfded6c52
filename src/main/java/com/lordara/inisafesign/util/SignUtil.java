/*
 * Reads whole files into memory and wraps DER signed data as PEM text for the signing code.
 */
package com.lordara.inisafesign.util;

import com.lordara.core.util.PEMOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * <p>서명 파일 처리에 쓰는 도구 함수</p>
 */
public class SignUtil
{
  /** 파일의 내용 전체를 읽는다. */
  public static byte[] getBytesFromFile(String path) throws IOException
  {
    File file = new File(path);
    FileInputStream in = new FileInputStream(file);
    try
    {
      // The file length only sizes the buffer; reading continues until end of stream, so the
      // result holds exactly what was read.
      ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) != -1)
        out.write(buf, 0, n);
      return out.toByteArray();
    }
    finally
    {
      // The stream is closed even when reading fails.
      in.close();
    }
  }

  /** PKCS#7 SignedData(DER)를 "-----BEGIN PKCS7-----" PEM 문자열로 바꾼다. */
  public static String covertP7SignedDataToPem(byte[] pkcs7SignedData) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PEMOutputStream pem = new PEMOutputStream(out, "PKCS7");
    pem.write(pkcs7SignedData);
    // Closed before the buffer is read, so everything the PEM stream writes is in out.
    pem.close();
    // Decoded with the platform default charset, which is enough for ASCII PEM text.
    return out.toString();
  }
}
