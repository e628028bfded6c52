/*
 * Implements a password-based MAC by deriving a key with PBKDF2 and handing all MAC work to a
 * provider Mac named in the parameters. Init builds that inner Mac from the derived key, and every
 * other method forwards to it, so init must come first.
 */
package com.lordara.provider.crypto.mac;

import com.lordara.cryptox.Mac;
import com.lordara.cryptox.MacSpi;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PBMAC1ParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

public class PBMAC1 extends MacSpi {
  private Mac mac;

  public PBMAC1() {
    super();
  }

  @Override
  protected byte[] _engineDoFinal() {
    return mac.doFinal();
  }

  @Override
  protected int _engineGetMacLength() {
    return mac.getMacLength();
  }

  @Override
  protected void _engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {

    if ( !(key instanceof PBEKey) )
      throw new InvalidKeyException( "PBEKey is needed" );

    // Wrong parameters are reported as InvalidKeyException, not
    // InvalidAlgorithmParameterException.
    if ( !(params instanceof PBMAC1ParameterSpec) )
      throw new InvalidKeyException( "PBMAC1ParameterSpec is needed" );

    PBMAC1ParameterSpec macspec = (PBMAC1ParameterSpec)params ;

	PBEParameterSpec pbeSpec = macspec.getPBEParameterSpec() ;
    AlgorithmParameterSpec macParamSpec = macspec.getMacParameterSpec() ;

    // dkLen sets how many key bytes PBKDF2 derives, and the algorithm name selects both the key
    // factory and the Mac.
    int dkLen = macspec.getDkLen() ;
    String macAlg = macspec.getAlgorithm() ;

	try
	{
      byte[] macKey = new PBKDF2((PBEKey)key, pbeSpec, dkLen).process() ;

      SecretKeySpec secretKey = new SecretKeySpec( macKey, macAlg ) ;

      // Passing the derived bytes through the algorithm's own key factory gives a key of the type
      // that algorithm's Mac expects.
      SecretKeyFactory factory = SecretKeyFactory.getInstance( macAlg, LordaraProvider.NAME );
      SecretKey sk = factory.generateSecret( secretKey );

	  mac = Mac.getInstance( macAlg, LordaraProvider.NAME );

	  // MAC parameters are optional; without them the Mac is initialized with the key alone.
	  if ( macParamSpec==null ) {
        mac.init( sk );
      } else {
        mac.init( sk, macParamSpec );
      }

    } catch( NoSuchAlgorithmException nsae ) {
      // Lookup and key-spec failures are all rethrown as InvalidAlgorithmParameterException
      // carrying the original exception's text.
      throw new InvalidAlgorithmParameterException( nsae.toString() );

	} catch( NoSuchProviderException nspe ) {
      throw new InvalidAlgorithmParameterException( nspe.toString() );

    } catch( InvalidKeySpecException ikse ) {
      throw new InvalidAlgorithmParameterException( ikse.toString() );

	}
  }

  @Override
  protected void _engineReset() {
    mac.reset();
  }

  @Override
  protected void _engineUpdate(byte input) {
    mac.update( input );
  }

  @Override
  protected void _engineUpdate(byte[] input, int inOffset, int inLen) {
    mac.update( input, inOffset, inLen );
  }
}
