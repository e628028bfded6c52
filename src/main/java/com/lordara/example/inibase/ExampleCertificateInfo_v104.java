/*
 * Loads a DER-encoded certificate from a fixed file path, wraps it in a CertificateInfo and prints
 * its serial number in hex, followed by the subject and issuer distinguished names. Each name is
 * requested twice, once with the flag pair (true, false) and once with (false, true). Any failure
 * to read or parse the file propagates out of main.
 */
package com.lordara.example.inibase;

import com.lordara.inibase.helper.CertificateInfo;
import com.lordara.x509.X509CertImpl;

import java.io.File;
import java.io.FileInputStream;

public class ExampleCertificateInfo_v104
{
    /**
     * Opens the file and parses it through the X509CertImpl stream constructor. The finally block
     * closes the stream whether parsing succeeds or throws. A failure while closing is only
     * printed, so the caller still gets the parsed certificate or the parse exception.
     */
    private static X509CertImpl loadCertificate(File certFile)
            throws Exception
    {
        // Starts as null so the finally block can tell whether the file was actually opened before
        // trying to close it.
        FileInputStream in = null;

        try
        {
            in      = new FileInputStream(certFile);
            return (new X509CertImpl(in));
        } finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args)
            throws Exception
    {
        System.out.println("* INIBase v1.0.4");
        System.out.println("* com.lordara.inibase.helper.CertificateInfo");

        X509CertImpl cert = loadCertificate(new File("C:/signCert.der"));
        CertificateInfo certInfo = new CertificateInfo(cert);

        String serialNumberHex = certInfo.getSerialEvenNumberHex();
        System.out.println("- CertificateInfo.getSerialEvenNumberHex() -> " + serialNumberHex);

        String usdn = certInfo.getOptionalSubjectDN(true, false);
        String lsdn = certInfo.getOptionalSubjectDN(false, true);
        System.out.println("- CertificateInfo.getUpperCaseSubjectDN(true, false) -> " + usdn);
        System.out.println("- CertificateInfo.getLowerCaseSubjectDN(false, true) -> " + lsdn);

        String uidn = certInfo.getOptionalIssuerDN(true, false);
        String lidn = certInfo.getOptionalIssuerDN(false, true);
        System.out.println("- CertificateInfo.getUpperCaseIssuerDN(true, false) -> " + uidn);
        System.out.println("- CertificateInfo.getLowerCaseIssuerDN(false, true) -> " + lidn);
    }
}
