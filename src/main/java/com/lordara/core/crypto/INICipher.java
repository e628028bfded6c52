/*
 * Wraps the provider's Cipher, KeyGenerator and SecretKeyFactory behind overloads for symmetric
 * and asymmetric encryption, session-key creation, chunked, file and stream encryption, and
 * password encryption with a built-in key and IV. Most overloads only fill in defaults and fall
 * through to a few worker methods: doSymmetric, Symmetric_encrypt, doAsymmetric, bufferEncrypt and
 * doFileEncrypt. The defaults are the registered provider name, an IvParameterSpec built from raw
 * IV bytes, or a SecretKey built from raw key bytes by Symmetric_makeSessionKey. Cipher strings of
 * the form "ALG/MODE/PADDING" go through getConvertAlg, which folds any ARIA variant to plain
 * "ARIA". getSymmetricKeyAlg keeps only the part before the first slash, and that part chooses the
 * key algorithm and, for ARIA, how many key bytes are used. A static initializer registers the
 * provider once when the class loads, before any instance can call into it.
 */
package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.pkcs.pkcs5.PKCS5Manager;
import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.CipherInputStream;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.KeyGenerator;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Instances carry only bufferSize, defaultIv and defaultKey, none of which is changed by the shown
 * methods, so one instance can serve repeated calls.
 */
public class INICipher {

    /**
     * Decides whether Cipher.init needs the IV by taking the middle segment of "ALG/MODE/PADDING".
     * For "ARIA128/CBC/PKCS5Padding" the first slash is at 7, the mode starts at 8, the next slash
     * is at 11, and the mode is "CBC", so the result is true. "SEED/ECB/PKCS5Padding" yields "ECB"
     * and the result is false.
     */
    private static boolean usesIvMode(String mode) {
        int slash = mode.indexOf("/");
        if (slash > 0) {
            int modeStart = slash + 1;
            slash = mode.indexOf("/", modeStart);
            // Without a second slash the mode runs to the end of the string, so "DES/OFB" yields
            // "OFB".
            if (slash > 0) {
                mode = mode.substring(modeStart, slash);
            } else {
                mode = mode.substring(modeStart);
            }
        } else {
            mode = null;
        }

        // Only CBC, the listed CFB widths and the listed OFB widths count as IV modes, compared
        // without regard to case; callers init every other mode without the IV they were given.
        return mode != null
               && ((mode.equalsIgnoreCase("CBC")
                   || (mode.equalsIgnoreCase("CFB")
                       || mode.equalsIgnoreCase("CFB16")
                       || mode.equalsIgnoreCase("CFB32")
                       || mode.equalsIgnoreCase("CFB64")
                       || mode.equalsIgnoreCase("CFB128")))
               || (mode.equalsIgnoreCase("OFB")
                   || mode.equalsIgnoreCase("OFB16")
                   || mode.equalsIgnoreCase("OFB32")
                   || mode.equalsIgnoreCase("OFB64")
                   || mode.equalsIgnoreCase("OFB128")));
    }

    /**
     * The asymmetric overloads differ only in direction, provider and whether use is passed; every
     * path ends in doAsymmetric, and the forms without use hand it null, which selects init
     * without parameters.
     */
    public byte[] Asymmetric_decrypt(Key key, String alg, String use, byte[] in) throws Exception {
        return Asymmetric_decrypt(key, alg, use, in, LordaraProvider.NAME);
    }

    public byte[] Asymmetric_decrypt(Key key, String alg, String use, byte[] in, String provider) throws Exception {
        return doAsymmetric(Cipher.DECRYPT_MODE, key, alg, use, in, provider);
    }

    public byte[] Asymmetric_decrypt(Key key, String alg, byte[] in) throws Exception {
        return Asymmetric_decrypt(key, alg, in, LordaraProvider.NAME);
    }

    public byte[] Asymmetric_decrypt(Key key, String alg, byte[] in, String provider) throws Exception {
        return doAsymmetric(Cipher.DECRYPT_MODE, key, alg, null, in, provider);
    }

    public byte[] Asymmetric_encrypt(Key key, String alg, String use, byte[] in) throws Exception {
        return Asymmetric_encrypt(key, alg, use, in, LordaraProvider.NAME);
    }

    public byte[] Asymmetric_encrypt(Key key, String alg, String use, byte[] in, String provider) throws Exception {
        return doAsymmetric(Cipher.ENCRYPT_MODE, key, alg, use, in, provider);
    }

    public byte[] Asymmetric_encrypt(Key key, String alg, byte[] in) throws Exception {
        return Asymmetric_encrypt(key, alg, null, in, LordaraProvider.NAME);
    }

    public byte[] Asymmetric_encrypt(Key key, String alg, byte[] in, String provider) throws Exception {
        return doAsymmetric(Cipher.ENCRYPT_MODE, key, alg, null, in, provider);
    }

    /**
     * Key-based decryption goes straight to doSymmetric in DECRYPT_MODE, which converts the cipher
     * name and applies ivParam only for IV modes.
     */
    public byte[] Symmetric_decrypt(Key key, IvParameterSpec ivParam, String alg, byte[] in) throws Exception {
        return Symmetric_decrypt(key, ivParam, alg, in, LordaraProvider.NAME);
    }

    public byte[] Symmetric_decrypt(Key key, IvParameterSpec ivParam, String alg, byte[] in, String provider) throws Exception {
        return doSymmetric(Cipher.DECRYPT_MODE, key, ivParam, alg, in, provider);
    }


    public byte[] Symmetric_decrypt(Key key, byte[] iv, String alg, byte[] in) throws Exception {
        return Symmetric_decrypt(key, iv, alg, in, LordaraProvider.NAME);
    }
    
    /**
     * The raw IV is wrapped before the mode is known; for modes without an IV, doSymmetric never
     * passes the spec to the cipher.
     */
    public byte[] Symmetric_decrypt(Key key, byte[] iv, String alg, byte[] in, String provider) throws Exception {
        return Symmetric_decrypt(key, new IvParameterSpec(iv), alg, in, provider);
    } 




    /**
     * keyAlg names the key algorithm apart from the cipher string, so a key built as "ARIA192"
     * takes 24 key bytes while alg can stay "ARIA/CBC/PKCS5Padding".
     */
    public byte[] Symmetric_decrypt(byte[] key, IvParameterSpec ivParam, String alg, String keyAlg, byte[] in) throws Exception {
        return Symmetric_decrypt(Symmetric_makeSessionKey(key, keyAlg), ivParam, alg, in, LordaraProvider.NAME);
    }

