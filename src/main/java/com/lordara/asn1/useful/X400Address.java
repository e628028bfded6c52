package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.util.Hex;

import java.util.Arrays;

/**
 * Models the ISO form of an X.400 address. An ORAddress is defined as follows:
 * <pre>{@code
 * ORAddress	::= SEQUENCE {
 *	built-in-standard-attributes	BuiltInStandardAttributes,
 *	built-in-domain-defined-attributes	BuiltInDomainDefinedAttributes OPTIONAL,
 *	extension-attributes	ExtensionAttributes OPTIONAL
 * }
 *
 * BuiltInStandardAttributes ::= SEQUENCE {
 *	country-name	CountryName OPTIONAL,
 *	administration-domain-name	AdministrationDomainName OPTIONAL,
 *	network-address	[0] IMPLICIT NetworkAddress OPTIONAL,
 *	terminal-identifier	[1] IMPLICIT TerminalIdentifier OPTIONAL,
 *	private-domain-name	[2] PrivateDomainName OPTIONAL,
 *	organization-name	[3] IMPLICIT OrganizationName OPTIONAL,
 *	numeric-user-identifier	[4] IMPLICIT NumericUserIdentifier OPTIONAL,
 *	personal-name	[5] IMPLICIT PersonalName OPTIONAL,
 *	organizational-unit-names	[6] IMPLICIT OrganizationalUnitNames OPTIONAL
 * }
 *
 * CountryName ::= [APPLICATION 1] EXPLICIT CHOICE {
 *	x121-dcc-code	NumericString,
 *	iso-3166-alpha2-code	PrintableString
 * }
 *
 * AdministrationDomainName ::= [APPLICATION 2] EXPLICIT CHOICE {
 *	numeric	NumericString,
 *	printable	PrintableString
 * }
 *
 * NetworkAddress ::= X121Address -- see also extended-network-address
 *
 * X121Address ::= NumericString
 *
 * TerminalIdentifier ::= PrintableString
 *
 * PrivateDomainName ::= CHOICE {
 *	numeric	NumericString,
 *	printable	PrintableString
 * }
 *
 * OrganizationName ::= PrintableString
 *
 * NumericUserIdentifier ::= NumericString
 *
 * PersonalName ::= SET {
 *	surname	[0] IMPLICIT PrintableString,
 *	given-name	[1] IMPLICIT PrintableString OPTIONAL,
 *	initials	[2] IMPLICIT PrintableString OPTIONAL,
 *	generational-qualifier	[3] IMPLICIT PrintableString OPTIONAL
 * }
 *
 * OrganizationalUnitNames ::= SEQUENCE OF OrganizationalUnitName
 *
 * OrganizationalUnitName ::= PrintableString
 *
 * BuiltInDomainDefinedAttributes ::= SEQUENCE OF BuiltInDomainDefinedAttribute
 *
 * BuiltInDomainDefinedAttribute ::= SEQUENCE {
 *	type PrintableString,
 *	value PrintableString
 * }
 *
 * ExtensionAttributes ::= SET OF ExtensionAttribute
 *
 * ExtensionAttribute ::= SEQUENCE {
 *	extension-attribute-type	[0] IMPLICIT INTEGER,
 *	extension-attribute	[1] IMPLICIT ANY DEFINED BY extension-attribute-type
 * }}</pre>
 */
public class X400Address implements GeneralNameInterface{

    /**
     * Holds the raw DER of the whole ORAddress; none of its fields are parsed.
     */
    private byte[] address;

/**
 * Creates an X400Address.
 */
    public X400Address(){
    }
/**
 * Constructs an X400Address from an ASN1 DER encoding.
 * @param	decoder	The decoder reference from which to decode the name
 * @exception ASN1Exception	Exception in parsing X400Address
 */
    X400Address(ASN1Decoder decoder) throws ASN1Exception{
	decode(decoder);
    }

/**
 * Creates an X400Address from ASN.1 DER encoding.
 * @param	name	DER  encoded X400Address ASN.1 structure
 */
    public X400Address(byte[] name) throws ASN1Exception{
	// The array is kept as given, so later changes to it by the caller show up here.
	address = name;
    }

/**
 * Returns a constraints comparison between two instances of X400Address.
 * @param that the GeneralNameInterface to compare with this address.
 * @return -1 if <i>that</i> is null or of another type.
 * @exception UnsupportedOperationException if <i>that</i> is an X400Address
 */
    public int constrains(GeneralNameInterface that) throws UnsupportedOperationException {
	// Type 3 is the value returned by X400Address.getType(), so only comparing two X400 addresses
	// throws.
	if(that != null && that.getType() == 3){
	    throw new UnsupportedOperationException("Narrowing, widening and matching are not supported for X400Address");
	}
	return -1;
    }

/**
 * Decodes an X400 Address.
 * @param decoder	The ASN.1 decoder reference
 */
    public void decode(ASN1Decoder decoder)
	throws ASN1Exception 
	{
	    // The whole element is stored as bytes, whatever its tag.
	    address = decoder.decodeAnyAsByteArray();
	}

/**
 * Encodes this X400 Address.
 * @param encoder	The ASN.1 encoder reference
 */
    public void encode(ASN1Encoder encoder)
	throws ASN1Exception 
	{
	    encoder.encodeAny(address);
	}

/**
 * Indicates whether some other X400Address is equal to this one.
 * @param o The X400Address for comparison with this one
 * @return  <i>true</i> if <i>o</i> represents the same X400Address 
 * as this object
 */
/* 
 *   o X400 name comparison is currently done by
 *     simply comparing the der encoding of X400Address.
 */
    public boolean equals(Object o){
	if (this == o) return true;
	if (!(o instanceof X400Address)) return false;
	X400Address an = (X400Address)o;
	// Equality is byte-for-byte on the DER, so differently encoded but equal addresses differ; two
	// null addresses count as equal.
	return(Arrays.equals(address,an.address));
    }

/**
 * Returns a hash code consistent with equals, computed from the DER encoding.
 */
    public int hashCode(){
	return Arrays.hashCode(address);
    }

/**
 * Returns the type of this class.
 */ 
    public int getType(){
	// Must differ from other name forms' types; constrains() uses it to spot X400Address.
	return 3;
    }

/**
 * Returns the distance that this object is from the root. 
 */
    public int subtreeDepth() throws UnsupportedOperationException {
	throw new UnsupportedOperationException("subtreeDepth() not"+
						" defined for X400Address");
    }

/**
 * Returns a printable representation of the X400Address.
 */
    public String toString(){
	return toString(false,false);
    }

/**
 * Returns a printable representation of the X400Address.
 * @param caseSensitive not used for this name form.
 */
    public String toString(boolean caseSensitive){
	return toString(caseSensitive,false);
    }

/**
 * Returns a printable representation of the X400Address as a hex dump.
 * @param caseSensitive not used for this name form.
 * @param withPrefix if true, it prepends with "X400Address: ".
 */
    public String toString(boolean caseSensitive,boolean withPrefix){
	String s;
	// Wraps the hex dump at 48 and separates with spaces; caseSensitive has no effect on it.
	s = Hex.prettyDump(address, 48, ' ');
	if(withPrefix)
	    s = "X400Address: " + s;
	return s;
    }
}
