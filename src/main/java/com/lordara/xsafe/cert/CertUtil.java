/*
 * Loads certificates and private keys from files and turns them into what callers ask for: a
 * rewritten key file after a password change, password and VID checks, and Base64 export blobs.
 * Those blobs are built either by symmetric encryption of a key-plus-certificate text or as a
 * PKCS#12 archive. Every public overload taking isFieldEncrypted first runs its password arguments
 * through NFilterXSafeUtil and then delegates to the plain overload, so each operation's crypto
 * logic lives in one place. Log and format strings are produced by decodeString from the shared
 * encodedStrings table, which both the export layouts and the logging depend on. Policy and
 * key-usage checks re-parse a certificate's encoding through X509CertImpl and turn every failure
 * into a fixed default result.
 */
package com.lordara.xsafe.cert;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.x509.X509CertImpl;
import com.lordara.cryptox.util.Hex;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.util.mlog.IniSafeLog;
import com.lordara.core.x509.x509CertificateInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Holder of static helpers only; the shared state is the string table and decodeKey, and no method
 * here writes either of them.
 */
public class CertUtil
{
    /**
     * Runs once when the class is first initialized, so the INISAFEXSAFE constructor's side
     * effects happen before any static method body executes; the instance itself is discarded.
     */
    static
    {
        new INISAFEXSAFE();
    }

    /**
     * Returns true only when the re-encrypted key bytes were fully written back over keyFilePath;
     * any exception, whether from a wrong old password or from I/O, is logged and turned into
     * false.
     */
    public static boolean changePassword(String keyFilePath, String oldPassword, String newPassword)
    {
        boolean retValue = false;
        try {
            // The key file is read and re-protected in memory first, so a bad old password fails
            // here before the file on disk is touched.
            byte privKey[] = INIHandlerKeyPair.doPrivateKeyChangePassword(keyFilePath,
                    oldPassword, newPassword);

            int nBytesRead = 0;
            byte buffer[] = new byte[512];
            ByteArrayInputStream fis = new ByteArrayInputStream(privKey);
            File f = new File(keyFilePath);
            IniSafeLog.debug(decodeString(285, encodedStrings[28], 5320) + f.getAbsolutePath());
            // createNewFile does nothing when the file already exists; the FileOutputStream below
            // truncates it, so the old key content is replaced rather than appended to.
            f.createNewFile();
            OutputStream fos = new FileOutputStream(f);
            // Copies in 512-byte chunks until read returns -1; for example, a 1300-byte key is
            // written as 512, 512 and 276 bytes.
            while((nBytesRead = fis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, nBytesRead);
                fos.flush();
            }

            retValue = true;
        } catch(Exception e) {
            IniSafeLog.error(e.toString(), e);
            retValue = false;
        }

        return retValue;
    }

    /**
     * decryptPair returns the passwords in argument order, index 0 old and index 1 new; its
     * INIXSAFEException is thrown before the plain overload's catch-all is reached, so that
     * failure propagates instead of becoming false.
     */
    public static boolean changePassword(String keyFilePath, String oldPassword, String newPassword, boolean isFieldEncrypted)
            throws INIXSAFEException
    {
        String oldAndNewPasswds[] = NFilterXSafeUtil.decryptPair(oldPassword, newPassword, isFieldEncrypted);
        return changePassword(keyFilePath, oldAndNewPasswds[0], oldAndNewPasswds[1]);
    }

    /**
     * Accepts the password when either of two key loaders can open the file with it; false is
     * returned only when both loaders throw.
     */
    public static boolean checkPassword(String keyFilePath, String password)
    {
        boolean retValue = false;
        try {
            INIHandlerKeyPair.loadPrivateKey(keyFilePath, password);
            retValue = true;
        } catch(Exception e) {
            // Fallback for key files the first loader rejects; when this succeeds the first
            // loader's failure is not reported.
            try {
                INIHandlerKeyPair.loadUserPrivateKey(keyFilePath, password);
                retValue = true;
            } catch(Exception e2) {
                IniSafeLog.error(e.toString(), e);
                retValue = false;
            }
        }
        return retValue;
    }

