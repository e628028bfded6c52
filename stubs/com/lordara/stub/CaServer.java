// Stand-in for a certification authority's CMP server (CMP over TCP, RFC 2510 transport).
// A CA that issues certificates is outside; this one answers the protocol: a general message
// (genm) whose password-based MAC checks out with the authorization code registered for the
// sender's reference number is answered with the CA's certificates (genp); any other request, or
// a bad MAC, gets an error message. Its address and subscribers come from a settings file
// (stubs/data/lordara/ca.properties); its CA key and certificate are made when it starts.
package com.lordara.stub;

import com.lordara.pkix.cmp.ErrorMsgContent;
import com.lordara.pkix.cmp.GeneralMessage;
import com.lordara.pkix.cmp.PKIHeader;
import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.PKIStatusInfo;
import com.lordara.pkix.cmp.transport.CMPMessage;
import com.lordara.pkix.cmp.transport.PkiRep;
import com.lordara.pkix.cmp.transport.PkiReq;
import com.lordara.pkix.cmp.transport.SessionClosedException;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.pkix.LordaraPKIXProvider;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.util.Date;
import java.util.Properties;

public final class CaServer implements Runnable {
    /** OID under which the CA's signing certificate is sent in a genp */
    public static final String CA_SIGN_CERT_OID = "1.2.410.200005.1.10.1";

    private final Properties settings;
    private final byte[] caCert;
    private ServerSocket server;

    public CaServer(Properties settings) throws Exception {
        this.settings = settings;
        if (Security.getProvider(LordaraProvider.NAME) == null) Security.addProvider(new LordaraProvider());
        if (Security.getProvider(LordaraPKIXProvider.NAME) == null) Security.addProvider(new LordaraPKIXProvider());
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        // The key pair and self-signed certificate are new on each construction, so the
        // certificate a client receives changes from one run to the next.
        caCert = selfSigned(settings.getProperty("ca.dn", "CN=Stand-in CA"), g.generateKeyPair());
    }

    /** Reads the settings file. */
    public static Properties settings(String path) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    /** Listens on the configured host and port; returns the port (port 0 gives a free one). */
    public int start() throws IOException {
        server = new ServerSocket(Integer.parseInt(settings.getProperty("port", "0").trim()), 10,
                InetAddress.getByName(settings.getProperty("host", "127.0.0.1").trim()));
        Thread t = new Thread(this, "stand-in CA");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    public byte[] getCACertificate() {
        return caCert.clone();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }, "stand-in CA connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                CMPMessage m = CMPMessage.getInstance(in);
                CMPMessage reply = (m instanceof PkiReq)
                        ? new PkiRep(answer(((PkiReq) m).getPKIMessage()))
                        : new PkiRep(error(null, 2, "unsupported TCP message type " + m.getMessageType()));
                reply.setVersion(m);
                reply.writeTo(out);
            }
        } catch (SessionClosedException peerClosed) {
            // the client is done
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The reply to one request. */
    PKIMessage answer(PKIMessage req) throws Exception {
        PKIHeader h = req.getHeader();
        if (req.getContentType() != 21) {
            return error(req, 2, "this CA answers general messages only, not body type " + req.getContentType());
        }
        byte[] kid = h.getSenderKID();
        String authCode = kid == null ? null : settings.getProperty("ref." + new String(kid));
        if (authCode == null) {
            return error(req, 2, "unknown reference number");
        }
        if (!req.hasProtection() || !req.verify(authCode.getBytes())) {
            return error(req, 2, "bad message protection");
        }
        GeneralMessage genp = new GeneralMessage();
        genp.add(GeneralMessage.CA_PROT_ENC_CERT, caCert);
        genp.add(CA_SIGN_CERT_OID, caCert);
        PKIMessage rep = reply(req);
        rep.getHeader().addFreeText("key_size=2048$");
        rep.setContent(22, genp);
        return rep;
    }

    private PKIMessage reply(PKIMessage req) {
        PKIMessage rep = new PKIMessage();
        PKIHeader h = rep.getHeader();
        if (req != null) {
            PKIHeader rh = req.getHeader();
            h.setVersion(rh.getVersion());
            h.setSender(rh.getRecipient());
            h.setRecipient(rh.getSender());
            if (rh.getTransacID() != null) h.setTransacID(rh.getTransacID());
            if (rh.getSenderNonce() != null) h.setRecipNonce(rh.getSenderNonce());
        }
        h.setMessageTime(new Date());
        return rep;
    }

    private PKIMessage error(PKIMessage req, int status, String text) throws Exception {
        ErrorMsgContent err = new ErrorMsgContent();
        err.setStatus(new PKIStatusInfo(status));
        err.setErrorCode(status);
        err.addErrorDetail(text);
        PKIMessage rep = reply(req);
        rep.setContent(23, err);
        return rep;
    }

    private static byte[] selfSigned(String dn, KeyPair kp) throws Exception {
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        AlgorithmIdentifier alg = new AlgorithmIdentifier(
                new ASN1ObjectIdentifier("1.2.840.113549.1.1.11"), DERNull.INSTANCE);
        g.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.currentTimeMillis())));
        g.setIssuer(new X500Name(dn));
        g.setSubject(new X500Name(dn));
        g.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        g.setEndDate(new Time(new Date(System.currentTimeMillis() + 3650L * 86400000L)));
        g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(kp.getPublic().getEncoded()));
        g.setSignature(alg);
        TBSCertificate tbs = g.generateTBSCertificate();
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(kp.getPrivate());
        sig.update(tbs.getEncoded("DER"));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(alg);
        v.add(new DERBitString(sig.sign()));
        return new DERSequence(v).getEncoded("DER");
    }

    /** Runs the stand-in: CaServer [settings file, default stubs/data/lordara/ca.properties] */
    public static void main(String[] args) throws Exception {
        CaServer ca = new CaServer(settings(args.length > 0 ? args[0] : "stubs/data/lordara/ca.properties"));
        int port = ca.start();
        System.out.println("stand-in CA listening on " + ca.settings.getProperty("host", "127.0.0.1") + ":" + port);
        Thread.currentThread().join();
    }
}
