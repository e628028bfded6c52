/*
 * Keeps a map from String keys to values of any type, with typed setters that store a value and
 * typed getters that cast it back on read. Nothing checks types on write, so a getter returns null
 * for a missing key and throws ClassCastException when the stored value has another type, for
 * example getLong on a key set with setInteger. getData exposes the same map the accessors use, so
 * changes made through it are seen by every getter.
 */
package com.lordara.core.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IniSafeData {
	protected HashMap mData;

	public IniSafeData() {
		mData = new HashMap();
	}


	/**
	 * get ArrayList object.
	 * 
	 * @return
	 */
	public ArrayList getArrayList() {
		// Copies the values at call time into a new list in HashMap iteration order, so later puts
		// do not change the returned list.
		return new ArrayList(mData.values());
	}

	/**
	 * get array of String object.
	 * 
	 * @param key
	 *            String
	 * @return String[]
	 */
	public String[] getArrayString(String key) {
		return (String[]) mData.get(key);
	}
	

	/**
	 * get boolean type of data.
	 * 
	 * @return boolean
	 */
	public Boolean getBoolean(String key) {
		return (Boolean)mData.get(key);
	}

	/**
	 * get byte[] type of data.
	 * 
	 * @param key
	 * @return byte[]
	 */
	public byte[] getBytes(String key) {
		return (byte[]) mData.get(key);
	}

	/**
	 * get HashMap object.
	 * 
	 * @return
	 */
	public HashMap getData() {
		// Hands out the live map, so callers share and can change this object's state.
		return mData;
	}	


	/**
	 * get double type of data.
	 * 
	 * @param key
	 * @return double
	 */
	public Double getDouble(String key) {
		return (Double) mData.get(key);
	}

	/**
	 * get float type of data.
	 * 
	 * @param key
	 * @return float
	 */
	public Float getFloat(String key) {
		return (Float) mData.get(key);
	}

	public Integer getIntger(String key) {
		return(Integer)mData.get(key);
	}

	/**
	 * get long type of data.
	 * 
	 * @param key
	 * @return
	 */
	public Long getLong(String key) {
		return (Long) mData.get(key);
	}

	/**
	 * get Object type of data.
	 * 
	 * @param key
	 * @return
	 */
	public Object getObject(String key) {
		return mData.get(key);
	}

	/**
	 * get String type of data.
	 * 
	 * @param key
	 * @return String
	 */
	public String getString(String key) {
		return (String) mData.get(key);
	}

	public void remove(String key) {
		mData.remove(key);
	}

	/**
	 * set array of String type of data.
	 * 
	 * @param key
	 * @param str
	 */
	public void setArrayString(String key, String[] str) {
		mData.put(key, str);
	}

	public void setBoolean(String key, Boolean b) {
		mData.put(key, b);
	}

	/**
	 * set byte[] type of data.
	 * 
	 * @param key
	 * @param value
	 */
	public void setBytes(String key, byte[] value) {
		mData.put(key, value);
	}

	/**
	 * set double type of data.
	 * 
	 * @param key
	 * @param d
	 */
	public void setDouble(String key, Double d) {
		mData.put(key, d);
	}

	/**
	 * set float type of data.
	 * 
	 * @param key
	 * @param f
	 */
	public void setFloat(String key, Float f) {
		mData.put(key, f);
	}

	public void setInteger(String key, Integer i) {
		mData.put(key, i);
	}

	/**
	 * set long type of data.
	 * 
	 * @param key
	 * @param l
	 */
	public void setLong(String key, Long l) {
		mData.put(key, l);
	}

	/**
	 * set Object(any object) type of data.
	 * 
	 * @param key
	 * @param o
	 */
	public void setObject(String key, Object o) {
		mData.put(key, o);
	}

	/**
	 * set String type of data.
	 * 
	 * @param key
	 * @param str
	 */
	public void setString(String key, String str) {
		mData.put(key, str);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
			Iterator i = mData.keySet().iterator();
			while(i.hasNext()) {
				// Every key is cast to String, so a non-String key put in through getData throws
				// ClassCastException here. Lines come out as key=value in HashMap order, each
				// ending with a newline, and an empty map gives an empty string.
				String key = (String)i.next();
				sb.append(key);
				sb.append("=");
				sb.append(mData.get(key));
				sb.append("\n");
			}
		return sb.toString();
	}
	
}
