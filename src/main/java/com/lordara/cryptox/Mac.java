package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Engine wrapper for message authentication codes; update and doFinal require a prior init.
 */
public class Mac
{
	private MacSpi spi;
	private Provider provider;
	private String algorithm;
	private boolean initialized;

	/**
	 * This constructor instanciates the spi member variable
	 * @param spi spi
	 * @param provider the Provider
	 * @param algorithm the name of the Algorithm
	 */
	protected Mac(MacSpi spi, Provider provider, String algorithm)
	{
		this.spi = spi;
		this.provider = provider;
		this.algorithm = algorithm;
		initialized = false;
	}

	/**
	 * This method get the Instance of Mac which is generate 
	 * with agreemented algorithm
	 * @param algorithm
	 * @return the newly created Mac object
	 * @throws NoSuchAlgorithmException
	 */
	public final static
	Mac getInstance(String algorithm) throws NoSuchAlgorithmException
	{
		Provider[] list = Security.getProviders(); 

		// The first provider whose "Mac.<algorithm>" entry loads as a MacSpi is used; all failures
		// move on to the next one.
		for (int i=0; i<list.length; ++i)
		{
			try
			{
				MacSpi s = (MacSpi)(Class.forName(list[i].getProperty(
								"Mac."+algorithm)).newInstance());
				Mac mac = new Mac(s,list[i],algorithm);
				return mac;
			}
			catch(Exception e)
			{
				// try the next provider
			}
		}
		throw new NoSuchAlgorithmException("No Such Mac algorithm");
	}

	/**
	 * This method get the Instance of Mac which is generate 
	 * with agreemented algorithm and providerName
	 * @param algorithm
	 * @param providerName
	 * @return the newly created Mac object
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public final static
	Mac getInstance(String algorithm, String providerName)
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		Provider list = Security.getProvider(providerName);
		if (list == null)
		{
			throw new NoSuchProviderException("No Such Provider");
		}

		try
		{
			MacSpi s = (MacSpi)(Class.forName(list.getProperty(
									"Mac."+algorithm)).newInstance());
			Mac mac = new Mac(s,list,algorithm);
			return mac;
		}
		catch(Exception e)
		{
			// reported as an unknown algorithm below
		}
		throw new NoSuchAlgorithmException("No Such Mac algorithm");
	}

	/**
	 * duplicate current message authentication code Object
	 * @return the duplicated Mac object
	 * @throws CloneNotSupportedException
	 */
	@Override
	public final
	Object clone() throws CloneNotSupportedException
	{
		// The copy is built from a cloned engine and keeps the initialized state of this Mac.
		if (!(spi instanceof Cloneable)) throw new CloneNotSupportedException();
		Mac copy = new Mac((MacSpi)(spi.clone()), provider, algorithm);
		copy.initialized = initialized;
		return copy;
	}

	/**
	 * Finishes the Message Authentication Code operation
	 * @param outputBuffer the message authentication code
	 * @param outOffset the offset of the message authentication code
	 * in the outputBuffer
	 * @throws IllegalStateException if this Mac is not initialized
	 */
	public final
	void doFinal(byte[] outputBuffer, int outOffset) throws IllegalStateException,
								ShortBufferException
	{
		if (!initialized) throw new IllegalStateException("Mac is not initialized");
		if (outOffset<0) throw new IllegalArgumentException 
				("offset is negative");
		if (outputBuffer==null) throw new IllegalArgumentException
				("output is null");

		// The engine finishes the MAC before the buffer size is checked, so a ShortBufferException
		// still ends the current computation.
		byte[] temp = spi.engineDoFinal();
		// For example, an 8-byte buffer with offset 4 only takes a MAC of at most 4 bytes.
		if (outputBuffer.length< temp.length+outOffset)
			throw new ShortBufferException
			 ("output is too small");
		System.arraycopy(temp, 0, outputBuffer, outOffset, temp.length);
	}

	/**
	 * Finishes the Message Authentication Code operation
	 * and stores result in new array.
	 * @return the resulting Message Authentication Code
	 * @throws IllegalStateException if this Mac is not initialized
	 */
	public final
	byte[] doFinal() throws IllegalStateException
	{
		if (!initialized) throw new IllegalStateException("Mac is not initialized");
		return spi.engineDoFinal();
	}
 
