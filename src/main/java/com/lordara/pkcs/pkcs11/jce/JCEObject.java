/*
 * Holds one object's attribute array, numeric id and alias; findAttribute scans the array in order
 * and returns the first attribute of the given type, or null when none matches.
 */
package com.lordara.pkcs.pkcs11.jce;

import com.lordara.pkcs.pkcs11.data.CK_ATTRIBUTE;

/**
 *	JCE 객체 하나를 나타낸다.
 */
final class JCEObject {
	private JCEObjectManager	objManager;

	public CK_ATTRIBUTE[]		attributes;
	private long				objectId;
	public String				alias;

	public JCEObject(JCEObjectManager objManager, long id, CK_ATTRIBUTE[] attributes, String alias) {
		this.objManager = objManager;
		this.objectId = id;
		this.attributes = attributes;
		this.alias = alias;
	}



	/**
	 * 	특정 attribute를 찾아서 넘겨준다
	 */
	public final CK_ATTRIBUTE findAttribute(long attrID)
	{
		// A null attributes array throws NullPointerException here.
		for (int i = 0; i < attributes.length; i++)
			if (attributes[i].type == attrID)
				return attributes[i];

		return null;
	}

	@Override
	public final String toString()
	{
		return "objectID:"+Long.toString(objectId)+" alias:"+alias;
	}
}
