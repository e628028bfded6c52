/*
 * Run-length encodes and decodes data. The string form writes each run as its character followed
 * by a decimal count ("aaab" becomes "a3b1"), and decode expands that text back. The byte form
 * expands pairs of (value, unsigned count) into a caller-supplied buffer. Both string methods log
 * their elapsed time through LogUtils.
 */
package com.sk.vcs.utils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class RleUtil
{
	private static final String TAG = "RleUtil";

	public static String encode(String decodedDataStr)
	{
		long startTime = System.nanoTime();
		
		StringBuilder encodedData = new StringBuilder();
		int count = 1;
		int index = 1;
		// charAt(0) throws on an empty string, so input must hold at least one character.
		char currentChar = decodedDataStr.charAt( 0 );
		int dataLength = decodedDataStr.length();
		
		// Runs until index equals dataLength so that the last run is flushed in the else branch.
		// For "aab", index 1 gives count 2, index 2 appends "a2", and index 3 appends "b1".
		while( index <= dataLength )
		{
			if( index != dataLength )
			{
				char nextChar = decodedDataStr.charAt( index );
				if( currentChar == nextChar )
				{
					count++;
				}
				else 
				{
					encodedData.append( currentChar );
					encodedData.append( count );
					
					currentChar = nextChar;
					count = 1;
				}
			}
			else 
			{
				encodedData.append( currentChar );
				encodedData.append( count );
				break;
			}
			
			index++;
		}
		
		long endTime = System.nanoTime();
        LogUtils.info( TAG,  "encoding total time taken : nano seconds -> "+ TimeUnit.NANOSECONDS.toMicros( (endTime - startTime) ) );
        
		return encodedData.toString();
	}
	
	public static String decode(String encodedDataStr)
	{
		long startTime = System.nanoTime();
		
		LogUtils.info( TAG, "decode data = " + encodedDataStr );
		StringBuilder decodedData = new StringBuilder();
		int dataLength = encodedDataStr.length();
		StringBuilder number = new StringBuilder( );
		int index = 1;
		int count = 0;
		// Same non-empty precondition as encode. Every digit is read as part of a count, so a
		// round trip works only for text without digit characters.
		char currentChar = encodedDataStr.charAt( 0 );
		while( index <= dataLength )
		{
			if( index != dataLength )
			{
				// get the next character
				char nextChar = encodedDataStr.charAt( index );
				// Digits accumulate, so multi-digit counts work: "a12" yields twelve a's.
				if( Character.isDigit( nextChar ) )
				{
					number.append( nextChar );
				}
				else
				{
					// A non-digit ends the current count. For "a2b1", reaching 'b' parses "2" and
					// appends "aa".
					int frequency =  Integer.parseInt( number.toString() );
					for(int i=0;i<frequency;i++) 
					{
						decodedData.append( currentChar );
					}
					number = new StringBuilder( );
					currentChar = nextChar;
				}				
			}
			else 
			{
				int frequency =  Integer.parseInt( number.toString() );
				// count stays 0 here, so this flushes the full final run.
				for(int i=count;i<frequency;i++) 
				{
					decodedData.append( currentChar );
				}
				break;
			}
			
			index++;
		}
		
		long endTime = System.nanoTime();
		LogUtils.info( TAG,  "decoding total time taken : nano seconds -> "+ TimeUnit.NANOSECONDS.toMicros( (endTime - startTime) ) );
		
		return decodedData.toString();
	}

	public static int decode(byte[] resultData, int resultOffset, byte[] encodedData, int encodeOffset, int encodedDataLength)
	{
		// Subtracting 1 ignores a trailing odd byte. With length 5, the pairs start at idx 0 and
		// 2, and byte 4 is skipped.
		int onlyDataLength = encodedDataLength - 1;
		int resultIdx = 0;
		for( int idx = 0; idx < onlyDataLength; idx += 2 )
		{
			byte dataByte = encodedData[encodeOffset+idx];
			// & 0xFF reads the count as 0 to 255 instead of a negative byte value.
			int count = encodedData[encodeOffset+idx + 1] & 0xFF;
			// Arrays.fill throws if the run passes the end of resultData, so the caller must size
			// the buffer.
			Arrays.fill( resultData, (resultOffset + resultIdx), (resultOffset + resultIdx + count), dataByte );
			resultIdx += count;
		}
		// This is the number of bytes written, counted from resultOffset.
		return resultIdx;
	}

}
