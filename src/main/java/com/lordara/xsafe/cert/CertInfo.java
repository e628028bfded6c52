/*
 * Holds display data for one certificate entry: index, user, issuer, type, the expiry text passed
 * in, file paths and storage location. It also derives a formatted expiry date by loading the
 * certificate file at certPath. The date pattern and the toString labels and separators are
 * rebuilt at run time from dataTable by decodeString. toString joins the fields with those labels
 * and adds the storage type only for internal storage.
 */
package com.lordara.xsafe.cert;

import com.lordara.core.x509.x509CertificateInfo;

import java.text.SimpleDateFormat;

public class CertInfo {

	private static final byte	dataTable[] = new byte[] {
	(byte)0x08,(byte)0x4c,(byte)0x66,(byte)0x08,(byte)0xf1,(byte)0xf0,(byte)0x05,(byte)0xe9,
(byte)0xfa,(byte)0x03,(byte)0xeb,(byte)0x25,(byte)0xf1,(byte)0x00,(byte)0xf5,(byte)0xe3,
(byte)0x31,(byte)0xf6,(byte)0xf6,(byte)0xf6,(byte)0x42,(byte)0xd6,(byte)0xf6,(byte)0x16,
(byte)0xbf,(byte)0xf6,(byte)0xe3,(byte)0xfe,(byte)0xfd,(byte)0xed,(byte)0x03,(byte)0x1e,
(byte)0xf8,(byte)0x04,(byte)0xe9,(byte)0x2b,(byte)0xf1,(byte)0xff,(byte)0x01,(byte)0x1e,
(byte)0xe3,(byte)0xfe,(byte)0xfd,(byte)0xed,(byte)0x03,(byte)0xf7,(byte)0x1d,(byte)0xec,
(byte)0xf6,(byte)0xf4,(byte)0x06,(byte)0xe9,(byte)0x2b};


	public static final int EXTERNAL_STORAGE = 0;


	public static final int INTERNAL_STORAGE = 1;


	// Rebuilds a string from the table: each following character is a delta from the previous one.
	private static String decodeString(int secret_key_id, int secret_size, int keyIndex) {
		// Reading starts at 47 - secret_key_id, and the first character is 121 - keyIndex. Each
		// next character is the previous one minus the table byte minus 10, for secret_size + 1
		// characters in all; for example, a table byte of -10 repeats the previous character.
		int cur = 47 - secret_key_id;
		int fixedByte = 121 - keyIndex;
		byte[] queue;
		int result = 0;
		byte tbl[] = dataTable;
		byte decodedString[] = new byte[secret_size + 1];
		queue = tbl;
		result = fixedByte;

		int index = 0;
		do {
			decodedString[index++] = (byte)result;
			if (index == decodedString.length) {
				break;
			}

			result = result - queue[cur++] - 10;
		} while (queue != null);


		return new String(decodedString, 0);
	}


	public String user;


	public String issuer;


	public String type;


	public String expire;


	public int	index = 0;


	public String path = "";


	public String certPath = "";


	public String privKeyPath = "";


	public int storageType;


	public String expireDate;


	public CertInfo() {
	}


	public CertInfo(int index, String user, String issuer, String type, String expire, String path, String certPath, String privKeyPath) {
		// This eight-argument form delegates with EXTERNAL_STORAGE, so only the nine-argument form
		// can mark an entry as internal.
		this(index, user, issuer, type, expire, path, certPath, privKeyPath, EXTERNAL_STORAGE);
	}


	public CertInfo(int index, String user, String issuer, String type, String expire, String path, String certPath, String privKeyPath, int storageType) {
		this.index = index;
		this.user = user;
		this.issuer = issuer;
		this.type = type;
		this.expire = expire;
		this.path = path;
		this.certPath = certPath;
		this.privKeyPath = privKeyPath;
		this.storageType = storageType;

		// certPath must name a readable certificate file. If loading or formatting throws, the
		// trace is printed and expireDate stays null, which toString then appends as the text
		// null.
		SimpleDateFormat format = new SimpleDateFormat(decodeString(dataTable[31], -dataTable[45], dataTable[13]));
		try {
			expireDate = format.format(x509CertificateInfo.loadCertificateFromFile(certPath).getNotAfter());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
	public String toString() {
		StringBuffer bufer = new StringBuffer();
		bufer.append(decodeString(35, dataTable[6], -dataTable[5]));
		bufer.append(index);
		// The same arguments recur before every field, so all fields share one separator.
		bufer.append(decodeString(35, dataTable[13], dataTable[13] | 0x53));
		bufer.append(decodeString(-dataTable[4], dataTable[33], dataTable[33]));
		bufer.append(user);

		bufer.append(decodeString(35, dataTable[13], dataTable[13] | 0x53));
		bufer.append(decodeString(dataTable[13], dataTable[50], -dataTable[5]));
		bufer.append(issuer);

		bufer.append(decodeString(35, dataTable[13], dataTable[13] | 0x53));
		bufer.append(decodeString(-dataTable[14], dataTable[33], dataTable[6]));
		bufer.append(type);

		bufer.append(decodeString(35, dataTable[13], dataTable[13] | 0x53));
		bufer.append(decodeString(-dataTable[10], dataTable[50], -dataTable[47]));
		bufer.append(expireDate);

		bufer.append(decodeString(35, dataTable[13], dataTable[13] | 0x53));
		bufer.append(decodeString(dataTable[0] - 1, dataTable[0] - 1, -dataTable[47]));
		bufer.append(expire);

		// The storage field is written only for INTERNAL_STORAGE, so external entries keep the
		// shorter form.
		if (storageType == INTERNAL_STORAGE) {
			bufer.append(decodeString(35, dataTable[13], dataTable[13] | 0x53));
			bufer.append(decodeString(dataTable[35], dataTable[0], -dataTable[5]));
			bufer.append(storageType);
		}

		return bufer.toString();
	}
}