    /**
     * The password is decrypted outside checkPassword's try block, so a decryption failure reaches
     * the caller as an exception rather than producing false.
     */
    public static boolean checkPassword(String keyFilePath, String password, boolean isFieldEncrypted)
            throws INIXSAFEException
    {
        String decryptedPassword = NFilterXSafeUtil.decryptOptional(password, isFieldEncrypted);
        return checkPassword(keyFilePath, decryptedPassword);
    }

    /**
     * Matches idn against the certificate using the random value stored in the key file;
     * keyPassword is needed only to read that value. Any loading failure is thrown, not mapped to
     * false.
     */
    public static boolean checkVID(String certFilePath, String keyFilePath, String idn, String keyPassword)
            throws Exception
    {
        x509CertificateInfo x509cinfo = new x509CertificateInfo();
        X509Certificate x509cert = getCertificate(certFilePath);
        byte vidRand[] = INIHandlerKeyPair.getVIDRandom(keyFilePath, keyPassword);
        return x509cinfo.checkVID(x509cert, idn, vidRand);
    }

    public static boolean checkVID(String certFilePath, String keyFilePath, String idn, String keyPassword, boolean isFieldEncrypted)
            throws Exception
    {
        String decryptedPassword = NFilterXSafeUtil.decryptOptional(keyPassword, isFieldEncrypted);
        return checkVID(certFilePath, keyFilePath, idn, decryptedPassword);
    }

    /**
     * Deletes only the direct children of certDirPath and then the directory itself, so a
     * non-empty child directory stays and so does the parent. The result is true whatever the
     * delete calls report; for a path that does not exist, listFiles gives null and nothing is
     * deleted.
     */
    public static boolean deleteUserCert(String certDirPath)
    {
        IniSafeLog.debug(decodeString(encodedStrings[80], encodedStrings[24], 2964) + certDirPath);
        File deleteFile = new File(certDirPath);
        File fileEntries[] = deleteFile.listFiles();
        if(fileEntries != null && fileEntries.length > 0)
        {
            for(int i = 0; i < fileEntries.length; i++)
                fileEntries[i].delete();

        }
        deleteFile.delete();
        return true;
    }

    /**
     * Encrypts the raw key file bytes together with the certificate under a key derived from
     * password and an IV derived from vidPassword, then returns the ciphertext as Base64;
     * decrypting it needs both values.
     */
    public static String exportCertificate_v10(String certFilePath, String keyFilePath, String password, String vidPassword)
            throws Exception
    {
        byte aKey[] = new byte[16];
        byte aIv[] = new byte[16];
        INIMessageDigest digest = new INIMessageDigest();

        // Key and IV each take the first 16 bytes of a digest, so the digest must give at least 16
        // bytes or arraycopy throws. getBytes uses the platform default charset, so the same
        // non-ASCII password can give different keys on hosts with different defaults.
        System.arraycopy(digest.doDigest(password.getBytes(), decodeString(340, encodedStrings[97], -11591)), 0, aKey, 0, 16);
        System.arraycopy(digest.doDigest(vidPassword.getBytes(), decodeString(340, encodedStrings[97], -11591)), 0, aIv, 0, 16);

        StringBuffer base64cert = new StringBuffer();
        X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(certFilePath);
        // The certificate block is prefix text, then the Base64 DER encoding, then the suffix text
        // appended on the next line.
        base64cert.append("" + decodeString(456, encodedStrings[255], encodedStrings[255] | 0xffffd2c4) + new String(Base64Util.encode(cert.getEncoded())));
        base64cert.append(decodeString(121, encodedStrings[37], encodedStrings[37] | 0xffffd2c6));

        FileInputStream fileInput = new FileInputStream(keyFilePath);
        // available() serves as the file length and a single read call fills the buffer; the whole
        // key file becomes the first part of the plaintext.
        byte[] plain = new byte[fileInput.available()];
        fileInput.read(plain);
        fileInput.close();
        String padd1 = decodeString(455, encodedStrings[131], -11632);
        // Plaintext layout is the Base64 key bytes, a separator string, then the certificate
        // block, all turned back into bytes with the default charset.
        plain = (new String(Base64Util.encode(plain)) + padd1 + base64cert.toString()).getBytes();

        INICipher cipher = new INICipher();
        byte[] cipher_of_plain = cipher.Symmetric_encrypt(aKey, aIv, decodeString(519, encodedStrings[132], -11591), plain);

        return new String(Base64Util.encode(cipher_of_plain));
    }


