package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1StringFactory;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.IllegalCharactersException;
import com.lordara.asn1.OIDDictionary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;

public class AVA extends ASN1Object implements Cloneable{

  /**
   * Attribute type; a dotted OID string is available through get() and is the key into
   * oidStringTypes.
   */
  protected ASN1OID type;
  /**
   * Text value when the attribute is a string; set(), decode() and the hex path leave it null
   * whenever binary is kept instead.
   */
  protected String value;
  /**
   * One-element array holding the ASN.1 string tag; -1 (set by the constructors) means not yet
   * resolved, and resolveStringTag fills it on first use.
   */
  protected int[] tag;
  /**
   * Encoded bytes of a value that is not a recognised string type; non-null exactly when the AVA
   * is binary, and then it wins over value in encode and in every text form.
   */
  protected byte[] binary;
  /**
   * Maps a dotted OID to a string category name, which is passed to
   * ASN1StringFactory.identifyStringTag and checked by setEncodingRule; OIDs absent here get a tag
   * inferred from the value alone.
   */
  private static Properties oidStringTypes;

  static {
    oidStringTypes = new Properties();
    oidStringTypes.setProperty("2.5.4.3","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.4","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.5","PRINTABLESTRING");
    oidStringTypes.setProperty("2.5.4.6","PRINTABLESTRING");
    oidStringTypes.setProperty("2.5.4.7","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.8","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.9","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.10","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.11","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.12","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.42","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.43","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.44","DIRECTORYSTRING");
    oidStringTypes.setProperty("2.5.4.46","PRINTABLESTRING");
    oidStringTypes.setProperty("1.2.840.113549.1.9.1","IA5STRING");
    oidStringTypes.setProperty("1.2.840.113549.1.9.2","PKCS9STRING");
    oidStringTypes.setProperty("1.2.840.113549.1.9.8","PKCS9DIRECTORYSTRING");
    oidStringTypes.setProperty("1.3.6.1.5.5.7.9.2","PKCS9DIRECTORYSTRING");
    oidStringTypes.setProperty("1.3.6.1.5.5.7.9.3","PRINTABLESTRING");
    oidStringTypes.setProperty("1.3.6.1.5.5.7.9.4","PRINTABLESTRING");
    oidStringTypes.setProperty("1.3.6.1.5.5.7.9.5","PRINTABLESTRING");
    oidStringTypes.setProperty("0.9.2342.19200300.100.1.1","DIRECTORYSTRING");
    oidStringTypes.setProperty("0.9.2342.19200300.100.1.3","IA5STRING");
    oidStringTypes.setProperty("0.9.2342.19200300.100.1.25","IA5STRING");
  };

  /**
   * Empty AVA with an unresolved tag; set() or decode() is expected to fill type and value before
   * use.
   */
  public AVA() {
    this.type = new ASN1OID();
    this.value = null;
    this.tag = new int[1];
    this.tag[0] = -1;
    this.modified = true;
  }

  /**
   * Builds the AVA by parsing the textual form through set(), so it throws
   * IllegalArgumentException on the same inputs set() rejects.
   */
  public AVA( String avaStr ) throws IllegalArgumentException {
    this();
    this.set( avaStr );
  }

  /**
   * Creates an AVA instance, which type is set to the OID and value to the value.
   * The string tag is resolved when the AVA is encoded.
   */
  public AVA( String type, String value ) {
    // The type string goes straight to ASN1OID, so it must be in a form that constructor accepts,
    // not a mnemonic such as CN.
    this.type = new ASN1OID(type);
    this.value = new String(value);
    this.tag = new int[1];
    this.tag[0] = -1;
    this.modified = true;
  }

