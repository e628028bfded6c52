package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inibase.misc.SystemEnvProperties;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.Base128Util;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INISAFENetCertUtil;
import com.lordara.inisafenet.util.INISAFENetCryptoUtil;
import com.lordara.inisafenet.util.OtherLogUtil;
import com.lordara.inisafenet.util.PasswordEncrypt;
import com.lordara.inisafenet.util.ZipUtil;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.SecretKey;

public class KeyExchangeManager implements NetManagerIF {

    static {
        try {

            String CryptoVersion = INISAFECore.getCryptoVersion();
            CryptoVersion = CryptoVersion.replaceAll("\\.", "");

            String PKIVersion = INISAFECore.getPKIVersion();
            PKIVersion = PKIVersion.replaceAll("\\.", "");

            String CoreVersion = INISAFECore.getVersion();
            CoreVersion = CoreVersion.replaceAll("\\.", "");

            int MaxVersion = 404;
            int MaxPKIVersion = 114;
            int MaxCoreVersion = 213;

            int curVersion = Integer.parseInt(CryptoVersion);
            int PKICurVersion = Integer.parseInt(PKIVersion);
            int CoreCurVersion = Integer.parseInt(CoreVersion);

            if (curVersion < MaxVersion || PKICurVersion < MaxPKIVersion || CoreCurVersion < MaxCoreVersion) {
                System.out.println("");
                System.out.println("[확인 사항]");
                System.out.println("INISAFE Crypto v4.0.4 이상을 적용하셔야 합니다.");
                System.out.println("INISAFE PKI v1.1.4 이상을 적용하셔야 합니다.");
                System.out.println("INISAFE Core v2.1.3 이상을 적용하셔야 합니다.");
                System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
                System.out.println("현재 INISAFE Crypto 버전: " + curVersion);
                System.out.println("현재 INISAFE PKI 버전: " + PKICurVersion);
                System.out.println("현재 INISAFE Core 버전: " + CoreCurVersion);
                System.out.println("");
            }

        } catch (Exception e) {

            System.out.println("[확인 사항]");
            System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");

        }
        INISAFENetVersion.printVersion("KeyExchangeManager");
    }

    static String KeyExVersion = "3201"; // 기본 버전

    private String keyGenAlg = "SEED";
    private String dataEncryptAlg = "SEED/CBC/PKCS5Padding";
    private String sessionKeyEncryptAlg = "RSA";
    private String secure_sessionKeyEncryptAlg = "RSA/ECB/OAEPPadding";
    private String secure_hashAlg = "SHA256";
    private String serverCertPath = null;
    private String privateKeyPath = null;
    private String privateKeyType = "DER";
    private String privateKeyPassword = null;
    private String privateKeyPasswordEnc = "0";
    private X509Certificate serverCert = null;
    private PrivateKey privateKey = null;

    public String CertVerifyDN = null;

    byte[] ips = null;
    private static String IV_SPEC = "INISAFE NETWORK.";

    String LicenseKeyPath = null;
    private InputStream LicStream = null;
    private Logger logger = Logger.getLogger(KeyExchangeManager.class);

    Properties prop = null;

    private String CHANGE_MODE = "CryptoChangeMode";
    private String ISCORELOG = "isCoreLog";

    private String UserInput_PrivateKeyPassword = null;

    private boolean isAndroid = false;
    private boolean isAndroidLog = false;

    private boolean SECURE_MODE = false;

    private byte[] nonce_password = null;
    private byte[] disguise_password = null;
    private byte[] nonce_privatekey = null;
    private byte[] disguise_privatekey = null;

    public final String PRODUCT_NAME_SHORT = "INISAFENet";

    public INICipher inicipher = null;

    public String NTPUse = null;
    public String NTPServerIP = null;
    public String NTPPort = null;

    public OtherLogUtil logs = null;
    private boolean isOtherLogUse = false;
    private boolean isSystemOut = false;
    private boolean isSecureRandom = true;

    private byte[] sessionKey = null;
    ConvUtil cu = new ConvUtil();
    INISAFENetCryptoUtil icu = new INISAFENetCryptoUtil();

    private boolean hsmUse = false;
    private int hsmBackupMode = 0;

    public SecretKey secKey = null;
    public SecretKey dec_secKey = null;

    private String peerKeyExVersion = null;


    public KeyExchangeManager(final String keyExchangePropertyPath) throws INISAFENetException {
        this(IV_SPEC.getBytes(), keyExchangePropertyPath);
    }

    public KeyExchangeManager(final byte[] ivParameter, final String keyExchangePropertyPath)
            throws INISAFENetException {
        this(ivParameter, keyExchangePropertyPath, false);
    }

    public KeyExchangeManager(final byte[] ivParameter, final String keyExchangePropertyPath, boolean isAndroid)
            throws INISAFENetException {
        this.isAndroid = isAndroid;
        this.ips = new byte[ivParameter.length];
        this.ips = ivParameter;
        this.inicipher = new INICipher();

        init(keyExchangePropertyPath);
    }

    public KeyExchangeManager(byte[] ivParameter, InputStream KeyExPropStream)
            throws INISAFENetException, Exception {
        this(ivParameter, KeyExPropStream, true);

    }