	/**
	 * Processes the input data and
	 * finishes the Message Authentication Code operation.
	 * @throws IllegalArgumentException if input is empty or null
	 */
	public final
	byte[] doFinal(byte[] input) throws IllegalStateException
	{
		if (!initialized) throw new IllegalStateException("Mac is not initialized");
		// An empty input is rejected. A null input fails on the length access with
		// NullPointerException, so the null check after it does not run.
		if (input.length<=0) throw
			new IllegalArgumentException("length is too long");
		if (input==null) throw
			new IllegalArgumentException("input is null");

		spi.engineUpdate(input, 0, input.length);
		return spi.engineDoFinal();
	}

	/**
	 * This method return the used algorithm of the Mac
	 * @return algorithm
	 */
	public final
	String getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * Return the MAC length.
	 * @return the MAC length in bytes
	 */
	public final
	int getMacLength()
	{
		return spi.engineGetMacLength();
	}

	/**
	 * Return the Provider of the Mac
	 */
	public final
	Provider getProvider()
	{
		return provider;
	}

	/**
	 * Initializes the Mac with agreemented key.
	 * @param key
	 * @throws InvalidKeyException
	 */
	public final
	void init(Key key) throws InvalidKeyException
	{
		try
		{
			// A null parameter spec is passed, and an engine that needs parameters has its
			// complaint rethrown as InvalidKeyException.
			spi.engineInit(key,null);
		}
		catch(InvalidAlgorithmParameterException e)
		{
			throw new InvalidKeyException("Mac need some parameter:" + e.toString());
		}
		// The flag is set only after a successful engineInit, so a failed init leaves the previous
		// state unchanged.
		initialized = true;
	}

	/**
	 * Initializes the Mac with agreemented key and 
	 * released the AlgorithmParameterSpec.
	 * @param key
	 * @param params
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 */
	public final
	void init(Key key, AlgorithmParameterSpec params)
	throws InvalidKeyException, InvalidAlgorithmParameterException
	{	
		spi.engineInit(key,params);
		initialized = true;
	}

	/**
	 * Resets the Mac for future object reuse.
	 */
	public final
	void reset()
	{
		// Reset does not change the initialized flag, so the same key stays usable afterwards.
		spi.engineReset();
	}

	/**
	 * Updates a Mac with the input byte.
	 * @param input  the input byte
	 * @exception  IllegalStateException  if Mac is not initialized
	 */
	public final
	void update(byte input) throws IllegalStateException
	{
		if (!initialized) throw new IllegalStateException("Mac is not initialized");
		spi.engineUpdate(input);
	}

	/**
	 * Updates a Mac with the input byte array.
	 * @param input  the input byte array
	 * @exception  IllegalStateException  if Mac is not initialized
	 */
	public final
	void update(byte[] input) throws IllegalStateException
	{
		if (!initialized) throw new IllegalStateException("Mac is not initialized");

		if (input==null) throw
			new IllegalArgumentException("input is null");
		spi.engineUpdate(input, 0, input.length);
	}

	/**
	 * Updates a Mac with the input byte array, 
	 * from a given offset and byte length.
	 * @param input  the input byte array
	 * @param offset  the offset of input byte array.
	 * @param length  the byte length.
	 * @exception  IllegalStateException  if Mac is not initialized
	 */
	public final
	void update(byte[] input, int offset, int length)
							throws IllegalStateException
	{
		if (!initialized) throw new IllegalStateException("Mac is not initialized");
		// The bounds sum is read before the null and sign checks, so a null input gives
		// NullPointerException, and an int overflow of offset+length can pass this test.
		if ((offset+length)>input.length) throw
			new IllegalArgumentException("length is too long");
		if (input==null) throw
			new IllegalArgumentException("input is null");
		if (length<0) throw
			new IllegalArgumentException("length is negative");
		if (offset<0) throw
			new IllegalArgumentException("offset is negative");
		spi.engineUpdate(input, offset, length);
	}
}
