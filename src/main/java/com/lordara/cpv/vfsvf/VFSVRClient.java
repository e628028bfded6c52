package com.lordara.cpv.vfsvf;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.Base64Util;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cpv.util.SocketManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Client for the VFSVR certificate status server.
 */
public class VFSVRClient {

    public static String OCSP_ERRCODE = "999";
    private String clientId = null;

    private String clientName = null;

    private String resCode = null;

    private String resMessage = null;

    private String[] status = null;

    private String[] revokedDate = null;

    private String[] revokeReason = null;

    private Socket socket;

    private String host;

    private int port;

    private DataInputStream input;

    private DataOutputStream output;

    private static String PEM_BEGIN = "-----BEGIN CERTIFICATE-----";

    private static String PEM_END = "-----END CERTIFICATE-----";

    /**
     * Constructor
     *
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     */
    public VFSVRClient(String clientId, String clientName, String host, int port) {
        this.clientId = clientId;
        this.clientName = clientName;
        this.socket = null;
        this.host = new String(host);
        this.port = port;
    }

    /**
     * @param der  Binary certificate.
     * @return PEM-Encoded string.
     * @throws VFSVRException
     */
    public static String DERtoPEM(byte der[]) throws VFSVRException {
        try {
            ByteArrayOutputStream pemB = new ByteArrayOutputStream();
            ByteArrayInputStream derB = new ByteArrayInputStream(der);
            Base64Util.encode(derB, pemB);
            String pem = new String(pemB.toByteArray());
            // Adds header and footer only when the text does not already start with the header.
            if(!(PEM_BEGIN).equals(pem.substring(0, PEM_BEGIN.length()))) {
                pem = PEM_BEGIN + "\n" + pem + PEM_END;
            }
            return pem;
        } catch(IOException e) {
            throw new VFSVRException(VFSVRCode.ERR_DERtoPEM, "OCSPCD(PEMtoDER): " + e.getMessage());
        }
    }

    /**
     * @param pem  A PEM-Encoded certificate.
     * @return Binary certificate.
     * @throws VFSVRException
     */
    public static byte[] PEMtoDER(String pem) throws VFSVRException {
        try {
            // The cut starts one character past the header and ends one before the footer,
            // dropping the newline on each side. This assumes both markers are present.
            if((PEM_BEGIN).equals(pem.substring(0, PEM_BEGIN.length()))) {
                pem = pem.substring(PEM_BEGIN.length() + 1, pem.indexOf(PEM_END) - 1);
            }
            ByteArrayOutputStream derB = new ByteArrayOutputStream();
            ByteArrayInputStream pemB = new ByteArrayInputStream(pem.getBytes());
            Base64Util.decode(pemB, derB);
            return derB.toByteArray();
        } catch(IOException e) {
            throw new VFSVRException(VFSVRCode.ERR_PEMtoDER, "OCSPCD(PEMtoDER): " + e.getMessage());
        }
    }

    /**
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     * @param certificatePEM   A PEM-Encoded certificate.
     * @return A String of one element.
     * @throws VFSVRException
     */
    public static String verify(String clientId, String clientName, String host, int port, String certificatePEM) throws VFSVRException {
        byte[] certificateDER = PEMtoDER(certificatePEM);
        return verify(clientId, clientName, host, port, certificateDER);
    }

    /**
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     * @param certificate  A X509 certificate.
     * @return A String of one element.
     * @throws VFSVRException
     */
    public static String verify(String clientId, String clientName, String host, int port, X509Certificate certificate)
    throws VFSVRException {
        byte[] certificateDER;
        try {
            certificateDER = certificate.getEncoded();
            return verify(clientId, clientName, host, port, certificateDER);
        } catch (CertificateEncodingException e) {
            throw new VFSVRException(VFSVRCode.ERR_X509CERT, "OCSPCD(verify) X509Certificate.getEncoded: " + e.getMessage());
        }
    }

    /**
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     * @param certificateDER  A binary certificate.
     * @return A String of one elements.
     * @throws VFSVRException
     */
    public static String verify(String clientId, String clientName, String host, int port, byte[] certificateDER)
    throws VFSVRException {
        String[] ret = verify(clientId, clientName, host, port, new
                              byte[][] {certificateDER});
        // A single certificate is sent as a one-element batch, and its status is element 0.
        if(ret == null) return null;
        return ret[0];
    }