  /**
   * Shared by toString and toRFC2253String; only the type name differs. A type name starting with
   * a digit (a dotted OID) or a binary AVA forces the #hex form of the DER-encoded value,
   * otherwise the text value is written with escapes.
   */
  private String formatAttribute( String typeName ) {
    StringBuffer buff = new StringBuffer( 64 );
    buff.append( typeName );
    buff.append( '=' );
    //check if it is a string value.
    boolean isStr = true;
    // For a string value bin stays null here and is filled below from a fresh DER encoding.
    byte[] bin = this.binary;
    if( this.binary != null ) {
      isStr = false;
    } else if ( '0'<=buff.charAt(0) && buff.charAt(0)<='9' ) {
      //in case of numeric it is not string.
      isStr = false;
    }
    //
    if( isStr ) {
      char[] chars = this.value.toCharArray();
      //check if it is necessary to escape a char.
      //the chars \n,\r in sequence at the very begin and the very bottom are written as hex escapes.
      int i=0;
      // begin and end bound the run between leading and trailing CR/LF; for a value made only of
      // CR/LF, begin stays at length and end at -1, so every char falls outside and is
      // hex-escaped.
      int begin=chars.length;
      for(  ; i<chars.length; i++ ) {
        if( chars[i]!='\n' && chars[i]!='\r'){
          begin = i;
          break;
        }
      }
      int end=-1;
      for( i=chars.length-1 ; i>=0; i-- ) {
        if( chars[i]!='\n' && chars[i]!='\r'){
          end = i;
          break;
        }
      }
      for( i=0; i<chars.length; i++ ){
        if( i>=begin && i<=end ) {
          // Inside the run, backslash, quote, comma, plus, equals, newline, angle brackets, hash
          // and semicolon get a backslash before them.
          if( "\\\",+=\n<>#;".indexOf(chars[i]) >= 0 ) buff.append( '\\' );
          buff.append( chars[i] );
        } else {
          // Leading and trailing CR/LF become backslash plus two hex digits, e.g. a trailing
          // newline (0x0A) is written as \0A.
          buff.append( '\\' );
          buff.append( "0123456789ABCDEF".charAt(chars[i]>>>4) );
          buff.append( "0123456789ABCDEF".charAt(chars[i]&0x0F) );
        }
      }
    } else {
      buff.append( '#' );
      if( this.binary == null ) {
        DEREncoder enc = new DEREncoder();
        try {
          // The tag must be resolved before encoding; any ASN1Exception, including illegal
          // characters for the chosen tag, becomes IllegalArgumentException.
          this.resolveStringTag();
          ASN1Any.encodeAsString(enc,this.value,this.tag[0]);
          bin = enc.toByteArray();
        } catch( ASN1Exception ae ) {
          throw new IllegalArgumentException("Failed to encode String : "+this.value);
        }
      }
      for( int i=0; i<bin.length; i++ ){
        // Each byte becomes two uppercase hex digits; masking with 0x0F after the shift drops the
        // sign bits, so byte 0xF0 gives F0 rather than an index past the table.
        buff.append( "0123456789ABCDEF".charAt((bin[i]>>>4)&0x0F) );
        buff.append( "0123456789ABCDEF".charAt(bin[i]&0x0F) );
      }
    }
    return new String( buff );
  }

  /**
   * Runs only while tag[0] is not positive, so a tag set by decode, set or setEncodingRule is kept
   * for all later encodings.
   */
  private void resolveStringTag() throws IllegalCharactersException {
    if( this.tag[0] <= 0 ) {
      String stringType = oidStringTypes.getProperty( this.type.get() );
      if( stringType == null ) {
        // No category known for this OID, so the tag is chosen from the characters of the value
        // alone.
        this.tag[0] = ASN1StringFactory.identifyStringTag( this.value );
      } else {
        this.tag[0] = ASN1StringFactory.identifyStringTag( stringType, this.value );
      }
    }
    return;
  }

  /**
   * Short names used by toRFC2253String and the canonical form; any other type falls back to its
   * dotted OID, which makes the callers choose the #hex value form.
   */
  private String getShortTypeName() {
    if ( type.equals(Name.CN) ) {
      return "CN";
    } else if( type.equals(Name.L) ) {
      return "L";
    } else if( type.equals(Name.ST) ) {
      return "ST";
    } else if( type.equals(Name.O) ) {
      return "O";
    } else if( type.equals(Name.OU) ) {
      return "OU";
    } else if( type.equals(Name.C) ) {
      return "C";
    } else if( type.equals(Name.STREET) ) {
      return "STREET";
    } else if( type.equals(Name.DC) ) {
      return "DC";
    } else if( type.equals(Name.UID) ) {
      return "UID";
    } else {
      return type.get();
    }
  }

  /**
   * Copies every array and string so the clone shares no mutable state; modified is not copied but
   * the new AVA starts with it true, so its first getEncoded re-encodes.
   */
  public Object clone() {
    AVA newadt = new AVA();
    newadt.type = (ASN1OID)type.clone();
    newadt.value = (value!=null)?new String(value):null;
    newadt.tag = tag.clone();
    newadt.binary = (binary!=null)?binary.clone():null;
    newadt.encoded = (encoded!=null)?encoded.clone():null;
    return newadt;
  }

