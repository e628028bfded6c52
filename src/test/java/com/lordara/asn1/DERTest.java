/*
 * Exercises the ASN.1 layer: DER encoding and decoding through paired calls, BER forms that the
 * DER decoder refuses, BER indefinite lengths, and the licence library's separate reader on
 * streams. The encoder works in nested scopes: each encodeSequence or encodeExplicit returns a
 * handle, and endOf must close those handles innermost first. The decoder mirrors this, and its
 * endOf is expected to be true once a scope's contents have all been read. SequenceInputStream
 * joins pieces so that the data crosses a read boundary.
 */
package com.lordara.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.cryptox.util.Hex;
import com.lordara.license.crypto.asn1.ASN1Info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class DERTest {

    /**
     * SEQUENCE { INTEGER 300, OID 1.2.840.113549, BOOLEAN TRUE, [0] EXPLICIT UTF8String "ab",
     * OCTET STRING of 200 bytes } in DER, and back.
     */
    @Test
    public void encodesToDerAndDecodesBack() throws Exception {
        // The bytes run from 0 to 199, and the cast wraps values above 127 to negative bytes.
        byte[] octets = new byte[200];
        for (int i = 0; i < octets.length; i++) {
            octets[i] = (byte) i;
        }
        DEREncoder enc = new DEREncoder();
        // The handle stands for a length that is not yet known; it is filled in at endOf(seq),
        // after every member.
        int seq = enc.encodeSequence();
        enc.encodeInteger(BigInteger.valueOf(300));
        enc.encodeObjectIdentifier(new ASN1OID("1.2.840.113549"));
        enc.encodeBoolean(true);
        int tag = enc.encodeExplicit(ASN1Tag.makeContextTag(0));
        enc.encodeUTF8String("ab");
        // [0] must be closed before the OCTET STRING, or that string would be encoded inside the
        // explicit tag.
        enc.endOf(tag);
        enc.encodeOctetString(octets);
        enc.endOf(seq);
        byte[] der = enc.toByteArray();

        // Only the header up to the OCTET STRING's length is compared; the 200 content bytes
        // follow it.
        String head = "3081E0" + "0202012C" + "06062A864886F70D" + "0101FF" + "A0040C026162" + "0481C8";
        assertEquals(head, Hex.dumpHex(der).substring(0, head.length()));
        // The 224 content bytes are the INTEGER 4, the OID 8, the BOOLEAN 3, the [0] wrapper 6 and
        // the OCTET STRING 203 (200 bytes plus a 3-byte header). A length above 127 takes the long
        // form, so the SEQUENCE header is 3 bytes.
        assertEquals(3 + 224, der.length);

        DERDecoder dec = new DERDecoder(der);
        int s = dec.decodeSequence();
        assertEquals(300, dec.decodeIntegerAsInt());
        assertEquals("1.2.840.113549", dec.decodeObjectIdentifier().get());
        assertTrue(dec.decodeBoolean());
        // Neither peek consumes anything. The check is true for [1], which is not next, and false
        // for [0], which is; decodeExplicit then reads that [0].
        assertTrue(dec.nextIsOptional(ASN1Tag.makeContextTag(1)));
        assertFalse(dec.nextIsOptional(ASN1Tag.makeContextTag(0)));
        int t = dec.decodeExplicit(ASN1Tag.makeContextTag(0));
        assertEquals("ab", dec.decodeUTF8String());
        assertTrue(dec.endOf(t));
        assertArrayEquals(octets, dec.decodeOctetString());
        assertTrue(dec.endOf(s));
    }

    /** The licence library's DER reader takes a SEQUENCE that arrives in two pieces whole. */
    @Test
    public void licenceDerReaderTakesASequenceArrivingInPieces() throws Exception {
        byte[] der = Hex.parseHexaString("30080201050403616263");
        // SequenceInputStream ends a read at the first stream's end, so the reader gets at most 4
        // bytes at first and must keep reading to get the rest.
        ASN1Info info = new ASN1Info(new SequenceInputStream(new ByteArrayInputStream(der, 0, 4),
                new ByteArrayInputStream(der, 4, der.length - 4)));
        assertArrayEquals(der, info.toByteArray());
    }

    /** The licence library's DER reader fails on a SEQUENCE cut off before its end, and does not hang. */
    @Test(timeout = 20000)
    public void licenceDerReaderFailsOnACutOffSequence() throws Exception {
        try {
            // The input stops before the length its header gives. The timeout fails the test if
            // the reader waits for bytes that never come.
            new ASN1Info(Hex.parseHexaString("3008020105"));
            fail("cut-off SEQUENCE decoded");
        } catch (com.lordara.license.crypto.asn1.ASN1Exception expected) {
        }
    }

    /** The licence library's OCTET STRING of a stream holds the stream's bytes to its end. */
    @Test
    public void licenceOctetStringOfAStreamHoldsItWhole() throws Exception {
        // Joined streams make the OCTET STRING read past the end of the first stream to collect
        // "licence data" whole.
        com.lordara.license.crypto.asn1.OctetString octets = new com.lordara.license.crypto.asn1.OctetString(
                new SequenceInputStream(new ByteArrayInputStream("licence ".getBytes()),
                        new ByteArrayInputStream("data".getBytes())));
        assertEquals("licence data", new String(octets.toByteArray(), "US-ASCII"));
    }

    /** An OID's arcs above 127 take several octets, and decode to the same dotted form. */
    @Test
    public void oidArcsRoundTrip() throws Exception {
        // The first two arcs combine as 40*2+999 = 1079, which takes two base-128 octets. The arc
        // 2147483648 is 2^31, which needs 32 bits and so 5 octets. With the 1 that gives 8 octets.
        ASN1OID oid = new ASN1OID("2.999.1.2147483648");
        assertEquals("8837018880808000", Hex.dumpHex(oid.encode()));
        ASN1OID back = new ASN1OID();
        back.decode(oid.encode());
        assertEquals(oid, back);
        try {
            // Text that is neither dotted arcs nor a known name must throw
            // IllegalArgumentException.
            new ASN1OID("not an oid");
            fail("unknown name accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** A constructed OCTET STRING reads as one stream, past an empty segment, to its last byte. */
    @Test
    public void constructedOctetStringReadsEverySegment() throws Exception {
        OctetStringInputStream in = new OctetStringInputStream(
            new BERDecoder(Hex.parseHexaString("248004026162040004026364" + "0000")), 4);
        // prepareDecode must run before the first read.
        in.prepareDecode();
        byte[] read = new byte[8];
        // One read with room for 8 bytes is expected to return all 4 content bytes, skipping the
        // empty segment; the next read is -1.
        int n = in.read(read);
        assertEquals("abcd", new String(read, 0, n, "US-ASCII"));
        assertEquals(-1, in.read());
    }

    /** DER allows neither the indefinite length form nor a BOOLEAN other than 00 or FF. */
    @Test
    public void derRejectsBerForms() {
        try {
            // The indefinite length form must throw in the DER decoder, not be read as BER.
            new DERDecoder(Hex.parseHexaString("30800201010000")).decodeSequence();
            fail("indefinite length accepted");
        } catch (ASN1Exception expected) {
        }
        try {
            new DERDecoder(Hex.parseHexaString("010101")).decodeBoolean();
            fail("BOOLEAN 01 accepted");
        } catch (ASN1Exception expected) {
        }
    }

    /** A BER value of indefinite length, with one nested in it, is read whole as an ANY. */
    @Test
    public void berIndefiniteAnyIsReadWhole() throws Exception {
        BERDecoder dec = new BERDecoder(Hex.parseHexaString("30803080020101000002010200000101FF"));
        // decodeAny must stop at the outer end-of-contents, not at the inner one, so the BOOLEAN
        // that follows is left for the next call.
        assertEquals("308030800201010000020102" + "0000", Hex.dumpHex(dec.decodeAny().getEncoded()));
        assertTrue(dec.decodeBoolean());
    }

    /** In BER, an indefinite-length value inside a definite one is encoded inside it. */
    @Test
    public void berIndefiniteInsideDefiniteEncodes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BEREncoder enc = new BEREncoder(out);
        int seq = enc.encodeSequence();
        enc.encodeInteger(1);
        // Indefinite length is asked for here, yet the expected bytes hold no end-of-contents:
        // inside a definite SEQUENCE the inner one is written with a definite length.
        int inner = enc.encodeSequence(true);
        enc.encodeInteger(2);
        enc.endOf(inner);
        enc.endOf(seq);
        // The output is read only after finish.
        enc.finish();
        assertEquals("3008020101" + "3003020102", Hex.dumpHex(out.toByteArray()));
    }

    /** A digest taken while reading a stream to its end is the digest of its bytes. */
    @Test
    public void digestedStreamDigestsTheBytesRead() throws Exception {
        byte[] data = {'a', 'b', 'c'};
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        DigestedInputStream in = new DigestedInputStream(new ByteArrayInputStream(data));
        // The digest is pushed and digestStart is called before any byte is read.
        in.pushMessageDigest(new MessageDigest[] {md});
        in.digestStart();
        assertEquals('a', in.read());
        // The read asks for 8 bytes and gets the remaining 2. Both read forms then return -1. The
        // final digest must cover all three bytes, so both read paths must feed it.
        assertEquals(2, in.read(new byte[8], 0, 8));
        assertEquals(-1, in.read(new byte[8], 0, 8));
        assertEquals(-1, in.read());
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), md.digest());
    }
}