    /**
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     * @param certificatePEMs  PEM-Encoded certificates.
     * @return A String array of certificatePEM status.
     * @throws VFSVRException
     */
    public static String[] verify(String clientId, String clientName, String host, int port, String[] certificatePEMs)
    throws VFSVRException {
        // Any certificate that fails conversion aborts the whole batch before a connection is
        // made.
        int LENG = certificatePEMs.length;
        byte[][] certificateDERs = new byte[LENG][];
        for (int i = 0; i < LENG; i++)
            certificateDERs[i] = PEMtoDER(certificatePEMs[i]);
        return verify(clientId, clientName, host, port, certificateDERs);
    }

    /**
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     * @param certificates  X509 certificates.
     * @return A String array of certificate status.
     * @throws VFSVRException
     */
    public static String[] verify(String clientId, String clientName, String host, int port, X509Certificate[] certificates)
    throws VFSVRException {
        int LENG = certificates.length;
        byte[][] certificateDERs = new byte[LENG][];
        for(int i = 0; i < LENG; i++) {
            try {
                certificateDERs[i] = certificates[i].getEncoded();
            } catch (CertificateEncodingException e) {
                throw new VFSVRException(VFSVRCode.ERR_X509CERT, "OCSPCD(verify) X509Certificate.getEncoded: " + e.getMessage());
            }
        }
        return verify(clientId, clientName, host, port, certificateDERs);
    }

    /**
     * @param clientId  A client id.
     * @param clientName  A client name.
     * @param host  A vfsvrserver host.
     * @param port  A vfsvrserver port.
     * @param certificateDERs  Binary certificates.
     * @return A String array of certificate status.
     * @throws VFSVRException
     */
    public static String[] verify(String clientId, String clientName, String host, int port, byte[][] certificateDERs)
    throws VFSVRException {
        // Each call opens its own connection, sends one request and closes it, so no socket
        // outlives the call.
        VFSVRClient ocspcd = null;
        try {
            ocspcd = new VFSVRClient(clientId, clientName, host, port);
            ocspcd.initialize();
            ocspcd.requestRAW(certificateDERs);
            String resCode = ocspcd.getResCode();
            // Only the status array is returned. The code, dates and reasons read here are not
            // passed back to the caller.
            String ret[] = ocspcd.getStatus();
            String revokedDate[] = ocspcd.getRevokedDate();
            String revokeReason[] = ocspcd.getRevokeReason();
            return ret;
        } catch(NullPointerException e){
            throw new VFSVRException(VFSVRCode.ERR_NULLPOINTER, "OCSPCD(verify): " + e.getMessage());
        } catch(VFSVRException e) {
            throw e;
        } finally {
            // Close errors are swallowed so they cannot replace the result or the exception
            // already being thrown. If the constructor failed, ocspcd is null and the resulting
            // exception is swallowed here too.
            try {
                ocspcd.close();
            } catch(Exception e) {}
        }
    }

