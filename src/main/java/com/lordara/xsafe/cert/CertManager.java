/*
 * Finds certificate files in directories that depend on the operating system or on a caller-given
 * base path, and turns each file into a CertInfo record held in two lists, one for user
 * certificates and one for CA certificates. Every path fragment, property key, label and separator
 * is rebuilt at run time by decodeString from the shared encodedData table, so the numeric
 * arguments at each call site select the text. Each constructor calls init first, which fills
 * cert_oid from a properties resource, and only then runs the loaders, because loadCertInfo calls
 * getCertType, which reads cert_oid. getCertDirectories supplies the candidate directories, and
 * the loaders sort them by which decoded fragment each path contains.
 */
package com.lordara.xsafe.cert;

import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class CertManager {

	/**
	 * Table read only by decodeString: from a start position, each entry is a delta applied to the
	 * previous character code. Entries 1 and 2 are also used directly at several call sites, as a
	 * block argument and as a negated length argument.
	 */
	private static final short encodedData[] = {
	          28, 35, -10, -64, -1419, -1461, -1445, -1471, -1458, -1451, -1448, -1376, -1520,
	          -1458, -1469, -1458, -1446, -1474, -1454, -1443, -1454, -1467, -1459, -1453, -1462, -1458, -1437, -1471,
	          -1458, -1470, -1443, -1524, -1398, -1449, -1458, -1464, -1427, -1463, -1440, -1473, -1439, -1449, -1426,
	          -1473, -1453, -1455, -1474, -1434, -1458, -1449, -1462, -1436, -1467, -1458, -1438, -1434, -1458, -1449,
	          -1426, -1470, -1443, -1503, -1422, -1443, -1454, -1450, -1512, -1456, -1459, -1452, -1418, -1502, -1399,
	          -1449, -1458, -1464, -1510, -1400, -1447, -1461, -1458, -1451, -1466, -1455, -1437, -1515, -1436, -1454,
	          -1438, -1451, -1447, -1467, -1438, -1456, -1522, -1447, -1467, -1438, -1456, -1521, -1456, -1461, -1458,
	          -1466, -1458, -1449, -1499, -1422, -1443, -1454, -1454, -1461, -1458, -1445, -1505, -1422, -1443, -1454,
	          -1467, -1459, -1453, -1462, -1458, -1437, -1471, -1422, -1443, -1454, -1492, -1425, -1459, -1459, -1462,
	          -1434, -1499, -1417, -1464, -1456, -1456, -1456, -1532, -1424, -1456, -1488, -1401, -1456, -1476, -1442,
	          -1456, -1466, -1458, -1449, -1455, -1443, -1457, -1470, -1513, -1445, -1474, -1465, -1434, -1458, -1449,
	          -1491, -1420, -1453, -1469, -1460, -1470, -1441, -1437, -1464, -1463, -1447, -1469, -1496, -1434, -1458,
	          -1449, -1499, -1422, -1443, -1454, -1462, -1461, -1478, -1390, -1454, -1459, -1455, -1467, -1443, -1454,
	          -1467, -1460, -1442, -1454, -1443, -1422, -1459, -1464, -1445, -1473, -1444, -1495, -1421, -1453, -1463,
	          -1442, -1450, -1480, -1454, -1443, -1454, -1422, -1469, -1455, -1457, -1443, -1469, -1447, -1467, -1454,
	          -1442, -1453, -1468, -1458, -1445, -1456, -1453, -1448, -1453, -1453, -1463, -1511, -1387, -1470, -1445,
	          -1471, -1439, -1473, -1437, -1461, -1453, -4372, 15960, -15960, -907, -3633, -1409, -1465, -1456, -1532,
	          -1420, -1446, -1476, -1482, -1458, -1470, -1443, -1509, -1409, -1456, -1460, -1459, -1462, -1458, -1437,
	          -1467, -1450, -1457, -1534, -1420, -1427, -1437, -1475, -1451, -1461, -1445, -1471, -1458, -1451, -1446,
	          -1465, -1510, -1401, -1437, -1475, -1451, -1465, -1467, -1496, -1422, -1443, -1454, -1492, -1425, -1459,
	          -1459, -1462, -1434, -1430, -1436, -1510, -1412, -1457, -1450, -1475, -1448, -1451, -1465, -1443, -1452,
	          -1525, -1392, -1469, -1444, -1464, -1415, -1461, -1458, -1458, -1462, -1458, -1437, -1464, -1463, -1447,
	          -1469, -1457, -1495, -1458, -1470, -1443, -1447, -1461, -1458, -1451, -1461, -1446, -1474, -1451, -1457,
	          -1438, -1474, -1459, -1522, -1370, -1520, -1470, -1451, -1466, -1451, -1447, -1446, -1456, -1454, -1472,
	          -1443, -1509, -1404, -1445, -1473, -1409, -1459, -1452, -1456, -1504, -1422, -1443, -1454
	  };

    /**
     * Base index added to or OR-ed into several decodeString calls; changing it shifts the table
     * slice those calls read.
     */
    private static int keyOffset = 224;

    /**
     * Built from three decoded strings and passed to listFiles by every loader to choose which
     * files are read as certificates.
     */
    public final static FileFilter PUBLIC_CERT_FILTER
    = new InnerExtensionFilter(new String[] {
        decodeString(67, keyOffset & 0x3d0, 2),
        decodeString(68, 148, 2),
        decodeString(67, 162 + 45, 3)
            });
    
    /**
     * Built from one decoded string; loadCertInfo uses it to find a key file in the same directory
     * as a certificate.
     */
    public final static FileFilter PUBLIC_KEY_FILTER
    = new InnerExtensionFilter(new String[] {
        decodeString(75, 46, 2),
            });    
    
    /**
     * Filled by init from the bundled properties resource and replaced each time init runs.
     */
    public Properties prop = null;
    /**
     * Count text read by init, with a decoded one-character default when the key is absent; it is
     * parsed with Integer.parseInt.
     */
    private String certCount = null;
    /**
     * Stays null unless init reads a count above zero; each entry pairs a policy value and a type
     * name around a decoded separator.
     */
    public String[] cert_oid = null;
    /**
     * Key prefix for the numbered policy entries read by init; the separator character and the
     * 1-based number are appended to it.
     */
    private String oidKeyPrefix = decodeString(encodedData[1], 164 + 124, 9);
    public String base_path = "";
    /**
     * Holds CertInfo records from loadUserCert or loadAllUserCert; only loadUserCert clears it, so
     * calling loadAllUserCert twice adds each certificate again.
     */
    public ArrayList certList = new ArrayList();
    /**
     * Holds CertInfo records from loadCACert; nothing clears it, so a second loadCACert call
     * appends duplicates.
     */
    public ArrayList caCertList = new ArrayList();
    public static INISAFEXSAFE xsafe_logger = new INISAFEXSAFE();
    /**
     * Seven decoded subfolder names; both user loaders try each one below a default certificate
     * directory, in this order, which sets the order of certList.
     */
    private String[] folderNames = new String[] { 
    		decodeString(encodedData[1], encodedData[1] | 0x144, 8),
    		decodeString(43, 317, 3),
    		decodeString(43, 11, 3),
    		decodeString(46, 48, 6),
    		decodeString(51, 156, 8),
    		decodeString(52, 19 + 19, 8),
    		decodeString(89, 142, 6)
    };

    /**
     * Looks for user certificates only below the given base path, but still takes CA certificates
     * from the system directories found by getCertDirectories.
     */
    public CertManager(String base_path) {
        this.base_path = base_path;
        init();
        loadUserCert(base_path);
        loadCACert();
    }

    /**
     * Looks for user certificates in every directory returned by getCertDirectories.
     */
    public CertManager() {
        init();
        loadAllUserCert();
        loadCACert();
    }

    /**
     * Parses one certificate file and builds a CertInfo holding the caller's running index,
     * subject CN, issuer O value, policy type, validity flag, the containing directory, the file
     * path and an optional key file path.
     */
    private CertInfo loadCertInfo(int count, String fileName) {
        
            String separator = System.getProperty(decodeString(70, keyOffset + (3), 13));
    	    String comma = decodeString(6, 59 + (6 + 3), 0);
    	    X509Certificate cert = null;
    	    // When loading fails, the stack trace is printed and cert stays null, so the next call
    	    // on cert throws NullPointerException out of this method and stops the caller's scan.
    	    try{
    	       cert = x509CertificateInfo.loadCertificateFromFile(fileName);
    	    }catch(Exception e){
    	    	e.printStackTrace();
    	    }

        String cn = getCNfromSubjectDN(cert);
        // Takes the issuer attribute whose decoded two-character key is passed to getOValue; see
        // that method for how the value is cut out.
        String o_value = getOValue(decodeString(47, 77 + 77, 1), cert.getIssuerDN().toString());
        String certType = getCertType(cert);
        SimpleDateFormat sdf = new SimpleDateFormat(decodeString(85 + 4, 69 + (9 + 55), 9));
        String validDate = sdf.format(cert.getNotAfter());
        // Holds one of two decoded one-character flags, chosen by whether checkValidity passed at
        // the current time.
        String valid = CertValidateCheck(cert) ? decodeString(16, 18 * 4 + 10, 0) : decodeString(17, 82, 0);

        StringBuilder buff = new StringBuilder();
        buff.append(decodeString(73, 75 + 2, 5));
        buff.append(count);
        buff.append(comma);
        buff.append(decodeString(85, 187 + (66), 4));
        buff.append(cn);
        buff.append(comma);
        buff.append(decodeString(73, 350, 6));
        buff.append(o_value);
        buff.append(comma);
        buff.append(decodeString(84, 265 + (10 + 9), 4));
        buff.append(certType);
        buff.append(comma);
        buff.append(decodeString(69, 163 + (3), 6));
        buff.append(validDate);
        buff.append(comma);
        buff.append(decodeString(69, 320, 7));
        buff.append(valid);

        // This is the parent directory, not the file; the file path goes into CertInfo separately
        // as fileName.
        String cert_path = new File(fileName).getParentFile().getAbsolutePath();

        // private key path..
        File paths = new File(fileName).getParentFile();
        // Only the first match is used, and File.listFiles returns entries in no guaranteed order,
        // so which key file is picked among several depends on the file system.
        File[] keyFiles = paths.listFiles(PUBLIC_KEY_FILTER);
        String privateKey = null;

        if ((keyFiles.length > 0) && keyFiles[0].exists()) {
            privateKey = keyFiles[0].getAbsolutePath();
        }

        // count comes from the caller and is stored as given; the loaders decide whether indexes
        // run without gaps.
        CertInfo certInfo = new CertInfo(count, cn, o_value, certType, valid, cert_path, fileName, privateKey);

        return certInfo;
    }

    /**
     * 인코딩된 배열을 디코딩하여 String 객체 생성해서 전달한다. 
     */
    private static String decodeString(int block, int index, int subIndex) {
        // pos starts four entries past index, so index 0 begins reading at entry 4; a call with
        // length n reads n-1 entries starting at pos.
        int pos = index + 4;
        short[] data = encodedData;
        // The first character code is block+32, for example block 10 gives code 42, and it needs
        // no table read.
        int value = block + 32;
        // With subIndex 0 the result is the single character block+32 and index is never used; a
        // call whose range runs past the table end throws ArrayIndexOutOfBoundsException.
        int length = subIndex + 1;
        char ret[] = new char[length];
        int i = -1;
        int last = length - 1;
        if (data == null) {
            pos++;
            value = last + value + 1456;
            i = -1;
        }
        // Each step stores the current code, returns once the last slot is filled, and only then
        // reads the next delta, so no entry is read after the final character.
        while (true) {
            i++;
            ret[i] = (char) value;
            if (i == last) {
                return new String(ret);
            }
            short delta = data[pos];
            pos++;
            // Each entry moves the code by delta+1456, so an entry of -1455 raises it by one and
            // -1457 lowers it by one; the cast to char keeps the low 16 bits.
            value = value + delta + 1456;
        }
    }

    /**
     * Windows에서 Environment 가져오기 위한 기능(리눅스와 비슷하게 만듬)
     */
    public static String getWindowsEnvironmentValue(String key) {
        // Runs the command built from three decoded strings, reads its standard output as
        // properties text and looks up the key without regard to case; it returns null when the
        // command fails or the key is missing.
        ByteArrayInputStream bis = null;
        Properties prop = new Properties();
        Runtime rt = Runtime.getRuntime();
        InputStream is = null;
        try {
            String cmd[] = {
                    decodeString(67, 278, 6),
                    decodeString(15, 356, 1),
                    decodeString(83, 164, 2)
            };
            Process p = rt.exec(cmd);
            is = p.getInputStream();
            StringBuffer sb = new StringBuffer();
            int tmpbyte = 0;
            // Each byte becomes one char, and every backslash is written twice so that
            // Properties.load keeps it as a literal backslash instead of reading it as an escape.
            while ((tmpbyte = is.read()) >= 0) {
                sb.append((char) tmpbyte);
                if ((char) tmpbyte == '\\')
                    sb.append((char) tmpbyte);
            }
            String tmp = sb.toString();
            bis = new ByteArrayInputStream(tmp.getBytes());
            // Properties.load treats each line as a key and value, so the command output must have
            // one entry per line for lookups to succeed.
            prop.load(bis);
            bis.close();
            Properties pp = new Properties();
            Enumeration e = prop.keys();
            while (e.hasMoreElements()) {
                String envKey = (String) e.nextElement();
                // Keys are upper-cased into a second table so the final lookup ignores case; if
                // two keys differ only by case, whichever is enumerated last wins.
                pp.setProperty(envKey.toUpperCase(), prop.getProperty(envKey));
            }
            return pp.getProperty(key.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the process stream is closed here; bis is closed only on the success path.
            if (is != null)
                try {
                    is.close();
                } catch (Exception ee) {
                }
        }
        return null;
    }

    /**
     * OS 정보에 따라 보안 디렉토리 위치를 구해서 디렉토리 리스트를 생성하는 기능
     */
    private static ArrayList getCertDirectories() {
        // The first branch depends on getWindowsEnvironmentValue and the other two on Java system
        // properties; a candidate is added only if it is an existing directory, and the list order
        // becomes the scan order and the count order of the loaders.
        ArrayList dirs = new ArrayList();
        String os_name = System.getProperty(decodeString(79, 308, 6));
        if (os_name.startsWith(decodeString(55, 84, 2))) {

            // If this lookup returns null, concatenation puts the text null into the path, which
            // then fails isDirectory and is skipped.
            String windir = getWindowsEnvironmentValue(decodeString(48, 194, 11));
            String userhome = System.getProperty(decodeString(85, 24, 8));
            String file_separator = System.getProperty(decodeString(70, keyOffset + 3, 13));
            String allUserDir = getWindowsEnvironmentValue(decodeString(87, 345, 5));
            String temp = null;

            temp = windir + file_separator + decodeString(46, 106, 3);
            File cert1 = new File(temp);
            if (cert1.isDirectory())
                dirs.add(cert1.getAbsolutePath());

            // The decoded fragment is appended directly to windir with no separator, so it must
            // carry its own leading separator when one is needed.
            temp = windir + decodeString(0, 6, 5) + file_separator + decodeString(46, 106, 3);
            File cert2 = new File(temp);
            if (cert2.isDirectory())
                dirs.add(cert2.getAbsolutePath());

            temp = userhome + decodeString(33, 257, 15) + file_separator + decodeString(76, 220, 7) + file_separator + decodeString(46, 106, 3);
            File cert7 = new File(temp);
            if (cert7.isDirectory())
                dirs.add(cert7.getAbsolutePath());

            // These candidates start from a decoded fixed root instead of a system property, while
            // the two after them repeat the same fragments under the user home.
            temp = decodeString(encodedData[1], 155, 1) + file_separator + decodeString(39, 314, 3) + file_separator + decodeString(encodedData[1], encodedData[1] | 0x4c, -encodedData[2]) + file_separator
                    + decodeString(67, 86, 5);
            File chrome_ncert1 = new File(temp);
            if (chrome_ncert1.isDirectory())
                dirs.add(chrome_ncert1.getAbsolutePath());

            temp = decodeString(encodedData[1], 155, 1) + file_separator + decodeString(39, 314, 3) + file_separator + decodeString(encodedData[1], encodedData[1] | 0x4c, -encodedData[2]) + file_separator
                    + decodeString(67, 91, 5);
            File chrome_fcert1 = new File(temp);
            if (chrome_fcert1.isDirectory())
                dirs.add(chrome_fcert1.getAbsolutePath());

            temp = userhome + file_separator + decodeString(39, 314, 3) + file_separator + decodeString(encodedData[1], encodedData[1] | 0x4c, -encodedData[2]) + file_separator
                    + decodeString(67, 86, 5);
            File chrome_ncert2 = new File(temp);
            if (chrome_ncert2.isDirectory())
                dirs.add(chrome_ncert2.getAbsolutePath());

            temp = userhome + file_separator + decodeString(39, 314, 3) + file_separator + decodeString(encodedData[1], encodedData[1] | 0x4c, -encodedData[2]) + file_separator
                    + decodeString(67, 91, 5);
            File chrome_fcert2 = new File(temp);
            if (chrome_fcert2.isDirectory())
                dirs.add(chrome_fcert2.getAbsolutePath());

            temp = windir + file_separator + decodeString(48, 96, 3) + file_separator + decodeString(73, 272, 6);
            File nCert1 = new File(temp);
            if (nCert1.isDirectory())
                dirs.add(nCert1.getAbsolutePath());
            temp = windir + decodeString(0, 6, 5) + file_separator + decodeString(48, 96, 3) + file_separator + decodeString(73, 272, 6);
            File nCert2 = new File(temp);
            if (nCert2.isDirectory())
                dirs.add(nCert2.getAbsolutePath());
            temp = userhome + file_separator + decodeString(33, 257, 15) + file_separator + decodeString(76, 220, 7) + file_separator + decodeString(48, 96, 3) + file_separator + decodeString(73, 272, 6);
            File nCert3 = new File(temp);
            if (nCert3.isDirectory())
                dirs.add(nCert3.getAbsolutePath());
            // Built from the second environment lookup, so a null result there drops this
            // candidate the same way as a null windir.
            temp = allUserDir + file_separator + decodeString(33, 257, 15) + file_separator + decodeString(73, 272, 6) + file_separator + decodeString(43, 297, 11) + file_separator
                    + decodeString(53, 54, 7);
            File nCert4 = new File(temp);
            if (nCert4.isDirectory())
                dirs.add(nCert4.getAbsolutePath());
            temp = userhome + file_separator + decodeString(33, 257, 15) + file_separator + decodeString(76, 220, 7) + file_separator + decodeString(73, 272, 6) + file_separator
                    + decodeString(73, 333, 12) + file_separator + decodeString(33, 257, 15) + file_separator + decodeString(73, 272, 6) + file_separator + decodeString(43, 297, 11) + file_separator
                    + decodeString(53, 54, 7);
            File nCert5 = new File(temp);
            if (nCert5.isDirectory())
                dirs.add(nCert5.getAbsolutePath());

            return dirs;

        } else if (os_name.startsWith(decodeString(45, 82, 2))) {

            String userhome = System.getProperty(decodeString(85, 24, 8));
            String file_separator = System.getProperty(decodeString(70, keyOffset + 3, 13));
            String temp = null;
            temp = userhome + file_separator + decodeString(44, 32, 6) + file_separator + decodeString(48, 210, -encodedData[2]) + file_separator + decodeString(46, 106, 3);
            File nCert1 = new File(temp);
            if (nCert1.isDirectory())
                dirs.add(nCert1.getAbsolutePath());
            temp = userhome + file_separator + decodeString(44, 32, 6) + file_separator + decodeString(48, 210, -encodedData[2]) + file_separator + decodeString(48, 96, 3);
            File nCert2 = new File(temp);
            if (nCert2.isDirectory())
                dirs.add(nCert2.getAbsolutePath());
            temp = userhome + file_separator + decodeString(44, 32, 6) + file_separator + decodeString(48, 210, -encodedData[2]) + file_separator + decodeString(71, 330, 3) + file_separator + decodeString(67, 14, -encodedData[2])
                    + file_separator + decodeString(67, 86, 5);
            File nCert3 = new File(temp);
            if (nCert3.isDirectory())
                dirs.add(nCert3.getAbsolutePath());
            temp = userhome + file_separator + decodeString(44, 32, 6) + file_separator + decodeString(48, 210, -encodedData[2]) + file_separator + decodeString(71, 330, 3) + file_separator + decodeString(67, 14, -encodedData[2])
                    + file_separator + decodeString(67, 91, 5);
            File nCert4 = new File(temp);
            if (nCert4.isDirectory())
                dirs.add(nCert4.getAbsolutePath());
            return dirs;

        } else {

            // Fallback branch: two candidates under the user home and two under a decoded fixed
            // root.
            String userhome = System.getProperty(decodeString(85, 24, 8));
            String file_separator = System.getProperty(decodeString(70, keyOffset + 3, 13));
            String temp = null;
            temp = userhome + file_separator + decodeString(46, 106, 3);
            File nCert1 = new File(temp);
            if (nCert1.isDirectory())
                dirs.add(nCert1.getAbsolutePath());
            temp = decodeString(15, 68, 9) + file_separator + decodeString(67, 14, -encodedData[2]) + file_separator + decodeString(67, 86, 5);
            File nCert3 = new File(temp);
            if (nCert3.isDirectory())
                dirs.add(nCert3.getAbsolutePath());
            temp = decodeString(15, 68, 9) + file_separator + decodeString(67, 14, -encodedData[2]) + file_separator + decodeString(67, 91, 5);
            File nCert4 = new File(temp);
            if (nCert4.isDirectory())
                dirs.add(nCert4.getAbsolutePath());
            temp = userhome + file_separator + decodeString(48, 96, 3);
            File nCert2 = new File(temp);
            if (nCert2.isDirectory())
                dirs.add(nCert2.getAbsolutePath());
            return dirs;
        }
    }

    /**
     * Finds the first occurrence of first in second, skips two characters from its start and
     * returns the text up to the next decoded separator, upper-cased. With the key at 10 and the
     * separator at 20 it returns characters 12 to 19. If no separator follows, substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getOValue(String first, String second) {
        String retText = "";
        int firstIndex = second.indexOf(first);
        retText = second.substring(firstIndex + 2, second.indexOf(decodeString(12, 13 * 5 + 12, 0), firstIndex));
        return retText.toUpperCase();
    }

    public static void main(String[] args) throws Exception {
    }

    /**
     * checkValidity compares the certificate dates with the current time; because error starts as
     * an empty string and never becomes null, every expired or not-yet-valid certificate is logged
     * before false is returned.
     */
    public boolean CertValidateCheck(X509Certificate cert) {
        String error = "";
        boolean valid = false;
        try {
            cert.checkValidity();
            return true;
        } catch (CertificateExpiredException e) {
            error = e.toString();
        } catch (CertificateNotYetValidException e) {
            error = e.toString();
        }
        if (error != null) {
            IniSafeLog.error(error);
        }
        return valid;
    }

    /**
     * Tries four decoded two-character markers in a fixed order and uses the first one found; the
     * value starts three characters after the marker and runs to the next decoded separator, so a
     * marker at 0 followed by a separator at 9 gives characters 3 to 8. If no marker is found the
     * whole subject string is returned.
     */
    public String getCNfromSubjectDN(X509Certificate cert) {
        String subject = cert.getSubjectDN().toString();
        IniSafeLog.debug(decodeString(38, keyOffset | 0x15, 8) + subject);
        String cn = null;
        int dnIndex = subject.indexOf(decodeString(encodedData[1], 357, 2));
        if (dnIndex == -1) {
            dnIndex = subject.indexOf(decodeString(67, 109, 2));
            if (dnIndex == -1) {
                dnIndex = subject.indexOf(decodeString(47, 205, 2));
                if (dnIndex == -1) {
                    dnIndex = subject.indexOf(decodeString(79, 38+23, 2));
                    if (dnIndex == -1) {
                        return subject;
                    } else {
                        cn = subject.substring(dnIndex + 3, subject.indexOf(decodeString(12, 13 * 5 + 12, 0), dnIndex));
                    }
                } else {
                    cn = subject.substring(dnIndex + 3, subject.indexOf(decodeString(12, 13 * 5 + 12, 0), dnIndex));
                }
            } else {
                cn = subject.substring(dnIndex + 3, subject.indexOf(decodeString(12, 13 * 5 + 12, 0), dnIndex));
            }
        } else {
            cn = subject.substring(dnIndex + 3, subject.indexOf(decodeString(12, 13 * 5 + 12, 0), dnIndex));
        }
        return cn;
    }

    public ArrayList getCaCertList() {
        return caCertList;
    }

    public ArrayList getCertList() {
        return certList;
    }

    /**
     * Compares the certificate's policy value with each cert_oid entry in order and returns the
     * type name of the first entry that matches, or a decoded default when none match.
     */
    public String getCertType(X509Certificate cert) {
        String certType, userCertType = "";

        String certPolicy = x509CertificateInfo.getCertOID(cert); // 인증서에서 certPolicy 값을 가져온다.
        String cert_type;
        int seperatorIndex = 0;

        for (int i = 0; i < cert_oid.length; i++) {
            // The separator is found with indexOf, so an entry without it gives -1 and substring
            // throws; an entry whose length is 10 with the separator at 4 gives policy characters
            // 0 to 3 and type characters 5 to 8.
            seperatorIndex = cert_oid[i].indexOf(decodeString(59, keyOffset | 0x15, 0));
            cert_type = cert_oid[i].substring(0, seperatorIndex); // policy 값 설정 
            userCertType = cert_oid[i].substring(seperatorIndex + 1, cert_oid[i].length() - 1); // 마지막 문자 제외
            try {
            // Re-reads the type name's bytes under a second decoded charset name; this runs for
            // every entry, including entries whose policy does not match.
            userCertType = new String(userCertType.getBytes(decodeString(24, 63, 5)), decodeString(85, 150, 4)); 
            } catch (UnsupportedEncodingException e) {
        	    IniSafeLog.error(e.toString(),e);
            }

            if (cert_type.equals(certPolicy)) {
                certType = userCertType; // 맞다면 certType에 인증서 타입을 대입한다.
                return certType;
            }
        }
        certType = decodeString(-14500, keyOffset | 0x10,  5);
        return certType;
    }

    /**
     * Loads the policy table from a classpath resource found through CertificateManager.class;
     * only IOException is caught, so a bad count value throws NumberFormatException out of the
     * constructor.
     */
    public void init() {
        prop = new Properties();
        InputStream is = CertificateManager.class.getResourceAsStream(decodeString(47, 179, 13));

        try {
            prop.load(is);

            // find certPolicy 주의 !!! 인증서 개수 만큼 공간 할당 필요함.
            certCount = prop.getProperty(decodeString(encodedData[1], 121, 12), decodeString(16, 82, 0));
            int count = Integer.parseInt(certCount);

            // 인증서 개수만큼 배열 사이즈 동적 설정
            if (count > 0) {
                cert_oid = new String[count];
                for (int i = 0; i < count; i++) {
                    // Keys are numbered from 1, so a count of 3 reads the prefix plus separator
                    // with 1, 2 and 3; a missing key leaves that slot null.
                    cert_oid[i] = prop.getProperty(oidKeyPrefix + decodeString(14, 77, 0) + (i + 1));
                }
            }

            // Reached only when loading succeeds; after an IOException the stream is not closed
            // here.
            is.close();
        } catch (IOException e) {
            IniSafeLog.error(e.toString(),e);
        }
    }

    /**
     * Sorts each candidate directory by which decoded fragment its path contains and walks a fixed
     * layout below it; count is shared across all directories, so indexes run from 0 over the
     * whole scan.
     */
    public void loadAllUserCert() {
        ArrayList list = getCertDirectories();
        int items = list.size();
        String tempCertPath = null;
        String file_separator = System.getProperty(decodeString(70, keyOffset + 3, 13));
        int count = 0;
        for (int i = 0; i < items; i++) {
            tempCertPath = (String) list.get(i);
            // Tested before the second fragment, so a path containing both fragments is handled
            // only by this branch.
            if (tempCertPath.indexOf(decodeString(46, 106, 3)) != -1) {
                // default cert dir
                String newTempCertPath = null;
                File temp_file = null;
                for (int s = 0; s < folderNames.length; s++) {
                    // Layout checked: directory, then a folderNames entry, then a decoded
                    // subfolder, then any child directory holding the certificate files.
                    newTempCertPath = tempCertPath + file_separator + folderNames[s] + file_separator + decodeString(53, 327, 3);
                    temp_file = new File(newTempCertPath);
                    if (temp_file.isDirectory() && temp_file.exists()) {
                        File[] et_list = new File(newTempCertPath).listFiles();
                        for (int k = 0; k < et_list.length; k++) {
                            if (et_list[k].isDirectory()) {
                                File certFiles[] = et_list[k].listFiles(PUBLIC_CERT_FILTER);
                                for (int cl = 0; cl < certFiles.length; cl++) {
                                    String certPath = certFiles[cl].getAbsolutePath();
                                    // A certificate is loaded only if its absolute path contains
                                    // one of two decoded markers after the first character; count
                                    // rises only for loaded files, so indexes have no gaps.
                                    if (certPath.indexOf(decodeString(83, 99, 7)) > 0 || certPath.indexOf(decodeString(51, 172, 7)) > 0) {
                                        certList.add(loadCertInfo(count, certPath));
                                        ++count;
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (tempCertPath.indexOf(decodeString(48, 96, 3)) != -1) {
                File np = new File(tempCertPath);
                File[] list1 = np.listFiles();
                for (int q = 0; q < list1.length; q++) {
                    // Here each direct child of the directory gets the decoded subfolder appended,
                    // and every entry under that is searched for certificate files.
                    File temp = new File(list1[q].getAbsolutePath() + file_separator + decodeString(53, 327, 3));
                    if (temp.isDirectory()) {
                        File[] list2 = temp.listFiles();
                        for (int s = 0; s < list2.length; s++) {
                            File certFiles[] = list2[s].listFiles(PUBLIC_CERT_FILTER);
                            for (int cl = 0; cl < certFiles.length; cl++) {
                                String certPath = certFiles[cl].getAbsolutePath();
                                if (certPath.indexOf(decodeString(83, 99, 7)) > 0 || certPath.indexOf(decodeString(51, 172, 7)) > 0) {
                                    certList.add(loadCertInfo(count, certPath));
                                    ++count;
                                }
                            }
                        }
                    }
                }
            } else if (tempCertPath.indexOf(decodeString(53, 54, 7)) != -1) {

            }
        }
    }

    /**
     * Loads every file that matches the certificate filter from the direct subdirectories of each
     * candidate directory, without the path marker test the user loaders apply; count starts again
     * at 0, apart from the user list.
     */
    public void loadCACert() {
        ArrayList list = getCertDirectories();
        int items = list.size();
        String tempCertPath = null;
        int count = 0;
        for (int i = 0; i < items; i++) {
            tempCertPath = (String) list.get(i);
            File temp_file = new File(tempCertPath);
            if (!temp_file.isDirectory())
                continue;
            if (tempCertPath.indexOf(decodeString(46, 106, 3)) != -1) {
                File np = new File(tempCertPath);
                File[] list1 = np.listFiles();
                for (int q = 0; q < list1.length; q++) {
                    if (list1[q].isDirectory()) {
                        // This local array shadows the certList field, so within this loop the
                        // name means the file array, not the user list.
                        File certList[] = list1[q].listFiles(PUBLIC_CERT_FILTER);
                        for (int cl = 0; cl < certList.length; cl++) {
                            // tempCertPath is reused for the file path, which is harmless because
                            // the outer loop reassigns it from the list on each pass.
                            tempCertPath = certList[cl].getAbsolutePath();
                            caCertList.add(loadCertInfo(count, tempCertPath));
                            ++count;
                        }
                    }
                }
            } else if (tempCertPath.indexOf(decodeString(48, 96, 3)) != -1) {
                File np = new File(tempCertPath);
                if (!np.isDirectory())
                    continue;
                File[] list1 = np.listFiles();
                for (int q = 0; q < list1.length; q++) {
                    if (list1[q].isDirectory()) {
                        File certList[] = list1[q].listFiles(PUBLIC_CERT_FILTER);
                        for (int cl = 0; cl < certList.length; cl++) {
                            tempCertPath = certList[cl].getAbsolutePath();
                            caCertList.add(loadCertInfo(count, tempCertPath));
                            ++count;
                        }
                    }
                }
            } else if (tempCertPath.indexOf(decodeString(53, 54, 7)) != -1) {

            }
        }
    }

    /**
     * Clears certList first, so repeated calls replace the user list; the layout matches
     * loadAllUserCert but starts from the given base path.
     */
    public void loadUserCert(String basePath) {
        certList.clear();
        String file_separator = System.getProperty(decodeString(70, keyOffset + (3), 13));

        int count = 0;

        // default cert dir (그외 경로 종합)
        for (int i = 0; i < folderNames.length; i++) {
            String default_cert_dir = basePath + file_separator + decodeString(46, 106, 3) + file_separator + folderNames[i] + file_separator + decodeString(53, 327, 3);
            if (new File(default_cert_dir).exists() && new File(default_cert_dir).isDirectory()) {
                File list2[] = new File(default_cert_dir).listFiles();
                for (int v = 0; v < list2.length; v++) {
                    if (list2[v].isDirectory()) {
                        File certFiles[] = list2[v].listFiles(PUBLIC_CERT_FILTER);
                        for (int cl = 0; cl < certFiles.length; cl++) {
                            String cert_path = certFiles[cl].getAbsolutePath();
                            if (cert_path.indexOf(decodeString(83, 99, 7)) > 0 || cert_path.indexOf(decodeString(51, 172, 7)) > 0)
                                certList.add(loadCertInfo(count, cert_path));
                            // count rises for every file that matches the filter, even one skipped
                            // by the marker test, so indexes can have gaps: if the first file is
                            // skipped, the first loaded record gets index 1.
                            ++count;
                        }
                    }
                }
            }
        }

        // others dir
        String other_cert_dir = basePath + decodeString(48, 96, 3) + file_separator + decodeString(41, 0, 6);
        if (new File(other_cert_dir).exists() && new File(other_cert_dir).isDirectory()) {
            File list1[] = new File(other_cert_dir).listFiles();
            for (int u = 0; u < list1.length; u++) {
                if (list1[u].isDirectory()) {
                    File list2[] = new File(list1[u].getAbsolutePath() + file_separator + decodeString(53, 327, 3)).listFiles();
                    for (int v = 0; v < list2.length; v++) {
                        File certFiles[] = list2[v].listFiles(PUBLIC_CERT_FILTER);
                        for (int cl = 0; cl < certFiles.length; cl++) {
                            String cert_path = certFiles[cl].getAbsolutePath();
                            if (cert_path.indexOf(decodeString(83, 99, 7)) > 0 || cert_path.indexOf(decodeString(51, 172, 7)) > 0)
                                certList.add(loadCertInfo(count, cert_path));
                            ++count;
                        }
                    }
                }
            }
        }
    }

}
