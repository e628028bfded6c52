/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and decrypts OTA files, for several
 * server targets chosen by CryptTarget. String keys for DIS and SCS are built by getKey from a
 * per-target prefix, part of the STB id and the suid. The initialization vector is the first 16
 * characters of that key. EPS uses the suid as the key with a fixed IV, and PSS derives its key
 * from the MAC address and STB id. Ciphertext goes out as lowercase hex, standard Base64 or
 * URL-safe Base64 depending on the target. File decryption reports its outcome through the static
 * mOTADownLoadProcess listener, which setOtaDownloadData must set first.
 */
package com.evtavik.google.tv.common.util;

import android.util.Base64;

import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext412.CryptTarget;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.htb.aes.ByteUtil;
import com.evtavik.google.tv.server.s_etc.CodedEnum;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

public class AESUtil {

    private static final String LOGD = "AESUtil";

    /**
     * Returns the enum's code, or null when codedEnum is null, so callers must handle a null
     * result.
     */
    static protected <EnumT extends Enum<EnumT>> String getCode(CodedEnum codedEnum) {
        String result = null;

        if (codedEnum != null) {
            result = codedEnum.getCode();
        }

        return result;
    }
    
    /**
     * Both prefixes are 10 characters long. getKey puts one of them at the front of the key, so
     * these characters also make up the first 10 bytes of the IV.
     */
    protected final static String WSCS_AES_KEY = "SCS_KEY_PH";
    protected final static String DIS_AES_KEY = "DIS_KEY_PH";
    /**
     * 16 ASCII characters give 16 bytes, the AES block size that IvParameterSpec needs for CBC; a
     * different length makes cipher.init throw InvalidAlgorithmParameterException.
     */
    protected final static String EPS_IV = "1161266980123456";

    /**
     * Shared static timestamp, null until generateEventTime has run at least once; later calls
     * overwrite it.
     */
    private static String m_EventTimeString = null;

