/*
 * Holds one boolean flag, false until set, read through isUse and written through setUse.
 */
package com.evtavik.google.tv.server.metv;

public class SSMKidEyeProtectItem
{
   
    private boolean    isUse = false;

    public boolean isUse()
    {
        return isUse;
    }

    public void setUse(boolean isUse)
    {
        this.isUse = isUse;
    }
}
