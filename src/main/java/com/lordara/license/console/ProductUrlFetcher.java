/*
 * Runs as a background thread that finds where the product list lives and loads it into
 * ProductValidator's shared static fields. It copies the <products-url> section of the predefine
 * resource into ProductValidator.productsUrl when that section is present. It then opens that URL
 * and stores the result of ProductValidator.readProducts in cachedProducts. Every failure is
 * swallowed, so callers see only whether those fields changed.
 */
package com.lordara.license.console;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.license.LocalSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

final class ProductUrlFetcher 
extends Thread {
	
	ProductUrlFetcher()  throws IOException
	{
	}
	
	/**
	 * Returns the lines between exact start and end tag lines, joined by lineSeparator with the
	 * last separator dropped, so <a>, x, y, </a> gives x\ny; returns null when either tag is
	 * missing.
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
	
	public final void run()
	{
		try {
			InputStream jarStream 
					= LocalSystem.getLocalJarInputStream(
									"predefine");
			if (jarStream != null) {
				BufferedReader reader;
				reader = new BufferedReader(
						new InputStreamReader(jarStream));
				
				try {
					StringBuffer prurlB = readSection(reader, "<products-url>",
							"</products-url>",
							"\n");
					if (prurlB != null) {
						ProductValidator.productsUrl = prurlB.toString();
					}
				}
				catch (Exception e) {
					
				}
				finally {
					if (jarStream != null) {
						try {
							jarStream.close();
						}
						catch (Exception e2) {
						}
						jarStream = null;
					}
				}
			}
			// Runs even when no section was read, using whatever productsUrl already holds.
			ProductValidator.cachedProducts = ProductValidator.readProducts(
						FirebasePerfUrlConnection.openStream(new URL(ProductValidator.productsUrl)));
		}
		catch (Exception e) {
			
		}
	}
}
