/*
 * Turns a license file into a version-specific manager and asks that manager for a
 * LicenseVerifier. readManager drives LicenseFileLoader and picks LicenseManager_v10 or
 * LicenseManager_v20 from the version string. The path-based getVerifier keeps managers in a
 * static table keyed by path and reuses one while the file's modification time is unchanged. Both
 * entry points are synchronized on the class, so the cache and the static licenseVersion are
 * updated by one caller at a time, and both close the stream they read.
 */
package com.lordara.license;

import com.lordara.license.v10.LicenseManager_v10;
import com.lordara.license.console.LicenseManager_v20;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 라이센스 정보를 관리하는 클래스
 *
 */
public abstract class LicenseManager {
    public static final String DEFAULT_LICENSEFILE = "lordara.lic";
    
    /**
     * Maps a path string to its manager. Entries are replaced when a file is reloaded but are
     * never removed.
     */
    private static final Hashtable managersByPath = new Hashtable();
    
    /**
     * Overwritten by every readManager call, so it holds the version of the most recently loaded
     * file, even one that was then rejected.
     */
    public static String licenseVersion = null;
    
    /**
     * 라이센스 정보를 읽어들여 LicenseManager 객체를 생성한다.
     */
    private static LicenseManager readManager(InputStream in) throws LicenseException {
        LicenseFileLoader loader = new LicenseFileLoader();
        
        try {
            loader.load(in);
        } catch (LicenseException e) { 
            throw e; 
        } catch (Exception e) { 
            throw new LicenseException(LicenseException.INVALID_LICENSEFILE, "라이센스 파일을 읽는도중 오류가 발생하였습니다. " + e.toString());
        }
        
        LicenseManager manager = null;
        
        // The version is recorded before the checks below, so an unsupported version is still
        // visible through getLicenseVersion.
        String version = licenseVersion = loader.getVersion();
        
        if(version == null) {
            throw new LicenseException(LicenseException.INVALID_LICENSEFILE);
        }
        else if (version.equals("1.0")) {
            String content = loader.getContent().toString();
            if (content == null) {
                throw new LicenseException(LicenseException.INVALID_LICENSEFILE);
            }
            manager = new LicenseManager_v10(content);
        } 
        else if (version.startsWith("2.0")) {
            String content = loader.getContent().toString();
            if (content == null)
                throw new LicenseException(LicenseException.INVALID_LICENSEFILE);
            manager = new LicenseManager_v20(content);
        }

        if (manager == null) {
            throw new LicenseException(LicenseException.INVALID_LICENSEFILE,
                    "해당 라이센스파일 버전(" + loader.getVersion() + ")은 지원되지 않습니다");
        }
       
        return manager;
    }
    
    public static String getLicenseVersion() {
       return licenseVersion;  
    }
    
    /**
     * 주어진 InputStream으로부터 라이센스 파일을 읽어들여서 LicenseVerifier 객체를 생성한다.
     */
    public static synchronized LicenseVerifier getVerifier(InputStream in, String certs) throws LicenseException {
        try {
        	// The stream is always closed in finally, whether or not creating the verifier
        	// succeeds, so the caller must not reuse it.
        	return readManager(in).createVerifier(certs);
        } catch (LicenseException e) { 
        	throw e; 
        } catch (Exception e) {
        	e.printStackTrace();
        	// Failures that are not license errors are reported as UNKNOWN_ERROR with the original
        	// message.
        	throw new LicenseException(LicenseException.UNKNOWN_ERROR, e.getMessage());
        } finally {
        	try { in.close(); } catch (Exception e) {}
        }
    }
    
    /**
     * 라이센스 객체를 관리하는 Hashtable 라이센스 파일 최종수정 일자를 확인해서 관리한다.
     * 라이센스 파일( Default : lordara.lic )의 경로를 받아서 그에 해당하는 LicenseVerifier 객체를 리턴한다.
     * 라이센스 파일이 여러개일 경우 여러개의 LicenseVerifier 객체를 생성한다.
     *
     * @param path 라이센스 파일 경로
     * @param certs LicenseVerifier 생성 시 전달되는 값
     */
    public static synchronized LicenseVerifier getVerifier(String path, String certs) throws LicenseException {
        if(path == null) {
            throw new LicenseException(LicenseException.NOT_EXIST_FILE, "참조된 라이센스 파일경로가 null 입니다");
        }
        
        LicenseManager manager = (LicenseManager)managersByPath.get(path);
        File f = new File(path);
        // A cached manager is reused only while the file's timestamp equals the stored one. A
        // deleted file reports 0, which does not match, so control falls through to the isFile
        // check. Even on a cache hit, a new verifier is created on every call.
        if(manager != null && manager.lastModified == f.lastModified()) {
            return manager.createVerifier(certs);
        } 
        else if(!f.isFile()) {
            throw new LicenseException(LicenseException.NOT_EXIST_FILE, path);
        }
        else if(!f.canRead()) {
            throw new LicenseException(LicenseException.INVALID_LICENSEFILE, "라이센스파일(" + path + ")을 읽을 수 없습니다. 권한을 확인하여 주십시오.");
        }
        
        InputStream in = null;
        try {
            try {
                in = new FileInputStream(path);
            } catch(FileNotFoundException e) {
                throw new LicenseException(LicenseException.NOT_EXIST_FILE, path);
            }
            
            manager = readManager(in);
            managersByPath.put(path, manager);
            // The timestamp is read after the file has been parsed.
            manager.lastModified = f.lastModified();
            
            return manager.createVerifier(certs);
        }  catch(LicenseException e) {
            throw e;
        } catch(Exception e) {
            e.printStackTrace();
            throw new LicenseException(LicenseException.UNKNOWN_ERROR, e.getMessage());
        } finally {
            try { if(in != null) in.close(); } catch(Exception e) {}
        }
    }
    
    protected abstract LicenseVerifier createVerifier(String certs) throws LicenseException;
    
    
    /**
     * -1 marks a manager not loaded through the path-based getVerifier, so it never matches a real
     * file timestamp.
     */
    private long lastModified = -1;
}
