/*
 * Percent-encodes a string for HTTP form data: characters in the safe set are copied, with space
 * becoming '+', and each other character is converted to bytes in the chosen charset, each byte
 * written as '%' plus two uppercase hex digits. The one-argument form uses the platform default
 * charset and returns null if encoding fails. If no character changed, the input object itself is
 * returned.
 */
package com.lordara.core.util;

import com.lordara.core.INISAFECore;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.BitSet;

/**
 * <p>
 * URLEncoder 클래스는 데이터 값을 HTTP의 GET방식과 POST방식
 * 헤더에 추가하기 위하여 인코팅 해주는 역할을 한다.<br>
 * 여기서 지원되는 문자 셋은 아래와 같다.
 * <ul>
 * <li>         a ～ z => 0x61 ～ 0x7a, A ～ Z => 0x41 ～ 0x5a
 * <li>         0 ～ 9   => 0x30 ～ 0x39
 * <li>         space    => 0x20 => '+'
 * <li>         '-' '_' '.' '*'
 * </ul> <br>
 * <br>
 * <br>UTF-8 문자 셋 사용방법 <br>
 * 예:) 마 => 0xeba788 => %EB%A7%88 <br>
 * <br>
 **/
public class URLEncoder{
        /**
         * Indexed by char value; chars above 255 read as false, so all of them are encoded.
         */
        static private BitSet safeChars = new BitSet(256);
        static private String encoding;

        static {
                int i;
                for (i = 'a'; i <= 'z'; i++)
                        safeChars.set(i);
                for (i = 'A'; i <= 'Z'; i++)
                        safeChars.set(i);
                for (i = '0'; i <= '9'; i++)
                        safeChars.set(i);
                // Space counts as safe only so that it goes through the copy branch, where it is
                // replaced by '+'.
                safeChars.set(' ');
                safeChars.set('-');
                safeChars.set('_');
                safeChars.set('.');
                safeChars.set('*');
        }

        private URLEncoder() { }
        /**
        Encodes with the platform default charset.
        @return encoded string, or null if the charset is unsupported
        **/
    public static String encode(String s){
        String str = null;
        try{
            // A null charset name makes the two-argument form use the default charset.
            str = encode(s, null);
        } catch (UnsupportedEncodingException ue){
            LogUtil.writeStackTrace(INISAFECore.CoreLogger,ue);
        }
        return str;
    }


        public static String encode(String s, String enc)
            throws java.io.UnsupportedEncodingException {
                if (enc == null)
                        enc = Charset.defaultCharset().name();
                StringBuffer out = new StringBuffer(s.length());
                // Holds the encoded bytes of one character or surrogate pair at a time; it is
                // reset after they are written out.
                ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(buf, enc));
                // change records whether the output differs from the input; start records that a
                // safe character was copied since the writer was last made.
                boolean change = false, start = false;
                for (int i = 0; i < s.length(); i++) {
                        int c = (int) s.charAt(i);
                        if (safeChars.get(c)) {
                                if (c == 32) {
                                        c = '+';
                                        change = true;
                                }
                                out.append((char)c);
                                start = true;
                        } else {
                                try {
                                        if(start) {
                                                // A new writer over the same buffer begins each run
                                                // of unsafe characters that follows a safe one, so
                                                // that run starts with fresh encoder state.
                                                writer = new BufferedWriter(new OutputStreamWriter(buf, enc));
                                                start = false;
                                        }
                                        writer.write(c);
                                        // A high surrogate followed by a low surrogate is written
                                        // as one pair, so the charset encodes the full code point
                                        // instead of each half alone.
                                        if (c >= 0xD800 && c <= 0xDBFF) {
                                                if ( (i+1) < s.length()) { 
                                                        int d = (int) s.charAt(i+1);
                                                        if (d >= 0xDC00 && d <= 0xDFFF) {
                                                                writer.write(d);
                                                                i++;
                                                        }
                                                }
                                        }
                                        // Flushing pushes the encoded bytes into buf before
                                        // toByteArray reads them.
                                        writer.flush();
                                } catch(IOException e) {
                                        // On a write failure the buffer is cleared and the
                                        // character adds nothing to the output.
                                        buf.reset();
                                        continue;
                                }
                                byte[] ba = buf.toByteArray();
                                for (int j = 0; j < ba.length; j++) {
                                        out.append('%');
                                        // Masking with 0xF after the shift drops sign extension
                                        // from negative bytes; forDigit gives lowercase 'a' to
                                        // 'f', and subtracting 32 makes them uppercase. With
                                        // UTF-8, ',' is byte 0x2C and becomes "%2C".
                                        char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                                        if (Character.isLetter(ch)) {
                                                ch -= 32;
                                        }
                                        out.append(ch);
                                        ch = Character.forDigit(ba[j] & 0xF, 16);
                                        if (Character.isLetter(ch)) {
                                                ch -= 32;
                                        }
                                        out.append(ch);
                                }
                                buf.reset();
                                change = true;  
                        }       
                }
                return (change ? out.toString() : s);
        }
}
