/*
 * Lets callers get the subject Name of either a certificate or a template; getting it may throw
 * CertificateException.
 */
package com.lordara.x509;

import com.lordara.asn1.useful.Name;

import java.security.cert.CertificateException;

/**
 * A structure that names a certificate subject: a certificate or a certificate template.
 */
public interface X509SubjectName
{
    Name getSubjectName() throws CertificateException;
}
