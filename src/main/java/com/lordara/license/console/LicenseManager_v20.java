/*
 * Builds one license verifier per product from license records that are parsed once, at
 * construction, and caches it. A lookup first finds the record whose serial number is COMMON. It
 * then scans the product's records, merging COMMON into a copy of each and preferring the one with
 * a matched IP address. The chosen record and a show policy derived from its check period form a
 * DefaultLicenseVerifier, which later calls for the same product reuse.
 */
package com.lordara.license.console;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.license.LicenseVerifier;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * v2.0 라이센스 정책 파일(전자서명이 검증된 licensed-products 부분)을 관리한다.
 * 제품마다 공통부(COMMON)를 합친 레코드로 {@link DefaultLicenseVerifier} 를 만든다.
 */
public class LicenseManager_v20 extends LicenseManager {
    /**
     * Parsed records in file order; that order decides which record wins when none has a matched
     * IP.
     */
    private final ArrayList records;
    /**
     * Maps product name to verifier. Only successful lookups are stored, so a failing product is
     * evaluated again and throws again on every call.
     */
    private final Hashtable verifiers = new Hashtable();

    public LicenseManager_v20(String content) throws LicenseException {
        records = new ConsoleIo().parseLicenseFile(content);
    }

    /**
     * 주어진 제품의 레코드를 고른다. 같은 제품이 여럿이면 본 호스트의 IP가 등록된 레코드를 쓴다.
     * 호스트IP검증수준이 차단(2)인데 본 호스트가 등록되어 있지 않으면 NOT_GRATED_HOST.
     */
    protected synchronized LicenseVerifier createVerifier(String product) throws LicenseException {
        LicenseVerifier verifier = (LicenseVerifier) verifiers.get(product);
        if (verifier != null) {
            return verifier;
        }
        LicenseRecord common = null;
        for (int i = 0; i < records.size(); i++) {
            LicenseRecord r = (LicenseRecord) records.get(i);
            if (r.getSerialNumber().equals("COMMON")) {
                common = r;
                break;
            }
        }
        LicenseRecord chosen = null;
        for (int i = 0; i < records.size(); i++) {
            LicenseRecord r = (LicenseRecord) records.get(i);
            if (!r.getSerialNumber().equals(product)) {
                continue;
            }
            r = r.copy();
            if (common != null) {
                r.mergeFrom(common);
            }
            if (chosen == null) {
                chosen = r;
            }
            // Example: product A has two records, the first without a matched IP and the second
            // with one. The first is held as a fallback, then the second replaces it and ends the
            // scan.
            if (r.getMatchedIpAddress() != null) {
                chosen = r;
                break;
            }
        }
        if (chosen == null) {
            throw new LicenseException(LicenseException.INVALID_PRODUCT, product);
        }
        if (chosen.getCheckIpLevel() == 2 && chosen.getMatchedIpAddress() == null) {
            throw new LicenseException(LicenseException.NOT_GRATED_HOST, product);
        }
        ShowPolicy policy = chosen.getCheckPeriod() == null
                ? new ShowPolicy(1, -1) : new ShowPolicy(chosen.getCheckPeriod());
        verifier = new DefaultLicenseVerifier(chosen, policy);
        verifiers.put(product, verifier);
        return verifier;
    }
}