    /**
     * Same layout and key derivation as the four-argument form, but the key part is the private
     * key opened with keyPassword and re-encrypted under privKeyPassword instead of the file's raw
     * bytes, so the exported key carries a password chosen at export time.
     */
    public static String exportCertificate_v10(
            String certFilePath,
            String keyFilePath,
            String password,
            String vidPassword,
            String keyPassword,
            String privKeyPassword)
            throws Exception
    {
        byte aKey[] = new byte[16];
        byte aIv[] = new byte[16];
        INIMessageDigest digest = new INIMessageDigest();

        System.arraycopy(digest.doDigest(password.getBytes(), decodeString(340, encodedStrings[97], -11591)), 0, aKey, 0, 16);
        System.arraycopy(digest.doDigest(vidPassword.getBytes(), decodeString(340, encodedStrings[97], -11591)), 0, aIv, 0, 16);

        StringBuffer base64cert = new StringBuffer();
        X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(certFilePath);
        base64cert.append("" + decodeString(456, encodedStrings[255], encodedStrings[255] | 0xffffd2c4) + new String(Base64Util.encode(cert.getEncoded())));
        base64cert.append(decodeString(121, encodedStrings[37], encodedStrings[37] | 0xffffd2c6));

        PrivateKey privKey = INIHandlerKeyPair.loadPrivateKey(keyFilePath, keyPassword);
        byte[] plain = INIHandlerKeyPair.getEncryptedPrivateKey(privKey, privKeyPassword);
        String padd1 = decodeString(455, encodedStrings[131], -11632);
        plain = (new String(Base64Util.encode(plain)) + padd1 + base64cert.toString()).getBytes();

        INICipher cipher = new INICipher();
        byte[] cipher_of_plain = cipher.Symmetric_encrypt(aKey, aIv, decodeString(519, encodedStrings[132], -11591), plain);

        return new String(Base64Util.encode(cipher_of_plain));
    }

    /**
     * keyPassword and privKeyPassword go through decryptPair and come back in positions 0 and 1;
     * password and vidPassword are passed on unchanged.
     */
    public static String exportCertificate_v10(
            String certFilePath,
            String keyFilePath,
            String password,
            String vidPassword,
            String keyPassword,
            String privKeyPassword,
            boolean isFieldEncrypted)
            throws Exception
    {
        String decryptedPasswords[] = NFilterXSafeUtil.decryptPair(keyPassword, privKeyPassword, isFieldEncrypted);
        return exportCertificate_v10(certFilePath, keyFilePath, password, vidPassword, decryptedPasswords[0], decryptedPasswords[1]);
    }

    /**
     * Unlike v10, key and IV both come from password alone, so no VID value is needed to read the
     * result.
     */
    public static String exportCertificate_v11(String certFilePath, String keyFilePath, String password)
            throws Exception
    {
        IniSafeLog.debug(decodeString(encodedStrings[359] - 1, encodedStrings[15], -11568));
        IniSafeLog.debug(decodeString(557, encodedStrings[18], encodedStrings[18] | 0xffffd2d3) + certFilePath);
        IniSafeLog.debug(decodeString(encodedStrings[11], encodedStrings[7], encodedStrings[7] | 0xffffd2d4) + keyFilePath);
        IniSafeLog.debug(decodeString(encodedStrings[217], encodedStrings[18], encodedStrings[18] | 0xffffd2d3));

        INIMessageDigest digest = new INIMessageDigest();
        byte[] aKey = new byte[16];
        byte[] aIv = new byte[16];
        // Derivation chain: encData = H(password), IV = first 16 bytes of encData, key = first 16
        // bytes of H(encData); hashing a second time keeps the key different from the IV while
        // using one secret.
        byte[] encData = digest.doDigest(password.getBytes(), decodeString(340, encodedStrings[97], -11591));
        System.arraycopy(digest.doDigest(encData, decodeString(340, encodedStrings[97], -11591)), 0, aKey, 0, 16);
        System.arraycopy(encData, 0, aIv, 0, 16);

        // certificate
        StringBuffer cspCertificate = new StringBuffer();
        X509Certificate x509cert = x509CertificateInfo.loadCertificateFromFile(certFilePath);
        IniSafeLog.debug(decodeString(444, encodedStrings[7], encodedStrings[7] | 0xffffd2d4) + Hex.dumpHex(x509cert.getEncoded()));
        // Certificate block built exactly as in v10, so both versions share the same plaintext
        // layout.
        cspCertificate.append("" + decodeString(456, encodedStrings[255], encodedStrings[255] | 0xffffd2c4) + new String(Base64Util.encode(x509cert.getEncoded())));
        cspCertificate.append(decodeString(121, encodedStrings[37], encodedStrings[37] | 0xffffd2c6));

        // private key
        FileInputStream fileInput = new FileInputStream(keyFilePath);
        byte[] cspKey = new byte[fileInput.available()];
        IniSafeLog.debug(decodeString(156, encodedStrings[250], encodedStrings[250] | 0xffffd2d0) + Hex.dumpHex(cspKey));
        fileInput.read(cspKey);
        fileInput.close();

        // plain: private key + certificate
        String padd1 = decodeString(455, encodedStrings[131], -11632);
        // Same plaintext layout as v10: Base64 key file bytes, separator, certificate block.
        byte[] plain =(new String(Base64Util.encode(cspKey)) + padd1 + cspCertificate.toString()).getBytes();

        INICipher cipher = new INICipher();
        byte[] encBuf = cipher.Symmetric_encrypt(aKey, aIv, decodeString(519, encodedStrings[132], -11591), plain);

        String result = new String(Base64Util.encode(encBuf));

        IniSafeLog.debug(decodeString(408, encodedStrings[15], decodeKey | 0xffffd216));
        return result;
    }

