package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * IPAddressName
 *
 */
public class IPAddressName implements GeneralNameInterface {

	// masks to convert CIDR prefix length to netmask
	private static byte[] maskBits = {0x00, //0
		(byte) 0x80, //1
		(byte) 0xC0, //2
		(byte) 0xE0, //3
		(byte) 0xF0, //4
		(byte) 0xF8, //5
		(byte) 0xFC, //6
		(byte) 0xFE}; //7

	/**
	 * Holds 4 bytes for IPv4, 8 for IPv4 plus mask, 16 for IPv6 or 32 for IPv6 plus mask; may be
	 * null when built from a null byte array.
	 */
	private byte[] address;

	/**
	 * Parses colon separated hex groups of an IPv6 address, two bytes per group.
	 *
	 * @param buffer buffer to write the bytes to
	 * @param index position in the buffer to start at
	 * @param ip groups to parse
	 * @return number of bytes written
	 */
	private static int parseIpv6Groups(byte[] buffer, int index, String ip)
		throws IllegalArgumentException {
		// An empty string writes nothing and returns 0, which lets "::" sides be empty; an empty
		// group between colons fails in parseInt.
		int count = 0;
		int idx = 0;
		while (idx < ip.length()) {
			int colon = ip.indexOf(':', idx);
			String groupStr = (colon < 0 ? ip.substring(idx) : ip.substring(idx, colon));
			int group = Integer.parseInt(groupStr, 16);
			// Integer.parseInt accepts a leading sign, so a group like "-1" passes this check and
			// is stored as its low 16 bits.
			if (group > 0xffff) {
				throw new IllegalArgumentException("Invalid IPv6 address : " + ip);
			}
			buffer[index++] = (byte) (group >>> 8);
			buffer[index++] = (byte) group;
			count += 2;
			idx = (colon < 0) ? ip.length() : colon + 1;
		}
		return count;
	}


	private static byte[] parseIpv4Bytes(String ip) throws IllegalArgumentException {
		StringTokenizer st = new StringTokenizer(ip, ".");
		if (st.countTokens() == 4) {
			byte[] buffer = new byte[4];
			try {
				for (int i = 0; i < 4; i++) {
					String part = st.nextToken();
					// Values are cast to byte without a range check, so "256" is stored as 0.
					buffer[i] = (byte) Integer.parseInt(part, 10);
				}
				return buffer;
			}
			catch (NumberFormatException e) {}
		}
		throw new IllegalArgumentException("Invalid IPv4 address : " + ip);
	}


	private static byte[] parseIpv6Bytes(String ip) throws IllegalArgumentException {
		byte[] buffer = new byte[16];
		int index = ip.indexOf("::");
		if (index < 0) {
			// Not a collapsed address
			int bytesParsed = parseIpv6Groups(buffer, 0, ip);
			// Without "::" exactly eight groups are needed; seven or nine throw.
			if (bytesParsed != 16) {
				throw new IllegalArgumentException("Invalid IPv6 address : " + ip);
			}
		}
		else {
			// Parse the fixed-formatted number groups on left
			// and right side of the collapsed portion separately
			if (ip.indexOf("::", index + 2) >= 0) {
				throw new IllegalArgumentException("Invalid IPv6 address : " + ip);
			}
			String leftIP = ip.substring(0, index);
			String rightIP = ip.substring(index + 2);

			//First count # of left groups
			int leftBytes = parseIpv6Groups(buffer, 0, leftIP);
			// The right side gets only the bytes the left side left free, so too many groups in
			// total overflow this buffer.
			byte[] rightBuffer = new byte[16 - leftBytes];
			int bytesParsed = parseIpv6Groups(rightBuffer, 0, rightIP);
			if (bytesParsed > 0) {
				// Right groups are placed at the end and the gap in between stays zero; "1::2"
				// gives 0001, six zero groups, 0002.
				System.arraycopy(rightBuffer, 0, buffer, 16 - bytesParsed, bytesParsed);
			}
		}
		return buffer;
	}


	/**
	 * Decodes the name from the given decoder.
	 */
	IPAddressName(ASN1Decoder inDecoder) throws ASN1Exception {
		decode(inDecoder);
	}