    public KeyExchangeManager(final byte[] ivParameter, InputStream KeyExPropStream, boolean isAndroid)
            throws INISAFENetException, Exception {
        this.ips = new byte[ivParameter.length];
        this.ips = ivParameter;
        this.LicStream = KeyExPropStream;
        this.isAndroid = isAndroid;
        this.inicipher = new INICipher();

        try {
            LicenseManager.getVerifier(KeyExPropStream, INISAFENetVersion.getProductCode()).doVerify();
        } catch (LicenseException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString(), e);
            throw new INISAFENetException(e.getMessage(), "503");

        }
    }

    public KeyExchangeManager(InputStream KeyExPropStream)
            throws INISAFENetException, Exception {
        this.LicStream = KeyExPropStream;
        this.ips = IV_SPEC.getBytes();
        this.isAndroid = true;
        this.inicipher = new INICipher();
        this.privateKeyPasswordEnc = "0";

        try {
            LicenseManager.getVerifier(KeyExPropStream, INISAFENetVersion.getProductCode()).doVerify();
        } catch (LicenseException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString(), e);
            throw new INISAFENetException(e.getMessage(), "503");
        }
    }


    private byte[] decryptSessionKey(byte[] encryptedSessionKey) throws INISAFENetException {

        byte[] rtn = null;

        try {
            log("d", "decrypt is encrypt session key start");
            log("d", "sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
            log("d", "encSessionKey: " + Hex.dumpHex(encryptedSessionKey));
            log("d", "KeyExVersion: " + KeyExVersion);

            // DisguiseMode: 난수와 XOR하여 보관한 개인키를 사용 시 복원
            if (SECURE_MODE) {
                byte[] enc_nonce = cu.XOR(nonce_privatekey, disguise_privatekey);
                this.privateKey = INIHandlerKeyPair.getPrivateKey(enc_nonce);
            }
            log("d", "privateKey: " + this.privateKey);
            if (peerKeyExVersion.equals("3201")) {
                rtn = this.inicipher.Asymmetric_decrypt(this.privateKey, sessionKeyEncryptAlg, encryptedSessionKey);
            } else if (peerKeyExVersion.equals("3202")) {
                rtn = this.inicipher.Asymmetric_decrypt(this.privateKey, secure_sessionKeyEncryptAlg, secure_hashAlg, encryptedSessionKey);
            }


            log("d", "decSessionKey: ****");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeStackTrace(logger, e);
            log("e", "privateKey: " + privateKey);
            log("e", "sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
            log("e", "encSessionKey: " + Hex.dumpHex(encryptedSessionKey));
            log("e", "decrypt sessionKey:****");
            log("d", "KeyExVersion: " + KeyExVersion);
            throw new INISAFENetException("It canonot decrypt a session key with private key", "2619");
        }
        return rtn;
    }

    private byte[] encryptSessionKey(SecretKey sessionKey) throws INISAFENetException {
        byte[] rtn = null;
        try {
            log("d", "encrypt session key start");
            log("d", "sessionKeyEncryptAlg[" + sessionKeyEncryptAlg + "]");
            log("d", "serverCert.getPublicKey()[" + serverCert.getPublicKey() + "]");
            log("d", "KeyExVersion: " + KeyExVersion);

            if (KeyExVersion.equals("3201")) {
                rtn = this.inicipher.Asymmetric_encrypt(this.serverCert.getPublicKey(), sessionKeyEncryptAlg,
                        sessionKey.getEncoded());
            } else if (KeyExVersion.equals("3202")) {
                rtn = this.inicipher.Asymmetric_encrypt(this.serverCert.getPublicKey(), secure_sessionKeyEncryptAlg, secure_hashAlg,
                        sessionKey.getEncoded());
            }

            log("d", "encrypt session key=" + Hex.dumpHex(rtn));
            log("d", "encrypt session key end");
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "publicKey: " + serverCert.getPublicKey());
            log("e", "sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
            log("e", "sessionKey: ****");
            log("d", "KeyExVersion: " + KeyExVersion);
            throw new INISAFENetException("It cannot encrypt a session key with public key", "2618");
        }
        return rtn;
    }

    private PrivateKey loadPrivateKey(String echo_test1, String password) throws INISAFENetException {
        PrivateKey prikey = null;
        try {
            log("d", "fileName: " + echo_test1);
            log("d", "pwd: ****");
            prikey = INIHandlerKeyPair.loadPrivateKey(echo_test1, password);
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "loadPrivateKey fileName: " + echo_test1);
            log("e", "passwd: ****");

            throw new INISAFENetException("It cannot load a private key", "2620");
        }
        return prikey;
    }

    private byte[] makeSecureRandom() throws Exception {
        byte[] rtn = null;
        try {

            rtn = new byte[16];
            INISecureRandom ini_random = new INISecureRandom();
            rtn = ini_random.doSecureRandom();
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "make SecureRandom() error:" + Hex.dumpHex(rtn));
            throw new INISAFENetException("It cannot make a random data", "2615");
        }
        return rtn;
    }

    private SecretKey makeSessionKey(byte[] random) throws INISAFENetException {
        SecretKey rtn = null;
        try {
            log("d", "data: ****");
            log("d", "keyGenAlg: " + keyGenAlg);
            rtn = this.inicipher.Symmetric_makeSessionKey(random, keyGenAlg);
            log("d", "sessionKey: ****");
            log("d", "sessionKey: ****");
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "data: ****");
            log("e", "keyGenAlg: " + keyGenAlg);
            log("e", "make SessionKey:****");

            throw new INISAFENetException("It cannot make a session key", "2616");
        }
        return rtn;
    }

    public byte[] base64decode(byte[] base64data) throws INISAFENetException {
        byte[] rtn = null;
        try {
            log("d", "data: " + Hex.dumpHex(base64data));
            rtn = Base64Util.decode(base64data);
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "data: " + Hex.dumpHex(base64data));

            log("e", "KeyFixManager :: base64decode error ");
            throw new INISAFENetException("it cannot base64decode.", "2632");
        }
        return rtn;
    }

    public byte[] base64encode(byte[] data, boolean chunk) throws INISAFENetException {
        byte[] rtn = null;
        try {
            log("d", "data: " + Hex.dumpHex(data));
            log("d", "wrap: " + chunk);
            rtn = Base64Util.encode(data, chunk);
        } catch (Exception e) {

            LogUtil.writeStackTrace(logger, e);
            log("e", "data: " + Hex.dumpHex(data));
            log("e", "wrap: " + chunk);

            log("e", "KeyFixManager :: base64encode error ");
            throw new INISAFENetException("it cannot base64encode.", "2631");
        }
        return rtn;
    }

    public byte[] convertPEMToDER(String pem, String type) throws INISAFENetException {
        String beginStr = new String("-----BEGIN " + type + "-----");
        String endStr = new String("-----END " + type + "-----");
        int beginIdx = pem.indexOf(beginStr);
        int endIdx = pem.indexOf(endStr);
        String value = null;
        if (beginIdx < 0 || endIdx < 0)
            throw new INISAFENetException("convertPEMToDER:PEM is wrong:[" + type + "]");
        value = pem.substring(beginStr.length(), endIdx);
        byte[] rstArr = null;
        try {
            rstArr = Base64Util.decode(value.getBytes());
        } catch (Exception Ex) {
            LogUtil.writeStackTrace(logger, Ex);
            log("e", Ex.toString());
            throw new INISAFENetException("convertPEMToDER:Base64" + "Util:decode wrong:[" + Ex.getMessage()
                    + "]");
        }
        return rstArr;
    }

    @Override
    public byte[] decrypt(String netFormat, byte[] data) throws INISAFENetException {
        byte[] rtn = null;
        log("d", "format: " + netFormat);
        log("d", "data: " + Hex.dumpHex(data));
        try {

            if (netFormat.equals("DECBASE128_UNZIP")) {
                rtn = ConvUtil.dec_cnv("DECBASE128", data);
                rtn = decrypt(rtn);
                rtn = ConvUtil.dec_cnv("UNZIP", rtn);
            } else {
                rtn = ConvUtil.dec_cnv(netFormat, data);
                rtn = decrypt(rtn);
            }

        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "format: " + netFormat);
            log("e", "data: " + Hex.dumpHex(data));
            throw e;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "format: " + netFormat);
            log("e", "data: " + Hex.dumpHex(data));
            throw new INISAFENetException("It cannot decrypt", "2629");
        }

        log("d", "decData: " + Hex.dumpHex(rtn));
        return rtn;
    }

    @Override
    public byte[] decrypt(byte[] data) throws INISAFENetException {
        byte[] rtn = null;
        byte[] encryptSessionKey = null;
        byte[] encData = null;
        SecretKey sessionKey_dec = null;
        int iLength = 0;

        try {

            if (LicenseKeyPath != null) {
                LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode()).doVerify();
            }
        } catch (LicenseException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString(), e);
            throw new INISAFENetException(e.getMessage(), "503");
        }

        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(byteInputStream);

        if (null == this.privateKey
                || (hsmUse == true && hsmBackupMode == 1)) {

            try {
                log("d", "load private key start");
                log("d", "privateKeyPath: " + this.privateKeyPath);
                log("d", "privateKeyPassword: ****");

                // DisguiseMode: 난수와 XOR하여 보관한 비밀번호를 사용 시 복원
                if (SECURE_MODE) {
                    byte[] dep = cu.XOR(nonce_password, disguise_password);
                    this.privateKeyPassword = new String(dep);
                    if (this.privateKeyType.equals("DER")) {
                        log("d", "private key type is DER");
                        this.privateKey = this.loadPrivateKey(this.privateKeyPath, this.privateKeyPassword);
                    } else {
                        log("d", "private key type is PEM");
                        this.privateKey = this.loadPrivateKeyOfPEM(this.privateKeyPath, this.privateKeyPassword);
                    }

                    // 개인키도 난수와 XOR하여 보관
                    try {
                        this.nonce_privatekey = icu.makeSecureRandom(this.privateKey.getEncoded().length, isSecureRandom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.disguise_privatekey = cu.XOR(nonce_privatekey, this.privateKey.getEncoded());

                } else {
                    if (this.privateKeyType.equals("DER")) {
                        log("d", "private key type is DER");
                        this.privateKey = this.loadPrivateKey(this.privateKeyPath, this.privateKeyPassword);
                    } else {
                        log("d", "private key type is PEM");
                        this.privateKey = this.loadPrivateKeyOfPEM(this.privateKeyPath, this.privateKeyPassword);
                    }
                }

                log("d", "load private key end");

            } catch (INISAFENetException e) {
                LogUtil.writeStackTrace(logger, e);
                log("e", "privateKeyPath: " + this.privateKeyPath);
                log("e", "privateKeyPassword: ****");
                throw e;
            } catch (Exception e) {
                log("e", "privateKeyPath: " + this.privateKeyPath);
                log("e", "privateKeyPassword: ****");
                LogUtil.writeStackTrace(logger, e);
                throw new INISAFENetException("It cannot load a private key", "2611");
            }
        }

        try {
            byte[] buff01 = new byte[4];
            dis.readFully(buff01);
            this.peerKeyExVersion = new String(buff01);
            byte[] buff02 = new byte[4];
            dis.readFully(buff02);
            iLength = dis.readInt();
            if (iLength <= 0) {
                throw new INISAFENetException("encrypted SessionKey Length is " + iLength);
            }
            encryptSessionKey = new byte[iLength];

            dis.readFully(encryptSessionKey);
            log("d", "decrypt encSessionKey=" + Hex.dumpHex(encryptSessionKey));
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: decrypt(byte[] encryptData) :: encrypt sessionKey:"
                    + Hex.dumpHex(encryptSessionKey));
            throw new INISAFENetException("It cannot read a encrypted session key data", "2612");
        }

        sessionKey_dec = makeSessionKey(decryptSessionKey(encryptSessionKey));
        sessionKey = sessionKey_dec.getEncoded();

        try {

            byte[] inifmt = new byte[4];
            dis.readFully(inifmt);

            iLength = dis.readInt();
            if (iLength <= 0) {
                throw new INISAFENetException("encrypted Data Length is " + iLength);
            }
            encData = new byte[iLength];

            dis.readFully(encData);
            log("d", "decrypt encData=" + Hex.dumpHex(encData));


        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: decrypt(byte[] encryptData) :: decrypt encData:"
                    + Hex.dumpHex(encData));
            throw new INISAFENetException("It cannot read a encrypted data", "2613");
        } finally {
            try {
                dis.close();
            } catch (Exception ignored) {
            }
            try {
                byteInputStream.close();
            } catch (Exception ignored) {
            }
        }


        try {
            log("d", "decrypt is encrypt data start");
            rtn = this.inicipher.Symmetric_decrypt(sessionKey_dec, this.ips, dataEncryptAlg, encData);
            log("d", "decrypt data=" + new String(rtn));

            log("d", "decrypt is encrypt data end");
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "sessionKey_dec****");
            log("e", "iv: " + Hex.dumpHex(this.ips));
            log("e", "encData: " + Hex.dumpHex(encData));
            log("e", "KeyExchangeManager :: decrypt(byte[] encryptData) :: decrypt data:"
                    + (rtn == null ? null : new String(rtn)));
            throw new INISAFENetException("It cannot decrypt", "2614");
        }
        return rtn;
    }

    public void decryptSessionKey(byte[] sessionKey, String path) throws INISAFENetException {
        try {
            byte[] decodeBase64 = Base64Util.decode(sessionKey);

            PrivateKey privateKey = loadPrivateKey(path);

            byte[] decryptSessionKey = this.inicipher.Asymmetric_decrypt(privateKey, this.sessionKeyEncryptAlg, decodeBase64);
            this.dec_secKey = this.inicipher.Symmetric_makeSessionKey(decryptSessionKey, this.keyGenAlg);
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }

    }

    public void decryptSessionKey(byte[] sessionKey, byte[] cfgFile) throws INISAFENetException {
        try {
            byte[] decodeBase64 = Base64Util.decode(sessionKey);
            PrivateKey privateKey = loadPrivateKey(cfgFile);
            byte[] decryptSessionKey = inicipher.Asymmetric_decrypt(privateKey, sessionKeyEncryptAlg, decodeBase64);
            this.dec_secKey = inicipher.Symmetric_makeSessionKey(decryptSessionKey, this.keyGenAlg);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
    }

    public byte[] decrypt_data(byte[] encData) throws INISAFENetException {
        byte[] decrypted = null;
        byte[] plaindata = null;
        byte[] decData = null;
        try {
            decData = Base128Util.decode(encData);
            log("d", "Base128디코딩된 데이터 : " + Hex.dumpHex(decData));
            decrypted = this.inicipher.Symmetric_decrypt(dec_secKey, this.ips, this.dataEncryptAlg, decData);
            log("d", "복호화된  데이터 : " + Hex.dumpHex(decrypted));
            plaindata = new ZipUtil().unZipData(decrypted);
            log("d", "압축 풀  데이터 : " + Hex.dumpHex(plaindata));
        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return plaindata;
    }

    public byte[] decrypt_data(byte[] encData, byte[] sessionKey, String path) throws INISAFENetException {
        byte[] decrypted = null;
        byte[] plaindata = null;
        try {
            if(dec_secKey == null){
                decryptSessionKey(sessionKey, path);
                log("d", "decryptSessionKey run.");
            }
            byte[] decData = Base128Util.decode(encData);
            log("d", "Base128디코딩된 데이터 : " + Hex.dumpHex(decData));
            decrypted = this.inicipher.Symmetric_decrypt(dec_secKey, this.ips, this.dataEncryptAlg, decData);
            log("d", "복호화된  데이터 : " + Hex.dumpHex(decrypted));
            plaindata = new ZipUtil().unZipData(decrypted);
            log("d", "압축 풀  데이터 : " + Hex.dumpHex(plaindata));
        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return plaindata;
    }

    public byte[] encrypt(String netFormat, String certkey, byte[] data)
            throws INISAFENetException {
        byte[] rtn = null;
        log("d", "format: " + netFormat);
        log("d", "certKey: " + certkey);
        log("d", "data: " + Hex.dumpHex(data));

        try {
            if (netFormat.equals("ZIP_ENCBASE128")) {
                rtn = ConvUtil.enc_cnv("ZIP", data);
                rtn = encrypt(rtn, certkey);
                rtn = ConvUtil.enc_cnv("ENCBASE128", rtn);
            } else {
                rtn = encrypt(data, certkey);
                rtn = ConvUtil.enc_cnv(netFormat, rtn);
            }
        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "format: " + netFormat);
            log("e", "certKey: " + certkey);
            log("e", "data: " + Hex.dumpHex(data));
            throw e;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "format: " + netFormat);
            log("e", "certKey: " + certkey);
            log("e", "data: " + Hex.dumpHex(data), e);
            log("e", "KeyExchangeManager :: encrypt(String format,String certKey, byte[] data) :: ");
            throw new INISAFENetException("It cannot encrypt", "2628");
        }
        return rtn;
    }

    @Override
    public byte[] encrypt(String netFormat, byte[] data) throws INISAFENetException {
        byte[] rtn = null;
        log("d", "format: " + netFormat);
        log("d", "data: " + Hex.dumpHex(data));

        try {
            if (netFormat.equals("ZIP_ENCBASE128")) {
                rtn = ConvUtil.enc_cnv("ZIP", data);
                rtn = encrypt(rtn);
                rtn = ConvUtil.enc_cnv("ENCBASE128", rtn);
            } else {
                rtn = encrypt(data);
                rtn = ConvUtil.enc_cnv(netFormat, rtn);
            }
        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString(), e);
            throw e;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "format: " + netFormat);

            log("e", "data: " + Hex.dumpHex(data));
            log("e", "KeyExchangeManager :: encrypt :: ");
            throw new INISAFENetException("It cannot encrypt", "2627");
        }

        log("d", "encData: " + Hex.dumpHex(rtn));

        return rtn;
    }

    @Override
    public byte[] encrypt(byte[] data) throws INISAFENetException {
        try {
            if (LicenseKeyPath != null) {
                LicenseManager.getVerifier(LicenseKeyPath,
                        INISAFENetVersion.getProductCode()).doVerify();
            }
        } catch (LicenseException e) {
            log("e", e.getMessage(), e);
            throw new INISAFENetException(e.getMessage(), "503");
        }
        long start = System.currentTimeMillis();
        SecretKey sessionKey = makeSessionKey();
        this.sessionKey = sessionKey.getEncoded();
        // 3. 원 데이터 암호
        byte[] encData = null;
        int iEncDataLength = 0;
        try {
            log("d", "encrypt plain text start");
            log("d", "sessionKey_enc: ****");
            log("d", "iv: " + Hex.dumpHex(this.ips));
            log("d", "dataEncryptAlg: " + this.dataEncryptAlg);
            log("d", "plainText: " + Hex.dumpHex(data));

            encData = this.inicipher.Symmetric_encrypt(sessionKey, this.ips, this.dataEncryptAlg, data);
            iEncDataLength = encData.length;

            log("d", "encrypt plain text end");
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: encrypt(byte[] plainText) ::");
            log("e", "plain data: " + new String(data));
            log("e", "sessionKey: ****");
            log("e", "encrypt data: " + Hex.dumpHex(encData));

            throw new INISAFENetException("It cannot encrypt a data with session key", "2604");
        }
        // 4. 서버의 공개키 가져오기
        try {
            log("d", "serverCertPath[" + this.serverCertPath + "]");

            FileInputStream fis = null;
            if (this.serverCert == null) {
                fis = new FileInputStream(this.serverCertPath);
                this.serverCert = x509CertificateInfo.loadCertificate(fis);
            }
            if (fis != null) {
                fis.close();
            }
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: encrypt(byte[] plainText) :: ");
            log("e", "plain data: " + new String(data));
            log("e", "sessionKey: ****");

            throw new INISAFENetException("It cannot load Cert From File " + this.serverCertPath,
                    "2605");
        }

        // 강제로 CVT를 적용합니다.

        if (this.serverCert != null && !isAndroid) {
            try {
                if (!INISAFENetCertUtil.validate(this.serverCert, prop, this.CertVerifyDN)) {
                    logger.error("Certificate Verify Fail! ");
                    throw new INISAFENetException("ServerCert verify Exception");
                }
            } catch (Exception e) {
                LogUtil.writeStackTrace(logger, e);
                log("e", "ServerCert verify Exception");
                throw new INISAFENetException("ServerCert verify Exception");
            }
        }

        byte[] encSessionKey = encryptSessionKey(sessionKey);
        int iSessionKeyLength = encSessionKey.length;
        // 5. 서버에 넘길 정보 만들기
        ByteArrayOutputStream bao = null;
        DataOutputStream dos = null;
        try {
            bao = new ByteArrayOutputStream();
            dos = new DataOutputStream(bao);

            dos.write(KeyExVersion.getBytes());
            dos.write("esk\u0000".getBytes());
            dos.writeInt(iSessionKeyLength);
            dos.write(encSessionKey);
            dos.write("endt".getBytes());
            dos.writeInt(iEncDataLength);
            dos.write(encData);
            dos.flush();
            byte[] rtn = bao.toByteArray();
            log("d", "encrypt time=" + (double) (System.currentTimeMillis() - start));
            return rtn;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: encrypt(byte[] plainText) ::");
            log("e", "plain data: " + new String(data));
            log("e", "sessionKey: ****");

            throw new INISAFENetException("It cannot encrypt stream", "2606");
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception ignored) {
                }
            }
            if (bao != null) {
                try {
                    bao.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public byte[] encrypt(byte[] data, String cert_name) throws INISAFENetException {
        try {
            if (LicenseKeyPath != null) {
                LicenseManager.getVerifier(LicenseKeyPath,
                        INISAFENetVersion.getProductCode()).doVerify();
            }
        } catch (LicenseException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString(), e);
            throw new INISAFENetException(e.getMessage(), "503");
        }
        long start = System.currentTimeMillis();

        String cert_path = prop.getProperty("CertFileDir");
        if (cert_path != null) {
            cert_path = cert_path.trim();
        }
        if (cert_path == null) {
            log("d", "KeyExchangeManager :: encrypt(byte[] plainText,String certKey) :: CertFileDir:" + cert_path);
            throw new INISAFENetException("It cannot open properties", "2607");
        }
        this.serverCertPath = cert_path + "/" + cert_name + ".der";

        SecretKey sessionKey = makeSessionKey();

        // 3. 원 데이터 암호
        byte[] encData = null;
        int iEncDataLength = 0;
        try {
            log("d", "encrypt plain text start");
            encData = this.inicipher.Symmetric_encrypt(sessionKey, this.ips, this.dataEncryptAlg, data);
            iEncDataLength = encData.length;

            log("d", "encrypt plain text=" + Hex.dumpHex(encData));
            log("d", "encrypt plain text end");
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: encrypt(byte[] plainText,String certKey) ::");
            log("e", "plain data: " + new String(data));
            log("e", "sessionKey: ****");
            log("e", "encrypt data: " + Hex.dumpHex(encData));

            throw new INISAFENetException("It cannot encrypt a data with session key", "2608");
        }
        // 4. 서버의 공개키 가져오기
        FileInputStream fis = null;
        try {
            log("d", "serverCertPath[" + this.serverCertPath + "]");
            fis = new FileInputStream(this.serverCertPath);
            this.serverCert = x509CertificateInfo.loadCertificate(fis);
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: encrypt(byte[] plainText,String certKey) :: ");
            log("e", "plain data: " + new String(data));
            log("e", "sessionKey: ****");
            log("e", "serverCert: " + this.serverCert);

            throw new INISAFENetException("It cannot load Cer tFrom File " + this.serverCertPath,
                    "2609");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }

        // 강제로 CVT를 적용합니다.
        if (this.serverCert != null) {
            try {
                if (!INISAFENetCertUtil.validate(this.serverCert, prop, this.CertVerifyDN)) {
                    logger.error("Certificate Verify Fail! ");
                    throw new INISAFENetException("ServerCert verify Exception");
                }
            } catch (Exception e) {
                LogUtil.writeStackTrace(logger, e);
                log("e", "ServerCert verify Exception");
                throw new INISAFENetException("ServerCert verify Exception");
            }
        }
        byte[] encSessionKey = encryptSessionKey(sessionKey);
        int iSessionKeyLength = encSessionKey.length;
        // 5. 서버에 넘길 정보 만들기
        ByteArrayOutputStream bao = null;
        DataOutputStream dos = null;
        try {
            bao = new ByteArrayOutputStream();
            dos = new DataOutputStream(bao);

            dos.write(KeyExVersion.getBytes());
            dos.write("esk\u0000".getBytes());
            dos.writeInt(iSessionKeyLength);
            dos.write(encSessionKey);
            dos.write("endt".getBytes());
            dos.writeInt(iEncDataLength);
            dos.write(encData);
            dos.flush();
            byte[] rtn = bao.toByteArray();

            log("d", "encrypt time=" + (double) (System.currentTimeMillis() - start));
            return rtn;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: encrypt(byte[] plainText,String certKey) ::");
            log("e", "plain data: " + new String(data));
            log("e", "sessionKey: ****");
            log("e", "serverCert: " + this.serverCert.toString());

            throw new INISAFENetException("It cannot encrypt stream", "2610");
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception ignored) {
                }
            }
            if (bao != null) {
                try {
                    bao.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public byte[] encryptSessionKey(String path) throws INISAFENetException {
        byte[] result = null;

        try {
            this.secKey = makeSessionKey();
            PublicKey publickey = loadPublicKey(path);
            byte[] encryptSessionkey = this.inicipher.Asymmetric_encrypt(publickey, this.sessionKeyEncryptAlg, this.secKey.getEncoded());
            result = encryptSessionkey;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return result;
    }

    public byte[] encryptSessionKey(SecretKey key, String path) throws INISAFENetException {
        byte[] result = null;
        try {
            PublicKey publickey = loadPublicKey(path);
            byte[] encryptSessionkey = this.inicipher.Asymmetric_encrypt(publickey, this.sessionKeyEncryptAlg, key.getEncoded());
            result = encryptSessionkey;
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return result;
    }

    public byte[] encryptSessionKey(byte[] cfgFile) throws INISAFENetException {
        byte[] result = null;
        try {
            this.secKey = makeSessionKey();
            PublicKey publicKey = loadPublicKey(cfgFile);
            result = inicipher.Asymmetric_encrypt(publicKey, sessionKeyEncryptAlg, secKey.getEncoded());
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return result;
    }

    public byte[] encryptSessionKey(byte[] cfgFile, boolean chunk) throws INISAFENetException {
        byte[] result = null;
        try {
            this.secKey = makeSessionKey();
            PublicKey publicKey = loadPublicKey(cfgFile);
            result = inicipher.Asymmetric_encrypt(publicKey, sessionKeyEncryptAlg, secKey.getEncoded());
            if (chunk) {
                result = Base64Util.encode(result);
            }
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return result;
    }

    public byte[] encryptSessionKeyFormat(String path, int line_num) {
        byte[] rtn = null;
        try {
            if(this.secKey == null){
                this.secKey = makeSessionKey();
                log("d", "makeSessionKey run.");
            }
            byte[] enc_sessionkey = this.encryptSessionKey(this.secKey, path);
            log("d", "암호화된 세션키 : " + Hex.dumpHex(enc_sessionkey));
            byte[] base64_sessionkey = Base64Util.encode(enc_sessionkey, false);
            int datalength = base64_sessionkey.length;
            int bc = datalength / line_num;
            if (datalength % line_num != 0) {
                bc += 1;
            }

            int total_bc = bc * (line_num + 1) - 4;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bao);

            if (datalength + 4 > line_num) {

                int cnt = 0;
                byte[] dst;

                dst = new byte[line_num - 4];
                dos.writeInt(total_bc);
                log("d", "암호화된 세션키 길이 : " + total_bc);
                System.arraycopy(base64_sessionkey, 0, dst, 0, line_num - 4);
                cnt = line_num - 4;
                dos.write(dst);
                dos.write("\n".getBytes());

                while (true) {
                    if (cnt < datalength) {

                        dst = new byte[line_num];
                        if (datalength - cnt < line_num) {
                            break;
                        }
                        System.arraycopy(base64_sessionkey, cnt, dst, 0, line_num);

                        dos.write(dst);
                        dos.write("\n".getBytes());

                        cnt = cnt + line_num;
                    } else {
                        break;
                    }
                }

                dst = new byte[datalength - cnt];
                int datalen = line_num - (datalength - cnt);
                System.arraycopy(base64_sessionkey, cnt, dst, 0, datalength - cnt);
                dos.write(dst);

                dst = new byte[datalen];
                for (int n = 0; n < datalen; n++) {
                    dst[n] = (byte) 0x2E;
                }

                dos.write(dst);
                dos.write("\n".getBytes());
                dos.flush();
                rtn = bao.toByteArray();
                log("d", "암호화된 세션키 데이터(BC 포맷) : " + Hex.dumpHex(rtn));

            } else {
                byte[] dst = null;
                dst = new byte[datalength];
                dos.writeInt(total_bc);
                log("d", "암호화된 세션키 길이 : " + total_bc);
                System.arraycopy(base64_sessionkey, 0, dst, 0, datalength);
                dos.write(dst);

                int datalen = line_num - (datalength + 4);
                dst = new byte[datalen];
                for (int n = 0; n < datalen; n++) {
                    dst[n] = (byte) 0x2E;
                }

                dos.write(dst);
                dos.write("\n".getBytes());
                dos.flush();
                rtn = bao.toByteArray();
                log("d", "암호화된 세션키 데이터(BC 포맷) : " + Hex.dumpHex(rtn));
            }
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return rtn;
    }

    public byte[] encryptSessionKeyFormat(byte[] cfgFile, int line_num) {
        byte[] rtn = null;
        try {

            byte[] base64_sessionkey = Base64Util.encode(cfgFile, false);
            int datalength = base64_sessionkey.length;
            int bc = datalength / line_num;
            if (datalength % line_num != 0) {
                bc += 1;
            }

            int total_bc = bc * (line_num + 1) - 4;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bao);

            if (datalength + 4 > line_num) {

                int cnt = 0;
                byte[] dst;

                dst = new byte[line_num - 4];
                dos.writeInt(total_bc);
                log("d", "암호화된 세션키 길이 : " + total_bc);
                System.arraycopy(base64_sessionkey, 0, dst, 0, line_num - 4);
                cnt = line_num - 4;
                dos.write(dst);
                dos.write("\n".getBytes());

                while (true) {
                    if (cnt < datalength) {

                        dst = new byte[line_num];
                        if (datalength - cnt < line_num) {
                            break;
                        }
                        System.arraycopy(base64_sessionkey, cnt, dst, 0, line_num);

                        dos.write(dst);
                        dos.write("\n".getBytes());

                        cnt = cnt + line_num;
                    } else {
                        break;
                    }
                }

                dst = new byte[datalength - cnt];
                int datalen = line_num - (datalength - cnt);
                System.arraycopy(base64_sessionkey, cnt, dst, 0, datalength - cnt);
                dos.write(dst);

                dst = new byte[datalen];
                for (int n = 0; n < datalen; n++) {
                    dst[n] = (byte) 0x2E;
                }

                dos.write(dst);
                dos.write("\n".getBytes());
                dos.flush();
                rtn = bao.toByteArray();
                log("d", "암호화된 세션키 데이터(BC 포맷) : " + Hex.dumpHex(rtn));

            } else {
                byte[] dst = null;
                dst = new byte[datalength];
                dos.writeInt(total_bc);
                log("d", "암호화된 세션키 길이 : " + total_bc);
                System.arraycopy(base64_sessionkey, 0, dst, 0, datalength);
                dos.write(dst);

                int datalen = line_num - (datalength + 4);
                dst = new byte[datalen];
                for (int n = 0; n < datalen; n++) {
                    dst[n] = (byte) 0x2E;
                }

                dos.write(dst);
                dos.write("\n".getBytes());
                dos.flush();
                rtn = bao.toByteArray();
                log("d", "암호화된 세션키 데이터(BC 포맷) : " + Hex.dumpHex(rtn));
            }
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());

        }
        return rtn;
    }

    public byte[] encrypt_data(String message) throws INISAFENetException {
        byte[] encData = null;
        byte[] zipData = null;
        byte[] rtn = null;
        try {

            ZipUtil zipUtil = new ZipUtil();
            byte[] bytArray = message.getBytes();
            zipData = zipUtil.zipData(bytArray);
            log("d", "데이터 압축 : " + Hex.dumpHex(zipData));
            encData = this.inicipher.Symmetric_encrypt(secKey, this.ips, this.dataEncryptAlg, zipData);
            log("d", "암호화된 압축 데이터 : " + Hex.dumpHex(encData));
            rtn = Base128Util.encode(encData);
            log("d", "Base128인코딩된 암호화된 압축 데이터 : " + Hex.dumpHex(rtn));
        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return rtn;
    }

    public byte[] encrypt_data(String message, SecretKey secKey) throws INISAFENetException {
        byte[] encData = null;
        byte[] zipData = null;
        byte[] rtn = null;
        try {

            ZipUtil zipUtil = new ZipUtil();
            byte[] bytArray = message.getBytes();
            zipData = zipUtil.zipData(bytArray);
            log("d", "데이터 압축 : " + Hex.dumpHex(zipData));
            encData = this.inicipher.Symmetric_encrypt(secKey, this.ips, this.dataEncryptAlg, zipData);
            log("d", "암호화된 압축 데이터 : " + Hex.dumpHex(encData));
            rtn = Base128Util.encode(encData);
            log("d", "Base128인코딩된 암호화된 압축 데이터 : " + Hex.dumpHex(rtn));

        } catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
        }
        return rtn;
    }

    public String getCertVerifyDN() {
        return this.CertVerifyDN;
    }

    public Vector getProviders() throws INISAFENetException {
        Vector v = new Vector();
        try {
            Provider[] provider = Security.getProviders();
            for (int i = 0; i < provider.length; i++) {
                v.addElement(provider[i].getName() + "=" + provider[i].getInfo());
            }
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "KeyExchangeManager :: getProviders :: ");
            throw new INISAFENetException("It cannot get Providers", "2624");
        }

        return v;
    }

    public byte[] getSessionKey() {
        return this.sessionKey;
    }

    protected void init(String keyExchangePropertyPath) throws INISAFENetException {
        loadProperties(keyExchangePropertyPath);
        log("d", "KeyExchangeManager initializing ...........");

        this.LicenseKeyPath = prop.getProperty("LicenseKeyPath");
        log("d", "LicenseKeyPath : " + this.LicenseKeyPath);
        try {
            LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode()).doVerify();
        } catch (LicenseException e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString(), e);
            throw new INISAFENetException(e.getMessage(), "503");
        }

        if (prop.getProperty("DisguiseMode", "false").equalsIgnoreCase("true")) {
            SECURE_MODE = true;
        } else {
            SECURE_MODE = false;
        }

        String CHANGE_PROPS = prop.getProperty(CHANGE_MODE, "true");
        if (CHANGE_PROPS.equalsIgnoreCase("true")) {
            INISAFECore.setChangeMode(true);
        } else if (CHANGE_PROPS.equalsIgnoreCase("false")) {
            INISAFECore.setChangeMode(false);
        } else {
            throw new IllegalArgumentException(CHANGE_MODE + "의 설정 값은 true/false를 사용하세요");
        }


        if (prop.getProperty(ISCORELOG, "false").equalsIgnoreCase("true")) {
            INISAFECore.setCoreLogger(logger);
        }

        if (prop.getProperty("IsSecureRandom", "true").equalsIgnoreCase("true")) {
            isSecureRandom = true;
            log("d", "use securerandom");
        } else {
            isSecureRandom = false;
            log("d", "use non-securerandom");
        }

        this.CertVerifyDN = prop.getProperty("CertVerifyDN");
        log("i", "CertVerifyDN = [" + this.CertVerifyDN + "] 입니다.");

        this.keyGenAlg = (String) prop.get("KeyGenAlg");
        this.dataEncryptAlg = (String) prop.get("DataEncryptAlg");
        this.sessionKeyEncryptAlg = (String) prop.get("SessionKeyEncryptAlg");
        this.secure_sessionKeyEncryptAlg = prop.getProperty("SecuritySessionKeyEncryptAlg", "RSA/ECB/OAEPPadding");

        this.serverCertPath = prop.getProperty("ServerCertFile", "");
        if ((this.serverCertPath == null) && (hsmUse == true && hsmBackupMode == 1)) {
            log("e", "serverCertPath:" + this.serverCertPath);
            throw new INISAFENetException(
                    "properties is server cert path value null", "2600");
        }
        this.serverCertPath = this.serverCertPath.trim();
        log("d", "serverCertPath:" + this.serverCertPath);

        this.privateKeyPath = prop.getProperty("PrivateKeyFile", "");
        if ((this.privateKeyPath == null) && (hsmUse == true && hsmBackupMode == 1)) {
            log("e", "privateKeyPath:" + this.privateKeyPath);
            throw new INISAFENetException(
                    "properties is private key file path value null", "2601");
        }
        this.privateKeyPath = this.privateKeyPath.trim();
        log("d", "privateKeyPath:" + this.privateKeyPath);

        this.privateKeyType = (String) prop.get("PrivateKeyType");
        if (this.privateKeyType == null) {
            log("d", "privateKeyType:" + this.privateKeyType);
            this.privateKeyType = "DER"; // 기본값 설정
        } else {
            this.privateKeyType = this.privateKeyType.trim();
        }
        log("d", "privateKeyType:" + this.privateKeyType);

        this.privateKeyPasswordEnc = prop.getProperty("privateKeyPasswordEnc", "0");
        if (this.privateKeyPasswordEnc != null) {
            String tempEnc = this.privateKeyPasswordEnc.toUpperCase();
            this.privateKeyPasswordEnc = tempEnc.trim();
        }
        log("d", "privateKeyPasswordEnc:" + this.privateKeyPasswordEnc);

        this.privateKeyPassword = (String) prop.get("PrivateKeyPassword");
        if (this.privateKeyPassword != null) {
            this.privateKeyPassword = this.privateKeyPassword.trim();
        }
        if ((this.privateKeyPasswordEnc == null) && (hsmUse == true && hsmBackupMode == 1)) {
            throw new INISAFENetException(
                    "properties is privateKeyPasswordEnc value null");
        }

        if ((this.privateKeyPasswordEnc.equalsIgnoreCase("false") || this.privateKeyPasswordEnc
                .equalsIgnoreCase("0")) || (this.privateKeyPasswordEnc.equalsIgnoreCase("true") || this.privateKeyPasswordEnc
                .equalsIgnoreCase("1"))) {
            if ((this.privateKeyPassword == null) && (hsmUse == true && hsmBackupMode == 1)) {
                log("e", "privateKeyPassword:" + this.privateKeyPassword);
                throw new INISAFENetException(
                        "properties is private key password value null", "2545");
            }
        }

        if (this.privateKeyPasswordEnc.equalsIgnoreCase("true") || this.privateKeyPasswordEnc
                .equalsIgnoreCase("1")) {
            try {
                if (this.privateKeyPassword == null) {

                    throw new INISAFENetException("privateKey Password is null.. ");

                } else {
                    PasswordEncrypt de = new PasswordEncrypt();
                    this.privateKeyPassword = de.Decrypt(this.privateKeyPassword);
                }
            } catch (Exception e) {
                LogUtil.writeStackTrace(logger, e);
                log("e", e.toString(), e);
                throw new INISAFENetException(
                        "properties is private key password decrypt error", "2545");
            }
        } else if (this.privateKeyPasswordEnc.equalsIgnoreCase("2")) {
            this.privateKeyPassword = UserInput_PrivateKeyPassword;
        }

        // DisguiseMode: 비밀번호를 난수와 XOR하여 보관하고 평문은 지움
        if (privateKeyPassword != null) {
            if (SECURE_MODE) {
                if (SECURE_MODE) {
                    try {
                        nonce_password = icu.makeSecureRandom(privateKeyPassword.length(), isSecureRandom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.disguise_password = cu.XOR(privateKeyPassword.getBytes(), nonce_password);
                    this.privateKeyPassword = null;
                }
            }
        }

        KeyExVersion = prop.getProperty("KXProtocolVersion", "3201"); // 기본 버전
        log("d", "KeyExchange Protocol Version = [" + KeyExVersion + "]");
    }

    public PrivateKey loadPrivateKey(String path) throws INISAFENetException {
        PrivateKey pk = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            buf = this.convertPEMToDER(new String(buf), "RSA PRIVATE KEY");
            pk = INIHandlerKeyPair.decodeRSAPrivateKey(buf);

        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
            throw new INISAFENetException(
                    "loadPrivateKey:Exception:[" + e.getMessage() + "]");
        }
        return pk;
    }

    public PrivateKey loadPrivateKey(byte[] cfgFile) throws INISAFENetException {
        PrivateKey pk = null;
        try {
            String param = new String(cfgFile);
            byte[] stream = this.convertPEMToDER(param, "RSA PRIVATE KEY");
            pk = INIHandlerKeyPair.decodeRSAPrivateKey(stream);
        } catch (Exception e) {

            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
            throw new INISAFENetException(
                    "loadPrivateKey:Exception:[" + e.getMessage() + "]");
        }
        return pk;
    }

    public PrivateKey loadPrivateKeyOfPEM(String echo_test1, String password) throws INISAFENetException {
        PrivateKey prikey = null;
        try {
            log("d", "fileName: " + echo_test1);
            log("d", "pwd: ****");
            prikey = INIHandlerKeyPair.loadPrivateKeyOfPEM(echo_test1,
                    password);
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "loadPrivateKey fileName: " + echo_test1);
            log("e", "passwd: ****");
            throw new INISAFENetException("It cannot load a private key", "2623");
        }
        return prikey;
    }

    public void loadProperties(String keyExchangePropertyPath) throws INISAFENetException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(keyExchangePropertyPath);
            // 바이트 스트리컴에서 가져와서 프로퍼티 셋팅하고 로거 생성
            if (!isAndroid) {
                File envProps = new File(keyExchangePropertyPath);
                SystemEnvProperties env = new SystemEnvProperties(envProps);
                this.prop = env;
                PropertyConfigurator.configure(env);
            } else {
                prop = new Properties();
                prop.load(fis);
            }

            NTPUse = prop.getProperty("NTPUseable", "false");
            if (NTPUse.equalsIgnoreCase("true")) {
                NTPServerIP = prop.getProperty("NTPServerIP", "time.bora.net");
                NTPPort = prop.getProperty("NTPPort", "123");
                INISAFECore.INISAFECoreNTPInit(NTPServerIP, Integer.parseInt(NTPPort));
            }

        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "configPath: " + keyExchangePropertyPath);
            log("e", "KeyExchangeManager :: loadProperties(String configPath)");
            throw new INISAFENetException("It cannot load properties", "2630");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public PublicKey loadPublicKey(String path) throws INISAFENetException {
        PublicKey pk = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] buf = new byte[fis.available()];
            fis.read(buf);
            String param = new String(buf);
            pk = INIHandlerKeyPair.decodePemPubKey(param);

        } catch (Exception e) {

            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
            throw new INISAFENetException("loadPublicKey:Exception:[" + e.getMessage() + "]");
        }
        return pk;
    }

    public PublicKey loadPublicKey(byte[] cfgFile) throws INISAFENetException {
        PublicKey pk = null;
        try {
            String param = new String(cfgFile);
            pk = INIHandlerKeyPair.decodePemPubKey(param);
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", e.toString());
            throw new INISAFENetException("loadPublicKey:Exception:[" + e.getMessage() + "]");
        }
        return pk;
    }

    public void log(String level, String msg) {
        if (this.isAndroidLog) {
            if (level.equals("d")) {
                android.util.Log.d(PRODUCT_NAME_SHORT, msg);

            } else if (level.equals("i")) {
                android.util.Log.i(PRODUCT_NAME_SHORT, msg);
            } else if (level.equals("e")) {
                android.util.Log.e(PRODUCT_NAME_SHORT, msg);
            } else if (level.equals("v")) {
                android.util.Log.v(PRODUCT_NAME_SHORT, msg);
            } else if (level.equals("w")) {
                android.util.Log.w(PRODUCT_NAME_SHORT, msg);
            }
        } else {
            if (isOtherLogUse) {
                logs.log(level, msg);
            } else if (isSystemOut) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
                String dateStr = sdf.format(new Date());
                String logMsg = "[DEBUG] ";
                if (level.equalsIgnoreCase("d")) {
                    logMsg = "[DEBUG] ";
                } else if (level.equalsIgnoreCase("e")) {
                    logMsg = "[ERROR] ";
                } else if (level.equalsIgnoreCase("i")) {
                    logMsg = "[INFO] ";
                } else if (level.equalsIgnoreCase("w")) {
                    logMsg = "[WARN] ";
                } else if (level.equalsIgnoreCase("v")) {
                    logMsg = "[NOTICE] ";
                }
                System.out.println("[" + dateStr + "]" + logMsg + msg);
            } else {
                if (level.equals("d")) {
                    logger.debug(msg);
                } else if (level.equals("i")) {
                    logger.info(msg);
                } else if (level.equals("e")) {
                    logger.error(msg);
                } else if (level.equals("v")) {
                    logger.notice(msg);
                } else if (level.equals("w")) {
                    logger.warn(msg);
                }
            }
        }
    }

    public void log(String level, String msg, Throwable e) {
        if (this.isAndroidLog) {
            if (level.equals("d")) {
                android.util.Log.d(PRODUCT_NAME_SHORT, msg, e);

            } else if (level.equals("i")) {
                android.util.Log.i(PRODUCT_NAME_SHORT, msg, e);
            } else if (level.equals("e")) {
                android.util.Log.e(PRODUCT_NAME_SHORT, msg, e);
            } else if (level.equals("v")) {
                android.util.Log.v(PRODUCT_NAME_SHORT, msg, e);
            } else if (level.equals("w")) {
                android.util.Log.w(PRODUCT_NAME_SHORT, msg, e);
            }
        } else {
            if (isOtherLogUse) {
                logs.log(level, msg, e);
            } else if (isSystemOut) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
                String dateStr = sdf.format(new Date());
                String logMsg = "[DEBUG] ";
                if (level.equalsIgnoreCase("d")) {
                    logMsg = "[DEBUG] ";
                } else if (level.equalsIgnoreCase("e")) {
                    logMsg = "[ERROR] ";
                } else if (level.equalsIgnoreCase("i")) {
                    logMsg = "[INFO] ";
                } else if (level.equalsIgnoreCase("w")) {
                    logMsg = "[WARN] ";
                } else if (level.equalsIgnoreCase("v")) {
                    logMsg = "[NOTICE] ";
                }
                System.out.println("[" + dateStr + "]" + logMsg + msg + " : " + e.getMessage());
            } else {
                if (level.equals("d")) {
                    logger.debug(msg, e);
                } else if (level.equals("i")) {
                    logger.info(msg, e);
                } else if (level.equals("e")) {
                    logger.error(msg, e);
                } else if (level.equals("v")) {
                    logger.notice(msg, e);
                } else if (level.equals("w")) {
                    logger.warn(msg, e);
                }
            }
        }
    }

    public SecretKey makeSessionKey() throws INISAFENetException {
        SecretKey rtn = null;
        try {
            log("d", "keyGenAlg: " + this.keyGenAlg);
            if (!isSecureRandom) {
                byte[] random = icu.makeSecureRandom(false);
                rtn = this.inicipher.Symmetric_makeSessionKey(random, this.keyGenAlg);
            } else {
                rtn = this.inicipher.Symmetric_makeSessionKey(this.keyGenAlg);
            }
            log("d", "sessionKey: ****");
        } catch (Exception e) {
            log("e", "keyGenAlg: " + this.keyGenAlg);

            log("e", "make SessionKey:****");
            LogUtil.writeStackTrace(logger, e);
            throw new INISAFENetException("It cannot make a session key", "2617");
        }
        return rtn;
    }

    public byte[] readAll(String fileName) throws INISAFENetException {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        BufferedInputStream bis = null;
        try {
            int bufsize = 1024;
            byte[] buffer = new byte[bufsize];

            int size = 0;

            log("d", "fileName: " + fileName);
            File f = new File(fileName);

            in = new FileInputStream(f);
            bis = new BufferedInputStream(in);
            out = new ByteArrayOutputStream();
            while ((size = bis.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, size);
            }
            out.flush();
            return out.toByteArray();
        } catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
            log("e", "fileName: " + fileName);
            log("e", "KeyExchangeManager :: readAll :: ");
            throw new INISAFENetException("It cannot read to file", "2626");
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void setAndroid(boolean android) {
        this.isAndroid = android;
    }

    public void setAndroidLog(boolean isAndroidLog) {
        this.isAndroidLog = isAndroidLog;
    }

    public void setChangeCryptoMode(boolean mode) {
        INISAFECore.setChangeMode(mode);
    }

    public void setDisguiseMode(boolean mode) {
        this.SECURE_MODE = mode;
    }

    public void setEncryptAlgorithm(String algorithm) {
        this.dataEncryptAlg = algorithm;
    }

    public void setIsSecureRandom(boolean random) {
        this.isSecureRandom = random;
    }

    public void setIvParameter(String password) {
        IV_SPEC = password;
        this.ips = IV_SPEC.getBytes();
    }

    public void setKeyExVersion(String version) {
        KeyExVersion = version;
    }


    public void setLogger(String logLevel, String LogFilePath) {
        this.isAndroid = false;
        Properties props = new Properties();

        props.setProperty("inilog4j.logger.com.lordara.inisafenet", logLevel + ",rolling");
        props.setProperty("inilog4j.appender.rolling", "com.lordara.inibase.logger.DailyRollingFileAppender");
        props.setProperty("inilog4j.appender.rolling.layout", "com.lordara.inibase.logger.PatternLayout");
        props.setProperty("inilog4j.appender.rolling.layout.ConversionPattern", "[%d{ABSOLUTE} %p] %c(%t:%L) -%m%n");
        props.setProperty("inilog4j.appender.rolling.DatePattern", "'.'yyyy-MM-dd");
        props.setProperty("inilog4j.appender.rolling.Append", "true");
        props.setProperty("inilog4j.appender.rolling.File", LogFilePath);
        PropertyConfigurator.configure(props);

    }

    public void setOtherLogger(boolean isOther, String ClassName, OutputStream os) {
        this.isAndroid = false;
        this.isOtherLogUse = isOther;
        logs = new OtherLogUtil(ClassName, os);
    }


    public void setPrivateKey(InputStream keyStream, String keyPassword) {
        try {
            int privateKey_len = keyStream.available();
            if (privateKey_len > Integer.MAX_VALUE) {
                throw new Exception(
                        "파일의 크기가 최대 사이즈를 초과했습니다.input length=" + keyStream.available() + ", IntegerMax length=" + Integer.MAX_VALUE);
            }
            byte[] privateKey_byte = new byte[privateKey_len];
            int read_byte = keyStream.read(privateKey_byte);
            if (read_byte < 0) {
                throw new Exception("PrivateKey is empty..");
            }


            if (this.privateKeyPasswordEnc.equals("1") || this.privateKeyPasswordEnc.equals("true")) {
                try {
                    if (keyPassword == null) {
                        throw new INISAFENetException("privateKey Password is null.. ");
                    } else {
                        PasswordEncrypt de = new PasswordEncrypt();
                        keyPassword = de.Decrypt(keyPassword);
                    }
                } catch (Exception e) {
                    LogUtil.writeStackTrace(logger, e);
                    log("e", e.toString(), e);
                    throw new INISAFENetException("private key password decrypt error", "2545");
                }
            } else if (this.privateKeyPasswordEnc.equals("2")) {
                keyPassword = UserInput_PrivateKeyPassword;
            }
            this.privateKey = INIHandlerKeyPair.loadPrivateKey(privateKey_byte, keyPassword);


            try {
                this.nonce_privatekey = icu.makeSecureRandom(this.privateKey.getEncoded().length, isSecureRandom);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.disguise_privatekey = cu.XOR(nonce_privatekey, this.privateKey.getEncoded());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setPrivateKey(String path) {
        this.privateKeyPath = path;
    }

    public void setPrivateKey(byte[] privateKey, String keyPassword) {
        try {
            this.privateKey = INIHandlerKeyPair.loadPrivateKey(privateKey, keyPassword);

            try {
                this.nonce_privatekey = icu.makeSecureRandom(this.privateKey.getEncoded().length, isSecureRandom);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.disguise_privatekey = cu.XOR(nonce_privatekey, this.privateKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String setPrivateKeyPassword(String pwd) {
        if (this.privateKeyPasswordEnc.equals("1") || this.privateKeyPasswordEnc.equals("true")) {
            try {
                if (pwd == null) {

                    throw new INISAFENetException("privateKey Password is null.. ");

                } else {
                    PasswordEncrypt de = new PasswordEncrypt();
                    this.privateKeyPassword = de.Decrypt(pwd);
                    return this.privateKeyPassword;
                }
            } catch (Exception e) {
                LogUtil.writeStackTrace(logger, e);
                log("e", e.toString() + " ,  pwd : ****");
                return null;
            }
        } else if (this.privateKeyPasswordEnc.equals("2")) {
            UserInput_PrivateKeyPassword = pwd;
        } else {
            this.privateKeyPassword = pwd;
        }
        return pwd;
    }

    public void setPrivateKeyPasswordEnc(String privateKeyPasswordEnc) {
        this.privateKeyPasswordEnc = privateKeyPasswordEnc;
    }

    public void setPrivateKeyType(String type) {
        this.privateKeyType = type;
    }

    public void setSecureSessionKeyEncAlgorithm(String algorithm) {
        this.secure_sessionKeyEncryptAlg = algorithm;
    }

    public void setSecureSessionKeyHashAlgorithm(String algorithm) {
        this.secure_hashAlg = algorithm;
    }

    public void setServerCert(InputStream stream) {
        try {
            this.serverCert = x509CertificateInfo.loadCertificate(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setServerCert(String path) {
        this.serverCertPath = path;
    }

    public void setServerCert(byte[] serverCert) {
        try {
            this.serverCert = x509CertificateInfo.loadCertificate(serverCert);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void setSessionEncryptAlgorithm(String algorithm) {
        this.sessionKeyEncryptAlg = algorithm;
    }

    public void setSessionKeyAlgorithm(String skA) {
        this.keyGenAlg = skA;
    }

    public void setSystemOut(boolean isSystemOut) {
        this.isAndroid = false;
        this.isSystemOut = isSystemOut;
    }


}
