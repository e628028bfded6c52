/*
 * Holds the configured tokens keyed by slot ID and builds them from XML. addRules maps a
 * token-manager element and its token children onto JCEToken objects and their setters.
 * getSlotList reports the configured slots, and initToken initializes one token with a pin.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Exception;
import com.lordara.pki.util.XmlMapper;

import java.util.Enumeration;
import java.util.Hashtable;

public class JCETokenManager
{
    private Hashtable tokens = new Hashtable();

    /**
     * Keyed by the token's slotID at the time of the call, so a second token with the same slot
     * replaces the first.
     */
    public void addToken(JCEToken token)
    {
        tokens.put(new Long(token.slotID), token);
    }

    public long[] getSlotList()
    {
        // IDs come out in Hashtable enumeration order, not sorted, and an empty manager gives an
        // empty array.
        long[] retVal = new long[tokens.size()];
        int idx = 0;

        for (Enumeration enumer = tokens.keys(); enumer.hasMoreElements();idx++)
            retVal[idx] = ((Long)enumer.nextElement()).longValue();

        return retVal;
    }

    public JCEToken getToken(long slotId)
    {
        return (JCEToken)tokens.get(new Long(slotId));
    }

    /**
     * Each token element creates a JCEToken that is passed to addToken. Each child element calls
     * one setter whose argument count matches the methodParam rules after it: three for key-store
     * (provider, path, algorithm), one provider attribute for the other elements, and none for
     * slot.
     */
    public static void addRules(String prefix, String method, XmlMapper mapper)
    {
        String base = prefix + "token-manager";

        mapper.addRule(base, mapper.objectCreate("com.lordara.pkcs.pkcs11.jce.JCETokenManager"));
        mapper.addRule(base, mapper.addChild(method, "com.lordara.pkcs.pkcs11.jce.JCETokenManager"));

        mapper.addRule(base + "/token", mapper.objectCreate("com.lordara.pkcs.pkcs11.jce.JCEToken"));
        mapper.addRule(base + "/token", mapper.addChild("addToken", "com.lordara.pkcs.pkcs11.jce.JCEToken"));

        mapper.addRule(base + "/token/slot", mapper.methodSetter("setSlotID", 0));
        mapper.addRule(base + "/token/key-store", mapper.methodSetter("setKeyStore", 3));
        mapper.addRule(base + "/token/key-store", mapper.methodParam(0, "provider"));
        mapper.addRule(base + "/token/key-store", mapper.methodParam(1, "path"));
        mapper.addRule(base + "/token/key-store", mapper.methodParam(2, "algorithm"));
        mapper.addRule(base + "/token/signature", mapper.methodSetter("setSignature", 1));
        mapper.addRule(base + "/token/signature", mapper.methodParam(0, "provider"));
        mapper.addRule(base + "/token/message-digest", mapper.methodSetter("setMessageDigest", 1));
        mapper.addRule(base + "/token/message-digest", mapper.methodParam(0, "provider"));
        mapper.addRule(base + "/token/key-pair-generator", mapper.methodSetter("setKeyPairGenerator", 1));
        mapper.addRule(base + "/token/key-pair-generator", mapper.methodParam(0, "provider"));
        mapper.addRule(base + "/token/cipher", mapper.methodSetter("setCipher", 1));
        mapper.addRule(base + "/token/cipher", mapper.methodParam(0, "provider"));
        mapper.addRule(base + "/token/key-generator", mapper.methodSetter("setKeyGenerator", 1));
        mapper.addRule(base + "/token/key-generator", mapper.methodParam(0, "provider"));
        mapper.addRule(base + "/token/secure-random", mapper.methodSetter("setSecureRandom", 1));
        mapper.addRule(base + "/token/secure-random", mapper.methodParam(0, "provider"));
    }

    /**
     * An unknown slot throws. Any failure from token.init, which is already a PKCS11Exception, is
     * wrapped again with its toString as the message.
     */
    public void initToken(long slotID, char[] pin) throws PKCS11Exception
    {
        try
        {
            JCEToken token = (JCEToken)tokens.get(new Long(slotID));

            if (token == null)
                throw new PKCS11Exception("JCEToken 생성 중 에러 발생");

            token.init(pin);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
    }
}
