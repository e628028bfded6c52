package com.lordara.core.wrapper.cpv;

/**
 * The name under which the wrapper layer reaches com.lordara.cpv.CertPathValidateResult.
 */
public class CertPathValidateResult extends com.lordara.cpv.CertPathValidateResult {
}
