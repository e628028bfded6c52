/*
 * Runs a sign-then-verify round trip over a fixed message with a hardcoded KCDSA key pair and
 * domain parameters. This is done once with SHA1withKCDSA and once with HAS160withKCDSA. The keys
 * are built from raw BigIntegers each time, so no encoding path is exercised. Any failure surfaces
 * as a KSXRuntimeException, either a verify failure or a wrapped error from signing.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTestCase;

import java.math.BigInteger;

public class KCDSASelfTestCase implements SelfTestCase {

    /**
     * p, q, g, x and y are fixed test constants parsed as hexadecimal. The leading zero byte in
     * the hex keeps each of p, q and g positive as written.
     */
    private static BigInteger p = new BigInteger(
                        "00d7b9afc104f4d53f737db88d6bf77e12cd7ec3d71cbe3cb74cd224bff348154afba6bfed797044dfc655dcc20c952c0ec43a97e1ad67e687d10729caf622845d162afca8f0248cc412b3596c4c5d3384f7e25ee644ba87bb09b164fb465477b87fdba5eaa400ffa0925714ae19464ffacead3a9750d121948ab2d8d65c82379f",
                        16);

    private static BigInteger q = new BigInteger(
                         "00c3ddd3717bf05b8f8dd725c162f0b9432c6f77fb", 16);

    private static BigInteger g = new BigInteger(
                            "00b4ff0565e31324c724dc2d9202ccf75dffb21bf816f4d6f8d90feac610dfd7bd0470014a895033883e6f8687a2eea907c6fb7f20264b70d1db595b6b9003f74d6870676a5329803cb4b703644b461feb584b20ccb24a2fac3e025d2195ffb8879824ee69fcba786018613c8d1ebc4a81e0790fd4e7572e4158530369d1b90fba",
                            16);

    private static BigInteger x = new BigInteger(
                            "b1ad98c11f945cf75a52c15396a472fd4f987999", 16);

    private static BigInteger y = new BigInteger(
                             "6098bd62dc78dad8b8ee2f0a02092781c8474d799559789e007e0ded9890b0becdca985661bb512c5979f99c1bfc0d99dabcc2612c7dfffc9699a0bebbf05f720a6daff7f5057a70c40a709e3648ddfacc18ed60896034d22bcd7735444f115de4d360d90b3616e44485da6513d9f8b1b4ea32fc5e7ff5faabb68aea6a984801",
                             16);
                                                                             
    /**
     * The message bytes come from the platform default charset, and the same array is fed to both
     * signing and verification.
     */
    private static byte[] m = "hello world".getBytes();

    public void selfTest() {
        try {
            KCDSAPublicKeyImpl pub = new KCDSAPublicKeyImpl(y, p, q, g);
            KCDSAPrivateKeyImpl pri = new KCDSAPrivateKeyImpl(x, y, p, q, g);


            // A single engine instance is used for both steps, so _engineInitVerify must follow
            // _engineSign to reset it for verification.
            SHA1withKCDSA s = new SHA1withKCDSA();

            s._engineInitSign(pri);
            s._engineUpdate(m, 0, m.length);

            byte[] sign = s._engineSign();

            s._engineInitVerify(pub);
            s._engineUpdate(m, 0, m.length);

            // A false result means the signature did not verify under the matching public key, and
            // this is reported separately from exceptions.
            if (s._engineVerify(sign) == false) {
                throw new KSXRuntimeException("SHA1KCDSA SelfTest Verify Failed");
            }
        } catch (KSXRuntimeException e) { 
            throw e;
        } catch (Exception e) {
            throw new KSXRuntimeException("SHA1KCDSA SelfTest Error", e);
        }

        // This second round repeats the same steps with fresh key objects and the HAS160 variant,
        // and runs only if the first round passed.
        try {
            KCDSAPublicKeyImpl pub = new KCDSAPublicKeyImpl(y, p, q, g);
            KCDSAPrivateKeyImpl pri = new KCDSAPrivateKeyImpl(x, y, p, q, g);

            HAS160withKCDSA s = new HAS160withKCDSA();

            s._engineInitSign(pri);
             s._engineUpdate(m, 0, m.length);

            byte[] sign = s._engineSign();

            s._engineInitVerify(pub);
            s._engineUpdate(m, 0, m.length);

            if (s._engineVerify(sign) == false) {
                throw new KSXRuntimeException("HAS160KCDSA SelfTest Verify Failed");
            }
        } catch (KSXRuntimeException e) { 
            throw e;
        } catch (Exception e) {
            throw new KSXRuntimeException("HAS160KCDSA SelfTest Error", e);
        }
    }
}
