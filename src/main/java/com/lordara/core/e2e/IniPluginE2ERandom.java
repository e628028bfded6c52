/*
 * Produces a repeatable sequence of non-negative ints from a seed; call init first, and the same
 * seed always repeats the sequence.
 */
package com.lordara.core.e2e;

public class IniPluginE2ERandom {
	private long x = 0;
	private long n = 4054409299L;

	public void init(long num) {
		x = num ^ (n + 1);

	}	
	
	/**
	 * Generates next value and returns it.
	 * 
	 * @return next value
	 */
	public int next() {
		
		x = (x + 1) * (x + 1) + 65537;
		x = x & Long.MAX_VALUE;
		x = x % n;
		x = x & Integer.MAX_VALUE;
		
		return (int)x;
	}
}
