package com.lordara.pkix.cmp.info;

/**
 * The content of an <code>InfoTypeAndValue</code> of a known type: its type OID and its DER
 * encoded value.
 *
 * @layer CMP
 */
public interface InfoTypeAndValueContent {

    /** @return the OID string of the info type */
    String getOID();

    /** @return the DER encoding of the value */
    byte[] getEncoded();
}
