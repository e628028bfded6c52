/*
 * Pulls tagged sections out of a byte stream line by line, where a section is every line strictly
 * between a line equal to the start tag and a line equal to the end tag. All reads go forward over
 * one shared stream, so successive readSection calls must ask for sections in file order. Lines
 * split on "\n" only, so a "\r" before it stays in the line and stops a tag line from matching.
 */
package com.lordara.license;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class TaggedSectionReader {
    /** 파라미터로 입력된 파일을 바이트로 읽어들인다. */
    private InputStream in = null;
    
    TaggedSectionReader(final ByteArrayInputStream in) {
        this.in = in;
    }
    
    /**
     * Reads one byte at a time until "\n" or end of stream, and the "\n" is consumed and dropped.
     * An empty line returns null just like end of stream, so a blank line before a tag or inside a
     * section makes readSection report a missing tag.
     */
    private byte[] readLine() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        while (true) {
            byte[] b = new byte[1];
            // read a line
            int result = in.read(b);
            
            if (result == -1 || b[0] == '\n') {
                break;
            }
            
            buffer.write(b);
        }
        
        if (buffer.size() == 0) {
            return null;
        } else {
            return buffer.toByteArray();
        }
    }
    
    final String readSectionText(final String startTag, final String endTag)
    throws LicenseException, IOException {
        byte[] section = readSection(startTag, endTag);
        // The bytes are decoded with the platform default charset.
        return section == null ? null : new String(section);
    }
    
    /*
     * 시작 태그와 종료 태그 사이의 라인들을 개행 문자와 함께 바이트로 추출해낸다.
     */
    final byte[] readSection(final String startTag, final String endTag)
    throws LicenseException, IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        byte[] line = null;
        
        // 시작 태그를 찾는다.
        while (true) {
            // read a line
            line = readLine();
            if (line == null) {
                throw new LicenseException(LicenseException.INVALID_LICENSEFILE,
                        startTag + " 시작 태그가 없습니다(파일이 CRLF 단위로 저장되었을 수 있습니다. 라이센스 파일은 바이너리 형태로 취급되어야 합니다)");
            }
            
            // 라인을 읽어서 시작 태그와 일치하는지 비교한다.
            String currentLine = new String(line);
            // Tags must match the whole line exactly with no trimming, so "<version> " with a
            // trailing space is not found.
            if (currentLine.equals(startTag)) {
                // case1: start tag line
                break;
            }
        }
        
        // 종료 태그까지의 내용을 읽어들인다.
        while (true) {
            // read a line
            line = readLine();
            if (line == null) {
                throw new LicenseException(LicenseException.INVALID_LICENSEFILE,
                        endTag + " 종료 태그가 없습니다");
            }
            
            // 라인을 읽어서 종료 태그와 일치하는지 비교한다.
            String currentLine = new String(line);
            if (currentLine.equals(endTag)) {
                // case2: end tag line
                break;
            }
            
            // Each content line gets its "\n" back, so lines "a" and "b" produce "a\nb\n", and the
            // last line always ends with "\n".
            buffer.write(line);
            buffer.write("\n".getBytes());
        }
        
        // Tags on adjacent lines give an empty array rather than null.
        return buffer.toByteArray();
    }
}
