package com.lordara.pkix.cmp.util;

import com.lordara.pki.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class x509CertificateInfo {

	public static final String PEM_BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
	public static final String PEM_END_CERTIFICATE = "-----END CERTIFICATE-----";

	/**
	 * Translate a X509Certificate to the string of the Base64 encoded binary.
	 * 
	 * @param cert
	 *            X509Certificate
	 * @return Base64 encoded certificate string
	 * @exception java.io.IOException
	 * @exception java.security.cert.CertificateEncodingException
	 */
	public static String X509CertificateToStr(X509Certificate cert)
			throws IOException, CertificateEncodingException {
		byte[] certBytes = Base64Util.encode(cert
				.getEncoded(), false);
		return new String(certBytes);
	}

	public static String binraryCert(String string) throws Exception {
		try {
			if (string.indexOf(PEM_BEGIN_CERTIFICATE) >= 0
					&& string.indexOf(PEM_END_CERTIFICATE) >= 0)
				string = string
						.substring(PEM_BEGIN_CERTIFICATE.length(), string
								.indexOf(PEM_END_CERTIFICATE));
			return string;
		} catch (Exception e) {
			throw new Exception(
					"an error occurred during converting the PEM certificate into binary format.");
		}
	}

	/**
	 * Generate the X.509 certificate by the certificate input stream.
	 * 
	 * @param in
	 *            X.509 certificate input stream.
	 * @return the X.509 certificate.
	 * @exception Exception
	 */
	public static X509Certificate loadCertificate(InputStream in)
			throws Exception {

		X509Certificate result = null;
		try {
			// Requires the provider registered as "Lordara"; the exception is rethrown as the same
			// type with the cause text added to the message.
			CertificateFactory certfactory = CertificateFactory.getInstance(
					"X.509", "Lordara");
			result = (X509Certificate) certfactory.generateCertificate(in);
		} catch (CertificateException e) {
			throw new CertificateException("CertificateException : "
					+ e.toString());
		} catch (NoSuchProviderException e) {
			throw new NoSuchProviderException("NoSuchProviderException : "
					+ e.toString());
		}
		return result;
	}

	/**
	 * Generate the X.509 certificate by the certificate string.(X.509 binary string)
	 * 
	 * @param certStr
	 *            X.509 certificate string.
	 * @return the X.509 certificate.
	 * @exception Exception
	 */
	public static X509Certificate loadCertificate(String certStr)
			throws Exception {
		return loadCertificate(certStr.getBytes());
	}

	/**
	 * Generate the X.509 certificate by the certificate bytes.
	 * 
	 * @param certv
	 *            X.509 certificate bytes.
	 * @return the X.509 certificate.
	 * @exception Exception
	 */
	public static X509Certificate loadCertificate(byte[] certv)
			throws Exception {
		X509Certificate x509Cert = null;
		String certStr = new String(certv);
		ByteArrayInputStream certbais = null;

		// PEM input is recognised only when the text starts with the BEGIN marker. Everything
		// between the markers is Base64-decoded, and any other input is parsed as DER.
		if (certStr.startsWith(PEM_BEGIN_CERTIFICATE)) {
			certStr = certStr.substring(PEM_BEGIN_CERTIFICATE.length(),
					certStr.indexOf(PEM_END_CERTIFICATE));
			try {
				byte[] binary = Base64Util.decode(certStr
						.getBytes());
				x509Cert = loadCertificate(new ByteArrayInputStream(binary));
			} catch (IOException e) {
				throw new IOException("IOException : " + e);
			}
		} else {
			try {
				// DER bytes go straight to the "Lordara" X.509 factory; any failure is wrapped in
				// a generic Exception.
				certbais = new ByteArrayInputStream(certv);
				CertificateFactory certfactory = CertificateFactory
						.getInstance("X.509", "Lordara");
				x509Cert = (X509Certificate) certfactory
						.generateCertificate(certbais);
			} catch (Exception e) {
				throw new Exception(e);
			}
		}
		return x509Cert;
	}

	/**
	 * Generate the X.509 certificate by the certificate file path.
	 * 
	 * @param certPath
	 *            The path of X.509 certificate file.
	 * @return the X.509 certificate, or null if it could not be loaded.
	 * @exception Exception
	 */
	public static X509Certificate loadCertificateFromFile(String certPath)
			throws Exception {
		if (certPath == null) {
			throw new Exception(
					"certPath is null");
		}
		FileInputStream f = null;
		X509Certificate x509Cert = null;
		// A load failure returns null instead of throwing, and the stream is closed in every case.
		try {
			f = new FileInputStream(certPath);
			x509Cert = loadCertificate(f);
		} catch (Exception e) {
			return x509Cert;
		} finally {
			try {
				if (f != null)
					f.close();
			} catch (Exception e) {
			}
		}
		return x509Cert;
	}
}
