package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.MacParameterSpec;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class performs Message Authentication Codes(MACs) related service.
 * 
 */
public class INIMAC {

    static {
        // Loading this class registers the provider, so every overload below can ask for
        // LordaraProvider.NAME without the caller registering it first.
        LordaraProvider.addAsProvider();
        
	    try {
	    	// The mode switch runs only when both flags are set, and cryptoMode is cleared right
	    	// after, so the first of these classes to load switches the provider and the others
	    	// skip it.
	    	if (INISAFECore.changeMode) {
	    		if (INISAFECore.cryptoMode) {
	    			LordaraProvider.changeMode();
		            INISAFECore.cryptoMode = false;
	    		}
	    	}
        }catch(NoSuchMethodError e) {
            System.out.println("");
            System.out.println("[Checklist]");	
            System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
            System.out.println("Must use over version 1.4 of JDK/JRE.");
            System.out.println("");
    	}	    

    }

    /**
     * This method performs MAC using the passed data, algorithm, provider, and
     * symmetric key.
     * <p>
     * This method calls <code>Mac.getInstance(alg, provider)</code> for
     * creating <code>Mac</code> object and calls <code>mac.doFinal(data)</code>
     * internally.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     */
    public byte[] doMac(String data, String alg, String provider, SecretKey key)
            throws Exception {
        // getBytes() uses the platform default charset, so the same string can give a different
        // MAC on hosts with different default encodings.
        return doMac(data.getBytes(), alg, provider, key);
    }

    /**
     * This method performs MAC using the passed data, algorithm, MAC size,
     * provider, and symmetric key.
     * <p>
     * This method calls <code>Mac.getInstance(alg, provider)</code> for
     * creating <code>Mac</code> object and calls
     * <code>mac.doFinal(data)</code> after initializing the
     * <code>Mac</code> with MAC size internally.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     */
    public byte[] doMac(String data, String alg, String provider,
            SecretKey key, int tLen) throws Exception {
        // The string is encoded with the platform default charset before the MAC is taken, as in
        // every String overload here.
        return doMac(data.getBytes(), alg, provider, key, tLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, provider, and
     * symmetric key.
     * <p>
     * This method first creates a <code>SecretKey</code> object from the
     * passed key bytes using <code>SecretKeyFactory.generateSecret()</code>
     * and calls
     * {@link #doMac(byte[], String, String, SecretKey) doMac(byte[], String,
     *  String, SecretKey)} with the created <code>SecretKey</code> object.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey)
     *      doMac(byte[], String, String, SecretKey)
     */
    public byte[] doMac(String data, String alg, String provider, byte[] key)
            throws Exception {
        // The whole key array is used as key material, since kLen is key.length.
        return doMac(data.getBytes(), alg, provider, key, key.length);
    }

