/*
 * Wraps a secret-key factory engine obtained from a security provider and forwards key generation,
 * key-spec extraction and key translation to it. Both getInstance methods resolve the engine with
 * LordaraProvider.getImplementation for the "SecretKeyFactory" service type, then bind it to the
 * provider and algorithm name. No initialization step exists, so each operation goes straight to
 * the engine.
 */
package com.lordara.cryptox;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Engine wrapper for secret key factories; lookup uses LordaraProvider.getImplementation, not
 * Class.forName on provider properties.
 */
public class SecretKeyFactory
{
	private SecretKeyFactorySpi spi;
	private String algorithm;
	private Provider provider;

	protected SecretKeyFactory(SecretKeyFactorySpi keyFacSpi, Provider provider,
	                         String algorithm)
	{
		this.spi = keyFacSpi;
		this.algorithm = algorithm;
		this.provider = provider;
	}
	public final static
	SecretKeyFactory getInstance(String algorithm) 
				throws NoSuchAlgorithmException
	{
		Provider[] list = Security.getProviders();

		// Providers are tried in preference order; an exception from the lookup or the cast moves
		// on to the next one, and the first success is returned.
		for (int i=0; i<list.length; i++)
		{
			try
			{
				SecretKeyFactorySpi s = (SecretKeyFactorySpi)LordaraProvider.getImplementation(
					algorithm, "SecretKeyFactory", list[i]);
				SecretKeyFactory keyFactory = new SecretKeyFactory(s,list[i],algorithm);
				return keyFactory;
			}
			catch(Exception e)
			{ 
				continue;
			}
		}
		throw new NoSuchAlgorithmException("No Such SecretKeyFactory algorithm: "+algorithm);
	}
	public final static
	SecretKeyFactory getInstance(String algorithm, String providerName) 
				throws NoSuchAlgorithmException, NoSuchProviderException
	{
		Provider list = Security.getProvider(providerName);
		// A null result means the named provider is not installed, and this is reported before any
		// algorithm lookup.
		if (list == null)
		{
			throw new NoSuchProviderException("No Such Provider");
		}

		try
		{
			SecretKeyFactorySpi s = (SecretKeyFactorySpi)LordaraProvider.getImplementation(
				algorithm, "SecretKeyFactory", list);
			SecretKeyFactory keyFactory = new SecretKeyFactory(s,list,algorithm);
			return keyFactory;
		}
		catch(Exception e)
		{ 
			// Any lookup or cast failure for this single provider becomes a
			// NoSuchAlgorithmException naming the algorithm.
			throw new NoSuchAlgorithmException("No Such SecretKeyFactory algorithm: "+algorithm);
		}
	}
	/**
	 * No state check is needed here because the factory has nothing to initialize.
	 */
	public final
	SecretKey generateSecret(KeySpec key) throws InvalidKeySpecException
	{
		return spi.engineGenerateSecretX(key);
	}
	public final
	String getAlgorithm()
	{
		return algorithm;
	}
	public final
	KeySpec getKeySpec(SecretKey key, Class keySpec)
			throws InvalidKeySpecException
	{
		return spi.engineGetKeySpec(key,keySpec);
	}
	public final
	Provider getProvider()
	{
		return provider;
	}
	public final
	SecretKey translateKey(SecretKey keyFromOtherFactory)
			throws InvalidKeyException
	{
		return spi.engineTranslateKeyX(keyFromOtherFactory);
	}
}
