/*
 * Stateless static helpers for the ASN.1 code: Base64 encoding and decoding done by streaming
 * through Base64InputStream and Base64OutputStream over in-memory buffers, PEM wrapping, hex
 * parsing and colon-separated hex formatting, plus array copy, compare, zero and resize routines
 * and whole-stream reading. The hex formatters chain downward: toString(long) splits into two
 * ints, each int into four big-endian bytes, and each byte into two uppercase hex digits joined by
 * colons. Strings and bytes convert with the platform default charset.
 */
package com.lordara.license.crypto.asn1;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Vector;

public class ASN1Util
{
  /**
   * Splits the text into lines and quotes each one; every line but the last ends with a plus sign
   * and the last with a semicolon, so "AB" then "CD" becomes "AB" + on one line and "CD"; on the
   * next.
   */
  private static String toJavaStringLiteral(byte[] plainText)
  {
    try
    {
      BufferedReader in = new BufferedReader(
        new InputStreamReader(new ByteArrayInputStream(
        plainText)));
      
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintWriter out = new PrintWriter(baos);
      
      String line = null;
      String prevLine = null;
      while ((line = in.readLine()) != null)
      {
        if (prevLine != null) {
          out.println("\"" + prevLine + "\" +");
        }
        prevLine = line;
      }
      out.println("\"" + prevLine + "\";");
      out.flush();
      
      return new String(baos.toByteArray());
    }
    catch (IOException ie) {}
    return null;
  }
  
  /**
   * Decoding failures are printed and reported as null rather than thrown.
   */
  public static byte[] base64ToBytes(String s)
  {
    try
    {
      return decodeBase64(s.getBytes());
    }
    catch (Base64Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Copies in ascending index order with no bounds check up front, so an out-of-range index throws
   * partway through and leaves dest partly written.
   */
  public static void copy(byte[] src, int fromPos, byte[] dest, int toPos, int count)
  {
    for (int i = 0; i < count; i++) {
      dest[(toPos + i)] = src[(fromPos + i)];
    }
  }
  
  /**
   * dest must be at least as long as src; extra elements of dest are left unchanged.
   */
  public static void copy(byte[] src, byte[] dest)
  {
    for (int i = 0; i < src.length; i++) {
      dest[i] = src[i];
    }
  }
  
  public static void copy(int[] src, int fromPos, int[] dest, int toPos, int count)
  {
    for (int i = 0; i < count; i++) {
      dest[(toPos + i)] = src[(fromPos + i)];
    }
  }
  
  public static void copy(int[] src, int[] dest)
  {
    for (int i = 0; i < src.length; i++) {
      dest[i] = src[i];
    }
  }
  
  /**
   * Reads 1024 bytes at a time until read returns zero or less, and rethrows any stream error as
   * Base64Exception with the same message.
   */
  public static byte[] decodeBase64(byte[] base64)
    throws Base64Exception
  {
    Base64InputStream b64In = new Base64InputStream(new ByteArrayInputStream(
      base64));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    int bytesRead;
    try
    {
      while ((bytesRead = b64In.read(buf)) > 0) {
        out.write(buf, 0, bytesRead);
      }
    }
    catch (IOException io)
    {
      throw new Base64Exception(io.getMessage());
    }
    return out.toByteArray();
  }
  
  /**
   * Uses no line separators; the flush comes before toByteArray so the written output is in baos
   * when it is read.
   */
  public static byte[] encodeBase64(byte[] plainText)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Base64OutputStream b64Out = new Base64OutputStream(baos, false);
    try
    {
      b64Out.write(plainText);
      b64Out.flush();
    }
    catch (IOException ie)
    {
      throw new RuntimeException(ie.toString());
    }
    return baos.toByteArray();
  }
  
  /**
   * toPem calls this with lineSep true for its body.
   */
  public static byte[] encodeBase64(byte[] plainText, boolean lineSep)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Base64OutputStream b64Out = new Base64OutputStream(baos, lineSep);
    try
    {
      b64Out.write(plainText);
      b64Out.flush();
    }
    catch (IOException ie)
    {
      throw new RuntimeException(ie.toString());
    }
    return baos.toByteArray();
  }
  
