package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;

/**
 * Models an RFC 822 (e-mail) name form:
 * <pre>{@code
 * RFC822Name ::= IA5String
 * }</pre>
 */
public class RFC822Name implements GeneralNameInterface{

    private String email;

/**
 * Constructs an RFC822Name from an ASN1 DER encoding.
 * @param	decoder	The decoder reference from which to decode the name
 * @exception ASN1Exception	Exception in parsing RFC822Name
 */
    RFC822Name(ASN1Decoder decoder) throws ASN1Exception{
	decode(decoder);
    }

/**
 * Creates an emailname form a String.
 * @exception IllegalArgumentException If the email name form is not valid
 */
    public RFC822Name(String email) throws IllegalArgumentException {
	// A null email still reaches parseName() and throws; an empty string is accepted unchecked,
	// which lets it act as a constraint that matches everything.
	if(email==null || email.length()!=0){
	    parseName(email);
	}
	this.email = email;
    }

/**
 * Returns a constraints comparison between two instances of RFC822Name.
 * Results: -1 other type or null, 0 same, 1 widened by <i>that</i>,
 * 2 narrowed by <i>that</i>, 3 incomparable.
 *     
 * @param that the GeneralNameInterface to compare with the emailName field.
 * @return one of the constraints operation type.
 */
    public int constrains(GeneralNameInterface that) throws UnsupportedOperationException {

	// -1 stays only for a null argument or another name type; any other unmatched pair of email
	// names ends as 3.
	int constrainsRet = -1;

	if( that == null ){
	    constrainsRet = -1;
	}else{
	    int thatType = that.getType();
	    // Type 1 is the value returned by RFC822Name.getType().
	    if(thatType != 1){
		constrainsRet = -1;
	    }else{
		// getName() rather than toString(), which subclasses may override
		String another_one = ((RFC822Name)that).getName().toLowerCase();
		String this_one = email.toLowerCase();
			 
		if( this_one.equals( another_one) ){
		    constrainsRet = 0;
		}else{
		    // This name ends with the constraint, so the constraint may be wider (result 1).
		    if(this_one.endsWith(another_one)){

			if(another_one.length() == 0) { // an empty constraint covers every email address
			    constrainsRet = 1;
			}else{

			    if (another_one.indexOf('@') == -1) { // no @: the constraint is a host or a domain

				if(another_one.startsWith(".")){ // sub domain
				    constrainsRet = 1;
				}else{ // host name right after the @
				    if (this_one.charAt(this_one.lastIndexOf(another_one)-1) == '@'){
				    	 constrainsRet = 1;
				    }

				}     
			    }
					   
			}
		    }else{
			// The mirror case: the other name ends with this one, so this one may be the wider
			// constraint (result 2).
			if (another_one.endsWith(this_one)) {
			    if (this_one.length() == 0) {
				constrainsRet = 2;
			    }else{
				if(this_one.indexOf('@') == -1){
				    if(this_one.startsWith(".")){
					constrainsRet = 2;
				    }else{
					if(another_one.charAt(another_one.lastIndexOf(this_one) - 1) == '@'){
					    constrainsRet = 2;
					}
				    }
				}     
			    }
			}		 
		    }
		}
		if(constrainsRet == -1){
		    constrainsRet = 3;
		}
	    }
	}
	return  constrainsRet;
    }

/**
 * Decodes an RFC822Name.
 * @param decoder	The ASN.1 decoder reference
 */
    public void decode(ASN1Decoder decoder)
	throws ASN1Exception 
	{
	    // Decoded names go through the same checks as names built from a String.
	    email = decoder.decodeIA5String( );
	    if(email==null || email.length()!=0){
		parseName(email);
	    }
	}

/**
 * Encodes this RFC822Name.
 * @param encoder	The ASN.1 encoder reference
 */
    public void encode(ASN1Encoder encoder)
	throws ASN1Exception 
	{
	    encoder.encodeIA5String(email);
	}

/**
 * Indicates whether some other instance of EmailName is equal to this one.
 * @param o The GeneralData for comparison with this one
 * @return  <i>true</i> if <i>o</i> represents the same data as this object
 */
    public boolean equals(Object o){
	String s1,s2;
	if(o instanceof RFC822Name){
	    s1 = email;
	    s2 = ((RFC822Name)o).email;
	}
	else if(o instanceof String){
	    s1 = email;
	    s2 = (String)o;
	}
	else
	    return false;
	// Also matches a plain String, ignoring case, to fit with the upper-cased hashCode().
	return s1.equalsIgnoreCase(s2);    
    }

/**
 * Returns the name of this RFC822Name
 */ 
    public String getName(){
	return email;
    }

/**
 * Returns the type of this class.
 */ 
    public int getType(){
	return 1;
    }

/**
 * returns hashcode.
 */
    public int hashCode(){
	// Upper-casing makes names that differ only in case hash the same, to match equals().
	return email.toUpperCase().hashCode();
    }

/**
 * Checks the name: it may not be null or empty, may not end with '@',
 * and the part after the first '@' may not be just ".".
 */
    public void parseName(String name) throws IllegalArgumentException{
	if(name == null || name.length() == 0)
	    throw new IllegalArgumentException("RFC822Name may not be "+
					       "null or empty");
 
	// With no '@', indexOf gives -1, so afterAt is the whole name.
	String afterAt = name.substring(name.indexOf('@')+1);
	{	
	    if(afterAt.length() == 0)
		throw new IllegalArgumentException("RFC822Name may not "+
						   "end with '@'");
	    if(afterAt.startsWith(".") && afterAt.length() == 1)
		throw new IllegalArgumentException("RFC822Name domain "+
						   "may not be just .");
	}
    }


/**
 * Returns the distance that this RFC822Name is from the root. For example 
 * if this RFC822Name is user@host.example the distance from the
 * root is 3 (including the base name (user)).
 * @return distance from root.
 */
    public int subtreeDepth() throws UnsupportedOperationException {
 	// one for the name, one more for an '@' part,
	// and one for each '.' after the last '@'
	String part = email;
	int depth = 1;
	int i =  part.lastIndexOf('@');
	if (i >= 0) {
	    depth++;
	    part = part.substring(i + 1);
	}
	i = part.length() - 1;
	// Step back past each dot found so the next search starts before it.
	while ( (i = part.lastIndexOf('.', i)) >= 0) {
	    i--;
	    depth++;
	}
	return depth;
    }

/**
 * Returns a printable representation of the name.
 */
    public String toString(){
	return toString(false,false);
    }

/**
 * Returns a printable representation of the name.
 * @param caseSensitive true means convert to lower case.
 */
    public String toString(boolean caseSensitive){
	return toString(caseSensitive,false);
    }

/**
 * Returns a printable representation of the name.
 * @param caseSensitive true means convert to lower case.
 * @param withPrefix if true, it prepends with "RFC822Name: ".
 */
    public String toString(boolean caseSensitive,boolean withPrefix){
	String s;
	if(caseSensitive){
	    s = email.toLowerCase();
	}
	else{
	    s = email.toString();
	}

	if(withPrefix)
	    s = "RFC822Name: " + s;
	return s;
    }


}