    /**
     * VFSVR 서버와 연결 종료한다.
     */
    public void close() throws VFSVRException {
        // Output is closed before input, then the socket. The finally block repeats each close on
        // its own, so one failure does not leave the others open.
        try {
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "g) VFSVR 서버와 연결을 종료합니다.");
            if(this.output != null) {
                this.output.close();
            }
            if(this.input != null) {
                this.input.close();
            }
            if(this.socket != null) {
                this.socket.close();
            }
        } catch(IOException e) {
            throw new VFSVRException(VFSVRCode.ERR_SocketIO, "OCSPCD(close) Socket IO: " + e.getMessage());
        } finally {
            try {
                if(this.output != null) {
                    this.output.close();
                }
            } catch(Exception e) {}
            try {
                if(this.input != null) {
                    this.input.close();
                }
            } catch(Exception e) {}
            try {
                if(this.socket != null) {
                    this.socket.close();
                }
            } catch(Exception e) {}
        }
    }

    /**
     * 결과코드를 반환한다.
     *
     * @return 결과코드
     */
    public String getResCode() {
        return this.resCode;
    }

    /**
     * 인증서의 폐기 사유를 반환한다.
     *
     * @return 인증서 폐기 사유 배열
     */
    public String[] getRevokeReason() {
        return this.revokeReason;
    }

    /**
     * 인증서의 폐기일을 반환한다.
     *
     * @return 인증서 폐기일 배열
     */
    public String[] getRevokedDate() {
        return this.revokedDate;
    }

    /**
     * 인증서의 상태를 반환한다.
     *
     * @return 인증서 상태 배열
     */
    public String[] getStatus() {
        return this.status;
    }

    /**
     * VFSVR 서버와 연결을 시도한다.
     *
     * @throws VFSVRException
     */
    public void initialize() throws VFSVRException {
        // A null host falls back to the local loopback address.
        if(this.host == null) {
            this.host = "127.0.0.1";
        }
        try {
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "a) VFSVR 서버("+this.host +":"+this.port+")로 연결을 시도합니다.");
            this.socket = SocketManager.getSocket(this.host, this.port);
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "b) VFSVR 서버로 연결되었습니다.");
        } catch(IOException e) {
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "a) VFSVR 서버("+this.host +":"+this.port+")로 연결에 실패했습니다.");
            throw new VFSVRException(VFSVRCode.ERR_Socket, "OCSPCD(initialize) Socket: " + e.getMessage());
        }

        try {
            // Every later read on this socket fails after 20 seconds with no data, and that
            // surfaces as a response error from requestRAW.
            this.socket.setSoTimeout(20000);

            this.input = new DataInputStream(this.socket.getInputStream());
            this.output = new DataOutputStream(this.socket.getOutputStream());
        } catch (IOException e) {
            throw new VFSVRException(VFSVRCode.ERR_SocketIO, "OCSPCD(initialize) Sockte IO: " + e.getMessage());
        }
    }

    public void requestRAW(byte[][] certDers) throws VFSVRException {
        try {

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "c) 인증서 상태 조회 요청(OCSP Request) 전문을 생성합니다.");
            // Request frame: int total length, int 0, int record count, then an int length and the
            // DER bytes for each certificate. The total excludes its own 4 bytes. For two
            // certificates of 1000 and 1200 bytes it is 8 + (4+1000) + (4+1200) = 2216, so 2220
            // bytes go on the wire.
            int CERT_LENGTH = certDers.length;
            int[] CertLeng = new int[CERT_LENGTH];
            // 전체 전문의 길이를 구한다.
            int TOTAL_LENGTH = 8; // 길이 필드 뒤의 두 정수 필드
            for(int i = 0; i < CERT_LENGTH; i++) {
                CertLeng[i] = certDers[i].length;
                TOTAL_LENGTH += (4+CertLeng[i]);
            }
            // 전문 생성
            output.writeInt(TOTAL_LENGTH);	// 전문길이
            // This field is always sent as 0.
            output.writeInt(0);
            output.writeInt(CERT_LENGTH);		// 인증서 레코드 수
            for(int i = 0; i < CERT_LENGTH; i++) {
                INISAFECore.CoreLogger(INISAFECore.DEBUG, "CertLeng : " + CertLeng[i]);
                INISAFECore.CoreLogger(INISAFECore.DEBUG, "certDers : " + Hex.dumpHex(certDers[i]));
                output.writeInt(CertLeng[i]);
                output.write(certDers[i]);
            }

            INISAFECore.CoreLogger(INISAFECore.DEBUG, "d) VFSVR 서버로 인증서 조회 요청을 보냅니다.");
            // Nothing reaches the server until this flush, so the response read below must come
            // after it.
            output.flush();
        } catch(IOException e) {
            throw new VFSVRException(VFSVRCode.ERR_SocketRequest, "OCSPCD(requestRAW) Socket Request: " + e.getMessage());
        }
        try {
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "e) VFSVR 서버로 부터 인증서 조회 응답을 받습니다.");
            int numRead;
            int nTotalRecv;
            // Response frame: int length, then a 3-byte code, an int message length, the message,
            // an int record count, and the records.
            int responseLength = input.readInt();
            if( responseLength < 0 ) {
                throw new IOException("레코드 길이가 올바르지 않음");
            }
            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            byte[] temp = new byte[4];
            nTotalRecv = 0;
            // Reads in chunks of at most 4 bytes until the announced length arrives. The loop also
            // stops when read returns -1 at end of stream or 0, so a short response is parsed as
            // far as it goes. A length of 0 makes the first read ask for 0 bytes and ends the loop
            // at once.
            do {
                numRead = input.read(temp, 0, Math.min(temp.length, responseLength - nTotalRecv));
                if(numRead > 0) {
                    responseBuffer.write(temp, 0, numRead);
                    nTotalRecv += numRead;
                }
            } while(nTotalRecv < responseLength && numRead > 0);
            byte[] response = responseBuffer.toByteArray();

            DataInputStream responseStream = new DataInputStream(new ByteArrayInputStream(response));
            byte[] returnCode = new byte[3];
            responseStream.read(returnCode);
            String resCode = new String(returnCode);
            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 응답 코드 : " + resCode);

            int messageLength = responseStream.readInt();
            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 응답 메시지 길이 : " + messageLength);
            // The length is checked against the bytes actually buffered, so a bad value cannot
            // trigger a huge allocation.
            if( messageLength < 0 || messageLength > responseStream.available() ) {
                throw new VFSVRException("응답메시지가 너무 긺");
            }
            byte[] messageBuffer = new byte[messageLength];
            responseStream.read(messageBuffer);
            String resMessage = new String(messageBuffer);
            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 응답 메시지  : " + resMessage);

            int cnt = responseStream.readInt();
            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> 레코드 수  : " + cnt);

            // Each record needs at least 4 bytes, so a count above the remaining bytes can only
            // come from a malformed frame.
            if( cnt < 0 || cnt > responseStream.available() ) {
                throw new VFSVRException("레코드 수가 너무 긺");
            }

            int[] nCertRespLeng = new int[cnt];
            String[] certStatus = new String[cnt];
            String[] revTime = new String[cnt];
            String[] revReason = new String[cnt];
            for(int i = 0; i < cnt; i++) {
                nCertRespLeng[i] = responseStream.readInt();
                // Record layout: 2-byte status, then, if the record is longer than 2, a 14-byte
                // revocation time and a reason that fills the rest. A record length of 0 or less
                // leaves status, time and reason null at that index.
                if(nCertRespLeng[i] > 0) {
                    byte[] cStatusBytes = new byte[2];
                    responseStream.read(cStatusBytes);
                    certStatus[i] = new String(cStatusBytes);
                    INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> " + (i+1)
                                            + "번 인증서 상태 : " + certStatus[i]);

                    if(nCertRespLeng[i] > 2) {
                        byte[] revTimeBytes = new byte[14];
                        responseStream.read(revTimeBytes);
                        revTime[i] = new String(revTimeBytes);
                        INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> " + (i+1)
                                                + "번 인증서 폐기 시간 : " + revTime[i]);

                        // The reason length is the record length minus status and time. For a
                        // 20-byte record the reason is 20 - 2 - 14 = 4 bytes. Lengths from 3 to 15
                        // make this negative, so no reason is read and that entry stays null.
                        int nRevLeng = (nCertRespLeng[i]-2-14);
                        if( nCertRespLeng[i] > nRevLeng && nRevLeng >= 0
                                && nRevLeng <= responseStream.available() ) {
                            byte[] revReasonByte = new byte[nRevLeng];
                            responseStream.read(revReasonByte);
                            revReason[i] = new String(revReasonByte);
                            INISAFECore.CoreLogger(INISAFECore.DEBUG, ">> " + (i+1)
                                                    + "번 인증서 폐기 사유 : " + revReason[i]);
                        }
                    }
                }
            }

            // Fields are assigned only after the whole response parsed, so a failed parse leaves
            // the previous values in place.
            this.resCode = resCode;
            this.resMessage = resMessage;
            this.status = certStatus;
            this.revokedDate = revTime;
            this.revokeReason = revReason;
        } catch(IOException e) {
            throw new VFSVRException(VFSVRCode.ERR_SocketResponse, "OCSPCD(requestRAW) Socket Response: " + e.getMessage());
        } finally {
            INISAFECore.CoreLogger(INISAFECore.DEBUG, "f) 인증서 조회 응답을 분석을 종료합니다.");
        }
        // This reads the field set a few lines above, not the block-local copy, so it is reached
        // only after a full parse. Status, dates and reasons are already stored on the instance,
        // so they stay readable through the getters even when this throws for a code other than
        // "000".
        if(!resCode.equals("000")) {
            throw new VFSVRException(resCode, resMessage);
        }
    }

    /**
     * 클라이언트 정보를 설정한다.
     *
     * @param clientId  클라이언트 아이디
     * @param clientName  클라이언트 이름
     */
    public void setClientInfo(String clientId, String clientName) {
        this.clientId = clientId;
        this.clientName = clientName;
    }
}
