/*
 * Base for key store entries, holding the creation date that setCurrentDate resets to now.
 */
package com.lordara.pki.pkcs12;

import java.util.Date;

public abstract class KeyStoreEntry
{
	protected Date creationDate;

	public KeyStoreEntry()
	{
	}

	public abstract Date getCreationDate();

	public void setCurrentDate()
	{
		this.creationDate = new Date();
	}
}