  public void decode(ASN1Decoder decoder) throws ASN1Exception {
    // Reads SEQUENCE { type OID, value } in that order; endOf closes the sequence using the length
    // returned here.
    int seqLen = decoder.decodeSequence();
    type = decoder.decodeObjectIdentifier();
    int strTag = decoder.peekNextTag();
    // Peeking lets a string value be kept as text, while any other value is kept as its raw
    // encoding so encode can write it back unchanged.
    if( ASN1StringFactory.isString(strTag) ) {
      value = ASN1Any.decodeAsString( decoder, tag );
      binary = null;
    } else {
      binary = decoder.decodeAnyAsByteArray();
      value = null;
    }
    decoder.endOf(seqLen);
  }

  public void encode(ASN1Encoder encoder) throws ASN1Exception {
    // Mirror of decode: binary values are written back verbatim, string values are encoded with
    // the resolved tag.
    int seqLen = encoder.encodeSequence();
    encoder.encodeObjectIdentifier( type );
    if( this.binary != null ) {
      encoder.encodeAny( this.binary );
    } else {
      this.resolveStringTag();
      ASN1Any.encodeAsString(encoder,this.value,this.tag[0]);
    }
    encoder.endOf(seqLen);
    return;
  }

  /**
   * Two AVAs are equal when their canonical strings match, e.g. "CN=John  Smith" and "cn= john
   * smith" both become cn=john smith.
   */
  public boolean equals( AVA ava_ ) {
    if( ava_ == null ) return false;
    String inputMe = this.toRFC2253CanonicalString();
    String inputYou = ava_.toRFC2253CanonicalString();
    return inputMe.equals( inputYou );
  }

  public boolean equals(Object obj) {
    if( !(obj instanceof AVA) ) return false;
    return equals( (AVA) obj );
  }

  /**
   * Only meaningful when isBinary() is true; on a string AVA binary is null and clone() throws
   * NullPointerException.
   */
  public byte[] getBinaryValue() {
    return binary.clone();
  }

  public String getType() {
    return type.get();
  }

  public String getTypeName() {
    return type.getName();
  }

  /**
   * For a binary AVA value is null and new String throws NullPointerException, so check isBinary()
   * first.
   */
  public String getValue() {
    return new String( this.value );
  }

  /**
   * Hashes the same canonical string equals compares, keeping the two methods consistent.
   */
  public int hashCode() {
    String inputMe = this.toRFC2253CanonicalString();
    return inputMe.hashCode();
  }

  public boolean isBinary() {
    return this.binary != null;
  }

