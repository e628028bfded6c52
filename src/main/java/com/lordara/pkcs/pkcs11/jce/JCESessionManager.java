/*
 * Tracks open sessions in a Hashtable keyed by Long session ID. IDs come from a counter that skips
 * IDs still in use and wraps back to the start at Long.MAX_VALUE. Creation and removal are
 * synchronized, while lookup relies on Hashtable's own locking. addRules registers XML mapping
 * rules that create a manager for a session-manager element and pass it to the parent object
 * through method.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Constants;
import com.lordara.pki.util.XmlMapper;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

public class JCESessionManager implements PKCS11Constants
{
    private Hashtable sessions = new Hashtable();
    private long nextSessionId = 1L;
    private long sessionCount = 0L;

    /**
     * The loop skips any ID still held by an open session. After a session is stored at
     * Long.MAX_VALUE, the counter resets to 1 and is then incremented, so the next candidate ID is
     * 2.
     */
    public synchronized long createSession(long slotID, JCEToken token, long flags, SecureRandom secureRandom)
    {
        JCESession session = new JCESession(slotID, nextSessionId, flags, token, secureRandom);

        while (sessions.get(new Long(nextSessionId)) != null)
            nextSessionId += 1L;

        sessions.put(new Long(nextSessionId), session);

        long sessionId = nextSessionId;

        if (nextSessionId >= Long.MAX_VALUE)
            nextSessionId = 1L;

        nextSessionId += 1L;
        sessionCount += 1L;

        return sessionId;
    }

    public JCESession getSessionObject(long session)
    {
        return (JCESession)sessions.get(new Long(session));
    }

    /**
     * Removes every session opened on slotID and leaves sessions on other slots in the table.
     */
    public synchronized void removeAllSession(long slotID)
    {
        for (Enumeration enumer = sessions.keys(); enumer.hasMoreElements();)
        {
            Object key = enumer.nextElement();

            if (((JCESession)sessions.get(key)).slotID == slotID)
                sessions.remove(key);
        }

        sessionCount = 0L;
    }

    public synchronized void removeSession(long session)
    {
        sessions.remove(new Long(session));
        sessionCount -= 1L;
    }

    public static void addRules(String prefix, String method, XmlMapper mapper)
    {
        String base = prefix + "session-manager";

        mapper.addRule(base, mapper.objectCreate("com.lordara.pkcs.pkcs11.jce.JCESessionManager"));
        mapper.addRule(base, mapper.addChild(method, "com.lordara.pkcs.pkcs11.jce.JCESessionManager"));
    }
}
