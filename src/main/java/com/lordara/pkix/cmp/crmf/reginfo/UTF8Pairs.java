/*
 * Keeps registration key/value pairs and carries them as one UTF8String in which each pair is
 * written as the key, a '?', the escaped value and a closing '%'. decode splits that text back
 * into the Properties map, and encode rebuilds the text only when none is held. put discards the
 * held text so that the next encode picks up the change. Text read by decode is kept and written
 * back unchanged until a put.
 */
package com.lordara.pkix.cmp.crmf.reginfo;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Represents UTF8 Pairs Reg. info in CRMF Request
 * 
 */
public class UTF8Pairs 
	extends ASN1Object
	implements PKIXRegInfo
{
	private String     encodedText;
	private Properties pairs;
	

	public UTF8Pairs()
	{
		this.modified = true;
		this.pairs    = new Properties();
	}
	

	public UTF8Pairs(String key, String value)
	{
		this();
		pairs.put(key, value);
	}


	public UTF8Pairs(Properties pairs)
	{
		this.modified    = true;
		// Stores the caller's Properties object itself, so any later changes the caller makes to
		// it show up here.
		this.pairs       = pairs; 
	}


	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{
		encodedText = decoder.decodeUTF8String();

		pairs.clear();

		String fmt = "?%";
		int    startIndex = 0;
		do {
			int    curIndex = 0;
			String key;
			String val;
			
			curIndex = encodedText.indexOf(fmt.charAt(0), startIndex);
			if (curIndex < 0) {
				throw new ASN1Exception("Invalid RegInfo.UTF8Pairs");
			}

			key = encodedText.substring(startIndex, curIndex);

			startIndex = curIndex + 1;
			curIndex = encodedText.indexOf(fmt.charAt(0), startIndex);
			if (curIndex < 0) {
				// For the last pair the value runs up to, but not including, the final character,
				// which is taken to be the closing '%'.
				curIndex = encodedText.length() - 1;
			} else {
				// A value never holds a raw '?', so the next '?' belongs to the following key, and
				// the last '%' before it ends this value. For "a?1%b?2%" the first pass reads key
				// "a", finds '?' at 5 and '%' at 3, and so reads the value "1".
				curIndex = encodedText.lastIndexOf(fmt.charAt(1), curIndex);
				if (curIndex < 0) {
					throw new ASN1Exception("Invalid RegInfo.UTF8Pairs");
				}
			}
	
			// Escapes such as %3F and %% are turned back into '?' and '%' in the value.
			val= unescape(encodedText.substring(startIndex, curIndex));
			pairs.put(key, val);

			startIndex = curIndex + 1;
		} while (startIndex < encodedText.length());
	}


	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		if (encodedText == null) {
			char         c;
			String       val;
			StringBuffer sbuf = new StringBuffer(128);

			for (Enumeration keys = pairs.propertyNames(); keys.hasMoreElements(); )
			{
				String key = (String)keys.nextElement();

				val = pairs.getProperty(key);
			
				sbuf.append(key);
				sbuf.append('?');
				for (int i = 0; i < val.length(); i++) {
					c = val.charAt(i);
					switch (c)
					{
						case '?':
							sbuf.append("%3F");
							break;
						case '%':
							sbuf.append("%%");
							break;
						default:
							sbuf.append(c);
							break;
					}		
				}
				sbuf.append('%');
			}
			encodedText = new String(sbuf);
		}
		encoder.encodeUTF8String(encodedText);
	}


	/**
	 * Get the value of the given key.
	 * 
	 * @param key the key.
	 * @return value if exists, else null.
	 */
	public String get(String key) {
		return pairs.getProperty(key);
	}
	
	/**
	 * Add given key and value.
	 * 
	 * @return the old value, if exists, else null.
	 */
	public String put(String key, String value) {
		modified = true;
		encodedText = null;
		return (String)pairs.put(key, value);
	}


	private static String unescape(String s)
	{
		StringBuffer sbuf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && s.startsWith("%", i + 1)) {
				i++;
			} else if (c == '%' && s.startsWith("3F", i + 1)) {
				c = '?';
				i += 2;
			}
			sbuf.append(c);
		}
		return new String(sbuf);
	}


}
