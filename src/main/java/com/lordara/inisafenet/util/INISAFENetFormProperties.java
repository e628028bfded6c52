/*
 * Parses properties-style text into this Properties map, where the caller chooses which characters
 * end a key. load reads the stream as ISO-8859-1 lines and drops empty lines and lines starting
 * with # or !. It joins lines that continueLine reports as continued, splits each line into a key
 * and a value, and decodes escapes in both through loadConvert before storing them. Unlike the
 * standard parser, a plain space never ends a key, so keys may hold spaces.
 */
package com.lordara.inisafenet.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class INISAFENetFormProperties extends Properties
{
	/**
	 * Returns true if the given line is a line that must
	 * be appended to the next line
	 */
	private boolean continueLine (String line)
	{
		// Counts the run of backslashes at the end of the line; an odd count means the last one is
		// not itself escaped. Example: "a\\" has two, so it is not continued, while "a\" has one,
		// so it is.
		int slashCount = 0;
		int index = line.length() - 1;
		while((index >= 0) && (line.charAt(index--) == '\\'))
			slashCount++;
		return ((slashCount % 2) == 1);
	}

	/**
	 * Converts  encoded &#92;uxxxx to unicode chars
	 * and changes special saved chars to their original forms
	 */
	private String loadConvert (String theString)
	{
		char aChar;
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer (len);

		for(int x=0; x<len; ) {
			aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if(aChar == 'u') {
					// Read the xxxx
					int value=0;
					for (int i=0; i<4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException (
								 "Malformed \\uxxxx encoding.");
						}
					}
					outBuffer.append((char)value);
				} else {
					if (aChar == 't') aChar = '\t';
					else if (aChar == 'r') aChar = '\r';
					else if (aChar == 'n') aChar = '\n';
					else if (aChar == 'f') aChar = '\f';
					outBuffer.append(aChar);
				}
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}


	public synchronized void load(InputStream inStream, String inputKeyDelim) throws IOException
	{
		String White_Space = " \t\r\n\f";
		// The key ends at one of the given delimiters or at whitespace other than a blank
		String kvDelimitor = inputKeyDelim + "\t\r\n\f";

		// Read the stream as ISO-8859-1.
		BufferedReader in = new BufferedReader(new InputStreamReader(inStream, "8859_1"));
		while(true) {
			// Get next line
			String line = in.readLine();
			if(line == null)
				return;

			if (line.length() > 0) {
				// Continue lines that end in slashes if they are not comments
				char firstChar = line.charAt(0);
				if(firstChar != '#' && firstChar != '!') {
					while(continueLine(line)) {
						String nextLine = in.readLine();
						// At end of input the continued line just loses its backslash.
						if(nextLine == null)
							nextLine = new String("");
						String loppedLine = line.substring(0, line.length() - 1);

						// Advance beyond whitespace on new line
						int startIndex=0;
						int len = nextLine.length();
						// Leading whitespace of the continuation line is dropped, so "a=1,\"
						// followed by "   2" becomes "a=1,2".
						while((startIndex < len) && (White_Space.indexOf(nextLine.charAt(startIndex)) != -1))
							startIndex++;
						nextLine = nextLine.substring(startIndex, len);
						line = new String(loppedLine + nextLine);
					}

				} else { //주석문은 처리하지 않는다.
					continue;
				}
			} else {
				//line의 길이가 0인 것은 처리하지 않는다.
				continue;
			}

			// Find start of actual key
			int len = line.length();
			int keyStart;
			for(keyStart=0; keyStart<len; keyStart++) {
				if(White_Space.indexOf(line.charAt(keyStart)) == -1)
					break;
			}

			// Blank lines are ignored
			if(keyStart == len)
				continue;

			// Find separation between key and value
			int separatorIndex;
			// A backslash makes the scan skip the next character. So "a\=b=c" with delimiter "="
			// ends the key at the second "=", and loadConvert later turns the key into "a=b".
			for(separatorIndex = keyStart; separatorIndex < len; separatorIndex++) {
				char currentChar = line.charAt(separatorIndex);
				// Handle escaped separators
				if(currentChar == '\\')
					separatorIndex++;
				else if(kvDelimitor.indexOf(currentChar) != -1)
					break;
			}

			// Skip over whitespace after key if any
			int valueIndex = separatorIndex;
			while(valueIndex < len &&
				 (White_Space.indexOf(line.charAt(valueIndex)) != -1)	)
				valueIndex++;

			// Skip over one non whitespace key value separators if any
			if(valueIndex >= len || inputKeyDelim.indexOf(line.charAt(valueIndex)) == -1)
			{
				while (true) {
					if (valueIndex >= len)
						;
					else if (White_Space.indexOf(line.charAt(valueIndex)) == -1)
						;
					else {
						valueIndex++;
						continue;
					}
					break;
				}
			}
			else
			{
				// Exactly one delimiter is consumed. Example: for "key : value" with ":", the key
				// is "key " with its trailing space, since a space does not end it, and the value
				// is "value".
				valueIndex++;

				// Skip over whitespace after value String
				while(valueIndex < len &&
					 (White_Space.indexOf(line.charAt(valueIndex)) != -1))
					valueIndex++;
			}


			// Parse the Key String And Value String
			String theKey = line.substring(keyStart, separatorIndex);
			// If no separator was found, the whole line is the key, so "flag" stores "flag" with
			// an empty value.
			String theValue = (separatorIndex < len)? line.substring(valueIndex, len) : "";

			// Convert the Extracted Strings
			theKey = loadConvert(theKey);
			// A key seen again later replaces the earlier value through put.
			theValue = loadConvert(theValue);

			// Load Property
			put(theKey, theValue);
		}
	}
}
