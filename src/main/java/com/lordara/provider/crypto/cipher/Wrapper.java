/*
 * A CipherSpi that forwards all data processing to a delegate Cipher while keeping its own copies
 * of the key, mode, random source and IV. The init overloads funnel into the
 * AlgorithmParameterSpec variant, except when AlgorithmParameters cannot become an IV spec. In
 * that case the delegate is initialized with the raw parameters. For an IV spec, the delegate is
 * initialized without it and the IV is kept only here, as originalIV, from which each final call
 * refreshes iv. Mode is fixed to ECB and padding to NoPadding.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.provider.AutoJCE;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

public abstract class Wrapper extends CipherSpi
{
    /**
     * Every update, final and output-size call is answered by this delegate.
     */
    public Wrapper(Cipher delegation)
    {
        delegationCipher = delegation;
    }

    protected int _engineDoFinal(byte[] input, int ioff, int ilen,
    				byte[] output, int ooff) throws
    				IllegalArgumentException, ShortBufferException,
    				IllegalBlockSizeException, BadPaddingException
    {
    	// Each final call resets iv to a fresh copy of originalIV; originalIV itself is only ever
    	// handed out as copies.
    	if (originalIV != null) {
    		iv = originalIV.clone();
    	}
    		
    	try
        {

            return delegationCipher.doFinal(input, ioff, ilen, output, ooff);
				        
        } catch (com.lordara.cryptox.ShortBufferException e) {
        	// The library's own ShortBufferException is rethrown as IllegalBlockSizeException, so
        	// callers never see it from this method.
        	throw new IllegalBlockSizeException(e.toString());
        }
    }

    protected byte[] _engineDoFinal(byte[] input, int ioff, int ilen)
    				throws IllegalStateException, BadPaddingException,
    						IllegalBlockSizeException {
    	
    	if (originalIV != null) {
    		iv = originalIV.clone();
    	}
    	
    	return delegationCipher.doFinal(input, ioff, ilen);
    }

    protected int _engineGetBlockSize()
    {
        return blockSize;
    }

    protected byte[] _engineGetIV()
    {
    	return originalIV.clone();
    }

    protected int _engineGetKeySize(Key key) throws InvalidKeyException
    {
        // The size comes from the encoded length, for example a 16-byte key gives 16 * 8 = 128
        // bits.
        return key.getEncoded().length * 8;
    }

    protected int _engineGetOutputSize(int inputLen)
    {
        return delegationCipher.getOutputSize(inputLen);
    }

    protected java.security.AlgorithmParameters _engineGetParameters()
    {
        throw new RuntimeException("Not implemented....");
    }

    protected void _engineInit(int opmode, Key key, AlgorithmParameters params,
    							SecureRandom random)
            					throws InvalidKeyException,
            							InvalidAlgorithmParameterException
    {
        this.key = key;
        AlgorithmParameterSpec ps = null;

    	if (params != null) {
    		try {
    			Class c = null;
    			// The class lookup happens once and is cached in the static ivSpecClass, which all
    			// instances share.
    			if (ivSpecClass == null) {
    				c = loadClass("javax.crypto.spec.IvParameterSpec");
    				ivSpecClass = c;
    			} else {
    				c = ivSpecClass;
    			}
    			ps = params.getParameterSpec(c);

    		} catch (Exception p) {
    			// Not convertible to an IV spec: initialize the delegate with the raw parameters.
    			try {
    				// This fallback sets the state itself and takes the IV from the delegate. A
    				// delegate returning a null IV makes iv.clone throw inside this try, which
    				// surfaces as InvalidAlgorithmParameterException.
    				this.cipherMode = opmode;
    				this.random = random;
	    	    	delegationCipher.init(opmode, key, params, random);
	    	    	this.iv = delegationCipher.getIV();
	    	    	this.originalIV = iv.clone();
	    	    	
    			} catch (Exception p2) {
    				throw new InvalidAlgorithmParameterException(
    					"Wrapper: IvParameterSpec convert error: " + p + "|" + p2);
    			}
    			blockSize = delegationCipher.getBlockSize();
    			return;
    		}
    	}
    	// A converted IV spec, or null when params is null, goes through the spec overload.
    	_engineInit(opmode, key, ps, random);
    }

    protected void _engineInit(int opmode, Key key, SecureRandom random)
    				throws InvalidKeyException
    {
    	this.key = key;
    	try {
    		// That overload's InvalidAlgorithmParameterException is turned into
    		// InvalidKeyException, because this signature declares only the latter.
    		_engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
    	} catch (InvalidAlgorithmParameterException e) {
    		throw new InvalidKeyException("Wrapper: " +
    							"InvalidAlgorithmParameterException: "+
    							e.getMessage());
    	}

    	// After init, a new IV of blockSize bytes is drawn from random, for example 16 random
    	// bytes for a 16-byte block. random must therefore be non-null.
    	iv = new byte[blockSize];
    	random.nextBytes(iv);
    	originalIV = iv.clone();
    }

	protected void _engineInit(int opmode, Key key,
							AlgorithmParameterSpec params, SecureRandom random)
							throws InvalidKeyException,
									InvalidAlgorithmParameterException
	{
	    cipherMode = opmode;
	    this.random = random;
	    this.key = key;

		AlgorithmParameterSpec	ps = (AlgorithmParameterSpec)AutoJCE.toJCEX(params);

	    	// IV specs are applied here; any other spec goes straight to the delegate.
	    	if (ps == null || (ps instanceof IvParameterSpec
	    	        || ps instanceof com.lordara.cryptox.spec.IvParameterSpec))
	    	{
	    	    // For null or IV specs the delegate gets no parameters; the IV is stored only in
	    	    // this wrapper.
	    	    delegationCipher.init(opmode, key, random);
	    	    if (ps != null)
	    	    {
	                // Only the first len bytes of the given IV are used. With len 16, an 8-byte IV
	                // makes arraycopy throw, which is reported as too short, while extra bytes
	                // beyond 16 are ignored.
	                int len = delegationCipher.getBlockSize();
	                if (ps instanceof com.lordara.cryptox.spec.IvParameterSpec)
	                {
	                    iv = new byte[len];
	                    try
	                    {
	                        System.arraycopy(((com.lordara.cryptox.spec.IvParameterSpec) ps).getIV(),
	                                        0, iv, 0, len);
	                        this.originalIV = iv.clone();
	                    } catch (ArrayIndexOutOfBoundsException e)
	                    {
	                        throw new InvalidAlgorithmParameterException(
	                                        "Given initial vector is too short");
	                    }
	                } else
	                {
	                    // A javax IvParameterSpec still present after toJCEX reaches this branch
	                    // and is rejected.
	                    throw new InvalidAlgorithmParameterException(
	                                    "Wrapper receives only IvParameterSpec");
	                }
	                parameters = ps;
	    	    }
	    	}
	    	else
	    	{
		    	// Any other spec is handed to the delegate, and the IV is read back from it,
		    	// possibly null.
		    	delegationCipher.init(opmode, key, ps, random);
		    	iv = delegationCipher.getIV();
		    	originalIV = (iv == null) ? null : iv.clone();
	    	}
	    // blockSize is refreshed from the delegate after every init path.
	    blockSize = delegationCipher.getBlockSize();
	}

	protected void _engineSetMode(String mode) throws NoSuchAlgorithmException
	{
		// Only "ECB" or an empty string is accepted; anything else throws.
		if (mode.equals("ECB") || mode.equals("")) return;

		throw new NoSuchAlgorithmException("This is ECB mode. Cannot "+
													"change to "+mode);
	}

    protected void _engineSetPadding(String padding) throws
								NoSuchPaddingException
    {
    	// Only "NoPadding" is accepted; any other name throws.
    	if (padding.equals("NoPadding") || padding == null) return;
    	throw new NoSuchPaddingException("This is NoPadding mode. Cannot "+
    										"change to "+padding);
    }

    protected int _engineUpdate(byte[] input, int ioff, int ilen, byte[] output,
                            int ooff) throws IllegalArgumentException,
                            ShortBufferException
    {
    	// Updates go straight to the delegate and do not touch iv or originalIV.
    	return delegationCipher.update(input, ioff, ilen, output, ooff);
    }

    protected byte[] _engineUpdate(byte[] input, int ioff, int ilen)
    {
    	return delegationCipher.update(input, ioff, ilen);
    }

    ///////////////////////////////////////////
    // protected members
    ///////////////////////////////////////////
    protected int blockSize;
    protected int cipherMode;
    protected byte[] iv;
    protected AlgorithmParameterSpec parameters;
    protected byte[] originalIV;
    protected SecureRandom random;
    protected Key key;
    protected Cipher delegationCipher;
	/**
	 * A static cache of the IV spec class shared by all Wrapper instances.
	 */
	private static Class ivSpecClass;
    ///////////////////////////////////////////
    // private members
    ///////////////////////////////////////////
    private static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException e)
        {
            // The ClassNotFoundException is kept as the cause of the NoClassDefFoundError.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
