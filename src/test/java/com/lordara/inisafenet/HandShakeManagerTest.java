/*
 * Exercises the secure channel classes. A server manager holding a certificate file and a
 * password-protected key file runs a three-round handshake (init, update, final) with a keyless
 * client manager, and afterwards each side encrypts for the other. Other tests check that a server
 * holding another private key cannot continue the handshake, and that a signed, encrypted plugin
 * message opens and verifies on a second protocol instance with the same settings. They also check
 * that the licence-taking constructor refuses bad licence data with code 503, and that two
 * CHBNetManager objects derive equal session keys from one shared random. The key and certificate
 * files are made once per class and shared by path.
 */
package com.lordara.inisafenet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lordara.TestPki;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.iniplugin.IniPluginProtocol;
import com.lordara.x509.TestCertificates;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

/** The INISAFENet secure channel: handshake of a client and a server, then encrypted data. */
public class HandShakeManagerTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String cert, key;

    @BeforeClass
    public static void serverKeys() throws Exception {
        KeyPair kp = TestCertificates.rsa();
        cert = TestPki.certificateFile(tmp.getRoot(), "server.der", "CN=server,O=Test,C=KR", kp);
        key = TestPki.encryptedKey(tmp.getRoot(), "server.key", kp.getPrivate(), "pass1234");
    }

    /**
     * A fresh server per call, with certificate, key file and key password all set before any
     * handshake call.
     */
    private static HandShakeManager server() throws Exception {
        HandShakeManager server = new HandShakeManager();
        server.setServerCertPath(cert);
        server.setPrivateKeyPath(key);
        server.setServerPrivateKeyPassword("pass1234");
        return server;
    }

    @Test
    public void clientAndServerShakeHandsAndExchangeEncryptedData() throws Exception {
        HandShakeManager server = server();
        HandShakeManager client = new HandShakeManager();
        // Each call's output is the other side's next input, starting from an empty client
        // message: client init, server init, client update, server update, client final, server
        // final.
        byte[] m2101 = server.initHandShake(client.initHandShakeClient(new byte[0]));
        byte[] m2102 = server.updateHandShake(client.updateHandShakeClient(m2101));
        // The server's final step reports success as 1.
        assertEquals(1, server.finalHandShake(client.finalHandShakeClient(m2102)));

        // Both directions are checked, so both sides must hold the same session key.
        byte[] request = client.encrypt("balance of 42".getBytes());
        assertEquals("balance of 42", new String(server.decrypt(request)));
        assertEquals("1000", new String(client.decrypt(server.encrypt("1000".getBytes()))));
    }

    @Test
    public void serverWithAnotherKeyCannotOpenTheSessionKey() throws Exception {
        KeyPair other = TestCertificates.rsa();
        HandShakeManager server = server();
        HandShakeManager impostor = new HandShakeManager();
        // The impostor presents the genuine certificate but holds a different private key.
        impostor.setServerCertPath(cert);
        impostor.setPrivateKeyPath(TestPki.encryptedKey(tmp.getRoot(), "other.key", other.getPrivate(), "pass1234"));
        impostor.setServerPrivateKeyPassword("pass1234");
        HandShakeManager client = new HandShakeManager();
        // The handshake runs with the genuine server up to the client's update, whose output is
        // then handed to the impostor.
        byte[] m1102 = client.updateHandShakeClient(server.initHandShake(client.initHandShakeClient(new byte[0])));
        try {
            impostor.updateHandShake(m1102);
            fail("session key opened with another private key");
        } catch (INISAFENetException expected) {
        }
    }

    /**
     * Wraps the DER file in PEM markers; the MIME encoder breaks the Base64 text into 76-character
     * lines.
     */
    private static String pem(String certFile) throws Exception {
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(
                Files.readAllBytes(new File(certFile).toPath())) + "\n-----END CERTIFICATE-----\n";
    }

    /** The INIplugin message that a user signs and encrypts to the server opens and verifies there. */
    @Test
    public void pluginMessageSignedByTheUserDecryptsAndVerifies() throws Exception {
        KeyPair user = TestCertificates.rsa();
        String userCert = TestPki.certificateFile(tmp.getRoot(), "user.der", "CN=user,O=Test,C=KR", user);
        Properties conf = new Properties();
        // The same settings serve both the encrypting and the decrypting instance; the private key
        // is the server's and the user certificate is listed under CACert.1.
        conf.setProperty("DataEncryptAlg", "SEED/CBC/PKCS5Padding");
        conf.setProperty("PrivateKeyFile", key);
        conf.setProperty("PrivateKeyPassword", "pass1234");
        conf.setProperty("CACert.1", userCert);
        IniPluginProtocol client = IniPluginProtocol.getInstance();
        client.init(conf, Cipher.ENCRYPT_MODE);
        client.setServerCert(pem(cert));
        client.setUserCert(pem(userCert));
        client.setUserPrivateKey(user.getPrivate());
        // Server time is the current epoch second as a decimal string, Base64-encoded.
        client.setServerTime(Base64.getEncoder().encodeToString(
                Long.toString(System.currentTimeMillis() / 1000).getBytes()));
        String sent = client.getEncVerify("transfer 1000", false);

        IniPluginProtocol server = IniPluginProtocol.getInstance();
        // The same settings in DECRYPT_MODE make this instance the receiving side.
        server.init(conf, Cipher.DECRYPT_MODE);
        assertEquals("transfer 1000", server.getDecVerify(sent));
    }

    @Test
    public void licensedConstructorRefusesWithoutAVendorLicence() {
        try {
            // Arbitrary bytes with no licence structure at all.
            new HandShakeManager(new ByteArrayInputStream("no licence".getBytes()));
            fail("licence accepted");
        } catch (INISAFENetException e) {
            assertEquals("503", e.getErrorCode());
        }
    }

    @Test
    public void bothSidesMakeTheSessionKeyFromTheSharedRandom() throws Exception {
        File conf = tmp.newFile("chbnet.properties");
        Files.write(conf.toPath(), "HashAlg=SHA1\n".getBytes());
        // The text is exactly 32 bytes, Base64-encoded before being given to both managers.
        String random = Base64.getEncoder().encodeToString("thirty-two bytes of shared rand.".getBytes());
        CHBNetManager client = new CHBNetManager(conf.getPath());
        client.setSessionKey_random(random);
        CHBNetManager server = new CHBNetManager(conf.getPath());
        server.setSessionKey_random(random);
        // The sessionKey field is read directly from within the same package.
        assertArrayEquals(client.sessionKey.getEncoded(), server.sessionKey.getEncoded());
    }
}
