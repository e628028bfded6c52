/*
 * Holds a uniformResourceIdentifier general name as its raw string and compares it as a name
 * constraint by host. A full URI is reduced to its host through java.net.URI, while a value
 * without a colon is taken as a bare constraint host; both are lower-cased before comparison.
 * constrains and subtreeDepth both go through host(), so they treat the two kinds alike. Equality
 * and hash ignore letter case over the whole string.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * uniformResourceIdentifier, an IA5String holding an absolute URI. As a name constraint
 * (RFC 5280 4.2.1.10) it is a host: "host.example.com" matches that host only, and
 * ".example.com" any host below example.com.
 */
public class URIName implements GeneralNameInterface {

    /**
     * The string as given or decoded; the host is derived from it again on every constraint call
     * rather than stored.
     */
    private String name;

    /**
     * Package-private: builds the name by reading one IA5String from the decoder.
     */
    URIName(ASN1Decoder dec) throws ASN1Exception {
        decode(dec);
    }

    /**
     * @throws IllegalArgumentException when the name is neither an absolute URI nor a
     *         constraint host
     */
    public URIName(String name) throws IllegalArgumentException {
        // Null and empty are both rejected before any parsing.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("URI name must not be null");
        }
        // A colon marks a full URI, which must parse and be absolute; without a colon the string
        // is kept as a constraint host with no further check.
        if (name.indexOf(':') >= 0) {
            try {
                if (!new URI(name).isAbsolute()) {
                    throw new IllegalArgumentException("URI name must be absolute: " + name);
                }
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("invalid URI name: " + name);
            }
        }
        this.name = name;
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        // Takes the decoded IA5String as it is; the URI checks of the public constructor are not
        // run on this path.
        name = dec.decodeIA5String();
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        enc.encodeIA5String(name);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        // 6 is uniformResourceIdentifier in the GeneralName numbering.
        return 6;
    }

    /** @return the host of the URI, or the constraint itself when it holds no scheme */
    private String host() {
        // No colon: the string is itself a constraint host such as ".example.com", kept with its
        // leading dot.
        if (name.indexOf(':') < 0) {
            return name.toLowerCase();
        }
        try {
            String h = new URI(name).getHost();
            // A URI with no host part, e.g. "urn:isbn:123", yields "", which equals only another
            // empty host.
            return (h == null) ? "" : h.toLowerCase();
        } catch (URISyntaxException e) {
            return "";
        }
    }

    public int constrains(GeneralNameInterface other) throws UnsupportedOperationException {
        // Null, or a name of any other form, is not comparable, so -1.
        if (other == null || other.getType() != 6) {
            return -1;
        }
        String mine = host();
        String theirs = ((URIName) other).host();
        if (mine.equals(theirs)) {
            return 0;
        }
        if (theirs.startsWith(".") && mine.endsWith(theirs)) {
            return 1;
        }
        // Mirror case: this name is the dot-prefixed domain, e.g. ".example.com" against
        // "a.example.com", giving 2.
        if (mine.startsWith(".") && theirs.endsWith(mine)) {
            return 2;
        }
        // Unrelated hosts, e.g. "a.com" and "b.com", are neither equal nor nested.
        return 3;
    }

    public int subtreeDepth() throws UnsupportedOperationException {
        String h = host();
        int depth = 1;
        for (int i = 0; i < h.length(); i++) {
            if (h.charAt(i) == '.') {
                depth++;
            }
        }
        return depth;
    }

    /**
     * Case-insensitive over the whole string, scheme and path included, so it agrees with
     * hashCode, which upper-cases.
     */
    public boolean equals(Object obj) {
        return (obj instanceof URIName) && name.equalsIgnoreCase(((URIName) obj).name);
    }

    public int hashCode() {
        // Upper-casing matches equalsIgnoreCase in equals, so names that differ only in case share
        // a hash.
        return name.toUpperCase().hashCode();
    }

    public String toString() {
        return toString(false, false);
    }

    public String toString(boolean inDisp) {
        return toString(inDisp, false);
    }

    public String toString(boolean inDisp, boolean header) {
        // header adds the "URIName: " prefix; inDisp does not change the output.
        return header ? "URIName: " + name : name;
    }
}