	/**
	 * @param name in string representation.
	 */
	public IPAddressName(String name)
		throws IllegalArgumentException {
		parseName(name);
	}


	/**
	 * Constructs IP name from InetAddress.
	 *
	 * @param inAddress address in InetAddress.
	 */
	public IPAddressName(InetAddress inAddress) {
		address = inAddress.getAddress();
	}


	/**
	 * @param bytes in byte array format.
	 */
	public IPAddressName(byte[] bytes)
		throws IllegalArgumentException {
		// A null array is allowed and means the whole address space, as getName shows.
		if ((bytes != null) &&
			(bytes.length != 4 && bytes.length != 8 && bytes.length != 16 &&
				bytes.length != 32)) {
			throw new IllegalArgumentException("Invalid IP address bytes");
		}
		address = bytes;
	}


	/**
	 * Compares this name with the given one.
	 * Returns -1 for a name of another type and 0 for a matching name.
	 *
	 * @see GeneralNameInterface#constrains(GeneralNameInterface)
	 */
	public int constrains(GeneralNameInterface inName)
		throws UnsupportedOperationException {
		int constraintType;
		if (inName == null) {
			constraintType = -1;
		}
		else if (inName.getType() != 7) {
			constraintType = -1;
		}
		else {
			IPAddressName other = (IPAddressName)inName;
			if (this.equals(other)) {
				constraintType = 0;
			}
			else {
				byte[] otherBytes = other.getBytes();
				// A null address covers every address, so a null other lies inside this one (1)
				// and a null self inside the other (2).
				if (otherBytes == null) {
					constraintType = 1;
				}
				else if (address == null) {
					constraintType = 2;
				}
				else if ((otherBytes.length == 4) && (address.length == 4)) {
					// Two different plain IPv4 hosts never contain each other.
					constraintType = 3;
				}
				else if ((otherBytes.length == 8 && address.length == 8) ||
						(otherBytes.length == 32 && address.length == 32)) {
					// The first half holds the address and the second half its mask; both are
					// compared byte by byte.
					int len = address.length / 2;
					boolean hostBitsInSelf = false;
					boolean hostBitsInOther = false;
					boolean otherInSelf = true;
					boolean selfInOther = true;

					for (int i = 0; i < len; i++) {
						// Containment needs the wider range's mask to be a subset of the narrower
						// one's mask and the network bits to agree under the wider mask.
						byte selfMask = address[len + i];
						byte otherMask = otherBytes[len + i];
						byte masks = (byte) (selfMask & otherMask);

						byte hostMine = (byte) (address[i] & selfMask);
						byte hostOther = (byte) (otherBytes[i] & otherMask);
						byte partial1 = (byte) (otherBytes[i] & selfMask);
						byte partial2 = (byte) (address[i] & otherMask);

						// address bits outside of the own mask
						if (hostMine != address[i]) hostBitsInSelf = true;
						if (hostOther != otherBytes[i]) hostBitsInOther = true;

						// the other range lies within this one
						if (masks != selfMask || hostMine != partial1) otherInSelf = false;

						// this range lies within the other one
						if (masks != otherMask || hostOther != partial2) selfInOther = false;
					}
					if (!hostBitsInSelf && !hostBitsInOther) {
						if (otherInSelf) {
							constraintType = 1;
						}
						else if (selfInOther) {
							constraintType = 2;
						}
						else {
							constraintType = 3;
						}
					}
					else if (!hostBitsInSelf) {
						constraintType = 1;
					}
					else if (!hostBitsInOther) {
						constraintType = 2;
					}
					else {
						constraintType = 0;
					}
				}
				else if ((otherBytes.length == 8 && address.length == 4) ||
						(otherBytes.length == 32 && address.length == 16)) {
					int len = otherBytes.length / 2;
					boolean host2included = true;
					for (int i = 0; (i < len); i++) {
						// A single host lies in the other range when masking it with that range's
						// mask leaves the range's network bytes.
						byte partial2 = (byte) (otherBytes[len + i] & address[i]);
						if (partial2 != otherBytes[i]) {
							host2included = false;
							break;
						}
					}
					if (host2included) {
						constraintType = 2;
					}
					else {
						constraintType = 3;
					}
				}
				else if ((address.length == 8 && otherBytes.length == 4) ||
						(address.length == 32 && otherBytes.length == 16)) {
					int len = address.length / 2;
					boolean host1included = true;
					for (int i = 0; (i < len); i++) {
						byte partial2 = (byte) (address[len + i] & otherBytes[i]);
						if (partial2 != address[i]) {
							host1included = false;
							break;
						}
					}
					if (host1included) {
						constraintType = 1;
					}
					else {
						constraintType = 3;
					}
				}
				else {
					constraintType = 3;
				}
			}
		}
		return constraintType;
	}


