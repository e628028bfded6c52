/*
 * Applies chains of byte-level transformations named by text. cnvTokens splits a name such as
 * "DECURL_DECBASE64" on underscores and passes the buffer through cnvData once per token, in
 * order. cnv, enc_cnv and dec_cnv first map four-digit codes to those names, and toDecodeRule
 * turns an encode code into its decode counterpart. Separate helpers convert cipher names between
 * the slash form and an ALG-MODE form, and XOR combines two arrays.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class ConvUtil {
	
	static Logger logger = Logger.getLogger("com.lordara.inisafenet.util.ConvUtil");

	
	/**
	 * The output has b1's length. b2 must be at least as long, or an
	 * ArrayIndexOutOfBoundsException is thrown; extra bytes of b2 are ignored.
	 */
	public static byte[] XOR(byte[] b1, byte[] b2) {
		
		byte[] buffer = new byte[b1.length];

		for (int i = 0; i < b1.length; i++) {
			buffer[i] = (byte) (b1[i] ^ b2[i]);
		}
		
		return buffer;
	}

	/**
	 * Only five exact codes are mapped, and here the leading digit picks the direction: "0001"
	 * encodes and "1001" decodes. Any other string, such as an underscore chain of names, goes to
	 * cnvTokens unchanged.
	 */
	public static byte[] cnv( String enc_method, byte[] buffer ) throws INISAFENetException {
		
		logger.debug("format: " + enc_method);
		logger.debug("data: " + Hex.dumpHex(buffer));
		
		if (enc_method.equals("0000"))
		{
			enc_method = "NONE";
		}
		else if (enc_method.equals("0001"))
		{
			enc_method = "ENCBASE64";
		}
		else if (enc_method.equals("1001"))
		{
			enc_method = "DECBASE64";
		}
		else if (enc_method.equals("0010"))
		{
			enc_method = "ENCURL";
		}
		else if (enc_method.equals("1010"))
		{
			enc_method = "DECURL";
		}
		
		return cnvTokens( enc_method, buffer );
	}

	/**
	 * Names that are not recognized throw INISAFENetException with code NE_9999. Failures inside
	 * Base64 or URL decoding instead log the error and return null.
	 */
	public static byte[] cnvData( String enc_method, byte[] buffer ) throws INISAFENetException {
		
		logger.debug("format: " + enc_method);
		logger.debug("data: " + Hex.dumpHex(buffer));
		
		

		if (enc_method.equals("NONE"))
		{
		}
		else if (enc_method.equals("ENCBASE64"))
		{
			try{
				buffer = Base64Util.encode(buffer);
			} catch(Exception e){
				LogUtil.writeStackTrace(logger, e);
				
				buffer = null;
			}
		}
		else if (enc_method.equals("DECBASE64"))
		{
			try{
				buffer = Base64Util.decode(buffer);
			} catch(Exception e){
				LogUtil.writeStackTrace(logger, e);
				
				buffer = null;
			}
		}
		else if (enc_method.equals("ENCURL"))
		{
			String utf8Str = null;
			utf8Str = new String(buffer);
			// URLEncoder.encode(String), new String and getBytes all use the platform default
			// charset, so encoder and decoder need the same default.
			buffer = URLEncoder.encode(utf8Str).getBytes();
		}
		else if (enc_method.equals("DECURL"))
		{
			try
			{
				buffer = URLDecoder.decode(new String(buffer)).getBytes();
			}
			catch (Exception e)
			{
				LogUtil.writeStackTrace(logger, e);
				
				buffer = null;
			}
		}
		else if (enc_method.equals("ENCBASE128"))
		{
			buffer = Base128Util.encode( buffer );
		}
		else if (enc_method.equals("DECBASE128"))
		{
			buffer = Base128Util.decode( buffer );
		}
		else if (enc_method.equals("ZIP"))
		{
			ZipUtil zipUtil = new ZipUtil();
			buffer = zipUtil.zipData( buffer );
		}
		else if (enc_method.equals("UNZIP"))
		{
			ZipUtil zipUtil = new ZipUtil();
			buffer = zipUtil.unZipData( buffer );
		}
		else if (enc_method.equals("ENCURLBASE64"))
		{
			// The data is Base64-encoded first and then URL-escaped, because Base64 output can
			// contain '+', '/' and '=', which URL encoding escapes. DECURLBASE64 undoes the two
			// steps in reverse order.
			byte[] encData = null;
			
			try
			{
				encData = Base64Util.encode( buffer );
			}
			catch( Exception e )
			{
				LogUtil.writeStackTrace(logger, e);
				encData = null;
			}
			
			String utf8Str = null;
			utf8Str = new String( encData );
			buffer = URLEncoder.encode( utf8Str ).getBytes();	
		}
		else if (enc_method.equals("DECURLBASE64"))
		{
			// This stays null when URL decoding fails, and that null is what the Base64 step then
			// receives.
			byte[] decData = null;
			try
			{
				decData = URLDecoder.decode( new String( buffer ) ).getBytes();
			}
			catch (Exception e)
			{
				LogUtil.writeStackTrace(logger, e);
				
				decData = null;
			}
			
		    try
		    {
		        buffer = Base64Util.decode(decData);
		    }
		    catch(Exception e)
		    {
		    	LogUtil.writeStackTrace(logger, e);
		    	buffer = null;
		    }	
		}
		else
		{   
			INISAFENetException ne = new INISAFENetException();
			ne.setErrorCode("NE_9999");
			throw ne;
		}

		return buffer;
	}
	
	/**
	 * Both digit patterns of a family map to the decode form, so "0001" and "1001" both mean
	 * DECBASE64. Any other string passes through as a name chain.
	 */
	public static byte[] dec_cnv( String enc_method, byte[] buffer ) throws INISAFENetException {
		
		logger.debug("format: " + enc_method);
		logger.debug("data: " + Hex.dumpHex(buffer));
		
		if (enc_method.equals("0000"))
		{
			enc_method = "NONE";
		}
		else if ( enc_method.equals("1001") || enc_method.equals("0001") )
		{
			enc_method = "DECBASE64";
		}
		else if ( enc_method.equals("1010") || enc_method.equals("0010")  )
		{
			enc_method = "DECURL";
		}
		else if ( enc_method.equals("1011") || enc_method.equals("0011") )
		{
			enc_method = "DECURLBASE64";
		}
			
		return cnvTokens( enc_method, buffer );
	}
	
	/**
	 * This mirrors dec_cnv for encoding: "0011" and "1011" both map to ENCURLBASE64, which
	 * Base64-encodes and then URL-encodes.
	 */
	public static byte[] enc_cnv( String enc_method, byte[] buffer ) throws INISAFENetException {
		
		logger.debug("format: " + enc_method);
		logger.debug("data: " + Hex.dumpHex(buffer));
		
		if ( enc_method.equals("0000") )
		{
			enc_method = "NONE";
		}
		else if ( enc_method.equals("1001") || enc_method.equals("0001") )
		{
			enc_method = "ENCBASE64";
		}
		else if ( enc_method.equals("1010") || enc_method.equals("0010")  )
		{
			enc_method = "ENCURL";
		}
		else if ( enc_method.equals("1011") || enc_method.equals("0011") )
		{
			enc_method = "ENCURLBASE64";
		}

		return cnvTokens( enc_method, buffer );
	}
	
	/**
	 * Tokens run left to right, each on the previous output; for example, "ZIP_ENCBASE64"
	 * compresses and then Base64-encodes. Any INISAFENetException from a token is logged and
	 * replaced by a new one with code NE_9999. If no token is produced, the method returns null,
	 * not the input.
	 */
	private static byte[] cnvTokens( String enc_method, byte[] buffer ) throws INISAFENetException {
		
	    byte[] result = null;
		INISAFENetException iniExcept;
		
		SimpleStringTokenizer st = new SimpleStringTokenizer( enc_method, "_" );

		String _enc_method = null;
		
        while ( st.hasMoreTokensX() )
        {
        	_enc_method = st.nextToken();
        	try 
        	{
        		buffer  = cnvData( _enc_method, buffer ); 
        		result  = buffer;
        	}
        	catch ( INISAFENetException ne ) {
    			LogUtil.writeStackTrace(logger, ne);
    			iniExcept = new INISAFENetException();
    			iniExcept.setErrorCode("NE_9999");
    			throw iniExcept;
    		}
          
        }
        
        return result;
	}
	
	/**
	 * These identity methods return their argument as is.
	 */
	public X509Certificate X509CertificateTypeConvert(X509Certificate certificate) {
		return certificate;
	}
	public PrivateKey PrivateKeyTypeConvert(PrivateKey privateKey) {
		return privateKey;
	}
	public String StringTypeConvert(String str) {
		return str;
	}
	public byte[] byteTypeConvert(byte[] ba) {
		return ba;
	}
	public InputStream InputStreamTypeConvert(InputStream is) {
		return is;
	}
	public boolean booleanTypeConvert(boolean bool) {
		return bool;
	}
	public int intTypeConvert(int i) {
		return i;
	}
	
	/**
	 * Prints sample conversions in both directions between the two cipher-name forms.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(ConvUtil.toJCipherName("ARIA-CBC"));
		System.out.println(ConvUtil.toJCipherName("SEED-OFB"));
		System.out.println(ConvUtil.toJCipherName("SEED-CBC"));

		System.out.println(ConvUtil.toCompatibleCipherName("SEED/CBC/PKCS5Padding"));
		System.out.println(ConvUtil.toCompatibleCipherName("SEED/OFB128"));
		System.out.println(ConvUtil.toCompatibleCipherName("AES/OFB128"));
	}
	
	/**
	 * Converts "ALG/MODE[/PADDING]" to "ALG-MODE"; null when the mode is neither OFB128 nor CBC.
	 */
	public static String toCompatibleCipherName(String name) {
		String algStr	= null;
		String modeStr = null;
		
		try
		{
			logger.debug("input name: " + name);

			// With no slash, colIdx is -1 and substring(0, -1) throws, which the catch turns into
			// null. For example, "SEED/CBC/PKCS5Padding" gives alg "SEED" and mode "CBC", so the
			// result is "SEED-CBC" and the padding is dropped.
			int colIdx = name.indexOf('/');
			int secondIdx = colIdx + 1;
			int colIdx2 = name.indexOf('/', secondIdx);
			
			if(colIdx2 == -1){
				colIdx2 = name.length();
			}
			
			algStr = name.substring(0, colIdx);
			
			logger.debug("alg: " + algStr);
			
			modeStr = name.substring(secondIdx, colIdx2);
			
			logger.debug("mode: " + modeStr);

			// OFB128 shortens to OFB so that toJCipherName can map it back; modes other than
			// OFB128 and CBC yield null.
			if(modeStr.equals("OFB128")){
				modeStr = "OFB";
			}
			else{
				if(modeStr.equals("CBC")){
					// do nothing.
				}
				else{
					return null;
				}
			}
			
			return algStr + "-" + modeStr;
		}
		catch(Exception e)
		{
			LogUtil.writeStackTrace(logger, e);
			return null;
		}
	}
	
	/**
	 * Converts "ALG-MODE" to "ALG/OFB128" or "ALG/CBC/PKCS5Padding"; null for other modes.
	 */
	public static String toJCipherName(String name) {
		int colIdx	= 0;
		String algStr	= null;
		String modeStr	= null;
		String paddingStr	= null;
		
		try{
			logger.debug("input cipher name: " + name);

			// A name without '-' makes indexOf return -1, substring then throws, and the catch
			// returns null. For example, "ARIA-CBC" becomes "ARIA/CBC/PKCS5Padding" and "SEED-OFB"
			// becomes "SEED/OFB128".
			colIdx = name.indexOf('-');			
			algStr = name.substring(0, colIdx);
			
			logger.debug("alg: " + algStr);
			
			modeStr = name.substring(colIdx + 1, name.length());

			logger.debug("mode: " + modeStr);

			if(modeStr.equals("OFB")){
				modeStr = "OFB128";
			}
			else{
				if(modeStr.equals("CBC")){
					paddingStr = "PKCS5Padding";
				}
				else{
					return null;
				}
			}
			
			if(paddingStr != null){
				return algStr + "/" + modeStr + "/" + paddingStr;
			}
			else{
				return algStr + "/" + modeStr;
			}
		}
		catch(Exception e){
			LogUtil.writeStackTrace(logger, e);
			return null;
		}
	}
	
	/**
	 * Sets the leading digit to 1 for the three encode codes, so "0010" becomes "1010". Any other
	 * value, including "0000", is returned as is.
	 */
	public static String toDecodeRule(String EncodeRule)
	{
		logger.debug("encoding code: " + EncodeRule);
		
		if(EncodeRule.equals("0001"))
		{
			EncodeRule = "1001";
		}
		else if(EncodeRule.equals("0010"))
		{
			EncodeRule = "1010";
		}
		else if(EncodeRule.equals("0011"))
		{
			EncodeRule = "1011";
		}
		
		logger.debug("decoding code: " + EncodeRule);
			
		return EncodeRule;
	}
}
