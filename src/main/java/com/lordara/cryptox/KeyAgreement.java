/*
 * Wraps a key-agreement engine found through the installed security providers and lets its
 * operations run only after initialization. Each getInstance reads a provider's
 * "KeyAgreement.<algorithm>" property, loads and instantiates that class as a KeyAgreementSpi, and
 * binds it to the provider and algorithm name. Callers must call one of the init overloads before
 * doPhase or any generateSecret variant. Those methods check the shared flag and then forward to
 * the engine.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

public class KeyAgreement
{
	/**
	 * The engine does all the cryptographic work, and every operation method forwards to it.
	 */
	private KeyAgreementSpi spi;
	private Provider provider;
	private String algorithm;
	/**
	 * Set to true by each init overload and never cleared; doPhase and the generateSecret variants
	 * throw IllegalStateException while it is false.
	 */
	private boolean	initialized;

	protected
	KeyAgreement(KeyAgreementSpi spi, Provider provider,String algorithm)
	{
		this.spi = spi;
		this.provider = provider;
		this.algorithm = algorithm;
		initialized = false;
	}

	public final static
	KeyAgreement getInstance(String algorithm) throws NoSuchAlgorithmException
	{
		Provider[] list = Security.getProviders(); 

		// Providers are tried in the order Security.getProviders returns them, so the first one
		// whose property names a loadable KeyAgreementSpi class wins.
		for (int i=0; i<list.length; ++i)
		{
			try
			{
				// A missing property, a class that cannot be loaded or instantiated, or a class
				// that is not a KeyAgreementSpi throws here, and the loop moves on to the next
				// provider.
				KeyAgreementSpi s = (KeyAgreementSpi)(Class.forName(list[i].getProperty(
							"KeyAgreement."+algorithm)).newInstance());
				KeyAgreement keyagreement = new KeyAgreement(s,list[i],algorithm);
				return keyagreement;
			}
			catch (Exception e)
			{
				// try the next provider
			}
		}

		throw new NoSuchAlgorithmException("No Such KeyAgreement algorithm");
	}

	public final static
	KeyAgreement getInstance(String algorithm, String providerName) 
		throws NoSuchAlgorithmException,
		       NoSuchProviderException
	{
		Provider list = Security.getProvider(providerName);
		// A null result means no provider with that name is installed, and this is reported apart
		// from an unknown algorithm.
		if (list == null)
		{
			throw new NoSuchProviderException("No Such Provider");
		}

		try
		{
			// Any failure to resolve the class in this one provider falls through to the
			// NoSuchAlgorithmException below.
			KeyAgreementSpi s = (KeyAgreementSpi)(Class.forName(list.getProperty(
							"KeyAgreement."+algorithm)).newInstance());
			KeyAgreement keyagreement = new KeyAgreement(s,list,algorithm);
			return keyagreement;
		}
		catch (Exception e)
		{
			// reported as an unknown algorithm below
		}

		throw new NoSuchAlgorithmException("No Such KeyAgreement algorithm");
	}

	public final
	Key doPhase(Key key, boolean lastPhase)
	throws InvalidKeyException, IllegalStateException
	{
		if (!initialized) throw
			new IllegalStateException("KeyAgreement is not initialized");
		return spi.engineDoPhase(key, lastPhase);
	}

	public final
	int generateSecret(byte[] outputBuffer, int offset)
	throws IllegalStateException, ShortBufferException
	{
		if (!initialized) throw
			new IllegalStateException("KeyAgreement is not initialized");
		return spi.engineGenerateSecret(outputBuffer, offset);
	}
   	public final javax.crypto.SecretKey generateSecret(String algorithm)
    	throws IllegalStateException, NoSuchAlgorithmException,
           InvalidKeyException
	{
		if (!initialized) throw
			new IllegalStateException("KeyAgreement is not initialized");
		return spi.engineGenerateSecret(algorithm);
	}
	public final
	byte[] generateSecret() throws IllegalStateException
	{
		if (!initialized) throw
			new IllegalStateException("KeyAgreement is not initialized");
		return spi.engineGenerateSecret();
	}

	public final
	String getAlgorithm()
	{
		return algorithm;
	}

	public final
	Provider getProvider()
	{
		return provider;
	}
	public final
	void init(Key key)
	throws InvalidKeyException 
	{
		initialized = true;
		// The init overloads without a SecureRandom create a new one, so every init path hands the
		// engine a source of randomness.
		spi.engineInit(key,new SecureRandom());
	}
	public final
	void init(Key key, SecureRandom random)
	throws InvalidKeyException
	{
		initialized = true;
		spi.engineInit(key,random);
	}
	public final
	void init(Key key, AlgorithmParameterSpec spec)
	throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		initialized = true;
		spi.engineInit(key,spec,new SecureRandom());
	}
	public final
	void init(Key key, AlgorithmParameterSpec params, SecureRandom random)
	throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		initialized = true;
		spi.engineInit(key,params,random);
	}
}
