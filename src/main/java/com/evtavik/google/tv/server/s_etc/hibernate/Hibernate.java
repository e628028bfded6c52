/*
 * Turns a Serializable object into a byte array with Java object serialization (freeze) and
 * rebuilds an object from such bytes (melt). Each stream step is wrapped separately so a failure
 * becomes a HibernateException whose code names that step, and null input is rejected with
 * INVALID_PARAMETER before any stream exists. melt returns a plain Object, so the caller casts it
 * back.
 */
package com.evtavik.google.tv.server.s_etc.hibernate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class Hibernate
{
	public static byte[] freeze(final Serializable oSerializable) throws HibernateException
	{
		if (oSerializable == null)
		{
			throw new HibernateException("'oSerializable' is null", HibernateException.INVALID_PARAMETER);
		}
		
		final ByteArrayOutputStream oByteArrayOutputStream = new ByteArrayOutputStream();
		final ObjectOutputStream oObjectOutputStream;
		
		try
		{
			oObjectOutputStream = new ObjectOutputStream(oByteArrayOutputStream);
		}
		catch (IOException oException)
		{
			throw new HibernateException("create output failed", oException, HibernateException.CREATE_OUTPUT_FAILED);
		}

		try
		{
			oObjectOutputStream.writeObject(oSerializable);
		}
		catch (IOException oException)
		{
			throw new HibernateException("write failed", oException, HibernateException.WRITE_FAILED);
		}
		
		// Closing flushes the ObjectOutputStream's internal buffer into the byte array; reading
		// the array before this could return incomplete data.
		try
		{
			oObjectOutputStream.close();
		}
		catch (IOException oException)
		{
			throw new HibernateException("close failed", oException, HibernateException.CLOSE_FAILED);
		}
		
		return oByteArrayOutputStream.toByteArray();
	}
	
	public static Object melt(final byte[] abtFrozenData) throws HibernateException
	{
		if (abtFrozenData == null)
		{
			throw new HibernateException("'abtFrozenData' is null", HibernateException.INVALID_PARAMETER);
		}
		
		final ObjectInputStream oObjectInputStream;
		
		try
		{
			// The constructor reads the serialization header at once: an empty array fails with
			// EOFException and lands in the IOException branch as CREATE_INPUT_FAILED, while a
			// wrong header gives DATA_DAMAGED.
			oObjectInputStream = new ObjectInputStream(new ByteArrayInputStream(abtFrozenData));
		}
		catch (StreamCorruptedException oException)
		{
			throw new HibernateException("data damaged", oException, HibernateException.DATA_DAMAGED);
		}
		catch (IOException oException)
		{
			throw new HibernateException("create input failed", oException, HibernateException.CREATE_INPUT_FAILED);
		}
		
		final Object oObject;
		
		try
		{
			oObject = oObjectInputStream.readObject();
		}
		catch (OptionalDataException oException)
		{
			throw new HibernateException("optional data exception", oException, HibernateException.OPTIONAL_DATA_EXCEPTION);
		}
		catch (ClassNotFoundException oException)
		{
			throw new HibernateException("class not found", oException, HibernateException.CLASS_NOT_FOUND);
		}
		catch (IOException oException)
		{
			throw new HibernateException("read failed", oException, HibernateException.READ_FAILED);
		}
		
		try
		{
			oObjectInputStream.close();
		}
		catch (IOException oException)
		{
			throw new HibernateException("close failed", oException, HibernateException.CLOSE_FAILED);
		}

		return oObject;
	}
}
