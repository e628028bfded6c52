/*
 * Checks that RSA signing and verification agree by running four round trips in order: PKCS#1 v1.5
 * with SHA-1 on the first and then the second fixed key pair, then PSS with SHA-1 on the same two
 * pairs. Each case builds a public and a private key from the same modulus, signs a fixed message
 * with one signature instance and verifies it with another. No stored signature is compared, so
 * only sign/verify consistency is tested. The first failing case ends selfTest with a
 * KSXRuntimeException: a verify that returns false gives a "Failed" message, and any other
 * exception is wrapped with its cause as an "Error".
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTestCase;
import com.lordara.provider.crypto.md.SHA1;
import com.lordara.provider.crypto.spec.RSAPSSParameterSpec;

import java.math.BigInteger;

public class RSASignSelfTestCase implements SelfTestCase {

    /**
     * Modulus of the first key pair, used by the first and third cases; BigInteger(String, 16)
     * reads the digits as a magnitude, so the leading 00 does not change the value.
     */
    static private BigInteger firstModulus = new BigInteger(
                                                  "00E0284C35CA731948BE79C0A30F" +
                                                  "A892DE1947CB5748E0664B5A5046" +
                                                  "0C48F5EA21FFC9FED4FA33B69DBC" +
                                                  "CFB4E0820E338F6D9A5D5C5F1512" +
                                                  "9A60FD4D0547037DD741DC0BAC56" +
                                                  "C472DEABADA556E3EC29171C6822" +
                                                  "9DCD49702978A094C55F5AA41C78" +
                                                  "21EB6CF870729D84ED8EFC5918D1" +
                                                  "D2178CC7FF0B9DB3BDFFE3C57E30" +
                                                  "431D23",
                                                  16);
    /**
     * Parsed as decimal, since the one-argument BigInteger constructor is used; it must pair with
     * firstPrivateExponent under firstModulus, or the verify step returns false.
     */
    static private BigInteger firstPublicExponent = new BigInteger("3");
    static private BigInteger firstPrivateExponent = new BigInteger(
                                                  "00957032CE86F766307EFBD5C20A" +
                                                  "7061E9662FDCE4DB4044323C3584" +
                                                  "0830A3F16BFFDBFF38A6CD246928" +
                                                  "8A7895AC0977B4F3BC3E3D94B8B7" +
                                                  "1195FE3358DA0253E396A90E2D8F" +
                                                  "28457A5E9DF0A0C9C79AF612E1CF" +
                                                  "E65FF62A81F1199A8D286A343881" +
                                                  "D17CA5586486EB1941B0AEEE7B6D" +
                                                  "6176365EEC57852E93000227B5E1" +
                                                  "A99F4B",
                                                  16);

    /**
     * Modulus of the second key pair, used by the second and fourth cases, whose messages carry
     * the _2048 label.
     */
    static private BigInteger secondModulus = new BigInteger(
                                                  "0081FAD63AB1F67227D33AC6798355DA4DC11296F5" +
                                                  "524F5C85D430DA2BB3DFDB61D295CA30CE1AB08AEF" +
                                                  "7BAEAAD673305564820977A73C17772EB3AF6F9EBAE" +
                                                  "93C47FAFFB59946B2D380D7FB7E58E15681FE1BB36" +
                                                  "27A3A3218C979214F2BEC9D38BB098BA403A4CE3F7" +
                                                  "7F8C030BE42170E97C606A2086267563301CF99851" +
                                                  "758E61313749E55AE1986579EC1942825777485B00" +
                                                  "D0A84C4EEB87436F9F85B53F9B2C327FBDEB4A0293" +
                                                  "538229F945FDDF426D50B9A16024715762E645E8E6" +
                                                  "64E51714DDA8F9F17647AB193C15B36102EAF3C8C3" +
                                                  "D56A9B8E4972DCBE11D4D8F2FB1B68B628B8365973" +
                                                  "BC952439F4A911AE703AB85250BE4162835D4A1F56" +
                                                  "5E971965D",
                                                   16);
    static private BigInteger secondPublicExponent = new BigInteger("3");
    /**
     * Unlike the other hex constants this one has no leading 00, which makes no difference because
     * the radix-16 constructor always yields a non-negative value for unsigned digits.
     */
    static private BigInteger secondPrivateExponent = new BigInteger(
                                                  "56A7397C76A44C1A8CD1D9A6578E" +
                                               "91892B61B9F8E18A3DAE8D75E6C7CD" +
                                               "3FE7968C63DC208967205C9FA7C9C7" +
                                               "39A22038EDAC064FC4D2BA4F7477CA" +
                                               "4A69D1F0D2DAA75523BB847737AB3A" +
                                               "A7A9909639ABFEBD2241A6D176BB30" +
                                               "FB6B8A1D4868D07CB107C2AD18897F" +
                                               "A55080207ED6BA09BA84046C0596EF" +
                                               "8ECCABDFBBAE0F9098625EA39CFE4A" +
                                               "5956A28AD658436C8FE72D72178DB2" +
                                               "3126B4C62BDC9C8649D87988A55AD3" +
                                               "DC45B3B9BA2BC702EC8801B87E570C" +
                                               "60A30281F16D2E4C47417E704FC089" +
                                               "86E7E9C6F332C9CE9701FD1430F6E1" +
                                               "99F12EC488B461A8ACB2C586BA656E" +
                                               "564EEB86A27F35AD6C941A047841E3" +
                                               "710E9AFBB5376E972223ABC9C1CA35" +
                                               "9C6B",
                                                  16);


    /**
     * getBytes() uses the platform default charset; that cannot break the test, because signer and
     * verifier read this same array within one run.
     */
    static private byte[] testMessage = "hello world".getBytes();

    /**
     * Returns normally only if each of the four verifies returns true; the static fields are only
     * read, so the method can be run again with the same outcome.
     */
    public void selfTest() {
        try {
            RSAPublicKeyImpl      pub  = new RSAPublicKeyImpl(firstModulus,
                                                              firstPublicExponent);
            // The private key is built from just the modulus and the private exponent, the same
            // modulus the public key above uses.
            RSAPrivateKeyImpl     priv = new RSAPrivateKeyImpl(firstModulus,
                                                               firstPrivateExponent);

            // Signer and verifier are separate instances, so verification does not start from the
            // signing object's state.
            RSAPKCS1v15Signature sign = new RSAPKCS1v15Signature("SHA1");


            // Each case keeps the order init, then update, then sign or verify.
            sign._engineInitSign(priv);
            sign._engineUpdate(testMessage, 0, testMessage.length);

            byte[] signature = sign._engineSign();

            RSAPKCS1v15Signature verify = new RSAPKCS1v15Signature("SHA1");

            verify._engineInitVerify(pub);
            verify._engineUpdate(testMessage, 0, testMessage.length);

            // A false result is raised as KSXRuntimeException, so the first catch below rethrows
            // it unchanged instead of relabelling it as an Error.
            if (!verify._engineVerify(signature)) {
                throw new KSXRuntimeException("RSAPKCS SelfTest Failed");
            }
        } catch (KSXRuntimeException ke) {
            throw ke;
        } catch(Exception e) {
            // Any other exception, such as a rejected key or parameter, is wrapped with its cause,
            // and the remaining cases are skipped.
            throw new KSXRuntimeException("RSAPKCS SelfTest Error", e);
        }

        // Same PKCS#1 v1.5 round trip with the second key pair; reached only if the first case
        // passed.
        try {
            RSAPublicKeyImpl  pub  = new RSAPublicKeyImpl(secondModulus,
                                                           secondPublicExponent);
            RSAPrivateKeyImpl priv = new RSAPrivateKeyImpl(secondModulus,
                                                            secondPrivateExponent);

            RSAPKCS1v15Signature sign = new RSAPKCS1v15Signature("SHA1");

            sign._engineInitSign(priv);
            sign._engineUpdate(testMessage, 0, testMessage.length);

            byte[] signature = sign._engineSign();

            RSAPKCS1v15Signature verify = new RSAPKCS1v15Signature("SHA1");

            verify._engineInitVerify(pub);
            verify._engineUpdate(testMessage, 0, testMessage.length);

            if (!verify._engineVerify(signature)) {
                throw new KSXRuntimeException("RSAPKCS_2048 SelfTest Failed");
            }
        } catch (KSXRuntimeException ke) {
            throw ke;
        } catch(Exception e) {
            throw new KSXRuntimeException("RSAPKCS_2048 SelfTest Error", e);
        }

        try {
            RSAPublicKeyImpl  pub  = new RSAPublicKeyImpl(firstModulus,
                                                           firstPublicExponent);
            RSAPrivateKeyImpl priv = new RSAPrivateKeyImpl(firstModulus,
                                                            firstPrivateExponent);

            // The PSS cases pass a SHA1 digest object, where the PKCS#1 cases pass the algorithm
            // name as a string.
            RSAPSSSignature sign = new RSAPSSSignature(new SHA1());

            // The parameter spec is set before init, and the verifier gets an equal spec built
            // from its own new 20-byte array, so both sides are configured alike.
            sign._engineSetParameter(new RSAPSSParameterSpec(new byte[20]));
            sign._engineInitSign(priv);
            sign._engineUpdate(testMessage, 0, testMessage.length);

            byte[] signature = sign._engineSign();

            RSAPSSSignature verify = new RSAPSSSignature(new SHA1());

            verify._engineSetParameter(new RSAPSSParameterSpec(new byte[20]));
            verify._engineInitVerify(pub);
            verify._engineUpdate(testMessage, 0, testMessage.length);

            if (!verify._engineVerify(signature)) {
                throw new KSXRuntimeException("RSAPSS SelfTest Failed");
            }
        } catch (KSXRuntimeException ke) {
            throw ke;
        } catch(Exception e) {
            throw new KSXRuntimeException("RSAPSS SelfTest Error", e);
        }

        // Last case: PSS with the second key pair; a normal return from selfTest means all four
        // verifies returned true.
        try {
            RSAPublicKeyImpl  pub  = new RSAPublicKeyImpl(secondModulus,
                                                           secondPublicExponent);
            RSAPrivateKeyImpl priv = new RSAPrivateKeyImpl(secondModulus,
                                                            secondPrivateExponent);

            RSAPSSSignature sign = new RSAPSSSignature(new SHA1());

            sign._engineSetParameter(new RSAPSSParameterSpec(new byte[20]));
            sign._engineInitSign(priv);
            sign._engineUpdate(testMessage, 0, testMessage.length);

            byte[] signature = sign._engineSign();

            RSAPSSSignature verify = new RSAPSSSignature(new SHA1());

            verify._engineSetParameter(new RSAPSSParameterSpec(new byte[20]));
            verify._engineInitVerify(pub);
            verify._engineUpdate(testMessage, 0, testMessage.length);

            if (!verify._engineVerify(signature)) {
                throw new KSXRuntimeException("RSAPSS_2048 SelfTest Failed");
            }
        } catch (KSXRuntimeException ke) {
            throw ke;
        } catch(Exception e) {
            throw new KSXRuntimeException("RSAPSS_2048 SelfTest Error", e);
        }
    }
}
