/*
 * Serializable result of an application list request: status strings, two item lists and a GW
 * error flag, with copy producing a shallow duplicate.
 */
package com.evtavik.google.tv.server.ams;

import java.io.Serializable;
import java.util.ArrayList;

public class SSMApplicationListInfo implements Serializable {

	private static final long serialVersionUID = 430376991821929561L;

	
	public String result						= null;
	public String reason						= null;
	public String version						= null;
	
	public ArrayList<SSMApplicationItem>	popularList			= new ArrayList<SSMApplicationItem>();
	public ArrayList<SSMApplicationItem>	recommendList		= new ArrayList<SSMApplicationItem>();
	
	public boolean							isGWError					= false;
	
	// Copies the info with new list instances holding the same items
	public static SSMApplicationListInfo	copy(SSMApplicationListInfo item)
	{
		// A null argument throws NullPointerException when its fields are read.
		SSMApplicationListInfo infoCopy = new SSMApplicationListInfo();
		
		infoCopy.result			= item.result;
		infoCopy.reason         =  item.reason;
		infoCopy.version        =  item.version;
		
		infoCopy.popularList = null;
		// A null list in the source throws NullPointerException here. The items themselves are
		// shared, so editing an item's fields shows in both infos, while adding or removing
		// entries does not.
		infoCopy.popularList			= new ArrayList<SSMApplicationItem>(item.popularList);
		
		infoCopy.recommendList = null;
		infoCopy.recommendList			= new ArrayList<SSMApplicationItem>(item.recommendList);
		
		infoCopy.isGWError				= item.isGWError;

		return infoCopy;
	}
}