  /**
   * Parses type=value: the type is read up to the first '=', mapped from a mnemonic or OID, then
   * the value is read either as #hex bytes or as plain or quoted text with escapes.
   */
  public void set( String str_ ) throws IllegalArgumentException {
    try {
      StringReader reader = new StringReader( str_ );
      StringBuffer tmpSb = new StringBuffer( str_.length() );
      int c;
      char ch;
      // read from the beginning to the equal sign.
      for(;;) {
        c = reader.read();
        // Input with no '=' at all is rejected.
        if( c==-1 ) throw new IllegalArgumentException("Incorrect Value");
        ch = (char)c;
        if( ch =='=' ) break;
        tmpSb.append( ch );
      }
      // check what type is.
      String typeName = tmpSb.toString().toUpperCase(Locale.US).trim();
      if( typeName.equals("CN") ) {
        this.type = Name.CN;
      } else if( typeName.equals("OU") ) {
        this.type = Name.OU;
      } else if( typeName.equals("O") ) {
        this.type = Name.O;
      } else if( typeName.equals("C") ) {
        this.type = Name.C;
      } else if( typeName.equals("DC") ) {
        this.type = Name.DC;
      } else if( typeName.equals("SERIAL") || typeName.equals("SERIALNUMBER")) {
        this.type = Name.SERIAL;
      } else if( typeName.equals("UID") ) {
        this.type = Name.UID;
      } else if( typeName.equals("L") ) {
        this.type = Name.L;
      } else if( typeName.equals("S") || typeName.equals("ST") ) {
        this.type = Name.ST;
      } else if( typeName.equals("STREET") ) {
        this.type = Name.STREET;
      } else if( typeName.equals("T") ) {
        this.type = Name.T;
      } else if( typeName.equals("GIVENNAME") ) {
        this.type = Name.GIVENNAME;
      } else if( typeName.equals("INITIALS") ) {
        this.type = Name.INITIALS;
      } else if( typeName.equals("GENERATION") ) {
        this.type = Name.GENERATION;
      } else if( typeName.equals("DNQ") || typeName.equals("DNQUALIFIER") ) {
        this.type = Name.DNQ;
      } else if( typeName.equals("SURNAME") || typeName.equals("SN") ) {
        this.type = Name.SURNAME;
      } else if( typeName.equals("MAIL") ) {
        this.type = Name.MAIL;
      } else if( typeName.equals("EMAILADDRESS") || typeName.equals("EMAIL") ) {
        this.type = Name.EMAIL;
      } else {
        //
        // Not mnemonic previously defined, then treat string as OID.
        //
        String oid = typeName;
        // The name was uppercased above, so both OID. and oid. prefixes are stripped; a name that
        // is not a dotted OID is looked up in OIDDictionary and rejected if unknown.
        if( oid.startsWith("OID.") ) oid = oid.substring(4);
        if( !ASN1OID.isOID(oid) ) {
          String oidByName = OIDDictionary.getOIDbyName(oid);
          if( oidByName == null) 
            throw new IllegalArgumentException( "Invalid OID : "+oid );
          oid = oidByName;
        }
        this.type = new ASN1OID(oid);
      }
      //
      //then read the value string.
      StringBuffer buff = new StringBuffer();
      for(;;) {
        c = reader.read();
        ch = (char)c;
        // Skips spaces and newlines before the value; the loop also ends at end of input.
        if( c==-1 || ch!=' ' && ch!='\n' ) break;
      }
      if( ch =='\uffff' ) throw new IllegalArgumentException("Incorrect AVA");
      //
      // Test the first char.
      //
      boolean escaped = false;
      if( ch == '#' ) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //case of Hex string
        int i=0;
        byte data=0;
        for(;;i++) {
          c = reader.read();
          if( c==-1 ) break;
          ch = (char)c;
          // A separator ends the hex run; the rest of the input after it is not read.
          if( ch=='+' || ch==',' || ch==';' || ch=='>' ) break;
          int val = "0123456789ABCDEF".indexOf(Character.toUpperCase(ch));
          if( val == -1 ) 
            throw new IllegalArgumentException("Invalid Hexa Digit : "+ch);
          // Digits pair up high-then-low, e.g. #4142 gives i=0..3 and writes bytes 0x41 and 0x42;
          // i ends as the digit count, checked below.
          if( i%2==1 ) {
            data = (byte)((data<<4)+(byte)val);
            bos.write(data);
          } else {
            data = (byte)val;
          }
        }
        //
        // check the digit
        //
        if( i==0 ) throw new IllegalArgumentException("Zero hex digits");
        if( i%2==1 ) throw new IllegalArgumentException("Odd number of hex digits");
        this.binary = bos.toByteArray();
        //see if we can decode it as string.
        try {
          // If the bytes parse as an ASN.1 string the AVA is stored as text and binary is cleared;
          // otherwise the raw bytes are kept and value is null.
          value = ASN1Any.decodeAsString( new BERDecoder(this.binary), tag );
          this.binary = null;
        } catch ( ASN1Exception e ) {
          value = null;
        }
      } else {
        if( ch =='"' ) {
          // escaped marks a quoted value: the opening quote is consumed and reading continues
          // until the closing quote instead of a separator.
          escaped = true;
          c = reader.read();
          if( c==-1 ) throw new IllegalArgumentException("String did not end in Quote");
          ch = (char)c;
        }
        //
        //read the string until it finds termination char.
        //
        for(;;) {
          if( escaped && ch=='"' ) break;
          if( ch == '\\' ) {
            c = reader.read();
            ch = (char)c;
            if( c==-1 ) throw new IllegalArgumentException( escaped ? "Quoted string did not end in quote" : "Invalid escape character");
            // After a backslash, a special character is taken literally; anything else must be the
            // first of two hex digits forming one char, e.g. \41 yields 'A'.
            if( ch!='\\' && ch!='"' && ",+=\n<>#;".indexOf(ch)<0 ) {
              char v1 = Character.toUpperCase(ch);
              if( "0123456789ABCDEF".indexOf(v1)<0 ) 
                throw new IllegalArgumentException("Invalid escaped character");
              c = reader.read();
              if( c==-1 ) throw new IllegalArgumentException( escaped ? "Quoted string did not end in quote" : "Invalid escaped character");
              char v2 = Character.toUpperCase((char)c);
              if( "0123456789ABCDEF".indexOf(v2)<0 )
                throw new IllegalArgumentException("Invalid escaped character"); 
              ch = (char)(("0123456789ABCDEF".indexOf(v1)<<4)+"0123456789ABCDEF".indexOf(v2));
            }
          }
          buff.append(ch);
          c = reader.read();
          ch = (char)c;
          if( c ==-1 ) {
            if( escaped ) throw new IllegalArgumentException("String did not end in Quote");
            break;
          }
          // Unquoted values end at + ; , or > as well as at end of input; inside quotes these are
          // ordinary characters.
          if( !escaped && (ch=='+'||ch==';'||ch==','|| ch=='>' ) ) break;
        }
        //
        // only whitespace may follow the closing quote
        //
        if( escaped ) {
          // After the closing quote only spaces and newlines may remain; anything else, including
          // a separator, is rejected.
          while ( (c=reader.read())!=-1 && ((ch=(char)c)=='\n'||ch==' ')) {}
          if( c!=-1 ) throw new IllegalArgumentException("AVA had characters other than white space after terminating quote");
        }
        this.binary = null;
        // trim removes surrounding whitespace from the collected text, quoted or not.
        this.value = buff.toString().trim();
      }
    }  catch ( IOException ioe ) {
      // StringReader is not expected to fail, but its IOException is still reported as an illegal
      // AVA.
      throw new IllegalArgumentException("Illegal AVA : "+str_);
    }
    // Marks the cached DER encoding stale so the next getEncoded rebuilds it.
    this.modified = true;
    return;
  }

  //if set to "DIRECTORY_STRING_TO_UTF8", then the tags of DirectoryString are set to UTF8String.
  //"WHOLE_TO_UTF8" is to encode all tags to UTF8String.
  public void setEncodingRule( String rule ) {
    // Storing a positive tag makes resolveStringTag skip its lookup, so the chosen tag sticks for
    // all later encodings.
    if( rule.equals("WHOLE_TO_UTF8") ) {
      // 12 is the UTF8String tag
      this.tag[0] = 12;
    } else if ( rule.equals("DIRECTORY_STRING_TO_UTF8") ) {
      // Only types whose table entry is DIRECTORYSTRING or PKCS9DIRECTORYSTRING are switched;
      // other types keep their unresolved or existing tag.
      String stringType = oidStringTypes.getProperty( this.type.get() );
      if( stringType != null ) {
        if( stringType.equals( "DIRECTORYSTRING" ) ) {
          this.tag[0] = 12;
        } else if( stringType.equals("PKCS9DIRECTORYSTRING") ) {
          this.tag[0] = 12;
        }
      }
    }
  }

  /**
   * Returns the RFC-1779 String representation of this AVA.
   */
  public String toRFC1779String() {
    StringBuffer buff = new StringBuffer( 64 );
    String typeName = "";
    if ( type.equals(Name.CN) ) {
      typeName = "CN";
    } else if( type.equals(Name.L) ) {
      typeName = "L";
    } else if( type.equals(Name.ST) ) {
      typeName = "ST";
    } else if( type.equals(Name.O) ) {
      typeName = "O";
    } else if( type.equals(Name.OU) ) {
      typeName = "OU";
    } else if( type.equals(Name.C) ) {
      typeName = "C";
    } else if( type.equals(Name.STREET) ) {
      typeName = "STREET";
    } else {
      // Types outside this short list get OID. plus the dotted OID, which below forces the #hex
      // value form.
      typeName = "OID."+type.get();
    }
    //check if it is a string value.
    boolean isOid = typeName.startsWith("OID.");
    boolean isStr = this.binary == null && !isOid;
    byte[] bin = this.binary;
    //
    buff.append( typeName );
    buff.append( '=' );
    if( isStr ) {
      //check if it is necessary to escape a char.
      char[] chars = this.value.toCharArray();
      boolean escape = false;
      // Eight is the length of the special-character string, so every special char is tested.
      for( int i=0; i<8; i++ ) {
        if( this.value.indexOf(",+=\n<>#;".charAt(i))>=0 ) {
          escape = true;
          break;
        }
      }
      if( this.value.length()>0 ) {
        int len = this.value.length()-1;
        // Leading or trailing space or newline also needs quoting, since a parser would otherwise
        // trim it.
        if ( (this.value.charAt(0)==' ' || this.value.charAt(0)=='\n') ||
             ( this.value.charAt(len)==' ' || this.value.charAt(len)=='\n') ) {
          escape = true;
        }
      }
      if( escape ) buff.append( '"' );
      //replace \" with \\".
      for( int i=0;i<this.value.length(); i++ ) {
        char ch = this.value.charAt(i);
        // Backslash and quote are escaped whether or not the value is quoted, e.g. a"b becomes
        // a\"b.
        if( ch=='\\' || ch=='"' ) buff.append( '\\' );
        buff.append( ch );
      }
      if( escape ) buff.append( '"' );
    } else {
      buff.append('#');
      if( bin == null ) {
        DEREncoder enc = new DEREncoder();
        try {
          this.resolveStringTag();
          ASN1Any.encodeAsString(enc,this.value,this.tag[0]);
          bin = enc.toByteArray();
        } catch( ASN1Exception ae ) {
          throw new IllegalArgumentException("Failed to encode String : "+this.value);
        }
      }
      for( int i=0; i<bin.length; i++ ){
        buff.append( "0123456789ABCDEF".charAt((bin[i]>>>4)&0x0F) );
        buff.append( "0123456789ABCDEF".charAt(bin[i]&0x0F) );
      }
    }
    return new String(buff);
  }

  /**
   * The same layout as formatAttribute, but whitespace is normalised and the result lowercased,
   * giving the form used by equals and hashCode.
   */
  public String toRFC2253CanonicalString() {
    StringBuffer buff = new StringBuffer( 64 );
    buff.append( getShortTypeName() );
    buff.append( '=' );
    //check if it is a string value.
    boolean isStr = true;
    byte[] bin = this.binary;
    if( this.binary != null ) {
      isStr = false;
    } else if ( '0'<=buff.charAt(0) && buff.charAt(0)<='9' ) {
      //in case of numeric it is not string.
      isStr = false;
    }
    //
    if( isStr ) {
      char[] chars = this.value.toCharArray();
      //check if it is necessary to escape a char.
      //skip the whitespace at the very begin and the very bottom.
      int i=0;
      // begin and end bound the value without leading or trailing whitespace; an all-blank value
      // sets begin past end, so nothing is appended after '='.
      int begin=chars.length;
      for(  ; i<chars.length; i++ ) {
        if( !Character.isWhitespace(chars[i]) ){
          begin = i;
          break;
        }
      }
      int end=-1;
      for( i=chars.length-1 ; i>=0; i-- ) {
        if( !Character.isWhitespace(chars[i]) ){
          end = i;
          break;
        }
      }
      boolean prevBlank = false;
      for( i=0; i<chars.length; i++ ){
        if( i>=begin && i<=end ) {
          // Runs of whitespace inside the value collapse to their first character, e.g. "a  \tb"
          // becomes "a b".
          if( Character.isWhitespace(chars[i]) ){
            if( !prevBlank ) {
              buff.append( chars[i] );
              prevBlank = true;
            }
          } else {
            // Only comma, plus, equals, newline, angle brackets, hash and semicolon are escaped
            // here.
            if( ",+=\n<>#;".indexOf(chars[i]) >= 0 ) buff.append( '\\' );
            buff.append( chars[i] );
            prevBlank = false;
          }
        }
      }
    } else {
      buff.append( '#' );
      if( this.binary == null ) {
        DEREncoder enc = new DEREncoder();
        try {
          this.resolveStringTag();
          ASN1Any.encodeAsString(enc,this.value,this.tag[0]);
          bin = enc.toByteArray();
        } catch( ASN1Exception ae ) {
          throw new IllegalArgumentException("Failed to encode String : "+this.value);
        }
      }
      for( int i=0; i<bin.length; i++ ){
        buff.append( "0123456789ABCDEF".charAt((bin[i]>>>4)&0x0F) );
        buff.append( "0123456789ABCDEF".charAt(bin[i]&0x0F) );
      }
    }
    // Uppercasing first and then lowercasing folds characters whose case mappings differ, so the
    // comparison ignores case as far as the US locale mappings go.
    return buff.toString().toUpperCase(Locale.US).toLowerCase(Locale.US);
  }

    public String toRFC2253String() {
        // the short name of a known type is used, otherwise the dotted OID.
        String typeName = getShortTypeName();
        return formatAttribute( typeName );
    }

    public String toString() {
        // Same formatting as toRFC2253String but labelled with the type's name from
        // ASN1OID.getName().
        return formatAttribute( type.getName() );
    }

}
