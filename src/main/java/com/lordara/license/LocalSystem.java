/*
 * Gathers facts about the running JVM and host: the Java version, classpath entries, non-loopback
 * addresses, a fixed GMT+09:00 time zone and resource streams. The time zone, Java version and
 * address list are computed lazily and cached in static fields. getLocalHostAddress enumerates
 * network interfaces on Java 1.4 and later and falls back to a host-name lookup on older versions.
 * isLocalHostAddress matches a pattern against the cached address list through PatternUtil.
 */
package com.lordara.license;

import com.lordara.license.srt.Resource;
import com.lordara.license.textpattern.PatternUtil;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * 실행환경에 대한 정보를 리턴한다.
 *
 */
public final class LocalSystem {
    /** Java 버전 */
    private static float javaVersion = -1;
    
    /** 호스트의 네트워크 주소들을 저장해두는 속성 */
    private static String[] localHostAddresses = null;
    
    /** classpath 정보를 캐쉬 */
    private static String[] classPathCache = null;
    
    /** TimeZone 정보를 캐쉬 */
    private static TimeZone timeZone = null;
    
    /**
     * The cache check is not synchronized, so two first callers may each build the zone, but both
     * get the same GMT+09:00 offset.
     */
    static TimeZone getKoreanTimeZone() {
        if(timeZone != null) return timeZone;
        
        timeZone = TimeZone.getTimeZone("GMT+09:00");
        
        return timeZone;
    }
    
    private static String[] listNetworkAddresses() {
        try {
            ArrayList list = new ArrayList();
            Enumeration interfaces  = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface)interfaces.nextElement()).getInetAddresses();
                while(inetAddresses.hasMoreElements()) {
                    String hostAddress = ((InetAddress)inetAddresses.nextElement()).getHostAddress();
                    if(!hostAddress.equals("127.0.0.1")) {
                        list.add(hostAddress);
                    } 
                }
            }
            String[] addresses = new String[list.size()];
            list.toArray(addresses);
            return addresses;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * classpath목록을 리턴한다.
     * @return classpath 목록
     */
    public static synchronized String[] getClassPathList() {
        
        /* 현재 OS에 따라 다른 classpath separator를 사용한다.
         */
        String separator = System.getProperty("path.separator");
        // When path.separator is unset or blank, the separator falls back to ";" on Windows and
        // ":" elsewhere.
        if(separator == null || separator.trim().equals("")) {
            String osname = System.getProperty("os.name");
            if(osname.toUpperCase().startsWith("WINDOWS")) {
                separator = ";";
            } else {
                // other env
                separator = ":";
            }
        }
        
        String classPath = System.getProperty("java.class.path");
        // StringTokenizer skips empty tokens, so "a.jar::b.jar" yields two entries.
        StringTokenizer parser = new StringTokenizer(classPath, separator);
        String[] classPathList = new String[parser.countTokens()];
        for(int i = 0; i < classPathList.length; i++) {
            classPathList[i] = parser.nextToken();
        }
        
        return classPathList;
    }
    
    /**
     * Java의 version을 리턴한다.
     * @return Java의 version
     */
    public static float getJavaVersion() {
        // -1 means not yet parsed. The version is read from the first three characters:
        // "1.8.0_292" gives 1.8 and "11.0.2" gives "11." which is 11.0. "17" is too short for
        // substring, so the value stays -1 and parsing is retried on every call.
        if(javaVersion == -1) {
            try {
                javaVersion = Float.parseFloat(System.getProperty("java.version").substring(0, 3));
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return javaVersion;
    }
    
    /**
     * 127.0.0.1을 제외한 로컬 호스트의 주소 목록을 리턴한다.
     * @return 호스트 주소 목록, 오류 시 null
     */
    public static String[] getLocalHostAddress() {
        try {
            // An unparsable version stays at -1, which sends the lookup to the host-name path.
            if(getJavaVersion() >= 1.4F) {
                return listNetworkAddresses();
            } else {
                // 1.4 미만에서는 로컬 호스트 이름으로 조회되는 주소만 사용한다.
                InetAddress[] addrs = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
                ArrayList list = new ArrayList();
                String hostAddress;
                for( int i=0; i<addrs.length; i++ ) {
                    hostAddress = addrs[i].getHostAddress();
                    if(!hostAddress.equals("127.0.0.1")) {
                        list.add(hostAddress);
                    }
                }
                
                String[] addresses = new String[list.size()];
                list.toArray(addresses);
                
                return addresses;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Resource 클래스를 기준으로 주어진 경로의 리소스 스트림을 연다.
     */
    public static synchronized InputStream getLocalJarInputStream(String path) {
        // Class.getResourceAsStream resolves a path that does not start with "/" relative to the
        // package of Resource, and returns null when the resource is absent.
        return Resource.class.getResourceAsStream(path);
    }
    
    public static synchronized boolean isLocalHostAddress(String pattern) {
        // Only a non-null list is kept, so a failed lookup is retried on the next call. An empty
        // list makes the method return false.
        if(localHostAddresses == null) localHostAddresses = getLocalHostAddress();
        
        if(localHostAddresses == null) return false;
        
        for(int i = 0; i < localHostAddresses.length; i++) {
            // The pattern goes first and the address second, and the first matching address ends
            // the search.
            if(PatternUtil.isPatternMatch(pattern, localHostAddresses[i])) {
                return true;
            }
        }
        
        return false;
    }
}
