/*
 * Extracts image payloads from a packet array set by setData. data[1] is the record count, and
 * records start at offset 10, each a 12-byte header whose bytes 8 to 11 hold a little-endian
 * length, followed by that payload. Parsing stops at the first truncated, negative or oversized
 * record.
 */
package com.sk.csplayer.impl.vcs.android.packet;

import com.sk.csplayer.impl.utils.ByteUtils;

import java.nio.ByteBuffer;

public class PacketParser {
	protected byte[] data;
	
	private byte[] cache = null;

	public int readRecords(ByteBuffer destBuffer, int posImageData) {
		byte headerByte = data[0];
		int sumLen=0;
		int imageDataOffset = 10;
		int recordCount = (this.data[1] & 0xff);

		if (posImageData == 0)
			destBuffer.rewind();

		for (int s = 0; s < recordCount; s++) {
			// 신규 image data 받기
			if (imageDataOffset + 12 > data.length)
				break;
			int imgLen = ByteUtils.bytesToIntLE(data, (imageDataOffset + 8));
			if (imgLen < 0 || imgLen > data.length - (imageDataOffset + 12)
					|| imgLen > destBuffer.remaining())
				break;
			destBuffer.put(data, (imageDataOffset + 12), imgLen);
			// Records of 5 and 3 bytes sit at offsets 10 and 27, so the method returns 8.
			imageDataOffset += (imgLen + 12);
			sumLen += imgLen; 
		}
		return sumLen;
	}
	
	public long getTimestamp() {
		return ByteUtils.bytesToLongLE(data, 10);
	}
	public void setData(byte[] data){
		this.data=data;
	}
}