    /**
     * Keeps the v11 password-only derivation but exports a re-encrypted private key, like the
     * six-argument v10: the key file is opened with the value passed as vidPassword, and the key
     * is then protected with privKeyPassword.
     */
    public static String exportCertificate_v11(String certFilePath, String keyFilePath, String password, String vidPassword, String privKeyPassword)
            throws Exception
    {
        IniSafeLog.debug(decodeString(encodedStrings[359] - 1, encodedStrings[15], -11568));
        IniSafeLog.debug(decodeString(557, encodedStrings[18], encodedStrings[18] | 0xffffd2d3) + certFilePath);
        IniSafeLog.debug(decodeString(encodedStrings[11], encodedStrings[7], encodedStrings[7] | 0xffffd2d4) + keyFilePath);
        IniSafeLog.debug(decodeString(encodedStrings[217], encodedStrings[18], encodedStrings[18] | 0xffffd2d3));
        IniSafeLog.debug(decodeString(102, encodedStrings[71], encodedStrings[71] | 0xffffd2cc));
        IniSafeLog.debug(decodeString(185, encodedStrings[8], encodedStrings[8] | 0xffffd2c9));

        INIMessageDigest digest = new INIMessageDigest();
        byte[] aKey = new byte[16];
        byte[] aIv = new byte[16];
        byte[] encData = digest.doDigest(password.getBytes(), decodeString(340, encodedStrings[97], -11591));
        System.arraycopy(digest.doDigest(encData, decodeString(340, encodedStrings[97], -11591)), 0, aKey, 0, 16);
        System.arraycopy(encData, 0, aIv, 0, 16);

        // certificate
        StringBuffer cspCertificate = new StringBuffer();
        X509Certificate x509cert = x509CertificateInfo.loadCertificateFromFile(certFilePath);

        cspCertificate.append("" + decodeString(456, encodedStrings[255], encodedStrings[255] | 0xffffd2c4) + new String(Base64Util.encode(x509cert.getEncoded())));
        cspCertificate.append(decodeString(121, encodedStrings[37], encodedStrings[37] | 0xffffd2c6));

        // private key
        PrivateKey pri = INIHandlerKeyPair.loadPrivateKey(keyFilePath, vidPassword);
        // These encrypted key bytes take the place of the raw file content in the plaintext.
        byte[] cspKey = INIHandlerKeyPair.getEncryptedPrivateKey(pri, privKeyPassword);

        // plain: private key + certificate
        String padd1 = decodeString(455, encodedStrings[131], -11632);
        byte[] plain =(new String(Base64Util.encode(cspKey)) + padd1 + cspCertificate.toString()).getBytes();

        INICipher cipher = new INICipher();
        byte[] encBuf = cipher.Symmetric_encrypt(aKey, aIv, decodeString(519, encodedStrings[132], -11591), plain);

        String result = new String(com.lordara.core.util.Base64Util.encode(encBuf));

        IniSafeLog.debug(decodeString(408, encodedStrings[15], decodeKey | 0xffffd216));
        return result;
    }

