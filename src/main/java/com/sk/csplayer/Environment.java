package com.sk.csplayer;

import com.evtavik.google.tv.fullFragment.stoa.vcs.VcsTcomData;

/**
 * Process-wide mutable statics with no synchronization. Any assignment is visible to every player.
 */
public class Environment {
	
	/**
	 * VCS Runtime Environment
	 */
	public static boolean log = true;
	public static boolean virtualModel = false;
	public static boolean testbed = false;

	/**
	 * vcs/ics display environment
	 */
	public static int screenWidth = VcsTcomData.SCREEN_SIZE_WIDTH;
	public static int screenHeight = VcsTcomData.SCREEN_SIZE_HEIGHT;
	public static int vcsScreenWidth = VcsTcomData.SCREEN_SIZE_WIDTH;
	public static int vcsScreenHeight = VcsTcomData.SCREEN_SIZE_HEIGHT;
	
	/**
	 * Constant for EPG 
	 */
	public static int mainAppId = 210;			// for Media Component 

	/**
	 * Target Desintation 
	 */
	public static String cssIp = "";
	public static int cssPort = 0;
	/**
	 * Null until assigned, so readers must check for null before indexing.
	 */
	public static String[] defaultIp = null;
	public static int[] defaultPort = null;

	/**
	 * Target TV Mode
	 */
	public static String modeSet = "";				// STB, HMX

}
