package com.evtavik.navigator.networklib.ftpclient;

/**
 * \class FTPInput
 * \brief FTPInput 클래스는 FTP에서 Class간 전달할 data를 담고있는 클래스이다.
 *
 * \remark Context에서 사용하는 data를 FTPInput class에 정의하고 Thread Class에 전달한다.
 *
 */
public class FTPInput {
    public int eRequestType;
    /**
     * Zero is the default set by the constructor.
     */
    public int nConnectionTimeout;          /**< Connection time out (mSecond 단위) <br/> */
    public String ipAddress;
    public int nPortNumber;
    /**
     * Defaults to false in the constructor.
     */
    public boolean isActiveMode; //서버와 클라이언트 정의
    public String loginId;
    public String password;
    public String homeFilePath; //타겟 다운로드 파일의 디렉토리 주소
    public String remoteFilePath;
    public String remoteFileName;//타겟 다운로드 파일명
    public String rootFolderName; //다운로드 경로
    public String savedFilePath; //저장 Path
    public String localFileName;
    public String tempFilePath; //다운로드 후 휴지통 Path
    public String imageVersion; //이미지 버전명

    /**
     * Every field starts at null, 0 or false; callers must fill in the server and path fields
     * before use. eRequestType keeps the Java default 0, which is REQUEST_TYPE_FULL_MENU.
     */
    public FTPInput() {

        nConnectionTimeout = 0;
        ipAddress = null;
        nPortNumber = 0;
        isActiveMode = false;
        loginId = null;
        password = null;
        homeFilePath = null;
        remoteFilePath = null;
        remoteFileName = null;//타겟 다운로드 파일명
        localFileName = null;
        savedFilePath = null;
        tempFilePath = null;
        rootFolderName = null;
        imageVersion = null;
    }
};
