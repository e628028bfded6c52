/*
 * Builds a seeded substitution over 94 printable ASCII characters and encodes or decodes strings
 * one character at a time with it. make shuffles each character class only within itself, so
 * digits map to digits, uppercase to uppercase, lowercase to lowercase and symbols to symbols.
 * encode finds a character in alphabet and emits the cipherTable entry at the same index, and
 * decode does the reverse. ext_decrypt does not use the table: it decrypts 24-character Base64
 * blocks with SEED under sessionKey and the shared transform string.
 */
package com.lordara.core.e2e;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.util.Base64Util;
import com.lordara.core.wrapper.util.Hex;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 맵핑테이블을 이용하여 입력해쉬 값을 
 * 확장E2E용으로 암호와 복호화 처리 수행하는 class
 * 
 *
 */
public class IniPluginPermutationTable implements Serializable {
	
	/**
	 * Static, so the four-argument constructor changes the transformation ext_decrypt uses in
	 * every instance, including ones already built.
	 */
	private static String transform = "SEED/ECB/NoPadding";
	
	/**
	 * Plain side of the mapping; index k pairs with cipherTable[k], and the order of digits,
	 * uppercase, lowercase and symbols must match the chars string and group sizes in make.
	 */
	private char[] alphabet = {
			//0,1,2,3,4,5,6,7,8,9
			(char)0x30, (char)0x31, (char)0x32, (char)0x33, (char)0x34, (char)0x35, (char)0x36, (char)0x37, (char)0x38, (char)0x39,

			//A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z
			(char)0x41, (char)0x42, (char)0x43, (char)0x44, (char)0x45, (char)0x46, (char)0x47, (char)0x48, (char)0x49, (char)0x4A, (char)0x4B, (char)0x4C, (char)0x4D, (char)0x4E, (char)0x4F,
			(char)0x50, (char)0x51, (char)0x52, (char)0x53, (char)0x54, (char)0x55, (char)0x56, (char)0x57, (char)0x58, (char)0x59, (char)0x5A,

			//a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z
			(char)0x61, (char)0x62, (char)0x63, (char)0x64, (char)0x65, (char)0x66, (char)0x67, (char)0x68, (char)0x69, (char)0x6A, (char)0x6B, (char)0x6C, (char)0x6D, (char)0x6E, (char)0x6F,
			(char)0x70, (char)0x71, (char)0x72, (char)0x73, (char)0x74, (char)0x75, (char)0x76, (char)0x77, (char)0x78, (char)0x79, (char)0x7A,
			
			//!"#$%&'()*+,-./:;<=>?@[\]^_`{|}~
			(char)0x21, (char)0x22, (char)0x23, (char)0x24, (char)0x25, (char)0x26, (char)0x27, (char)0x28, (char)0x29, (char)0x2A, (char)0x2B, (char)0x2C, (char)0x2D, (char)0x2E, (char)0x2F,
			(char)0x3A, (char)0x3B, (char)0x3C, (char)0x3D, (char)0x3E, (char)0x3F, (char)0x40, (char)0x5B, (char)0x5C, (char)0x5D, (char)0x5E, (char)0x5F, (char)0x60, (char)0x7B, (char)0x7C, (char)0x7D, (char)0x7E
	};
	
	/**
	 * Filled only by make; decode's miss check compares against alphabet.length, so both arrays
	 * must keep the same size.
	 */
	private char[] cipherTable = new char[94];
	
	private byte[] sessionKey = null;
	private IniPluginLogger logger = null;
	

	/**
	 * make runs before logger is set, so this constructor never prints the table, even with debug
	 * enabled.
	 */
	public IniPluginPermutationTable(long seed, byte[] sessionKey) {
		make(seed);
		this.sessionKey = sessionKey;
	}
	
	public IniPluginPermutationTable(long seed, byte[] sessionKey, IniPluginLogger logger) {
		this.sessionKey = sessionKey;
		this.logger = logger;
		make(seed);
	}
	
	public IniPluginPermutationTable(long seed, byte[] sessionKey, String transform, IniPluginLogger logger) {
		this.sessionKey = sessionKey;
		this.logger = logger;
		IniPluginPermutationTable.transform = transform;
		make(seed);
	}
	
	/**
	 * Each character is searched in cipherTable and replaced by the alphabet character at the same
	 * index; a space stays a space and any other unmatched character becomes '\0', so output
	 * length always equals input length. Null or empty input is returned unchanged.
	 */
	public String decode(String enc) {
		
		if(enc == null || enc.length() == 0) {
			return enc;
		}
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<enc.length(); i++) {
			int j=0;
			for(; j<cipherTable.length; j++) {
				if(cipherTable[j] == enc.charAt(i)){
					sb.append(alphabet[j]);
					break;
				}
			}
			// Space is in neither table, so the search above appended nothing and this branch adds
			// exactly one character.
			if(enc.charAt(i) == ' ') {
				IniPluginLogger.debug("", "", "Plugin", "enter space key by user..");
				sb.append(' ');
				continue;
			}
			else if(j == alphabet.length) {
				sb.append('\0');
			}
		}
		
