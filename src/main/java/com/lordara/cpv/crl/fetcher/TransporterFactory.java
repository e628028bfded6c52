/*
 * Chooses a CRL transporter from the scheme prefix of a distribution-point location, and its main
 * method fetches and prints CRLs from sample locations. Callers take the returned transporter and
 * call getCRL on it.
 */
package com.lordara.cpv.crl.fetcher;

import com.lordara.cpv.crl.fetcher.impl.FileTransporter;
import com.lordara.cpv.crl.fetcher.impl.FtpTransporter;
import com.lordara.cpv.crl.fetcher.impl.HttpTransporter;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.Security;

public class TransporterFactory {

	/**
	 * CDP url 의 형태에 맞는 transporter 를 돌려준다.
	 * @param cdpUrl
	 * @return
	 */
	public static CRLDataTransporter getInstance(String cdpUrl) {

		// A null location is rejected with an unchecked exception; otherwise leading and trailing
		// spaces are removed, and the trimmed string is both matched and stored in the
		// transporter.
		if (cdpUrl == null) {
			throw new IllegalArgumentException("CDP url must be present.");
		}

			String trimmedUrl = cdpUrl.trim();

			if (trimmedUrl.toLowerCase().startsWith("http")) {
				return new HttpTransporter(trimmedUrl);
			} else if (trimmedUrl.toLowerCase().startsWith("https")) {
				return new HttpTransporter(trimmedUrl);
			} else if (trimmedUrl.toLowerCase().startsWith("ftp")
			|| trimmedUrl.toLowerCase().startsWith("file")) {

				// Both "ftp" and "file" prefixes go to FtpTransporter, which opens them as URLs
				// through URLConnection.
				return new FtpTransporter(trimmedUrl);
			} else {

				// Any other string, such as a drive path or an "ldap" location, is handed to
				// FileTransporter and opened as a local file path.
				return new FileTransporter(trimmedUrl);
			}
	}

	/**
	 * Registers the provider first, because every transporter asks CertificateFactory for the
	 * "Lordara" provider; all four fetches share one try, so the first failure ends the run.
	 */
	public static void main(String[] args) {

		try {

			Security.addProvider(new LordaraProvider());


			CRLDataTransporter instance = getInstance(
			"http://crl.verisign.com/pca3.crl");

			System.out.println(instance.getCRL().toString());
			System.out.println();


			instance = getInstance(
			"ldap://203.233.91.35:389/ou=dp2p12438,ou=LicensedCA,o=yessign,c=kr");

			System.out.println(instance.getCRL().toString());
			System.out.println();


			instance = getInstance(
			"ftp://files.example/pub/TestCA.crl");

			System.out.println(instance.getCRL().toString());
			System.out.println();

			instance = getInstance(
			"D:/eclipse/workspace/Carbon/crls/TestCA.crl");

			System.out.println(instance.getCRL().toString());
			System.out.println();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
