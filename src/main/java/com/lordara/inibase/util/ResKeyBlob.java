/*
 * Holds the result of a key-blob operation, made of a result code, a message and raw result bytes,
 * each null until set.
 */
package com.lordara.inibase.util;

public class ResKeyBlob {

	private String rescode = null;
	private String resmsg = null;
	private byte[] resdata = null;

	public String getRescode() {
		return rescode;
	}

	public byte[] getResdata() {
		return resdata;
	}

	public String getResmsg() {
		return resmsg;
	}

	public void setRescode(String rescode) {
		this.rescode = rescode;
	}

	/**
	 * Stores the array reference as given, without copying it.
	 */
	public void setResdata(byte[] resdata) {
		this.resdata = resdata;
	}

	public void setResmsg(String resmsg) {
		this.resmsg = resmsg;
	}

}
