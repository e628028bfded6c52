/*
 * Checks the integrity of the jar that holds SelfTest. The jar's location comes from the class's
 * code source. Every non-META-INF entry must be signed by a chain whose first certificate equals
 * the embedded X.509 certificate. A KCDSA signature over META-INF/MANIFEST.MF, stored in
 * META-INF/LORDARA.KCDSA, must verify. Each manifest entry's SHA1-Digest must match a fresh Base64
 * SHA-1 of that entry. powerUp and doTest run the singleton's test, which records either
 * READY_STATE or the failure; isKSXRunnable and getFailure report the outcome.
 */
package com.lordara.inisafenet;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISignature;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.JarUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SelfTest {
	private static final int OFF_STATE = 0;

	/**
	 * Component is ready for KCDSA usage.
	 */
	private static final int READY_STATE = 3;
	private static final int SELFTEST_STATE = 2;
	/**
	 * Created when the class loads, with state set to OFF_STATE, so isKSXRunnable is false until a
	 * test passes.
	 */
	private static SelfTest instance = new SelfTest();
	/**
	 * Each flag is set only after its check succeeds, so a failed check runs again on the next
	 * test call.
	 */
	private static boolean verifiedSelfIntegrity = false;
	private static boolean verifiedSelfLibraryIntegrity = false;
	private static INISignature inisig = new INISignature();
	/**
	 * Parsed from bytesOfProviderCert on the first integrity check and reused by later ones.
	 */
	private static X509Certificate providerCert = null;

	static boolean debug = false;

	private static final byte bytesOfProviderCert[] = ("-----BEGIN CERTIFICATE-----\n"
			+ "MIIDsTCCA2+gAwIBAgICAR8wCwYHKoZIzjgEAwUAMIGQMQswCQYDVQQGEwJVUzEL\n"
			+ "MAkGA1UECBMCQ0ExEjAQBgNVBAcTCVBhbG8gQWx0bzEdMBsGA1UEChMUU3VuIE1p\n"
			+ "Y3Jvc3lzdGVtcyBJbmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWdu\n" + "aW5nMRwwGgYDVQQDExNKQ0UgQ29kZSBTaWduaW5nIENBMB4XDTAyMDMwOTAwMzU0\n"
			+ "NVoXDTA3MDMxMzAwMzU0NVowXzEdMBsGA1UEChMUU3VuIE1pY3Jvc3lzdGVtcyBJ\n"
			+ "bmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWduaW5nMRkwFwYDVQQD\n"
			+ "ExBJTklURUNIIENvLiBMdGQuMIIBtzCCASwGByqGSM44BAEwggEfAoGBAP1/U4Ed\n"
			+ "dRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs\n"
			+ "14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208Ue\n"
			+ "wwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BY\n"
			+ "HPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+Zx\n" + "BxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx\n"
			+ "+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYQAAoGATQOn\n"
			+ "r2VJO/xpM2ZmvK6KzQTKbmRNLQVl0xltZIP0XN8YaD0yV/fSmONl11DUcW22OCBO\n"
			+ "5mWv+/WfjebyA91GP1m9tazpGpno2j3biTfIRejE3PIRf1sVdlSrogoZ43U/T7b6\n"
			+ "CSg3Zu2wSVnByy+wO+0mJqovQk/hbPcW2MmyNwajgYcwgYQwEQYJYIZIAYb4QgEB\n"
			+ "BAQDAgQQMA4GA1UdDwEB/wQEAwIF4DAdBgNVHQ4EFgQUWT8rmvp+i5mVy2vf+2N/\n"
			+ "5q/8sWwwHwYDVR0jBBgwFoAUZeL0hsnTTvCRTliiavXYeFqawaYwHwYDVR0RBBgw\n"
			+ "FoEUZ29kc2xvcmRAaW5pdGVjaC5jb20wCwYHKoZIzjgEAwUAAy8AMCwCFB9Y/4sE\n"
			+ "xweLy5H0fTlc0r37sPgkAhQkBsM6XtlTeLyiR33+2yZXNwXfug==\n" + "-----END CERTIFICATE-----").getBytes();

	private Throwable failure;
	private int state;

	private SelfTest() {
		state = OFF_STATE;
	}

	public static boolean doTest() {
		return instance.test();
	}

	public static Throwable getFailure() {
		return instance.failure;
	}

	/**
	 * Resolves the code source location inside doPrivileged so that a security manager checks this
	 * class's permissions. A null location fails at once. Any error from verification is wrapped
	 * with a generic message.
	 */
	private static final synchronized void integrityChecking(final Class target) throws Exception {
		URL jar = (URL) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return target.getProtectionDomain().getCodeSource().getLocation();
			}
		});

		if (jar == null) {
			throw new Exception("KSXRuntimeException :: selfIntegrityCheck Failed.");
		}

		JarVerifier jv = new JarVerifier(jar);
		try {
			if (SelfTest.providerCert == null) {
				SelfTest.providerCert = setupProviderCert();
			}
			// verify has to run first because it opens jarFile, and the helpers that verifyKCDSA
			// uses read that field without opening it.
			jv.verify(providerCert);

			jv.verifyKCDSA();
		} catch (Exception e) {
			throw new Exception("KSXRuntimeException :: selfIntegrityCheck Failed", e);
		}
	}

	public static synchronized boolean isKSXRunnable() {
		return instance.state == READY_STATE;
	}

	private static final synchronized void libraryIntegrityChecking() throws Exception {
		if (verifiedSelfLibraryIntegrity) {
			return;
		} else {
			// Passes SelfTest.class, the same target as selfIntegrityChecking, so both checks
			// examine one jar while keeping separate flags.
			integrityChecking(SelfTest.class);
			verifiedSelfLibraryIntegrity = true;
		}
	}

	public static synchronized void powerUp() {
		if (doTest()) {
			if (debug)
				System.out.println(" >>> SelfTest OK");
		} else {
			if (debug)
				System.out.println(" >>> SelfTest Failed");
			Throwable failure = getFailure();
			// Printed whether or not debug is set. On this branch test has already stored failure,
			// so it is not null.
			failure.printStackTrace();
		}
	}

	private static final synchronized void selfIntegrityChecking() throws Exception {
		if (verifiedSelfIntegrity) {
			return;
		} else {
			integrityChecking(SelfTest.class);
			verifiedSelfIntegrity = true;
		}
	}

	private static X509Certificate setupProviderCert() throws IOException, CertificateException {
		// Parses the PEM text with the standard X.509 CertificateFactory. A parse error propagates
		// to integrityChecking, which wraps it.
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		ByteArrayInputStream providerCertStream = new ByteArrayInputStream(bytesOfProviderCert);

		X509Certificate cert = ((X509Certificate) cf.generateCertificate(providerCertStream));

		providerCertStream.close();
		return cert;
	}

	private synchronized boolean test() {
		try {
			selfIntegrityChecking();
			libraryIntegrityChecking();
			state = READY_STATE;
			return true;
		} catch (Exception e) {
			failure = e;
			// This value differs from READY_STATE, so isKSXRunnable returns false. The exception
			// stays in failure for getFailure.
			state = 4;
			return false;
		}
	}

	static class JarVerifier {
		/**
		 * P, Q and G are the domain parameters and Y is the public value that verifySignature
		 * passes to KCDSASignVerify.
		 */
		static BigInteger P = new BigInteger("00d7b9afc104f4d53f737db88d6bf77e12cd7ec3d71cbe3cb74cd224bff"
				+ "348154afba6bfed797044dfc655dcc20c952c0ec43a97e1ad67e"
				+ "687d10729caf622845d162afca8f0248cc412b3596c4c5d3384f"
				+ "7e25ee644ba87bb09b164fb465477b87fdba5eaa400ffa092571"
				+ "4ae19464ffacead3a9750d121948ab2d8d65c82379f", 16);
		static BigInteger Q = new BigInteger("00c3ddd3717bf05b8f8dd725c162f0b9432c6f77fb", 16);
		static BigInteger G = new BigInteger("00b4ff0565e31324c724dc2d9202ccf75dffb21bf816f4d6f8d90feac610dfd7bd"
				+ "0470014a895033883e6f8687a2eea907c6fb7f20264b70d1db59"
				+ "5b6b9003f74d6870676a5329803cb4b703644b461feb584b20cc"
				+ "b24a2fac3e025d2195ffb8879824ee69fcba786018613c8d1ebc"
				+ "4a81e0790fd4e7572e4158530369d1b90fba", 16);
		static BigInteger Y = new BigInteger("13ab00ae0172a6a1d58eedb34bf0cbd8b0741a52aeb2ca21"
				+ "9a645016b2419be6b21feae4d24e9b6b2e6a22ce371600e34a"
				+ "ad63671e64a5729b5e3bc2b4630e4a347fc3dab1255c694e1e"
				+ "6e8b5c33b45cde41f280bacc73a39c88bf144dca3951a8cf62"
				+ "c9ba44e70ca13b8236ac9b40c2ffdcfbcefbb53ab28add855d"
				+ "86480a4a", 16);

		private URL jarURL = null;
		private JarFile jarFile = null;

		JarVerifier(URL url) {
			jarURL = url;
		}

		private String base64encode(byte[] data) {
			try {
				return new String(Base64Util.encode(data)).trim();
			} catch (Exception e) {
			}
			return null;
		}

		/**
		 * Returns the run of certificates starting at index n in which each next subject equals
		 * the current issuer. For [A,B,C], where B issued A and B is not C's issuer, n=0 gives
		 * [A,B], n=2 gives [C], and n=3 gives null.
		 */
		private static X509Certificate[] getAChain(Certificate cert[], int n) {
			if (n > cert.length - 1)
				return null;
			int i = n;
			for (; i < cert.length - 1; i++)
				if (!((X509Certificate) cert[i + 1]).getSubjectDN().equals(((X509Certificate) cert[i]).getIssuerDN()))
					break;

			int length = (i - n) + 1;
			X509Certificate cs[] = new X509Certificate[length];
			for (int j = 0; j < length; j++)
				cs[j] = (X509Certificate) cert[n + j];

			return cs;
		}

		private String getEntryHash(String pattern) throws Exception {
			JarEntry mf = jarFile.getJarEntry(pattern);

			return hashStream(jarFile.getInputStream(mf));
		}

		/**
		 * Reads the whole stream into memory, computes SHA-1 with INIMessageDigest and returns the
		 * trimmed Base64 text. This is the same format that manifest SHA1-Digest values are
		 * compared in.
		 */
		private String hashStream(InputStream is) throws Exception {
			BufferedInputStream bis = new BufferedInputStream(is, 4096);
			byte buffer[] = new byte[4096];
			int read = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			while ((read = bis.read(buffer)) > 0)
				baos.write(buffer, 0, read);
			baos.flush();
			byte data[] = baos.toByteArray();
			baos.close();
			bis.close();
			INIMessageDigest sha = new INIMessageDigest();
			return base64encode(sha.doDigest(data, "SHA-1"));
		}

		/**
		 * Reads the raw signature bytes from META-INF/LORDARA.KCDSA inside the jar that verify
		 * opened.
		 */
		private byte[] readKcdsaSignature() throws IOException {
			JarEntry je = jarFile.getJarEntry("META-INF/LORDARA.KCDSA");
			InputStream is = jarFile.getInputStream(je);
			byte b[] = new byte[4096];
			int k = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			while ((k = is.read(b)) > 0)
				baos.write(b, 0, k);
			is.close();
			baos.close();

			return baos.toByteArray();
		}

		/**
		 * Turns a plain location into a jar URL and overwrites jarURL with it. For example,
		 * file:/x/lib.jar becomes jar:file:/x/lib.jar!/, and a vfs: scheme is first changed to
		 * file:. A URL that is already jar: is used as given.
		 */
		private JarFile retrieveJarFileFromURL(URL url) throws PrivilegedActionException, MalformedURLException {
			if (url.getProtocol().equalsIgnoreCase("jar"))
				jarURL = url;
			else {
				if (url.getProtocol().equalsIgnoreCase("vfs"))
					jarURL = new URL("jar:" + url.toString().replaceAll("vfs:", "file:") + "!/");
				else
					jarURL = new URL("jar:" + url.toString() + "!/");
			}
			return (JarFile) AccessController.doPrivileged(new PrivilegedExceptionAction() {
				public Object run() throws Exception {
					JarURLConnection conn = (JarURLConnection) FirebasePerfUrlConnection.instrument(jarURL.openConnection());

					// Turning caches off stops the connection from returning a JarFile shared with
					// other code through the URL cache.
					conn.setUseCaches(false);

					return conn.getJarFile();
				}
			});
		}

		/**
		 * Compares each entry listed in the manifest against its digest and stops at the first
		 * mismatch. A manifest with no per-entry sections returns false, because verified starts
		 * out false.
		 */
		private boolean verifyEntries(String mfp) throws Exception {
			JarEntry mf = jarFile.getJarEntry(mfp);
			InputStream is = jarFile.getInputStream(mf);
			Attributes mfMainAttribute = new Attributes();
			Map mfEntries = new HashMap();

			JarUtils.readMFManifest(mfMainAttribute, mfEntries, is);

			boolean verified = false;
			Map.Entry entry;
			for (Iterator i = mfEntries.entrySet().iterator(); i.hasNext();) {
				entry = (Map.Entry) i.next();

				verified = verifyEntry((String) entry.getKey(), ((Attributes) entry.getValue()).getValue("SHA1-Digest"));
				if (!verified)
					break;
			}
			is.close();
			return verified;
		}

		private boolean verifyEntry(String name, String digest) throws Exception {
			String hash = getEntryHash(name);

			if (hash.equals(digest))
				return true;
			return false;
		}

		/**
		 * Verifies the raw manifest bytes, not the parsed form, against the stored KCDSA signature
		 * using the static key values. Any exception is printed and wrapped.
		 */
		private boolean verifySignature(String mfp) throws Exception {
			try {
				JarEntry mf = jarFile.getJarEntry(mfp);
				InputStream is = jarFile.getInputStream(mf);
				byte buffer[] = new byte[4096];
				int read = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				while ((read = is.read(buffer)) > 0)
					baos.write(buffer, 0, read);

				baos.flush();
				byte data[] = baos.toByteArray();

				baos.close();
				byte sign[] = readKcdsaSignature();

				return inisig.KCDSASignVerify(Y, P, Q, G, data, sign);
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("KSXRuntimeException :: selfIntegrityCheck KCDSA Signature Error", e);
			}
		}

		protected void finalize() throws Throwable {
			jarFile.close();
		}

		/**
		 * The first loop reads every file entry in full, and the second checks that entry's
		 * certificates. A missing certificate, an unopenable jar or a missing manifest each raise
		 * SecurityException.
		 */
		public void verify(X509Certificate cert) throws IOException {
			if (cert == null) {
				throw new SecurityException("Provider certificate is invalid");
			}
			java.util.Enumeration e;

			try {
				if (jarFile == null)
					jarFile = retrieveJarFileFromURL(jarURL);
			} catch (Exception pae) {
				SecurityException se = new SecurityException();
				se.initCause(pae);
				throw se;
			}
			JarEntry je;
			Certificate[] certs;
			Vector entrys = new Vector();
			if (jarFile.getManifest() == null) {
				throw new SecurityException("The provider is not signed");
			}

			byte[] buffer = new byte[8192];

			e = jarFile.entries();

			while (e.hasMoreElements()) {
				je = (JarEntry) e.nextElement();
				if (je.isDirectory())
					continue;
				entrys.addElement(je);

				// the entry must be read fully before its certificates are available
				InputStream is = jarFile.getInputStream(je);
				while (is.read(buffer, 0, buffer.length) != -1) {

				}

				is.close();
			}

			java.util.Enumeration jarEnum = entrys.elements();

			while (jarEnum.hasMoreElements()) {
				JarEntry entry = (JarEntry) jarEnum.nextElement();
				boolean signedAsExpected = false;

				certs = entry.getCertificates();
				if (certs == null || certs.length == 0) {

					// Unsigned entries are accepted only under META-INF, where the signature files
					// themselves live.
					if (entry.getName().startsWith("META-INF")) {

					} else {

						throw new SecurityException("The provider has unsigned class files.");
					}
				} else {

					// Steps from one chain to the next by advancing i by the chain's length. It
					// stops when a chain matches or when getAChain returns null past the end.
					for (int i = 0; !signedAsExpected;) {

						X509Certificate[] certChain = getAChain(certs, i);
						if (certChain == null)
							break;

						// Only the first certificate of each chain, the signer's own certificate,
						// is compared with the provider certificate.
						if (certChain[0].equals(cert)) {
							signedAsExpected = true;
						}

						i = i + certChain.length;

					}

					if (!signedAsExpected) {
						throw new SecurityException("The provider is not signed by a trusted signer");
					}
				}
			}
		}

		/**
		 * Checks the manifest signature before the digests, so the digests are trusted only after
		 * the manifest itself has verified. Either failure is printed and wrapped.
		 */
		void verifyKCDSA() throws Exception {
			try {
				if (!verifySignature("META-INF/MANIFEST.MF"))
					throw new Exception("KSXRuntimeException :: selfIntegrityCheck KCDSA Signature Failed");

				if (!verifyEntries("META-INF/MANIFEST.MF"))
					throw new Exception("KSXRuntimeException :: selfIntegrityCheck KCDSA Digest Failed");
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("KSXRuntimeException :: selfIntegrityCheck[KCDSA] Failed", e);
			}
		}
	}
}
