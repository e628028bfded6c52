/*
 * Stand-in for UEI's QuickSet SDK (com.uei.control: the remote-control setup service of the app
 * com.uei.quicksetsdk.skb; no registry serves it): a step of the key test that finds a device's codeset.
 */
package com.uei.control;

public class SetupMapResult {
    public int FunctionId;
    public String FunctionLabel;
    public int CurrentTestKeyIndex;
    public int CurrentCandidatesCount;
    public int CurrentBestMatchCodeIndex;
    public int Status;
}
