/*
 * Runs a known-answer check: a 64-byte key counting up from 00 to 3F MACs the bytes of "Hello
 * World", and the result must equal a fixed expected value.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTestCase;
import com.lordara.cryptox.util.Hex;

import java.util.Arrays;

public class MACSelfTestCase implements SelfTestCase {
  /**
   * Make HMACSHA1 instance, init with a Key instance and do test.
   *
   * @throws KSXRuntimeException if the self test fails
   */
  public void selfTest() {

	HMACwithSHA1 engine= new HMACwithSHA1();
	HMACKey key = null;
	byte[] msg = "Hello World".getBytes();

	key = new HMACKey( Hex.parseHexaString(
            "000102030405060708090A0B0C0D0E0F" +
			"101112131415161718191A1B1C1D1E1F" +
			"202122232425262728292A2B2C2D2E2F" +
			"303132333435363738393A3B3C3D3E3F" ) ) ;


    try {
      engine._engineInit( key, null );
	  engine._engineUpdate( msg, 0, msg.length );

	  byte[] result = engine._engineDoFinal();

	  // A mismatch throws the failure exception inside the try, which the first catch rethrows
	  // unchanged.
	  if ( !java.util.Arrays.equals(
				Hex.parseHexaString("B0F72236447D4BEA2BE483EDE5C49779177B6A9E"),
				result) )
        throw new KSXRuntimeException( "HMACSHA1 SelfTest Failed" );

	} catch (KSXRuntimeException e) {
      throw e;

	}catch (Exception e) {
      // Any other exception is wrapped as an error, keeping failures and errors distinguishable.
      throw new KSXRuntimeException( "HMACSHA1 SelfTest Error", e );
    }
  }
}