    /**
     * vidPassword and privKeyPassword are the pair that gets decrypted; password, which drives the
     * outer encryption, is passed through as given.
     */
    public static String exportCertificate_v11(String certFilePath, String keyFilePath, String password, String vidPassword, String privKeyPassword, boolean isFieldEncrypted)
            throws Exception
    {
        String decryptedPasswords[] = NFilterXSafeUtil.decryptPair(vidPassword, privKeyPassword, isFieldEncrypted);
        return exportCertificate_v11(certFilePath, keyFilePath, password, decryptedPasswords[0], decryptedPasswords[1]);
    }

    /**
     * Bundles every certificate with its private key into one PKCS#12 archive protected by
     * pfxPassword and returns it as Base64; no extra symmetric layer is applied here.
     */
    public static String exportCertificate_v12(String certFilePath[], String keyFilePath[], String privKeyPassword, String pfxPassword)
            throws Exception
    {
        IniSafeLog.debug(decodeString(483, encodedStrings[15], -11568));
        IniSafeLog.debug(decodeString(557, encodedStrings[18], encodedStrings[18] | 0xffffd2d3) + certFilePath);
        IniSafeLog.debug(decodeString(encodedStrings[11], encodedStrings[7], encodedStrings[7] | 0xffffd2d4) + keyFilePath);

        // certFilePath sets the count and keyFilePath is read at the same indexes, so it must have
        // at least as many entries or the loop throws ArrayIndexOutOfBoundsException; any extra
        // key paths are ignored.
        int count = certFilePath.length;
        Certificate certs[] = new Certificate[count];
        PrivateKey privKey[] = new PrivateKey[certFilePath.length];

        for(int x = 0; x < count; x++)
        {
            certs[x] = x509CertificateInfo.loadCertificateFromFile(certFilePath[x]);
            IniSafeLog.debug(decodeString(encodedStrings[7], encodedStrings[38], encodedStrings[38] | 0xffffd2d5) + x + decodeString(338, encodedStrings[79], encodedStrings[79] | 0xffffd2ad) + Hex.dumpHex(certs[x].getEncoded()));

            byte[] privKeyBytes = filePathToByteArray(keyFilePath[x]);
            // Every key file is opened with the same privKeyPassword, so one key protected by a
            // different password makes the whole export throw.
            privKey[x] = INIHandlerKeyPair.loadPrivateKey(privKeyBytes, privKeyPassword);

            IniSafeLog.debug(decodeString(171, encodedStrings[85], encodedStrings[85] | 0xffffd2d1) + x + decodeString(338, encodedStrings[79], encodedStrings[79] | 0xffffd2ad));
        }

        // certs and privKey are passed as parallel arrays; index order is what pairs each
        // certificate with its key.
        byte[] cspPfx = INIHandlerKeyPair.savePKCS12(certs, privKey, pfxPassword);

        String retValue = new String(Base64Util.encode(cspPfx));
        IniSafeLog.debug(decodeString(146, encodedStrings[38], encodedStrings[38] | 0xffffd2d5) + retValue);
        IniSafeLog.debug(decodeString(569, encodedStrings[15], decodeKey | 0xffffd216));
        return retValue;
    }

    /**
     * privKeyPassword and pfxPassword are decrypted together and come back in positions 0 and 1.
     */
    public static String exportCertificate_v12(String certFilePath[], String keyFilePath[], String privKeyPassword, String pfxPassword, boolean isFieldEncrypted)
            throws Exception
    {
        String decryptedPasswords[] = NFilterXSafeUtil.decryptPair(privKeyPassword, pfxPassword, isFieldEncrypted);
        return exportCertificate_v12(certFilePath, keyFilePath, decryptedPasswords[0], decryptedPasswords[1]);
    }

