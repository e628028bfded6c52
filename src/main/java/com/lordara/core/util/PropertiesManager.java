/*
 * Loads one properties file on a background thread and reloads it each time the file's
 * modification time moves forward, pushing the values into an IniLogConfig store that the getters
 * read. Callers set the path, character set, keywords, backup directory and out-cycle first, then
 * call load() or loadLogSkip() to start the thread. The thread and the getters share the loaded
 * flag, the properties reference, the store and the reload interval. Each getter first waits
 * through waitForLoad() until a load pass has ended or about five seconds have passed.
 */
package com.lordara.core.util;

import com.lordara.inibase.logger.PropertyConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

/**
 * 프로퍼티 파일을 로드하는 MANAGER 클래스 
 */
public class PropertiesManager {

    /**
     * 설정된 주기마다 프로퍼티 파일을 리로드하는 쓰레드
     */
    final class ReloadThread extends Thread {

        private ReloadThread() {
        }

        @Override
        public final void run() {
            // Each pass checks the file, reloads it if it changed, confirms the out-cycle, then
            // sleeps. Because lastModified starts at -1, the first pass always reloads.
            do {
                try {
                    long curLastModified = propertyFile.lastModified();
                    System.out.println("properties Loading Check...");
                    System.out.println("[old:" + lastModified + "/now:"
                            + curLastModified + "]" + propertyFile.getName());
                    if (lastModified < curLastModified) {
                        FileInputStream in = null;
                        try {
                            // Getters that arrive during the reload see loaded as false and wait
                            // in waitForLoad().
                            loaded = false;
                            System.out.println("[" + propertyFilePath + "] Loading start...");
                            in = new FileInputStream(propertyFile);
                            // A fresh Properties object replaces the shared reference, so
                            // getProperties() returns the new object from now on.
                            properties = new Properties();
                            properties.load(in);
                            if (!skipLoadLog) {
                                PropertyConfigurator.configure(properties);
                            }
                            try {
                                // A missing key gives 3600000 ms, one hour, and an unparsable
                                // value also falls back to one hour. The field's initial
                                // one-minute value is only used if the first load fails before
                                // this point.
                                String reloadTime = properties.getProperty("property_reload_time", "3600000");
                                reloadInterval = Long.parseLong(reloadTime);
                            } catch (Exception ex) {
                                reloadInterval = 3600000;
                            }
                            // The store is cleared, filled and then published in that order. An
                            // exception thrown earlier skips publish().
                            store.clearPending();

                            store.loadProperties(properties, charSet);

                            store.publish();
                            System.out.println("[" + propertyFilePath + "] Loading end...");
                        } catch (Exception ep) {
                            // 프로퍼티 로딩에 문제가 생기면 지난 설정정보 그대로 유지
                            ep.printStackTrace();
                        } finally {
                            // Set in finally, so waiting getters are released even when the load
                            // threw.
                            loaded = true;
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                }
                            }
                        }

                        // 백업 위치가 지정된 경우 프로퍼티 파일을 백업함
                        if (backupDirectory != null
                                && backupDirectory.trim().length() > 0) {
                            // With backupDirectory "/bak" and file "app.properties", the copy goes
                            // to "/bak/app_" plus the current date-time plus ".properties".
                            String backupFileName = FileUtil.backupFileName(
                                    FileUtil.completeFileName(backupDirectory,
                                            propertyFile.getName()));
                            FileUtil
                                    .backupFile(propertyFilePath, backupFileName);
                        }
                        // Updated even when the load failed, so a broken file is not read again
                        // until it changes.
                        lastModified = curLastModified;
                    }

                    // Both confirmations run on every pass, whether or not the file was reloaded.
                    if (outCycle != null) {
                        outCycle.confirmFirst();
                        outCycle.confirmSecond();
                    }

                    // An interrupt during this sleep reaches the catch below and ends the thread,
                    // which is how close() stops it.
                    Thread.sleep(reloadInterval);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    break;
                }
            } while (!interrupted() || !isInterrupted());

        }
    }

    private PropertiesOutCycle outCycle = null;

    // 프로퍼티 파일
    private File propertyFile;

    private ReloadThread loadThread;

    // 프로퍼티 갱신주기
    private long reloadInterval = 1000 * 60;

    // 갱신시간
    private long lastModified = -1;

    private boolean loaded = false;

    // 출력용
    private Properties properties;

    // 파일 경로
    private String propertyFilePath = null;

    private String charSet = null;

    /** 백업 위치 */
    private String backupDirectory = null;

    private boolean skipLoadLog = false;

    private IniLogConfig store = new IniLogConfig();

    /**
     * Returns at once if a load has finished. Otherwise it polls every 100 ms and gives up after
     * 50 tries, about five seconds. It also returns early if interrupted, and it returns even if
     * nothing has loaded yet.
     */
    private void waitForLoad() {
        if (loaded == false) {
            int i = 0;
            do {
                i++;
                try {
                    Thread.sleep(100);

                    if (loaded || (i >= 50))
                        break;

                } catch (InterruptedException ie) {
                    break;
                }
            } while (true);
        }
    }

    /**
     * 리로딩 쓰레드를 중지한다.
     */
    public void close() {
        try {
            if (loadThread != null) {
                // Only sets the interrupt flag. The thread stops when its sleep or next sleep is
                // interrupted.
                loadThread.interrupt();
                System.out.println(propertyFilePath + " [Load stop]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 그룹 속성을 읽어오는 메소드
     */
    public HashMap getGroupProperties(final String key) {
        waitForLoad();
        return store.getGroupValues(key);
    }

    /**
     * 리스트 속성을 읽어오는 메소드
     * 
     * @return 리스트의 내용을 맵으로 리턴
     */
    public HashMap getListProperties(final String listName) {
        waitForLoad();
        return store.getEnumValues(listName);
    }

    public String getListProperty(final String listName, final String key) {
        waitForLoad();
        return store.getEnumValue(listName, key);
    }

    public Properties getProperties() {
        waitForLoad();
        return properties;
    }

    public String getSingleProperty(final String key) {
        waitForLoad();
        return store.getPlainValue(key);
    }

    /**
     * 스트링  영문 자모순으로 정렬해서 보내주기 위한 메소드
     */
    public Object[] getSortListProperties(final String listNemo) {
        waitForLoad();
        // The keys of the enum map are sorted with CollectionUtil.keyStringSort. The values are
        // not returned.
        HashMap tmp = store.getEnumValues(listNemo);
        Object[] result = tmp.keySet().toArray();
        Arrays.sort(result, CollectionUtil.keyStringSort);
        return result;
    }

    /**
     * 초기화 메소드
     */
    public void load() {
        propertyFile = new File(propertyFilePath);

        // If the path is not an existing regular file, no thread starts. loaded then stays false,
        // so each getter waits about five seconds.
        if (propertyFile.isFile() && propertyFile.exists()) {
            loadThread = new ReloadThread();
            // As a daemon, the reload thread does not keep the JVM running.
            loadThread.setDaemon(true);
            loadThread.start();
            System.out.println(propertyFilePath + " [Load start]");
        } else {
            System.out.println(propertyFilePath + " 파일이 존재하지 않습니다.");
        }
    }

    /**
     * 프로퍼티에서 로그를 읽지 않도록 설정
     */
    public void loadLogSkip() {
        // The flag is set before load() so that even the first pass skips
        // PropertyConfigurator.configure.
        skipLoadLog = true;
        load();
    }

    /**
     * 백업 위치를 정한다.
     */
    public void setBackupDirectory(String backupDirectory) {
        this.backupDirectory = backupDirectory;
    }

    /**
     * 그룹내 속성중 프리픽스와 일치하는 것들을 등록하기 위한 키워드
     * 
     * @param groupName 그룹이름
     * @param keyword   그룹 내 속성중 프리픽스와 일치하는 것들
     */
    public void setGroupAttributyKeyWord(String groupName, String keyword) {
        store.setKeys(groupName, keyword);
    }

    /**
     * 저장할 때 쓰는 이넘형태 프리픽스
     */
    public void setListAttributesKeyWord(String[] keywords) {
        store.setEnumPrefixes(keywords);
    }

    public void setPropertiesOutCycle(PropertiesOutCycle outCycle) {
        this.outCycle = outCycle;
    }

    /**
     * 캐릭터셋
     */
    public void setPropertyCharSet(String charSetName) {
        charSet = charSetName;
    }

    public void setPropertyFilePath(String propertyFilePath) {
        this.propertyFilePath = propertyFilePath;
    }

    @Override
    public String toString() {
        return store.toString();
    }
}
