/*
 * Builds a v2.0 policy object straight from policy text and checks that each rule refuses with its
 * own error code. The cases are a product missing from the policy, an address grant this host does
 * not match, a validity window already over, and an access grant naming another class. refusal
 * returns the code thrown by createVerifier or doVerify, and fails the test if neither throws.
 */
package com.lordara.license.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseVerifier;

import org.junit.Test;

/** The rules of a v2.0 licence policy, once its signature has been checked. */
public class LicenseManager_v20Test {

    private static int refusal(String policy, String product) {
        try {
            LicenseVerifier v = new LicenseManager_v20(policy).createVerifier(product);
            v.doVerify();
        } catch (LicenseException e) {
            return e.getErrorCode();
        }
        fail("licence accepted");
        return 0;
    }

    @Test
    public void policyRefusesOtherProductsHostsDatesAndCallers() {
        // Every policy starts with the same common section. In these texts each section ends with
        // a line holding "!".
        String common = "[COMMON]\ngrant.domain = SampleCorp\n!\n";
        // The policy has only a section for a different product, so asking for this product gives
        // `INVALID_PRODUCT`.
        assertEquals(LicenseException.INVALID_PRODUCT,
                refusal(common + "[INISAFENet(J)]\n!\n", "INISAFESign(J)"));
        // Each remaining case pairs a check level of block with a grant this run cannot meet: a
        // foreign address, a past date range, or another caller class.
        assertEquals(LicenseException.NOT_GRATED_HOST,
                refusal(common + "[INISAFESign(J)]\ncheck.ip.level = block\ngrant.ipaddress = 192.0.2.1\n!\n",
                        "INISAFESign(J)"));
        assertEquals(LicenseException.NOT_VALID_DATE,
                refusal(common + "[INISAFESign(J)]\ncheck.validdate.level = block\n"
                        + "validdate.begin = 2001-01-01\nvaliddate.end = 2002-01-01\n!\n", "INISAFESign(J)"));
        assertEquals(LicenseException.NOT_GRANTED_ACCESS,
                refusal(common + "[INISAFESign(J)]\ncheck.access.level = block\n"
                        + "grant.access = com.example.Other{run}\n!\n", "INISAFESign(J)"));
    }
}