	/**
	 * decodes this instances for the given decoder.
	 */
	public void decode(ASN1Decoder inDecoder)
		throws ASN1Exception {
		address = inDecoder.decodeOctetString();
		if ((address.length != 4) && (address.length != 8) && (address.length != 16) &&
			(address.length != 32)) {
			throw new IllegalArgumentException("Invalid IP address bytes");
		}
	}


	/**
	 * Encodes current instance.
	 */
	public void encode(ASN1Encoder inEncoder)
		throws ASN1Exception {
		inEncoder.encodeOctetString(address);
	}


	public boolean equals(Object obj) {

		if (this == obj) return true;

		if (obj instanceof IPAddressName == false) {
			return false;
		}
		IPAddressName other = (IPAddressName)obj;
		byte[] otherBytes = other.getBytes();
		// Only both null counts as equal; one null side is unequal.
		if (otherBytes == null || address == null) return otherBytes == address;
		else if (address.length != otherBytes.length) return false;

		if ((address.length == 8) || (address.length == 32)) {
			int len = address.length / 2;
			byte[] thismask = new byte[len];
			byte[] othermask = new byte[len];

			for (int i = 0; i < len; i++) {
				thismask[i] = (byte) (address[i] & address[i + len]);
				othermask[i] = (byte) (otherBytes[i] & otherBytes[i + len]);
				if (thismask[i] != othermask[i]) return false;
			}
			for (int i = len; i < address.length; i++) {
				if (address[i] != otherBytes[i]) return false;
			}
			return true;
		}
		else return Arrays.equals(address, otherBytes);

	}


	/**
	 * Returns byte array representation of this name.
	 *
	 * @return byte array representation of this name.
	 */
	public byte[] getBytes() {
		return address;
	}


	/**
	 * Returns the address in dotted or colon notation, followed by
	 * the mask or prefix length if present.
	 */
	public String getName() {
		String name = "";
		if (address == null) {
			name = "<root ip address space>";
		}
		else if ((address.length == 4) || (address.length == 8)) {
			name = "" + ((int) address[0] & 0xff) + "." + ((int) address[1] & 0xff) + "." +
				((int) address[2] & 0xff) + "." + ((int) address[3] & 0xff);
			if (address.length == 8) {
				name = name + "/" + ((int) address[4] & 0xff) + "." + ((int) address[5] & 0xff) +
					"." + ((int) address[6] & 0xff) + "." + ((int) address[7] & 0xff);
			}
		}
		else if ((address.length == 16) || (address.length == 32)) {
			// addressLength, 16 or 32, decides whether a prefix length follows the eighth group.
			int addressLength = address.length;
			for (int i = 0; i < 8; i++) {
				// Groups are printed in hex without leading zeros or "::" collapsing.
				String nwpart = Integer.toHexString((((int) address[i * 2] & 0xff) << 8) +
					(((int) address[i * 2 + 1] & 0xff)));
				// only long enough to display min size
				if (nwpart.length() > 4) {
					nwpart = nwpart.substring(nwpart.length() - 4, nwpart.length());
				}

				String separator = ":";
				if (i == 7) {
					if (addressLength == 16) {
						separator = "";
					}
					else {
						separator = "/";
					}
				}
				name = name + nwpart + separator;
			}
			if (addressLength == 32) {
				int routeLen = 0;
				// The prefix length counts whole 0xff bytes and then adds the bits of the first
				// partial byte; a mask of ff ff f0 00... gives 20.
				for (int i = 16; i < 32; i++) {
					if (address[i] == (byte) 0xff) {
						routeLen += 8;
					}
					else {
						for (int j = 0; j < 8; j++) {
							if (address[i] == maskBits[j]) {
								routeLen += j;
							}
						}
						break;
					}
				}
				name = name + routeLen;
			}
		}
		else {
			throw new IllegalArgumentException("Invalid length " + address.length);
		}
		return name;
	}


