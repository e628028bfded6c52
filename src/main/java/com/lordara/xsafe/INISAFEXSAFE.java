/*
 * Reports the product banner and checks a licence for the product code through LicenseManager,
 * reading the licence from either a stream or a file path. Both checks build a verifier for
 * PRODUCT_CODE and run doVerify. A LicenseException is logged and turned into false.
 */
package com.lordara.xsafe;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.InputStream;

/**
 * The INISAFE XSAFE product: its version banner and its licence check.
 */
public class INISAFEXSAFE {
    public static final String PRODUCT_NAME = "INISAFEXSAFE";
    /**
     * The code passed to the verifier is the product name followed by "(J)", so a licence must
     * name exactly that.
     */
    public static final String PRODUCT_CODE = PRODUCT_NAME + "(J)";
    public static final String PRODUCT_VERSION = "1.0";

    public static String getProductInfo() {
        return PRODUCT_NAME + " v" + PRODUCT_VERSION;
    }

    /** true when the licence read from the stream grants this product to this host */
    public static boolean CheckLicense(InputStream licence) {
        try {
            // doVerify signals failure by throwing; only LicenseException is caught, so other
            // exceptions reach the caller.
            LicenseManager.getVerifier(licence, PRODUCT_CODE).doVerify();
            return true;
        } catch (LicenseException e) {
            // Logged with its stack trace before false is returned.
            IniSafeLog.error(e.toString(), e);
            return false;
        }
    }

    /** true when the licence file at the path grants this product to this host */
    public static boolean CheckLicense(String licencePath) {
        try {
            LicenseManager.getVerifier(licencePath, PRODUCT_CODE).doVerify();
            return true;
        } catch (LicenseException e) {
            IniSafeLog.error(e.toString(), e);
            return false;
        }
    }
}
