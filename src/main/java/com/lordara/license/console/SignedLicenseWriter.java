/*
 * Writes a signed license document: a head text taken from the <head> section of the predefine
 * resource, a version block, the product text wrapped in licensed-products tags, and a signature
 * over those product bytes. The head is cached in the instance after the first write, even when it
 * falls back to an empty string, so later writes do not read the resource again.
 */
package com.lordara.license.console;

import com.lordara.license.LocalSystem;
import com.lordara.license.crypto.CryptoException;
import com.lordara.license.crypto.CryptoService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

final class SignedLicenseWriter {
	
	private String head = null;
	private String products;
	private String signature = null;
	
	SignedLicenseWriter(String products) {
		this.products = products;
	}
	
	/**
	 * Collects the lines between exact start and end tag lines, joined by lineSeparator with the
	 * trailing separator removed; null means a tag was not found. A section holding a single empty
	 * line stays as one separator, because the trimming test requires more than one separator's
	 * length.
	 */
	private static StringBuffer readSection(BufferedReader reader
										, String       start
										, String       end
										, String       lineSeparator) 
	throws IOException {
		StringBuffer data 
					= new StringBuffer();
		String line;
		
		// find start tag
		while ((line = reader.readLine()) != null) {
			if (line.equals(start)) {
				break;
			}
		}
		
		if (line == null) {
			return null;
		}
		
		// read lines up to end tag
		while ((line = reader.readLine()) != null) {
			if (line.equals(end)) {
				break;
			}
			data.append(line + lineSeparator);
		}
		
		if (line == null) {
			return null;
		}
		
		if (data.length() > lineSeparator.length()) {
			data.delete(data.length() - lineSeparator.length()
					                ,data.length());
			
		}
		return data;
	}
	
	final void write(long timeStamp
							,String publicKey
							,OutputStream out) 
	throws CryptoException,
		   IOException {
		
		if (head == null) {
			InputStream jarStream 
				= LocalSystem.getLocalJarInputStream(
								"predefine");
			
			if (jarStream != null) {
				BufferedReader reader;
				reader = new BufferedReader(
				new InputStreamReader(jarStream));
				try {
					StringBuffer dataB
								= readSection(reader
													,"<head>"
													,"</head>"
													,"\n");
					if (dataB == null) {
						throw new IOException();
					}
					String data = null;
					data = dataB.toString();
					if (data == null) {
						throw new IOException();
					}
					
					// set head on success.
					head = data;
				}
				catch (Exception e) {
				}
				finally {
					try {
						jarStream.close();
					} catch (Exception e2) {
					}
				}
			}
			// A missing resource or section leaves an empty head rather than failing the write.
			if (head == null) {
				head = "";
			}
		}
		
		// The signature is made before anything is written, so a CryptoException leaves out
		// untouched.
		this.signature = CryptoService.getSignature(timeStamp
								,publicKey
								,products.getBytes());
		
		out.write(head.getBytes());
		out.write("\n".getBytes());
		out.write("<version>\n".getBytes());
		out.write("2.0.6".getBytes());
		out.write("\n".getBytes());
		out.write("</version>\n".getBytes());
		out.write("<licensed-products>\n".getBytes());
		// Products are written as given, so they need their own trailing newline for the closing
		// tag to start a new line; every getBytes call uses the platform default charset.
		out.write(products.getBytes());
		out.write("</licensed-products>\n".getBytes());
		out.write("<signature>\n".getBytes());
		out.write(signature.getBytes());
		out.write("\n".getBytes());
		out.write("</signature>".getBytes());
	}
}