    /**
     * Formats the current wall-clock time in the default locale, with an underscore between the
     * date and the time.
     */
    public static void generateEventTime() {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());
        Date toDay = new Date(System.currentTimeMillis());
        m_EventTimeString = dt.format(toDay);
    }

    public static String getEventTime() { return m_EventTimeString; }

    /**
     * Encrypts str for the given target and returns the encoded ciphertext. Any checked crypto or
     * encoding failure is printed and turned into a null return.
     */
    public static String aesEncode(String str, String suid, CryptTarget target) {
        String enStr = null;

        try {
            // EPS uses suid itself as the key
            String key = suid;
            byte[] ivByte = null;

            // Switching on a null target throws NullPointerException before the try's catch
            // clauses can apply, because none of them catches it; unknown targets return null.
            switch (target) {
                case DIS:
                    key = getKey(suid, DIS_AES_KEY);
                    // The IV is the first 16 characters of the derived key: 10 from the prefix and
                    // the first 6 taken from the STB id slice.
                    ivByte = key.substring(0, 16).getBytes();
                    break;
                case SCS:
                    key = getKey(suid, WSCS_AES_KEY);
                    ivByte = key.substring(0, 16).getBytes();
                    break;
                case EPS:
                    // For EPS the key stays the raw suid, so the suid must encode to 16, 24 or 32
                    // UTF-8 bytes or init fails with InvalidKeyException.
                    ivByte = EPS_IV.getBytes();
                    break;
                case PSS:
                    // getPssKey can return a key shorter than 16 characters; substring then throws
                    // StringIndexOutOfBoundsException, which is not among the caught types.
                    key = getPssKey();
                    ivByte = key.substring(0, 16).getBytes();
                    break;
                default:
                    return null;
            }

            // SecretKeySpec accepts any non-empty length, and the key size is only checked at
            // cipher.init. For example, 10-char prefix + 12 STB chars + 10-char suid = 32 bytes
            // gives AES-256.
            byte[] keyBytes = key.getBytes("UTF-8");

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivByte));

            // PKCS5 padding always adds 1 to 16 bytes, so a 20-byte input becomes 32 bytes of
            // ciphertext and a 16-byte input becomes 32 as well.
            byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));

            // The encoding must match aesDecode: EPS and PSS are read back with Base64, and all
            // other targets are read back as hex.
            if (target == CryptTarget.EPS) {
                enStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } else if (target == CryptTarget.PSS) {
                enStr = org.apache.commons.net.util.Base64.encodeBase64URLSafeString(encrypted);
            } else {
                StringBuilder hexString = new StringBuilder();
                int tmp = 0;

                for (int i = 0; i < encrypted.length; i++) {
                    // Masking turns the signed byte into 0..255, so a byte of -1 becomes 255
                    // instead of a negative int.
                    tmp = 0x000000ff & encrypted[i];

                    // Padding with a leading zero and keeping the last two characters gives
                    // fixed-width hex. For example, 0x0a gives "0a" → "0a", and 0xff gives "0ff" →
                    // "ff", so each byte yields exactly two characters.
                    String sub = "0" + Integer.toHexString(tmp);
                    hexString.append(sub.substring(sub.length() - 2));
                }
                enStr = hexString.toString();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        }

        return enStr;
    }

    //Encryption of WSCS request
    public static String aesEncode(String str, String suid) {
        String enStr = null;
        byte[] encrypted = null;

        try {
            // This yields the same result as the three-argument version with CryptTarget.SCS: same
            // key, same IV and lowercase hex output.
            String key = getKey(suid, WSCS_AES_KEY);

            byte[] ivByte = key.substring(0, 16).getBytes();
            byte[] keyBytes = key.getBytes("UTF-8");

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivByte));

            encrypted = cipher.doFinal(str.getBytes("UTF-8"));

            StringBuilder hexString = new StringBuilder();
            int tmp = 0;

            for (int i = 0; i < encrypted.length; i++) {
                tmp = 0x000000ff & encrypted[i];

                String sub = "0" + Integer.toHexString(tmp);
                hexString.append(sub.substring(sub.length() - 2));
            }

            enStr = hexString.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        }

        return enStr;
    }


    /**
     * Reverses aesEncode for the same target and suid, and returns the UTF-8 plaintext or null on
     * any failure.
     */
    public static String aesDecode(String str, String suid, CryptTarget target) {
        String decryptedStr = null;
        byte[] decrypt = null;

        try {
            // EPS uses suid itself as the key
            String key = suid;
            byte[] ivByte = null;

            // Unlike aesEncode, a null target falls through to the final else and returns null
            // instead of throwing.
            if (target == CryptTarget.DIS) {
                key = getKey(suid, DIS_AES_KEY);
                ivByte = key.substring(0, 16).getBytes();
            } else if (target == CryptTarget.SCS) {
                key = getKey(suid, WSCS_AES_KEY);
                ivByte = key.substring(0, 16).getBytes();
            } else if (target == CryptTarget.EPS) {
                ivByte = EPS_IV.getBytes();
            } else if (target == CryptTarget.PSS) {
                key = getPssKey();
                ivByte = key.substring(0, 16).getBytes();
            } else {
                return null;
            }

            byte[] keyBytes = key.getBytes("UTF-8");

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivByte));

            // Both Base64 targets are decoded with the same Apache Commons decoder. Other targets
            // expect the lowercase hex produced by aesEncode.
            if (target == CryptTarget.EPS || target == CryptTarget.PSS) {
                decrypt = org.apache.commons.net.util.Base64.decodeBase64(str.getBytes());
            } else {
                decrypt = ByteUtil.hexToByte(str);
            }

            // A wrong key or IV usually shows up here as BadPaddingException, and input that is
            // not a multiple of 16 bytes shows up as IllegalBlockSizeException.
            byte[] decryption = cipher.doFinal(decrypt);

            decryptedStr = new String(decryption, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception ep) {
            ep.printStackTrace();
        }

        return decryptedStr;
    }

    /**
     * Decrypts a downloaded OTA file in place and reports the outcome through mOTADownLoadProcess.
     * sourcePath and fileHash are used only to derive the key, and the file itself is located by
     * filename under the OTA root path.
     */
    public static void executeFileDecryption(String sourcePath, String fileHash, CryptTarget target, Response response, String filename){
        LogUtil.info(LOGD, "aesFileDecryption()"
                + " | str: "        + sourcePath
                + " | date: "       + fileHash
                + " | target: "     + target);

        File encryText		    = null;
        FileInputStream encryFileInputStream  = null;
        DataOutputStream decryptedFileOutputStream = null;
        boolean isResult	= false;

        try {
            // Any target other than OTA does nothing. isResult stays false, so the finally block
            // only logs a failure.
            if(target == CryptTarget.OTA) {
                String key  = getOTAKey(sourcePath, fileHash);
                // The OTA IV is 16 zero bytes; Arrays.fill repeats the default value of a new byte
                // array.
                byte[] ivByte = new byte[16];
                Arrays.fill( ivByte, (byte)0x00 );

                byte[] keyBytes = key.getBytes("UTF-8");
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivByte));

                encryText               = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_OTA) + "/" + filename + ".bin");
                encryFileInputStream    = new FileInputStream(encryText);

                File decryptedFile      = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_OTA) + "/" + filename + "_decrypt.bin");
                // Passing false as ownerOnly grants read, write and execute on the OTA directory
                // to all users, not just the owner.
                decryptedFile.getParentFile().setReadable(true,false);
                decryptedFile.getParentFile().setWritable(true,false);
                decryptedFile.getParentFile().setExecutable(true,false);
                decryptedFileOutputStream   = new DataOutputStream( new FileOutputStream(decryptedFile) );

                //32 * 1024 = 32KB
                int buffSize = 1024;
                // Files of at least 32768 bytes use a 32 KB buffer, and smaller files use 1 KB.
                // The cast to int means sizes above 2 GB can wrap negative and fall back to 1 KB.
                if( (int)encryText.length() >= (32 * buffSize) ){
                    buffSize = buffSize * 32;
                }

                byte[] inBuffer         = new byte[buffSize];
                byte[] outBuffer        = new byte[buffSize];

                long fileSizeDownloaded = 0;
                int bytesRead = 0;
                byte[] outBuff;

                while (true) {
                    bytesRead = encryFileInputStream.read(inBuffer);

                    if (bytesRead == -1){
                        break;
                    }
                    // update returns only whole decrypted blocks and keeps the remaining bytes
                    // buffered. The null check covers calls that produce no output.
                    outBuff = cipher.update(inBuffer, 0, bytesRead);
                    if (outBuff != null){
                        decryptedFileOutputStream.write(outBuff);
                    }

                    fileSizeDownloaded  += bytesRead;

                    LogUtil.debug( LOGD, "aesFileDecryption()"
                            + " | fileSizeDownloaded: "  + fileSizeDownloaded       );
                }
                // doFinal decrypts the last buffered block and strips the PKCS5 padding; a
                // truncated or wrong-key file throws here and goes to onFailDecode.
                outBuff = cipher.doFinal();
                if (outBuff != null){
                    decryptedFileOutputStream.write(outBuff);
                }

                // Change Name
                File from = new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_OTA) + "/" + filename + ".bin");
                // The encrypted original is deleted first, so the decrypted copy can take its .bin
                // name. If the rename fails, only the _decrypt.bin file remains.
                from.delete();

                if (decryptedFile.renameTo(new File(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_OTA) + "/" + filename + ".bin"))) {
                    LogUtil.debug( LOGD, "aesFileDecryption() | rename Success" );
                } else {
                    LogUtil.debug( LOGD, "aesFileDecryption() | rename Failed" );
                }

                LogUtil.debug( LOGD, "aesFileDecryption() | OTA File Decryption And Download Success." );
                // Success is recorded even when the rename failed, since that outcome is only
                // logged.
                isResult = true;
            }
        }  catch (Exception e) {
            e.printStackTrace();
            // This call has no null check, so the listener must be set through setOtaDownloadData
            // before any decryption runs.
            mOTADownLoadProcess.onFailDecode();
        } finally {
            if( encryFileInputStream != null ){
                try {
                    encryFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if( decryptedFileOutputStream != null ){
                try {
                    decryptedFileOutputStream.flush();
                    decryptedFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Streams are closed before the success callback, so the listener sees the fully
            // flushed output file.
            if(isResult && mOTADownLoadProcess != null){
                mOTADownLoadProcess.onSuccess();
            }else {
                LogUtil.debug(LOGD, "OTA File Decryption is Fail");
            }
        }
    }

    //Decryption of WSCS response
    public static String aesDecode(String str, String suid) {
        String decryptedStr = null;
        byte[] decrypt = null;

        try {
            // This uses the same key and IV derivation as the SCS branch of the three-argument
            // aesDecode.
            String key = getKey(suid, WSCS_AES_KEY);

            byte[] ivByte = key.substring(0, 16).getBytes();
            byte[] keyBytes = key.getBytes("UTF-8");

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivByte));

            decrypt = ByteUtil.hexToByte(str);

            byte[] decryption = cipher.doFinal(decrypt);
            decryptedStr = new String(decryption, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return null;
        }

        return decryptedStr;
    }

    // key = aesKey + part of the STB id + suid
    public static String getKey(String suid, String aesKey) {

        // The key is aesKey + STB id characters 10..21 + suid. For example, a 10-char prefix, a
        // 12-char slice and a 10-char suid give a 32-byte AES-256 key.
        StringBuilder key = new StringBuilder(aesKey);

        String stbId                    = SSMDataManager.getInstance().getSTBId(false);
        try{
            // subSequence(10, 22) takes 12 characters. A null or shorter STB id throws, the
            // exception is printed, and the key then lacks that part, which changes its length and
            // its IV.
            key.append(stbId.subSequence(10, 22));
        } catch (Exception e){
            e.printStackTrace();
        }
        key.append(suid);

        return key.toString();
    }
    
    /**
     * Builds the PSS key from the formatted MAC address followed by the in-memory STB id, cut to
     * 32 characters so that it is an AES-256 key.
     */
    private static String getPssKey(){
        String result = "";

        String stbID = STBGlobal.getInstance().getStbIdInMemory();
        String defaultMac = STBGlobal.getInstance().getStbMacAddressInMemory();
        try {
            String formattedMac = SSMUtil.getMacAddress(defaultMac);
            result = formattedMac + stbID;
            // If the combined string has fewer than 32 characters, substring throws and result
            // keeps the untruncated text. If getMacAddress throws, result stays empty.
            result = result.substring(0, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SSMUtil.print("server-module", "getPssKey | length: " + result.length());

        return result;

    }

    /**
     * The key is the last 5 characters of the MD5 hash of the first argument, then "RCU", then the
     * salt. 5 + 3 = 8 characters, so the salt must be 8, 16 or 24 bytes for a valid AES key.
     */
    private static String getOTAKey(String suid, String salt) {

        String str = "";
        String key = "";

        try{
            byte[] bytes = suid.getBytes("UTF-8");
            String salt1 = null;
            salt1 = SSMUtil.doMD5Hash(bytes);
            int saltSize = salt1.length();
            // A hash shorter than 5 characters makes substring throw, and the method then returns
            // an empty key, which SecretKeySpec rejects with IllegalArgumentException.
            str = salt1.substring(saltSize-5, saltSize);
            key = str + "RCU" + salt;
            LogUtil.info(LOGD,  "getOTAKey | length: " + key.length());
        } catch (Exception e){
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Compares sizes first so that files of different lengths are not read into memory. Any
     * IOException is treated as not equal.
     */
    private static boolean isEqual(Path p1, Path p2) {
        try {
            if (Files.size(p1) != Files.size(p2)) {
                return false;
            }
            return Arrays.equals(Files.readAllBytes(p1), Files.readAllBytes(p2));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static listener shared by all calls. It receives onSuccess or onFailDecode from
     * executeFileDecryption, and the last value set wins.
     */
    protected static HttpUtil.OTADownLoadProcess mOTADownLoadProcess;

    /**
     * The parameter shadows the static field, so the assignment must be qualified with the class
     * name.
     */
    public static void setOtaDownloadData(HttpUtil.OTADownLoadProcess mOTADownLoadProcess) {
        AESUtil.mOTADownLoadProcess = mOTADownLoadProcess;

    }
}
