package com.lordara.cpv;

import com.lordara.asn1.useful.Name;
import com.lordara.cpv.exception.InvalidTrustAnchorException;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.GeneralSubTrees;
import com.lordara.x509.extensions.PolicyInfo;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <code>CertPathValidator</code> provides the functionality of the
 * certification path validation including the policy extension checking and
 * the name constraint checking.
 *
 * <p>This object is NOT MT-safe.
 * 
 * @see com.lordara.cpv.CertPathValidateResult
 */
public class CertPathValidator {
    private CertPathContext context;
    
	/**
	 * Constructor.
	 */
	public CertPathValidator(CertPathContext context) {
		this.context = context;
	}
	
	/**
	 * The main method.
	 */
    public CertPathValidateResult validate() throws PathValidateException {
        CertChainEntry nextEntry;
        CertChainEntry prevEntry;
        CertChainEntry finalEntry = null;
        
        // Reverse the chain so that it starts next to the trust anchor
        X509Certificate[] certChain    = context.getCertChain();
        // Index 0 of this copy ends up next to the trust anchor; for a chain {leaf, sub, ca} it
        // holds {ca, sub, leaf}.
        X509Certificate[] correctCertChain = new X509Certificate[certChain.length];
        int i, certChainSize;
        
        for (i=0; i<certChain.length; i++)
        	correctCertChain[i] = certChain[certChain.length-i-1];
	      
        TrustManager trustManager = context.getTrustManager();
        if (trustManager == null)
            throw new InvalidTrustAnchorException("Trust anchor manager does not exist.");
        
        // An empty chain makes this index throw ArrayIndexOutOfBoundsException before any trust
        // anchor lookup.
        X509Certificate trustAnchorCert = trustManager.findIssuerCert(correctCertChain[0]);
        
      
        if (trustAnchorCert == null)
            throw new InvalidTrustAnchorException("Proper trust anchor does not exist.");
        
        
        // Entry 0 stands for the trust anchor itself and only supplies the initial state that the
        // first real certificate is processed against.
        CertChainEntry firstEntry = new CertChainEntry(0, context, trustAnchorCert);
        
        Name trustAnchorName = new Name(trustAnchorCert.getSubjectDN().getName());
        PublicKey trustAnchorPublicKey = trustAnchorCert.getPublicKey();
        
        // * Initialize the valid_policy_tree, permitted subtrees, excluded
        // subtrees, explicit policy indicator, policy mapping inhibit
        // indicator, policy inhibit indicator, and policy qualifiers indicator.
        PolicyNode initPolicyNode = new PolicyNode();
        
//      The initial state of the root node is:
//      __valid_policy      any-policy
//      __qualifier_set      empty
//      __criticality_indicator      FALSE
//      __expected_policy_set      {any-policy}
        initPolicyNode.setParent(null);
        // The root node starts as any-policy so that the first certificate's policies can hang
        // beneath it.
        initPolicyNode.setValidPolicy(CertificatePolicies.anyPolicy);
        initPolicyNode.setCritical(false);
        initPolicyNode.addExpectedPolicy(PolicyInfo.anyPolicy);
        
        firstEntry.addValidPolicy(initPolicyNode);
        
        //      This indicator is set to all objects of the same type as the
        // first
        //      certificate in the certification path.
        firstEntry.setPermittedSubTrees(GeneralSubTrees.getWidestSubTrees());
        //      No subtree exclusions if this extension is not generated
        firstEntry.setExcludedSubTrees(new GeneralSubTrees());
        
        certChainSize =  certChain.length;
        
        
        // Each counter is 0 when the initial indicator is set, and n+1 otherwise so it cannot
        // expire within the path; for three certificates that is 4.
        if (context.isInitialExplicitPolicy())
            firstEntry.setExplicitPolicy(0);
        else
            firstEntry.setExplicitPolicy(certChainSize + 1);
        
        if (context.isInitialAnyPolicyInhibit())
            firstEntry.setInhibitAnyPolicy(0);
        else
            firstEntry.setInhibitAnyPolicy(certChainSize + 1);
        
        if (context.isInitialPolicyMappingInhibit())
            firstEntry.setPolicyMapping(0);
        else
            firstEntry.setPolicyMapping(certChainSize + 1);
        
        
        // Starts at the number of certificates, so the limit cannot be reached before a
        // certificate narrows it.
        firstEntry.setMaxPathLength(certChainSize);
        
        firstEntry.setWorkingIssuerName(trustAnchorName);
        firstEntry.setWorkingPublicKey(trustAnchorPublicKey);
        // Algorithm and parameters start unset; only the trust anchor's key is carried into the
        // first entry.
        firstEntry.setWorkingPublicKeyAlgorithm(null);
        firstEntry.setWorkingPublicKeyParameters(null);
        
        if (Debug.isDebug())
            System.out.println(firstEntry.toString());
        
        prevEntry = firstEntry;
        
        // Entry numbers run from 1 to n so they follow entry 0 for the trust anchor.
        for (i = 0; i < certChainSize; i++) {
            nextEntry = new CertChainEntry(i + 1, context, correctCertChain[i]);
            
            // Processing checks this certificate against the state left by the previous entry, so
            // it must come before prepare or wrapUp.
            nextEntry.process(prevEntry);
            
            // The last certificate is wrapped up instead of prepared
            if (i == certChainSize - 1) {
                // The last certificate is wrapped up instead of prepared, so it never passes on
                // state to a further entry.
                nextEntry.wrapUp();
                finalEntry = nextEntry;
                if (Debug.isDebug())
                    System.out.println(nextEntry.toString());
                break;
            }
            nextEntry.prepare();
            
            if (Debug.isDebug())
                System.out.println(nextEntry.toString());
            
            prevEntry = nextEntry;
        }
        
        CertPathValidateResult certPathValidateResult = new CertPathValidateResult();
        
        // Null only if the loop never ran, which cannot happen for a non-empty chain.
        if (finalEntry == null)
            throw new PathValidateException("an error occurred during the certificate path validation.");
        
        HashSet validPolicySet = finalEntry.getValidPolicySet();
        
        if ((validPolicySet != null) && (validPolicySet.size() > 0)) {
            Iterator iterator = validPolicySet.iterator();
            
            // Any remaining node leads to the same root, so the first one the iterator gives is
            // enough.
            PolicyNode tempPolicyNode = (PolicyNode) iterator.next();
            PolicyNode rootNode = tempPolicyNode.getRootNode();
            
            certPathValidateResult.setPolicyTree(rootNode);
        } else
            // 3. Set the variable value for 'valid_policy_tree=null' .
            certPathValidateResult.setPolicyTree(null);
        
        // The last entry's working key is the public key of the final certificate in the path.
        certPathValidateResult.setPublicKey(finalEntry.getWorkingPublicKey());
        certPathValidateResult.setTrustAnchorCert(firstEntry.getCert());
        
        return certPathValidateResult;
    }
}
