/*
 * Derives from a customer number, a partner number and a server-supplied value both a 31-bit seed
 * for the permutation table and a 16-byte session key for ext_decrypt. The customer part is a
 * table entry hashed repeatedly, the partner part a plain table lookup, and both are combined with
 * the server value by XOR. Failures are logged and returned as -1 or null instead of thrown, and
 * the digest algorithm is static state replaced by setSeedManagerLogger.
 */
package com.lordara.core.e2e;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.util.LogUtil;

import java.math.BigInteger;

public final class IniPluginSeedManager {
    
    private static int[] customMSTable = {
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000
    };

    private static int[] partnerMSTable = {
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000,
        0x00000000
    };
    
    private static String digestAlgorithm = "MD5";
    
    /**
     * Returns null both for null input and when the digest throws, so one failed round makes every
     * later round in makeCustomMS return null too.
     */
    private static synchronized byte[] digest(byte[] bArr) {
		if(bArr == null) {
			return null;
		} else {
			byte[] digest = null;
			try{
				digest = new INIMessageDigest().doDigest(bArr, digestAlgorithm);
			}catch(Exception e){
				INISAFECore.CoreLogger(INISAFECore.ERROR, "[INISAFE 확장 E2E] SeedManager 에서 hash 함수를 수행하는 도중 오류가 발생했습니다. 상세오류 : ");
				LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			}
			return digest;
		}
	}

    
    /**
     * seed 값을 생성하여 리턴해주는 매소드.
     * 고객사 및 파트너를 식별할 수 있는 값과 서버에서 수신된 seedUrl 값을 입력 받는다.
     * 고객사 식별 값과 파트너 식별 값을 통해 각 상수 테이블에서 선택된 값을 바탕으로 
     * 고객사 및 파트너를 식별할 수 있는 값을 생성한다. 
     * 
     * @param customerId 고객사 식별 값
     * @param partnerId 파트너 식별 값 
     * @param seedUrl 서버에서 수신된 seedUrl 값
     * 
     * seedManager값과 seedValue값을 사용하여 seed값 생성 하고 리턴.
     */
    public static long generateSeed(int customerId, int partnerId, long seedUrl) {
    	try {
    		int customMS =  makeCustomMS(customerId);
    		int partnerMS =  makePartnerMS(partnerId);        
    		int seedManager = customMS ^ partnerMS;
    		// The int is sign-extended when XORed with the long, and the mask keeps only the low
    		// 31 bits, so the seed lies in 0 to 2^31-1; seedManager 5 and seedUrl 0x100000003 give
    		// 0x100000006, masked to 6.
    		long realSeed = seedManager ^ seedUrl;

    		realSeed = realSeed & 0x7FFFFFFF;
        
    		return realSeed;
    	} catch (Exception e) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "[INISAFE 확장 E2E] SeedManager 에 실제 사용될 Seed 값을 계산하는 도중 오류가  발생했습니다. 상세오류 : ");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			
			// The normal path never returns a negative value, so -1 marks failure, for example a
			// negative customerId or partnerId indexing a table.
			return -1;
    	}
    }
    
    public static byte[] generateSessionKey(int customerId, int partnerId, long seedUrl) {
    	try {
	        // A leading 1 bit followed by four 32-bit words (seedUrl, customMS, partnerMS, seed)
	        // makes a 129-bit number, so toByteArray always gives 17 bytes starting with 0x01, and
	        // bytes 1 to 16 hold the four words big-endian whatever their leading zeros.
	        BigInteger bi = BigInteger.ONE;		
			bi = bi.shiftLeft(32);
			bi = bi.add(BigInteger.valueOf(seedUrl & 0x00000000FFFFFFFFL));
			bi = bi.shiftLeft(32);
			int customMS = makeCustomMS(customerId);
			bi = bi.add(BigInteger.valueOf(customMS & 0x00000000FFFFFFFFL));
			bi = bi.shiftLeft(32);
			int partnerMS = makePartnerMS(partnerId);
			bi = bi.add(BigInteger.valueOf(partnerMS & 0x00000000FFFFFFFFL));		
			bi = bi.shiftLeft(32);		
			int seedManager = customMS ^ partnerMS;
			long realSeed = seedManager ^ seedUrl;

			realSeed = realSeed & 0x7FFFFFFF;
			
			bi = bi.add(BigInteger.valueOf(realSeed & 0x00000000FFFFFFFFL));		
	        byte[] input = bi.toByteArray();
	        byte[] seedInput = new byte[16];
	        
	        for (int i=0; i < 16; i++) {
	            seedInput[i] = input[i+1];
	        }
	        
	        // The digest must be at least 16 bytes or the XOR loop throws and null is returned; a
	        // longer digest contributes only its first 16 bytes.
	        byte[] output = new INIMessageDigest().doDigest(seedInput, digestAlgorithm); 
	        byte[] sessionKey = new byte[seedInput.length];

	        for(int j=0; j<seedInput.length; j++) {
	            sessionKey[j] = (byte)(output[j] ^ seedInput[j]);
	        }
	        
	        if(IniPluginLogger.isDebug()) {
	           	IniPluginLogger.debug("", "", "plugin", "input(length) "+ "     : "+seedInput.length);
	        	IniPluginLogger.debug("", "", "plugin", "output(length) "+ "    : "+output.length);
	        	IniPluginLogger.debug("", "", "plugin", "sessionKey(length) "+ ": "+sessionKey.length);
	        }
	        
			return sessionKey;
			
    	} catch (Exception e) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "[INISAFE 확장 E2E] SeedManager 에 실제 사용될 SessionKey 값을 계산하는 도중 오류가  발생했습니다. 상세오류 :");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			
			return null;
    	}

    }    
    
    /**
     * CustomMS 를 생성하는 매소드.
     * 고객사 식별을 할 수 있는 수치(정수형)를 입력 받는다.
     * 변수 i 를 16으로 나눈 나머지 값으로 상수 테이블 값을 선택하여 16byte 로 채운 뒤
     * Hash 를 i 번 반복하고, Hash 값의 처음 4byte 를 정수로 리턴한다.
     * 
     * @param i
     * @return
     */
    public static synchronized int makeCustomMS(int i) {
        // A negative i gives a negative index and throws ArrayIndexOutOfBoundsException; for i of
        // 0 the hashing loop is skipped and the table word itself is returned.
        int int_data = customMSTable[(i%16)];       
        byte[] customPARIVAR = new byte[16];
        for(int j = 0; j < 16; j = j+4){
          customPARIVAR[j] = (byte)(int_data >>> 24);
          customPARIVAR[j+1] = (byte)(int_data >>> 16);
          customPARIVAR[j+2] = (byte)(int_data >>> 8);
          customPARIVAR[j+3] = (byte)(int_data);
        }
        for (int k = 0; k < i; k++) { 
            customPARIVAR = digest(customPARIVAR);
        }
        // Packs the first four bytes big-endian; the masks stop sign extension of negative bytes
        // from spilling into higher bits.
        int customMS = ((customPARIVAR[0] << 24) & 0xff000000
                        | (customPARIVAR[1] << 16) & 0x00ff0000
                        | (customPARIVAR[2] << 8) & 0x0000ff00
                        | (customPARIVAR[3]) & 0x000000ff
        );
        
        return customMS;
    }
    
    /**
     * PartnerMS를 생성하는 매소드.
     * 파트너를 식별할 수 있는 수치(정수형)를 입력 받는다.
     * PartnerMS의 경우에는 단순히 인자값에 따른 상수값을 리턴한다.
     * 즉 고객사 변경 없이 파트너만 변경할 수 있는 시나리오를 위해, 파트너를 식별할 수
     * 있는 값을 이용하여 미리 지정된 고유의 상수 값을 구분해서 리턴한다.
     * 
     * @param i
     * @return
     */
    public static int makePartnerMS(int i) {
        // Indexes wrap every 11 partners, so partnerId 3 and 14 select the same entry.
        int partnerMS = partnerMSTable[(i%partnerMSTable.length)];        
        
        return partnerMS;
    }
   
    
    /**
     * The logger argument is unused; only the digest algorithm is replaced, for all later seeds,
     * session keys and customer values.
     */
    public static void setSeedManagerLogger( IniPluginLogger l, String dA ){
        digestAlgorithm = dA;
    }
}
