package com.lordara.cryptox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * <p> SealedObject is a class for storing 
 * a Serializable object in encrypted form.
 */
public class SealedObject implements Serializable
{
	/**
	 * The serialized state is the ciphertext, the algorithm name and the encoded parameters, if
	 * there are any.
	 */
	private byte[] encryptedContent;
	private String algorithm;
	private byte[] encodedParams;

	/**
	 * Constructs and allocates a sealed object that is currently sealed 
	 *   obj   the object to be sealed
	 *   cipher   a cipher that has already been 
	 *   	initialized for encryption
	 */
	public SealedObject(Serializable obj, javax.crypto.Cipher cipher)
			throws IOException, IllegalBlockSizeException
	{
		// The object is serialized in full and encrypted in one doFinal call, so the cipher must
		// already be set up for encryption.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bao);
		out.writeObject(obj);
		out.close();
		try
		{
			encryptedContent = cipher.doFinal(bao.toByteArray());
		}
		catch (javax.crypto.BadPaddingException e)
		{
			throw new IllegalArgumentException
				("cipher object is not properly initialized");
		}
		catch (javax.crypto.IllegalBlockSizeException e)
		{
			throw new IllegalBlockSizeException
				("cipher object is not properly initialized");
		}
		// The cipher's full transformation is kept and later used to look up the decrypting
		// cipher.
		algorithm = cipher.getAlgorithm();
		AlgorithmParameters params = cipher.getParameters();
		// With no parameters, encodedParams stays null.
		if (params!=null)
		{
			encodedParams = params.getEncoded();
		}
	}

	/**
	 * Retrieves the original (encapsulated) object. The encapsulated object is 
	 *   decrypted with the given cipher, which must be initialized with 
	 *   the appropriate key and parameters.
	 * cipher   the cipher used to unseal the object
	 * 
	 * Returns the original (encapsulated) object.
	 */
	public final
	Object getObject(javax.crypto.Cipher cipher)
			throws IOException, ClassNotFoundException,
			IllegalBlockSizeException, javax.crypto.BadPaddingException
	{
		try
		{
			// The caller's cipher must already be initialized for decryption with the matching key
			// and parameters.
			byte[] params = cipher.doFinal(encryptedContent);
			ByteArrayInputStream bais = new ByteArrayInputStream(params);
			ObjectInputStream input = new ObjectInputStream(bais);
			return input.readObject();
		}
		catch (OptionalDataException e)
		{
			// A stream that starts with primitive data instead of an object is reported as
			// IOException.
			throw new IOException ("this data is not Object but primitive data");
		}
		catch (javax.crypto.IllegalBlockSizeException e)
		{
			throw new IllegalBlockSizeException ();
		}

	}

	/**
	 * Retrieves the original (encapsulated) object. The encapsulated object is 
	 *   decrypted with the specified key.
	 * key   the key used in the sealed object to be unsealed
	 * 
	 * Returns the original (encapsulated) object.
	 */
	public final
	Object getObject(Key key) 
			throws IOException, ClassNotFoundException, 
			NoSuchAlgorithmException, InvalidKeyException
	{
		// The parameters are looked up by the algorithm part of the stored transformation and
		// initialized from the stored encoding; a null encoding comes from a cipher without parameters.
		AlgorithmParameters params = null;
		if (encodedParams != null)
		{
			params = AlgorithmParameters.getInstance(algorithm.split("/")[0]);
			params.init(encodedParams);
		}
		
		javax.crypto.Cipher cipher;
		try
		{
			// The stored algorithm name selects the cipher, so it must be a name
			// Cipher.getInstance accepts.
			cipher	= javax.crypto.Cipher.getInstance(algorithm);
		}
		catch (javax.crypto.NoSuchPaddingException e)
		{
			throw new IOException ("No such padding exception"+ e.toString());
		}	
		try
		{
			// Padding, block size and parameter errors below are all rethrown as IOException with
			// the cause text.
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE,key,params);
		}
		catch (InvalidAlgorithmParameterException e)
		{
			throw new IOException ("invalid algorithm parameter exception"+ e.toString());
		}
		byte[] data;
		try
		{
			data = cipher.doFinal(encryptedContent);
		}
		catch (javax.crypto.BadPaddingException e)
		{
			throw new IOException("Bad Padding Exception" + e.toString());
		}
		catch (javax.crypto.IllegalBlockSizeException e)
		{
			throw new IOException("Illegal block size exception" + e.toString());
		}
		ByteArrayInputStream dis = new ByteArrayInputStream(data);
		ObjectInputStream input = new ObjectInputStream(dis);
		try
		{
			return input.readObject();
		}
		catch (OptionalDataException e)
		{
			throw new IOException ("this data is not Object but primitive data");
		}
		
	}
	/**
	 * Retrieves the original (encapsulated) object. The encapsulated object is 
	 *   decrypted with the specified key, using the implementation of
	 *   the specified provider.
	 * key   the key used in the sealed object to be unsealed
	 * 
	 * Returns the original (encapsulated) object.
	 */
	public final
	Object getObject(Key key, String providerName) 
			throws IOException, ClassNotFoundException, 
			NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException
	{
		// Same steps as getObject(Key), but both the parameter and cipher lookups are limited to
		// the named provider.
		AlgorithmParameters params = null;
		if (encodedParams != null)
		{
			params = AlgorithmParameters.getInstance(algorithm.split("/")[0],providerName);
			params.init(encodedParams);
		}

		javax.crypto.Cipher cipher;
		try
		{
			cipher	= javax.crypto.Cipher.getInstance(algorithm,providerName);
		}
		catch (javax.crypto.NoSuchPaddingException e)
		{
			throw new IOException ("No such padding exception"+ e.toString());
		}	
		try
		{
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE,key,params);
		}
		catch (InvalidAlgorithmParameterException e)
		{
			throw new IOException ("invalid algorithm parameter exception"+ e.toString());
		}
		byte[] data;
		try
		{
			data = cipher.doFinal(encryptedContent);
		}
		catch (javax.crypto.BadPaddingException e)
		{
			throw new IOException("Bad Padding Exception" + e.toString());
		}
		catch (javax.crypto.IllegalBlockSizeException e)
		{
			throw new IOException("Illegal block size exception" + e.toString());
		}
		ByteArrayInputStream dis = new ByteArrayInputStream(data);
		ObjectInputStream input = new ObjectInputStream(dis);
		try
		{
			return input.readObject();
		}
		catch (OptionalDataException e)
		{
			throw new IOException ("this data is not Object but primitive data");
		}
	}

	/**
	 * Returns the encapsulated algorithm.
	 */
	public final
	String getAlgorithm()
	{
		return algorithm;
	}
}
