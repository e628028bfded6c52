/*
 * Implements digest-then-RSA signatures: bytes from update calls feed a MessageDigest obtained
 * from LordaraProvider. On sign, the finished hash is wrapped in a DigestInfo with the configured
 * OID and encrypted with the private key through an RSA/ECB/PKCS1Padding Cipher. On verify, the
 * signature is decrypted with the public key and compared byte for byte with a DigestInfo rebuilt
 * from the hash of the data fed since init. An init call must come first, since it stores the key
 * and resets the digest; sign and verify each finish the digest, which resets it for the next
 * message.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.Signature;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Signatures from the RSA algorithm, implemented according to
 * RSA Labs's PKCS#1 v1.5 standard.
 *
 */
public class RSASignature extends Signature
{
    /**
     * Shared by sign and verify mode; it holds the running hash of every byte passed to
     * _engineUpdate since the last init, sign or verify.
     */
    private MessageDigest digest;

    private String        digestAlgorithm;
    /**
     * Put into every DigestInfo; signer and verifier must use the same value, because verify
     * compares the whole encoding, not just the hash.
     */
    private String        digestOid;

    private RSAPrivateKey privateKey;
    private RSAPublicKey  publicKey;

    /**
     * Construct an RSA signature based on a digest algorithm.
     */
    public RSASignature(String digestAlgorithm, String digestOid) {
        // The algorithm name is the digest name plus withRSA; for example, SHA1 gives SHA1withRSA.
        super(digestAlgorithm + "withRSA");

        try {
            digest = MessageDigest.getInstance(digestAlgorithm,
                                               LordaraProvider.NAME);
            this.digestAlgorithm = digestAlgorithm;
        } catch (Exception e) {
            // Any lookup failure becomes an unchecked exception, so a constructed object always
            // has a digest.
            throw new RuntimeException(digestAlgorithm + " is not installed");
        }

        this.digestOid = digestOid;
    }
    protected Object _engineGetParameter(String param)
            throws InvalidParameterException{
        // Always throws, whatever the parameter name.
        throw new InvalidParameterException("this is deprecated method");
    }

    protected void _engineInitSign(PrivateKey key) throws InvalidKeyException{
        if(!(key instanceof RSAPrivateKey)) {
            throw new InvalidKeyException();
        }
        privateKey = (RSAPrivateKey)key;
        if(digest == null) {
            try {
                digest = MessageDigest.getInstance(digestAlgorithm,
                                                   LordaraProvider.NAME);
            } catch (Exception e) {
                throw new RuntimeException(digestAlgorithm +
                                           " is not installed");
            }
        }
        // Reset discards bytes fed before this init, so the signature covers only data given after
        // it.
        digest.reset();
    }

    protected void _engineInitVerify(PublicKey key) throws InvalidKeyException{
        if(!(key instanceof RSAPublicKey)) {
            throw new InvalidKeyException();
        }
        publicKey = (RSAPublicKey)key;
        if(digest == null) {
            try {
                digest = MessageDigest.getInstance(digestAlgorithm,
                                                   LordaraProvider.NAME);
            } catch (Exception e) {
                throw new RuntimeException(digestAlgorithm +
                                           " is not installed");
            }
        }
        digest.reset();
    }

    protected void _engineSetParameter(String param, Object value)
            throws InvalidParameterException{
    }


    protected int _engineSign(byte[] output, int offset, int length)
            throws SignatureException
    {
        // MessageDigest.digest() also resets the digest, so the next message starts empty even if
        // the encryption below fails.
        byte[] temp = digest.digest() ;
        byte[] tempEnc = new DigestInfo(digestOid,temp).getEncoded() ;

        try
        {
            Cipher c = Cipher.getInstance( "RSA/ECB/PKCS1Padding",
                                           LordaraProvider.NAME ) ;
            // mode 1: encrypt with the private key
            c.init( Cipher.ENCRYPT_MODE, privateKey, appRandom ) ;
            // Returns the number of bytes doFinal wrote into output, starting at offset.
            return c.doFinal( tempEnc, 0, tempEnc.length, output, offset ) ;
        }
        catch ( Exception e ) { throw new SignatureException() ; }
    }

    protected byte[] _engineSign() throws SignatureException
    {
        byte[] temp = digest.digest() ;
        byte[] tempEnc = new DigestInfo(digestOid,temp).getEncoded() ;

        try
        {
            Cipher c = Cipher.getInstance( "RSA/ECB/PKCS1Padding",
                                           LordaraProvider.NAME ) ;
            // mode 1: encrypt with the private key
            c.init( Cipher.ENCRYPT_MODE, privateKey, appRandom ) ;
            return c.doFinal( tempEnc ) ;
        }
        catch ( Exception e )
        {
            e.printStackTrace() ;
            throw new SignatureException() ;
        }
    }

    protected void _engineUpdate(byte input) throws SignatureException{
        digest.update(input);
    }

    protected void _engineUpdate(byte[] input, int offset, int length)
            throws SignatureException{
        digest.update(input, offset, length);
    }

    protected boolean _engineVerify(byte[] signature)
            throws SignatureException
    {
        try
        {
            Cipher c = Cipher.getInstance( "RSA/ECB/PKCS1Padding",
                                           LordaraProvider.NAME ) ;
            // mode 2: decrypt with the public key
            c.init( Cipher.DECRYPT_MODE, publicKey, appRandom ) ;

            // Any failure here, including bad padding or a wrong key, goes to the catch and
            // becomes a SignatureException rather than a false result.
            byte[] sigDec = c.doFinal( signature) ;

            // The hash is taken after decryption. If decryption throws, the catch below resets the
            // digest, as digest() is never reached.
            byte[] hashedData = digest.digest();

            byte[] tempEnc = new DigestInfo( digestOid,
                                             hashedData ).getEncoded() ;

            int off = 0;
            // A single leading zero byte is skipped, so a block with or without it compares the
            // same; for a 36-byte block starting with 0x00, off becomes 1 and tempEnc must be 35
            // bytes. An empty block throws here and is reported through the catch.
            if(sigDec[off] == 0x00) {
                off++;
            }

            if(sigDec.length - off != tempEnc.length) {
                return false;
            }

            // The first differing byte returns false; the digest was already reset by digest()
            // above, so the object is ready for a new message either way.
            for(int i=0;i<tempEnc.length;i++) {
                if(sigDec[i+off] != tempEnc[i]) {
                    return false;
                }
            }
            return true;
        }
        catch( Exception e )
        {
            digest.reset();
            throw new SignatureException() ;
        }
    }

    public Object clone() throws CloneNotSupportedException{
        // Always throws, so a signature object, along with its partly fed digest, is never copied.
        throw new CloneNotSupportedException();
    }
}
