/*
 * Plain holder of four public string fields, with no behaviour.
 */
package com.sk.vcs.data;

/**
 * 서버가 알려주는 세션 정보.
 */
public class VcsSessionInfo
{
    public String mVcsSessionId;
    public String mPublicIp;
    public String mSoCode;
    public String mServerIp;
}