  /**
   * Does no length check; both ranges must lie inside their arrays, and a count of zero returns
   * true.
   */
  public static boolean equals(byte[] one, int onePos, byte[] other, int otherPos, int count)
  {
    for (int i = 0; i < count; i++) {
      if (one[(onePos + i)] != other[(otherPos + i)]) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Lengths are compared first, so arrays of different length are unequal without scanning.
   */
  public static boolean equals(byte[] src, byte[] dest)
  {
    if (src.length != dest.length) {
      return false;
    }
    return equals(src, 0, dest, 0, src.length);
  }
  
  /**
   * Keeps reading until the array is full, because a single read may return fewer bytes than
   * asked. A stream that ends first raises EOFException. An empty array makes one read of length
   * zero.
   */
  public static void fillArray(byte[] input, InputStream in)
    throws IOException
  {
    int read = 0;
    int remain = input.length;
    do
    {
      int len;
      if ((len = in.read(input, read, remain)) < 0) {
        throw new EOFException();
      }
      read += len;
      remain -= len;
    } while (remain > 0);
  }
  
  public static void fillZeros(byte[] array)
  {
    fillZeros(array, 0, array.length);
  }
  
  public static void fillZeros(byte[] array, int offset, int length)
  {
    for (int i = offset; i < offset + length; i++) {
      array[i] = 0;
    }
  }
  
  public static void fillZeros(int[] array)
  {
    fillZeros(array, 0, array.length);
  }
  
  public static void fillZeros(int[] array, int offset, int length)
  {
    for (int i = offset; i < offset + length; i++) {
      array[i] = 0;
    }
  }
  
  /**
   * Reads in 10 KiB chunks until end of stream and returns everything read.
   */
  public static byte[] readStream(InputStream in)
    throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
    byte[] temp = new byte[10240];
    
    while (true)
    {
      int len = in.read(temp);
      if (len == -1) {
        break;
      }
      baos.write(temp, 0, len);
    }
    return baos.toByteArray();
  }
  
  /**
   * Truncates when shrinking and leaves new slots zero when growing; four bytes resized to six
   * keeps all four and adds two zeros.
   */
  public static byte[] resizeArray(byte[] oldArray, int newSize)
  {
    byte[] newArray = new byte[newSize];
    System.arraycopy(oldArray, 0, newArray, 0, Math.min(newSize, oldArray.length));
    
    return newArray;
  }
  
  /**
   * The new array keeps the runtime component type of the old one, so it can be cast back, and
   * added slots are null.
   */
  public static Object[] resizeArray(Object[] oldArray, int newSize)
  {
    Object[] newArray = 
      (Object[])Array.newInstance(
      oldArray.getClass().getComponentType(), newSize);
    System.arraycopy(oldArray, 0, newArray, 0, 
      Math.min(newSize, oldArray.length));
    
    return newArray;
  }
  
  public static Object[] toArray(Vector v)
  {
    Object[] na = new Object[v.size()];
    v.copyInto(na);
    return na;
  }
  
  /**
   * Every element of v must be assignable to t, or copyInto throws ArrayStoreException.
   */
  public static Object[] toArray(Vector v, Class t)
  {
    Object[] na = 
      (Object[])Array.newInstance(t, v.size());
    v.copyInto(na);
    return na;
  }
  
  public static String toBase64String(byte[] plainText)
  {
    return toBase64String(plainText, false);
  }
  
  public static String toBase64String(byte[] plainText, boolean encodeForJavaLiteral)
  {
    byte[] base64Data = encodeBase64(plainText);
    if (encodeForJavaLiteral) {
      return toJavaStringLiteral(base64Data);
    }
    return new String(base64Data);
  }
  
  /**
   * Digits map to 0 to 9 and letters of either case to 10 to 35, and the result is kept only if it
   * is below radix; 'f' with radix 16 gives 15, 'g' gives 16 and so -1.
   */
  public static int toByte(char c, int radix)
  {
    int r;
    if ((c >= '0') && (c <= '9')) {
      r = c - '0';
    } else {
      if ((c >= 'A') && (c <= 'Z')) {
        r = c - 'A' + 10;
      } else {
        if ((c >= 'a') && (c <= 'z')) {
          r = c - 'a' + 10;
        } else {
          r = -1;
        }
      }
    }
    return (r >= 0) && (r < radix) ? r : -1;
  }
  
  /**
   * Characters that are not hex digits are skipped, a byte is written for each pair of valid
   * digits, and a trailing unpaired digit is dropped; "0A:ff" gives 0x0A and 0xFF.
   */
  public static byte[] toByteArray(String hex)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int hByte = -1;
    int lByte = -1;
    
    int len = hex.length();
    for (int i = 0; i < len; i++)
    {
      if (hByte == -1)
      {
        hByte = toByte(hex.charAt(i), 16);
        lByte = -1;
      }
      else
      {
        lByte = toByte(hex.charAt(i), 16);
      }
      if ((hByte != -1) && (lByte != -1))
      {
        int b = (hByte << 4 | lByte) & 0xFF;
        baos.write(b);
        hByte = -1;
      }
    }
    return baos.toByteArray();
  }
  
