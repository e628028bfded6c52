/*
 * Runs a known-answer check on FIPS186_2Appendix3: a fixed XKEY must yield a fixed expected block,
 * and a following 20-byte draw must differ from that block; either failure throws
 * KSXRuntimeException.
 */
package com.lordara.provider.crypto.random;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTestCase;
import com.lordara.cryptox.util.Hex;

import java.util.Arrays;

public class RandomSelfTestCase implements SelfTestCase {

    /**
     * Self test of the FIPS 186-2 Appendix 3 RNG with a fixed XKEY test vector.
     */
    public void selfTest() {
    	
    	FIPS186_2Appendix3 f  = new FIPS186_2Appendix3();
    	
    	byte x_KEY[] = Hex.parseHexaString("BD029BBE7F51960BCF9EDB2B61F06F0FEB5A38B6");
    	byte x[]     = Hex.parseHexaString("2070B3223DBA372FDE1C0FFC7B2E3B498B260614");

    	//
    	// FIPS 186-2 Appendix 3 RNG
    	//
    	f.setXKey(x_KEY);
    	
    	byte[] x2 = f.getPreviousBlock();
    	
    	if( !Arrays.equals(x, x2) )
    		
    		throw new KSXRuntimeException("FIPS 186-2 Appendix3 RNG Failed");
    	byte[] rand = new byte[20];
    	
    	f.nextBytes(rand);
    	
    	// Guards against a generator that fails to advance: the fresh 20 bytes must not repeat the
    	// block checked just above.
    	if( Arrays.equals(x2, rand) )
    		
    		throw new KSXRuntimeException("FIPS 186-2 Appendix3 RNG Failed.");
    	
    }

}
