/*
 * Constants 0 to 6 used as category codes; each trailing comment gives the dictionary token that
 * maps to that code.
 */
package com.lordara.asn1;

/**
 * Categories of the OID dictionary, as its "&lt;X" tokens give them.
 */
public interface OIDCategory {
    int ALGORITHM = 0;      // <A
    int CIPHER = 1;         // <C
    int EXTENSION = 2;      // <E
    int HASH = 3;           // <H
    int KEY = 4;            // <K
    int MAC = 5;            // <M
    int SIGNATURE = 6;      // <S
}