    public byte[] Symmetric_decrypt(byte[] key, IvParameterSpec ivParam, String alg, String keyAlg, byte[] in, String provider) throws Exception {
        return Symmetric_decrypt(Symmetric_makeSessionKey(key, keyAlg, provider), ivParam, alg, in, provider);
    }




    public byte[] Symmetric_decrypt(byte[] keyData, IvParameterSpec ivParam, String alg, byte[] in) throws Exception {
        return Symmetric_decrypt(keyData, ivParam, alg, in, LordaraProvider.NAME);
    }

    /**
     * The key algorithm comes from alg itself: "SEED/CBC/PKCS5Padding" builds a "SEED" key from
     * all of keyData, and "ARIA256/CBC/PKCS5Padding" builds an ARIA key from the first 32 bytes.
     */
    public byte[] Symmetric_decrypt(byte[] keyData, IvParameterSpec ivParam, String alg, byte[] in, String provider) throws Exception {
        return Symmetric_decrypt(Symmetric_makeSessionKey(keyData, alg, provider), ivParam, alg, in, provider);
    }




    public byte[] Symmetric_decrypt(byte[] key, byte[] iv, String alg, String keyAlg, byte[] in) throws Exception {
        return Symmetric_decrypt(key, iv, alg, keyAlg, in, LordaraProvider.NAME);
    }
    
    public byte[] Symmetric_decrypt(byte[] key, byte[] iv, String alg, String keyAlg, byte[] in, String provider) throws Exception {
        return Symmetric_decrypt(key, new IvParameterSpec(iv), alg, keyAlg, in, provider);
    }
    
    
    
    public byte[] Symmetric_decrypt(byte[] keyData, byte[] iv, String alg, byte[] in) throws Exception {
        return Symmetric_decrypt(keyData, iv, alg, in, LordaraProvider.NAME);
    }    
    
    public byte[] Symmetric_decrypt(byte[] keyData, byte[] iv, String alg, byte[] in, String provider) throws Exception {
        return Symmetric_decrypt(keyData, new IvParameterSpec(iv), alg, in, provider);
    }
            
    
    
    public byte[] Symmetric_encrypt(Key key, IvParameterSpec ivSpec, String alg, byte[] in) throws Exception {
    	return  Symmetric_encrypt(key, ivSpec, alg, in, LordaraProvider.NAME);
    
	}

