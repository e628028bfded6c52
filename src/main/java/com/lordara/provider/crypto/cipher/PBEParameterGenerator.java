/*
 * Produces PBE AlgorithmParameters from a salt and an iteration count, either given through a
 * PBEParameterSpec or generated at random after size-based init. Generated values stay in the
 * fields, so repeated generate calls return the same salt and count until the next init. The
 * parameters object comes from LordaraProvider's "PBE" implementation.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * 패스워드기반암호(PBE)를 위한 파라메터를 생성해 준다.
 *
 */
public class PBEParameterGenerator extends AlgorithmParameterGeneratorSpi
{
	private SecureRandom	random;
	private int keySize;
	private byte[]	salt;
	private int iterationCount;

	@Override
	protected AlgorithmParameters engineGenerateParameters()
	{
		if(salt == null)
		{
			// The salt is keySize bytes long, as passed to engineInit, and random must already
			// have been set by an init call.
			salt = new byte[keySize];
			random.nextBytes(salt);
		}

		if(iterationCount == 0)
		{
			// A negative draw is negated, reduced mod 3000, and raised by 1000 if it falls below
			// 1000. For example, -123457 becomes 123457, then 457, then 1457, while 2500 stays
			// 2500.
			iterationCount = random.nextInt();
			if(iterationCount < 0) iterationCount = -iterationCount;
			iterationCount = iterationCount%3000;
			if(iterationCount < 1000) iterationCount += 1000;
		}

		AlgorithmParameters algParams = null;
		try
		{
			algParams = AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
			algParams.init(new PBEParameterSpec(salt, iterationCount));
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// Failures become RuntimeException because this method declares no checked exceptions;
			// any failure other than a missing algorithm gets the generic message.
			throw new RuntimeException("No PBE algorithm parameter supported");
		}
		catch (Exception ie)
		{
			throw new RuntimeException("A rude exception has occered.");
		}

		return algParams;
	}

	@Override
	protected void engineInit(int keySize, SecureRandom random)
	{
		this.random = random;
		this.keySize = keySize;
		// The reset makes the next generate call draw a fresh salt and iteration count.
		salt = null;
		iterationCount = 0;
	}

	@Override
	protected void engineInit(AlgorithmParameterSpec genParameterSpec, SecureRandom random)
			throws InvalidAlgorithmParameterException
	{
		if(genParameterSpec instanceof PBEParameterSpec)
		{
			this.random = random;
			PBEParameterSpec pbeParamSpec = (PBEParameterSpec)genParameterSpec;
			// A null salt or a zero count in the spec counts as unset, and is generated on the
			// next engineGenerateParameters call.
			salt = pbeParamSpec.getSalt();
			iterationCount = pbeParamSpec.getIterationCount();
		}
		else
		{
			throw new InvalidAlgorithmParameterException("Not an PBEParameterSpec");
		}
	}

}
