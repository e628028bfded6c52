/*
 * Converts between byte arrays, ints and text views of bytes. byteToInt and intToByte pack and
 * unpack an int as four big-endian bytes, so each undoes the other for four-byte arrays. getBin,
 * getHex and getChar render each byte in turn and, when the flag is set, append the separator
 * after every byte, the last included.
 */
package com.lordara.core.util;

public class ByteViewer {


	private String separator = ":";


	public int byteToInt( byte[] val ) {
		int ret =0;

		for( int i = 0; i < val.length; i++ ) {
			int insertByte = val[i];
			// Maps a negative byte to its unsigned value, e.g. -1 gives 127 + 128 = 255.
			if( insertByte < 0 )
				insertByte = (val[i] & 0x7F ) + 128;
			// Only indexes 0 to 3 count, high byte first; later bytes are ignored and a shorter
			// array is not right-aligned, so {1, 2} yields 0x01020000.
			switch( i ) {
			    case 0:
			    	// The byte is shifted into the top eight bits of the int.
			    	ret += insertByte << 24;
			    	break;
			    case 1:
			    	ret += insertByte * Math.pow( 2,  16 );
			    	break;
			    case 2:
			    	ret += insertByte * Math.pow( 2,  8 );
			    	break;
			    case 3:
			    	ret += insertByte;
			    	break;
			}
		}

		return ret;
	}

	public String convertHex(String hex){   //String Hex
	        int i, len, len2, tmp;
        len = hex.length();
        len2 = len/2;
        tmp = len%2;
        StringBuffer str = new StringBuffer();
        // Odd-length input returns null; each digit pair becomes one char, so "4142" gives "AB",
        // and a non-hex digit makes parseInt throw.
        if(tmp == 0){
            for ( i=0; i < len2; i++ ){
	       int t = Integer.parseInt(hex.substring((i<<1),(i<<1)+1), 16);
	       str.append((char)((t<<4) | (Integer.parseInt(hex.substring((i<<1)+1, (i<<1)+2), 16))));
            }
        }else{
            return null;
        }
        return str.toString();
    }

	public String getBin( byte[] arr ) {
		return getBin( arr, false );
	}

	public String getBin( byte[] arr, boolean isSeparator ) {
		int len = arr.length;
		StringBuffer ret = new StringBuffer();
		for( int i = 0; i < len; i++ ) {
			// Eight digits per byte, most significant bit first, so 0x05 gives "00000101".
			ret.append( Integer.toString((arr[i] & 0x80)>>>7, 2) );
			ret.append( Integer.toString((arr[i] & 0x40)>>>6, 2) );
			ret.append( Integer.toString((arr[i] & 0x20)>>>5, 2) );
			ret.append( Integer.toString((arr[i] & 0x10)>>>4, 2) );
			ret.append( Integer.toString((arr[i] & 0x08)>>>3, 2) );
			ret.append( Integer.toString((arr[i] & 0x04)>>>2, 2) );
			ret.append( Integer.toString((arr[i] & 0x02)>>>1, 2) );
			ret.append( Integer.toString(arr[i] & 0x01 , 2));
			if( isSeparator )
				ret.append( separator );
		}
		return ret.toString();
	}

	public String getChar( byte[] arr ) {
		return getChar( arr, false );
	}

	public String getChar( byte[] arr, boolean isSeparator ) {
		int len = arr.length;
		StringBuffer ret = new StringBuffer();
		for( int i = 0; i < len; i++ ) {
			// Casting a byte to char sign-extends, so byte -1 becomes char 0xFFFF rather than
			// 0xFF.
			ret.append( (char)arr[i] );
			if( isSeparator )
				ret.append( separator );
		}
		return ret.toString();
	}

	public String getHex( byte[] arr ) {
		return getHex( arr, false );
	}

	public String getHex( byte[] arr, boolean isSeparator ) {
		int len = arr.length;
		StringBuffer ret = new StringBuffer();
		for( int i = 0; i < len; i++ ) {
			// Two lowercase digits per byte, high nibble first, so 0x0A gives "0a".
			ret.append( Integer.toString((arr[i] & 0xF0)>>>4, 16) );
			ret.append( Integer.toString(arr[i] & 0x0F , 16));
			if( isSeparator )
				ret.append( separator );
		}
		return ret.toString();
	}

	public byte[] intToByte( int val ) {
		byte[] arr = new byte[4];
		String temp = Integer.toBinaryString(val);
		// Pads the binary string to 32 digits; negative values already have 32, so nothing is
		// added.
		int length = 32 - temp.length();
		for( int i = 0; i < length; i++ )
			temp = "0" + temp;

		for( int i = 0; i < 4; i++ ) {
			for( int j = 0; j < 8; j++ ) {
				int tmp = i*8+j;
				String str = temp.substring(tmp, tmp + 1);
				// Digit j of byte i sets bit 7 - j, so 0x01020304 gives {1, 2, 3, 4}.
				if( str.equals( "1" ) ) {
					switch( j ) {
					    case 0:	arr[i] = (byte) (arr[i] | 0x80); break;
					    case 1:	arr[i] = (byte) (arr[i] | 0x40); break;
					    case 2:	arr[i] = (byte) (arr[i] | 0x20); break;
					    case 3:	arr[i] = (byte) (arr[i] | 0x10); break;
					    case 4:	arr[i] = (byte) (arr[i] | 0x08); break;
					    case 5:	arr[i] = (byte) (arr[i] | 0x04); break;
					    case 6:	arr[i] = (byte) (arr[i] | 0x02); break;
					    case 7:	arr[i] = (byte) (arr[i] | 0x01); break;
					}
				}
			}
		}
		return arr;
	}
}
