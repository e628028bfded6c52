/*
 * Plain data holder with public fields and no logic. mUseCsr chooses how the server is found:
 * through mCsrUrl, or directly at mVcsIp:mVcsPort. The remaining fields carry device, web app, API
 * and logging settings.
 */
package com.sk.vcs.data;

/**
 * VCS 앱 실행 정보. 시작/재개 때마다 새로 만들어 VcsPlayer 에 넘긴다.
 */
public class VcsApp
{
    /**
     * Fields are public and unchecked, so any of them may still be null or zero when the object is
     * handed on.
     */
    public String mAppId;
    public String mStbModel;
    public String mMacAddress;
    public String mSvcId;
    public String mPublicIp;
    public String mSoCode;

    /** true: CSR(mCsrUrl) 에서 서버를 받는다, false: mVcsIp:mVcsPort 로 바로 접속한다 */
    public boolean mUseCsr;
    public String mCsrUrl;
    public boolean mClearCsrCache;
    public String mVcsIp;
    public int mVcsPort;
    public String mRecentVcsIp;
    public int mRecentVcsPort;
    public boolean mUseReferrer;
    public String mReferrerIp;
    public int mReferrerPort;

    public String mWebAppVersion;
    public String mWebAppUrl;
    public int mInterfaceFormat;
    public String mInitiateType;
    public String mApiKey;
    public String mAuthVal;
    public boolean mEnableInfoLog;
}
