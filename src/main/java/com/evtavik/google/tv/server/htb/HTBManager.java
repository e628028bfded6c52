/*
 * Factory-only HeadEndManager for HTB: newInstance constructs an instance, calls start, then calls
 * waitStable with the given timeout before returning it.
 */
package com.evtavik.google.tv.server.htb;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndManager;

public final class HTBManager extends HeadEndManager<HTBException>
{
	private HTBManager()
	{
	}

	public static HTBManager newInstance(final long lTimeout) throws InterruptedException
	{
		final HTBManager oInstance = new HTBManager();
		oInstance.start();

		oInstance.waitStable(lTimeout);
		return oInstance;
	}

}
