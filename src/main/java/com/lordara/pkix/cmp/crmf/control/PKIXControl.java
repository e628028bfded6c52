package com.lordara.pkix.cmp.crmf.control;

import com.lordara.pkix.cmp.crmf.AttributeTypeAndValueContent;

/**
 * A control of a certificate request (RFC 4211 section 6), such as CertId or
 * PKIPublicationInfo.
 */
public interface PKIXControl extends AttributeTypeAndValueContent {
}
