package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * This class performs MessageDigest related service.
 * 
 */
public class INIMessageDigest {

    static {
    	
        // Loading this class registers the provider, so the doDigest overloads with no provider
        // argument can use LordaraProvider.NAME.
        LordaraProvider.addAsProvider();
        
	    // This is the same one-time mode switch as in INIMAC; whichever class loads first clears
	    // cryptoMode, so the switch runs once per JVM.
	    try {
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
     * This method performs Digest with passed <code>InputStream</code> and
     * algorithm. The "LordaRa" is used for provider name.
     * <p>
     * This method first creates a <code>MessageDigest</code> object with the
     * passed parameters using
     * <code>MesageDigest.getInstance(alg,provider)</code> and calls
     * <code>update()</code> with 1024 bytes of <code>InputStream</code>.
     * By repeatly calling <code>update()</code>, it converts the whole
     * <code>InputStream</code>.
     * <code>Digest()</code> is called to produce the Digest result.
     * 
     * @param stream
     *            The <code>InputStream</code>
     * @param alg
     *            The Digest algorithm
     * @return The Digest value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see "java.security.MessageDigest#getInstance(String, String)
     *      MessageDigest.getInstance(String, String)"
     * @see "java.security.MessageDigest#update(byte[])
     *      MessageDigest.update(byte[])"
     * @see "java.security.MessageDigest#digest() MessageDigest.digest()"
     */
    public byte[] doDigest(InputStream stream, String alg)
            throws Exception {
        byte[] result = null;
        int len = 0;

        try {
            // The stream overload always uses the LordaRa provider; no overload takes both a
            // stream and a provider.
            MessageDigest md = MessageDigest.getInstance(alg, LordaraProvider.NAME);

            byte[] buffer = new byte[1024];
            // Each read adds only the len bytes it filled, so a short read does not hash stale
            // data from the buffer. The stream is read to end but never closed here; the caller
            // still owns it.
            while ((len = stream.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }

            result = md.digest();
        } catch (NoSuchProviderException e) {

            // This message leaves out the provider name, unlike the byte[] overload.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다.");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new NoSuchProviderException("No such provider");
        } catch (NoSuchAlgorithmException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (Exception e) {

            // I/O errors from the stream also land here and are rethrown as a bare Exception.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MessageDigest 생성 중 오류가 발생했습니다. alg=[" + alg + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }

        return result;
    }

    /**
     * This method performs Digest with passed data.
     * <p>
     * This method calls
     * {@link #doDigest(byte[], String) doDigest(byte[], String)} with the
     * bytes of the passed data.
     * <p>
     * 
     * @param data
     *            The data to produce Digest
     * @param alg
     *            The Digest algorithm
     * @return The Digest value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doDigest(byte[], String) doDigest(byte[], String)
     */
    public byte[] doDigest(String data, String alg) throws Exception {
        // getBytes() uses the platform default charset, so the digest of the same string can vary
        // between hosts.
        return doDigest(data.getBytes(), alg);
    }

    /**
     * This method performs Digest with passed data and provider.
     * <p>
     * This method calls {@link #doDigest(byte[], String, String)
     * doDigest(byte[], String, String)} with the bytes of the passed data
     * and the passed provider.
     * <p>
     * 
     * @param data
     *            The data to produce Digest
     * @param alg
     *            The Digest algorithm
     * @param provider
     *            The provider
     * @return The Digest value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doDigest(byte[], String, String)
     *      doDigest(byte[], String, String)
     */
    public byte[] doDigest(String data, String alg, String provider)
            throws Exception {
        return doDigest(data.getBytes(), alg, provider);
    }

    /**
     * This method performs Digest with passed data and algorithm.
     * <p>
     * This method calls
     * {@link #doDigest(byte[], String, String) doDigest(byte[], String, String)}
     * with "LordaRa" for provider name.
     * <p>
     * 
     * @param data
     *            The data to produce Digest
     * @param alg
     *            The Digest algorithm
     * @return The Digest value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doDigest(byte[], String, String) doDigest(byte[], String, String)
     */
    public byte[] doDigest(byte[] data, String alg) throws Exception {
        return doDigest(data, alg, LordaraProvider.NAME);
    }

    /**
     * This method performs Digest with passed data, algorithm, and provider.
     * <p>
     * This method creates <code>MessageDigest</code> object with passed
     * algorithm using <code>MessageDigest.getInstance()</code>,
     * calls <code>update()</code> with passed data, and calls
     * <code>digest()</code> to produce the Digest output.
     * 
     * @param data
     *            The data to produce Digest
     * @param alg
     *            The Digest algorithm
     * @return The Digest value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see "java.security.MessageDigest#getInstance(String, String)
     *      MessageDigest.getInstance(String, String)"
     * @see "java.security.MessageDigest#update(byte[])
     *      MessageDigest.update(byte[])"
     * @see "java.security.MessageDigest#digest() MessageDigest.digest()"
     */
    public byte[] doDigest(byte[] data, String alg, String provider)
            throws Exception {
        byte[] result = null;
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance(alg, provider);
            // An empty array is valid and gives the digest of empty input. A null array throws,
            // and that is reported through the generic Exception branch.
            md.update(data);
            result = md.digest();
        } catch (NoSuchProviderException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (NoSuchAlgorithmException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (Exception e) {

            // The logged data field has no closing bracket before ", alg".
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MessageDigest 생성 중 오류가 발생했습니다. data=["
                            + Hex.dumpHex(data) + ", alg=[" + alg
                            + "], provider=[" + provider + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }

        return result;
    }

    /**
     * This method gets the <code>MessageDigest</code>'s block size for
     * passed algorithm. The "LordaRa" is used for provider name.
     * <p>
     * This method calls <code>MessageDigest.getInstance(alg, provider)</code>
     * to create a <code>MessageDigest</code> object with algorithm and 
     * calls <code>MessageDigest.getDigestLength()</code> to get the block size.
     * <p>
     * 
     * @param alg
     *            The Digest algorithm
     * @return The block size
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * 
     */
    public int getDigestBlockSize(String alg) throws Exception {
        MessageDigest md = null;
        String provider = LordaraProvider.NAME;
        try {
            md = MessageDigest.getInstance(alg, provider);
            // Despite the method name, this returns the digest output length in bytes, not the
            // internal block size.
            return md.getDigestLength();
        } catch (NoSuchProviderException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "provider를 찾을 수 없습니다. (provider: " + provider + ")");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new NoSuchProviderException("No such provider: " + provider);
        } catch (NoSuchAlgorithmException e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new NoSuchAlgorithmException("No such algorithm: " + alg);
        } catch (Exception e) {

            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "MessageDigest 블럭 크기를 가져오는 중 오류가 발생했습니다. alg=[" + alg
                            + "], provider=[" + provider + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }
    }

}