		enc = sb.toString();
		return enc;
	}
	
	/**
	 * 
	 * @param enc
	 * @param start
	 * @param end
	 * @return
	 */
	public String decode(String enc, int start, int end) {
		String output = null;
		
		if(enc == null || enc.length() == 0) {
			return enc;
		}
		
		// -1 for either bound means the start or end of the string, and the range is inclusive:
		// with "abcd", start 1 and end 2, only "bc" are decoded while "a" and "d" are copied
		// unchanged.
		if(start == -1){
			start = 0;
		}
		if(end == -1){
			end = enc.length()-1;
		}	
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<enc.length(); i++) {
			// start ~ end 범위 밖의 값은 enc 값 그대로 저장한다.
			if(i < start || i > end) {
				sb.append(enc.charAt(i));
				continue;
			}
			
			int j=0;
			for(; j<cipherTable.length; j++) {
				if(cipherTable[j] == enc.charAt(i)){
					sb.append(alphabet[j]);
					break;
				}				
			}
			if(enc.charAt(i) == ' ') {
				IniPluginLogger.debug("", "", "Plugin", "enter space key by user..");
				sb.append(' ');
				continue;
			}
			else if(j == alphabet.length) {
				sb.append('\0');
			}
		}	
		output = sb.toString();
		return output;
		
	}

	/**
	 * Inverse of decode, with the same space and '\0' handling, so decode(encode(s)) gives back s
	 * when s holds only table characters and spaces.
	 */
	public String encode(String dec) {
		
		if(dec == null || dec.length() == 0) {
			return dec;
		}
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<dec.length(); i++) {
			int j=0;
			for(; j<alphabet.length; j++) {
				if(alphabet[j] == dec.charAt(i)){
					sb.append(cipherTable[j]);
					break;
				}
			}		
			if(dec.charAt(i) == ' ') 
			{
				IniPluginLogger.debug("", "", "Plugin", "enter space key by user..");
				sb.append(' ');
				continue;
			}
			else if(j == alphabet.length) {
				sb.append('\0');
			}
		}
		dec = sb.toString();
		return dec;
	}
	
	/**
	 * 
	 * @param dec
	 * @param start
	 * @param end
	 * @return
	 */
	public String encode(String dec, int start, int end) {
		String output = null;
		
		if(dec == null || dec.length() == 0) {
			return dec;
		}
		
		if(start == -1){
			start = 0;
		}
		if(end == -1){
			end = dec.length()-1;
		}		
		
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<dec.length(); i++) {
			// start ~ end 범위 밖의 값은 dec 값 그대로 저장한다.
			if(i < start || i > end) {
				sb.append(dec.charAt(i));
				continue;
			}
			
			int j=0;
			for(; j<alphabet.length; j++) {
				if(alphabet[j] == dec.charAt(i)){
					sb.append(cipherTable[j]);
					break;
				}
			}		
			if(dec.charAt(i) == ' ') {
				IniPluginLogger.debug("", "", "Plugin", "enter space key by user..");
				sb.append(' ');
				continue;
			}
			else if(j == alphabet.length) {
				sb.append('\0');
			}
		}	
		output = sb.toString();
		return output;
	}
		
	public String ext_decrypt(String enc) {
		IniPluginLogger.debug("", "", "plugin", "#############막 들어온 enc ::  " + enc);
		INISAFECore.CoreLogger(INISAFECore.DEBUG, "#############막 들어온 enc ::  " + enc);
		
		if(enc == null){
			return null;
		}
		
		// An empty string passes this check, skips the loop and yields ""; any other length must
		// be a multiple of 24 because every block is sliced as exactly 24 characters.
		if(enc.length() > 0 
				&& enc.length() % 24 > 0){
			IniPluginLogger.error("", "", "1plugin", "확장 E2E 값의 길이가 올바르지 않아 복호화를 시도할 수 없습니다.(24의 배수가 되어야 함.) 길이 정보 : " + enc.length());
			IniPluginLogger.error("", "", "2plugin", "전체 암호 메시지 : " + enc);
			return null;
		}
		
		IniPluginLogger.debug("", "", "plugin", "enc value in ext_decrypt ::  " + enc);
		
		int cnt=0;
		int pos=0;
		StringBuffer decoded = new StringBuffer();
		//24바이트로 문자열 잘라서 base64 decode 하곘움.
		//사용자 입력 length가 2byte 이므로 1문자는 2byte..
		while(enc.length() > pos) {
			// Each 24-character block Base64-decodes to one cipher block; after decryption byte 0
			// supplies the character and byte 1 its sequence number.
			String tempStr = enc.substring(pos, pos+24);
			IniPluginLogger.debug("", "", "plugin", "tempStr 24byte로 자른 값 ::  " + tempStr);
			byte[] tempBArr = null;
			byte[] decBArr = null;
			
			try{
				tempBArr = Base64Util.decode(tempStr.getBytes());
			}
			catch(Exception e){
				IniPluginLogger.error("", "", "3plugin", "확장 E2E 값 중 " + cnt + " 번째 암호문의 Base64 Decoding 에 실패했습니다.");
				IniPluginLogger.error("", "", "4plugin", "현재 암호 메시지 : " + tempStr);
				// Every failure path returns the characters decoded so far rather than null; only
				// null input or a bad length yields null.
				return decoded.toString();
			}
			try{
				try{
					INICipher cipher = null;
					cipher = new INICipher();
					decBArr = cipher.Symmetric_decrypt(sessionKey, "dummyvalude".getBytes(), (transform), "SEED", tempBArr, "Lordara");
					IniPluginLogger.debug("", "", "dec_plugin", "dec[1] :: "+decBArr[1]);
					// The sequence number must equal the number of blocks accepted so far,
					// starting at 0, so reordered, repeated or dropped blocks end decoding; blocks
					// carrying 0, 1, 3 yield two characters.
					if(decBArr[1] == cnt) {
						decoded.append((char)decBArr[0]);
						cnt++;

						// 다음 24개 바이트를 읽기 위해 위치를 옮긴다.
						pos += 24;
					}else{				
						IniPluginLogger.error("", "", "4plugin", "확장 E2E 값 중 " + cnt + " 번째 암호문의 index 가 올바르지 않습니다. 복호화 결과 : " + Hex.dumpHex(decBArr, ' '));
						return decoded.toString();
					}
				}catch(NoSuchAlgorithmException e){
					IniPluginLogger.error("", "", "plugin", "["+transform+"] 알고리즘을 찾을 수 없습니다.");
					return decoded.toString();
				}catch(Exception e){
					IniPluginLogger.error("", "", "5plugin", "확장 E2E 값을 복호화 하던 도중 오류가 발생했습니다.");
					IniPluginLogger.error("", "", "6plugin", "전체 암호 메시지 : " + enc);
					IniPluginLogger.error("", "", "7plugin", "암호 알고리즘 : [" + transform + "]");
					IniPluginLogger.error("", "", "8plugin", "현재 암호 메시지 : " + tempStr);
					IniPluginLogger.error("", "", "9plugin", "E2E 세션 키 : " + (sessionKey == null ? "null" : sessionKey.length + " bytes"));
					return decoded.toString();
				}
			}catch(Exception e){
				// 오류 로그 기록 중 예외가 발생한 경우
				IniPluginLogger.error("", "", "plugin", "확장 E2E 값 중 " + cnt + " 번째 암호문을 복호화 하는 도중 오류가 발생했습니다");
				IniPluginLogger.error("", "", "plugin", "암호 알고리즘 : [" + transform + "]");
				IniPluginLogger.error("", "", "plugin", "전체 암호 메시지 : " + enc);
				IniPluginLogger.error("", "", "plugin", "현재 암호 메시지 : " + tempStr);
				IniPluginLogger.error("", "", "plugin", "E2E 세션 키 : " + (sessionKey == null ? "null" : sessionKey.length + " bytes"));
				return decoded.toString();
			}
		}
		
		IniPluginLogger.debug("", "", "ext_decrypt", "복호화 결과 길이 ::  " + decoded.length());
		return decoded.toString();
	}
	
    /**
     * 맵핑 테이블을 생성한다.
     * 
     * @param seed
     */
    public void make(long seed) {
    		IniPluginE2ERandom random = new IniPluginE2ERandom();
    		//랜덤 생성기 초기화
    		random.init(seed);
    		
    		// Group sizes for digits, uppercase, lowercase and symbols, in the order of chars,
    		// summing to 94; each shrinks as characters are drawn, while count keeps the original
    		// size for the loop.
    		int s[] = {10,26,26,32};
  	      	int scur = 1;
    		String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";
    		
    		for(int i = 0; i<s.length; i++){
    			int count = s[i];
    			for (int j = 0; j < count; j++){
    				// Earlier groups are already removed from chars, so indexes 0 to s[i]-1 cover
    				// exactly the characters left in the current group. With 10 digits left, a
    				// draw of 23 gives j1 = 3, puts '3' in the next table slot and leaves 9
    				// digits.
    				int j1 = random.next()%s[i];
    				cipherTable[scur-1] = chars.charAt(j1);
    				s[i]--;
    				chars = chars.substring(0,j1) + chars.substring(j1+1);
    				scur++;
    			}
    		}
    		
    		//print alphabet-set, cipertable.
    		if(logger != null && IniPluginLogger.isDebug()) {
    			IniPluginLogger.debug("", "", "Plugin", "원본셋 : " + new String(alphabet));
    			IniPluginLogger.debug("", "", "Plugin", "치환셋 : " + new String(cipherTable));			
    		}		
    }
}