	/**
	 * Returns the IP general name type.
	 */
	public int getType() {
		return 7;
	}


	public int hashCode() {
		int sum = 0;
		if (address == null) return sum;
		for (int i = 0; i < address.length; i++) {
			// Index 0 does not count, so addresses that differ only in the first byte hash the
			// same.
			sum += i * address[i];
		}
		return sum;
	}


	/**
	 * Parses name to be stored in this object. Expects ipv4/subnet mask or
	 * ipv6/prefixlength format.
	 */
	public void parseName(String name)
		throws IllegalArgumentException {
		if ((name == null) || (name.length() == 0)) {
			throw new IllegalArgumentException("IP address name must not be null");
		}
		if (name.indexOf(':') >= 0) {
			// treat as IPv6 address
			int idx = name.indexOf('/');
			if (idx >= 0) {
				address = new byte[32];
				String ipStr = name.substring(0, idx);
				String prefixStr = name.substring(idx + 1);
				byte[] ipAddress = parseIpv6Bytes(ipStr);

				// Parse IPv6 prefix length

				int prefixLength = Integer.parseInt(prefixStr, 10);
				if (prefixLength < 0 || prefixLength > 128) {
					throw new IllegalArgumentException("Invalid IPAddressName " + name);
				}

				System.arraycopy(ipAddress, 0, address, 0, 16);
				// A prefix of 20 fills two 0xff bytes and then puts 0xF0 in the third mask byte.
				int prefixBytes = 16 + prefixLength / 8;
				int maskBits = prefixLength % 8;
				for (int i = 16; i < prefixBytes; i++) {
					address[i] = (byte) 0xff;
				}
				// a full 128 bit prefix leaves no partial mask byte
				if (prefixBytes < 32) {
					address[prefixBytes] = IPAddressName.maskBits[maskBits];
				}
			}
			else {
				//treat as single ipv6 address
				address = parseIpv6Bytes(name);
			}
		}
		else if (name.indexOf('.') >= 0) {
			// treat as IPv4 address
			int idx = name.indexOf('/');
			if (idx >= 0) {
				address = new byte[8];
				String ipStr = name.substring(0, idx);
				String maskStr = name.substring(idx + 1);
				byte[] ipPart = parseIpv4Bytes(ipStr);
				// The IPv4 mask must be in dotted form; a prefix length like "/24" is rejected.
				byte[] maskPart = parseIpv4Bytes(maskStr);

				// parseIpv4Bytes never returns null; it throws instead.
				if (ipPart == null || maskPart == null) {
					throw new IllegalArgumentException("Invalid IPAddressName " + name);
				}
				System.arraycopy(ipPart, 0, address, 0, 4);
				System.arraycopy(maskPart, 0, address, 4, 4);
			}
			else {
				address = parseIpv4Bytes(name);
			}
		}
		else {
			throw new IllegalArgumentException("Invalid IPAddressName " + name);
		}
	}


	public int subtreeDepth()
		throws UnsupportedOperationException {
		throw new UnsupportedOperationException("subtreeDepth() not defined for IPAddressName");
	}


	/**
	 * Returns the string representation of this name.
	 *
	 * @see #toString(boolean,boolean)
	 */
	public String toString() {
		return toString(false, false);
	}


	/**
	 * Returns the string representation of this name.
	 *
	 * @see #toString(boolean,boolean)
	 */
	public String toString(boolean inDisp) {
		return toString(inDisp, false);
	}


	/**
	 * @see GeneralNameInterface#toString(boolean,boolean)
	 */
	public String toString(boolean inDisp, boolean header) {

		String s = getName();
		if (header) s = "IP: " + s;
		return s;
	}
}
