/*
 * Loads an X.509 certificate from a file path or a byte array, accepting DER bytes or a PEM block.
 * The path overload reads the whole file into memory and passes the bytes to the array overload.
 * The array overload checks for the PEM begin marker, Base64-decodes the body when it is there,
 * and parses the result with a CertificateFactory from a named provider. Failures in the path
 * overload become a printed trace and a null return, while the array overload prints them and
 * rethrows.
 */
package com.lordara.cpv.util;

import com.lordara.core.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertUtil {
	public final static String certBeginString = "-----BEGIN CERTIFICATE-----";
	public final static String certEndString = "-----END CERTIFICATE-----";
	/**
	 * A missing file throws FileNotFoundException from the stream constructor, which sits outside
	 * the try. Any later failure, including a parse error from the array overload, is printed and
	 * makes the method return null.
	 */
	public static X509Certificate loadCertificate(String path)throws IOException, FileNotFoundException {
		// file 생성
		File clientCertFile = new File(path);
		FileInputStream fis = new FileInputStream(clientCertFile);
		try {
			if( fis.available() <= Integer.MAX_VALUE ) {
				// For a local file, available() gives the remaining length, so one read call is
				// meant to fetch the whole file.
				int size = fis.available();
				if( size > Integer.MAX_VALUE || size < Integer.MIN_VALUE ) {
					// to cause io exception
					throw new IOException();
				}
				byte[] certblock = new byte[size];
				fis.read(certblock);
				fis.close();
				return loadCertificate(certblock);
			} else {
				// caught below
				throw new IOException("too a big file.");
			}
		} catch(Exception e) {
			System.err.println(e);
			e.printStackTrace();
		} finally {
			// Runs on every path, including success, where the stream was already closed before
			// parsing; errors from closing are ignored.
			try {	fis.close();		} catch (Exception ne) {	}
		}
		return null;
		
	}
	
	public static X509Certificate loadCertificate(byte[] certblock)throws Exception {
		try {
			String buf;
			byte[] certbuf = certblock;
			byte[] certBeginBytes = certBeginString.getBytes();
			byte[] beginbuf = new byte[certBeginBytes.length];
			
			// Copies the first marker-length bytes. Input shorter than the marker throws
			// ArrayIndexOutOfBoundsException, which the catch below wraps.
			for (int i=0; i < certBeginBytes.length; i++) {
				beginbuf[i] = certblock[i];
			}
			{
				buf = new String(beginbuf);
				if(certBeginString.equals(buf)) {
					// PEM input: decode the Base64 body between the markers
					buf = new String(certblock);
					// The marker is 27 characters, so the body starts at index 28, skipping one
					// line-break character; e likewise stops one character before the end marker.
					int s = certBeginString.length() + 1;
					int e = buf.indexOf(certEndString) - 1;
					String newbuf = buf.substring(s,e);
					certbuf = Base64Util.decode(newbuf.getBytes());
				}
		 	}
			
			InputStream inStream = new ByteArrayInputStream(certbuf);     
			// The named provider must be registered, or getInstance throws and the error is
			// wrapped like any other.
			CertificateFactory certFactory=CertificateFactory.getInstance("X.509","Lordara");
			Certificate tmp_cert = (X509Certificate)certFactory.generateCertificate(inStream);
			return (X509Certificate)tmp_cert;
		} catch(Exception e ) {
			System.out.println("CertificateUtil:loadCertificate:Exception:[" + e.getMessage() + "]");
			// The rethrown Exception keeps only the original's toString text, not its type or
			// stack trace.
			throw new Exception(e.toString());
		}
	}
}
