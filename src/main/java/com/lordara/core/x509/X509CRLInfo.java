/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordara.core.x509;

public class X509CRLInfo {
}
