/*
 * Converts key specs and keys into HMACKey objects and HMACKey objects back into specs. Both
 * generate methods share engineGenerateSecretX, which accepts an HMACKeySpec, this library's
 * SecretKeySpec or a JCE SecretKeySpec. Translation copies the encoded bytes into a new HMACKey
 * whatever the source key type.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.HMACKeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;

public class HMACKeyFactory extends SecretKeyFactorySpi {

  protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException {
    // The cast holds because every returning branch builds an HMACKey, which implements
    // javax.crypto.SecretKey.
    return (javax.crypto.SecretKey)engineGenerateSecretX(keySpec);
  }

  protected com.lordara.cryptox.SecretKey engineGenerateSecretX(KeySpec keySpec)
        throws InvalidKeySpecException {

    if (keySpec instanceof HMACKeySpec)
      return new HMACKey( ((HMACKeySpec)keySpec).getKey() );

    else if (keySpec instanceof SecretKeySpec)
      return new HMACKey( ((SecretKeySpec)keySpec).getEncoded() );

    else if (keySpec instanceof javax.crypto.spec.SecretKeySpec) {

      // A JCE spec is first converted to this library's spec type, and its bytes are then used as
      // in the branch above.
      SecretKeySpec keySpecX = (SecretKeySpec)AutoJCE.toJCEX(
                                    (javax.crypto.spec.SecretKeySpec)keySpec );
      return new HMACKey( keySpecX.getEncoded() );

    } else
      throw new InvalidKeySpecException( "unknown keySpec" );
  }

  protected KeySpec engineGetKeySpec(javax.crypto.SecretKey key, Class keySpecClass)
          throws InvalidKeySpecException {

    if ( key instanceof HMACKey ) {

	  // The requested class must be SecretKeySpec or a subclass of it; the spec is tagged with the
	  // algorithm name HMAC.
	  if ( SecretKeySpec.class.isAssignableFrom(keySpecClass) ) {
        return new SecretKeySpec( key.getEncoded(), "HMAC" );

      } else if ( HMACKeySpec.class.isAssignableFrom(keySpecClass) ) {

        try {
          return new HMACKeySpec( key.getEncoded() );

        } catch ( InvalidKeyException ike ) {
          throw new InvalidKeySpecException( ike.toString() );
        }
      }
    }
		  
	// Reached for any key that is not an HMACKey, and for an HMACKey asked for a spec class
	// neither branch handles.
	throw new InvalidKeySpecException( "Only HMACKey can be translated." );
  }

  protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key)
        throws InvalidKeyException {
    return new HMACKey( key.getEncoded() );
  }

  protected com.lordara.cryptox.SecretKey engineTranslateKeyX(com.lordara.cryptox.SecretKey key)
        throws InvalidKeyException {
    return new HMACKey( key.getEncoded() );
  }
}
