package com.lordara.pkix.cmp.crmf.reginfo;

import com.lordara.pkix.cmp.crmf.AttributeTypeAndValueContent;

/**
 * A registration info of a certificate request (RFC 4211 section 7), such as UTF8Pairs.
 */
public interface PKIXRegInfo extends AttributeTypeAndValueContent {
}
