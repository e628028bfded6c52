/*
 * Collects helpers for hex and 5-bit text forms of byte arrays, charset re-encoding of strings,
 * loading class-path resources and property files, parsing delimited name/value text into
 * Properties, building form data and script text, and checking the local host's addresses against
 * a list. The fixed delimiters, keys and messages they use are rebuilt at call time by
 * decodeString from the shared static byte table, with arguments that callers compute from table
 * entries and keyBase. No instance state is kept and the two static fields are only read, so
 * methods can be called in any order.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.core.util.Base64Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class INIPluginDataUtil {
    /**
     * Read by decodeString as a run of per-character differences, and also indexed directly by
     * callers to compute decodeString's arguments, so changing any entry can alter several rebuilt
     * strings at once.
     */
    private static final byte[] encodedStrings = { 101, -119, 101, 21, -6, 88, -13, 61, -1, -43, 28, -3, 21, 5, 8,
            96, -64, 23, -1, 19, -2, 32, 6, 14, 52, 39, -60, 21, -9, 33, -6, 28, -3, 21, 5, 8, 94, -16, 64
            , -96, 33, -5, 94, -71, 66, 39, 12, -13, 61, 4, 17, 4, 9, 88, -72, 17, 91, -64, 9, 26, 9,
            80, -29, -25, 10, 7, 13, 45, -21, 14, 25, 16, 0, 15, 7, 21, 67, -57, 26, 1, 27, -5, 29,
            -7, 17, 9, -60, 12, 15, 8, -26, 58, 1, 6, 14, 3, -43, 28, -3, 21, 5, 8, 96, -64, 23, -1,
            19, -2, 32, 6, 14, 52, -33, 21, -9, 33, -6, 28, -3, 21, 5, 8, 96, -71, 13, 27, 50, 39, 95,
            1, -6, 39, 39, 12, -13, 61, 1, 6, 67, -6, 39, -16, 14, 25, -56, 28, -3, 21, 5, 8, 66,
            64, 4, 28, 26, 11, 18, 11, -13, 61, 1, 24, -6, 20, 20, 3, 6, 82, -61, 17, 21, 1, 27, 73,
            -21, -15, 11, 14, -3, 5, 21, 8, 88, -63, 86, 12, -6, 61, -38, 25, -56, 28, -3, 21, 5, 8, 66,
            -58, 9, 9, 19, 81, -66, 11, 7, 96, -58, 3, 6, 19, 22
    };
    /**
     * Mixed into several decodeString arguments by adding, subtracting or ORing, so changing it
     * shifts both the first character and the table offset those calls use.
     */
    private static int keyBase = 70;

    /**
     * Decodes a string from the encoded string table.
     *
     * @param firstChar    first character value minus 32
     * @param secondChar   table offset (subtracted from 196)
     * @param stringLength string length minus one
     * @return java.lang.String
     */
    private static String decodeString(int firstChar, int secondChar, int stringLength) {
        // The differences for a string start just after index 196 - secondChar; for example
        // secondChar 105 gives a starting index of 91, so the second character is derived from
        // entry 92.
        int i = 3 * 64 + 4; // 196
        i = i - secondChar;
        // The buffer holds stringLength + 1 characters, so a length argument of 3 rebuilds a
        // 4-character string and reads 3 table entries.
        stringLength++; // +1: 버퍼의 길이 + 1
        int decedStringByte = firstChar + 32;
        byte[] encString = encodedStrings;

        byte[] decedStringByteArray = new byte[stringLength];
        int j = -1;
        int max = decedStringByteArray.length - 1;
        if (encString == null)
            decedStringByte = i - decedStringByte + 12;
        while (true) {
            j++;
            decedStringByteArray[j] = (byte) decedStringByte;
            // The hibyte form of the String constructor maps each byte b straight to the char (b &
            // 0xFF), with no charset involved.
            if (j == max) return new String(decedStringByteArray, 0);
            i++;
            // Each character is the previous one minus the next table entry plus 12, so every
            // character depends on all the ones before it in the run.
            decedStringByte = decedStringByte - encString[i] + 12;
        }
    }

    /**
     * Base64 복원
     */
    public byte[] base64Decode(byte[] org) throws Exception {
        return Base64Util.decode(org);
    }

    /**
     * Base64 인코딩
     */
    public byte[] base64Encode(byte[] org) throws Exception {
        return Base64Util.encode(org);
    }

    /**
     * 서버 ip와 web server의 아이피가 동일한지 체크한다.
     *
     * @param addresses 서버의 IP 배열.
     * @return 문제가 없을경우 null을 넘겨주고, 일치하는 IP가 없을경우 서버 IP 목록 문자열을, 예외가 발생한 경우 해당 exception내용을 String형태로 리턴한다.
     */
    public String checkServerIP(String[] addresses) {
        try {
            // Resolves the local host name back to all of its addresses, so a multi-homed host
            // matches if any one of its addresses appears in the given list.
            InetAddress localHost = InetAddress.getLocalHost();
            InetAddress[] addresses2 = InetAddress.getAllByName(localHost.getHostName());
            for (int i = 0; i < addresses2.length; i++) {
                String community = addresses2[i].getHostAddress();
                for (int k = 0; k < addresses.length; k++) {
                    if (community.equals(addresses[k])) {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            // Resolution failures come back as the exception text rather than being thrown, so
            // callers must tell null (match), an address list and an error text apart.
            return e.toString();
        }
        String s = "";
        // Reached only when no address matched; each given address is wrapped between the same two
        // decoded pieces and appended in input order.
        for (int i = 0; i < addresses.length; i++) {
            s += decodeString(encodedStrings[91] + 1, 105, encodedStrings[72]) + addresses[i]
                    + decodeString(encodedStrings[7], 105, encodedStrings[72]);
        }
        return s;
    }

    /**
     * conversion byte data(binary) to hex data. (4bit to 1byte)
     */
    public byte[] convertHex(byte[] org) {
        // Each input byte becomes two lowercase ASCII hex digits, high nibble first; masking after
        // the unsigned shift drops sign bits, so byte -1 gives "ff" and 0x3C gives "3c".
        char[] map = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        int length = org.length;
        byte[] hex = new byte[length << 1];
        int index = 0;
        for (int i = 0; i < length; i++) {
            int next = org[i] >>> 4 & 0xf;
            hex[index++] = (byte) map[next];
            hex[index++] = (byte) map[org[i] & 0xf];
        }
        return hex;
    }

    /**
     * Encodes the string to bytes in the first decoded charset and reads them back in the second;
     * kte uses the same two names in the opposite order, and an unsupported name throws.
     */
    public String etk(String org) throws Exception {
        return new String(org.getBytes(decodeString(encodedStrings[161], 40
                | keyBase, encodedStrings[13])), decodeString(-encodedStrings[9], encodedStrings[67],
                encodedStrings[22]));
    }

    /**
     * Reads one byte at a time until end of stream and turns each byte 0-255 directly into a char
     * without charset decoding; the stream is left open for the caller.
     */
    public String getInputString(InputStream in) throws Exception {
        StringBuffer buf = new StringBuffer();
        int c;
        while ((c = in.read()) != -1)
            buf.append((char) c);
        return buf.toString();
    }

    /**
     * Inverse charset direction of etk.
     */
    public String kte(String org) throws Exception {
        return new String(org.getBytes(decodeString(-encodedStrings[9], encodedStrings[67],
                encodedStrings[22])), decodeString(encodedStrings[161], 40 | keyBase, encodedStrings[13]));
    }

    /**
     * resouce file load.
     *
     * @param clazz object whose class loads the resource
     * @param filePath file path
     * @return InputStream
     * @throws Exception if the resource is not found
     */
    public InputStream loadInputStream(Object clazz, String filePath) throws Exception {
        // Class.getResourceAsStream resolves a relative path against the package of the passed
        // object's class, and a path starting with a slash from the class-path root.
        InputStream is = clazz.getClass().getResourceAsStream(filePath);
        if (is == null) {
            throw new Exception(decodeString(keyBase, 147, encodedStrings[17]));
        }
        return is;
    }

    public InputStream loadInputStream(String filePath) throws Exception {
        // Resolves the path against this class's own package.
        return loadInputStream((Object) this, filePath);
    }

    public Properties loadProperties(String filePath) throws Exception {
        // A missing file is reported before any stream is opened.
        File file = new File(filePath);
        if (file.exists() == false) {
            throw new IllegalArgumentException((String) null
                    + decodeString(encodedStrings[72], encodedStrings[72], encodedStrings[23]));
        }
        Properties properties = new Properties();
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            properties.load(bis);
        } finally {
            // Each close sits in its own try, so a failure closing one stream, or a null stream
            // after an open failure, does not skip the other close or hide the original exception.
            try {
                bis.close();
            } catch (Exception e) {}
            try {
                fis.close();
            } catch (Exception e) {}
        }
        return properties;
    }

    public String make5BitToString(byte[] org) {
        int org_size = org.length;
        int n = org_size / 5;
        int mod = org_size % 5;
        StringBuffer result_str = new StringBuffer();
        int result_byte_size = 0; // byte size of the result.
        int i = 0; // Counter of result-byte index.
        int j = 0; // Counter of source-data index.

        // Input shorter than a multiple of five is zero-padded up to the next multiple, so 7 bytes
        // become 10 and yield 16 output values; empty input yields an empty string.
        if (mod != 0) {
            n++;
            result_byte_size = 5 * n;
            byte[] tmp = new byte[result_byte_size];
            System.arraycopy(org, 0, tmp, 0, org_size);
            for (int m = org_size; m < result_byte_size; m++) {
                tmp[m] = 0x00;
            }
            org = tmp;
            // every 5 source bytes give 8 result bytes
            result_byte_size = n << 3;
        } else {
            result_byte_size = n << 3;
        }

        byte[] result = new byte[result_byte_size];

        // Each 5-byte group (40 bits) is cut into eight 5-bit values from the most significant bit
        // down, with values 2, 4, 5 and 7 spanning a byte boundary; j advances five times per
        // group.
        while (i < result_byte_size) {
            result[i++] = (byte) ((org[j] & 0xF8) >>> 3);
            result[i++] = (byte) (((org[j] & 0x07) << 2) | ((org[++j] & 0xC0) >>> 6));
            result[i++] = (byte) ((org[j] & 0x3E) >> 1);
            result[i++] = (byte) (((org[j] & 0x01) << 4) | ((org[++j] & 0xF0) >>> 4));
            result[i++] = (byte) (((org[j] & 0x0F) << 1) | ((org[++j] & 0x80) >>> 7));
            result[i++] = (byte) ((org[j] & 0x7C) >> 2);
            result[i++] = (byte) (((org[j] & 0x03) << 3) | ((org[++j] & 0xE0) >>> 5));
            result[i++] = (byte) (org[j] & 0x1F);
            j++;
        }

        for (int p = 0; p < result_byte_size; p++) {
            // Values 0-31 are written in hex without padding, so a value takes one or two digits
            // and the output length varies; five 0xFF bytes give eight "1f" pieces, 16 characters
            // in all.
            result_str.append(Integer.toString(result[p], 16));
        }

        return result_str.toString();
    }

    public String makeByteToHexa(byte[] org) {
        // Every nibble 0-15 prints as exactly one lowercase hex digit, so the result always has
        // twice as many characters as the input has bytes.
        int result_byte_size = org.length << 1;
        StringBuffer result_str = new StringBuffer();
        byte[] result = new byte[result_byte_size];
        int i = 0; // Counter of result-byte index.
        int j = 0; // Counter of source-data index.
        while (i < result_byte_size) {
            result[i++] = (byte) ((org[j] & 0xF0) >>> 4);
            result[i++] = (byte) (org[j] & 0x0F);
            j++;
        }
        for (int p = 0; p < result_byte_size; p++) {
            result_str.append(Integer.toString(result[p], 16));
        }
        return result_str.toString();
    }

    /**
     * 파일이 포함된 form data로 만들기 위한 내용
     *
     * @param srcParam
     *            줄 단위로 나뉜 name/value 문자열
     * @return form_data 문자열
     */
    public String makeFileToFormData(String srcParam) {
        String pair_delim = decodeString(encodedStrings[22], 104 | encodedStrings[22], encodedStrings[72]);
        String name_value_delim = decodeString(encodedStrings[82], 105, encodedStrings[72]);
        // Tokens are split on any character of the system property value, and empty lines are
        // skipped by StringTokenizer.
        String token_delim = System.getProperty(decodeString(76, 124, encodedStrings[66]));
        StringTokenizer st = new StringTokenizer(srcParam, token_delim);

        StringBuffer form_data = new StringBuffer();
        String name = null;
        String value = null;
        int e_loc = -1;
        while (st.hasMoreElements()) {
            String tmp_data = st.nextToken();
            e_loc = tmp_data.indexOf(name_value_delim);
            // A token without the name/value delimiter is written whole as a name with an empty
            // value; otherwise only the value is URL-encoded, with the platform default encoding,
            // and the name is kept raw.
            if (e_loc == -1) {
                value = "";
            } else {
                name = tmp_data.substring(0, e_loc);
                value = URLEncoder.encode(tmp_data.substring(e_loc + 1));
                tmp_data = name;
            }
            form_data.append(tmp_data).append(name_value_delim)
                    .append(value).append(pair_delim);
        }
        String tmp = form_data.toString();
        int form_data_len = tmp.length();
        String result_val = "";
        // Drops the final character of the built text, which follows the last pair; a result of
        // length 0 or 1 is returned unchanged.
        if (form_data_len > 1) {
            result_val = tmp.substring(0, form_data_len - 1);
        } else {
            result_val = tmp;
        }
        return result_val;
    }

    public String makeJavaScript(String org, String row_str, String delim) throws Exception {
        return makeJavaScript(org, row_str, delim, true);
    }

    /**
     * Output shape is [prefix row_str piece] S1, then for each token a separator, the token and
     * S2, then a closing piece; empty input still yields S1 and the closing piece.
     */
    public String makeJavaScript(String org, String row_str, String delim, boolean isRaw) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(org, delim);
        // The raw prefix, which embeds row_str, is emitted only when isRaw is true; the
        // four-argument call from the three-argument overload always passes true.
        if (isRaw == true) {
            buf.append(decodeString(encodedStrings[10], encodedStrings[0], encodedStrings[21]))
                    .append(row_str).append(decodeString(-encodedStrings[20], -encodedStrings[144],
                            encodedStrings[155]));
        }

        String string = decodeString(encodedStrings[10], encodedStrings[10] | 160,
                (encodedStrings[10] | 160) & 106);

        while (true) {
            buf.append(string);

            if (!tokenizer.hasMoreTokens()) {
                break;
            }
            buf.append(decodeString(encodedStrings[167] + 1, keyBase - 1, encodedStrings[49]))
                    .append(tokenizer.nextToken());
            // After the first token the piece appended between tokens switches from the initial
            // one to this second form.
            string = decodeString(-encodedStrings[26], 128 | 64 | 1, encodedStrings[49]);
        }

        buf.append(decodeString(keyBase - 2, 37, 37));
        return buf.toString();
    }

    /**
     * get string to script format.
     *
     * @param original original string value.
     * @param row_str  row script string.
     * @return script string.
     */
    public String makeScriptString(String original, String row_str) {
        // Defaults to 64 characters per line.
        return makeScriptString(original, row_str, 64);
    }

    /**
     * get string to script format. and set max row width.
     *
     * @param original original string value.
     * @param row_str  row script string.
     * @param width    line 당 문자 개수.
     * @return script string.
     */
    public String makeScriptString(String original, String row_str, int width) {
        // Splits into m full chunks plus one shorter chunk for any remainder; length 130 at width
        // 64 gives chunks [0,64), [64,128) and [128,130), each wrapped in row_str and the same two
        // decoded pieces, and width 0 throws ArithmeticException.
        int org_len = original.length();
        int m = org_len / width;
        int mod = org_len % width;
        StringBuffer result = new StringBuffer();
        int i = 0;
        // The header line is emitted even when original is empty.
        result.append(row_str).append(decodeString(encodedStrings[82], keyBase - 5, encodedStrings[49]));
        for (i = 0; i < m; i++) {
            result.append(row_str).append(decodeString(encodedStrings[155], encodedStrings[91], -encodedStrings[20]))
                    .append(original.substring(i * width, (i + 1) * width)).append(decodeString(-encodedStrings[20], encodedStrings[25],
                            -encodedStrings[20]));
        }
        if (mod != 0) {
            result.append(row_str).append(decodeString(encodedStrings[155], encodedStrings[91], -encodedStrings[20]))
                    .append(original.substring(i * width)).append(decodeString(-encodedStrings[20], encodedStrings[25],
                            -encodedStrings[20]));
        }
        return result.toString();
    }

    /**
     * 파일 개수와 파일별 네 개의 name/value 항목으로 된 문자열을 properties로 넘겨 주는 메소드
     *
     * @param srcParam
     *            구분자로 나뉜 문자열
     * @param decodeFlag
     *            사용하지 않음
     * @param delim
     *            구분자 문자열
     * @param connSymbol
     *            연결자 문자열
     * 
     * @return 프라퍼티
     * @throws Exception
     */
    public Properties parseFileToken(String srcParam, boolean decodeFlag, String delim, String connSymbol)
            throws Exception {
        Properties properties = new Properties();
        String head_name = decodeString(keyBase - 1, keyBase | 32, encodedStrings[79]);
        String name = decodeString(keyBase, 20 | 128, encodedStrings[79]);
        String type = decodeString(keyBase, 33 | keyBase, encodedStrings[79]);
        String temp_name = decodeString(keyBase, 61 | 128, encodedStrings[79]);
        // The count is read from four characters past where the marker starts up to the next
        // delim, and Integer.parseInt throws if it is not a whole number.
        int i = srcParam.indexOf(decodeString(encodedStrings[76], encodedStrings[7], encodedStrings[95]));
        int j = srcParam.indexOf(delim, i);
        String key = srcParam.substring(i + 4, j);
        properties.put(decodeString(encodedStrings[76], 105, -encodedStrings[20]), key);
        int key_num = Integer.parseInt(key);
        int k = j + 1;
        int l;
        // For each file i (1-based) four values are read in fixed order; each starts after the
        // next connSymbol and ends before the next delim, and is stored under its decoded prefix
        // followed by i, so a count of 2 yields eight keys plus the count key.
        for (i = 0; i < key_num; i++) {
            String org_file_name = head_name + (i + 1);
            String fname = name + (i + 1);
            String ftype = type + (i + 1);
            String ftemp_name = temp_name + (i + 1);
            l = srcParam.indexOf(connSymbol, k) + 1;
            j = srcParam.indexOf(delim, l);
            properties.put(org_file_name, srcParam.substring(l, j));
            l = srcParam.indexOf(connSymbol, l) + 1;
            j = srcParam.indexOf(delim, l);
            properties.put(fname, srcParam.substring(l, j));
            l = srcParam.indexOf(connSymbol, l) + 1;
            j = srcParam.indexOf(delim, l);
            properties.put(ftype, srcParam.substring(l, j));
            // The fourth value's start also becomes the search start for the next file's first
            // connSymbol.
            k = srcParam.indexOf(connSymbol, l) + 1;
            j = srcParam.indexOf(delim, k);
            // Only the last value of the last file may run to the end of the string without a
            // trailing delim; a missing delimiter anywhere earlier makes substring throw.
            if (j == -1) {
                j = srcParam.length();
            }
            properties.put(ftemp_name, srcParam.substring(k, j));
        }
        return properties;
    }

    public Properties parseToken(String source, String delim, String connSymbol) throws Exception {
        // Leaves values undecoded.
        return parseToken(source, false, delim, connSymbol);
    }

    public Properties parseToken(String source, boolean decodeFlag, String delim, String connSymbol) throws Exception {
        Properties prop = new Properties();
        StringTokenizer tokenizer = new StringTokenizer(source, delim);
        while (tokenizer.hasMoreTokens()) {
            // Only the first two sub-tokens are used as name and value, and a token made only of
            // connSymbol characters makes nextToken throw NoSuchElementException.
            StringTokenizer subTok = new StringTokenizer(tokenizer.nextToken(), connSymbol);
            String name = subTok.nextToken();
            String value;
            if (subTok.hasMoreTokens()) {
                value = subTok.nextToken();
            } else {
                value = "";
            }
            if (decodeFlag) {
                // URL decoding uses the platform default encoding.
                value = URLDecoder.decode(value);
            }
            // A repeated name turns its entry from a String into a Vector of all values in input
            // order; Properties.getProperty returns null for such entries, so callers must use get
            // and check the type.
            Object obj = prop.get(name);
            if (obj == null) {
                prop.put(name, value);
            } else if (obj instanceof String) {
                Vector subVec = new Vector();
                subVec.addElement(obj);
                subVec.addElement(value);
                prop.put(name, subVec);
            } else {
                ((Vector) obj).addElement(value);
                prop.put(name, obj);
            }
        }
        return prop;
    }

    /**
     * Prints bytes as hex to standard output.
     *
     * @param org bytes to print.
     */
    public void printHex(byte[] org) {
        // Each byte prints as unpadded lowercase hex of its unsigned value, so 10 prints "a" and
        // -1 prints "ff", wrapped in two decoded pieces, with one newline at the end.
        for (int i = 0; i < org.length; i++) {
            System.out.print(decodeString(encodedStrings[71], 41 | keyBase, encodedStrings[79])
                    + Integer.toHexString(org[i] & 0xFF)
                    + decodeString(encodedStrings[46], 105,
                            encodedStrings[72]));
        }
        System.out.println();
    }

    /**
     * conversion hex encoded data to binary data. (2byte to 1byte)
     */
    public byte[] reconvertHex(byte[] org) {
        // Inverse of convertHex and accepts upper or lower case; with odd input length the last
        // character is ignored, and a non-hex character gives -1 from Character.digit, which masks
        // to an all-ones nibble.
        byte[] binary = new byte[org.length / 2];
        for (int i = 0, bIndex = 0; i < binary.length; i++) {
            byte temp = (byte) Character.digit((char) org[bIndex++], 16);
            binary[i] = (byte) (temp << 4 & 0xF0);
            binary[i] |= (byte) Character.digit((char) org[bIndex++], 16) & 0x0F;
        }
        return binary;
    }

    /**
     * replace String value. ex) input source string = 1233611125122 , <br>
     * input target string = 12 <br>
     * input replace string = abc <br>
     * result = abc33611abc5abc2
     *
     * @param sourceVal
     *            원본문자열
     * @param targetVal
     *            바꿀문자열
     * @param replaceVal
     *            대체할 문자열
     * @return String 변환된 문자열
     */
    public String replaceString(String sourceVal, String targetVal, String replaceVal) {
        // Matches are replaced left to right without overlap, since the search resumes at the end
        // of each match: source "aaa" with target "aa" gives one replacement followed by "a".
        int target_len = targetVal.length();
        StringBuffer buf = new StringBuffer();
        int findex = 0;
        int paramSeq = 0;
        while (true) {
            paramSeq = sourceVal.indexOf(targetVal, findex);
            if (paramSeq != -1) {
                buf.append(sourceVal.substring(findex, paramSeq));
                buf.append(replaceVal);
                findex = paramSeq + target_len;
            } else {
                break;
            }
        }
        buf.append(sourceVal.substring(findex));
        return buf.toString();
    }

}
