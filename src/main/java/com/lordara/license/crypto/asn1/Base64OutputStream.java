/*
 * Base64-encodes written bytes three at a time into an internal buffer, keeping up to two leftover
 * bytes in inputBuffer between writes. Nothing reaches the wrapped stream until flush, which
 * encodes the leftover bytes with padding, writes the whole buffer out and resets it. When line
 * breaking is on, the separator is inserted so that each line holds 64 characters.
 */
package com.lordara.license.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**Base64 방식을 구현하는 출력 스트림 */

public class Base64OutputStream extends FilterOutputStream {

	/** Base64 인코딩문자 테이블 */
	static final byte[] ALPHABET = {
		    65,  66,  67,  68,  69,  70,  71,  72,     // 0 to 7
		    73,  74,  75,  76,  77,  78,  79,  80,     // 8 to 15
		    81,  82,  83,  84,  85,  86,  87,  88,     // 16 to 23
		    89,  90,  97,  98,  99, 100, 101, 102,     // 24 to 31
		   103, 104, 105, 106, 107, 108, 109, 110,     // 32 to 39
		   111, 112, 113, 114, 115, 116, 117, 118,     // 40 to 47
		   119, 120, 121, 122,  48,  49,  50,  51,     // 48 to 55
		    52,  53,  54,  55,  56,  57,  43,  47,     // 56 to 63
		    61                                        // 패딩 문자 '='
	};
	
	/* 줄나눔 부호 */
	private static final byte[] LINE_SEPARATOR = {13, 10};
	
	/* 인코딩 결과 버퍼 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	/* 한 바이트 쓰기용 버퍼 */
	private byte[] singleByte = new byte[1];
	
	/* 입력정보를 저장하는 버퍼 */
	private byte[] inputBuffer = new byte[1024];
	
	/**
	 * Bytes available in inputBuffer for the current pass, including the leftover bytes carried
	 * from the previous write.
	 */
	private int chunkLength = -1;
	
	/**
	 * Between passes, the count of leftover bytes (0 to 2) kept at the front of inputBuffer;
	 * during a pass, the read position.
	 */
	private int bufferedCount = 0;
	
	/**
	 * Characters on the current output line; only counted when breakLines is set.
	 */
	private int lineLength = 0;
	
	/* 줄나눔 여부표시 */
	private boolean breakLines = false;
	
	public Base64OutputStream(OutputStream out){
		super(out);
	}
	
	public Base64OutputStream(OutputStream out, boolean isInsertNewline){
		super(out);
		breakLines = isInsertNewline;
	}
	
	private void encodeBytes(byte[] source, int offset, int length) throws IOException{
		
		while(length > 0){
			// Fills at most the space left after the carried bytes; for example, 2 carried bytes
			// and a 5000-byte write copy 1022 bytes now and loop for the rest.
			chunkLength = Math.min(inputBuffer.length-bufferedCount, length);
			System.arraycopy(source, offset, inputBuffer, bufferedCount, chunkLength);
			length -= chunkLength;	//다음번에 복제할 전후 길이 변화
			offset += chunkLength;	//다음번 원본데이터의 시작점 변화
			chunkLength += bufferedCount;	//내부 chunkLength 표기(버퍼내용포함)
			bufferedCount = 0;
			
			//버퍼안의 내용을 3계수에 따라 encode수행한다.
			while(bufferedCount + 2 < chunkLength){
				int b0 = (inputBuffer[bufferedCount] & 0xFC) >> 2;
				int b1 = (inputBuffer[bufferedCount] & 3) << 4 | (inputBuffer[bufferedCount+1] & 0xF0) >>> 4;
				int b2 = (inputBuffer[bufferedCount+1] & 0xF) << 2 | (inputBuffer[bufferedCount+2] & 0xC0) >>> 6;
				int b3 = (inputBuffer[bufferedCount+2] & 0x3f);
				
				if(breakLines){
					// Starting from lineLength 0, the default case counts 4, 8, ... 64; the cases
					// 61 to 64 place the separator right after the 64th character and set
					// lineLength to the number of characters written after it.
					switch(lineLength){
					case 61:
						buffer.write(ALPHABET[b0]);
						buffer.write(ALPHABET[b1]);
						buffer.write(ALPHABET[b2]);
						buffer.write(LINE_SEPARATOR);
						buffer.write(ALPHABET[b3]);
						lineLength = 1;
						break;
					case 62:
						buffer.write(ALPHABET[b0]);
						buffer.write(ALPHABET[b1]);
						buffer.write(LINE_SEPARATOR);
						buffer.write(ALPHABET[b2]);
						buffer.write(ALPHABET[b3]);
						lineLength = 2;
						break;
					case 63:
						buffer.write(ALPHABET[b0]);
						buffer.write(LINE_SEPARATOR);
						buffer.write(ALPHABET[b1]);
						buffer.write(ALPHABET[b2]);
						buffer.write(ALPHABET[b3]);
						lineLength = 3;
						break;
					case 64:
						buffer.write(LINE_SEPARATOR);
						buffer.write(ALPHABET[b0]);
						buffer.write(ALPHABET[b1]);
						buffer.write(ALPHABET[b2]);
						buffer.write(ALPHABET[b3]);
						lineLength = 4;
						break;
					default:
						buffer.write(ALPHABET[b0]);
						buffer.write(ALPHABET[b1]);
						buffer.write(ALPHABET[b2]);
						buffer.write(ALPHABET[b3]);
						lineLength += 4;
					}
				}
				else{
					buffer.write(ALPHABET[b0]);
					buffer.write(ALPHABET[b1]);
					buffer.write(ALPHABET[b2]);
					buffer.write(ALPHABET[b3]);

				}
				bufferedCount += 3;
			}
			
			//인코딩되지 않고 남은 바이트(3개 미만)를 버퍼 앞으로 옮긴다
			for(int i=0;i<3;i++){
				// Zeroing the unused slots matters because flush reads inputBuffer[1] or [2] past
				// the real bytes; for example, 5 bytes encode one group, move 2 bytes forward and
				// set inputBuffer[2] to 0.
				inputBuffer[i] = (i < (chunkLength - bufferedCount) ? inputBuffer[bufferedCount+i] : 0);
			}
			bufferedCount = chunkLength - bufferedCount; //남은 바이트 수
		}
	}

	public void flush() throws IOException {
		//cache의 3계수 보다 작은수의 encode를 수행
		switch(bufferedCount){
		case 1:
			buffer.write(ALPHABET[(inputBuffer[0] & 0xFC) >> 2]);
			buffer.write(ALPHABET[((inputBuffer[0] & 3) << 4 | (inputBuffer[1] & 0xF0) >>> 4)]);
			buffer.write((byte)61);
			buffer.write((byte)61);
			
			break;
		case 2:
			buffer.write(ALPHABET[(inputBuffer[0] & 0xFC) >> 2]);
			buffer.write(ALPHABET[(inputBuffer[0] & 3) << 4 | (inputBuffer[1] & 0xF0) >>> 4]);
			buffer.write(ALPHABET[(inputBuffer[1] & 0xF) << 2 | (inputBuffer[2] & 0xC0) >>> 6]);
			buffer.write((byte)61);
			
			break;
		}
		
		bufferedCount = 0;
		
		out.write(buffer.toByteArray());
		out.flush();
		buffer.reset();
	}

	public synchronized void write(int b) throws IOException {
		singleByte[0]=(byte)b;
		encodeBytes(singleByte,0,1);
	}

	public synchronized void write(byte[] buf, int off, int length)
	throws IOException {
		encodeBytes(buf, off, length);
	}
}
