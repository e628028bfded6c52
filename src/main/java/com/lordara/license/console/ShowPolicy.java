/*
 * Decides whether a notice identified by a string key should be displayed again, based on a policy
 * string such as once, everytime, hour:n, day:n, month:n or prob:n. A key that has never been
 * passed to markShown always yields true. After that, the parsed mode decides. The first-shown
 * flag and the last-shown time are single fields shared by every key, and both methods lock on the
 * key set.
 */
package com.lordara.license.console;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;

final class ShowPolicy {
	private boolean shownOnce = false;
	private HashSet  seenKeys	= new HashSet();
	private int mode	= -1;
	private int amount  = -1;
	private Calendar expiry = null;

	ShowPolicy(int mode, int amount) {
		this.mode = 1;
		this.amount = -1;
	}

	/**
	 * policy must be non-null. A non-numeric suffix, as in "hour:x", throws NumberFormatException,
	 * and an unrecognized string leaves mode at -1, so seen keys are never shown again.
	 */
	ShowPolicy(String policy) {
		if (policy.equals("once"))			mode = 1;		// once
		else if (policy.equals("everytime")) mode = 2;		// everytime
		else if (policy.startsWith("hour:")) {
			mode = 3;		// hour:n
			String value = policy.substring(5);
			this.amount = Integer.parseInt(value);
		} else if (policy.startsWith("day:")) {
			mode = 4;		// day:n
			String value = policy.substring(4);
			this.amount = Integer.parseInt(value);
		} else if (policy.startsWith("month:")) {
			mode = 5;		// month:n
			String value = policy.substring(6);
			this.amount	= Integer.parseInt(value);
		} else if (policy.startsWith("prob:")) {
			mode = 7;		// prob:n
			String value = policy.substring(5);
			this.amount	= Integer.parseInt(value);
		}

		this.mode = mode;
		this.amount = amount;
	}

	public final void markShown(String key) {
		synchronized (seenKeys) {
			if (seenKeys.contains(key) == false) seenKeys.add(key);
		}
	}

	/**
	 * Example for hour:2: if expiry is 10:00 and the call comes at 12:30, c becomes 10:30, expiry
	 * is before it, so the method returns true and expiry resets to 12:30. A call at 11:00 returns
	 * false.
	 */
	public final boolean shouldShow(String key) {
		synchronized (seenKeys) {
			if (seenKeys.contains(key) == false) return true;

			switch (mode) {
			case 1: if (shownOnce == false) { shownOnce = true; return true; }
					else return false;

			case 2: return true;
			case 3: if (expiry == null) { expiry = Calendar.getInstance(); return true; }
					else {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.HOUR_OF_DAY, -amount);
						if (expiry.before(c)) { expiry = Calendar.getInstance(); return true; }
					}
					return false;

			case 4: if (expiry == null) { expiry = Calendar.getInstance(); return true; }
					else {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.DAY_OF_YEAR, -amount);
						if (expiry.before(c)) { expiry = Calendar.getInstance(); return true; }
					}
					return false;

			case 5:	if (expiry == null) { expiry = Calendar.getInstance(); return true; }
					else {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.MONTH, -amount);
						if (expiry.before(c)) { expiry = Calendar.getInstance(); return true; }
					}
					return false;

			// This returns true with odds of 1 in amount; amount 1 never returns true, and amount
			// of 0 or less makes nextInt throw IllegalArgumentException.
			case 7: Random g = new java.util.Random();
					g.setSeed(System.currentTimeMillis());
					if (g.nextInt(amount) == 1) return true;
					else return false;
			}
		}

		return false;
	}
}
