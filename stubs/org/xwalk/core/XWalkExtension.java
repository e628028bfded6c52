/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): a JavaScript extension: its name and API script, and the messages
 * between it and the page. With no Crosswalk engine nothing loads its script, so posted messages stay unsent.
 */
package org.xwalk.core;

public abstract class XWalkExtension {
    protected final String mName;
    protected final String mJsApi;

    public XWalkExtension(String name, String jsApi) {
        mName = name;
        mJsApi = jsApi;
    }

    public abstract void onMessage(int instanceId, String message);

    public abstract String onSyncMessage(int instanceId, String message);

    public void postMessage(int instanceId, String message) {}
}