    /**
     * Reads a whole file into a new array sized by available(); a missing file or an I/O error is
     * logged and rethrown as INICoreException carrying the original exception text.
     */
    public static byte[] filePathToByteArray(String PathAndFileN)
            throws INICoreException
    {
        IniSafeLog.debug(decodeString(220, encodedStrings[41], -11568));

        FileInputStream file_stream = null;
        DataInputStream data_stream = null;
        byte[] outBuff = null;

        try {
            File org_file = new File(PathAndFileN);
            // The explicit existence check raises a FileNotFoundException naming the path before
            // any stream is opened.
            if(!org_file.exists())
            {
                throw new FileNotFoundException(PathAndFileN);
            } else
            {
                file_stream = new FileInputStream(PathAndFileN);
                data_stream = new DataInputStream(file_stream);
                int dataLen = data_stream.available();

                if(dataLen > 0x7fffffff || dataLen < 0x80000000)
                    throw new INICoreException();

                outBuff = new byte[dataLen];
                // readFully keeps reading until the array is full, or throws EOFException, which
                // the IOException handler below maps to INICoreException.
                data_stream.readFully(outBuff);
            }
        }
        catch(FileNotFoundException e)
        {
            // This handler has to sit before the IOException one because FileNotFoundException is
            // a subclass of it; the order keeps missing-file failures on their own log message.
            INISAFECore.CoreLogger(INISAFECore.ERROR, decodeString(254, encodedStrings[215], 9968) + PathAndFileN
                    + decodeString(decodeKey | 6, encodedStrings[131] - 1, (encodedStrings[131] - 1) | 0xffffd2e3));
            throw new INICoreException(decodeString(351, encodedStrings[4], -11578) + e.toString());
        }
        catch(IOException e)
        {
            INISAFECore.CoreLogger(INISAFECore.ERROR, decodeString(301, encodedStrings[71], encodedStrings[131] - 1));
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new INICoreException(decodeString(decodeKey | 6, encodedStrings[61], -11581) + e.toString());
        }
        catch(INICoreException e)
        {
            // Passes an INICoreException through unchanged, so it is not wrapped a second time.
            throw e;
        }
        finally
        {
            // Both streams are closed. Closing the DataInputStream also reaches the already-closed
            // FileInputStream, and an IOException from either close is ignored so it cannot
            // replace the method's own result or exception.
            if(file_stream != null)
                try{file_stream.close();}catch(IOException ex){}
            if(data_stream != null)
                try{data_stream.close();}catch(IOException ex){}
        }
        // Reached only on success, since every catch above rethrows; the full file content goes to
        // the debug log.
        IniSafeLog.debug(decodeString(encodedStrings[458], encodedStrings[38], encodedStrings[38] | 0xffffd2d5) + Hex.prettyDump(outBuff));
        IniSafeLog.debug(decodeString(374, encodedStrings[41], decodeKey | 0xffffd216));
        return outBuff;
    }

    /**
     * Single entry point for loading a certificate from a path; exceptions pass through to the
     * caller.
     */
    public static X509Certificate getCertificate(String certFilePath)
            throws Exception
    {
        return x509CertificateInfo.loadCertificateFromFile(certFilePath);
    }

