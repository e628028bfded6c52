/*
 * A CipherSpi that processes no data during update: every update only appends to an in-memory
 * buffer. At doFinal the whole buffered input is passed to a native method together with a mode
 * flag, the algorithm name, the raw key bytes and the IV. The native library is loaded and a() is
 * called once, when the class is first initialized. Init validates the key and takes the IV from
 * the spec or generates a random one. Old key bytes are zeroed on re-init and in finalize.
 */
package com.lordara.provider.crypto.cipher.jni;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.spec.IvParameterSpec;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class NativeBlockCipher extends CipherSpi {
	private String algorithm;
	private int mode;
	
	private int blockSize;
	
	private byte[] keyBytes;
	private byte[] iv;
	
	private SecureRandom random;
	private AlgorithmParameterSpec spec;
	/**
	 * Accumulates input across update calls until the next doFinal empties it.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	private static Class ivSpecClass;
	
	public NativeBlockCipher(String algorithm, int blockSize) {
		this.algorithm = algorithm;
		this.blockSize = blockSize;
	}
	
	private static native void a();
	private native int a(int mode, String algorithm, 
			byte[] key, byte[] iv, byte[] in, byte[] out, int operate);
	private native byte[] a(int mode, String algorithm, 
			byte[] key, byte[] iv, byte[] in);
	
	static {
		String aLIBNAME = "inijce";
		
		// If the library cannot be loaded, class initialization fails, so no instance can exist
		// without it.
		System.loadLibrary(aLIBNAME);
		
		a();
	}
	
	protected final int _engineDoFinal(byte[] input, int ioff, int ilen, byte[] output, int ooff) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		// The final chunk is appended and the buffer is reset before the native call, so the next
		// operation starts empty even if that call throws.
		buffer.write(input, ioff, ilen);
		byte[] in = buffer.toByteArray();
		buffer.reset();
		
		return a(mode, algorithm, keyBytes, iv, in, output, ooff);
	}

	protected final byte[] _engineDoFinal(byte[] input, int ioff, int ilen) throws IllegalBlockSizeException, BadPaddingException {
		buffer.write(input, ioff, ilen);
		byte[] in = buffer.toByteArray();
		buffer.reset();
		
		return a(mode, algorithm, keyBytes, iv, in);
	}

	protected int _engineGetBlockSize() {
		return blockSize;
	}

	protected byte[] _engineGetIV() {
		return iv;
	}

	protected int _engineGetOutputSize(int inputLen) {
		// The buffered count plus inputLen is rounded up to the next block multiple, and a full
		// extra block is added when it is already aligned. With a 16-byte block, 10 + 22 = 32
		// becomes 48, and 10 + 5 = 15 becomes 16.
		int byteCount = buffer.size() + inputLen; 
		
		if (byteCount % blockSize == 0) byteCount += blockSize;
		else {
			while (byteCount % blockSize != 0) {
				byteCount++;
			}
			
		}
		return byteCount;
	}

	protected AlgorithmParameters _engineGetParameters() {
		return null;
	}

	protected final void _engineInit(int opmode, Key key,
            AlgorithmParameters params, SecureRandom random) 
            				throws InvalidKeyException, 
            				InvalidAlgorithmParameterException {
		AlgorithmParameterSpec ps = null;
    	if (params != null) {
    		try {
    			Class c = null;
    			// The cached class is the library's own IvParameterSpec. Parameters that cannot be
    			// converted to it are rejected rather than passed on.
    			if (ivSpecClass == null) {
    				c = loadClass("com.lordara.cryptox.spec.IvParameterSpec");
    				ivSpecClass = c;
    			} else {
    				c = ivSpecClass;
    			}
    			ps = params.getParameterSpec(c);

    		} catch (Exception p) {
    			// Parameters that cannot be converted are rejected.
    			throw new InvalidAlgorithmParameterException(
    					"NativeBlockCipher: cannot convert parameters: " + p.getMessage(), p);
    		}
    	}
    	engineInit(opmode, key, ps, random);
	}

	protected final void _engineInit(int opmode, Key key, SecureRandom random) 
						throws InvalidKeyException {
    	
    	try 
    	{
    		// The spec overload's InvalidAlgorithmParameterException is turned into
    		// InvalidKeyException to fit this signature.
    		engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
    	}
    	catch (InvalidAlgorithmParameterException e) 
    	{
    		throw new InvalidKeyException("NativeBlockCipher: " +
    							"InvalidAlgorithmParameterException: "+
    							e.getMessage());
    	}
	}
    	
    protected final void _engineInit(int opmode, Key key, 
    		    AlgorithmParameterSpec params, SecureRandom random) 
    						throws InvalidKeyException, 
    							InvalidAlgorithmParameterException {
    	// Only ENCRYPT_MODE maps to flag 1; every other opmode maps to 0.
    	if (opmode == Cipher.ENCRYPT_MODE) {
    		mode = 1;
    	} else {
    		mode = 0;
    	}
    	
	    this.random = random;
	    
	    // Only SecretKey instances are accepted.
	    if (!(key instanceof SecretKey)) {
	    	throw new InvalidKeyException();
	    }
	    
	    // The previous key copy is zeroed before it is replaced.
	    if (keyBytes != null) {
	    	for (int i = 0; i < keyBytes.length; i++) {
	    		keyBytes[i] = 0;
	    	}
	    }
	    
	    keyBytes = key.getEncoded();
	
	    if (params != null) 
	    {
    		if (params instanceof IvParameterSpec) {
    	    	// The first blockSize bytes of the IV are copied. With a 16-byte block, an 8-byte
    	    	// IV throws and is reported as too short.
    	    	iv = new byte[this.blockSize];
	    		try { 
		    		System.arraycopy(((IvParameterSpec)params).getIV(), 
		    		  					0, iv, 0, this.blockSize);
		    	} catch (ArrayIndexOutOfBoundsException e) {
		    		throw new InvalidAlgorithmParameterException(
		    				"Given initial vector is too short");
		    	}
    		} else {
	    		throw new InvalidAlgorithmParameterException(
	    				"NativeBlockCipher receives only IvParameterSpec");
	    	}
    		
    		spec = params;
	    } 
	    else 
	    {
    		// Without parameters, a random IV is drawn from the caller's random source, or from a
    		// new SecureRandom when none was given, and recorded in spec.
    		if (this.random == null) {
    			this.random = new SecureRandom();
    		}
    		iv = new byte[this.blockSize];
    		this.random.nextBytes(iv);
    		spec = new IvParameterSpec(iv);
    	}
	}

	/**
	 * Any mode name is accepted and has no effect.
	 */
	protected void _engineSetMode(String mode)
			throws NoSuchAlgorithmException {
	}

	/**
	 * Any padding name is accepted and has no effect.
	 */
	protected void _engineSetPadding(String padding)
			throws NoSuchPaddingException {
	}
	
	protected final int _engineUpdate(byte[] input, int ioff, int ilen, byte[] output, int ooff) 
		throws ShortBufferException {
		try {
			buffer.write(input, ioff, ilen);	
		} catch (Exception e) { }
		
		// No output is produced before doFinal, so this always reports 0 bytes written.
		return 0;
	}

	protected final byte[] _engineUpdate(byte[] input, int ioff, int ilen) {
		buffer.write(input, ioff, ilen);
		return null;
	}
	
	protected void finalize() throws Throwable {
		// On finalization the key bytes are zeroed and the buffer is closed and released.
		if (keyBytes != null) {
			for (int i = 0; i < keyBytes.length; i++) {
				keyBytes[i] = 0;
			}
		}
		keyBytes = null;
		
		if (buffer != null) {
			buffer.close();
		}
		buffer = null;
	}
	
	private static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		} catch(ClassNotFoundException e)
		{
			// The ClassNotFoundException is kept as the cause of the NoClassDefFoundError.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
