/*
 * A SEED cipher keyed from a password. The password bytes and an 8-byte salt are concatenated and
 * hashed with SHA-1 repeatedly. The first 16 bytes of the result become the key, and a SHA-1 of
 * the remaining bytes supplies the IV. The cipher is set up entirely in the constructor, so
 * decrypt can be called right away.
 */
package com.lordara.license.crypto;

public class PBEWithSHAAndSEED extends SEED
{
    private byte[] salt;
    private byte[] password;

    private int Iv;
    
    public PBEWithSHAAndSEED(char[] password, byte[] salt, int iv) throws CryptoException
    {
        // Keeps only the low byte of each char.
        this.password = new byte[password.length];
        for (int i = 0; i < password.length; i++)
        {
            this.password[i] = (byte)password[i]; 
        }
        this.salt = salt;
        this.Iv = iv;

        SHA1 sha1 = new SHA1();
        byte[] result = this.salt;

        // Any salt that is not exactly 8 bytes is rejected before any hashing.
        if (result.length != 8)
        {
            throw new CryptoException
                ("salt length must be 8"); 
        }
        
        // Password bytes come first, then salt; a 3-character password gives an 11-byte input to
        // the first hash.
        result = new byte[this.password.length + result.length];

        System.arraycopy(this.password, 0, result, 0, this.password.length);
        System.arraycopy(this.salt, 0, result, this.password.length,
                         this.salt.length);

        byte[] tempBlock = result;
        // Each round hashes the previous digest, and the count comes from the Iv argument.
        for (int i = 0; i < this.Iv; i++)
        {
            tempBlock = sha1.engineDigest(tempBlock, tempBlock.length);
        }
        
        byte[] secretKey = new byte[16];
        System.arraycopy(tempBlock, 0, secretKey, 0, 16);
        // Digest bytes 16..19, the four not used for the key, are hashed to form the IV.
        sha1.engineUpdate(tempBlock, 16, 4);
        byte[] ivBytes = sha1.engineDigest();

        super.engineInit(2, 1, secretKey, ivBytes);
    }
}
