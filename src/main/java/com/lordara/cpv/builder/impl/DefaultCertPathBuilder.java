/*
 * Turns DefaultCertPathBuilderParameters into a CertPathContext by copying values across. It
 * copies the certificate chain, trust and status managers, validation time, checking flags, policy
 * inputs and HSM selection into a new context. It does no path searching and no verification; the
 * returned context only carries the inputs that later steps read.
 */
package com.lordara.cpv.builder.impl;

import com.lordara.cpv.CertPathContext;
import com.lordara.cpv.builder.CertPathBuilderParameters;
import com.lordara.cpv.builder.CertPathBuilderSpi;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;

public class DefaultCertPathBuilder extends CertPathBuilderSpi {

    @Override
    protected com.lordara.cpv.CertPathContext engineBuild( CertPathBuilderParameters cpbp)
            throws java.security.InvalidAlgorithmParameterException {

        // Any other CertPathBuilderParameters type is rejected before the cast, because the
        // getters used below exist only on the default parameter class.
        if (!(cpbp instanceof DefaultCertPathBuilderParameters)) {

            throw new java.security.InvalidAlgorithmParameterException("Parameters must be DefaultCertPathBuilderParameters.");

        } else {

            X509Certificate[] certChain = null;
            TrustManager trustManager = null;
            com.lordara.cpv.manager.CertStatusManager certStatusChecker = null;
            boolean ignoreUndeterminedCertStatus = false;
            DefaultCertPathBuilderParameters dcpbp = null;

            dcpbp = (DefaultCertPathBuilderParameters) cpbp;
            // getCertChain builds an array from the parameter list, so the context receives the
            // certificates in the order they were added or set.
            certChain = dcpbp.getCertChain();
            trustManager = dcpbp.getTrustManager();
            certStatusChecker = dcpbp.getCertStatusChecker();
            // This local copy goes unread; the context takes the same flag directly from the
            // parameters a few lines below.
            ignoreUndeterminedCertStatus = dcpbp.isIgnoreUndeterminedCertStatus();

            // The context is created around the chain first, and each remaining setting is then
            // applied to it with its own setter.
            CertPathContext certPathContext = new CertPathContext(certChain);
            certPathContext.setTrustManager(trustManager);
            certPathContext.setCertStatusChecker(certStatusChecker);
            certPathContext.setCurrentTime(dcpbp.getCurrentTime());
            certPathContext.setCheckCertStatus(dcpbp.isCheckCertStatus());
            certPathContext.setVerifyCertSign(dcpbp.isVerifyCertSign());
            certPathContext.setIgnoreUndeterminedCertStatus(dcpbp.isIgnoreUndeterminedCertStatus());
            certPathContext.setInitialAnyPolicyInhibit(dcpbp.isInitialAnyPolicyInhibit());
            certPathContext.setInitialExplicitPolicy(dcpbp.isInitialExplicitPolicy());
            certPathContext.setInitialPolicyMappingInhibit(dcpbp.isInitialPolicyMappingInhibit());
            certPathContext.setUserInitialPolicySet(dcpbp.getUserInitialPolicySet());
            // The HSM selection string passes through as given. It is "0" unless the caller called
            // setHSMUseable.
            certPathContext.setHSMUseable( dcpbp.getHSMSelecte() );

            return certPathContext;
        }
    }
}
