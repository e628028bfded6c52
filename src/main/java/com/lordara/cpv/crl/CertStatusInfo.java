/*
 * Holds one certificate's revocation status code and revocation date; the status is set by the
 * three-argument constructor or the protected setters, and an instance from the no-argument
 * constructor starts as unrevoked with a null date.
 */
package com.lordara.cpv.crl;

import java.util.Date;

public class CertStatusInfo {

    public static final int CERT_STATUS_UNDETERMINED = 255;
    public static final int CERT_STATUS_REVOKED = 0;
    public static final int CERT_STATUS_UNREVOKED = -1;
        
    private Date revokeDate;
    private int status = CERT_STATUS_UNREVOKED; 

    /**
     * Constructor.
     */
    public CertStatusInfo() {
        super();
    }
    
    public CertStatusInfo(int certStatus, int unused, Date revokeDate) {
        this.status = certStatus;
        this.revokeDate = revokeDate;
    }
    
    public Date getRevokeDate() {
        return revokeDate;
    }
    
    public int getStatus() {
        return status;
    }
    
    /**
     * Any status other than -1 and 255 counts as revoked, so 0 gives true, and so would any other
     * code passed to the constructor or to setStatus.
     */
    public boolean isRevoked() {
        if (status == CERT_STATUS_UNREVOKED
        || status == CERT_STATUS_UNDETERMINED) {
            return false;
        } else {
            return true;
        }
    }
    
    protected void setRevokeDate(Date revokeDate) {
        this.revokeDate = revokeDate;
    }
    
    protected void setStatus(int revokeStatus) {
        this.status = revokeStatus;
    }    
}
