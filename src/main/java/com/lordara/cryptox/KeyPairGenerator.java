package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Template base: the public methods run the self-test and then delegate to the underscore hooks,
 * which subclasses implement.
 */
public abstract class KeyPairGenerator extends java.security.KeyPairGenerator
{

	/**
	 * Creates a KeyPairGenerator object for the specified algorithm.
	 * @param rhs  the standard string name of the algorithm.
	 */
	protected KeyPairGenerator(String rhs) {
		super(rhs);
	}

	protected abstract KeyPair _generateKeyPair();
	protected abstract void _initialize(int keysize, SecureRandom random);
	/**
	 * The default passes straight to the superclass, which ends in the platform's handling of
	 * parameter specs unless a subclass overrides this hook.
	 */
	protected void _initialize(AlgorithmParameterSpec params,  SecureRandom random) throws InvalidAlgorithmParameterException {
		super.initialize(params, random);
	}
	/**
	 * Generates a key pair.
	 * @return the newly generated KeyPair
	 */
	@Override
	public KeyPair generateKeyPair()
	{
		// When key initialization, self-integrity test
		SelfTest.checkKSXRunnable();
		return _generateKeyPair();
	}

	/**
	 * Initializes the KeyPairGenerator object with a key size.
	 * @param keysize    the key size of key pair.
	 */
	@Override
	public void initialize(int keysize) {
		// If the named generator or provider is unavailable, the stack trace is printed and a null
		// source is passed on, so the hook must accept null.
		SecureRandom rand = null;
		try
		{
			rand = SecureRandom.getInstance("FIPS186-2Appendix3", "Lordara");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}

		// This overload does not run the self-test before delegating, unlike the other initialize
		// methods.
		_initialize(keysize,rand);
	}

	/**
	 * Initializes the KeyPairGenerator object with a key size 
	 * and an SecureRandom object.
	 */
	@Override
	public void initialize(int keysize, SecureRandom random)
	{
		// When key initialization, self-integrity test
		SelfTest.checkKSXRunnable();
		_initialize(keysize,random);
	}

	/**
	 * Initializes the KeyPairGenerator object with algorithm parameters
	 * and an SecureRandom object.
	 * 
	 * @param params  the algorithm parameters
	 * @param random  the source of randomness
	 * @throws InvalidAlgorithmParameterException
	 */
	@Override
	public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {

		// When key initialization, self-integrity test
		SelfTest.checkKSXRunnable();
		_initialize(params,random);
	}
}
