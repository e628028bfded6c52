/*
 * Callback for a delete request: success hands back its SSMDeleteInput, failed carries nothing.
 */
package com.evtavik.google.tv.tvapp.listener;

import com.evtavik.google.tv.server.ams.SSMDeleteInput;

public interface DeleteManageListener {
    public void success(SSMDeleteInput input);

    public void failed();
}
