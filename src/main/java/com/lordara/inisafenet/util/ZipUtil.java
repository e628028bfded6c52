/*
 * Packs a byte array by labelling each position with a kind flag, then writing each run of
 * same-kind bytes as a header byte followed by the bytes re-coded in 4, 5, 6 or 7 bits, and it
 * also unpacks that format. zipData stores the input in the shared fields data and size, and init
 * fills check with '0'. The Set...Pattern passes then run in a fixed order, each claiming only
 * positions still '0', so earlier passes win. zip walks check, cuts it into runs and emits the
 * headers and packed bits. unZipData reads the same headers and needs no state from the packing
 * side.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.wrapper.util.Hex;

import java.util.Arrays;

/**
 * Packs data by grouping runs of similar characters and storing each run
 * with a one byte header (kind in the high nibble, length-1 in the low nibble)
 * followed by the characters in fewer bits.
 */
public class ZipUtil
{
	/* per byte pattern flag, '0' means not classified yet */
	byte[] check = null;
	/**
	 * Input being packed; zipData assigns the caller's array reference here, and every pass and
	 * zip read it by index.
	 */
	byte[] data  = null;
	/**
	 * Number of bytes to classify and pack; zipData sets it from data.length, and init and every
	 * pass use it as their bound.
	 */
	int size  = 0 ;

	/**
	 * Demo run: packs a fixed sample string and prints each packed byte through Hex.dumpHex. It
	 * then unpacks the result and prints the original and the unpacked text one above the other,
	 * so the round trip can be checked by eye.
	 */
	public static void main(String[] args)
	{
		byte[] data = "LORDARA test 1234567890 ABCDEFGHI".getBytes();
		ZipUtil cp = new ZipUtil();
		byte[] zipData = null;
		int i; 
		
		System.out.println("data ["+new String(data)+"]");
		System.out.println(">>>>>>  data   <<<<<<");
		System.out.println("cp.data.length : ["+ data.length +"]");
		for(i=0; i<=(data.length-1); i++){
		}
		
		// zipData also leaves cp.check filled, which is why the next print can read its length:
		// the input length plus one sentinel slot.
		zipData = cp.zipData(data);
		
		System.out.println(">>>>>>  check   <<<<<<");
		System.out.println("cp.check.length : ["+ cp.check.length +"]");
		for(i=0; i<=(cp.check.length-1); i++){
		}
		
		System.out.println(">>>>>>  zipData   <<<<<<");
		System.out.println("zipData.length : ["+ zipData.length +"]");
		for(i=0; i<=(zipData.length-1); i++){
			System.out.println("zipData dumpHex["+ i +"] : ["+ Hex.dumpHex(zipData[i]) +"]");
		}
		
		byte[] unzipData = null;
		// The same instance is reused; unZipData reads only its argument, not the fields that
		// zipData set.
		unzipData = cp.unZipData(zipData);
		System.out.println(">>>>>>  unZipData   <<<<<<");
		System.out.println("unZipData.length : ["+ unzipData.length +"]");
		
		for (i=0; i<=(unzipData.length-1) ; i++){
		}
		
		System.out.println("data      ["+ new String(data) +"]");
		System.out.println("unZipData ["+ new String(unzipData) +"]");
	}	
	
	
	/**
	 * Marks runs of at least 6 still-unclassified bytes drawn from A-Z, a-z, 0-9, space and '-'
	 * with flag '3', the kind zip packs with a 6-bit alphabet. A non-matching byte closes the run,
	 * and a run shorter than 6 is dropped by resetting length. Returns 0.
	 */
	public int SetAlphaNumericCasePattern()
	{ 
 		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
 		
 		
 		for(int i=0; i < this.size; i++)
 		{ 
			// check value 48 is '0', the unclassified mark from init; a byte already claimed by an
			// earlier pass breaks the run.
			if( ((this.data[i]>='A' && this.data[i]<='Z') || (this.data[i]>='a' && this.data[i]<='z')
				|| (this.data[i]>='0' && this.data[i]<='9') || this.data[i]==' ' || this.data[i]=='-') && this.check[i]== 48 )
			{ 
 				if(seqTrue==0)
				{ 
 	  				countStart = i;
	 			 	length=1;
 	  				seqTrue = 1;
 				} 
 				else
				{ 
					length++; 
					// countEnd moves only from the second byte on, so when the run is flagged it
					// holds the run's last index.
					countEnd = i;
 				}
 			} 
 			else 
			{ 
 				// Example: "abc12-" followed by '!' gives length 6, so indices 0..5 get '3';
 				// "abc1" followed by '!' is dropped.
 				if(length>=6 && seqTrue==1)
				{ 
 					SetCheckFlag(countStart,countEnd,'3'); 
					seqTrue=0;
 				} 
 				else
				{ 
					length=0; 	
					seqTrue = 0; 
 				} 
				countStart = 0; 
 				countEnd = 0; 	 
 			} 
		} 
 		
		// A run that reaches the end of the data has no closing byte, so it is checked once more
		// here.
		if(length >=6 && seqTrue==1)
		{
			SetCheckFlag(countStart,countEnd,'3'); 
		} 
		
		return 0; 
	} 
  