  /**
   * A null label becomes the default title. With isBase64 true the bytes are assumed already
   * encoded and written as they are. The write calls declare IOException even on a byte array
   * stream, which is why the catch is there.
   */
  public static String toPem(byte[] bytes, String label, boolean isBase64)
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream(10240);
    try
    {
      String eol = System.getProperty("line.separator");
      label = label == null ? "PRIVACY-ENHANCED MESSAGE" : label;
      os.write(("-----BEGIN " + label + "-----" + eol).getBytes());
      if (!isBase64) {
        os.write(encodeBase64(bytes, true));
      } else {
        os.write(bytes);
      }
      os.write((eol + "-----END " + label + "-----" + eol).getBytes());
    }
    catch (IOException ie) {}
    return new String(os.toByteArray());
  }
  
  /**
   * Masking with 0xF0 before shifting drops sign extension, so (byte)0xAB gives high nibble 10 and
   * low 11, printed as "AB"; 65 - 10 maps 10 to 'A' and 48 maps 0 to '0'.
   */
  public static String toString(byte b)
  {
    StringBuffer sb = new StringBuffer(2);
    int n1 = (b & 0xF0) >> 4;
    int n2 = b & 0xF;
    n1 += (n1 > 9 ? 65 - 10 : 48);
    sb.append(new Character((char)n1));
    n2 += (n2 > 9 ? 65 - 10 : 48);
    sb.append(new Character((char)n2));
    
    return sb.toString();
  }
  
  /**
   * Big-endian, so 0x01020304 prints as "01:02:03:04".
   */
  public static String toString(int i)
  {
    byte[] ret = { (byte)(i >> 24), (byte)(i >> 16), (byte)(i >> 8), 
      (byte)i };
    return toString(ret);
  }
  
  /**
   * The two halves are joined by another colon, so 0x0000000100000002 prints as
   * "00:00:00:01:00:00:00:02".
   */
  public static String toString(long l)
  {
    int hi = (int)(l >> 32);
    int lo = (int)l;
    return toString(hi) + ":" + toString(lo);
  }
  
  public static String toString(byte[] bytes)
  {
    return toString(bytes, 0, bytes.length);
  }
  
  public static String toString(byte[] bytes, int offset, int len)
  {
    String fs = ":";
    // A range running past the end is clipped to the bytes that exist, and colons go only between
    // entries.
    if (bytes.length < offset + len) {
      len = bytes.length - offset;
    }
    StringBuffer sb = new StringBuffer(len * 2);
    boolean first = true;
    for (int i = 0; i < len; i++)
    {
      if (first) {
        first = false;
      } else {
        sb.append(fs);
      }
      sb.append(toString(bytes[(offset + i)]));
    }
    return sb.toString();
  }
}
