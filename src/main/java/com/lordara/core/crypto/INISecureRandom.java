package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

/**
 * This class performs SecureRandom generation related service.
 * 
 */
public class INISecureRandom {

    static {
        // Loading this class registers the provider, so the default overloads can ask for the
        // LordaRa provider by name.
        LordaraProvider.addAsProvider();
        
	    // This is the same one-time mode switch shared with the other crypto classes, gated by the
	    // changeMode and cryptoMode flags.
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
     * This method makes 16byte SecureRandom value with
     * <code>SecureRandom.getInstance()</code> using the
     * "FIPS186-2Appendix3" algorithm. The "LordaRa" is used for provider
     * name.
     * <p>
     * This method calls {@link #doSecureRandom(String) doSecureRandom(String)}
     * with "FIPS186-2Appendix3".
     * <p>
     * 
     * @return The SecureRandom value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doSecureRandom(String) doSecureRandom(String)
     */
    public byte[] doSecureRandom() throws Exception {
        // The default is 16 bytes with the FIPS186-2Appendix3 algorithm, through
        // doSecureRandom(String).
        return doSecureRandom("FIPS186-2Appendix3");
    }

    /**
     * This method makes SecureRandom value with passed size and
     * <code>SecureRandom.getInstance()</code> using the "FIPS186-2Appendix3"
     * algorithm. The "LordaRa" is used for provider name.
     * <p>
     * This method calls
     * {@link #doSecureRandom(int, String, String) doSecureRandom(int, String,
     * 	String)} with "FIPS186-2Appendix3" algorithm and "LordaRa" provider.
     * <p>
     * 
     * @param size
     *            The SecureRandom bytes size
     * @return The SecureRandom value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doSecureRandom(int, String, String) doSecureRandom(int, String,
     *      String)
     */
    public byte[] doSecureRandom(int size) throws Exception {
        return doSecureRandom(size, "FIPS186-2Appendix3", LordaraProvider.NAME);
    }

    /**
     * This method makes SecureRandom value with passed size and algorithm and
     * <code>SecureRandom.getInstance()</code>. The "LordaRa" is used for
     * provider name.
     * <p>
     * This method calls
     * {@link #doSecureRandom(int, String, String) doSecureRandom(int, String,
     * 	String)} with the passed size and "LordaRa" provider.
     * <p>
     * 
     * @param size
     *            The SecureRandom bytes size
     * @param alg
     *            The algorithm
     * @return The SecureRandom value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doSecureRandom(int, String, String) doSecureRandom(int, String,
     *      String)
     */
    public byte[] doSecureRandom(int size, String alg) throws Exception {
        return doSecureRandom(size, alg, LordaraProvider.NAME);
    }

    /**
     * This method makes SecureRandom value with passed size, algorithm, and
     * provider. The size should be greater than 0 for the returning value.
     * <p>
     * This method creates a SecureRandom instance with passed algorithm and
     * provider using <code>SecureRandom.getInstance()</code>, gets the random
     * bytes from the <code>SecureRandom</code> instance, and returns the
     * SecureRandom bytes.
     * <p>
     * 
     * @param size
     *            The SecureRandom bytes size
     * @param alg
     *            The algorithm
     * @param provider
     *            The provider
     * @return The SecureRandom value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     */
    public byte[] doSecureRandom(int size, String alg, String provider)
            throws Exception {
        byte[] ret = null;

        try {
        	// Sixty bytes from the platform default SecureRandom seed the provider generator on
        	// every call; a fresh generator is created each time, so this seeding is not skipped.
        	byte[] seed = new byte[60];
            SecureRandom sr = SecureRandom.getInstance(alg, provider);
            
            SecureRandom rnd = new SecureRandom();
            rnd.nextBytes(seed);
            // setSeed runs before the first nextBytes, so the provider generator starts from the
            // seed supplied here.
            sr.setSeed(seed);
            
            // A size of 0 returns an empty array. A negative size throws
            // NegativeArraySizeException, which is reported as a generic Exception.
            ret = new byte[size];
            sr.nextBytes(ret);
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

            // Failures other than the two lookup errors are logged with size, alg and provider,
            // then replaced by a bare Exception.
            INISAFECore.CoreLogger(INISAFECore.ERROR,
                    "지정한 크기 만큼의 SecureRandom 생성 중 오류가 발생했습니다. size=[" + size
                            + "], alg=[" + alg + "], provider=[" + provider
                            + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new Exception();
        }

        return ret;
    }

    /**
     * This method makes 16byte SecureRandom value with passed algorithm and
     * <code>SecureRandom.getInstance()</code>. The "LordaRa" is used for
     * provider name.
     * <p>
     * This method calls
     * {@link #doSecureRandom(int, String, String) doSecureRandom(int, String,
     * 	String)} with 16 byte SecureRandom bytes size and "LordaRa" provider.
     * <p>
     * 
     * @param alg
     *            The algorithm
     * @return The SecureRandom value
     * @exception NoSuchAlgorithmException
     * @exception NoSuchProviderException
     * @exception Exception
     * @see #doSecureRandom(int, String, String) doSecureRandom(int, String,
     *      String)
     */
    public byte[] doSecureRandom(String alg) throws Exception {
        // The 16-byte default size matches the no-argument overload.
        return doSecureRandom(16, alg, LordaraProvider.NAME);
    }

}
