/*
 * Builds the encrypted and signed request strings that a client sends to a server, and decrypts
 * the server's replies using key material kept per session. The many makeIniPluginData overloads
 * fill in defaults (the algorithm fields, a client certificate picked by index, resolved
 * passwords, certificates loaded from paths) and all end in one builder. That builder verifies the
 * server certificate while certVerified is false, picks or derives a symmetric key, and appends
 * labelled fields encoded as Base64 and then URL-encoded, chosen by the verification mode. The key
 * or premaster it creates is stored in the sessions map under the session id, where Decrypt,
 * IDecrypt and vf21forIdecrypt read it back, so a request must be built before its reply can be
 * decrypted. Every fixed string is rebuilt at run time by decodeString from the static table.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.crypto.INISignature;
import com.lordara.core.util.Base64Util;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.cryptox.SecretKey;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.INIXSAFEProtocolException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

public class INIPluginDataHandler
{
	/**
	 * Delta table read only by decodeString. Each character of a decoded string depends on every
	 * earlier delta in its run, so changing one entry alters every later character of every string
	 * that reads through that position.
	 */
	private static final short[] strTable = {65, 16, 0, 120, -37, -56, -61, -140, 20, -69, -143, 13, -76, -54, -70, -133, 19,
		-78, -50, -64, -74, -58, -65, -142, 11, -70, -44, -37, -56, -61, -140, 20, -69, -143, 12, -61, -78, -61,
		-132, 3, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79, -8, -76, -63, -110, -63, -143, 13, -76, -45, -81,
		-59, -136, 3, -66, -129, 3, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79, -50, -147, 23, -78, -53, -76,
		-136, 19, -78, -51, -60, -81, -51, -146, 3, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79, -71, -46, -98,
		-59, -70, 7, -78, -53, -76, -93, -72, -63, -49, -82, -62, -77, -88, -44, -46, -63, -79, -51, -95, -46, -66,
		-49, -77, -49, -122, -90, -5, -53, -69, -106, -6456, 4024, -508, 3264, -3368, -1268, 16068, -16259, 20,
		5099, 10884, -14, -97, -55, -90, -80, -105, -76, -75, 16, -82, -103, -37, -56, -61, -140, 20, -69, -143, 13,
		-76, -54, -70, -133, 19, -74, -66, -57, -77, -45, -63, -67, -77, -23, -67, -68, -55, -58, -148, -51, -47,
		-94, -13, -46, -51, -60, -81, -51, -146, -12220, 12092, -16259, 20, -37, -56, -61, -140, 20, -69, -143, 5,
		-55, -75, -49, -57, -73, -60, -148, -12, -33, -139, 12, -75, -60, -72, -124, -73, 4, -67, -45, -83, -1240,
		2316, -1268, 16068, -17477, 2281, 164, 14776, -14, -97, -55, -90, -3736, 14388, -23, -59, -69, -54, -82,
		-59, -65, -101, -16, -69, -66, -105, -17372, 2880, 14326, -90, -62, -83, -56, -69, -66, -47, -112, -54, -84,
		-90, -16, -51, -126, -37, -56, -61, -140, 20, -69, -143, 12, -61, -78, -61, -132, 1, -53, -64, -140, -29,
		-66, -97, 3, -62, -51, -62, -65, -64, -65, -37, -56, -61, -140, 20, -69, -143, 4, -63, -66, -49, -57, -73,
		-60, -37, -56, -61, -140, 20, -69, -143, 13, -76, -54, -70, -133, 1, -53, -69, -56, -61, -73, -53, -76, -59,
		-141, 19, -63, -66, -73, -59, -71, -135, 2, -61, -66, -66, -44, -66, -78, -133, 15, -73, -134, 20, -76, -67,
		-133, 16, -62, -67, -77, -54, -71, -56, -141, 15, -73, -134, -11, -67, -70, -108, -27, -23, -75, -52, -75,
		-63, -133, 15, -61, -146, -30, -65, -46, -78, -79, -66, -84, -27, -23, -75, -52, -75, -63, -8, -76, -109,
		-59, -69, -54, -82, -59, -65, -101, -29, -17, -57, -73, -60, -69, -143, 22, -130, -70, -62, -66, -62, -80,
		-14572, -1779, 1603, 14492, -14431, -408, 3695, -5188, 1000, 14948, -10999, -8929, -36, 19722, -37, -56,
		-61, -140, 20, -69, -143, 22, -81, -51, -73, -67, -45, -153, -29, -66, -97, -29, -30, -51, -62, -75, -67,
		-61, -70, -66, -45, -79, -119, -65, -64, -46, -80, -105, -76, -65, -74, 16, -82, -103, -87, 13, -72, -110,
		-64, -64, -64, -64, -43, -61, -62, -62, -59, -110, -29, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79,
		-88, -64, -64, -64, -64, -63, -82, -82, -42, -66, -65, -83, -32, -78, -60, -53, -94, -65, -33, -47, -61,
		-64, -59, -59, -71, -37, -56, -61, -140, 20, -69, -143, 5, -55, -75, -52, -75, -63, -133, 1, -53, -69, -56,
		-61, -73, -53, -76, -59, -141, 19, -63, -66, -73, -59, -71, -135, 2, -61, -66, -66, -44, -66, -78, -133, 15,
		-73, -134, 20, -76, -67, -133, 16, -62, -67, -77, -54, -71, -56, -141, 15, -73, -134, -11, -67, -70, -108,
		-27, -23, -75, -52, -75, -63, -133, 15, -61, -146, -30, -65, -46, -78, -79, -66, -84, -27, -23, -75, -52,
		-75, -63, -54, -64, -62, -80, -51, -110, -54, -84, -90, -58, -76, -115, -80, -105, -76, -64, -75, 16, -82,
		-103, -75, -71, -80, 6, -78, -53, -76, -93, -72, -63, -49, -82, -65, -78, -89, -53, -64, -86, -59, -69, -21,
		-65, -84, -64, -98, -77, -50, -132, -3, -67, -54, -63, -134, 2, -62, -67, -63, -75, -51, -62, -75, -68, -50,
		-37, -56, -61, -140, 20, -69, -143, 7, -66, -49, -148, 19, -78, -51, -60, -81, -51, -146, 20, -75, -60, -72,
		-133, 6, -52, -67, -66, -141, 21, -67, -70, -114, -5, -53, -69, -106, -42, -78, -64, -65, -87, -42, -65,
		-63, -93, -2, -48, -119, -37, -56, -61, -140, 20, -69, -143, 3, -52, -65, -56, -81, -51, -62, -148, 3, -62,
		-51, -62, -75, -67, -61, -70, -66, -45, -79, -133, 20, -69, -143, -16, -75, -56, -75, -71, -79, -61, -63,
		-78, 8, -62, -77, -88, -44, -46, -63, -79, -51, -95, -46, -66, -49, -77, -49, -139, -47, -90, -78, -64, -65,
		-87, -42, -65, -63, -58, -74, -13, -85, -62, -53, -60, -75, -58, -65, -75, -71, -79, -61, -63, -78, 8, -62,
		-77, -88, -44, -46, -63, -79, -51, -95, -46, -66, -49, -77, -49, -86, -110, 8, -114, -64, -88, -64, -64,
		-40, -64, -93, -47, -90, -63, -59, -148, 3, -52, -61, -64, -77, -66, -47, -148, 3, -62, -51, -62, -75, -67,
		-61, -70, -66, -45, -79, -1, -51, -117, -87, 14, -65, -118, -37, -56, -61, -140, 20, -69, -143, 7, -66, -55,
		-73, -51, -81, -45, -79, -133, 18, -81, -51, -74, -53, -66, -141, 14, -57, -72, -75, -61, -51, -37, -56,
		-61, -140, 20, -69, -143, 7, -66, -49, -148, 19, -58, -70, -63, -79, -56, -141, 20, -75, -60, -72, -46, -51,
		-60, -81, -51, -146, -51, -47, -94, -29, -23, -67, -68, -55, -58, -148, -12220, 12092, -16259, 20, -75, -71,
		-79, -61, -63, 1, -78, -53, -76, -86, -63, -82, -80, -105, -77, -74, 16, -82, -103, -87, 13, -72, -110, 14,
		-65, -118, 1692, 1728, -8964, 19788, -29, -66, -14601, 485, -2241, -5468, 21472, -15002, 326, -117, -37,
		-56, -61, -140, 20, -69, -143, 13, -76, -54, -70, -133, 22, -85, -53, -67, -69, -59, -53, -59, -153, 4, -67,
		-45, -83, -64, -64, -64, -64, -40, -55, -74, -100, -29, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79,
		-88, -64, -64, -64, -64, -37, -56, -61, -140, 20, -69, -143, 5, -55, -75, -49, -57, -73, -60, -148, 4, -67,
		-45, -83, -75, -71, -79, -61, -63, -3, -64, -102, -87, 13, -76, -106, -87, -5, -53, -69, -106, -42, -78,
		-64, -65, -87, -42, -65, -63, -93, -2, -48, -119, -75, -71, -80, 6, -78, -53, -76, -86, -63, -82, -80, -105,
		-76, -65, -74, 13, -72, -110, -37, -56, -61, -140, 20, -69, -143, 5, -55, -75, -52, -75, -63, -118, -11,
		-63, -66, -52, -75, -63, -133, 3, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79, -30, -39, -51, -74, -49,
		-75, -71, -54, -70, -70, -54, -59, -69, -53, -119, -21, -69, -56, -61, -73, -53, -76, -59, -141, -5, -1,
		-51, -117, -3, -64, -102, -37, -56, -61, -140, 20, -69, -143, 12, -61, -78, -61, -132, 1, -53, -64, -140,
		-29, -66, -97, 3, -62, -51, -62, -65, -147, 12, -67, -54, -63, -79, -65, -132, 6, -52, -67, -66, -141, 12,
		-67, -54, -63, -134, 2, -62, -67, -63, -75, -51, -62, -75, -68, -50, -147, 6, -61, -61, -71, -3736, 14388,
		-23, -59, -69, -54, -82, -59, -65, -101, -29, -17, -57, -73, -60, -69, -143, -17372, 2880, 14326, -90, -75,
		-71, -79, -61, -63, 1, -78, -53, -76, -93, -72, -63, -49, -82, -76, -63, -82, -80, -60, -63, -82, -79, -65,
		-63, -82, -79, -66, -63, -82, -82, -42, -66, -65, -83, -31, -69, -72, -48, -98, -33, -47, -61, -64, -59,
		-59, -71, -71, -46, -98, -59, -70, -80, -105, -76, -64, -21, -148, 3, -66, -51, -64, -63, -59, -148, 7, -66,
		-49, -148, -10, -77, -69, -100, -14, -49, -51, -74, -53, -66, -141, 22, -85, -53, -55, -80, -119, -64, 3,
		-51, -81, -51, -117, -21, -148, 3, -66, -51, -64, -63, -59, -148, 13, -76, -54, -70, -133, 19, -78, -50,
		-64, -74, -58, -65, -142, 11, -70, -44, -70, -57, -92, -37, -56, -77, -17409, 2880, -260, 14496, -47, -67,
		-58, -14592, -1779, 1603, 14492, -16308, 1469, 3695, -5188, 1000, 14948, -10999, -8929, -36, 19722, -44,
		-67, -133, 3, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79, -133, 9, -54, -147, 5, -45, -72, -71, -55,
		-77, -65, -118, -72, -63, -49, -82, -58, -37, -56, -61, -140, 20, -69, -143, -30, -65, -46, -78, -79, -66,
		-84, 4, -63, -66, -52, -75, -63, -78, -64, -65, -85, -44, -65, -63, -84, -31, -69, -72, -48, -94, -37, -47,
		-61, -64, -59, -59, -71, -59, -69, -54, -82, -59, -65, -101, -29, -20, -61, -77, -133, 22, -132, -68, -61,
		-67, -62, -80, -14572, -1779, 1603, 14492, -14431, -408, 3695, -5188, 1000, 14948, -10999, -8929, -36,
		19722, -39, -59, -62, -69, -64, -65, -61, -62, -79, -65, -132, -11, -67, -70, -108, -27, -23, -75, -52, -75,
		-59, -59, -71, -80, -105, -75, -65, -75, 16, -82, -103, -62, -77, -88, -44, -46, -63, -79, -51, -95, -46,
		-66, -49, -77, -49, -86, -110, 8, -114, -64, -88, -64, -64, -40, -64, -76, -90, -37, -56, -61, -140, 20,
		-69, -143, 5, -55, -75, -49, -57, -73, -60, -148, 4, -67, -45, -83, -129, 20, -69, -143, 2, -61, -133, 21,
		-66, -78, -65, -132, -24, -39, -51, -74, -49, -75, -71, -54, -70, -70, -54, -59, -69, -53, -63, -82, -82,
		-42, -66, -65, -83, -32, -78, -60, -53, -94, -66, -32, -47, -61, -64, -59, -59, -71, 5, -70, -66, -64, -102,
		-37, -56, -61, -140, 20, -69, -143, 12, -61, -78, -61, -132, 16, -62, -73, -51, -85, -45, -79, -133, 11,
		-70, -44, 4024, -1656, 296, 15676, -21472, 7389, -1037, 14864, -16175, -5244, 10323, -4883, -4141, -36,
		19722, -59, -69, -53, -79, -66, -59, -104, -16, -68, -55, -78, -62, -59, -96, -64, 13, -76, -106, -59, -69,
		-54, -82, -59, -65, -101, -16, -69, -66, -105, 22, -133, -67, -61, -67, -62, -80, -14572, -1779, 1603,
		14492, -14431, -408, 3695, -5188, 1000, 14948, -10999, -8929, -36, 19722, -37, -56, -61, -140, 20, -69,
		-143, 7, -66, -55, -73, -51, -81, -45, -79, -133, 19, -78, -50, -64, -74, -58, -65, -142, 11, -70, -44, -37,
		-56, -61, -140, 20, -69, -143, 5, -55, -75, -49, -57, -73, -60, -148, 19, -78, -50, -64, -74, -58, -65,
		-142, 11, -70, -44, -3736, 14388, -23, -59, -69, -54, -82, -59, -65, -101, -29, -20, -61, -77, -133, -17372,
		2880, 14326, -90, -37, -56, -61, -140, 20, -69, -143, 7, -66, -55, -73, -51, -81, -45, -79, -133, 13, -76,
		-46, -63, -79, -51, -146, 19, -78, -66, -49, -77, -49, -63, -82, -80, -105, -75, -65, -3, -64, -102, -87,
		13, -76, -106, -87, -5, -53, -69, -106, -72, -63, -49, -82, -112, -97, -81, -21472, 7389, -1037, 14864,
		-15740, 4100, 544, -4883, -4141, -36, 19722, 4024, -1656, 296, 15676, -21472, 7389, -1037, 14864, -15740,
		4100, 544, -4883, -4141, -36, 19722, -2, -48, -119, -10822, -3869, 14440, -16308, 5249, 10928, -75, -71,
		-80, -46, -51, -60, -81, -51, -146, 20, -75, -60, -72, -54, -58, -65, -122, -90, -21, -148, 3, -66, -51,
		-64, -63, -59, -148, 12, -61, -78, -61, -132, -29, -30, -51, -62, -75, -67, -61, -70, -66, -45, -79, -119,
		-78, 3, -62, -51, -62, -119, -34, -44, -67, -133, 3, -62, -51, -62, -75, -67, -61, -70, -66, -45, -79, -133,
		9, -54, -147, -18, -63, -59, -116, 22, -85, -53, -67, -69, -132, 25, -84, -49, -134, -77, -50, -132, -16,
		-51, -80, -110, -1240, 2316, -1268, 16068, -16259, 20, 5099, 10884, -14, -97, -55, -90, -125, 9, -54, -147,
		-18, -63, -59, -116, 19, -62, -69, -64, -65, -61, -62, -79, -65, 13, -72, -110};

	/**
	 * Bias added to or OR-ed into many decodeString offsets and lengths, and also used directly as
	 * a key. It is static and not final, so changing it changes every string built from it.
	 */
	private static int keyBase = 27;

	/**
	 * Asymmetric algorithm name used when a key-exchange algorithm argument is null. It is decoded
	 * here, after strTable, because static initialisers run in textual order.
	 */
	static private String defaultAlg = decodeString(1777, strTable[338], -strTable[111]);
	/**
	 * Symmetric algorithm string shared by every instance. Decrypt overwrites it with
	 * resolveAlias(ivString), so a change made by one handler is seen by all of them.
	 */
	static private String ivString;

	/**
	 * Created once in the static block and exposed publicly; nothing else in this class reads it.
	 */
	public static INISAFEXSAFE xsafe_logger;

	/**
	 * Per-instance defaults for the symmetric, key-exchange, key-exchange hash, signature and
	 * signature hash algorithms. init sets them, the setters change them, and the short
	 * makeIniPluginData overloads pass them down when the caller gives none.
	 */
	public String symAlg;
	public String keyExAlg;
	public String keyExHash;
	public String signAlg;
	public String sigHashAlg;

	/**
	 * Symmetric key made by the most recent createSessionKey, createSessionKeyFromPremaster or
	 * ReSession. Decrypt(byte[]) falls back to it when no session id is current.
	 */
	private SecretKey sessionKey;
	/**
	 * Mode of the request being built. The builder stores it so that createSessionKey and
	 * createSessionKeyFromPremaster can record it in the Session they create.
	 */
	private String vfMode;
	/**
	 * Protocol version of the request being built, copied into the Session by
	 * createSessionKeyFromPremaster. At 100 or more, key material comes from a 64-byte premaster
	 * instead of a random key.
	 */
	private int protocolVersion;
	/**
	 * IV used by encryptBytes and encryptWithServerTime. createSessionKeyFromPremaster replaces it
	 * with the second half of the premaster digest, so it carries over to later requests made by
	 * the same handler.
	 */
	private byte[] ivBytes;
	/**
	 * Session id to stored entry. createSessionKey and createSessionKeyFromPremaster store Session
	 * objects, while ReSession and Decrypt(byte[]) store raw keys, so what a lookup returns
	 * depends on which method last wrote that id.
	 */
	private HashMap sessions;
	/**
	 * Id under which ReSession and Decrypt(byte[]) read and write. It is set only by the two
	 * session-key creators.
	 */
	private String currentSessionId;
	/**
	 * Timeout passed to the server-time fetcher. Zero, the value init sets, leaves the fetcher's
	 * own default in place.
	 */
	private int serverTimeout;
	/**
	 * Once true, the builder skips server-certificate verification for every later request on this
	 * handler. verifyIssuerCert and verifyCertChain set it.
	 */
	private boolean certVerified;
	/**
	 * When true, a time argument is taken as Base64 time data instead of a server URL or a blank.
	 */
	private boolean fixTimeMode;
	/**
	 * Random challenge sent by the builder in the mode decoded from offset 290. vf21forIdecrypt
	 * later compares it against what the server returns, so both calls must use the same handler.
	 */
	private byte[] vf21Challenge;
	/**
	 * Crypto helpers made fresh by each init and shared by all methods of this instance.
	 */
	private INICipher cipher;
	private INISignature signer;
	private INISecureRandom secureRandom;

	static {
		// Must follow the strTable declaration: decodeString reads the static array, which is
		// assigned earlier in textual order.
		ivString = decodeString(1408, strTable[8], -strTable[210]);
		xsafe_logger = new INISAFEXSAFE();

		// Only the first three characters of each version are compared, so for example "4.1.2"
		// becomes 4.1F. A version shorter than three characters or not numeric there throws during
		// class initialisation.
		float cv = Float.parseFloat(INISAFECore.getCryptoVersion().substring(0, 3));
		float pv = Float.parseFloat(INISAFECore.getPKIVersion().substring(0, 3));
		float v = Float.parseFloat(INISAFECore.getVersion().substring(0, 3));

		// A version below the minimum only produces error log lines. Loading continues and no
		// exception is raised.
		if (cv < 4.0F || pv < 1.1F || v < 2.1F)
		{
			IniSafeLog.error("");
			IniSafeLog.error(decodeString(1831, strTable[626], -strTable[59]));
			IniSafeLog.error(decodeString(390, 35, -strTable[52]));
			IniSafeLog.error(decodeString(1644, -strTable[506], -strTable[52]));
			IniSafeLog.error(decodeString(1428, -strTable[214], -strTable[52]));
			IniSafeLog.error(decodeString(1330, keyBase, -strTable[19]));
			IniSafeLog.error(decodeString(1193, strTable[694], -10758) + cv);
			IniSafeLog.error(decodeString(234, strTable[867], strTable[867] | 0xffffd5e8) + pv);
			IniSafeLog.error(decodeString(strTable[949] + 1, strTable[16], -10758) + v);
			IniSafeLog.error("");
		}

		IniSafeLog.info(INISAFEXSAFE.getProductInfo());
	}

	/**
	 * Builds a handler with no license check.
	 */
	public INIPluginDataHandler()
	{
		// init sets sessions to null, so the map has to be created after it; reversing these two
		// steps would leave every lookup failing with a NullPointerException.
		init();

		sessions = new HashMap();
	}

	/**
	 * Same as the no-argument constructor, but first checks a license read from the stream. On
	 * failure the error is logged and a plain Exception is thrown before the session map exists.
	 */
	public INIPluginDataHandler( InputStream in ) throws Exception
	{
		init();

		if (!INISAFEXSAFE.CheckLicense(in)) {
			IniSafeLog.error(decodeString(1813, strTable[346], -18574));
			throw new Exception(decodeString(1813, strTable[346], -18574));
		}
		else {
			IniSafeLog.debug( decodeString(1611, strTable[346], -18574) );
		}

		sessions = new HashMap();
	}

	/**
	 * Variant of the stream constructor that checks a license given as a string.
	 */
	public INIPluginDataHandler(String in_str) throws Exception
	{
		init();

		if (!INISAFEXSAFE.CheckLicense(in_str)) {
			IniSafeLog.error(decodeString(1813, strTable[346], -18574));
			throw new Exception(decodeString(1813, strTable[346], -18574));
		}
		else {
			IniSafeLog.debug( decodeString(1611, strTable[346], -18574) );
		}

		sessions = new HashMap();
	}

	// Rebuilds a string from the delta table: each character is the previous one plus the next delta plus 64.
	static private String decodeString(int offset, int length, int key)
	{
		// Reading starts four entries past offset. The first character is key + 10 and uses no
		// table entry, and each of the remaining length characters consumes one delta. For
		// example, offset 0 and length 2 reads entries 4 and 5 and returns 3 characters, so length
		// must be zero or more.
		int index = offset + 4;
		short[] table = strTable;
		int value = key + 10;
		int size = length + 1;
		char[] chars = new char[size];
		int last = size - 1;
		int pos = 0;
		if (table == null)
		{
			pos = 0;
			value = index++ + value + 64;
		}
		while (true)
		{
			// The cast keeps only the low 16 bits, so a running value that goes negative or past
			// 65535 wraps around instead of failing.
			chars[pos] = (char) value;
			if (pos == last)
			{
				return new String(chars);
			}
			pos++;
			short delta = table[index];
			index++;
			value = value + delta + 64;
		}
	}

	/**
	 * Resets all per-request state and recreates the crypto helpers. Every constructor calls it
	 * first and then assigns sessions itself.
	 */
	private void init()
	{
		// signAlg and sigHashAlg are decoded with exactly the same arguments as keyExAlg and
		// keyExHash, so by default each pair holds the same names.
		symAlg = decodeString( 0x2e4 | keyBase, strTable[0x6a], -strTable[0xd2]);
		keyExAlg = decodeString(0x4cd, strTable[0xde], -strTable[0x6f]);
		keyExHash = decodeString(0x72d, strTable[0x27], -strTable[0xd2]);
		signAlg = decodeString(0x4cd, strTable[0xde], -strTable[0x6f]);
		sigHashAlg = decodeString(0x72d, strTable[0x27], -strTable[0xd2]);

		sessionKey = null;
		vfMode = null;
		protocolVersion = 0;

		// The default IV comes from the decoded string's bytes in the platform charset. A
		// premaster-based request later replaces it.
		ivBytes = decodeString(0x65a, strTable[0x15a], -strTable[0x34]).getBytes();
		sessions = null;
		currentSessionId = null;
		this.serverTimeout = 0;
		this.certVerified = false;
		this.fixTimeMode = false;

		vf21Challenge = null;

		this.cipher = new INICipher();
		this.signer = new INISignature();
		this.secureRandom = new INISecureRandom();
	}

	/**
	 * Signs the payload's default-charset bytes and returns the signature as Base64 and then
	 * URL-encoded. Any failure is logged and reported as code 5014.
	 */
	private String signPayload(PrivateKey privatekey, String payload,
		String sigAlg, String sigHashAlg) throws INIXSAFEProtocolException
	{
		try
		{
			byte abyte0[];
			// With no algorithm given, a fixed combined signature algorithm is used and sigHashAlg
			// is ignored.
			if (sigAlg == null)
			{
				abyte0 = signer.doSign(privatekey,
					payload.getBytes(), decodeString(keyBase | 0x404, -strTable[1286], -strTable[210]));
			}
			else if (sigAlg.equalsIgnoreCase(decodeString(1795, strTable[205], -strTable[147])))
			{
				// For one specific signature algorithm, the hash name picks one of three fixed
				// combined algorithm strings. An unmatched hash falls through to the third, and
				// sigHashAlg must not be null here.
				if (sigHashAlg.equalsIgnoreCase(decodeString(1837, strTable[39], -strTable[210])))
					 abyte0 = signer.doSign(
						privatekey,payload.getBytes(),decodeString(619, strTable[34], -strTable[210]));
				else if (sigHashAlg.equalsIgnoreCase(decodeString(1026, strTable[205], -strTable[210])))
					 abyte0 = signer.doSign(
						privatekey,payload.getBytes(),decodeString(1214, strTable[848], -strTable[210]));
				else
					 abyte0 = signer.doSign(
						privatekey,payload.getBytes(),decodeString(-strTable[147], strTable[848], -strTable[40]));
			}
			else
			{
				// Any other algorithm is passed through with its hash to the four-argument doSign.
				abyte0 = signer.doSign(
					privatekey,sigAlg,payload.getBytes(), sigHashAlg);
			}

			// URLEncoder.encode without a charset uses the platform default encoding.
			return URLEncoder.encode(new String(Base64Util.encode(abyte0)));
		} catch(Exception exception) {
		    IniSafeLog.error(decodeString(-strTable[442], strTable[694], -strTable[86]), exception);
		    throw new INIXSAFEProtocolException(decodeString(-strTable[442], strTable[694], -strTable[86]), 5014);
		}
	}

	/**
	 * Wraps the encoded form of the given symmetric key with the server's public key and returns
	 * the result as Base64 and then URL-encoded. keyExAlg selects the padding scheme, and
	 * keyExHash is passed only to the two schemes that take a hash.
	 */
	private String encryptSessionKey(PublicKey key,
		javax.crypto.SecretKey secretKey, String keyExAlg, String keyExHash)
		throws INIXSAFEProtocolException
	{
		try
		{
			byte abyte1[];

			// A null keyExAlg uses defaultAlg and ignores keyExHash.
			if (keyExAlg == null) abyte1 = cipher.Asymmetric_encrypt(
				key, defaultAlg, secretKey.getEncoded());
			else if (keyExAlg.equalsIgnoreCase(decodeString(1229, strTable[222], -strTable[111])))
			{
				String alg = decodeString(1241, strTable[16], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, secretKey.getEncoded());
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1237, strTable[222], -strTable[111]))) {
				String alg = decodeString(keyBase | 0x600, strTable[8], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, keyExHash, secretKey.getEncoded());
			}
			else if (keyExAlg.equalsIgnoreCase(decodeString(1233, strTable[222], -strTable[111])))
			{
				String alg = decodeString(495, strTable[8], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(
					key, alg, keyExHash, secretKey.getEncoded());
			}
			else
			{
			    // An unmatched algorithm name is logged together with the name that was given.
			    IniSafeLog.error(decodeString(1120, -strTable[1286], -strTable[148]) +
			        keyExAlg + decodeString(1939, -strTable[402], -strTable[225]));
				throw new INIXSAFEProtocolException(decodeString(1120, -strTable[1286], -strTable[148]) +
					keyExAlg + decodeString(1939, -strTable[402], -strTable[225]), 5006);
			}
			// Failures inside the try block are logged and reported as code 5007.
			byte abyte2[] = Base64Util.encode(abyte1);
			return URLEncoder.encode(new String(abyte2));
		} catch(Exception exception) {
		    IniSafeLog.error(decodeString(1703, keyBase - 1, -strTable[86]), exception);
            throw new INIXSAFEProtocolException(decodeString(1703, keyBase - 1, -strTable[86]), 5007);
		}
	}

	/**
	 * Same algorithm selection as encryptSessionKey, but for raw key bytes such as a 64-byte
	 * premaster. The builder uses it when protocolVersion is 100 or more.
	 */
	private String encryptKeyBytes(PublicKey key,
		byte[] keyBytes, String keyExAlg, String keyExHash)
		throws INIXSAFEProtocolException
	{
		try
		{
			byte abyte1[];

			if (keyExAlg == null) {
				abyte1 = cipher.Asymmetric_encrypt(key, defaultAlg, keyBytes);
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1229, strTable[222], -strTable[111]))) {
				String alg = decodeString(1241, strTable[16], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, keyBytes);
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1237, strTable[222], -strTable[111]))) {
				String alg = decodeString(keyBase | 0x600, strTable[8], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, keyExHash, sessionKey.getEncoded());
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1233, strTable[222], -strTable[111]))) {
				String alg = decodeString(495, strTable[8], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, keyExHash, sessionKey.getEncoded());
			} else {
			    IniSafeLog.error(decodeString(1120, -strTable[1286], -strTable[148]) +
			        keyExAlg + decodeString(1939, -strTable[402], -strTable[225]));
                throw new INIXSAFEProtocolException(decodeString(1120, -strTable[1286], -strTable[148]) +
                    keyExAlg + decodeString(1939, -strTable[402], -strTable[225]), 5006);
			}

			byte abyte2[] = Base64Util.encode(abyte1);
			return URLEncoder.encode(new String(abyte2));
		} catch(Exception exception) {
		    IniSafeLog.error(decodeString(1703, keyBase - 1, -strTable[86]), exception);
		    throw new INIXSAFEProtocolException(decodeString(1703, keyBase - 1, -strTable[86]), 5007);
		}
	}

	/**
	 * Encrypts a timestamp with the session key, using ivBytes and the shared ivString algorithm.
	 * The result is Base64 and then URL-encoded, and failures become code 5000 for I/O errors or
	 * 5011 otherwise.
	 */
	private String encryptWithServerTime(javax.crypto.SecretKey secretkey, String s)
		throws INIXSAFEProtocolException
	{
		try
		{
			byte abyte0[];
			// In fixed-time mode the argument must itself be Base64. Otherwise a blank argument
			// means the local clock, and any other value is a server URL whose Base64 reply is
			// decoded.
			if(fixTimeMode) {
				abyte0 = Base64Util.decode(s.getBytes());
			}
			else {
				if(s == null || "".equals(s.trim())) {
					abyte0 = Base64Util.decode(currentTimeString().getBytes());
				}
				else {
				    abyte0 = Base64Util.decode(fetchServerTime(s).getBytes());
				}
			}

			// The IV is the instance field, so a premaster-based request has already replaced it
			// with the digest-derived IV by the time this runs.
			byte abyte1[] = cipher.Symmetric_encrypt(secretkey, ivBytes, ivString, abyte0);
			byte abyte3[] = Base64Util.encode(abyte1);
			return URLEncoder.encode(new String(abyte3));
		} catch(INIXSAFEProtocolException inixsafeprotocolexception) {
		    throw inixsafeprotocolexception;
		} catch(IOException ioexception) {
		    IniSafeLog.error(decodeString(1388, strTable[8], -strTable[86]), ioexception);
            throw new INIXSAFEProtocolException(decodeString(1388, strTable[8], -strTable[86]), 5000);
		} catch(Exception exception) {
		    IniSafeLog.error(decodeString(194, keyBase + 1, -strTable[86]), exception);
            throw new INIXSAFEProtocolException(decodeString(194, keyBase + 1, -strTable[86]), 5011);
		}
	}

	/**
	 * Encrypts raw bytes with the session key and ivBytes, first mapping the algorithm name
	 * through resolveAlias. Returns Base64 and then URL-encoded text, and reports failures as code
	 * 5008.
	 */
	private String encryptBytes(javax.crypto.SecretKey secretkey, byte abyte0[], String s)
		throws INIXSAFEProtocolException
	{
		try
		{
			String alg = resolveAlias(s);
			byte abyte1[] = cipher.Symmetric_encrypt(secretkey, ivBytes, alg, abyte0);
			byte abyte3[] = Base64Util.encode(abyte1);
			return URLEncoder.encode(new String(abyte3));
		} catch(Exception exception) {
            IniSafeLog.error(decodeString(1007, strTable[16], -strTable[86]), exception);
            throw new INIXSAFEProtocolException(decodeString(1007, strTable[16], -strTable[86]), 5008);
		}
	}

	/**
	 * Makes a random symmetric key for the cipher named before the delimiter in ivString, and
	 * records it in a new Session together with the current vfMode. It also makes s the current
	 * session id.
	 */
	private javax.crypto.SecretKey createSessionKey(String s)
		throws INIXSAFEProtocolException
	{
		currentSessionId = s;
		try {
			// The id is set before the key is made, so even when creation fails, currentSessionId
			// already points at s.
			sessionKey = cipher.Symmetric_makeSessionKey(stripAfterDelimiter( ivString));
			Session session = new Session(s, vfMode, sessionKey);

			// Removing first has the same effect as put alone: any earlier Session for this id is
			// discarded.
			if (sessions.containsKey(s)) {
				sessions.remove(s);
			}

			sessions.put(s, session);
		} catch(Exception exception) {
			IniSafeLog.error(decodeString(1305, strTable[1920], -strTable[52]), exception);
			throw new INIXSAFEProtocolException(decodeString(1676, keyBase, -strTable[86]), 5004);
		}

		return sessionKey;
	}

	/**
	 * Derives the session key and IV from a premaster and records the premaster, mode and version
	 * in the session. An existing Session is updated rather than replaced, which keeps any other
	 * state it already holds.
	 */
	private javax.crypto.SecretKey createSessionKeyFromPremaster(
		String s, byte abyte0[]) throws INIXSAFEProtocolException
	{
		currentSessionId = s;
		try {
			IniSafeLog.debug( decodeString(174, strTable[8], -strTable[172]));
			IniSafeLog.debug( decodeString(111, strTable[1], -strTable[1037]));

			// Key and IV come from the digest of the premaster as it is, whereas the reply paths
			// (Decrypt and vf21forIdecrypt) digest the bit-inverted premaster. Requests and
			// replies therefore use different keys.
			byte digest[] = new INIMessageDigest().doDigest(abyte0, decodeString(1026, strTable[205], -strTable[210]));

			IniSafeLog.debug( decodeString(743, -strTable[1553], -strTable[210]));

			// The digest must be at least 32 bytes long: bytes 0 to 15 become the key and bytes 16
			// to 31 become the IV. A shorter digest makes arraycopy throw.
			byte keyBytes[] = new byte[16];
			byte iv[] = new byte[16];

			System.arraycopy(digest, 0, keyBytes, 0, 16);
			System.arraycopy(digest, 16, iv, 0, 16);

			sessionKey = cipher.Symmetric_makeSessionKey(keyBytes, stripAfterDelimiter( ivString));
			// Overwrites the instance IV, so every later encryptBytes and encryptWithServerTime on
			// this handler uses it.
			ivBytes = iv;
			Session session;

			// sessions.get is cast to Session; if ReSession or Decrypt(byte[]) has stored a raw
			// key under this id, the cast throws and the error becomes code 5004.
			if (sessions.containsKey(s)) {
				session = (Session)sessions.get(s);
				session.setVf(vfMode);
				session.setPreMasterSecret( abyte0);
				session.setIVer(protocolVersion);
			} else {
				session = new Session(s, vfMode, abyte0, protocolVersion);
			}
			sessions.put(s, session);
		} catch(Exception exception) {
			IniSafeLog.error(decodeString(1305, strTable[1920], -strTable[52]), exception);
			throw new INIXSAFEProtocolException(decodeString(1676, keyBase, -strTable[86]), 5004);
		}

		return sessionKey;
	}

	/**
	 * Finds the bundled CA whose subject matches the certificate's issuer and checks the
	 * certificate's signature with that CA's public key.
	 */
	private boolean verifyIssuerCert(X509Certificate x509certificate)
		throws INIXSAFEProtocolException
	{
		X509Certificate rx509certificate[] = loadCaCertificates();
		String issuer = x509certificate.getIssuerDN().toString();

		// Both DNs are rewritten with the same pattern before comparing, so the spacing or
		// separator differences that the pattern covers do not prevent a match.
		issuer = issuer.replaceAll(decodeString(1228, strTable[281], -strTable[1891]),
			decodeString(-strTable[89], strTable[2], -strTable[1891]));

		IniSafeLog.debug( decodeString(599, strTable[1376], -strTable[123]) +issuer);

		// Shared with the builder, which verifies only while this flag is false.
		certVerified = true;

		for (int i = 0; i < rx509certificate.length; i++) {
			String temp = rx509certificate[i].getSubjectDN().toString();
			temp = temp.replaceAll(decodeString(1228, strTable[281], -strTable[1891]),
				decodeString(-strTable[89], strTable[2], -strTable[1891]));

			// The comparison ignores case. The first matching CA decides the result, and no other
			// CA is tried after it.
			if(temp.equalsIgnoreCase(issuer))
			{
				boolean flag;
				try {
					flag = signer.doVerify(rx509certificate[i].getPublicKey(),
							x509certificate.getTBSCertificate(),
							x509certificate.getSignature(),
							x509certificate.getSigAlgName());
				} catch(CertificateEncodingException certificateencodingexception) {
					IniSafeLog.error(decodeString(1073, -strTable[506], -strTable[86]), certificateencodingexception);
					throw new INIXSAFEProtocolException(decodeString(1073, -strTable[506], -strTable[86]), 5000);
				}
				return flag;
			}
		}

		// With no matching CA, including when the CA list is empty, the method throws code 5022.
		// The builder logs that code and treats it as a failed check.
		IniSafeLog.info(decodeString(944, strTable[11], -14478));
		throw new INIXSAFEProtocolException(decodeString(-strTable[18], -strTable[185], -strTable[994]), 5022);
	}

    /**
     * Checks that the given CA's subject equals the certificate's issuer and then verifies the
     * signature with the CA's public key. Unlike verifyIssuerCert, the subject comparison is
     * case-sensitive.
     */
    private boolean verifyCertChain(
        X509Certificate cacert,
        X509Certificate cert)
        throws INIXSAFEProtocolException
    {
        certVerified = true;

        String cacertSubject = cacert.getSubjectDN().toString();
        cacertSubject = cacertSubject.replaceAll(
            decodeString(1228, strTable[281], -strTable[1891]), decodeString(-strTable[89], strTable[2], -strTable[1891]));

		IniSafeLog.debug(
            decodeString(252, -strTable[1286], -strTable[151]) + cacertSubject);

        String certIssuer = cert.getIssuerDN().toString();
        certIssuer = certIssuer.replaceAll(
            decodeString(1228, strTable[281], -strTable[1891]), decodeString(-strTable[89], strTable[2], -strTable[1891]));

		IniSafeLog.debug(
            decodeString(599, strTable[1376], -strTable[123]) + certIssuer);

        // A DN mismatch throws code 5022 before any signature check is made.
        if (!cacertSubject.equals(certIssuer)) {
            IniSafeLog.error(decodeString(944, strTable[11], -14478));
            throw new INIXSAFEProtocolException(decodeString(-strTable[18], -strTable[185], -strTable[994]), 5022);
        }

        try {
            return signer.doVerify(
                cacert.getPublicKey(),
                cert.getTBSCertificate(),
                cert.getSignature(),
                cert.getSigAlgName());
        } catch(CertificateEncodingException certificateencodingexception) {
            IniSafeLog.error(decodeString(1073, -strTable[506], -strTable[86]), certificateencodingexception);
            throw new INIXSAFEProtocolException(decodeString(1073, -strTable[506], -strTable[86]), 5000);
        }
    }

	/**
	 * Returns 64 fresh random bytes, which the builder uses as the premaster for version 100 and
	 * above. Failure is reported as code 5005.
	 */
	private static byte[] generateSecret64() throws INIXSAFEProtocolException {
		try {
			return new INISecureRandom().doSecureRandom(64);
		} catch(Exception e) {
			throw new INIXSAFEProtocolException(decodeString(1748, -strTable[285], -strTable[86]), 5005);
		}
	}

	/**
	 * Returns size random bytes from the instance generator, for example 16 for message padding
	 * and 8 or 32 for the challenge. Failure is reported as code 5016.
	 */
	private byte[] generateRandomBytes(int size) throws INIXSAFEProtocolException {
		try {
			return secureRandom.doSecureRandom(size);
		} catch(Exception exception) {
			throw new INIXSAFEProtocolException(decodeString(847, -strTable[285], -strTable[86]), 5016);
		}
	}

	/**
	 * Reads optional random data stored alongside the key file and returns it Base64-decoded. It
	 * returns null when there is none, and errors are logged rather than thrown, so the builder
	 * simply omits this field.
	 */
	private static byte[] loadVidBytes(String keyFile, String keyPass)
	{
	    byte[] out = null;
	    try {
	    	out = INIHandlerKeyPair.getVIDRandom(keyFile, keyPass);
	    	if (out == null) return null;
	    	out = Base64Util.decode(out);
	    }
	    catch(Exception e) {
	    	IniSafeLog.error(decodeString(1269, -strTable[1252], -strTable[52]), e);
	    }

	    return out;
	}

	/**
	 * Digests the bit-complement of the first 64 premaster bytes. For example, 0x0F becomes 0xF0.
	 * The premaster must hold at least 64 bytes or the loop throws, and a digest failure becomes
	 * code 5004.
	 */
	private static byte[] digestInverted(byte[] premaster) throws INIXSAFEProtocolException {
		IniSafeLog.debug( decodeString(898, strTable[8], -strTable[210]));
		IniSafeLog.debug( decodeString(111, strTable[1], -strTable[1037]));

		byte[] de = new byte[64];
		for(int i = 0; i < 64; i++) {
			de[i] = (byte)(premaster[i] ^ 0xff);
		}

		IniSafeLog.debug( decodeString(1492, keyBase - 1, -strTable[1037]));

		try {
			byte session[] = new INIMessageDigest().doDigest(de, decodeString(1026, strTable[205], -strTable[210]));
			IniSafeLog.debug( decodeString(784, -strTable[1891], -strTable[210]));
			return session;
		} catch (Exception e1) {
			IniSafeLog.error(decodeString(1305, strTable[1920], -strTable[52]), e1);
			throw new INIXSAFEProtocolException(decodeString(1676, keyBase, -strTable[86]), 5004);
		}
	}

	/**
	 * Maps one alias name, compared without regard to case, to a real algorithm name. Any other
	 * name is returned unchanged, and a null name throws.
	 */
	private static String resolveAlias(String s)
	{
		String myAlg[] = new String[1];
		myAlg[0] = decodeString(keyBase | 0x2e4, strTable[106], -strTable[210]);
		String realAlg[] = new String[1];
		realAlg[0] = decodeString(1408, strTable[8], -strTable[210]);

		for(int i = 0; i < 1; i++)
			if(s.equalsIgnoreCase(myAlg[i]))
				return realAlg[i];

		return s;
	}

	/**
	 * Encrypts a timestamp with the client's private key. The timestamp comes from the same three
	 * sources as in encryptWithServerTime, and the algorithm is selected as in encryptSessionKey.
	 * Failures become code 5000 or 5015.
	 */
	private String asymEncryptData(PrivateKey key, String plaintext,
		String keyExAlg, String keyExHash)
		throws INIXSAFEProtocolException
	{
		try
		{
			byte abyte0[];
			byte abyte1[];
			if(fixTimeMode) {
				abyte0 = Base64Util.decode(plaintext.getBytes());
			}
			else {
				if(plaintext == null || "".equals(plaintext.trim())) {
					abyte0 = Base64Util.decode(currentTimeString().getBytes());
				}
				else {
				    abyte0 = Base64Util.decode(fetchServerTime(plaintext).getBytes());
				}
			}

			if (keyExAlg == null) {
				abyte1 = cipher.Asymmetric_encrypt(key, defaultAlg, abyte0);
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1229, strTable[222], -strTable[111]))) {
				String alg = decodeString(1241, strTable[16], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, abyte0);
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1237, strTable[222], -strTable[111]))) {
				String alg = decodeString(keyBase | 0x600, strTable[8], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, keyExHash, abyte0);
			} else if (keyExAlg.equalsIgnoreCase(decodeString(1233, strTable[222], -strTable[111]))) {
				String alg = decodeString(495, strTable[8], -strTable[111]);
				abyte1 = cipher.Asymmetric_encrypt(key, alg, keyExHash, abyte0);
			} else {
				IniSafeLog.error(decodeString(1120, -strTable[1286], -strTable[148]) +
					keyExAlg + decodeString(1939, -strTable[402], -strTable[225]));
				throw new INIXSAFEProtocolException(decodeString(1120, -strTable[1286], -strTable[148]) +
					keyExAlg + decodeString(1939, -strTable[402], -strTable[225]), 5006);
			}
			byte abyte2[] = Base64Util.encode(abyte1);
			return URLEncoder.encode(new String(abyte2));
		} catch(INIXSAFEProtocolException inixsafeprotocolexception) {
		    throw inixsafeprotocolexception;
		} catch(IOException ioexception) {
		    IniSafeLog.error(decodeString(1388, strTable[8], -strTable[86]), ioexception);
		    throw new INIXSAFEProtocolException(decodeString(1388, strTable[8], -strTable[86]), 5000);
		} catch(Exception exception) {
		    IniSafeLog.error(decodeString(958, strTable[1920], -strTable[86]), exception);
		    throw new INIXSAFEProtocolException(decodeString(958, strTable[1920], -strTable[86]), 5015);
		}
	}

	/**
	 * Loads the private key from the key file. Any failure is logged and becomes code 5012.
	 */
	private static PrivateKey loadPrivateKey(String keyFile, String keyPass)
		throws INIXSAFEProtocolException
	{
		try {
			return INIHandlerKeyPair.loadPrivateKey(keyFile, keyPass);
		} catch(Exception exception) {
		    IniSafeLog.error(decodeString(1588, strTable[78], -strTable[86]), exception);
		    throw new INIXSAFEProtocolException(decodeString(1588, strTable[78], -strTable[86]), 5012);
		}
	}

	/**
	 * Checks the certificate against the current date: an expired certificate becomes code 5020
	 * and one not yet valid becomes 5021.
	 */
	private static void checkCertValidity( X509Certificate x509certificate )
		throws INIXSAFEProtocolException
	{
		try
		{
			x509certificate.checkValidity();
		} catch(CertificateExpiredException certificateexpiredexception) {
		    IniSafeLog.error(decodeString(1357, keyBase - 1, -strTable[20]), certificateexpiredexception);
            throw new INIXSAFEProtocolException(decodeString(1357, keyBase - 1, -strTable[20]), 5020);
		}
		catch(CertificateNotYetValidException certificatenotyetvalidexception) {
		    IniSafeLog.error(decodeString(1888, -strTable[506], -strTable[20]), certificatenotyetvalidexception);
            throw new INIXSAFEProtocolException(decodeString(1888, -strTable[506], -strTable[20]), 5021);
		}
	}

	/**
	 * Reads a classpath resource that lists one certificate file name per line, then loads each
	 * file as a resource under a fixed path prefix. If the list resource is missing, the reader is
	 * given a null stream and fails before this method can report an error.
	 */
	private X509Certificate[] loadCaCertificates()
		throws INIXSAFEProtocolException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(
			getClass().getClassLoader().
		    getResourceAsStream(decodeString(644, strTable[867], -strTable[1636]))));

        ArrayList list = new ArrayList();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                list.add(line);
            }
        }
        catch(IOException ioexception1) {
            IniSafeLog.error(decodeString(774, -strTable[1286], -strTable[52]), ioexception1);
            throw new INIXSAFEProtocolException(decodeString(774, -strTable[1286], -strTable[52]), 5000);
        }

        // The array is sized from the number of lines read, so an empty list gives an empty array
        // and verifyIssuerCert then reports no matching CA.
        int certCount = list.size();
        X509Certificate certs[] = new X509Certificate[certCount];

        for(int i = 0; i < certCount; i++) {
            // Each line is used exactly as read, with no trimming, so stray whitespace in the list
            // becomes part of the resource path.
            String path = decodeString(1920, strTable[39], -strTable[1636]) + (String)list.get(i);
            X509Certificate cert;
            try {
                cert = x509CertificateInfo.loadCertificate(getClass().getClassLoader().getResourceAsStream(path));
            }
            catch(Exception exception) {
                IniSafeLog.error(decodeString(265, -strTable[1553], -strTable[86]), exception);
                throw new INIXSAFEProtocolException(decodeString(1136, -strTable[172], -strTable[86]), 5002);
            }
            certs[i] = cert;
        }

        return certs;
	}

	/**
	 * Current Unix time in whole seconds as decimal text, Base64-encoded. For example,
	 * 1700000000123 ms gives "1700000000". Callers Base64-decode it again, so the encrypted value
	 * is the decimal text. Failures become code 5009.
	 */
	private static String currentTimeString()
		throws INIXSAFEProtocolException
	{
		try
		{
			String s = Long.toString(System.currentTimeMillis() / 1000L);
			return new String(Base64Util.encode(s.getBytes()));
		} catch(Exception exception) {
        	IniSafeLog.error(decodeString(876, strTable[408], -strTable[86]), exception);
        	throw new INIXSAFEProtocolException(decodeString(876, strTable[408], -strTable[86]), 5009);
		}
	}

	/**
	 * Asks the server at serverUrl for its time. A null reply becomes code 5010 and names the URL.
	 * The reply must be Base64, because every caller decodes it.
	 */
	private String fetchServerTime(String serverUrl)
		throws INIXSAFEProtocolException, MalformedURLException
	{
		InterfaceServerTimeManager stm = new AndroidServerTimeManager(serverUrl);

		// A timeout of zero is not passed on, so the fetcher keeps its own default.
		if (this.serverTimeout != 0) {
			IniSafeLog.debug(decodeString(1840, strTable[346], -strTable[210]) + this.serverTimeout + decodeString(1387, strTable[281], strTable[281] | 0x62));
			stm.setTimeout(this.serverTimeout);
		}

		String resp = stm.getServerTime();
		if (resp == null) {
			IniSafeLog.error(decodeString(662, -strTable[506], -strTable[86]) + serverUrl);
			throw new INIXSAFEProtocolException(decodeString(662, -strTable[506], -strTable[86]) + serverUrl, 5010);
		}

		return resp;
	}

	/**
	 * Base64-encodes the string's platform-charset bytes and URL-encodes the result with a named
	 * charset. Charset and I/O failures become codes 5006 and 5000.
	 */
	private static String encodeUrlBase64(String s)
		throws INIXSAFEProtocolException
	{
		try {
			return URLEncoder.encode(new String( Base64Util.encode( s.getBytes() )),
				decodeString(631, strTable[222], -strTable[43]));
		} catch(UnsupportedEncodingException unsupportedencodingexception) {
		    IniSafeLog.error(decodeString(1461, strTable[78], -strTable[43]), unsupportedencodingexception);
		    throw new INIXSAFEProtocolException(decodeString(1461, strTable[78], -strTable[43]), 5006);
		} catch(IOException ioexception) {
        	IniSafeLog.error(decodeString(305, -strTable[114], -strTable[86]), ioexception);
        	throw new INIXSAFEProtocolException(decodeString(515, -strTable[264], -strTable[86]), 5000);
		}
	}

	/**
	 * Returns the text before the first occurrence of a decoded delimiter, or the whole string
	 * when it does not occur. With a delimiter d, for example, "AdBdC" becomes "A". It is used to
	 * get the bare cipher name for key generation.
	 */
	private static String stripAfterDelimiter(String string)
	{
	    int index = string.indexOf(decodeString(-strTable[89], strTable[2], -strTable[4]));

        if(index == -1)
            return string;
        else
            return string.substring(0, index);
	}

	/**
	 * Decrypts a reply for a given session. The session must have been created by the builder; a
	 * missing id, or a raw key stored under it, fails before the try block.
	 */
	public byte[] Decrypt(String sessionId, byte[] abyte0)
		throws INIXSAFEProtocolException
	{
		byte[] abyte2;
		Session session = (Session)sessions.get(sessionId);
		String s_vf_info = session.getVf();
		// Updates the static ivString, so the alias mapping applies to every handler in the
		// process from now on.
		ivString = resolveAlias(ivString);
		try
		{
		    if (s_vf_info.equals(decodeString(454, strTable[281], -strTable[1110])) ||
		    	s_vf_info.equals(decodeString(289, strTable[281], -strTable[1110])) ||
		    	s_vf_info.equals(decodeString(290, strTable[281], -strTable[817])))
		    {
		        // For the three modes that can use a premaster, version 100 or more derives the
		        // key and IV from the inverted premaster digest. The key and IV match neither the
		        // request key nor ivBytes.
		        if (session.getIVer() >= 100)
		        {
                    byte[] digested = digestInverted(session.getPreMasterSecret());
                    byte[] keyBytes = new byte[16];
                    byte[] iv = new byte[16];

                    System.arraycopy(digested, 0, keyBytes, 0, 16);
                    System.arraycopy(digested, 16, iv, 0, 16);

                    abyte2 = cipher.Symmetric_decrypt(keyBytes, iv, ivString, abyte0);
        		}
		        else
		        {
                    // Older versions and the other modes use the Session's random key with a fixed
                    // IV decoded from the table.
                    javax.crypto.SecretKey secretkey = session.getSecretKey();
                    abyte2 = cipher.Symmetric_decrypt(
                        secretkey, (decodeString(1626, strTable[346], -strTable[52]).getBytes()), ivString, abyte0);
		        }
		    }
            else
            {
                javax.crypto.SecretKey secretkey = session.getSecretKey();
                abyte2 = cipher.Symmetric_decrypt(
                    secretkey, (decodeString(1626, strTable[346], -strTable[52]).getBytes()), ivString, abyte0);
            }
		} catch (INIXSAFEProtocolException e) {
		    throw e;
        } catch (Exception e) {
            // Any failure other than a protocol exception is logged and becomes code 5019.
            IniSafeLog.error(decodeString(291, strTable[848], -strTable[86]), e);
            throw new INIXSAFEProtocolException(decodeString(291, strTable[848], -strTable[86]), 5019);
		}

		return abyte2;
	}

	/**
	 * Decrypts with the key stored under the current session id, or with sessionKey when no id is
	 * set. It then writes that key back under the same id, even when the id is null.
	 */
	public byte[] Decrypt(byte[] abyte0)
		throws INIXSAFEProtocolException
	{
		byte abyte2[];
		ivString = resolveAlias(ivString);
		try {
			javax.crypto.SecretKey key;

			// The map value is cast directly to a key, so this path expects an entry written by
			// ReSession or by this method; a Session stored under the id makes the cast fail with
			// code 5019.
			if (currentSessionId != null) {
				key = (javax.crypto.SecretKey)(this.sessions.get(currentSessionId));
			} else {
				key = this.sessionKey;
			}

			abyte2 = cipher.Symmetric_decrypt(
				key, (decodeString(1626, strTable[346], -strTable[52]).getBytes()), ivString, abyte0);

			sessions.put(currentSessionId, key);
		} catch (Exception e) {
            IniSafeLog.error(decodeString(291, strTable[848], -strTable[86]), e);
            throw new INIXSAFEProtocolException(decodeString(291, strTable[848], -strTable[86]), 5019);
		}

		return abyte2;
	}

	/**
	 * Decrypts a Base64 reply for the current session and unwraps it. When the plaintext starts
	 * with the header, followed by 16 skipped bytes and then the tag, only the data after the tag
	 * is returned; otherwise the whole plaintext is returned as text.
	 */
	public String IDecrypt(String s)
		throws INIXSAFEProtocolException
	{
		byte abyte0[];
		String head = decodeString(957, strTable[281], -strTable[1636]);
		String tag = decodeString(1828, strTable[39], keyBase + 1);

		try
		{
			// Characters matching the decoded pattern are removed before Base64 decoding.
			s = s.replaceAll(decodeString(455, strTable[338], -strTable[114]), "");
			abyte0 = Decrypt(Base64Util.decode(s.getBytes()));

			byte headBytes[] = new byte[head.length()];
			byte tagBytes[] = new byte[tag.length()];

			// The plaintext must be at least as long as the header, or arraycopy throws an
			// exception that is not converted here.
			System.arraycopy(abyte0, 0, headBytes, 0, head.length());
			String prefix = new String(headBytes);

			if (head.equalsIgnoreCase(prefix))
			{
				// The 16 bytes between the header and the tag are skipped without being checked.
				System.arraycopy(abyte0, head.length() + 16, tagBytes, 0, tag.length());
				// For example, with a 4-character header, a 3-character tag and 30 plaintext
				// bytes, 30 - (4 + 3 + 16) leaves 7 payload bytes.
				int subLen = abyte0.length - (head.length() + tag.length() + 16);
				byte subBytes[] = new byte[subLen];
				prefix = new String(tagBytes);
				if (tag.equalsIgnoreCase(prefix))
				{
					System.arraycopy(abyte0, head.length() + tag.length() + 16, subBytes, 0, subLen);
					return new String(subBytes);
				}
			}
		} catch (INIXSAFEProtocolException e) {
		    throw e;
		} catch (IOException e) {
            IniSafeLog.error(decodeString(1388, strTable[8], -strTable[86]), e);
            throw new INIXSAFEProtocolException(decodeString(1388, strTable[8], -strTable[86]), 5000);
		}
		// Also reached when the header or tag does not match. Both comparisons ignore case.
		return new String(abyte0);
	}

	/**
	 * Same unwrapping as IDecrypt(String), but decrypts with Decrypt(sessionId, ...) for the given
	 * session.
	 */
	public String IDecrypt(String sessionId, String s)
		throws INIXSAFEProtocolException
	{
		byte abyte0[];
		String head = decodeString(957, strTable[281], -strTable[1636]);
		String tag = decodeString(1828, strTable[39], keyBase + 1);

		try
		{
			s = s.replaceAll(decodeString(455, strTable[338], -strTable[114]), "");
			abyte0 = Decrypt(sessionId, Base64Util.decode(s.getBytes()));

			byte headBytes[] = new byte[head.length()];
			byte tagBytes[] = new byte[tag.length()];

			System.arraycopy(abyte0, 0, headBytes, 0, head.length());
			String prefix = new String(headBytes);

			if (head.equalsIgnoreCase(prefix))
			{
				System.arraycopy(abyte0, head.length() + 16, tagBytes, 0, tag.length());
				int subLen = abyte0.length - (head.length() + tag.length() + 16);
				byte subBytes[] = new byte[subLen];
				prefix = new String(tagBytes);
				if (tag.equalsIgnoreCase(prefix))
				{
					System.arraycopy(abyte0, head.length() + tag.length() + 16, subBytes, 0, subLen);
					return new String(subBytes);
				}
			}
		} catch (INIXSAFEProtocolException e) {
		    throw e;
		} catch (IOException e) {
            IniSafeLog.error(decodeString(1388, strTable[8], -strTable[86]), e);
            throw new INIXSAFEProtocolException(decodeString(1388, strTable[8], -strTable[86]), 5000);
		}
		return new String(abyte0);
	}

	/**
	 * Same unwrapping as IDecrypt(String), but returns bytes, so a payload that is not text in the
	 * platform charset is kept unchanged.
	 */
	public byte[] IDecrypt_toByte(String s)
		throws INIXSAFEProtocolException
	{
		String head = decodeString(957, strTable[281], -strTable[1636]);
		String tag = decodeString(1828, strTable[39], keyBase + 1);

		try
		{
			s = s.replaceAll(decodeString(455, strTable[338], -strTable[114]), "");
			byte[] abyte0 = Decrypt(Base64Util.decode(s.getBytes()));

			byte headBytes[] = new byte[head.length()];
			byte tagBytes[] = new byte[tag.length()];

			System.arraycopy(abyte0, 0, headBytes, 0, head.length());
			String prefix = new String(headBytes);

			if (head.equalsIgnoreCase(prefix))
			{
				System.arraycopy(abyte0, head.length() + 16, tagBytes, 0, tag.length());
				int subLen = abyte0.length - (head.length() + tag.length() + 16);
				byte subBytes[] = new byte[subLen];
				prefix = new String(tagBytes);
				if (tag.equalsIgnoreCase(prefix))
				{
					System.arraycopy(abyte0, head.length() + tag.length() + 16, subBytes, 0, subLen);
					return subBytes;
				}
			}
			return abyte0;
		} catch (INIXSAFEProtocolException e) {
		    throw e;
		} catch (IOException e) {
            IniSafeLog.error(decodeString(1388, strTable[8], -strTable[86]), e);
            throw new INIXSAFEProtocolException(decodeString(1388, strTable[8], -strTable[86]), 5000);
		}
	}

	/**
	 * Byte-returning form of IDecrypt(String, String) for a given session.
	 */
	public byte[] IDecrypt_toByte(String sessionId, String s)
		throws INIXSAFEProtocolException
	{
		String head = decodeString(957, strTable[281], -strTable[1636]);
		String tag = decodeString(1828, strTable[39], keyBase + 1);

		try
		{
			s = s.replaceAll(decodeString(455, strTable[338], -strTable[114]), "");
			byte[] abyte0 = Decrypt(sessionId, Base64Util.decode(s.getBytes()));

			byte headBytes[] = new byte[head.length()];
			byte tagBytes[] = new byte[tag.length()];

			System.arraycopy(abyte0, 0, headBytes, 0, head.length());
			String prefix = new String(headBytes);

			if (head.equalsIgnoreCase(prefix))
			{
				System.arraycopy(abyte0, head.length() + 16, tagBytes, 0, tag.length());
				int subLen = abyte0.length - (head.length() + tag.length() + 16);
				byte subBytes[] = new byte[subLen];
				prefix = new String(tagBytes);
				if (tag.equalsIgnoreCase(prefix))
				{
					System.arraycopy(abyte0, head.length() + tag.length() + 16, subBytes, 0, subLen);
					return subBytes;
				}
			}
			return abyte0;
		} catch (INIXSAFEProtocolException e) {
		    throw e;
        } catch (IOException e) {
            IniSafeLog.error(decodeString(1388, strTable[8], -strTable[86]), e);
            throw new INIXSAFEProtocolException(decodeString(1388, strTable[8], -strTable[86]), 5000);
        }
	}

    /**
     * Replaces sessionKey with a fresh random key and stores the raw key under the current session
     * id, replacing any Session held there. Failure becomes code 5004.
     */
    public void ReSession() throws INIXSAFEProtocolException
    {
        try
        {
			sessionKey = cipher.Symmetric_makeSessionKey(stripAfterDelimiter( ivString));
			sessions.put(currentSessionId, sessionKey);
        } catch(Exception exception) {
            IniSafeLog.error(decodeString(strTable[2], strTable[78], -strTable[86]), exception);
            throw new INIXSAFEProtocolException(decodeString(strTable[2], strTable[78], -strTable[86]), 5004);
        }
    }

    /**
     * Returns the live session map, not a copy, so changes the caller makes affect this handler.
     */
    public HashMap getH()
    {
    	return sessions;
    }

    /**
     * Casts the stored value to a key, which works only for ids last written by ReSession or
     * Decrypt(byte[]).
     */
    public javax.crypto.SecretKey getSessionKey(String sessionId)
    {
        return (javax.crypto.SecretKey)sessions.get(sessionId);
    }

    /**
     * Text that starts with the decoded certificate header is parsed as encoded certificate text;
     * anything else is taken as a file path. Any failure is logged with the input and becomes code
     * 5001.
     */
    public X509Certificate loadCert(String value) throws INIXSAFEProtocolException {
        try {
            if(value.startsWith(decodeString(469, keyBase - 1, 35))) {
                return x509CertificateInfo.loadCertificate(value);
            } else {
                return x509CertificateInfo.loadCertificateFromFile(value);
            }
        } catch(Exception exception) {
            IniSafeLog.error(
                decodeString(keyBase | 0x724, -strTable[214], -strTable[52]) + value +
                decodeString(291, strTable[2], -strTable[225]), exception);
            throw new INIXSAFEProtocolException(decodeString(strTable[78], strTable[78], -strTable[86]), 5001);
        }
    }

    /**
     * Builds a certificate block as header, separator, Base64 of the DER encoding, and footer,
     * then URL-encodes the whole block. It is the inverse of loadCert's text path. Failure becomes
     * code 5013.
     */
    public String makeCertString(X509Certificate x509certificate) throws INIXSAFEProtocolException
    {
        String strBEGIN = decodeString(469, keyBase - 1, 35);
        String strEND = decodeString(983, -strTable[1553], 35);
		try
		{
			byte abyte0[] = Base64Util.encode(x509certificate.getEncoded());
			return URLEncoder.encode(strBEGIN + decodeString(strTable[2], strTable[2], strTable[2]) + new String(abyte0) + strEND);
		}
		catch(Exception exception)
		{
			IniSafeLog.error(decodeString(710, -strTable[214], -strTable[86]), exception);
			throw new INIXSAFEProtocolException(decodeString(710, -strTable[214], -strTable[86]), 5013);
		}
	}

	/**
	 * Picks the client certificate and key file by index from CertificateManager, which returns
	 * them as a pair (certificate path, key file), and builds a request in the default signed mode
	 * with this handler's algorithm fields.
	 */
	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath, int userIndex,
		String keyPass, String plaintext, String serverTime) throws INIXSAFEProtocolException
	{
		CertificateManager cm = new CertificateManager();
		String[] pair = cm.getSeletedUserKey(userIndex);
		String clientCertPath = pair[0];
		String keyFile = pair[1];

		return makeIniPluginData(sessionId, decodeString(174, strTable[2], -strTable[1110]), caCertPath, serverCertPath,
				clientCertPath, keyFile, keyPass, plaintext, serverTime, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	/**
	 * Resolves the password with NFilterXSafeUtil before delegating; the flag decides how the
	 * password is resolved.
	 */
	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath, int userIndex,
		String keyPass, String plaintext, String serverTime, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, caCertPath, serverCertPath, userIndex,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime);
	}

	/**
	 * Builds a request in the mode that needs no client certificate, key or time URL, using this
	 * handler's algorithm fields.
	 */
	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath,
		String plaintext) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, decodeString(174, strTable[2], strTable[2] | 0x26), caCertPath, serverCertPath,
			plaintext, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	/**
	 * Same as the index-based overload above, but with an explicit mode.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		int userIndex, String keyPass, String plaintext, String serverTime)
		throws INIXSAFEProtocolException
	{
		CertificateManager cm = new CertificateManager();
		String[] pair = cm.getSeletedUserKey(userIndex);

		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, pair[0], pair[1], keyPass,
			plaintext, serverTime, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		int userIndex, String keyPass, String plaintext, String serverTime, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, userIndex,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String plaintext) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, plaintext,
			this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String plaintext, int protocolVersion) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, plaintext, protocolVersion,
			this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	/**
	 * Loads the server certificate from a path or text and delegates with the given algorithms and
	 * protocol version.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String plaintext, int protocolVersion, String symAlg, String keyExAlg, String keyExHash, String signAlg,
		String sigHashAlg) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, loadCert(serverCertPath), plaintext,
			symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg, protocolVersion);
	}

	/**
	 * Signed request in the default mode, with the client certificate and key file given by path.
	 */
	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath, String clientCertPath,
		String keyFile, String keyPass, String plaintext, String serverTime)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, decodeString(174, strTable[2], -strTable[1110]), caCertPath, serverCertPath,
			clientCertPath, keyFile, keyPass, plaintext, serverTime, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String clientCertPath, String keyFile, String keyPass, String plaintext, String serverTime)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, clientCertPath, keyFile, keyPass,
			plaintext, serverTime, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String clientCertPath, String keyFile, String keyPass, String plaintext, String serverTime,
		int protocolVersion) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, clientCertPath, keyFile, keyPass,
			plaintext, serverTime, protocolVersion, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String clientCertPath, String keyFile, String keyPass, String plaintext, String serverTime,
		int protocolVersion, String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, loadCert(serverCertPath), clientCertPath, keyFile,
			keyPass, plaintext, serverTime, protocolVersion, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
	}

	/**
	 * Loads the server certificate and delegates to the overload with no client certificate.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String plaintext, String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, loadCert(serverCertPath), plaintext,
			symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String clientCertPath, String keyFile, String keyPass, String plaintext, String serverTime,
		String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, loadCert(serverCertPath), clientCertPath, keyFile,
			keyPass, plaintext, serverTime, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
	}

	/**
	 * Password-resolving form of the overload with explicit algorithms.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String clientCertPath, String keyFile, String keyPass, String plaintext, String serverTime,
		String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, clientCertPath, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime, symAlg, keyExAlg, keyExHash,
			signAlg, sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath, String serverCertPath,
		String clientCertPath, String keyFile, String keyPass, String plaintext, String serverTime, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCertPath, clientCertPath, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime);
	}

	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath, String clientCertPath,
		String keyFile, String keyPass, String plaintext, String serverTime, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, caCertPath, serverCertPath, clientCertPath, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String plaintext) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, plaintext,
			this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String plaintext, int protocolVersion) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, plaintext,
			this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg, protocolVersion);
	}

	/**
	 * Takes an already loaded client certificate and passes a null secret key, so the builder
	 * creates a fresh session key.
	 */
	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath,
		X509Certificate clientCert, String keyFile, String keyPass, String plaintext, String serverTime)
		throws INIXSAFEProtocolException
	{
		X509Certificate serverCert = loadCert(serverCertPath);

		return makeIniPluginData(sessionId, decodeString(174, strTable[2], -strTable[1110]), caCertPath,
			serverCert, clientCert, keyFile, keyPass, plaintext, serverTime, null,
			this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String clientCertPath, String keyFile, String keyPass, String plaintext,
		String serverTime) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCertPath, keyFile, keyPass,
			plaintext, serverTime, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	/**
	 * Loads the client certificate only for the two modes that need it. For a signature-capable
	 * key type it overrides the signature settings, choosing the hash from the certificate's own
	 * signature algorithm name.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String clientCertPath, String keyFile, String keyPass, String plaintext,
		String serverTime, int protocolVersion, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg) throws INIXSAFEProtocolException
	{
		// The mode is trimmed only for this comparison. Every other mode goes straight to the
		// builder with a null client certificate and the given signature settings.
		if (!decodeString(174, strTable[2], -strTable[1110]).equals(vfMode.trim())
			&& !decodeString(289, strTable[281], -strTable[1110]).equals(vfMode.trim()))
		{
			return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, null, keyFile, keyPass,
				plaintext, serverTime, protocolVersion, null, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
		}

		X509Certificate clientCert = loadCert(clientCertPath);
		String useSignAlg;
		String useSigHashAlg;
		// Matches when the key's algorithm name contains the decoded substring; the caller's
		// signAlg and sigHashAlg are then ignored.
		if (clientCert.getPublicKey().getAlgorithm().indexOf(decodeString(1383, strTable[222], strTable[0])) >= 0)
		{
			useSignAlg = decodeString(1795, strTable[205], -strTable[147]);
			if (clientCert.getSigAlgName().equalsIgnoreCase(decodeString(918, strTable[34], -strTable[210])))
				useSigHashAlg = decodeString(1026, strTable[205], -strTable[210]);
			else
				useSigHashAlg = decodeString(1260, strTable[205], -strTable[40]);
		}
		else
		{
			useSignAlg = signAlg;
			useSigHashAlg = sigHashAlg;
		}
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCert, keyFile, keyPass,
			plaintext, serverTime, protocolVersion, null, symAlg, keyExAlg, keyExHash, useSignAlg, useSigHashAlg);
	}

	/**
	 * Overload with no client certificate, key file or password. The empty time makes
	 * encryptWithServerTime use the local clock unless fixed-time mode is on.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String plaintext, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, null, null, null, plaintext, "", null,
			symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String plaintext, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg, int protocolVersion) throws INIXSAFEProtocolException
	{
		// Same as the overload above, plus a protocol version.
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, null, null, null, plaintext, "", null,
			symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg, protocolVersion);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String plaintext, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg, int protocolVersion, String extraData) throws INIXSAFEProtocolException
	{
		// Same as the overload above, plus extra data, which the builder appends only in the mode
		// decoded from offset 290.
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, null, null, null, plaintext, "", null,
			symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg, protocolVersion, extraData);
	}

	/**
	 * Same certificate-dependent choice of signature settings as the versioned overload above,
	 * without a protocol version, which the builder then receives as 0.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String clientCertPath, String keyFile, String keyPass, String plaintext,
		String serverTime, String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg)
		throws INIXSAFEProtocolException
	{
		if (!decodeString(174, strTable[2], -strTable[1110]).equals(vfMode.trim())
			&& !decodeString(289, strTable[281], -strTable[1110]).equals(vfMode.trim()))
		{
			return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, null, keyFile, keyPass,
				plaintext, serverTime, null, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
		}

		X509Certificate clientCert = loadCert(clientCertPath);
		String useSignAlg;
		String useSigHashAlg;
		if (clientCert.getPublicKey().getAlgorithm().indexOf(decodeString(1383, strTable[222], strTable[0])) >= 0)
		{
			useSignAlg = decodeString(1795, strTable[205], -strTable[147]);
			if (clientCert.getSigAlgName().equalsIgnoreCase(decodeString(918, strTable[34], -strTable[210])))
				useSigHashAlg = decodeString(1026, strTable[205], -strTable[210]);
			else
				useSigHashAlg = decodeString(1260, strTable[205], -strTable[40]);
		}
		else
		{
			useSignAlg = signAlg;
			useSigHashAlg = sigHashAlg;
		}
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCert, keyFile, keyPass,
			plaintext, serverTime, null, symAlg, keyExAlg, keyExHash, useSignAlg, useSigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String clientCertPath, String keyFile, String keyPass, String plaintext,
		String serverTime, String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg,
		boolean flag) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCertPath, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime, symAlg, keyExAlg, keyExHash,
			signAlg, sigHashAlg);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, String clientCertPath, String keyFile, String keyPass, String plaintext,
		String serverTime, boolean flag) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCertPath, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime);
	}

	public String makeIniPluginData(String sessionId, String caCertPath, String serverCertPath,
		X509Certificate clientCert, String keyFile, String keyPass, String plaintext, String serverTime,
		boolean flag) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, caCertPath, serverCertPath, clientCert, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime);
	}

	/**
	 * Reorders the arguments so the secret key comes before the algorithms.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, X509Certificate clientCert, String keyFile, String keyPass, String plaintext,
		String serverTime, int protocolVersion, javax.crypto.SecretKey secretKey, String symAlg, String keyExAlg,
		String keyExHash, String signAlg, String sigHashAlg) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCert, keyFile, keyPass, plaintext,
			serverTime, secretKey, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg, protocolVersion);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, X509Certificate clientCert, String keyFile, String keyPass, String plaintext,
		String serverTime, javax.crypto.SecretKey secretKey, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg) throws INIXSAFEProtocolException
	{
		// Without a version the builder receives 0, so no version field is appended and no
		// premaster is used.
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCert, keyFile, keyPass, plaintext,
			serverTime, secretKey, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg, 0);
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, X509Certificate clientCert, String keyFile, String keyPass, String plaintext,
		String serverTime, javax.crypto.SecretKey secretKey, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg, int protocolVersion) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCert, keyFile, keyPass, plaintext,
			serverTime, secretKey, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg, protocolVersion, null);
	}

	/**
	 * Core builder. It verifies the server certificate while certVerified is false, then chooses
	 * the key: the caller's secretKey, a key derived from a premaster (version 100 or more in the
	 * three premaster-capable modes), or a random session key. It then appends the fields for the
	 * mode; each encrypted field is Base64 and then URL-encoded.
	 */
	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, X509Certificate clientCert, String keyFile, String keyPass, String plaintext,
		String serverTime, javax.crypto.SecretKey secretKey, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg, int protocolVersion, String extraData) throws INIXSAFEProtocolException
	{
		StringBuffer buf = new StringBuffer();
		// Stored before any work so that the session creators record this request's mode and
		// version. A request that fails part way still leaves these values set.
		this.vfMode = vfMode;
		this.protocolVersion = protocolVersion;

		try
		{
			if (!certVerified)
			{
				boolean verifyResult;
				try
				{
					// A non-empty CA path is loaded and checked as the issuer directly; otherwise
					// the bundled CA list is searched.
					verifyResult = caCertPath != null && !caCertPath.equals("")
						? verifyCertChain(loadCert(caCertPath), serverCert) : verifyIssuerCert(serverCert);
				}
				catch (INIXSAFEProtocolException ee)
				{
					// A protocol error raised during verification is turned into a false result,
					// and only the no-matching-CA case (code 5022) gets an extra log line.
					if (ee.getErrorCode() == 5022)
					{
						IniSafeLog.error(decodeString(-strTable[18], -strTable[185], -strTable[994]));
					}
					verifyResult = false;
				}

				// Any failed check stops the request with code 5003 before any key is made.
				if (!verifyResult) {
					IniSafeLog.error(decodeString(818, strTable[408], -strTable[994]));
					throw new INIXSAFEProtocolException(decodeString(425, -strTable[285], -strTable[86]), 5003);
				}
			}

			byte[] premaster;
			javax.crypto.SecretKey key;
			if (secretKey == null)
			{
				// Only these three modes at version 100 or more use a premaster, which lets the
				// server derive the same key and IV.
				if ((vfMode.equals(decodeString(454, strTable[281], -strTable[1110])) ||
					vfMode.equals(decodeString(289, strTable[281], -strTable[1110])) ||
					vfMode.equals(decodeString(290, strTable[281], -strTable[817])))
					&& protocolVersion >= 100)
				{
					Session session = (Session)this.sessions.get(sessionId);

					// Once vf21forIdecrypt has accepted a server key for this session, that key
					// becomes the premaster, so later requests use the key the server sent back.
					if (session != null && session.isVF21())
					{
						premaster = session.getVF21Key();
						key = createSessionKeyFromPremaster(sessionId, premaster);
					}
					else
					{
						// First request of a premaster-capable session: 64 fresh random bytes.
						premaster = generateSecret64();
						key = createSessionKeyFromPremaster(sessionId, premaster);
					}
				}
				else
				{
					// No premaster here, so the premaster-based fields below are not built on this
					// path.
					key = createSessionKey(sessionId);
					premaster = null;
				}
			}
			else
			{
				// A caller-supplied key is used as given and nothing is stored in sessions.
				key = secretKey;
				premaster = null;
			}

			// This mode has no client signature: the session key is wrapped with the server key
			// using defaultAlg, and the plaintext is encrypted with the ivString algorithm.
			if (vfMode.equals(decodeString(174, strTable[2], strTable[2] | 0x26)))
			{
				buf.append(decodeString(930, strTable[24], -strTable[367]));
				buf.append(encryptSessionKey(serverCert.getPublicKey(), key, null, null));
				int len = -strTable[1553];
				buf.append(decodeString(1031, len, len + 4));
				buf.append(encryptBytes(key, plaintext.getBytes(), ivString));
				buf.append(decodeString(1130, strTable[39], keyBase + 1));
			}
			else if (vfMode.equals(decodeString(454, strTable[281], -strTable[1110])))
			{
				// In the mode decoded from offset 454, the server key wraps either the premaster
				// (version 100 or more) or the session key, then the algorithm list, the padded
				// plaintext and the encrypted time follow. No client certificate or signature is
				// sent.
				String string;
				if (protocolVersion >= 100)
				{
					buf.append(decodeString(1065, strTable[753], -strTable[367]));
					string = encryptKeyBytes(serverCert.getPublicKey(), premaster, keyExAlg, keyExHash);
				}
				else
				{
					buf.append(decodeString(457, strTable[34], -strTable[367]));
					string = encryptSessionKey(serverCert.getPublicKey(), key, keyExAlg, keyExHash);
				}
				buf.append(string);
				buf.append(decodeString(1783, strTable[34], strTable[34] | 0x10));
				// The five algorithm names are joined with decoded separators and sent Base64 and
				// URL-encoded, so the server can read which algorithms were used.
				buf.append(encodeUrlBase64(decodeString(608, strTable[39], -strTable[151]) + symAlg
					+ decodeString(262, strTable[39], -strTable[113]) + keyExAlg
					+ decodeString(1923, strTable[222], -strTable[113]) + keyExHash
					+ decodeString(387, strTable[39], -strTable[113]) + signAlg
					+ decodeString(-strTable[102], strTable[222], -strTable[113]) + sigHashAlg));
				// Sixteen random bytes are placed before the plaintext before encryption. For
				// example, a 10-byte plaintext becomes 26 bytes of input.
				byte acrand[] = generateRandomBytes(16);
				byte abyte1[] = new byte[plaintext.getBytes().length + 16];
				System.arraycopy(acrand, 0, abyte1, 0, acrand.length);
				System.arraycopy(plaintext.getBytes(), 0, abyte1, acrand.length, plaintext.getBytes().length);
				buf.append(decodeString(1828, strTable[39], keyBase + 1));
				buf.append(encryptBytes(key, abyte1, symAlg));
				buf.append(decodeString(840, strTable[106], strTable[106] << 2));
				buf.append(encryptWithServerTime(key, serverTime));
				// A version of 0 adds no version field.
				if (protocolVersion != 0)
				{
					buf.append(decodeString(1300, strTable[205], keyBase + 1));
					buf.append(protocolVersion);
				}
			}
			else if (vfMode.equals(decodeString(174, strTable[2], -strTable[1110])))
			{
				// Default signed mode: the time is encrypted with the client's private key, then
				// come the wrapped session key, the client certificate, a signature over the
				// plaintext, the encrypted plaintext and the optional stored random data.
				buf.append(decodeString(-strTable[89], strTable[106], -strTable[367]));
				// The private key is loaded again for every use here, so a wrong password fails at
				// this first field with code 5012.
				buf.append(asymEncryptData(loadPrivateKey(keyFile, keyPass), serverTime, null, null));
				buf.append(decodeString(1956, strTable[39], keyBase + 1));
				buf.append(encryptSessionKey(serverCert.getPublicKey(), key, null, null));
				buf.append(decodeString(1133, strTable[39], keyBase + 1));
				buf.append(makeCertString(clientCert));
				buf.append(decodeString(1641, strTable[39], keyBase + 1));
				buf.append(signPayload(loadPrivateKey(keyFile, keyPass), plaintext, null, null));
				buf.append(decodeString(694, strTable[1], strTable[1] | 0xc));
				buf.append(encryptBytes(key, plaintext.getBytes(), ivString));
				buf.append(decodeString(1130, strTable[39], keyBase + 1));
				// When no stored random data exists, the builder ends with the marker label and no
				// value after it.
				byte acvid[] = loadVidBytes(keyFile, keyPass);
				if (acvid != null)
				{
					buf.append(encryptBytes(key, acvid, ivString));
				}
			}
			else if (vfMode.equals(decodeString(289, strTable[281], -strTable[1110])))
			{
				// In the mode decoded from offset 289, the fields are like the default mode but
				// use the configurable algorithms. At version 100 or more the premaster replaces
				// both the encrypted time and the session-key wrap.
				String data = plaintext;
				String string;
				if (protocolVersion >= 100)
				{
					buf.append(decodeString(1265, strTable[222], -strTable[367]));
					buf.append(decodeString(1956, strTable[39], keyBase + 1));
					string = encryptKeyBytes(serverCert.getPublicKey(), premaster, keyExAlg, keyExHash);
				}
				else
				{
					buf.append(decodeString(611, strTable[753], -strTable[367]));
					buf.append(asymEncryptData(loadPrivateKey(keyFile, keyPass), serverTime, keyExAlg, keyExHash));
					buf.append(decodeString(1956, strTable[39], keyBase + 1));
					string = encryptSessionKey(serverCert.getPublicKey(), key, keyExAlg, keyExHash);
				}
				buf.append(string);
				// An empty plaintext is replaced by a prefix plus the server's time, fetched from
				// the URL in serverTime. This fetch happens even in fixed-time mode, so serverTime
				// must then still be a reachable URL.
				if (plaintext == null || plaintext.equals(""))
				{
					data = decodeString(keyBase | 0x260, strTable[1376], -strTable[781]) +
						URLEncoder.encode(new String(Base64Util.decode(fetchServerTime(serverTime).getBytes())));
				}
				buf.append(decodeString(1133, strTable[39], keyBase + 1));
				buf.append(makeCertString(clientCert));
				buf.append(decodeString(1641, strTable[39], keyBase + 1));
				// The signature covers data, which is either the plaintext or the time text that
				// replaced it, exactly as encrypted below.
				buf.append(signPayload(loadPrivateKey(keyFile, keyPass), data, signAlg, sigHashAlg));
				buf.append(decodeString(keyBase | 0x64, strTable[222], strTable[222] | 0x18));
				buf.append(encodeUrlBase64(decodeString(608, strTable[39], -strTable[151]) + symAlg
					+ decodeString(262, strTable[39], -strTable[113]) + keyExAlg
					+ decodeString(1923, strTable[222], -strTable[113]) + keyExHash
					+ decodeString(387, strTable[39], -strTable[113]) + signAlg
					+ decodeString(-strTable[102], strTable[222], -strTable[113]) + sigHashAlg));
				byte acrand[] = generateRandomBytes(16);
				byte abyte1[] = new byte[data.getBytes().length + 16];
				System.arraycopy(acrand, 0, abyte1, 0, acrand.length);
				System.arraycopy(data.getBytes(), 0, abyte1, acrand.length, data.getBytes().length);
				buf.append(decodeString(1828, strTable[39], keyBase + 1));
				buf.append(encryptBytes(key, abyte1, symAlg));
				buf.append(decodeString(1130, strTable[39], keyBase + 1));
				byte acvid[] = loadVidBytes(keyFile, keyPass);
				if (acvid != null)
				{
					buf.append(encryptBytes(key, acvid, symAlg));
				}
				buf.append(decodeString(941, strTable[39], keyBase + 1));
				buf.append(encryptWithServerTime(key, serverTime));
				if (protocolVersion != 0)
				{
					buf.append(decodeString(1300, strTable[205], keyBase + 1));
					buf.append(protocolVersion);
				}
			}
			else if (vfMode.equals(decodeString(290, strTable[281], -strTable[817])))
			{
				// The mode decoded from offset 290 extends the previous one with a challenge:
				// random bytes (32 at version 100 or more, otherwise 8) encrypted to the server's
				// key, which vf21forIdecrypt expects back in the reply.
				byte[] encChallenge;
				if (protocolVersion >= 100)
				{
					buf.append(decodeString(-strTable[416], strTable[222], -strTable[367]));
					buf.append(decodeString(1956, strTable[39], keyBase + 1));
					buf.append(encryptKeyBytes(serverCert.getPublicKey(), premaster, keyExAlg, keyExHash));
					// The challenge is kept in the instance field, so a second request built
					// before the reply arrives replaces the challenge the reply will be checked
					// against.
					vf21Challenge = generateRandomBytes(32);
					try {
						encChallenge = cipher.Asymmetric_encrypt(serverCert.getPublicKey(),
							decodeString(1241, strTable[16], -strTable[111]), vf21Challenge);
					} catch (Exception e) {
						IniSafeLog.error(decodeString(1518, -strTable[48], -strTable[86]), e);
						throw new INIXSAFEProtocolException(decodeString(1518, -strTable[48], -strTable[86]), 5017);
					}
				}
				else
				{
					buf.append(decodeString(1484, strTable[753], -strTable[367]));
					buf.append(asymEncryptData(loadPrivateKey(keyFile, keyPass), serverTime, keyExAlg, keyExHash));
					buf.append(decodeString(1956, strTable[39], keyBase + 1));
					buf.append(encryptSessionKey(serverCert.getPublicKey(), key, keyExAlg, keyExHash));
					vf21Challenge = generateRandomBytes(8);
					IniSafeLog.debug(decodeString(1927, strTable[34], -16110));
					try {
						encChallenge = cipher.Asymmetric_encrypt(serverCert.getPublicKey(),
							decodeString(1241, strTable[16], -strTable[111]), vf21Challenge);
					} catch (Exception e) {
						IniSafeLog.error(decodeString(1518, -strTable[48], -strTable[86]), e);
						throw new INIXSAFEProtocolException(decodeString(1518, -strTable[48], -strTable[86]), 5017);
					}
				}

				// The signed and encrypted data is the plaintext, or the time text when it is
				// empty, followed by a separator and the Base64, URL-encoded challenge.
				String data = (plaintext != null && !plaintext.equals("") ? plaintext
					: decodeString(keyBase | 0x260, strTable[1376], -strTable[781])
						+ URLEncoder.encode(new String(Base64Util.decode(fetchServerTime(serverTime).getBytes()))))
					+ decodeString(1105, strTable[346], keyBase + 1)
					+ URLEncoder.encode(new String(Base64Util.encode(encChallenge)));
				buf.append(decodeString(1133, strTable[39], keyBase + 1));
				buf.append(makeCertString(clientCert));
				buf.append(decodeString(1641, strTable[39], keyBase + 1));
				buf.append(signPayload(loadPrivateKey(keyFile, keyPass), data, signAlg, sigHashAlg));
				buf.append(decodeString(keyBase | 0x64, strTable[222], strTable[222] | 0x18));
				buf.append(encodeUrlBase64(decodeString(608, strTable[39], -strTable[151]) + symAlg
					+ decodeString(262, strTable[39], -strTable[113]) + keyExAlg
					+ decodeString(1923, strTable[222], -strTable[113]) + keyExHash
					+ decodeString(387, strTable[39], -strTable[113]) + signAlg
					+ decodeString(-strTable[102], strTable[222], -strTable[113]) + sigHashAlg));
				byte acrand[] = generateRandomBytes(16);
				byte dataBytes[] = data.getBytes();
				byte abyte0[] = new byte[dataBytes.length + 16];
				System.arraycopy(acrand, 0, abyte0, 0, acrand.length);
				System.arraycopy(dataBytes, 0, abyte0, acrand.length, dataBytes.length);
				buf.append(decodeString(1828, strTable[39], keyBase + 1));
				buf.append(encryptBytes(key, abyte0, symAlg));
				buf.append(decodeString(1130, strTable[39], keyBase + 1));
				byte acvid[] = loadVidBytes(keyFile, keyPass);
				if (acvid != null)
				{
					buf.append(encryptBytes(key, acvid, symAlg));
				}
				buf.append(decodeString(941, strTable[39], keyBase + 1));
				buf.append(encryptWithServerTime(key, serverTime));
				// This label is always appended; the extra data after it is URL-encoded and
				// present only when not null.
				buf.append(decodeString(1583, strTable[205], keyBase + 1));
				if (extraData != null) {
					buf.append(URLEncoder.encode(extraData));
				}
				if (protocolVersion != 0)
				{
					buf.append(decodeString(1300, strTable[205], keyBase + 1));
					buf.append(protocolVersion);
				}
			}
		} catch(INIXSAFEProtocolException inixsafeprotocolexception) {
			// Protocol errors pass through unchanged; I/O errors are logged and become code 5000.
			throw inixsafeprotocolexception;
		} catch(IOException ioexception) {
			IniSafeLog.error(decodeString(774, -strTable[1286], -strTable[52]), ioexception);
			throw new INIXSAFEProtocolException(decodeString(774, -strTable[1286], -strTable[52]), 5000);
		}

		return buf.toString();
	}

	public String makeIniPluginData(String sessionId, String vfMode, String caCertPath,
		X509Certificate serverCert, X509Certificate clientCert, String keyFile, String keyPass, String plaintext,
		String serverTime, javax.crypto.SecretKey secretKey, String symAlg, String keyExAlg, String keyExHash,
		String signAlg, String sigHashAlg, int protocolVersion, String extraData, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, vfMode, caCertPath, serverCert, clientCert, keyFile,
			NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), plaintext, serverTime, secretKey, symAlg, keyExAlg,
			keyExHash, signAlg, sigHashAlg, protocolVersion, extraData);
	}

	/**
	 * Builds with an empty session id and no CA path, so the bundled CA list verifies the server
	 * certificate, and the given key, if any, is used as is.
	 */
	public String makeIniPluginData(String vfMode, String keyFile, String keyPass, X509Certificate clientCert,
		X509Certificate serverCert, String plaintext, String serverTime, javax.crypto.SecretKey secretKey)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData("", vfMode, null, serverCert, clientCert, keyFile, keyPass, plaintext, serverTime,
			secretKey, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String vfMode, String keyFile, String keyPass, X509Certificate clientCert,
		X509Certificate serverCert, String plaintext, String serverTime, javax.crypto.SecretKey secretKey,
		String symAlg) throws INIXSAFEProtocolException
	{
		return makeIniPluginData("", vfMode, null, serverCert, clientCert, keyFile, keyPass, plaintext, serverTime,
			secretKey, symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	public String makeIniPluginData(String vfMode, String keyFile, String keyPass, X509Certificate clientCert,
		X509Certificate serverCert, String plaintext, String serverTime, javax.crypto.SecretKey secretKey,
		String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData("", vfMode, null, serverCert, clientCert, keyFile, keyPass, plaintext, serverTime,
			secretKey, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
	}

	public String makeIniPluginData(String vfMode, String keyFile, String keyPass, X509Certificate clientCert,
		X509Certificate serverCert, String plaintext, String serverTime, javax.crypto.SecretKey secretKey,
		String symAlg, String keyExAlg, String keyExHash, String signAlg, String sigHashAlg, boolean flag)
		throws INIXSAFEProtocolException
	{
		return makeIniPluginData(vfMode, keyFile, NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), clientCert,
			serverCert, plaintext, serverTime, secretKey, symAlg, keyExAlg, keyExHash, signAlg, sigHashAlg);
	}

	public String makeIniPluginData(String vfMode, String keyFile, String keyPass, X509Certificate clientCert,
		X509Certificate serverCert, String plaintext, String serverTime, javax.crypto.SecretKey secretKey,
		String symAlg, boolean flag) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(vfMode, keyFile, NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), clientCert,
			serverCert, plaintext, serverTime, secretKey, symAlg);
	}

	public String makeIniPluginData(String vfMode, String keyFile, String keyPass, X509Certificate clientCert,
		X509Certificate serverCert, String plaintext, String serverTime, javax.crypto.SecretKey secretKey,
		boolean flag) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(vfMode, keyFile, NFilterXSafeUtil.resolveKeyPassword(keyPass, flag), clientCert,
			serverCert, plaintext, serverTime, secretKey);
	}

	/**
	 * Builds in the mode that needs no client certificate, taking the server certificate as an
	 * object, with this handler's algorithm fields.
	 */
	public String makeIniPluginData(String sessionId, String caCertPath, X509Certificate serverCert,
		String plaintext) throws INIXSAFEProtocolException
	{
		return makeIniPluginData(sessionId, decodeString(174, strTable[2], strTable[2] | 0x26), caCertPath, serverCert,
			plaintext, this.symAlg, this.keyExAlg, this.keyExHash, this.signAlg, this.sigHashAlg);
	}

	/**
	 * Changes how time arguments are read by later builds; see encryptWithServerTime.
	 */
	public void setFixTimeMode(boolean mode) {this.fixTimeMode = mode; }
	public void setKeyExchangeAlg(String alg) { this.keyExAlg = alg; }
	public void setKeyExchangeHashAlg(String alg) { this.keyExHash = alg; }
	/**
	 * Applies to later server-time fetches; zero restores the fetcher's default.
	 */
	public void setServerTimeout(int ms) {this.serverTimeout = ms; }
	public void setSignatureAlg(String alg) { this.signAlg = alg; }
	public void setSignatureHashAlg(String alg) { this.sigHashAlg = alg; }
	public void setSymmetricAlg(String alg) { this.symAlg = alg; }

	/**
	 * Checks the certificate's dates and then its issuer against the bundled CA list. It throws
	 * code 5003 when the signature check fails and never returns false.
	 */
	public void verifyServerCert(X509Certificate cert) throws INIXSAFEProtocolException
	{
		checkCertValidity(cert);
		boolean verifyResult = verifyIssuerCert(cert);

		if(!verifyResult) {
			IniSafeLog.error(decodeString(818, strTable[408], -strTable[994]));
			throw new INIXSAFEProtocolException(decodeString(425, -strTable[285], -strTable[86]), 5003);
		}
	}

    /**
     * Same as the one-argument form, but checks the certificate against the given CA.
     */
    public void verifyServerCert(X509Certificate cacert, X509Certificate cert) throws INIXSAFEProtocolException
    {
        checkCertValidity(cert);
        boolean verifyResult = verifyCertChain(cacert, cert);

        if(!verifyResult) {
            IniSafeLog.error(decodeString(818, strTable[408], -strTable[994]));
            throw new INIXSAFEProtocolException(decodeString(425, -strTable[285], -strTable[86]), 5003);
        }
    }

    /**
     * Handles a reply in the challenge mode. It decrypts the server's key with the client's
     * private key, checks that it starts with the challenge sent earlier, stores it as the
     * session's premaster, and decrypts the content with the inverted-digest key. Any failure
     * inside the try block returns an empty string.
     */
    public String vf21forIdecrypt(String _ssid, String _econtent, String _ekey, String _cert, String _certpass)
	{
    	// A missing session id fails here, outside the try block, with an exception that is not
    	// caught.
    	Session sess = (Session)sessions.get(_ssid);
    	// The session is marked before the key is checked, so the flag is set even when this call
    	// fails.
    	sess.setVF21(true);
    	String result;
    	try
    	{
    		PrivateKey pKey = loadPrivateKey(_cert, _certpass);

			byte[] eKey = Base64Util.decode(_ekey.getBytes());
		    byte[] eContent = Base64Util.decode(_econtent.getBytes());

			byte[] dKey = cipher.Asymmetric_decrypt(pKey, decodeString(1241, strTable[16], -strTable[111]), eKey);

			// Only the first challenge-length bytes of the decrypted key are compared. The
			// decrypted key must therefore be at least that long, and the challenge must exist, or
			// the call returns an empty string.
			int length = vf21Challenge.length;
		    byte[] cname = new byte[length];
		    System.arraycopy(dKey, 0, cname, 0, length);

		    for (int x = 0; x < length; x++) {
				if (vf21Challenge[x] != cname[x]) {
				    IniSafeLog.error(decodeString(1800, strTable[11], -strTable[111]));
				    IniSafeLog.error(decodeString(131, strTable[346], -12182));
				    IniSafeLog.error(decodeString(222, strTable[34], -16110));

				    throw new Exception(decodeString(1800, strTable[11], -strTable[111]));
				}
		    }

		    // The decrypted key becomes the premaster for later builds in this session; see the
		    // isVF21 check in the builder.
		    sess.setVF21Key(dKey);

			sessions.put(_ssid, sess);

			// The premaster must hold at least 64 bytes for digestInverted.
			byte mkey[] = digestInverted(dKey);
			byte keyBytes[] = new byte[16];
			byte iv[] = new byte[16];

			System.arraycopy(mkey, 0, keyBytes, 0, 16);
			System.arraycopy(mkey, 16, iv, 0, 16);

		    byte[] decryptData = cipher.Symmetric_decrypt(
				keyBytes, iv, ivString, eContent);
		    String replycont = new String(decryptData);

		    // Returns the text starting four characters after the decoded marker. If the marker is
		    // absent, indexOf gives -1, so the text from index 3 onward is returned.
		    result = replycont.substring(replycont.indexOf(decodeString(keyBase | 0x64, strTable[2], strTable[2] | 0x1c)) + 4);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	/**
	 * Resolves the certificate password with NFilterXSafeUtil before delegating, and declares
	 * INIXSAFEException for that resolution step.
	 */
	public String vf21forIdecrypt(String _ssid, String _econtent, String _ekey, String _cert, String _certpass, boolean bUkspsYn)throws INIXSAFEException
	{
		return vf21forIdecrypt(_ssid, _econtent, _ekey, _cert, NFilterXSafeUtil.resolveCertPassword(_certpass, bUkspsYn));
	}
}
