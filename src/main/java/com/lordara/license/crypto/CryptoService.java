/*
 * Produces and checks the program's RSA/SHA-1 signatures. getSignature derives a day-bound
 * one-time code from a challenge and the current date. It uses that code to turn the caller's
 * password into the key that unlocks an encrypted private key read from the local jar, then signs
 * the bytes and returns Base64. verifySignature checks a Base64 signature against a certificate
 * from the same jar. Both methods are synchronized because they lazily fill shared static fields.
 */
package com.lordara.license.crypto;

import com.lordara.license.KSDateFormat;
import com.lordara.license.LocalSystem;
import com.lordara.license.crypto.asn1.ASN1Exception;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.ASN1Util;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.INTEGER;
import com.lordara.license.crypto.asn1.OctetString;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

public class CryptoService
{
    /**
     * Loaded from signCert.der on the first verify call and reused for every later call.
     */
    private static RSAPublicKey publicKey = null;
    private static HOTP hotp = null;

    private static byte[] otpKey = "OTP_SECRET_PLACEHOLDER".getBytes();

    /**
     * Returns a six-digit challenge: nextInt(999999) gives 0..999998, and values below 100000 get
     * a non-zero leading digit added.
     */
    public static long generateChall()
    {
        SecureRandom srnd = RandomSource.getDefault();
        // Reseeds the default random source with the clock and then with one of its own outputs
        // before drawing.
        srnd.setSeed(System.currentTimeMillis());
        srnd.setSeed(srnd.nextLong());
        int chall = srnd.nextInt(999999);
        // Example: a draw of 42 with pre 3 becomes 300042. pre comes from nextInt(9) and the loop
        // rejects 0, so pre is 1..8.
        if (chall < 100000)
        {
            int pre = 0;
            while (pre <= 0)
            {
                pre = srnd.nextInt(9);
            }
            chall += pre * 100000;
        }
        return chall;
    }
    
    public static synchronized String getSignature(long chall, String pwd,
                                      byte[] sourceToSign) throws IOException,
                                      CryptoException
    {
        // Created lazily and kept for later calls; the synchronized modifier guards this check.
        if (hotp == null)
        {
            hotp = new HOTP();
        }

        KSDateFormat sdf = new KSDateFormat("yyyyMMdd");
        Date today = new Date();
        String dateString = sdf.format(today);
        // The counter joins today's yyyyMMdd value, shifted by five decimal places, with the
        // challenge. The same challenge and password therefore give a different key derivation on
        // a different day.
        long c = (Long.parseLong(dateString) * 100000L) + chall;

        // Six digits, no check digit, with truncation offset 16 passed to HOTP.generateOTP.
        long otp = Integer.parseInt(hotp.generateOTP(otpKey, c, 6, false, 16));
        String realPwd = new PasswordDeriver((int)otp).derive(pwd);
        
        byte[] signedByte = null;
        InputStream is = null;
        try
        {
            is = LocalSystem.getLocalJarInputStream("signPri.key");

            // Expects component 0 to be an algorithm identifier whose parameters hold the salt and
            // iteration count, and component 1 to hold the encrypted key bytes.
            ASN1Info pkcs8info = new ASN1Info(is);
            AlgorithmID ai = new AlgorithmID(pkcs8info.getComponentAt(0));
            OctetString salt = (OctetString)ai.getParameter().getComponentAt(0);
            INTEGER Iv = (INTEGER)ai.getParameter().getComponentAt(1);
            
            byte[] encrytpedByte = (byte[])pkcs8info.getComponentAt(1).getValue();
            byte[] saltByte = (byte[])salt.getValue();
            // The INTEGER named Iv is used as the iteration count for PBEWithSHAAndSEED.
            int itr = ((BigInteger)Iv.getValue()).intValue();
    
            PBEWithSHAAndSEED decryptAlgo
                = new PBEWithSHAAndSEED(realPwd.toCharArray(), saltByte, itr);
    
            // The decrypted bytes are parsed as the RSA private key that signs the caller's data.
            byte[] tbsCertByte = decryptAlgo.decrypt(encrytpedByte);
            RSAPrivateKey priKey = new RSAPrivateKey(tbsCertByte);
    
            SHA1WithRSA SHA1WithRSA = new SHA1WithRSA();
            SHA1WithRSA.engineInitSign(priKey);
            SHA1WithRSA.engineUpdate(sourceToSign, 0, sourceToSign.length);
            signedByte = SHA1WithRSA.engineSign();
        }
        catch (ASN1Exception ae)
        {
            // ASN.1 parse errors reach callers as CryptoException; IOException from reading the
            // jar passes through unchanged.
            throw new CryptoException(ae.getMessage());
        }
        finally
        {
            // Closes the key stream on both success and failure, and ignores errors from close.
            try { if (is != null) is.close(); } catch (Exception e) {}
        }
        return ASN1Util.toBase64String(signedByte);
    }
    
    public static synchronized boolean verifySignature(String sign, byte[] tbsCertByte)
                                      throws CryptoException
    {
        // The certificate is read only once; later calls reuse the cached key.
        if (publicKey == null)
        {
            ServerPublicKeyReader spkr
            = new ServerPublicKeyReader(LocalSystem
                                        .getLocalJarInputStream("signCert.der"));
            publicKey = spkr.getPublicKey();
        }

        SHA1WithRSA SHA1WithRSAVerify = new SHA1WithRSA();
        SHA1WithRSAVerify.engineInitVerify(publicKey);
        SHA1WithRSAVerify.engineUpdate(tbsCertByte, 0, tbsCertByte.length);
        byte[] signedByte = ASN1Util.base64ToBytes(sign);
        // A Base64 string that does not decode is reported as an exception rather than as a failed
        // verification.
        if (signedByte == null)
        {
            throw new CryptoException("signedByte is null");
        }
        return SHA1WithRSAVerify.engineVerify(signedByte);
    }
}