	/**
	 * Uses the same run scan as the other passes and flags qualifying runs of 6 or more with '9'.
	 * zip stores that kind as the byte minus 0x80 in 6 bits.
	 */
	public int SetBinaryFrontPattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0;i < this.size;i++) 
		{ 
			if(this.data[i] >= 128 && this.data[i] <= 191 && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 
					seqTrue =1; 
					length=1; 
				}  
				else 
				{ 
					length++; 
					countEnd=i; 
				} 
			}  
			else 
			{ 
				if(length >=6 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'9'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			}  
		} 
		return 0;
	} 

	/**
	 * Flags qualifying runs of 7 or more with 'B', the kind zip stores as the byte minus 0x80 in 7
	 * bits. It runs last in zipData, so it only sees positions no other pass claimed.
	 */
	public int SetBinaryPattern()
	{ 
		int countStart=0, countEnd=0, seqTrue = 0, length= 0; 
		for(int i=0;i < this.size;i++)
		{ 
			if(this.data[i] >= 128 && this.data[i]  <=255 && this.check[i]==48)
			{
				if(seqTrue==0)
				{ 
					countStart=i; 	
					seqTrue=1; 
					length =1; 
				} 
		        else 
				{  
					length++; 
					countEnd=i; 
				} 
			} 
			else 
			{ 
				if(length >=7 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'B'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			}  
		} 
		
		if(length >=7  && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'B'); 
		} 
		
		return 0; 
	} 

	/**
	 * Flags qualifying runs of 6 or more with 'A', which zip packs as the byte minus 0xC0 in 6
	 * bits.
	 */
	public int SetBinaryTailPattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++) 
		{ 
			if(this.data[i] >= 191 && this.data[i] <= 255 && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 	
					seqTrue=1; 
					length =1; 
				}  
				else 
				{  
					length++; 
					countEnd=i; 
				} 
			}  
			else 
			{ 
				if(length >=6 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'A'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			} 
		} 
		
		if(length >= 6  && seqTrue==1) 
		{ 
			SetCheckFlag(countStart,countEnd,'A'); 
		} 
		
		return 0; 
	} 

	/**
	 * Flags runs of spaces with '1'; zip stores a blank run as its header byte alone. Returns -1
	 * when there is no data or size is 0, otherwise 0.
	 */
	public int SetBlankPattern()
	{ 
		// zipData runs this first, so spaces are claimed before the numeric, lower and upper
		// passes, whose alphabets also contain space.
		if ( this.data == null || this.size <= 0) return -1;
		
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++) 
		{ 
			if(this.data[i]==' ' && this.check[i] ==48) 
			{ 
				if(seqTrue==0)
				{  
					countStart = i; 
					seqTrue =1; 
					length=1; 
				} 
				else 
				{ 
					length++; 
					countEnd=i; 
				} 
			}  
			else 
			{ 
				if(length >=1 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'1'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			} 
		} 
		
		if(length >=2 && seqTrue==1) 
		{ 
			SetCheckFlag(countStart,countEnd,'1'); 
		} 
		
		return 0; 
	}

	/**
	 * Writes flag into check for every index from start to end inclusive; if end is below start,
	 * nothing is written. The flag is a character such as '3', and zip maps its value to a header
	 * kind.
	 */
	public int SetCheckFlag(int start, int end, int flag)
	{ 
		int i; 
		
		for(i=start; i<=end; i=i+1)
		{
			this.check[i] = (byte)flag; 	
		} 
		
		return 0; 
	}

	/**
	 * Flags runs of 7 or more non-negative still-unclassified bytes (0 to 127) with '6', which zip
	 * stores in 7 bits. It runs after the narrower control front and tail passes, so it only gets
	 * what those left.
	 */
	public int SetControlASCIIPattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++)
		{ 
			if(this.data[i] >= 0 && this.data[i] <= 127 && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 	
					seqTrue=1; 
					length =1; 
				} 
				else 
				{  
					length++; 
					countEnd=i; 
				} 
		    }  
			else 
			{ 
				if(length >=7 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'6'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			} 
		} 
		
		if(length >=7  && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'6'); 
		}  
		
		return 0; 
	} 


	/**
	 * Flags runs of 6 or more bytes in 0..63 with '7'. These values already fit 6 bits, so zip
	 * stores them unchanged, 6 bits each.
	 */
	public int SetControlFrontPattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++) 
		{ 
			if(this.data[i] >= 0 && this.data[i] <= 63 && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 	
					seqTrue=1; 
					length =1; 
				} 
				else
				{ 
					length++; 
					countEnd=i; 
				} 
			} 
			else 
			{ 
				if(length >=6 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'7'); 
					seqTrue=0; 
				} 
				else
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			} 
		} 
		
		if(length >=6  && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'7'); 
		} 
		return 0; 
	}

	/**
	 * Flags runs of 6 or more bytes in 64..127 with '8'. zip subtracts 0x40 so each fits 6 bits,
	 * and unZipData adds it back.
	 */
	public int SetControlTailPattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++) 
		{ 
			if(this.data[i] >= 64 && this.data[i] <= 127 && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 	
					seqTrue=1; 
					length =1; 
				}
				else 
				{  
					length++; 
					countEnd=i; 
				} 
			}
			else 
			{ 
				if(length >=6 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'8'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			}  
		} 
		
		if(length >=6 && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'8'); 
		}
		
		return 0; 
	} 


	/**
	 * Flags runs of 5 or more bytes from a-z, space, tab, LF, CR, '-' and '=' with '4'. That is 32
	 * symbols, which matches the 5-bit code zip uses.
	 */
	public int SetLowerCasePattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		for(int i=0; i < this.size; i++) 
		{ 
			if(((this.data[i] >='a' && this.data[i] <='z') || 
				(this.data[i] ==' ' || this.data[i] =='\t' 
					|| this.data[i] ==10 || this.data[i] ==13 || this.data[i] ==45 || this.data[i] == 61)
				) && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 
					seqTrue=1; 
					length =1; 						
				} 
				else 
				{ 
					length++; 
					countEnd=i; 
				} 
			} 
			else 
			{ 
				if(length >=5 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'4'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0;
			} 
		} 
		
		if(length >=5 && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'4'); 
		} 
		
		return 0; 
	} 

	/**
	 * Flags runs of 4 or more bytes from 0-9, space, '-', '=', '#', LF and CR with '2'. These 16
	 * symbols are what zip codes in 4 bits, two per byte.
	 */
	public int SetNumericPattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++) 
		{ 
			if(((this.data[i] >='0' && this.data[i] <='9') || 
			  (this.data[i] == ' ' || this.data[i] == '-' || 
			   this.data[i] == '=' || this.data[i] == '#' ||
			   this.data[i] == 10  || this.data[i] == 13 )
					) && this.check[i]==48)
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 	
					seqTrue=1; 
					length =1; 
				} 
				else 
				{ 
					length++; 
					countEnd=i; 
				} 
			} 
			else 
			{ 
				if(length >=4 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'2'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			} 
		} 
		
		if(length >=4 && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'2'); 
		}
		
		return 0; 
	}
	
 	/**
 	 * Flags runs of 5 or more bytes with '5'; the bytes come from the capital-letter range tested
 	 * below, plus space, tab, LF, CR, '-' and '='. zip packs them in the same 5-bit layout as
 	 * lower case.
 	 */
 	public int SetUpperCasePattern()
	{ 
		int countStart = 0, countEnd = 0, seqTrue = 0, length= 0; 
		
		for(int i=0; i < this.size; i++) 
		{ 
			if(
			 ((this.data[i] >='A'&&this.data[i]<'Z')||(this.data[i] ==' '|| this.data[i] =='\t' || this.data[i] ==10 ||
             this.data[i] ==13||this.data[i] ==45||this.data[i] ==61))
			 && this.check[i]==48
			) 
			{ 
				if(seqTrue==0)
				{ 
					countStart = i; 	
					seqTrue=1; 
					length =1; 
				} 
				else 
				{ 
					length++; 
					countEnd=i; 
				} 
			}  
			else 
			{ 
				if(length >=5 && seqTrue==1)
				{ 
					SetCheckFlag(countStart,countEnd,'5'); 
					seqTrue=0; 
				}  
				else 
				{ 
					length=0; 
					seqTrue = 0; 
				} 
				
				countStart = 0; 
				countEnd = 0; 
			} 
		} 
		
		if(length >=5 && seqTrue==1)
		{ 
			SetCheckFlag(countStart,countEnd,'5'); 
		} 
		
		return 0; 
	} 

	
	/**
	 * Returns buf itself when it already holds needed bytes. Otherwise it returns a copy grown to
	 * at least needed and at least double the old length, which keeps repeated growth amortised
	 * linear. Callers must keep the returned array.
	 */
	private static byte[] ensureCapacity(byte[] buf, int needed)
	{
		if (needed <= buf.length) return buf;
		return Arrays.copyOf(buf, Math.max(needed, buf.length * 2));
	}

	/**
	 * Sizes check to size+1 and marks every data position '0' (48), the value every pass tests for
	 * as not yet classified; the extra slot holds 0. It must run after size is set and before any
	 * pass.
	 */
	public void init()
	{ 
		this.check = new byte[this.size + 1];
		
		for(int i=0; i<=this.size-1; i=i+1) 
		{ 
			this.check[i] = 48;	
		} 
		this.check[this.size] = 0; 	
	} 

	
	/**
	 * Reverses zip one block at a time. Each block starts with a header whose high nibble picks
	 * the kind and whose low nibble is the character count minus one, so a block yields 1 to 16
	 * bytes. For packed kinds it maps each fixed-width code back to its byte. Any other high
	 * nibble, including the 0xF0 that zip writes for unclassified runs, is read as raw bytes.
	 * Empty input returns an empty array.
	 */
	public byte[] unZipData(byte[] zipdata)
	{ 
		int i=0, j=0, m=0, x=0; 
		byte[] output = new byte[8192];

 		int size = zipdata.length; 
		
		while( i< size)
		{ 
			// Example: header 0x23 gives kind 0x20 (numeric) and char_count 3, so four characters
			// follow.
			byte kind_code = (byte)(zipdata[i] & 0xF0);  
			int char_count = zipdata[i] & (byte)0xF;		
			// Grows output before this block writes char_count+1 bytes starting at m.
			output = ensureCapacity(output, m + char_count + 1);
			// These arrays are fresh for each block, so any bit not loaded below stays 0.
			byte out_bit[] = new byte[(75*128) + 8]; 
			byte out_v  [] = new byte[100]; 

			/* each block: bits of the following bytes are unpacked MSB first into out_bit,
			   then read back a fixed number of bits per character; j moves one input byte
			   ahead each time a new byte of bits is started */
			if( kind_code == (byte) 0x10)
			{ 
				/* blank */
				for( x=0; x<=char_count; x++)
				{ 
					output[m] = 0x20; 
					m++;
				} 
				// No payload follows a blank header, so the next header is at i+1.
				j = i;
			} 
			else if( kind_code == (byte) 0x20)
			{ 
				/* numeric */
				int k = 0, n = 0;
				
				j = i + 1; 
				k = 0; 
				n = 0; 
				// Loads char_count+1 bytes from position j, which is enough for up to 8 bits per
				// character. Reads past the end of zipdata are swallowed by the catch, and their
				// bits stay 0.
				for( ;;)
				{ 
					int a = 8, b = 0; 
					
					k++;
					
					while( a>0)
					{ 
 				 		try
  						{ 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte)0x80) >> (byte)7);
  						}catch(Exception e) { };
						n++; a--; b++; 
					} 
					
					if( k >= char_count+1) break;
				} 
 				
 				k = 0; 
 				n = 0; 
 
				// 4 bits per character. Because j gains one for each new input byte, after this
				// loop j equals i+1 plus the number of payload bytes.
				for( x=0; x <= char_count; x++)
				{ 
					int qq = 4;
					
 					out_v[n] = 0; 
					
					while( qq>0)
					{ 
 						out_v[n] = (byte)(out_v[n] << (byte)1); 
 						out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01));	
  						if( k % 8 == 0) j++;
						k++; qq--;
					} 
					output[m] = out_v[n];
					
					// Codes 0-9 are digits, and 10-15 map back to space, '-', '=', '#', LF and CR,
					// the reverse of zip's numeric table.
					if( output[m] >= 0 && output[m] <= 9)
					{
                			 output[m] = (byte)(0x30 + output[m]);
					} 
					else 
					{ 
						if( output[m] == 10) output[m] = 0x20;
						if( output[m] == 11) output[m] = 0x2D;
						if( output[m] == 12) output[m] = 0x3D;
						if( output[m] == 13) output[m] = 0x23;
						if( output[m] == 14) output[m] = 0x0a;
						if( output[m] == 15) output[m] = 0x0d;
					}
 
					n++; 
					m++;
				}
				
				
				// Steps back onto the last payload byte, so that i=j; i++ below lands on the next
				// header. Example: 4 digits use 16 bits, so j ends at i+3, steps back to i+2, and
				// the next header is read at i+3.
				j--;
			} 
			else if( kind_code == (byte) 0x30)
			{ 
				/* alpha numeric */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;
         
				for( ;;)
				{ 
					int a = 8; int b = 0; 
								
 					k++;
					
					while( a>0)
					{
				 		try
   						{
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte)0x80) >> (byte)7);
    					}catch(Exception e) { };
 						n++; a--; b++; 
					} 
					
					if( k >= char_count+1) break;
				} 
     			
				k=0; n=0;
							
				for( x=0; x <= char_count; x++)
				{
					// 6 bits per character: 0-25 become A-Z, 26-51 a-z, 52-61 0-9, 62 space and 63
					// '-'.
					int qq=6;
					out_v[n]	=0; 
					
					while( qq>0)
					{
				 		out_v[n] = (byte)(out_v[n] << (byte)1); 
				 		out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
  						if( k % 8 == 0) j++;
						k++; qq--;
					} 
					
                			output[m] = out_v[n];
					
					if(output[m] >=0&& output[m] < 26)
						output[m] = (byte)((output[m] + 0x41)); 
					else 
					if(output[m] >=26 && output[m] < 52)
						output[m] = (byte)((output[m] + 0x61)-26);
					else 
					if(output[m] >= 52 && output[m] < 62)
						output[m] = (byte)((output[m] + 0x30)-52);
					else 
					if( output[m] == (byte) 62) 
						output[m] = (byte) 0x20; 
					else 
					if( output[m] == (byte) 63)  
						output[m] = (byte) 0x2D;
 					n++; m++;
				} 
				j--;
			} 
			else if( kind_code == (byte) 0x40)
			{ 
				/* lower case */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;
			 
				for( ;;)
				{ 
					int a = 8; int b = 0; 
					
			 		k++;
					
					while( a>0)
					{ 
					 	try
  						{ 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte) 0x80) >> (byte)7);
        				}catch(Exception e){ };
 						
						n++; a--; b++; 
					} 
					
					if( k >= char_count+1) break;
				} 
					
				k = 0; n = 0;
					
				for( x=0; x <= char_count; x++)
				{ 
					// 5 bits per character: 0-25 become a-z, and 26-31 map to space, tab, LF, CR,
					// '-' and '='.
					int qq=5;
					out_v[n] = 0; 
					
					while( qq>0)
					{
					   out_v[n] = (byte)(out_v[n] << (byte)1); 
					   out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
  				   	   if( k % 8 == 0) j++;
					   k++; qq--;
					} 
					
           		 			output[m] = out_v[n];
					
					if( output[m] >= 0 && output[m] <=25)
						 output[m] = (byte)(output[m] + 0x61); 
					else 
					if(output[m] == 26) 
			        		output[m] = (byte)0x20; 
					else 
					if(output[m] == 27) 
					 output[m] = (byte)0x09; 
					else 
					if(output[m] == 28) 
					 output[m] = (byte)0x0a; 
					else 
					if(output[m] == 29) 
					 output[m] = (byte)0x0d; 
					else 
					if(output[m] == 30) 
					 output[m] = (byte)0x2D; 
					else 
					if(output[m] == 31) 
					 output[m] = (byte)0x3D; 
					n++; m++;
				} 
				j--;
			} 
			 else if( kind_code == (byte) 0x50)
			{    
				/* upper case */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;
				 
				for( ;;)
				{ 
				 	int a = 8; int b = 0; 
						
				 	k++;
					
					while( a>0)
					{ 
					 	try
  						{ 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte) 0x80) >> (byte)7);
        				}catch(Exception e) {};
 						n++; a--; b++; 
					} 
					
					if( k >= char_count+1) break;
				} 
						
				k=0; n=0;
					
				for( x=0; x <= char_count; x++)
				{ 
					// Uses the same 5-bit table as lower case, but with A-Z for codes 0-25.
					int qq=5;
					out_v[n] = 0; 
					
					while( qq>0)
					{ 
					   out_v[n] = (byte)(out_v[n] << (byte)1); 
					   out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
         			   if( k % 8 == 0) j++;
					   k++; qq--;
					} 
					
             			output[m] = out_v[n];
				if(output[m] >= 0 && output[m] <=25)
					output[m] = (byte)(output[m] + 0x41); 
					else 
					if(output[m] == 26) 
				  output[m] = (byte)0x20; 
					else 
					if(output[m] == 27) 
				  output[m] = 0x09; 
					else 
					if(output[m] == 28) 
				  output[m] = (byte)0x0a; 
					else 
					if(output[m] == 29) 
				  output[m] = (byte)0x0d;
					else 
					if(output[m] == 30) 
				  output[m] = (byte)0x2D; 
					else 
					if(output[m] == 31) 
				  output[m] = (byte)0x3D; 
					n++; m++;
				} 
				j--;
			} 
			else if( kind_code == (byte) 0x60)
			{ 
				 /* 7 bit ascii */
				 int k = 0, n = 0;
				 j = i + 1; 
				 k = 0; n = 0;
						
				 for( ;;)
				 { 
				 	  int a = 8; int b = 0; 
				 	  k++;
				 	  while( a>0)
					  { 
						 try
  					 { 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte)0x80) >> (byte)7);
        			 }catch(Exception e) {};
  						 n++; a--; b++; 
					 } 
					 if( k >= char_count+1) break;
				 } 
				 
				 k=0; n=0;
				 for( x=0; x <= char_count; x++)
				 { 
				 	  // 7 bits per character, copied back unchanged because zip stored the byte
				 	  // itself.
				 	  int qq=7;
				 	  out_v[n] = 0; 
				 	  while( qq>0)
					  { 
					     out_v[n] = (byte)(out_v[n] << (byte)1); 
					     out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
					   	 if( k % 8 == 0) j++;
					     k++; qq--;
					 } 
				             output[m] = out_v[n];
					         n++; m++;
				 } 
				 j--;
			} 
			else if( kind_code == (byte) 0x70)
			{ 				
				 /* control front */
				 int k = 0, n = 0;
				 j = i + 1; 
				 k = 0; n = 0;
				
				 for( ;;)
				 { 
					int a = 8; int b = 0; 
				 	 k++;
					 while( a>0)
					 {
					      try
  						 { 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte)0x80) >> (byte)7);
    				     }catch(Exception e) {};
	  					 n++; a--; b++;
					 } 
					 if( k >= char_count+1) break;
				 } 
				
				 k=0; n=0;
				 for( x=0; x <= char_count; x++)
				 {
				      // 6 bits per character; the output is unchanged because control front values
				      // already lie in 0..63.
				      int qq=6;
				      out_v[n] = 0; 
					
				      while( qq>0)
					  { 
				        out_v[n] = (byte)(out_v[n] << (byte)1); 
				        out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
						if( k % 8 == 0) j++;
					    k++; qq--;
					} 
					
            			    output[m] = out_v[n];
				            n++; m++;
				 } 
				 
				 j--;
			} 
			else if( kind_code == (byte) 0x80)
			{ 			
				/* control tail */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;

				for( ;;)
				{ 
					int a = 8; int b = 0; 
				 	k++;
					
					while( a>0)
					{
					 try
 					 { 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte)0x80) >> (byte)7);
     				 }catch(Exception e) {};
	  					n++; a--; b++;
					} 
					
					if( k >= char_count+1) break;
				} 
						
				k=0; n=0;
				 
				for( x=0; x <= char_count; x++)
				{ 
					int qq=6;
					out_v[n] = 0; 
					
					while( qq>0)
					{ 
              			out_v[n] = (byte)(out_v[n] << (byte)1); 
					    out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
           				if( k % 8 == 0) j++;
                        k++; qq--;
					} 
            			    // zip stored the byte minus 0x40, so 0x40 is added back here.
            			    output[m] = (byte)(out_v[n] + 0x40);
				            n++; m++;
				 } 
				j--;
			} 
			else if( kind_code == (byte) 0x90)
			{ 
				/* binary front */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;
				
				for( ;;)
				{ 
					int a = 8; int b = 0; 
				 	k++;
					
					while( a>0)
					{ 
						try
  						{ 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte) 0x80) >> (byte)7);
        				}catch(Exception e) {};
	  					n++; a--; b++;
					} 
					
					if( k >= char_count+1) break;
				} 
					
				k=0; n=0;
				for( x=0; x <= char_count; x++)
				{ 
					int qq=6; 
					out_v[n] = 0; 
					
					while( qq>0)
					{ 
					     out_v[n] = (byte)(out_v[n] << (byte)1); 
					     out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01)); 
						 if( k % 8 == 0) j++;
                         k++; qq--;
					} 
					
       				    // zip stored the byte minus 0x80 in 6 bits; adding 0x80 and casting
       				    // restores the byte.
       				    output[m] = (byte)(out_v[n] + 0x80);
				        n++; m++;
				 } 
				j--;
			} 
			else if( kind_code == (byte) 0xA0)
			{ 
				/* binary tail */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;
				for( ;;)
				{ 
					int a = 8; int b = 0; 
				 	k++;
					while( a>0)
					{ 
						try
  						{ 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte) 0x80) >> (byte)7);
        				}catch(Exception e){};
	  					n++; a--; b++;
					} 
					
					if( k >= char_count+1) break;
				} 
					
				k=0; n=0;
				 
				for( x=0; x <= char_count; x++)
				{
					int qq=6; 

					out_v[n] = 0; 
					
					while( qq>0)
					{ 
					     out_v[n] = (byte)(out_v[n] << (byte)1); 
					     out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01));
         				 if( k % 8 == 0) j++;
                         k++; qq--;
					} 
					
                    // Adds back the 0xC0 that zip subtracted for binary tail.
                    output[m] = (byte)(out_v[n] + 0xC0);
				    n++; m++;
				} 
				j--;
			} 
			else if( kind_code == (byte) 0xB0)
			{ 
				/* binary */
				int k = 0, n = 0;
				j = i + 1; 
				k = 0; n = 0;
					 
				for( ;;)
				{ 
					int a = 8; int b = 0; 
					k++;
					while( a>0)
					{ 
						try
  						{ 
							out_bit[n] = (byte)((byte)((zipdata[j + k - 1] << b) & (byte) 0x80) >> (byte)7);
        				}catch(Exception e) {};
	  		 			n++; a--; b++;
					} 
					
					if( k >= char_count+1) break;
				} 
						
				k=0; n=0;

                for( x=0; x < char_count+1; x++)
				{
					// 7 bits per character, with 0x80 added back as in binary front.
					int qq=7; 
					out_v[n] = 0; 

					while( qq>0)
					{ 
                         out_v[n] = (byte)(out_v[n] << (byte)1); 
                         out_v[n] = (byte)(out_v[n] | (out_bit[k] & 0x01));
         				 if( k % 8 == 0) j++;
                         k++; qq--;
					}

            		 		output[m] = (byte)(out_v[n] +0x80);
			       		n++; m++;
                } 
				j--;
			} 
			else
			{ 
				/* raw bytes, missing input bytes read as 0 */
				j = i; j++; 
				 
				// Copies the char_count+1 bytes after the header as they are; j then ends one past
				// the last one.
				for( x=0; x <= char_count; x++)
				{ 
                    output[m] = (j < zipdata.length) ? zipdata[j] : 0;
			        j++; m++;
				} 
				j--;
			} 
			// Every branch leaves j on the last byte it used, so the next header is at j+1.
			i=j; i++;
			
							
		} /*while end*/
		
		// Returns only the m bytes actually written, since output may be larger.
		byte[] ret = new byte[m];
		for ( i = 0; i < (m); i++){
			ret[i] = output[i];
		}
		
		return ret;
	} 

	
 	/**
 	 * Turns the flags in check into the packed stream. It first cuts check into runs of equal
 	 * flag, keeping each run's first and last index in start and end. Then, for each run, it
 	 * writes a header of (length-1) plus the kind in the high nibble and packs the run's bytes by
 	 * kind. Flags '1' to '9', 'A' and 'B' give kinds 0x10 to 0xB0. Any other flag, such as '0' for
 	 * bytes no pass claimed, gives a raw block. data, size and check must be set first.
 	 */
 	public byte[] zip()
	{ 
	    // Sized for raw blocks, which add one header per up to 16 bytes, and never below 8192.
	    byte[] data1 = new byte[Math.max(8192, 2 * this.size + 1)];
	    // At most one run starts at each position, so size+1 entries always suffice.
	    int start[] = new int[Math.max(4096, this.size + 1)];
	    int end[] = new int[Math.max(4096, this.size + 1)];
 		int k = 0, i = 0, j = 0, m = 0, x=0, cursor = 0; 

		/* split into runs of the same flag, at most 16 (14 for '6' and 'B') long */
		for(i = 0 ; i < this.size; i++) 
		{ 
			int kind_code = this.check[i]; 
			int n=0;
		   	
			start[cursor] = i; 
		   	// n counts the bytes taken into the run. The run ends at the first different flag or
		   	// once it holds 16 bytes (14 for '6' and 'B'), so length-1 always fits the low nibble.
		   	// Example: 20 spaces give runs of 16 and 4.
		   	for( j=i; j<this.size; j++) 
			{  
				  if(kind_code != this.check[j]) 
				  { 
					   end[cursor] = j-1; 
					   break; 
				  } 
			   	  else if( (kind_code == '6' || kind_code =='B') && n >13 ) 	
				  { 
					   end[cursor] = j-1; 
					   break; 
				  } 
			   	  else if( n >15 )
				  { 
					   end[cursor] = j-1; 
					   break; 
				  } 
			   	  else 
			   	  { 
					   n++;  
				  } 
		 	} 

		 	// If the scan reached the end, the run ends at size-1. Otherwise i is set to j-1, so
		 	// the loop's i++ resumes at j, the first byte of the next run.
		 	if( j == this.size) end[cursor] = j-1; else i = j - 1; 

 		 	cursor++;
		} 
		
		for( x=0; x < data1.length; x++) data1[x]=0;
		
		m=0;
		
		for(i=0 ; i < cursor; i++)
		{ 
			int start_cursor = start[i];
			int end_cursor = end[i];
			
		    // The flag at the run's first index holds for the whole run.
		    if( this.check[start_cursor] == '1' )
		    {  	 	/* blank */
			     // Blank run: the header alone carries the count, and no payload follows.
			     data1[m++] = (byte)((end_cursor - start_cursor) + 0x10);
		 	} 
		    else if( (this.check[start_cursor]) == '2' )
			{ 	    		            	    /* numeric */
		       	// Example: "12 3" gives header 0x23, then bytes 0x12 and 0xA3, with space coded as
		       	// 10.
		       	data1[m++] = (byte)((end_cursor - start_cursor) + 0x20); 
		       	byte data = 0;
				int n=0; k=0; 
		    	     	      	 	
				for( j=start_cursor; j<=end_cursor; j++)
				{ 
					if( this.data[j] >=0x30 && this.data[j] <=0x39)
						data = (byte)(this.data[j] - 0x30);
                    else
					{ 
						if( this.data[j] == 0x20) data = 0x0a; 
   						if( this.data[j] == 0x2D) data = 0x0b; 	/*-*/ 
						if( this.data[j] == 0x3D) data = 0x0c;	/*=*/
 						if( this.data[j] == 0x23) data = 0x0d; 	/*#*/ 
						if( this.data[j] == 0x0a) data = 0x0e; 	/*LF*/
						if( this.data[j] == 0x0d) data = 0x0f;	/*CR*/
					} 
					// Odd-numbered characters go into the high nibble of a new byte and
					// even-numbered ones fill its low nibble; k records a half-filled byte.
					n++;
					if( n % 2 == 1) 
					{ 
						data1[m] = (byte)(data << 4);
					   	k=1; 
					} 
			       	else 
					{ 
			       		data1[m] |= data;
			       		m++;
				       	k=0; 
					} 
                } 
     			// An odd count leaves the last byte with a zero low nibble, and that byte is still
     			// counted.
     			if( k == 1 ) m++; 
		    } 
		    else if( this.check[start_cursor] == '3' )
		    {  			/*alpha numeric*/
			       	data1[m++] = (byte)((end_cursor - start_cursor) + 0x30); 
			       	byte out_bit = 0;

				    int n=0;
			     	for( j=start_cursor; j<=end_cursor; j++)
					{ 
					    	byte data=0;
					    	byte out_v=0;
                                                                   
   				    	if(this.data[j] >='A'&&this.data[j] <='Z')
							out_v = (byte)(this.data[j] - 0x41); 
					    else 
					    if(this.data[j] >='a'&&this.data[j] <='z')
							out_v = (byte)((this.data[j] - 0x61)+26);	/*a-z*/
					    else 
					    if(this.data[j] >='0'&&this.data[j] <='9')
						        out_v = (byte)((this.data[j] - 0x30)+52);	/*0-9*/
					    else 
					    if( this.data[j] == ' ')
						        out_v = 62;
						else 
						if( this.data[j] == '-')
					        	out_v = 63;
						n=n+1;
						data = out_v;
					   	// Four 6-bit codes fill three bytes. The first sets the top 6 bits, and
					   	// each later one completes the pending byte and carries its leftover low
					   	// bits into out_bit. Example "AB": codes 0 and 1 emit 0x00 and leave 0x10
					   	// pending.
					   	k = n % 4; 
					    if( k == 1)  
				       		out_bit = (byte)(data << 2);
					    else if(k == 2) 
					    { 
				       		out_bit |= (byte)(data >> 4);
				       		data1[m++] = out_bit;
					       	out_bit = (byte)(data << 4);
					    } 
					    else if(k==3) 
					    { 
				       		out_bit |= (byte)(data >> 2);
				       		data1[m++] = out_bit;
					       	out_bit = (byte)(data << 6);
					    } 
					    else 
					 	{ 
					       	out_bit |= data;
							data1[m++] = out_bit;
				    	} 
				} 
				
				// Flushes the pending byte when the count is not a multiple of 4.
				if( (n % 4) != 0 )
			       	data1[m++] = out_bit;
		    } 
		    else if(this.check[start_cursor] == '4')
		    {  /*lowercase*/
			    	data1[m++] = (byte)((end_cursor - start_cursor) + 0x40); 

				    int n=0;
					for( j=start_cursor; j<=end_cursor; j=j+1) 
					{ 
						byte data=0;
				        byte out_v=0;
				
			            if(this.data[j] >='a'&&this.data[j] <='z')
							out_v = (byte)(this.data[j] - 0x61); 
					    else if( this.data[j] == ' ') out_v = 26;
					   	else if( this.data[j] == '\t') out_v = 27;
        				else if( this.data[j] == 10) out_v = 28;
   					   	else if( this.data[j] == 13) out_v = 29;
   					    else if( this.data[j] == '-') out_v = 30;
					    else if( this.data[j] == '=') out_v = 31; 
						   
						n=n+1; 
						data = out_v;
					   	// Eight 5-bit codes fill five bytes. k is the code's position in its group
					   	// of eight and decides how its bits split between the last byte (m-1) and
					   	// a new one. Codes lie in 0..31, so the right shifts bring in no sign
					   	// bits.
					   	k = n % 8; 
					    if( k == 1)  
					         data1[m++] = (byte)(data << 3);
					    else if(k == 2) 
					    { 
						     data1[m-1] |= (byte)(data >> 2);
					       	 data1[m++] = (byte)(data << 6);
					    } 
					    else if(k == 3)
					    { 
				       		 // With k=3, all 5 bits land inside the pending byte, so no new byte
				       		 // is started.
				       		 data1[m-1] |= (byte)(data << 1);
				       	} 
					    else if(k == 4)
					    { 
						     data1[m-1] |= (byte)(data >> 4);
					       	 data1[m++] = (byte)(data << 4);
				       	} 
					    else if(k == 5)
					    { 
						     data1[m-1] |= (byte)(data >> 1);
					       	 data1[m++] = (byte)(data << 7);
					    } 
					    else if(k == 6)
					    { 
				       		 data1[m-1] |= (byte)(data << 2);
					    } 
					    else if(k == 7)
				       	{ 
                             data1[m-1] |= (byte)(data >> 3);
                             data1[m++] = (byte)(data << 5);
                        } 
		  				else 
                        { 
							 data1[m-1] |= data;
				        } 
                    
				} 
	   	} 
	   	else if(this.check[start_cursor] == '5')
		{  /*uppercase*/
		    // Same 5-bit layout as lower case, with A-Z coded 0-25.
		    int n=0;
		    data1[m++] = (byte)((end_cursor - start_cursor) + 0x50); 
			for( j=start_cursor; j<=end_cursor; j=j+1)
			{ 
		       	byte data=0;
			    byte out_v=0;
				if(this.data[j] >='A'&&this.data[j] <='Z')
				    out_v = (byte)(this.data[j] - 0x41); 
				else if( this.data[j] == ' ') out_v = 26;
				else if( this.data[j] == '\t') out_v = 27;
				else if( this.data[j] == 10) out_v = 28;
      			else if( this.data[j] == 13) out_v = 29;
      			else if( this.data[j] == 45) out_v = 30;
      			else if( this.data[j] == 61) out_v = 31; 
				n=n+1; 
				data = out_v;
				k = n % 8; 
				if( k == 1)  
				     data1[m++] = (byte)(data << 3);
				else if(k == 2) 
				{ 
					 data1[m-1] |= (byte)(data >> 2);
				   	 data1[m++] = (byte)(data << 6);
				} 
				else if(k == 3)
				{
				   	 data1[m-1] |= (byte)(data << 1);
				}
				else if(k == 4)
				{ 
					 data1[m-1] |= (byte)(data >> 4);
				   	 data1[m++] = (byte)(data << 4);
				} 
				else if(k == 5)
				{ 
					 data1[m-1] |= (byte)(data >> 1);
				   	 data1[m++] = (byte)(data << 7);
				} 
				else if(k == 6)
				{ data1[m-1] |= (byte)(data << 2); } 
				else if(k == 7)
				{ 
					 data1[m-1] |= (byte)(data >> 3);
				   	 data1[m++] = (byte)(data << 5);
				} 
				else { data1[m-1] |= data; } 
			}
	      }
	      else if(this.check[start_cursor] == '7')
	      {  /*control front*/
		        data1[m++] = (byte)((end_cursor - start_cursor) + 0x70); 
		        int n=0;
	         	for( j=start_cursor; j<=end_cursor; j++) 
	         	{ 
		             // Four 6-bit values fill three bytes, and n%4 chooses how each value splits
		             // across bytes; these bytes already lie in 0..63.
		             k = n % 4; 
	             	if( k == 0) { data1[m++]=(byte)(this.data[j]<<2); }
	             	else if(k == 1){ data1[m-1] |= (byte)(this.data[j] >> 4); data1[m++] = (byte)(this.data[j] << 4); }
	             	else if(k == 2){ data1[m-1] |= (byte)(this.data[j] >> 2); data1[m++] = (byte)(this.data[j] << 6); }
	             	else { data1[m-1] |= this.data[j]; } 
	             	n++;
	         	} 
	      } 
	      else if(this.check[start_cursor] == '8')
	      {   /*control tail*/	
		        data1[m++] = (byte)((end_cursor - start_cursor) + 0x80); 
		        int n=0;
	         	for( j=start_cursor; j<=end_cursor; j++) 
	         	{ 
		             k = n % 4; 
		             // Bytes of this kind are 64..127, so subtracting 0x40 leaves 0..63 for the
		             // 6-bit layout.
		             byte t = (byte)(this.data[j] - (byte)0x40);
	             	if( k == 0) 
					    { data1[m++]= (byte)(t << 2); }
		             else if(k == 1)
					    { data1[m-1] |= (byte)(t >> 4); data1[m++] = (byte)(t << 4); }
		             else if(k == 2)
		            		        { data1[m-1] |= (byte)(t >> 2); data1[m++] = (byte)(t << 6); }
		             else 
		 			    { data1[m-1] |= t; } 
		             n++;
		         } 
	      }
	      else if( this.check[start_cursor] == '9')
	      {  /*binary front*/ 	        
		       	data1[m++] = (byte)((end_cursor - start_cursor) + 0x90); 
		       	int n=0;
	        	for( j=start_cursor; j<=end_cursor; j++) 
	        	{   
	             k = n % 4;
		         // Offsets the byte by 0x80 before the same 6-bit layout; unZipData undoes this by
		         // adding 0x80.
		         byte t = (byte)(this.data[j] - 0x80);
	             if( k == 0) 
	         			{ data1[m++]= (byte)(t << 2);}
	             else if(k == 1)
	         			{ data1[m-1] |= (byte)(t >> 4); data1[m++] = (byte)(t << 4); }
	             else if(k == 2)
	    				{ data1[m-1] |= (byte)(t >> 2); data1[m++] = (byte)(t << 6); }
	             else { data1[m-1] |= t; } 
	             n++;
	         	} 
	      } 
	      else if( this.check[start_cursor] == 'A')
	      {  /*binary tail*/
		        data1[m++] = (byte)((end_cursor - start_cursor) + 0xA0); 
		        int n=0;
	         	for( j=start_cursor; j<=end_cursor; j++) 
	         	{ 
		             k = n % 4; 
		             // Offsets by 0xC0 before the 6-bit layout; unZipData adds 0xC0 back.
		             byte t = (byte)(this.data[j] - 0xC0);
	             	if( k == 0) 
	         			{ data1[m++]= (byte)(t << 2); }
	             else if(k == 1)
	         			{ data1[m-1] |= (byte)(t >> 4); data1[m++] = (byte)(t << 4); }
	             else if(k == 2)
	         			{ data1[m-1] |= (byte)(t >> 2); data1[m++] = (byte)(t << 6); }
		             else { data1[m-1] |= t; }  
		             n++;
		         } 
	      } 
	      else if( this.check[start_cursor] == '6')
	      {  /*7 bit ascii*/
	      		data1[m++] = (byte)((end_cursor - start_cursor) + 0x60); 
	      		int n=0;
		        for( j=start_cursor; j<=end_cursor; j++) 
	         	{ 
		             // Eight 7-bit values fill seven bytes; n%8 picks how many bits of t finish
		             // the pending byte and how many start the next one.
		             k = n % 8; 
		             byte t = this.data[j];
	             	if( k == 0)
	             		{ data1[m++]= (byte)(t << 1); }
		             else if(k == 1)
	         			{ data1[m-1] |= (byte)(t >> 6); data1[m++] = (byte)(t << 2); }
	             else if(k == 2)
	         			{ data1[m-1] |= (byte)(t >> 5); data1[m++] = (byte)(t << 3); }
	             else if(k == 3)
	         			{ data1[m-1] |= (byte)(t >> 4); data1[m++] = (byte)(t << 4); }
	             else if(k == 4)
	         			{ data1[m-1] |= (byte)(t >> 3); data1[m++] = (byte)(t << 5); }
	             else if(k == 5)
	        			{ data1[m-1] |= (byte)(t >> 2); data1[m++] = (byte)(t << 6); }
	             else if(k == 6)
	         			{ data1[m-1] |= (byte)(t >> 1); data1[m++] = (byte)(t << 7); }
	             else { data1[m-1] = (byte)(data1[m-1] | t); }  
	             n++;
	        	 } 
	      	} 
	      else if( this.check[start_cursor] == 'B')
	      {  /*binary*/
	      		data1[m++] = (byte)((end_cursor - start_cursor) + 0xB0); 
	      		int n=0;
		        for( j=start_cursor; j<=end_cursor; j++) 
	         	{ 
		             k = n % 8; 
		             // Offsets the byte by 0x80, then uses the same 7-bit layout as the '6' case.
		             byte t = (byte)(this.data[j] - (byte)0x80);
	             	if( k == 0)
	             		{ data1[m++]= (byte)(t << 1); }
		             else if(k == 1)
	         			{ data1[m-1] |= (byte)(t >> 6); data1[m++] = (byte)(t << 2); }
	             else if(k == 2)
	         			{ data1[m-1] |= (byte)(t >> 5); data1[m++] = (byte)(t << 3); }
	             else if(k == 3)
	         			{ data1[m-1] |= (byte)(t >> 4); data1[m++] = (byte)(t << 4); }
	             else if(k == 4)
	         			{ data1[m-1] |= (byte)(t >> 3); data1[m++] = (byte)(t << 5); }
	             else if(k == 5)
	        			{ data1[m-1] |= (byte)(t >> 2); data1[m++] = (byte)(t << 6); }
	             else if(k == 6)
	         			{ data1[m-1] |= (byte)(t >> 1); data1[m++] = (byte)(t << 7); }
	             else { data1[m-1] = (byte)(data1[m-1] | t); }  
	             n++;
	        	 } 
	      	} 
	      else                    
	      { 
		        // Raw block for any other flag: a header with high nibble 0xF0, then the bytes
		        // unchanged. Adding (byte)0xF0, which is -16, and casting back gives the same byte
		        // as adding 0xF0; for example, length 4 gives 0xF3.
		        data1[m++] = (byte)((end_cursor - start_cursor) + (byte)0xF0); 	
	         	for( j=start_cursor; j<=end_cursor; j++) 
	         	{ 
		             data1[m++] = this.data[j];
	         	}
	      	} 	
		} 
 		// Copies out only the m bytes written.
 		byte[] returnData=new byte[m];	
	 	for (x=0;x<=m-1;x++)
	   	 {
		   returnData[x]=data1[x];
	   	} 	  
  return returnData;
	} 

	/**
	 * Entry point for packing: stores data and its length, resets check, runs the passes and
	 * packs. The order matters because each pass only takes positions still '0'. Narrow alphabets
	 * such as blank and numeric get first claim, and the wide 7-bit and binary passes take what
	 * remains. An empty array yields an empty result.
	 */
	public byte[] zipData(byte[] data) 
	{
		this.data = data; 
		this.size = data.length; 
		
		// init must come after size is updated, since check is sized from it.
		init(); 

		SetBlankPattern();
		SetNumericPattern();
		SetLowerCasePattern();
		SetUpperCasePattern();
		SetAlphaNumericCasePattern();
		SetControlFrontPattern();
		SetControlTailPattern();
		SetControlASCIIPattern();  
		SetBinaryPattern(); 


		return zip();
	} 
	
	
	
}
