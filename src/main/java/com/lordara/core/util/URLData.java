package com.lordara.core.util;

import com.lordara.core.INISAFECore;

public class URLData 
{
    private String pathSeparator="/";
    private String authoritySeparator="//";
    private String protocolSeparator=":";
	
	private String protocol;
	private String url;
	private String host;
	private String file="";
	/**
	 * -1 marks that no port was given; getURL and toString then leave the port out.
	 */
	private int    port=-1;
	
	public URLData() {}
	public URLData(String url) throws Exception
	{
		this.url=url;
		if(url==null) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,"malformed url: "+url);
			throw new IllegalArgumentException("malformed url: "+url);
		}
		int len=url.length();
		int n1=url.indexOf(protocolSeparator,0);
		// Rejects a string with no ':' and one starting with ':', which would give an empty
		// protocol.
		if(n1==-1 || n1==0) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,"malformed url: "+url);
			throw new IllegalArgumentException("malformed url: "+url);
		}
		protocol=url.substring(0,n1);
		INISAFECore.CoreLogger(INISAFECore.DEBUG,"protocol["+protocol+"]");
		n1=url.indexOf(authoritySeparator,n1);

		// Moves n1 past the "//" to the first host character; a string that ends right there has
		// no host.
		if(n1==-1 || (n1+=2)==len) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,"malformed url: "+url);
			throw new IllegalArgumentException("malformed url: "+url);
		}
		int n2=url.indexOf(pathSeparator,n1); 
		if(n2!=-1) {
			// A '/' directly after "//" means an empty host.
			if(n1==n2) {
				INISAFECore.CoreLogger(INISAFECore.ERROR,"malformed url: "+url);
				throw new IllegalArgumentException("malformed url: "+url);
			}
			file=url.substring(n2,len);
		} else n2=len;
			
		// A ':' is searched only within the authority, so one found inside the path is not read as
		// a port separator.
		int n3=url.substring(0,n2).indexOf(protocolSeparator,n1);
		if(n3==-1) {
			host=url.substring(n1,n2);
			return;
		} else if(n1==n3 || (n3+1)==len) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,"malformed url: "+url);
			throw new IllegalArgumentException("malformed url: "+url);
		}
		host=url.substring(n1,n3);
		// A non-numeric port such as "h:ab" and an out-of-range one both end in the catch, which
		// rethrows the same malformed-url exception.
		try {
			port=Integer.parseInt(url.substring(n3+1,n2));
			if(port<0 || port>65535) {
				INISAFECore.CoreLogger(INISAFECore.ERROR,"port가 잘못되었습니다( port: "+port);
				throw new IllegalArgumentException("malformed url: "+url);
			}
		} catch(Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,"malformed url: "+url);
			throw new IllegalArgumentException("malformed url: "+url);
		}
		INISAFECore.CoreLogger(INISAFECore.DEBUG,"host["+host+"]");
	}

	public static void main(String[] args) throws Exception
	{
		URLData url = new URLData("ldap://ds.yessign.or.kr:389/ou=dp4p1,ou=AccreditedCA,o=yessign,c=kr?certificateRevocationList");
		System.out.println("output: "+url.toString());
		System.out.println(url.getRelativeFile());
	}
	public String getFile()
	{
		return file;
	}
	public String getHost()
	{
		return host;
	}
	public int getPort()
	{
		return port;
	}
	public String getProtocol()
	{
		return protocol;
	}
	/**
	 * Strips the leading '/' from file, so "/a" gives "a"; a lone "/" or an empty file is returned
	 * unchanged.
	 */
	public String getRelativeFile() 
	{
		if(file.length()>1)
			return file.substring(1);
		else
			return file;
	}
	public String getURL()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(protocol);
		buf.append(protocolSeparator);
		buf.append(authoritySeparator);
		buf.append(host);
		if(port!=-1) {
			buf.append(protocolSeparator);
			buf.append(port);
		}
		return buf.toString();
	}
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(protocol);
		buf.append(protocolSeparator);
		buf.append(authoritySeparator);
		buf.append(host);
		if(port!=-1) {
			buf.append(protocolSeparator);
			buf.append(port);
		}
		if(file.length()!=0) {
			// file already starts with the path separator
			buf.append(file);
		}
		return buf.toString();
	}
}
