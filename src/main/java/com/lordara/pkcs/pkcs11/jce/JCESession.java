/*
 * Holds one session's state over a JCE-backed token and maps PKCS#11-style find, random, sign and
 * verify calls onto JCA objects. An object search runs findObjectInit, then findObject any number
 * of times, then findObjectFinal; the template and the enumeration stay in fields between those
 * calls. Signing and verifying share the signature field. signInit or verifyInit builds a
 * Signature from the mechanism and a key found through token.objManager and token.keyStore, the
 * update methods feed it data, and signFinal or verifyFinal finishes it. JCA failures are rethrown
 * as PKCS11Exception, with the cause's toString as the message.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;
import com.lordara.pkcs.pkcs11.data.CK_MECHANISM;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class JCESession
{
    /**
     * Object handles from token.objManager that are still to be checked; set by findObjectInit and
     * cleared by findObjectFinal.
     */
    private Enumeration objectEnumeration;
    /**
     * Search template set by findObjectInit. A null value here makes findObject refuse to run.
     */
    private CK_ATTRIBUTE[] attributeTemplate;

    public long slotID;
    public JCEToken token;
    public long sid;
    public long state;
    public long flags;
    /**
     * Shared by signing and verifying. Each init call replaces it, so starting one operation drops
     * any other operation in progress.
     */
    public Signature signature;
    public MessageDigest messageDigest;
    public KeyPairGenerator keyPairGenerator;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    public SecureRandom secureRandom;

    public JCESession(long slotID, long sid, long flags, JCEToken token, SecureRandom secureRandom)
    {
        this.slotID = slotID;
        this.sid = sid;
        this.token = token;
        this.flags = flags;

        // 2L: read/write session flag; state 0L is read-only public, 2L is read/write public
        if ((this.flags & 2L) == 0L)
            state = 0L;
        else
            state = 2L;

        this.secureRandom = secureRandom;
    }

    /**
     * Returns up to count handles of matching objects. The enumeration is kept between calls, so
     * each call continues where the previous one stopped. An object matches when, for each
     * template attribute, it has an attribute of the same type with an equal value: byte arrays
     * are compared by length and content, other values by equals. An empty template matches every
     * object.
     */
    public long[] findObject(long count) throws PKCS11Exception
    {
        if (attributeTemplate == null || objectEnumeration == null)
            throw new PKCS11Exception("findObject not initialized");

        long[] retVal = new long[(int)count];
        // remaining counts the slots still free. count - remaining is the next write index. With
        // count 5 and two matches, remaining ends at 3 and the result has length 2.
        long remaining = count;

        while (objectEnumeration.hasMoreElements() && remaining != 0)
        {
            // Enumeration elements are Long handles.
            long handle = ((Long) objectEnumeration.nextElement()).longValue();
            CK_ATTRIBUTE[] objectAttribute = token.objManager.getAttribute(handle);

            // An object with no attribute array ends the whole search with an exception rather
            // than being skipped.
            if (objectAttribute == null)
                throw new PKCS11Exception("ck_attribute is null");

            boolean found = true;

            for (int i = 0; i < attributeTemplate.length; i++)
            {
                boolean subFound = false;

                for (int j = 0; j < objectAttribute.length; j++)
                {
                    if (attributeTemplate[i].type == objectAttribute[j].type)
                    {
                        if (attributeTemplate[i].value instanceof byte[]
                                && objectAttribute[j].value instanceof byte[])
                        {
                            byte[] templateData = (byte[])attributeTemplate[i].value;
                            byte[] objectData = (byte[])objectAttribute[j].value;

                            if (templateData.length == objectData.length)
                            {
                                subFound = true;

                                for (int k = 0; k < templateData.length; k++)
                                    if (templateData[k] != objectData[k])
                                        subFound = false;
                            }
                        }
                        else if (attributeTemplate[i].value.equals(objectAttribute[j].value))
                        {
                            subFound = true;
                        }
                    }
                }

                if (!subFound)
                    found = false;
            }

            if (found)
            {
                retVal[(int)(count - remaining)] = handle;
                remaining--;
            }
        }

        // With count 0 the loop never runs, so remaining == count and the method returns null.
        if (remaining == count)
        {
            retVal = null;
        }
        else if (remaining != 0L)
        {
            // Fewer than count matches leads here. With exactly count matches, remaining is 0 and
            // the full array is returned untouched.
            long[] tmpRetVal = new long[(int)(count - remaining)];

            System.arraycopy(retVal, 0, tmpRetVal, 0, (int)(count - remaining));

            retVal = tmpRetVal;
        }

        return retVal;
    }

    /**
     * After this, findObject throws until findObjectInit is called again.
     */
    public void findObjectFinal() throws PKCS11Exception
    {
        attributeTemplate = null;
        objectEnumeration = null;
    }

    /**
     * Calling this again restarts from the first object, using the new template.
     */
    public void findObjectInit(CK_ATTRIBUTE[] template) throws PKCS11Exception
    {
        attributeTemplate = template;
        objectEnumeration = token.objManager.getObjectEnum();
    }

    /**
     * Fills retVal in place, so its length decides how many random bytes are produced.
     */
    public void generateRandom(byte[] retVal) throws PKCS11Exception
    {
        try
        {
            secureRandom.nextBytes(retVal);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    public void login(long userType, byte[] pin)
    {
    }

    public void logout()
    {
    }

    /**
     * For SecureRandom, the given seed supplements the existing seed rather than replacing it.
     */
    public void seedRandom(byte[] seed) throws PKCS11Exception
    {
        try
        {
            secureRandom.setSeed(seed);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    /**
     * Signs all data passed to signUpdate since signInit, so signInit must come first.
     */
    public byte[] signFinal() throws PKCS11Exception
    {
        try
        {
            return signature.sign();
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    public void signInit(CK_MECHANISM mechanism, long key) throws PKCS11Exception
    {
        try
        {
            // JCEMechanismDictionary turns the mechanism into a JCA algorithm name. The key handle
            // becomes a keystore alias through the object manager, and the private key is read
            // with the token's pin.
            signature = Signature.getInstance(JCEMechanismDictionary.getNamebyMechanism(mechanism));
            String alias = token.objManager.getAlias(key);
            PrivateKey privateKey = (PrivateKey)token.keyStore.getKey(alias, token.pin);
            signature.initSign(privateKey, secureRandom);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    public void signUpdate(byte[] in, int offset, int length) throws PKCS11Exception
    {
        try
        {
            signature.update(in, offset, length);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    /**
     * The signature is the sigLength bytes starting at idx. For example, an array of length 10
     * with idx 2 and sigLength 8 passes and copies bytes 2 to 9. The bound checks throw inside the
     * try, so their PKCS11Exception is caught and wrapped again, with its text inside the new
     * message.
     */
    public boolean verifyFinal(byte[] signatureArr, int idx, int sigLength) throws PKCS11Exception
    {
        try
        {
            if (signatureArr.length < (idx + sigLength))
                throw new PKCS11Exception("sig array is short(" + signatureArr.length + ") than required length(" + sigLength + ")");

            if (idx < 0)
                throw new PKCS11Exception("idx is negative");
            byte[] tmpSignature = new byte[sigLength];

            System.arraycopy(signatureArr, idx, tmpSignature, 0, sigLength);

            boolean retVal = signature.verify(tmpSignature);

            return retVal;
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    public void verifyInit(CK_MECHANISM mechanism, long key) throws PKCS11Exception
    {
        try
        {
            signature = Signature.getInstance(JCEMechanismDictionary.getNamebyMechanism(mechanism));
            String alias = token.objManager.getAlias(key);
            // Verification needs a public key. It is taken from the alias's certificate entry or,
            // if there is none, from the first certificate of the alias's chain.
            Certificate certificate = token.keyStore.getCertificate(alias);

            if (certificate == null)
            {
                Certificate[] certificatesArray = token.keyStore.getCertificateChain(alias);
                if (certificatesArray != null) certificate = certificatesArray[0];
            }

            if (certificate == null)
                throw new PKCS11Exception("Certificate not found !!");

            PublicKey publicKey = certificate.getPublicKey();
            signature.initVerify(publicKey);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }

    /**
     * Feeds data into the Signature set up by verifyInit.
     */
    public void verifyUpdate(byte[] in, int offset, int length) throws PKCS11Exception
    {
        try
        {
            signature.update(in, offset, length);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }
}