    /**
     * Returns 1 when the policy contains the first pattern and 2 when it contains either of the
     * other two. It returns 0 when nothing matches, when the policy is null, or when parsing
     * throws.
     */
    public static int getGPKIClass(X509Certificate cert)
    {
        int retValue = 0;
        try {
            X509CertImpl certImpl = new X509CertImpl(cert.getEncoded());
            String policy = certImpl.getPolicy();
            if(policy != null) {
                // Tests run in order and the first hit wins, so a policy string holding both the
                // first and the second pattern gives 1, not 2.
                if(policy.indexOf(decodeString(-encodedStrings[99], encodedStrings[52], encodedStrings[52] | 0xffffd2c9)) != -1)
                    retValue = 1;
                else
                if(policy.indexOf(decodeString(320, encodedStrings[52], encodedStrings[52] | 0xffffd2c9)) != -1)
                    retValue = 2;
                else
                if(policy.indexOf(decodeString(encodedStrings[123], encodedStrings[28], encodedStrings[28] | 0xffffd2cb)) != -1)
                    retValue = 2;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    /**
     * True for any nonzero class, so a certificate that fails to parse counts as not GPKI.
     */
    public static boolean isGPKICert(X509Certificate cert)
    {
        return getGPKIClass(cert) != 0;
    }

    /**
     * True only when the certificate's policy text contains the one pattern; a null policy or any
     * exception gives false.
     */
    public static boolean isKROID(X509Certificate cert)
    {
        String policy = "";
        boolean retValue = false;
        try {
            X509CertImpl certImpl = new X509CertImpl(cert.getEncoded());
            policy = certImpl.getPolicy();
            if(policy == null)
                return false;
            if(policy.indexOf(decodeString(343, encodedStrings[24], encodedStrings[24] | 0xffffd2d3)) != -1)
                retValue = true;
            else
                retValue = false;
        } catch(CertificateEncodingException e) {
            e.printStackTrace();
            policy = "";
            retValue = false;
        } catch(Exception e) {
            e.printStackTrace();
            policy = "";
            retValue = false;
        }
        return retValue;
    }

    /**
     * Decides from the key-usage flags by scanning from index 0 and stopping at the first set
     * flag. A set flag at index 0 or 1 gives true, one at index 2 or 3 gives false, and reaching
     * index 4 returns true whatever the later flags hold.
     */
    public static boolean isSignCert(X509Certificate cert)
    {
        // Starts true, so three cases all count as a signing certificate: no set flag among
        // indexes 0 to 3, a missing key-usage array (the resulting exception is swallowed) and a
        // parse failure.
        boolean bRet = true;
        try
        {
            X509CertImpl certImpl = new X509CertImpl(cert.getEncoded());
            boolean bArrayKeyUsage[] = certImpl.getKeyUsage();
            // For flags {false, false, true, false, true} the scan reaches index 2, finds it set
            // and returns false; for {false, true, true} it stops at index 1 and returns true.
            for(int i = 0; i < bArrayKeyUsage.length; i++)
                if(i < 2)
                {
                    if(bArrayKeyUsage[i])
                    {
                        bRet = true;
                        break;
                    }
                } else
                if(i < 4)
                {
                    if(bArrayKeyUsage[i])
                    {
                        bRet = false;
                        break;
                    }
                } else
                {
                    bRet = true;
                    break;
                }

        }
        catch(Exception e) { }
        return bRet;
    }

    // Rebuilds a string from the delta-encoded table: reads lastIndex deltas after offset + 4.
    private static String decodeString(int offset, int lastIndex, int key)
    {
        // Each string has lastIndex + 1 chars; the first char comes from key alone and each later
        // one from the previous char and one table entry.
        short[] array = encodedStrings;
        int length = lastIndex + 1;
        // pos is advanced before each read, so the deltas come from positions offset + 5 through
        // offset + 4 + lastIndex; a call with lastIndex 0 reads nothing from the table.
        int pos = offset + 4;
        // With a key of -11608 the first char code is -11508 + 11608 = 100, and a following delta
        // of 7 gives 100 - 7 + 10 = 103.
        int c = -11508 - key;
        char ac[] = new char[length];
        int last = length - 1;
        int i = 0;
        if (array == null)
        {
            i = 0;
            c = c - last + 10;
        }
        while (true)
        {
            ac[i] = (char) c;
            int next = i + 1;
            pos++;
            if (i == last)
                return new String(ac);
            short delta = array[pos];
            i = next;
            // A delta of 10 repeats the previous char, smaller deltas raise the code and larger
            // ones lower it; the cast to char keeps only the low 16 bits of the result.
            c = c - delta + 10;
        }
    }

    /**
     * Call sites combine it by bitwise OR with constants to form key or offset arguments; for
     * example, decodeKey | 6 gives 207. Changing it changes every string built from it.
     */
    private static int decodeKey = 201;
    /**
     * Shared by every decodeString call, and some call sites use entries of this table as offsets,
     * lengths or keys for other strings. Editing, inserting or removing any entry can therefore
     * change several strings at once, including the prefix, suffix and separator text built into
     * export plaintexts.
     */
    private static final short[] encodedStrings = new short[] {
            56, 86, -103, -29, 23, -55, -10, 11, 22, 47, -34, 21, 9, 79, -16, 36, 23, -75, 12,
            24, -3, 57, -24, -3, 8, 35, 23, -65, 16, -10, 51, -7, -9, 22, 82, -16, 36, 25, 10, 23, -49, 34, -24, -3, 8,
            41, -21, 21, 7, 72, -45, -9, 18, 11, 7, 8, 59, -24, -3, 8, 21, 13, 7, 16, 12, -9, 25, 16, -13, 79, 10, 19,
            9, 23, -72, 23, -4, 8, 19, 2, 94, -16, 58, 13, 6, 14, 4, 13, 11, 12, 7, 11, 10, 10, 10, 9, 13, 3, 17, -539,
            2187, -16122, 16253, -1893, -14330, -16, 36, 23, -70, 8, 19, -3, 53, -16, -10, 51, -7, -8, 10, 6, 18, 7, 24,
            78, -16, 36, 10, 10, 10, 10, -14, 1, 20, 46, -25, 8, -3, 8, 21, 13, 7, 16, 12, -9, 25, 34, 10, 10, 10, 10,
            45, 23, -72, 23, -4, 8, 19, 2, 94, -16, 36, 23, -59, 1, 21, -5, 3, 19, 6, 25, 11, 35, -16, -10, 73, 36, 23,
            -59, 1, 21, -5, 3, 19, 6, 25, 11, 35, -16, -10, 40, 23, -68, 19, -8, 49, -24, 19, -3, 53, -16, -10, 51, -7,
            -8, 10, 6, 18, 7, 24, 78, -16, 36, 4, 20, -41, 31, 8, -1, 6, 21, 4, 11, 88, -16, 36, 25, 10, 23, -49, 34,
            -24, -3, 8, 41, -21, 21, 7, 72, -46, 7, 7, 17, 31, -7, -9, 22, 30, -17, 55, -45, 15, 25, 46, -39, 10, 27,
            -14, 91, 9, -6994, -2338, -12146, 11550, 2970, 66, -14546, 13292, 1284, -14546, 15890, -15870, 14948, 795,
            4087, -18, -19776, 24, 2, 21526, -6994, -2338, -12146, 11550, 2970, -14490, 21357, -2965, -18362, -16, 36,
            590, -126, -6566, -10718, 17258, 4109, -10393, -10934, 21518, -6994, -2338, -12146, 21357, -2965, -18388,
            36, 2970, 66, -14546, 14910, 4962, -19842, 14105, -14085, 14938, 3566, 3062, -21526, 17422, -1207, -5281,
            4829, 4087, -18, -19776, 13, 6, 14, 4, 13, 11, 12, 7, 11, 10, 10, 10, 9, 13, 6, 14, 6, 14, 45, 36, 21, 17,
            26, 13, 6, 14, 4, 13, 11, 12, 6, -25, 7, 17, 33, -23, 5, 56, -31, 4, 17, 20, 41, -41, 31, 8, -1, 6, 21, 4,
            11, 88, -16, 36, 10, -7, 40, -49, 34, -24, -3, 8, 41, -21, 21, 7, 72, -46, 7, 7, 17, 31, -7, -9, 22, 30,
            -17, 55, -45, 15, 25, 46, -39, 10, 27, -14, 91, 9, 10, -7, 40, -49, 34, -24, -3, 8, 41, -21, 21, 7, 72, -45,
            -9, 18, 11, 7, 8, 59, -24, -3, 8, 21, 13, 7, 16, 12, -9, 25, 16, -13, 79, 10, 19, 9, 23, -75, 12, 24, -3,
            57, -24, -3, 8, 68, 36, 10, 10, 10, 10, 10, -11, 7, 8, 8, 5, 56, -25, 8, -3, 8, 21, 13, 7, 16, 12, -9, 25,
            34, 10, 10, 10, 10, 45, 25, 10, 23, -49, 34, -24, -3, 8, 41, -21, 21, 7, 72, -45, -9, 18, 11, 7, 8, 59, -24,
            -3, 8, 21, 13, 7, 16, 12, -9, 25, 16, -13, 79, 9, 20, 9, 24, 10, 11, 31, -10, 11, 9, 30, -23, 15, 18, -6,
            40, -17, -7, 7, 10, 5, 5, 17, 13, 6, 14, 4, 13, 11, 12, 7, 11, 10, 10, 10, 9, 13, 6, 14, 7, 13, 23, -57, 8,
            -3, 8, 46, -7, -9, 22, 82, -16, 36, 10, -7, 40, -49, 34, -24, -3, 8, 41, -21, 21, 7, 72, -45, -9, 18, 11, 7,
            8, 59, -24, -3, 8, 21, 13, 7, 16, 12, -9, 25, 16, -13, 79, 9, 20, 9
    };
}
