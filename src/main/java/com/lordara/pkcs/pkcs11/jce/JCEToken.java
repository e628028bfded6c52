/*
 * Represents one slot's token, backed by a JCA keystore file and a set of security providers. The
 * setters store provider class names and keystore settings. init then creates each provider,
 * registers any provider whose name Security does not know yet, loads the keystore from
 * keyStorePath with the pin, and builds a JCEObjectManager over it. Sessions reach keyStore, pin
 * and objManager directly through the public fields. finalize writes the keystore back to its
 * file.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.PKCS11Exception;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

public class JCEToken
{
    /**
     * Provider class names set by the setters; initProvider loads them and then clears them.
     */
    public String keyStoreProviderName;
    public String signatureProviderName;
    public String messageDigestProviderName;
    public String keyPairGeneratorProviderName;
    public String cipherProviderName;
    public String keyGeneratorProviderName;
    public String secureRandomProviderName;

    public String keyStorePath;
    public String keyStoreAlg;

    public long slotID;

    /**
     * Provider instances built by initProvider, one for each kind of JCA service.
     */
    public Provider keyStoreProvider;
    public Provider signatureProvider;
    public Provider messageDigestProvider;
    public Provider keyPairGeneratorProvider;
    public Provider cipherProvider;
    public Provider keyGeneratorProvider;
    public Provider secureRandomProvider;

    public KeyStore keyStore;
    /**
     * Keystore password given to init. Sessions also use it to read private keys, and finalize
     * uses it to store the keystore.
     */
    public char[] pin;
    public JCEObjectManager objManager;

    /**
     * Providers are registered by name. If a provider with the same name is already installed,
     * this instance is not added, and JCA lookups by that name use the installed one.
     * Security.addProvider places a new provider last in the preference order.
     */
    public void checkAndSetProvider()
    {
        if (Security.getProvider(keyStoreProvider.getName()) == null)
            Security.addProvider(keyStoreProvider);

        if (Security.getProvider(signatureProvider.getName()) == null)
            Security.addProvider(signatureProvider);

        if (Security.getProvider(messageDigestProvider.getName()) == null)
            Security.addProvider(messageDigestProvider);

        if (Security.getProvider(keyPairGeneratorProvider.getName()) == null)
            Security.addProvider(keyPairGeneratorProvider);

        if (Security.getProvider(cipherProvider.getName()) == null)
            Security.addProvider(cipherProvider);

        if (Security.getProvider(keyGeneratorProvider.getName()) == null)
            Security.addProvider(keyGeneratorProvider);

        if (Security.getProvider(secureRandomProvider.getName()) == null)
            Security.addProvider(secureRandomProvider);
    }

    /**
     * Writes the keystore back to keyStorePath with the pin when the object is finalized after a
     * successful keystore load in init. An exception thrown from finalize is ignored by the garbage
     * collector.
     */
    @Override
    public void finalize() throws PKCS11Exception
    {
        if (objManager == null)
            return;

        FileOutputStream fileOutputStream = null;

        try
        {
            fileOutputStream = new FileOutputStream(keyStorePath);
            keyStore.store(fileOutputStream, pin);
        }
        catch (Exception e)
        {
            throw new PKCS11Exception(e.toString());
        }
        finally
        {
            try
            {
                fileOutputStream.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    public void init(char[] pin) throws PKCS11Exception
    {
        FileInputStream fileInputStream = null;

        try
        {
            this.pin = pin;

            initProvider();

            checkAndSetProvider();

            // Cleared before loading, so a failed load leaves objManager null and finalize does
            // not write the keystore back.
            objManager = null;

            // Looked up by provider name, which checkAndSetProvider has just made sure is
            // installed.
            keyStore = KeyStore.getInstance(keyStoreAlg, keyStoreProvider.getName());

            fileInputStream = new FileInputStream(keyStorePath);

            keyStore.load(fileInputStream, pin);

            objManager = new JCEObjectManager();

            objManager.init(keyStore, pin);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new PKCS11Exception(e.toString());
        }
        finally
        {
            try
            {
                fileInputStream.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Each class name is cleared after it is loaded, so a later call reuses the class of the
     * provider already loaded unless a new name was set. All seven names must be set first.
     */
    public void initProvider() throws Exception
    {
        // newInstance needs each provider class to have an accessible no-argument constructor.
        Class clazz = keyStoreProviderName == null ? keyStoreProvider.getClass() : Class.forName(keyStoreProviderName);
        keyStoreProviderName = null;
        keyStoreProvider = (Provider)clazz.newInstance();

        clazz = signatureProviderName == null ? signatureProvider.getClass() : Class.forName(signatureProviderName);
        signatureProviderName = null;
        signatureProvider = (Provider)clazz.newInstance();

        clazz = messageDigestProviderName == null ? messageDigestProvider.getClass() : Class.forName(messageDigestProviderName);
        messageDigestProviderName = null;
        messageDigestProvider = (Provider)clazz.newInstance();

        clazz = keyPairGeneratorProviderName == null ? keyPairGeneratorProvider.getClass() : Class.forName(keyPairGeneratorProviderName);
        keyPairGeneratorProviderName = null;
        keyPairGeneratorProvider = (Provider)clazz.newInstance();

        clazz = cipherProviderName == null ? cipherProvider.getClass() : Class.forName(cipherProviderName);
        cipherProviderName = null;
        cipherProvider = (Provider)clazz.newInstance();

        clazz = keyGeneratorProviderName == null ? keyGeneratorProvider.getClass() : Class.forName(keyGeneratorProviderName);
        keyGeneratorProviderName = null;
        keyGeneratorProvider = (Provider)clazz.newInstance();

        clazz = secureRandomProviderName == null ? secureRandomProvider.getClass() : Class.forName(secureRandomProviderName);
        secureRandomProviderName = null;
        secureRandomProvider = (Provider)clazz.newInstance();
    }

    public void setCipher(String providerClassname)
    {
        cipherProviderName = providerClassname;
    }

    public void setKeyGenerator(String providerClassname)
    {
        keyGeneratorProviderName = providerClassname;
    }

    public void setKeyPairGenerator(String providerClassname)
    {
        keyPairGeneratorProviderName = providerClassname;
    }

    public void setKeyStore(String providerClassname, String path, String alg)
    {
        this.keyStoreProviderName = providerClassname;
        this.keyStorePath = path;
        this.keyStoreAlg = alg;
    }

    public void setMessageDigest(String providerClassname)
    {
        messageDigestProviderName = providerClassname;
    }

    public void setSecureRandom(String providerClassname)
    {
        secureRandomProviderName = providerClassname;
    }

    public void setSignature(String providerClassname)
    {
        signatureProviderName = providerClassname;
    }

    /**
     * Text that is not a number throws NumberFormatException.
     */
    public void setSlotID(String slotID)
    {
        this.slotID = Long.parseLong(slotID);
    }
}
