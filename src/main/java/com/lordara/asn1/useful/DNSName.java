package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;

/**
 * dNSName is an IA5String containing a DNS name; its syntax is
 * checked when it is set or decoded.
 */
public class DNSName implements GeneralNameInterface {

	private String name;

	DNSName(ASN1Decoder dec)
		throws ASN1Exception {
		decode(dec);
	}

	public DNSName(String DnsName)
		throws IllegalArgumentException {
		// An empty string skips validation and is stored as-is. Null still reaches parseName and
		// is rejected there.
		if( DnsName == null || DnsName.length() != 0 )
			parseName( DnsName );
		name = DnsName;
	}

	/**
	 * Okay this does the domain matching names
	 * D.a.b.c will dominate a.b.c and its subs
	 * 
	 *   Any DNS name that can be constructed by simply adding zero or more
	 *	 labels to the left-hand side of the name satisfies the name constraint.
	 *	 For example, www.host.example.com would satisfy the constraint
	 *	 host.example.com but host1.example.com would not
	 *
	 * @return -1 for a name of another type, 0 on match, 1 if this name ends
	 *	with the other, 2 if the other ends with this name, 3 otherwise
	 **/
	public int constrains(GeneralNameInterface name2) throws UnsupportedOperationException {

		// type 2 is dNSName
		if( name2 == null || name2.getType() != 2 )
			return -1;
		else {
			DNSName other = (DNSName)name2;
			
			String otherDNS = other.getName().toLowerCase();
			String  thisDNS = name.toLowerCase();

			// A leading dot makes suffix checks match on whole labels: ".ahost.example.com" does
			// not end with ".host.example.com". An empty name stays empty, so every name ends with
			// it.
			if( otherDNS.length() > 0 )
				otherDNS = "." + otherDNS;
			if( thisDNS.length() > 0 )
				thisDNS = "." + thisDNS;

			if( thisDNS.equals( otherDNS ) )
				return 0;

			// A result of 1 means this name lies at or below the other name.
			if( thisDNS.endsWith( otherDNS ))
				return 1;

			if( otherDNS.endsWith( thisDNS ))
				return 2;
			else
				return 3;
		}
	}

	public void decode(ASN1Decoder dec)
		throws ASN1Exception {
		name = dec.decodeIA5String();
		// A syntax error here comes out as IllegalArgumentException, not ASN1Exception. An empty
		// name is accepted, as by the String constructor.
		if( name == null || name.length() != 0 )
			parseName( name );
	}

	public void encode(ASN1Encoder enc)
		throws ASN1Exception {
		enc.encodeIA5String( name );
	}

	public boolean equals( Object obj ) {
		if( obj instanceof DNSName )
			return name.equalsIgnoreCase(((DNSName)obj).name );
		else if( obj instanceof String )
			return name.equalsIgnoreCase((String)obj);
		else
			return false;
	}

	public String getName() {
		return name;
	}
		
	public int getType() {
		return 2;
	}

	/**
	 * Upper-casing keeps the hash consistent with the case-insensitive equals.
	 */
	public int hashCode() { return name.toUpperCase().hashCode(); }


	public void parseName(String nm)
		throws IllegalArgumentException {

		if( nm == null || nm.length() == 0 )
			throw new IllegalArgumentException("DNS name must not be null");

		if( nm.indexOf(' ') != -1 )
			throw new IllegalArgumentException("DNS names or NameConstraints with blank components are not permitted");
		if( nm.charAt(0) == '.' || nm.charAt( nm.length()-1) == '.' )
			throw new IllegalArgumentException("DNS names or NameConstraints may not begin or end with a .");
		// Only ASCII letters, digits and hyphen are accepted, and each label must start with a
		// letter or digit. The leftmost label may also be a single "*" wildcard.
		final String LD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		final String  D = "0123456789";
		final String C = LD + D + "-";

		int idx = 0;
		while( idx < nm.length() ) {
			int nxt = nm.indexOf('.',idx);

			if( nxt < 0 )
				nxt = nm.length();

			// Two dots in a row produce an empty label.
			if( nxt-idx <= 0 )
				throw new IllegalArgumentException("DNSName SubjectAltNames with empty components are not permitted");

			if( idx == 0 && nxt == 1 && nm.charAt(0) == '*' ) {
				idx = nxt+1;
				continue;
			}

			if( (LD + D).indexOf(nm.charAt(idx)) < 0 )
				throw new IllegalArgumentException("DNSName components must begin with a letter or digit");

			for( int j=idx+1; j < nxt; ++j ) {
				if( C.indexOf( nm.charAt(j) ) < 0 )
					throw new IllegalArgumentException("DNSName components must consists of letters, digits, and hyphens");
			}

			// Steps past the dot. For the last label this moves beyond the end and stops the loop.
			idx = nxt+1;
		}
	}

	/**
 	 * Sets the name after checking its syntax.
   */
	public void setName( String nm ) throws IllegalArgumentException {

		parseName(nm);
		name = nm;
	}
	
	public int subtreeDepth() throws UnsupportedOperationException { 

		String str = name;
		int level = 1;
		
		// The loop body is empty and only counts dots, so depth is dots plus one: "a.b.c" gives 3.
		for( int idx = str.length()-1; (idx = str.lastIndexOf('.',idx)) >= 0; ++level , --idx ) ;
		return level; 
	}
	
	public String toString() { return toString( false, false ); }
	
	public String toString( boolean addquote ) { return toString( addquote, false ); }

	public String toString( boolean addquote, boolean ct  ) {
		
		// addquote only selects lower-case output. No quotes are added.
		String msg = addquote ? name.toLowerCase() : name.toString();

		return (ct==true? "DNSName: " + msg : msg);
	}	
}