    /**
     * Single-shot symmetric encryption that holds the whole input and output in memory;
     * doSymmetric does the same work with the direction as a parameter.
     */
    public byte[] Symmetric_encrypt(Key key, IvParameterSpec ivSpec, String alg, byte[] in, String provider) throws Exception {
    	try {
    		// ARIA sizes are dropped from the cipher name here, e.g. "ARIA128/CBC/PKCS5Padding"
    		// becomes "ARIA/CBC/PKCS5Padding"; the key still carries the size.
    		Cipher c = Cipher.getInstance(getConvertAlg(alg), provider);

    		// The mode check reads the caller's string, but conversion keeps the mode segment, so
    		// the converted name would give the same answer.
    		if (usesIvMode(alg)) {
                c.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            } else {
                c.init(Cipher.ENCRYPT_MODE, key);
            }

    		return c.doFinal(in);
    	} catch (NoSuchAlgorithmException nsae) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
    		throw new NoSuchAlgorithmException("NoSuchAlgorithm: " + alg);
    	} catch (NoSuchPaddingException nspe) {
    		// The padding shown in the log is the text after the last slash, e.g. "PKCS5Padding";
    		// with no slash it is the whole alg.
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 패딩 형식입니다. (패딩: " + alg.substring(alg.lastIndexOf("/") + 1) + ")");
    		throw new NoSuchPaddingException("NoSuchPaddingException : " + nspe.toString());
    	} catch (NoSuchProviderException nspe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
    		throw new NoSuchProviderException("NoSuchProvider: " + provider);
    	} catch (InvalidKeyException ike) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 암호화키 입니다.");
    		throw new InvalidKeyException("InvalidKeyException : " + ike.toString());
    	} catch (InvalidAlgorithmParameterException ip) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 알고리즘 파라미터입니다. (알고리즘: " + alg + ")");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ip);
    		throw new InvalidAlgorithmParameterException("InvalidAlgorithmParameterException : " + ip.toString());

    	} catch (BadPaddingException bpe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "패딩이 잘못되었습니다. 암/복호화 키쌍등이 맞는지 확인해주세요. ");
    		throw new BadPaddingException("BadPaddingException : " + bpe.toString());

    	} catch (IllegalBlockSizeException ibse) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "암호화 시 오류가 발생했습니다.");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ibse);
    		throw new IllegalBlockSizeException("IllegalBlockSizeException : " + ibse.toString());
    	} catch (IllegalStateException ise) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "암호화 시 오류가 발생했습니다.");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ise);
    		throw new IllegalStateException("IllegalStateException : " + ise.toString());
    	}
    }
    
    
    /**
     * This overload and the next differ only in provider; both wrap iv before delegating.
     */
    public byte[] Symmetric_encrypt(Key key, byte[] iv, String alg, byte[] in) throws Exception {
        return Symmetric_encrypt(key, new IvParameterSpec(iv), alg, in, LordaraProvider.NAME);
    } 
    
    public byte[] Symmetric_encrypt(Key key, byte[] iv, String alg, byte[] in, String provider) throws Exception {
        return Symmetric_encrypt(key, new IvParameterSpec(iv), alg, in, provider);
    }     
    

    public byte[] Symmetric_encrypt(byte[] key, IvParameterSpec ivParam, String alg, String keyAlg, byte[] in) throws Exception {
        return Symmetric_encrypt(key, ivParam, alg, keyAlg, in, LordaraProvider.NAME);
    }  
    
    /**
     * The session key uses the same provider as the cipher, so a provider lacking either the key
     * factory or the cipher fails here.
     */
    public byte[] Symmetric_encrypt(byte[] key, IvParameterSpec ivParam, String alg, String keyAlg, byte[] in, String provider) throws Exception {
        return Symmetric_encrypt(Symmetric_makeSessionKey(key, keyAlg, provider), ivParam, alg, in, provider);
    }        
    

    public byte[] Symmetric_encrypt(byte[] keyData, IvParameterSpec ivParam, String alg, byte[] in) throws Exception {
        return Symmetric_encrypt(keyData, ivParam, alg, in, LordaraProvider.NAME);
    } 
    
    /**
     * The key algorithm is taken from the cipher string, so ARIA keys are cut to the size named
     * before the first slash.
     */
    public byte[] Symmetric_encrypt(byte[] keyData, IvParameterSpec ivParam, String alg, byte[] in, String provider) throws Exception {
		return Symmetric_encrypt(Symmetric_makeSessionKey(keyData, alg, provider), ivParam, alg, in, provider); 
    }	 
	    
    
    public byte[] Symmetric_encrypt(byte[] key, byte[] iv, String alg, String keyAlg, byte[] in) throws Exception {
    	return Symmetric_encrypt(key, iv, alg, keyAlg, in, LordaraProvider.NAME);
	}
    
    public byte[] Symmetric_encrypt(byte[] key, byte[] iv, String alg, String keyAlg, byte[] in, String provider) throws Exception {
    	return Symmetric_encrypt(Symmetric_makeSessionKey(key, keyAlg, provider), new IvParameterSpec(iv), alg, in, provider); 
    }	 
	
    public byte[] Symmetric_encrypt(byte[] keyData, byte[] iv, String alg, byte[] in) throws Exception {
    	return Symmetric_encrypt(keyData, iv, alg, in, LordaraProvider.NAME);
	}    
    

    public byte[] Symmetric_encrypt(byte[] keyData, byte[] iv, String alg, byte[] in, String provider) throws Exception {
    	return Symmetric_encrypt(keyData, new IvParameterSpec(iv), alg, in, provider);
	}      
       

    /**
     * Generates a fresh random key with the provider's default parameters for the named algorithm,
     * in contrast to the byte[] overloads that wrap given key material.
     */
    public SecretKey Symmetric_makeSessionKey(String symKeyAlgorithm) throws Exception {
        return Symmetric_makeSessionKey(symKeyAlgorithm, LordaraProvider.NAME);
    }

    public SecretKey Symmetric_makeSessionKey(String symKeyAlgorithm, String provider) throws Exception {
    	
    	try {
    		
    		// "SEED/CBC/PKCS5Padding" gives "SEED"; null or "" gives null. The
    		// NoSuchAlgorithmException thrown for null is caught by the catch below, so the caller
    		// gets the shorter "No such Algorithm" message and two log lines are written.
    		String skalg = this.getSymmetricKeyAlg(symKeyAlgorithm);

    		if (skalg == null) {
    			
    			INISAFECore.CoreLogger(INISAFECore.ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. (알고리즘: " + symKeyAlgorithm + ")");
    			throw new NoSuchAlgorithmException("SecretKeyAlgorithm does not exist. Check the algorithm value.(Algorithm: "
                                                + symKeyAlgorithm + ")");
    		}

            // The size digits stay in the name here: "ARIA128" is asked for as "ARIA128", unlike
            // the byte[] overload, which asks the factory for plain "ARIA".
            KeyGenerator kgen = KeyGenerator.getInstance(skalg, provider);
            
            return (SecretKey) kgen.generateKey();
            
        } catch (NoSuchAlgorithmException nsae) {
        	
            INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + symKeyAlgorithm + ")");
            throw new NoSuchAlgorithmException("No such Algorithm: " + symKeyAlgorithm);
        } catch (NoSuchProviderException e) {
        	
        	// The stack trace goes to standard error as well as to the core log.
        	e.printStackTrace();
            INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("No such provider: " + provider);
        }
    }

    public SecretKey Symmetric_makeSessionKey(KeySpec keySpec, String symKeyAlgorithm) throws Exception {
        return Symmetric_makeSessionKey(keySpec, symKeyAlgorithm, LordaraProvider.NAME);
    }

    /**
     * Turns a caller-built KeySpec into a key through the factory for the key algorithm; the
     * null-name path is caught by the catch below just as in the random-key overload.
     */
    public SecretKey Symmetric_makeSessionKey(KeySpec keySpec, String symKeyAlgorithm, String provider) throws Exception {

    	try {
    		
    		String skalg = this.getSymmetricKeyAlg(symKeyAlgorithm);

    		if (skalg == null) {
    			INISAFECore.CoreLogger(INISAFECore.ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. "
    										+ "(알고리즘: " + symKeyAlgorithm + ")");
                throw new NoSuchAlgorithmException("SecretKeyAlgorithm does not exist. "
                                                   + "Check the algorithm value.(Algorithm: "
                                                   + symKeyAlgorithm + ")");
            }

            return SecretKeyFactory.getInstance(skalg, provider).generateSecret(keySpec);
            
        } catch (NoSuchProviderException e) {
        	INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (NoSuchAlgorithmException nsae) {
        	INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + symKeyAlgorithm + ")");
        	throw new NoSuchAlgorithmException("No such Algorithm: " + symKeyAlgorithm);
        } 
    }

    public SecretKey Symmetric_makeSessionKey(byte[] keyData, String symKeyAlgorithm) throws Exception {
        return Symmetric_makeSessionKey(keyData, symKeyAlgorithm, LordaraProvider.NAME);
    }
    
    /**
     * Wraps raw key bytes as a SecretKey. For any ARIA name the bytes are cut to the size the name
     * states and the factory is always asked for "ARIA". Any other algorithm is used under its own
     * name with the bytes unchanged.
     */
    public SecretKey Symmetric_makeSessionKey(byte[] keyData, String symKeyAlgorithm, String provider) throws Exception {

        // Stays "ARIA" for every ARIA variant, so "ARIA128", "ARIA192" and "ARIA256" all share one
        // factory and key spec name.
        String skalg = "ARIA";
        String keyAlg = null;

        try {
        	keyAlg = getSymmetricKeyAlg(symKeyAlgorithm);

            if (keyAlg == null) {
            	INISAFECore.CoreLogger(INISAFECore.ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. "
            								+ "(알고리즘: " + symKeyAlgorithm + ")");
                throw new NoSuchAlgorithmException("SecretKeyAlgorithm does not exist. "
                                                	+ "Check the algorithm value.(Algorithm: "
                                                   	+ symKeyAlgorithm + ")");
            }

            // The match is a substring test, so any name containing "ARIA" takes this branch.
            if (keyAlg.indexOf("ARIA") != -1) {
                byte[] tempKeyData = null;

                int len = keyData.length;

                // Size digits are tested in the order 128, 192, 256. Example: "ARIA192" with 30
                // key bytes keeps the first 24; with 20 bytes it throws InvalidKeySpecException.
                if (keyAlg.indexOf("128") != -1) {
                    if (len < 16) {
                        INISAFECore.CoreLogger(INISAFECore.ERROR, "InvalidKeySpecException : ARIA128의 키 길이는 최소 128bit 이상으로 설정하셔야 합니다.");
                        throw new InvalidKeySpecException("InvalidKeySpecException : ARIA key length must be set over 128bit");
                    }
                    tempKeyData = new byte[16];
                    System.arraycopy(keyData, 0, tempKeyData, 0, 16);

                } else if (keyAlg.indexOf("192") != -1) {
                    if (len < 24) {
                        INISAFECore.CoreLogger(INISAFECore.ERROR, "InvalidKeySpecException : ARIA192의 키 길이는 최소 192bit 이상으로 설정하셔야 합니다.");
                        throw new InvalidKeySpecException("InvalidKeySpecException : ARIA key length must be set over 192bit");
                    }
                    tempKeyData = new byte[24];
                    System.arraycopy(keyData, 0, tempKeyData, 0, 24);

                } else if (keyAlg.indexOf("256") != -1) {
                    if (len < 32) {
                        INISAFECore.CoreLogger(INISAFECore.ERROR, "InvalidKeySpecException : ARIA256의 키 길이는 최소 256bit 이상으로 설정하셔야 합니다.");
                        throw new InvalidKeySpecException("InvalidKeySpecException : ARIA key length must be set over 256bit");
                    }
                    tempKeyData = new byte[32];
                    System.arraycopy(keyData, 0, tempKeyData, 0, 32);

                } else {
                    if (len < 16) {
                        INISAFECore.CoreLogger(INISAFECore.ERROR, "InvalidKeySpecException : ARIA128의 키 길이는 최소 128bit 이상으로 설정하셔야 합니다.");
                        throw new InvalidKeySpecException("InvalidKeySpecException : ARIA key length must be set over 128bit");
                    }
                    tempKeyData = new byte[16];
                    System.arraycopy(keyData, 0, tempKeyData, 0, 16);
                }
                // A shorter copy replaces the local reference, so the caller's array is never
                // trimmed or changed.
                keyData = tempKeyData;

            } else {
                // Non-ARIA key bytes get no length check here; the factory or later Cipher.init
                // rejects unusable lengths.
                skalg = keyAlg;
            }

            // The inner catch sets keyAlg to the factory name before rethrowing, so the outer
            // message names the algorithm the factory lacked.
            try {
                SecretKeyFactory kfact = SecretKeyFactory.getInstance(skalg, provider);
                SecretKeySpec keySpec = new SecretKeySpec(keyData, skalg);

                return kfact.generateSecret(keySpec);
                
            } catch (NoSuchAlgorithmException e) {
                // report the algorithm name that was actually requested from the factory
                keyAlg = skalg;
                throw e;
            }
        } catch (NoSuchProviderException nspe) {
        	INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("NoSuchProviderException : " + provider);
        } catch (InvalidKeySpecException ikse) {
            throw new InvalidKeySpecException("InvalidKeySpecException : " + ikse.toString());
        } catch (NoSuchAlgorithmException nsae) {
        	// When getSymmetricKeyAlg returned null, keyAlg is still null here, and the message
        	// ends in "null".
        	INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + symKeyAlgorithm + ")");
        	throw new NoSuchAlgorithmException("NoSuchAlgorithmException : " + keyAlg);
        } 
    } 
       
    

    /**
     * Default chunk size in bytes for bufferEncrypt without bsize and for the read buffer of
     * doFileEncrypt; each instance has its own.
     */
    private int bufferSize = 1024;
    
    public byte[] bufferEncrypt(Key key, IvParameterSpec ivParam, int bsize, String alg, byte[] in) throws Exception {
        return bufferEncrypt(key, ivParam, bsize, alg, in, LordaraProvider.NAME);
    }
    
    /**
     * Encrypts in chunks of bsize bytes into one array sized up front, instead of in one doFinal
     * over the whole input.
     */
    public byte[] bufferEncrypt(Key key, IvParameterSpec ivParam, int bsize, String alg, byte[] in, String provider) throws Exception {
        
        try {
            Cipher c = Cipher.getInstance(getConvertAlg(alg), provider);
            
            if (usesIvMode(alg)) {
                c.init(Cipher.ENCRYPT_MODE, key, ivParam);
            } else {
                c.init(Cipher.ENCRYPT_MODE, key);
            }
            
            // The output array is sized once from getOutputSize for the whole input; update and
            // doFinal write into it at the running newOffset.
            byte[] result = new byte[c.getOutputSize(in.length)];
            
            int oldOffset = 0;
            int newOffset = 0;
            
            // Example with 2500 input bytes and bsize 1024: update covers bytes 0 to 1023
            // (oldOffset 1024, still below 1476), then 1024 to 2047 (oldOffset 2048), the loop
            // ends, and doFinal takes the last 452. When bsize is at least in.length the loop is
            // skipped.
            if (bsize < in.length) {
                do {
                    try {
                        newOffset += c.update(in, oldOffset, bsize, result, newOffset);
                        oldOffset += bsize;
                    } catch (Exception e) {
                        throw new Exception(e.toString());
                    }

                } while (oldOffset < in.length - bsize);
            }

            // After the loop the tail holds between 1 and bsize bytes, and doFinal adds any
            // padding.
            c.doFinal(in, oldOffset, in.length - oldOffset, result, newOffset);
            
            return result;
        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }

    /**
     * Uses the instance's bufferSize, 1024 unless changed, as the chunk size.
     */
    public byte[] bufferEncrypt(Key key, IvParameterSpec ivParam, String alg, byte[] in) throws Exception {
        return bufferEncrypt(key, ivParam, bufferSize, alg, in, LordaraProvider.NAME);
    }
    
    public byte[] bufferEncrypt(Key key, byte[] iv, int bsize, String alg, byte[] in, String provider) throws Exception {
        return bufferEncrypt(key, new IvParameterSpec(iv), bsize, alg, in, provider);
    }    
    
    /**
     * Goes through the overload above, so the registered provider is used.
     */
    public byte[] bufferEncrypt(Key key, byte[] iv, String alg, byte[] in) throws Exception {
        return bufferEncrypt(key, new IvParameterSpec(iv), alg, in);
    }    

    public byte[] bufferEncrypt(byte[] key, IvParameterSpec ivParam, int bsize, String alg, String keyAlg, byte[] in) throws Exception {
        return bufferEncrypt(key, ivParam, bsize, alg, keyAlg, in, LordaraProvider.NAME);
    }
    
    /**
     * The key is built from raw bytes with keyAlg, using the same provider as the cipher.
     */
    public byte[] bufferEncrypt(byte[] key, IvParameterSpec ivParam,int bsize, String alg, String keyAlg, byte[] in, String provider) throws Exception {
    	 return bufferEncrypt(Symmetric_makeSessionKey(key, keyAlg, provider), ivParam, bsize, alg, in, provider);
    }

    
    public byte[] bufferEncrypt(byte[] key, IvParameterSpec ivParam, String alg, String keyAlg, byte[] in) throws Exception {
        return bufferEncrypt(key, ivParam, alg, keyAlg, in, LordaraProvider.NAME);
    }
    
    public byte[] bufferEncrypt(byte[] key, IvParameterSpec ivParam, String alg, String keyAlg, byte[] in, String provider) throws Exception {
        return bufferEncrypt(key, ivParam, bufferSize, alg, keyAlg, in, provider);
    }     
       
    
    public byte[] bufferEncrypt(byte[] key, byte[] iv, String alg, String keyAlg, byte[] in) throws Exception {
        return bufferEncrypt(key, new IvParameterSpec(iv), alg, keyAlg, in);
    }    
    
    /**
     * Derives a key from pwSalt, pwHash and keyHash via createDerivedKey1, then returns a stream
     * that decrypts input as it is read. The salt doubles as the IV. The derived bytes are used
     * whole, with no ARIA trimming, under the converted key name.
     */
    public InputStream createPKBDF1CipherStream(byte[] pwSalt, String pwHash, String keyHash, int repeatCount, int size, String keyAlgorithm, InputStream input) throws INICoreException {
    	
    	try { 
    		
            InputStream bis = null;
            PKCS5Manager pkcs5Mgr = new PKCS5Manager();

            byte[] pkDerivedSymmetricKey = pkcs5Mgr.createDerivedKey1(pwSalt, pwHash, keyHash, 5139);
            byte[] pkSymmetricKey = pkDerivedSymmetricKey;
            String keyAlg = getSymmetricKeyAlg(keyAlgorithm);
            
            // No provider name is passed here or to the factory below, unlike the other workers in
            // this class.
            Cipher ci = Cipher.getInstance(getConvertAlg(keyAlgorithm));
            SecretKey sk = SecretKeyFactory.getInstance(getConvertAlg(keyAlg)).generateSecret(new SecretKeySpec(pkSymmetricKey, getConvertAlg(keyAlg)));
            
            // The salt is reused as the IV, so its length has to suit the cipher's IV.
            IvParameterSpec ivSpec = new IvParameterSpec(pwSalt);
            
            ci.init(Cipher.DECRYPT_MODE, sk, ivSpec);
            // Nothing is decrypted until the caller reads the returned stream; closing it stays
            // with the caller.
            bis = new CipherInputStream(input, ci);
            
            return bis;
        } catch (Exception e) {
        	LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
        	throw new INICoreException("an error occurred during the password decryption. "+ e.toString());
        }
    }

    /**
     * Like the method above, but createDerivedKey2 is asked for exactly as many bytes as the key
     * needs, and the key goes through Symmetric_makeSessionKey, so ARIA trimming and checks apply.
     */
    public InputStream createPKBDF2CipherStream(byte[] pwSalt, String pwHash, String keyHash, int repeatCount, int size, String keyAlgorithm,InputStream input) throws INICoreException {
    	
    	try { 
    		
            InputStream bis = null;
            PKCS5Manager pkcs5Mgr = new PKCS5Manager();
            
            // Example: "ARIA256/CBC/PKCS5Padding" asks for 32 derived bytes; any name without ARIA
            // asks for 16.
            int keySize = this.getSymKeySize(keyAlgorithm);
            byte[] pkDerivedSymmetricKey = pkcs5Mgr.createDerivedKey2(pwSalt, pwHash, keyHash, 5139, keySize);
            byte[] pkSymmetricKey = pkDerivedSymmetricKey;

            Cipher ci = Cipher.getInstance(getConvertAlg(keyAlgorithm));
            SecretKey sk = Symmetric_makeSessionKey(pkSymmetricKey, keyAlgorithm);
            
            IvParameterSpec ivSpec = new IvParameterSpec(pwSalt);
            ci.init(Cipher.DECRYPT_MODE, sk, ivSpec);		            
            
            // The cipher is already set for decryption, so the wrapper returns plaintext as input
            // is read.
            bis = new CoreCipherInputStream(input, ci);
            return bis;
		} catch (Exception e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("an error occurred during the password decryption. "+ e.toString());
		}
    }
    
    
    public byte[] doAsymmetric(int opmode, Key key, String alg, String use, byte[] in) throws Exception {
    	return doAsymmetric(opmode, key, alg, use, in, LordaraProvider.NAME);
    }

    /**
     * Runs one asymmetric operation in the given direction. Unlike the symmetric workers, the
     * cipher name is passed through unconverted, and the IV logic is not used.
     */
    public byte[] doAsymmetric(int opmode, Key key, String alg, String use, byte[] in, String provider) throws Exception {
    	
    	try {
    		Cipher c = Cipher.getInstance(alg, provider);

    		// With use null the cipher starts with its own defaults; otherwise use is the first
    		// argument of an RSAOAEPParameterSpec whose second argument is null.
    		if (use == null) {
    			c.init(opmode, key);
    		} else {
    			c.init(opmode, key, new RSAOAEPParameterSpec(use, null));
    		}
    		return c.doFinal(in);
    	} catch (NoSuchAlgorithmException nsae) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
    		throw new NoSuchAlgorithmException("NoSuchAlgorithm: " + alg);
    	} catch (NoSuchPaddingException nspe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 패딩 형식입니다. (패딩: " + alg.substring(alg.lastIndexOf("/") + 1) + ")");
    		throw new NoSuchPaddingException("NoSuchPaddingException : " + nspe.toString());
    	} catch (NoSuchProviderException nspe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
    		throw new NoSuchProviderException("NoSuchProvider: " + provider);
    	} catch (InvalidKeyException ike) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 암호화키 입니다.");
    		throw new InvalidKeyException("InvalidKeyException : " + ike.toString());
    	} catch (BadPaddingException bpe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "패딩이 잘못되었습니다. ");
    		throw new BadPaddingException("BadPaddingException : " + bpe.toString());
    	} catch (IllegalBlockSizeException ibse) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "암/복호화 시 오류가 발생했습니다.");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ibse);
    		throw new IllegalBlockSizeException("IllegalBlockSizeException : " + ibse.toString());
    	} catch (IllegalStateException ise) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "암/복호화 시 오류가 발생했습니다.");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ise);
    		throw new IllegalStateException("IllegalStateException : " + ise.toString());
    	}

    }

    /**
     * Direction comes from opmode, with no use and the registered provider.
     */
    public byte[] doAsymmetric(int opmode, Key key, String alg, byte[] in) throws Exception {
        return doAsymmetric(opmode, key, alg, null, in, LordaraProvider.NAME);
    }

    public byte[] doFileEncrypt(Key key, IvParameterSpec ivParam, String alg, InputStream fis)  throws Exception{
        return doFileEncrypt(key, ivParam, alg, fis, LordaraProvider.NAME);
    }

    /**
     * Reads fis to its end in bufferSize chunks and gathers all ciphertext in memory. The result
     * is returned as one array, and the stream is left open. Unlike the other workers, failures
     * propagate without logging.
     */
    public byte[] doFileEncrypt(Key key, IvParameterSpec ivParam, String alg, InputStream fis, String provider) throws Exception {

        // The mode is read from the caller's string before alg is replaced by its converted name.
        boolean isIvParam = usesIvMode(alg);
        alg = getConvertAlg(alg);
        
        byte sbuf[] = new byte[bufferSize];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len = 0;
        Cipher c = Cipher.getInstance(alg, provider);
        
        if (isIvParam) {
            c.init(Cipher.ENCRYPT_MODE, key, ivParam);
            
        } else {
        	c.init(Cipher.ENCRYPT_MODE, key);
        }

        // update can return null while it holds less than a block, so only non-null parts are
        // written.
        while ((len = fis.read(sbuf)) != -1) {
        	
            System.arraycopy(sbuf, 0, new byte[len], 0, len);
            byte[] part = c.update(sbuf, 0, len);
            if (part != null) {
                bos.write(part);
            }
        }
        
        // doFinal flushes the held bytes and adds padding; an empty stream still yields the output
        // of doFinal alone.
        bos.write(c.doFinal());
        return bos.toByteArray();
    }

    public byte[] doFileEncrypt(Key key, byte[] iv, String alg, InputStream fis)  throws Exception{
        return doFileEncrypt(key, iv, alg, fis, LordaraProvider.NAME);
    }
    
    public byte[] doFileEncrypt(Key key, byte[] iv, String alg, InputStream fis, String provider)  throws Exception{
    	return doFileEncrypt(key, new IvParameterSpec(iv), alg, fis, provider);
    }    

    public byte[] doFileEncrypt(byte[] key, IvParameterSpec ivParam, String keyalgorithm, InputStream fis)  throws Exception{
        return doFileEncrypt(key, ivParam, keyalgorithm, fis, LordaraProvider.NAME);
    }

    /**
     * The key algorithm comes from the cipher string; passing it on again is harmless, since a
     * name without a slash comes back from getSymmetricKeyAlg unchanged.
     */
    public byte[] doFileEncrypt(byte[] keyData, IvParameterSpec ivParam, String alg, InputStream fis, String provider)  throws Exception {

        String keyAlg = getSymmetricKeyAlg(alg);

        if (keyAlg == null) {
            INISAFECore.CoreLogger(INISAFECore.ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. (알고리즘: " + alg + ")");
            throw new NoSuchAlgorithmException("SecretKeyAlgorithm does not exist, check the algorithm value (Algoritm : " + alg + ")");
        } 

        Key key = Symmetric_makeSessionKey(keyData, keyAlg, provider);
        
        return doFileEncrypt(key, ivParam, alg, fis, provider);
    }

    /**
     * alg is converted early, and the worker converts again, which leaves an already converted
     * name as it is.
     */
    public byte[] doFileEncrypt(byte[] keyData, IvParameterSpec ivParam, String alg, String keyAlg, InputStream fis, String provider) throws Exception {
        
    	alg = getConvertAlg(alg);
        Key key = Symmetric_makeSessionKey(keyData, keyAlg, provider);
        
        return doFileEncrypt(key, ivParam, alg, fis, provider);
    }

    public byte[] doFileEncrypt(byte[] key, byte[] iv, String keyalgorithm, InputStream fis)  throws Exception{
        return doFileEncrypt(key, iv ,keyalgorithm, fis, LordaraProvider.NAME);
    }

    /**
     * Both names are derived before the null check, so the converted cipher name reaches the
     * worker with its mode segment intact for the IV decision.
     */
    public byte[] doFileEncrypt(byte[] keyData, byte[] iv, String alg, InputStream fis, String provider)  throws Exception {

        String keyAlg = this.getSymmetricKeyAlg(alg);
        String convertAlg = getConvertAlg(alg);

        if (keyAlg == null) {
            INISAFECore.CoreLogger(INISAFECore.ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. (알고리즘: " + alg + ")");
            throw new NoSuchAlgorithmException("SecretKeyAlgorithm does not exist, check the algorithm value (Algoritm : "
                                               + alg + ")");
        }
        
        Key key = Symmetric_makeSessionKey(keyData, keyAlg, provider);
        
        return doFileEncrypt(key, iv, convertAlg, fis, provider);
    }

    public byte[] doFileEncrypt(byte[] keyData, byte[] iv, String alg, String keyAlg, InputStream fis)   throws Exception{
        return doFileEncrypt(keyData, iv, alg, keyAlg, fis, LordaraProvider.NAME);
    }

    public byte[] doFileEncrypt(byte[] keyData, byte[] iv, String alg, String keyAlg, InputStream fis, String provider)   throws Exception{

        return doFileEncrypt(keyData, new IvParameterSpec(iv), alg, keyAlg, fis, provider);
    }
   
    
    
    /**
     * Sixteen-byte IV used by the password methods when the caller gives none.
     */
    private byte[] defaultIv = { // default IV
        0x00, (byte) 0x88, (byte) 0xE0, 0x09,
        0x5F, 0x02, (byte) 0xF0, 0x30,
        (byte) 0xFC, 0x20, 0x00, (byte) 0xFF,
        (byte) 0xCF, (byte) 0xAE, 0x7F, 0x1F
    };
    
    
    /**
     * Seventeen-byte key used by the password methods when the caller gives none; ARIA decryption
     * takes only its first 16 bytes.
     */
    private byte[] defaultKey = new byte[17]; // default KEY (placeholder, set the real key bytes)
    
    /**
     * <p>
     * <li/>기본키, 기본 IV와 함께 지정한 비밀번호 값을 복호화
     * 
     * @param data
     *            복호화 할 데이터
     * @param alg
     *            복호화 알고리즘
     * @return 복호화 된 데이터
     * @throws INICoreException
     */
    public byte[] doPassword_decrypt(byte[] data, String alg) throws INICoreException {
    	
        // Every failure from the chain below is logged with its stack trace and rethrown as
        // INICoreException.
        try {
        	
            // Conversion is repeated in the four-argument overload, but a converted name does not
            // change again: "ARIA128/CBC/PKCS5Padding" becomes "ARIA/CBC/PKCS5Padding" and stays
            // that way.
            alg = getConvertAlg(alg);
            
            return doPassword_decrypt(data, alg, defaultKey, defaultIv);
        } catch (Exception e) {
        	LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
        	throw new INICoreException("an error occurred during the password decryption. "+ e.toString());
        }
    }
    
    /**
     * <p>
     * <li/>기본 IV와 지정한 키를 사용하여 지정한 비밀번호 값을 복호화
     * 
     * @param data
     *            복호화 할 데이터
     * @param alg
     *            복호화 알고리즘
     * @param key
     *            복호화에 사용할 키
     * @return 복호화 된 데이터
     * @throws INICoreException
     */    
    public byte[] doPassword_decrypt(byte[] data, String alg, byte[] key)
    throws INICoreException {
        // Uses the caller's key with the built-in IV; failures are wrapped the same way.
        try {
                        
            alg = getConvertAlg(alg);
            
            return doPassword_decrypt(data, alg, key, defaultIv);
        } catch (Exception e) {
        	LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
        	throw new INICoreException("an error occurred during the password decryption. "+ e.toString());
        }
	}
    
    /**
     * <p>
     * <li/>대체된 키, IV를 사용하여 지정한 비밀번호 값을 복호화
     * 
     * @param data
     *            복호화 할 데이터
     * @param alg
     *            복호화 알고리즘
     * @param key
     *            복호화에 사용할 키
     * @param iv
     *            복호화에 사용할 IV
     * @return 복호화 된 데이터
     * @throws INICoreException
     */   
    public byte[] doPassword_decrypt(byte[] data, String alg, byte[] key, byte[] iv)
    throws INICoreException {
        
    	// The key algorithm is then taken from the converted name, so an ARIA cipher gives "ARIA"
    	// with no size and uses the first 16 key bytes, while "SEED/CBC/PKCS5Padding" gives a
    	// "SEED" key from the whole array.
    	try {
            
    		alg = getConvertAlg(alg);
            
            // data must be raw ciphertext; the result keeps the time-and-digits prefix that
            // doPassword_encrypt puts in front of the plaintext.
            return Symmetric_decrypt(key, iv, alg, data);
        } catch (Exception e) {
        	LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
        	throw new INICoreException("an error occurred during the password decryption. "+ e.toString());
        }
	}    
    
    /**
     * Uses the built-in key and IV; the four-argument overload adds the prefix and does the Base64
     * step.
     */
    public byte[] doPassword_encrypt(String data, String alg) throws INICoreException {
    	try {
    		alg = getConvertAlg(alg);
    		
    		return doPassword_encrypt(data, alg, defaultKey, defaultIv);
        } catch (Exception e) {
        	LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
        	throw new INICoreException("an error occurred during the password encryption. "+ e.toString());
        }
    }
    
    public byte[] doPassword_encrypt(String data, String alg, byte[] key, byte[] iv) throws INICoreException {
    	try {
    		// The plaintext becomes the current time in milliseconds, then "1234561", then the
    		// password, so with a fixed key and IV two calls in different milliseconds give
    		// different output.
    		data = System.currentTimeMillis() + "1234561" + data;
    		alg = getConvertAlg(alg);
    		
    		// The key is always built under the "SEED" name, whatever alg says, so it is not
    		// trimmed to an ARIA size.
    		Key encryptKey = Symmetric_makeSessionKey(key, "SEED");
    		// getBytes uses the platform's default charset, so the decrypting side has to decode
    		// the plaintext with the same charset.
    		byte[] result = Symmetric_encrypt(encryptKey, iv, alg, data.getBytes());
            // The caller gets Base64 text as bytes; before doPassword_decrypt, which expects raw
            // ciphertext, that text has to be decoded.
            result = Base64Util.encode(result);
            return result;
        } catch (Exception e) {
        	INISAFECore.CoreLogger(INISAFECore.ERROR, "패스워드 암호화 중 오류가 발생했습니다.");
        	LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
        	throw new INICoreException("an error occurred during the password encryption. "+ e.toString());
        }
    }
        
    public byte[] doSymmetric(int opmode, Key key, IvParameterSpec ivParam, String alg, byte[] in) throws Exception {

        return doSymmetric(opmode, key, ivParam, alg, in, LordaraProvider.NAME);
    }

    /**
     * Shared worker for both directions; it converts the name, applies the IV only for IV modes
     * and runs a single doFinal over all of in.
     */
    public byte[] doSymmetric(int opmode, Key key, IvParameterSpec ivParam, String alg, byte[] in, String provider) throws Exception{

    	try {
    		// Example: "ARIA256/CBC/PKCS5Padding" is asked for as "ARIA/CBC/PKCS5Padding"; names
    		// without ARIA pass through unchanged.
    		Cipher c = Cipher.getInstance(getConvertAlg(alg),provider);
    		
    		if (usesIvMode(alg)) {
    			c.init(opmode, key, ivParam);
    		} else {
    			c.init(opmode, key);
    		}
    		
    		// In DECRYPT_MODE a wrong key or IV usually shows up here as BadPaddingException,
    		// which the catch below logs and rethrows.
    		return c.doFinal(in);
    		
    	} catch (NoSuchAlgorithmException nsae) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
    		throw new NoSuchAlgorithmException("NoSuchAlgorithm: " + alg);
    	} catch (NoSuchPaddingException nspe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 패딩 형식입니다. (패딩: " + alg.substring(alg.lastIndexOf("/") + 1) + ")");
    		throw new NoSuchPaddingException("NoSuchPaddingException : " + nspe.toString());
    	} catch (NoSuchProviderException nspe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
    		throw new NoSuchProviderException("NoSuchProvider: " + provider);
    	} catch (InvalidKeyException ike) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 암호화키 입니다.");
    		throw new InvalidKeyException("InvalidKeyException : " + ike.toString());
    	} catch (InvalidAlgorithmParameterException ip) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 암호화 파라미터 입니다. (알고리즘: " + alg + ")");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ip);
    		throw new InvalidAlgorithmParameterException("InvalidAlgorithmParameterException : " + ip.toString());
    	} catch (BadPaddingException bpe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "패딩이 잘못되었습니다. 암/복호화 키쌍을 확인해주세요.");
    		throw new BadPaddingException("BadPaddingException : " + bpe.toString());
    	} catch (IllegalBlockSizeException ibse) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "암/복호화 시 오류가 발생했습니다.");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ibse);
    		throw new IllegalBlockSizeException("IllegalBlockSizeException : " + ibse.toString());
    	} catch (IllegalStateException ise) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "암/복호화 시 오류가 발생했습니다.");
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ise);
    		throw new IllegalStateException("IllegalStateException : " + ise.toString());
    	}
    	
    }
    
    public byte[] doSymmetric(int opmode, Key key, byte[] ivParam, String alg, byte[] in) throws Exception {
    	
    	return doSymmetric(opmode, key, ivParam, alg, in, LordaraProvider.NAME);
    }

    /**
     * Only wraps the raw IV; the IV rule is applied in the overload above.
     */
    public byte[] doSymmetric(int opmode, Key key, byte[] ivParam, String alg, byte[] in, String provider) throws Exception{
    	return doSymmetric(opmode, key, new IvParameterSpec(ivParam), alg, in, provider);
    }
    
    
    /**
     * Replaces everything before the first slash with "ARIA" when the name contains ARIA anywhere.
     * "ARIA128/CBC/PKCS5Padding" becomes "ARIA/CBC/PKCS5Padding", "ARIA256" becomes "ARIA", and
     * "SEED/CBC/PKCS5Padding" is returned as given.
     */
    public String getConvertAlg(String alg) {
    	
		int index = alg.indexOf("ARIA");
		int lastIdx = 0;

		if (index != -1) {
			index = alg.indexOf("/");
			lastIdx = alg.length();
			
			// With no slash the kept tail is empty, so the result is just "ARIA".
			if (index == -1) { 
				index = lastIdx;
			}
			alg = "ARIA" + alg.substring(index, lastIdx);
		}

        return alg;
    }    
    
    /**
     * Reports how many bytes encrypting inputLen bytes would produce, by starting a cipher in
     * ENCRYPT_MODE with the IV whatever the mode. The same number serves as a buffer size before
     * encrypting.
     */
    public int getOutputSize(String alg, String provider, javax.crypto.SecretKey sk, byte[] iv, int inputLen) throws Exception{
    
    	try {
    		Cipher c = Cipher.getInstance(getConvertAlg(alg), provider);
    		c.init(Cipher.ENCRYPT_MODE, sk, new IvParameterSpec(iv));
    		
    		return c.getOutputSize(inputLen);
    	} catch (NoSuchPaddingException nspe) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 패딩 형식입니다. (패딩: " + alg.substring(alg.lastIndexOf("/") + 1) + ")");
    		throw new NoSuchPaddingException("NoSuchPaddingException : " + nspe.toString());
    	} catch (NoSuchAlgorithmException ex) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
    		throw new NoSuchAlgorithmException("NoSuchAlgorithmException : " + ex.toString());
    	} catch (NoSuchProviderException exc) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
    		throw new NoSuchProviderException("NoSuchProviderException : " + exc.toString());
    	} catch (InvalidKeyException ike) {
    		INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 암호화키 입니다.");
    		throw new InvalidKeyException("InvalidKeyException : " + ike.toString());
    	} catch (IllegalStateException ise) {
    		LogUtil.writeStackTrace(INISAFECore.CoreLogger, ise);
    		throw new IllegalStateException("IllegalStateException : " + ise.toString());
    	}
    }    

    /**
     * Same as above with the registered provider.
     */
    public int getOutputSize(String alg, javax.crypto.SecretKey sk, byte[] iv, int inputLen) throws Exception {
   		
    	return getOutputSize(alg, LordaraProvider.NAME, sk, iv, inputLen); 
    }
    
    /**
     * Key length in bytes for a name: ARIA with 128, 192 or 256 gives 16, 24 or 32, tested in that
     * order. Any other name, including a bare "ARIA", gives 16.
     */
    public int getSymKeySize(String keyAlg) {
        
        if (keyAlg.indexOf("ARIA") >= 0) {
            if (keyAlg.indexOf("128") >= 0) {
                return 16;
            }
            if (keyAlg.indexOf("192") >= 0) {
                return 24;
            }
            if (keyAlg.indexOf("256") >= 0) {
                return 32;
            }
        } 
        return 16;
    }  
    
    
    /**
     * Returns the part before the first slash, e.g. "SEED/CBC/PKCS5Padding" gives "SEED"; a name
     * without a slash is returned unchanged, and null or "" gives null.
     */
    public String getSymmetricKeyAlg(String keyAlg) {
        
    	int index = 0;
        
        if (keyAlg != null && !keyAlg.equals("")) {
        
            if (keyAlg.indexOf("/") >=0) {
                index = keyAlg.indexOf("/");
                
                if (index == -1) {
                	index = keyAlg.length();
                }
                
                keyAlg = keyAlg.substring(0, index);
                
            }

        } else {
            keyAlg = null;
        }

        return keyAlg;
    }
    
    
    /**
     * Encrypts or decrypts from in to out in chunks of buffer_size bytes, writing each chunk's
     * output at once, so neither side is held whole in memory. Neither stream is closed here. The
     * cipher and key are looked up without a provider name.
     */
    public void streamSymmetricCrypt(int mode,int buffer_size, String alg, byte[] keyData, byte[] iv, InputStream in, OutputStream out) throws Exception {
        
        Cipher cipher = Cipher.getInstance(getConvertAlg(alg));
        
        // The key algorithm is taken from alg, so ARIA key bytes are trimmed to the size named in
        // alg.
        Key key = Symmetric_makeSessionKey(keyData, getSymmetricKeyAlg(alg));
        if (usesIvMode(alg)) {
            cipher.init(mode, key, new IvParameterSpec(iv));
        } else {
            cipher.init(mode, key);
        }
        byte[] buffer = new byte[buffer_size];
        // Sized once for a full input buffer after init, so every update fits; the same array is
        // reused on each pass.
        byte[] outBuffer = new byte[cipher.getOutputSize(buffer_size)];
        int len = 0;
        
        while ((len = in.read(buffer)) != -1) {
        	// Only outLen bytes are valid in outBuffer, and that count can be zero while the
        	// cipher holds less than a block.
        	int outLen = cipher.update(buffer,0,len,outBuffer,0);
        	out.write(outBuffer, 0, outLen);
        }
        // Writes what doFinal returns: the last block and padding when encrypting, the unpadded
        // tail when decrypting.
        out.write(cipher.doFinal());
    }    
    
    static {
    	
        // Runs once per class load, so the provider is registered before any method can ask for it
        // by name.
        LordaraProvider.addAsProvider();
		// The switch happens only when both shared flags are set; clearing cryptoMode afterwards
		// records for other code that it has been done.
		if(INISAFECore.changeMode && INISAFECore.cryptoMode){
			try {
				LordaraProvider.changeMode();
				INISAFECore.cryptoMode = false;
			} catch (NoSuchMethodError e) {
				System.out.println("");
				System.out.println("[Checklist]");
				System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
				System.out.println("Must use over version 1.4 of JDK/JRE.");
				System.out.println("");
			}
		}
    }
}
