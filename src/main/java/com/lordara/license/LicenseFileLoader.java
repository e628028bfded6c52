/*
 * Reads a whole license stream into memory, then either accepts it as a certificate or parses it
 * as a tagged license and checks its signature. A certificate, detected by a DER or PEM header, is
 * given version "1.0" and all of its bytes are kept as the content. Otherwise TaggedSectionReader
 * pulls the version, licensed-products and signature sections in that order, and CryptoService
 * verifies the signature against the products bytes. load must run before getContent or
 * getVersion, and getContent decodes the stored bytes once and caches the text.
 */
package com.lordara.license;

import com.lordara.license.crypto.CryptoService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 라이센스 파일을 읽어들여 라이센스 내용과 전자서명을 리턴한다.
 *
 */
public final class LicenseFileLoader {
    private byte[] licensedProducts = null;
    
    private String version;
    
    private String signature;
    
    private StringBuffer content = null;

    /**
     * 인증서에서 읽어들인 데이터인지 확인하는 메쏘드
     */
    private static boolean isCertificate(ByteArrayInputStream in) {
        // 파일의 처음 부분을 읽어들여서 인증서 파일인지 여부를 판단한다.
        try {
            // DER: 30 82
            byte[] buffer = new byte[
             + "-----BEGIN CERTIFICATE-----".getBytes().length];
            
            // readFully needs exactly as many bytes as the PEM header string has (27). A shorter
            // stream raises EOFException, which is caught below, so the method returns false.
            DataInputStream din = new DataInputStream(in);
            din.readFully(buffer);
            // The cast is needed because 0x82 is negative as a byte, so comparing against the int
            // 0x82 could never match.
            if(buffer[0] == 0x30 && buffer[1] == (byte)0x82) return true;
            
            String head = new String(buffer);
            if(head.equals("-----BEGIN CERTIFICATE-----"))
                return true;
            
        } catch (IOException ex) {}
        return false;
    }
    
    public final StringBuffer getContent() {
        // Calling this before load has stored any bytes makes new String(null) throw
        // NullPointerException.
        if (content == null) {
            content = new StringBuffer(new String(licensedProducts));
        }
        return content;
    }
    
    public final String getVersion() {
        return version;
    }
    
    /**
     * 파라미터로 입력된 InputSteram으로부터 라이센스 파일을 읽어들인다.
     */
    public final void load(InputStream source) throws LicenseException, IOException {
        ByteArrayOutputStream fileBuffer = new ByteArrayOutputStream();
        
        // InputStream에서 데이터를 읽어들인다.
        byte[] buffer = new byte[1024];
        
        int readSize = 0;
        while (true) {
            readSize = source.read(buffer);
            
            if (readSize == -1) {
                break;
            }
            fileBuffer.write(buffer, 0, readSize);
        }
        // The bytes are put in a resettable stream so isCertificate can use up the header and the
        // tagged parse can still start from the beginning.
        ByteArrayInputStream in = new ByteArrayInputStream(fileBuffer.toByteArray());
        
        // 인증서에서 읽어들인 데이터이면, version은 1.0이다.
        if(isCertificate(in)) {
            version = "1.0";
            licensedProducts = fileBuffer.toByteArray();
            return;
        }
        
        // A ByteArrayInputStream resets to position 0 when no mark has been set, which undoes the
        // bytes isCertificate consumed.
        in.reset();
        TaggedSectionReader tagReader = new TaggedSectionReader(in);
        
        // 라이센스 파일 버전을 읽어들인다.
        version = tagReader.readSectionText("<version>", "</version>");
        
        // licensed-products section을 읽어들인다.
        // 전자서명 검증 시에는 <licensed-products> section만 사용하며, 그리고 글자가 아닌 바이트 배열로 사용한다.
        licensedProducts = tagReader.readSection("<licensed-products>", "</licensed-products>");
        
        // 전자서명을 읽어들인다.
        signature = tagReader.readSectionText("<signature>", "</signature>");
        
        if(signature == null) throw new LicenseException(999, "Signature is null");
        
        try {
            // The signature covers the raw products bytes, including the "\n" that readSection
            // puts after every line.
            boolean valid = CryptoService.verifySignature(signature, licensedProducts);
            if(!valid) throw new LicenseException(LicenseException.INVALID_SIGN, "원문과 다릅니다");
        } catch(LicenseException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new LicenseException(LicenseException.INVALID_SIGN, ex.toString());
        }
    }
}
