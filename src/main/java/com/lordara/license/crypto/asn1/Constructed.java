/*
 * Base for ASN.1 types made of other ASN.1 objects, kept in a growable array. Decoding clears the
 * list and reads components until the declared length is used up or, for indefinite length, until
 * an end-of-contents marker. getValue and setValue exchange the components as an ASN1 array.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 다른 ASN.1 객체들을 구성요소로 가지는 구조형(constructed) 타입의 공통 부모.
 * 구성요소는 notifiers 배열의 앞쪽 notifierArg 개에 순서대로 보관된다.
 */
public abstract class Constructed extends ASN1 {

    /** 구성요소 */
    ASN1[] notifiers;
    /** 구성요소의 개수 */
    int notifierArg;

    protected Constructed() {
        // Sets the inherited constructed flag for every subclass.
        constructed = true;
    }

    @Override
    public void addComponent(ASN1 comp) {
        addComponent(comp, notifierArg);
    }

    /** 주어진 위치에 구성요소를 끼워 넣는다. */
    public synchronized void addComponent(ASN1 comp, int pos) {
        // The array starts with four slots and doubles when full, so a fifth add grows it from 4
        // to 8.
        if (notifiers == null) {
            notifiers = new ASN1[4];
        } else if (notifierArg == notifiers.length) {
            ASN1[] grown = new ASN1[notifiers.length * 2];
            System.arraycopy(notifiers, 0, grown, 0, notifierArg);
            notifiers = grown;
        }
        // An out-of-range position appends instead of failing.
        if (pos < 0 || pos > notifierArg) {
            pos = notifierArg;
        }
        // Shifts the tail right by one; inserting x at 1 in [a, b, c] gives [a, x, b, c].
        System.arraycopy(notifiers, pos, notifiers, pos + 1, notifierArg - pos);
        notifiers[pos] = comp;
        notifierArg++;
    }

    @Override
    public int countComponents() {
        return notifierArg;
    }

    @Override
    public ASN1 getComponentAt(int number) {
        // The index is checked against the count, not the array length, because slots past the
        // count are unused.
        if (number < 0 || number >= notifierArg) {
            throw new ArrayIndexOutOfBoundsException(number);
        }
        return notifiers[number];
    }

    /** 구성요소들을 차례로 돌려준다. */
    public Enumeration getComponents() {
        // The enumeration reads the live fields, so components added during iteration are seen.
        return new Enumeration() {
            private int i = 0;

            public boolean hasMoreElements() {
                return i < notifierArg;
            }

            public Object nextElement() {
                if (i >= notifierArg) {
                    throw new NoSuchElementException();
                }
                return notifiers[i++];
            }
        };
    }

    /**
     * 길이가 정해진 경우 그 길이만큼, indefinite 길이(-1)인 경우 end-of-contents(00 00)까지
     * 구성요소들을 읽는다.
     */
    @Override
    protected void decode(InputStream is, int length) throws ASN1Exception, IOException {
        // An existing wrapper is reused so that peeking and the byte position stay tied to one
        // underlying stream.
        DERDecodeInputStream in = (is instanceof DERDecodeInputStream)
                ? (DERDecodeInputStream) is : new DERDecodeInputStream(is);
        DERCoder coder = new DERCoder();
        int[] len = new int[1];
        // Earlier components are dropped, so decoding replaces them rather than adding to them.
        notifiers = null;
        notifierArg = 0;
        if (length < 0) {
            indefinite = true;
            while (true) {
                int b = in.peek();
                if (b == -1) {
                    throw new ASN1Exception("end-of-contents 없이 스트림이 끝났습니다.");
                }
                // A zero byte is taken as the start of end-of-contents; both of its bytes are
                // consumed and the loop ends.
                if (b == 0) {
                    in.read();
                    in.read();
                    return;
                }
                addComponent(coder.decodeAsn1(in, len));
            }
        }
        int read = 0;
        while (read < length) {
            addComponent(coder.decodeAsn1(in, len));
            // decodeAsn1 puts each component's byte count in len[0]. For length 10 and components
            // of 4 and 7 bytes, read ends at 11 and the check below fails.
            read += len[0];
        }
        if (read != length) {
            throw new ASN1Exception("구성요소의 길이가 맞지 않습니다: " + read + " != " + length);
        }
    }

    /**
     * 명시적(explicit) 모드에서는 앞에서부터, 역순 모드({@link DEREncodeOutputStream})에서는
     * 마지막 구성요소부터 기록한다.
     */
    @Override
    protected void encode(OutputStream os) throws IOException {
        DERCoder coder = new DERCoder();
        if (explicitEncoding) {
            for (int i = 0; i < notifierArg; i++) {
                coder.encodeTo(notifiers[i], os, false);
            }
        } else {
            for (int i = notifierArg - 1; i >= 0; i--) {
                coder.encodeWithHeader(notifiers[i], os, false);
            }
        }
    }

    /** 구성요소 배열을 돌려준다. */
    @Override
    public Object getValue() {
        // Returns a new array, so callers cannot change the component count through it, though the
        // component objects themselves are shared.
        ASN1[] comps = new ASN1[notifierArg];
        if (notifierArg > 0) {
            System.arraycopy(notifiers, 0, comps, 0, notifierArg);
        }
        return comps;
    }

    /** 구성요소 배열(ASN1[])로 현재 구성요소를 바꾼다. */
    @Override
    public void setValue(Object value) {
        ASN1[] comps = (ASN1[]) value;
        // Clears first, so the given array fully replaces the components, in the same order.
        notifiers = null;
        notifierArg = 0;
        for (int i = 0; i < comps.length; i++) {
            addComponent(comps[i]);
        }
    }
}