    /**
     * This method performs MAC using the passed data, algorithm, provider, and
     * symmetric key.
     * <p>
     * This method first creates a <code>SecretKey</code> object from the
     * passed key bytes using <code>SecretKeyFactory.generateSecret()</code>
     * and calls
     * {@link #doMac(byte[], String, String, SecretKey) doMac(byte[],
     *  String, String, SecretKey)} with the created <code>SecretKey</code>
     * object.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey)
     *      doMac(byte[], String, String, SecretKey)
     */
    public byte[] doMac(String data, String alg, String provider, byte[] key,
            int kLen) throws Exception {
        // Only the first kLen bytes of key are used; kLen larger than key.length fails when the
        // key spec is built and surfaces as a bare Exception.
        return doMac(data.getBytes(), alg, provider, key, kLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, key size,
     * provider, and symmetric key.
     * <p>
     * This method first creates a <code>SecretKey</code> object from the
     * passed key bytes using <code>SecretKeyFactory.generateSecret()</code>
     * and calls
     * {@link #doMac(byte[], String, String, SecretKey, int) doMac(byte[],
     *  String, String, SecretKey, int)} with the created <code>SecretKey</code>
     * object.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey, int)
     *      doMac(byte[], String, String, SecretKey, int)
     */
    public byte[] doMac(String data, String alg, String provider, byte[] key,
            int kLen, int tLen) throws Exception {
        // kLen selects the key bytes and tLen is passed on as the MAC size; the two are
        // independent.
        return doMac(data.getBytes(), alg, provider, key, kLen, tLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, and symmetric
     * key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls {@link #doMac(byte[], String, String, SecretKey)
     * doMac(byte[], String, String, SecretKey)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey)
     *      doMac(byte[], String, String, SecretKey)
     */
    public byte[] doMac(String data, String alg, SecretKey key) throws Exception {
        // The provider name is fixed to LordaraProvider.NAME, registered by the static block
        // above.
        return doMac(data.getBytes(), alg, LordaraProvider.NAME, key);
    }

    /**
     * This method performs MAC using the passed data, algorithm, MAC size, and
     * symmetric key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doMac(byte[], String, String, SecretKey, int) doMac(byte[],
     *  String, String, SecretKey, int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey, int)
     *      doMac(byte[], String, String, SecretKey, int)
     */
    public byte[] doMac(String data, String alg, SecretKey key, int tLen)
            throws Exception {
        // Same as the SecretKey overload with tLen, with the provider fixed to
        // LordaraProvider.NAME.
        return doMac(data.getBytes(), alg, LordaraProvider.NAME, key, tLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, and symmetric
     * key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls {@link #doMac(byte[], String, String, byte[], int)
     * doMac(byte[], String, String, byte[], int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, byte[], int) doMac(byte[], String,
     *      String, byte[], int)
     */
    public byte[] doMac(String data, String alg, byte[] key) throws Exception {
        // The whole key array is used, with the provider fixed to LordaraProvider.NAME.
        return doMac(data.getBytes(), alg, LordaraProvider.NAME, key, key.length);
    }

    /**
     * This method performs MAC using the passed data, algorithm, key size, and
     * symmetric key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doMac(byte[], String, String, byte[], int) doMac(byte[], String,
     *  String, byte[], int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, byte[], int) doMac(byte[], String,
     *      String, byte[], int)
     */
    public byte[] doMac(String data, String alg, byte[] key, int kLen)
            throws Exception {
        // Only the first kLen bytes of key are used, with the provider fixed to
        // LordaraProvider.NAME.
        return doMac(data.getBytes(), alg, LordaraProvider.NAME, key, kLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, key size, and
     * symmetric key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doMac(byte[], String, String, byte[], int, int) doMac(byte[],
     *  String, String, byte[], int, int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, byte[], int, int) doMac(byte[],
     *      String, String, byte[], int, int)
     */
    public byte[] doMac(String data, String alg, byte[] key, int kLen, int tLen)
            throws Exception {
        // Both kLen and tLen are passed on unchanged; only the provider is fixed.
        return doMac(data.getBytes(), alg, LordaraProvider.NAME, key, kLen,
                tLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, provider, and
     * symmetric key.
     * <p>
     * This method calls <code>Mac.getInstance(alg, provider)</code> for
     * creating <code>Mac</code> object and calls <code>mac.doFinal(data)</code>
     * internally.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     */
    public byte[] doMac(byte[] data, String alg, String provider, SecretKey key)
            throws Exception {
        // Stays null only if an exception is thrown, and every failure path rethrows, so a normal
        // return always carries the MAC bytes.
        byte[] result = null;

        try {
            Mac mac = Mac.getInstance(alg, provider);
            mac.init(key);
            result = mac.doFinal(data);
        } catch (NoSuchAlgorithmException e) {

            // The two checked lookup failures are rethrown as new exceptions carrying only the
            // name, so the original cause and stack trace are not passed on.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (NoSuchProviderException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (Exception e) {

            // Any other failure, such as an invalid key in init, is logged with the input in hex
            // and then replaced by a bare Exception with no message; the log is the only record of
            // the cause.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MAC생성 중 오류가 발생했습니다. data=[" + Hex.dumpHex(data)
                            + "], alg=[" + alg + "], provider=[" + provider
                            + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }

        return result;
    }

    /**
     * This method performs MAC using the passed data, algorithm, provider, and
     * symmetric key.
     * <p>
     * This method calls <code>Mac.getInstance(alg, provider)</code> for
     * creating <code>Mac</code> object and calls
     * <code>mac.doFinal(data)</code> after initializing the
     * <code>Mac</code> with MAC size internally.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     */
    public byte[] doMac(byte[] data, String alg, String provider,
            SecretKey key, int tLen) throws Exception {
        byte[] mac = null;

        try {
            Mac mCipher = Mac.getInstance(alg, provider);
            // MacParameterSpec is specific to the LordaRa provider, so passing another provider
            // name may make init reject the spec; that rejection ends in the generic Exception
            // branch.
            mCipher.init(key, new MacParameterSpec(tLen));

            mac = mCipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (NoSuchProviderException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (Exception e) {

            // Failures in init or doFinal, including an unsupported tLen, end here as a
            // message-less Exception after logging.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MAC생성 중 오류가 발생했습니다. data=[" + Hex.dumpHex(data)
                            + "], alg=[" + alg + "], provider=[" + provider
                            + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }

        return mac;
    }

    /**
     * This method performs MAC using the passed data, algorithm, provider, and
     * symmetric key.
     * <p>
     * This method first creates a <code>SecretKey</code> object from the
     * passed key bytes using <code>SecretKeyFactory.generateSecret()</code>
     * and calls
     * {@link #doMac(byte[], String, String, SecretKey) doMac(byte[],
     *  String, String, SecretKey)} with the created <code>SecretKey</code>
     * object.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey)
     *      doMac(byte[], String, String, SecretKey)
     */
    public byte[] doMac(byte[] data, String alg, String provider, byte[] key,
            int kLen) throws Exception {
        try {
            // The key factory is always looked up as "HMAC" whatever alg is, and the key spec is
            // labelled with alg; the provider must support both names.
            SecretKeyFactory keyF = SecretKeyFactory.getInstance("HMAC",
                    provider);
            // SecretKeySpec copies key[0..kLen); kLen beyond key.length or not positive throws
            // IllegalArgumentException, which becomes the generic Exception below.
            SecretKey secretKey = keyF.generateSecret(new SecretKeySpec(key, 0,
                    kLen, alg));
            // The inner doMac already logs and rethrows, so one failure can be logged twice, once
            // there and once in the matching branch here.
            return doMac(data, alg, provider, secretKey);
        } catch (NoSuchAlgorithmException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (NoSuchProviderException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (Exception e) {

            // The log records kLen but not provider, unlike the SecretKey overloads.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MAC생성 중 오류가 발생했습니다. data=[" + Hex.dumpHex(data)
                            + "], alg=[" + alg + "], kLen=[" + kLen + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }
    }

    /**
     * This method performs MAC using the passed data, algorithm, key size,
     * provider, and symmetric key.
     * <p>
     * This method first creates a <code>SecretKey</code> object from the
     * passed key bytes using <code>SecretKeyFactory.generateSecret()</code>
     * and calls
     * {@link #doMac(byte[], String, String, SecretKey, int) doMac(byte[],
     *  String, String, SecretKey, int)} with the created <code>SecretKey</code>
     * object.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param provider
     *            The provider
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey, int)
     *      doMac(byte[], String, String, SecretKey, int)
     */
    public byte[] doMac(byte[] data, String alg, String provider, byte[] key,
            int kLen, int tLen) throws Exception {
        try {
            SecretKeyFactory keyF = SecretKeyFactory.getInstance("HMAC",
                    provider);
            // The key is built the same way as the five-argument overload; only tLen is added on
            // the next call.
            SecretKey secretKey = keyF.generateSecret(new SecretKeySpec(key, 0,
                    kLen, alg));
            // An error in the inner call is logged there and logged again here before being
            // rethrown.
            return doMac(data, alg, provider, secretKey, tLen);
        } catch (NoSuchAlgorithmException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (NoSuchProviderException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (Exception e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MAC생성 중 오류가 발생했습니다. data=[" + Hex.dumpHex(data)
                            + "], alg=[" + alg + "], kLen=[" + kLen
                            + "], tLen=[" + tLen + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }
    }

    /**
     * This method performs MAC using the passed data, algorithm, and symmetric
     * key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls {@link #doMac(byte[], String, String, SecretKey)
     * doMac(byte[], String, String, SecretKey)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey)
     *      doMac(byte[], String, String, SecretKey)
     */
    public byte[] doMac(byte[] data, String alg, SecretKey key) throws Exception {
        // Forwards unchanged, with LordaraProvider.NAME as the provider.
        return doMac(data, alg, LordaraProvider.NAME, key);
    }

    /**
     * This method performs MAC using the passed data, algorithm, MAC size, and
     * symmetric key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doMac(byte[], String, String, SecretKey, int) doMac(byte[],
     *  String, String, SecretKey, int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, SecretKey, int)
     *      doMac(byte[], String, String, SecretKey, int)
     */
    public byte[] doMac(byte[] data, String alg, SecretKey key, int tLen)
            throws Exception {
        return doMac(data, alg, LordaraProvider.NAME, key, tLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, and symmetric
     * key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls {@link #doMac(byte[], String, String, byte[], int)
     * doMac(byte[], String, String, byte[], int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, byte[], int) doMac(byte[], String,
     *      String, byte[], int)
     */
    public byte[] doMac(byte[] data, String alg, byte[] key) throws Exception {
        // The whole key array becomes the HMAC key.
        return doMac(data, alg, LordaraProvider.NAME, key, key.length);
    }

    /**
     * This method performs MAC using the passed data, algorithm, key size, and
     * symmetric key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doMac(byte[], String, String, byte[], int) doMac(byte[], String,
     *  String, byte[], int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, byte[], int) doMac(byte[], String,
     *      String, byte[], int)
     */
    public byte[] doMac(byte[] data, String alg, byte[] key, int kLen)
            throws Exception {
        return doMac(data, alg, LordaraProvider.NAME, key, kLen);
    }

    /**
     * This method performs MAC using the passed data, algorithm, key size, and
     * symmetric key. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doMac(byte[], String, String, byte[], int, int) doMac(byte[],
     *  String, String, byte[], int, int)} with "LordaRa" for provider.
     * <p>
     * 
     * @param data
     *            The data to produce MAC
     * @param alg
     *            The MAC algorithm
     * @param key
     *            The symmetric key
     * @param kLen
     *            The key size
     * @param tLen
     *            The MAC size
     * @return The MAC value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doMac(byte[], String, String, byte[], int, int) doMac(byte[],
     *      String, String, byte[], int, int)
     */
    public byte[] doMac(byte[] data, String alg, byte[] key, int kLen, int tLen)
            throws Exception {
        return doMac(data, alg, LordaraProvider.NAME, key, kLen, tLen);
    }
}
