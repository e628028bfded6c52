/*
 * Keeps an ordered list of strings that is written as a SEQUENCE OF UTF8String. add and clear edit
 * the list and set the inherited modified flag. decode replaces the contents without touching that
 * flag. The other methods read the list as a count, a total character length, an array or
 * newline-joined text.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;

import java.util.Enumeration;
import java.util.Vector;

public class PKIFreeText extends ASN1Object {

    private Vector texts;

    public PKIFreeText() {
        texts = new Vector(4);
    }


    public void add(String text) {
        modified = true;
        texts.addElement(text);
    }


    public void clear() {
        texts.removeAllElements();
        modified = true;
    }


    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        // Emptied first, so the decoded strings replace, not extend, the current list.
        texts.removeAllElements();

        int len = decoder.decodeSequenceOf();

        while (!decoder.endOf(len)) {
            String text = decoder.decodeUTF8StringBadEncoding("EUC-KR");

            texts.addElement(text);
        }
    }


    public Enumeration elements() {
        return texts.elements();
    }


    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int len = encoder.encodeSequenceOf();

        for (int i = 0; i < texts.size(); i++) {
            encoder.encodeUTF8String((String) texts.elementAt(i));
        }

        encoder.endOf(len);
    }


    public String[] getAllTexts() {

        String[] data;

        // An empty list gives null, not a zero-length array.
        if (texts.size() > 0) {
            data = new String[texts.size()];
        } else {
            return null;
        }

        for (int i = 0; i < texts.size(); i++) {
            data[i] = (String) texts.elementAt(i);
        }

        return data;
    }


    public int length() {
        int len = 0;

        // Counts chars, not bytes; for example, "ab" and "cde" give 5.
        for (int i = 0; i < texts.size(); i++) {
            len += ((String) texts.elementAt(i)).length();
        }

        return len;
    }


    public int size() {
        return texts.size();
    }


    public String toString() {
        StringBuffer buf = new StringBuffer(80);

        // Every string, including the last, is followed by a newline; "ab" and "cde" give
        // "ab\ncde\n".
        for (int i = 0; i < texts.size(); i++) {
            buf.append((String) texts.elementAt(i));
            buf.append('\n');
        }

        return new String(buf);
    }
}
