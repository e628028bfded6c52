package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import javax.crypto.Cipher;

/**
 * A class of ASN.1 POPODecKeyChallContent. This class represents a challenge
 * used for Proof-Of-Possession of decryption keys.
 * 
 * <pre>
 * POPODecKeyChallContent ::= SEQUENCE OF Challenge
 * 
 *       Challenge ::= SEQUENCE {
 *           owf                   AlgorithmIdentifier  OPTIONAL,
 *           
 *           -- MUST be present in the first Challenge; MAY be omitted in
 *           -- any subsequent Challenge in POPODecKeyChallContent (if
 *           -- omitted, then the owf used in the immediately preceding
 *           -- Challenge is to be used).
 *           
 *           witness               OCTET STRING,
 *           -- the result of applying the one-way function (owf) to a
 *           -- randomly-generated INTEGER, A.  [Note that a different
 *           -- INTEGER MUST be used for each Challenge.]
 *           challenge             OCTET STRING
 *           -- the encryption (under the public key for which the cert.
 *           -- request is being made) of Rand, where Rand is specified as
 *           --   Rand ::= SEQUENCE {
 *           --      int      INTEGER,
 *           --       - the randomly-generated INTEGER A (above)
 *           --       sender   GeneralName
 *           --       - the sender's name (as included in PKIHeader)
 *           --   }
 *       }
 *</pre>
 */
public class POPODecKeyChallContent implements ASN1Type {

    /** An owf algorithm. */
    private AlgorithmID owf = (AlgorithmID)AlgorithmID.SHA1.clone();
    /** A list to hold Rand for generate a challenge. */
    private ArrayList rands;
    /** A list to hold all challenges. */
    private ArrayList challenges;
    /** A digest object. */
    private MessageDigest digest;
    /** A random object. */
    private SecureRandom random;
    /** A sender of PKIX-CMP PKIMessage. */
    private GeneralName sender;

    /**
     * Contructor.
     */
    public POPODecKeyChallContent(){
        this.rands = new ArrayList(4);
        this.challenges = new ArrayList(4);
        // A failure to get SHA1 is swallowed, leaving digest null, so addChallenge would then
        // throw NullPointerException unless setOwf is called first.
        try { digest = MessageDigest.getInstance("SHA1");
        } catch(Exception e){ }
    }

    /**
     * Contructor.
     */
    public POPODecKeyChallContent(SecureRandom random, GeneralName sender) {
        this();
        this.random = random;
        this.sender = sender;
    }

    /**
     * Adds a challenge into this message.
     * 
     * @return The random integer carried inside the challenge.
     * @param pubk
     *            RSA public key used to encrypt the challenge.
     * @throws InvalidKeyException
     *             thrown when the key is not an RSA key or the encryption
     *             fails.
     */
    public BigInteger addChallenge(PublicKey pubk) throws InvalidKeyException {
        // The loop redraws until the integer is unique in this content, because each Challenge
        // must carry a different integer A.
        Rand rand;
        do {
            rand = new Rand(random, sender);
            // check whether there are same rands in our current list.
        } while (rands.contains(rand));

        Challenge challenge = new Challenge();

        // sets the first owf
        challenge.setOwf(challenges.size() == 0 ? owf : null);
        // witness is a hashed of the value of rand
        challenge.setWitness(digest.digest(rand.getInt().toByteArray()));
        try {
            // encrypts the encoded rand (not hashed value)
            byte[] enced = rand.getEncoded();
            // The type check sits inside the try, so the "Only support RSA" exception is caught
            // and thrown again with an "Encryption Failed" prefix.
            if (pubk instanceof RSAPublicKey) {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                c.init(Cipher.ENCRYPT_MODE, pubk, random);
                challenge.setChallenge(c.doFinal(enced));
            } else {
                throw new InvalidKeyException("Only support RSA");
            }

        } catch (Exception e) {
            throw new InvalidKeyException("Encryption Failed : "
                    + e.getMessage());
        }
        // adds rand and challenge into the lists.
        rands.add(rand);
        challenges.add(challenge);

        // return the integer value of challenge
        return rand.getInt();
    }

    /**
     * Parses the ASN.1 encoding of this class.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {

        int innerDecoder = decoder.decodeSequenceOf();

        challenges.clear();
        rands.clear();

        while (!decoder.endOf(innerDecoder)) {

            Challenge challenge = new Challenge();

            challenge.decode(decoder);

            challenges.add(challenge);
            // A null placeholder keeps rands the same length as challenges; each slot is filled in
            // by decrypt.
            rands.add(null);
        }
    }

    /**
     * Decrypts the specified challenge and resolves the integer in it.
     */
    public void decrypt(int index, PrivateKey prik) throws InvalidKeyException {
        // A slot that already holds a rand, whether decrypted or created locally, is not decrypted
        // again.
        if (rands.get(index) != null) {
            return;
        }
        Challenge ch = (Challenge) challenges.get(index);
        byte[] enced = ch.getChallenge();

        if (!(prik instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("Only support RSA");
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, prik, random);
            byte[] plain = c.doFinal(enced);
            // This parses the decrypted Rand.
            Rand rand = new Rand(plain);
            // sets the raw rand value
            rands.set(index, rand);
        } catch (Exception e) {
            throw new InvalidKeyException("Decrypt Failed : " + e.getMessage());
        }
    }

    /**
     * Encodes the challenges in ASN.1 format.
     * 
     * @see ASN1Type
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {

        int challs = encoder.encodeSequenceOf();

        for (int i = 0; i < challenges.size(); i++)
            ((Challenge)challenges.get(i)).encode(encoder);

        encoder.endOf(challs);
    } //encode

    /**
     * Returns the decrypted challenge and resolves the integer in it.
     */
    public BigInteger getInt(int index) {
        // Returns null until the challenge at this index has been decrypted or created locally.
        Rand rand = (Rand) rands.get(index);
        if (rand == null) {
            return null;
        }
        return rand.getInt();
    }

    /**
     * Sets new algorithm for owf.
     */
    public void setOwf(String algorithm) throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance(algorithm);
        owf = new AlgorithmID(algorithm, null);
    }

    /**
     * @param sr
     *            A SecureRandom implementation.
     */
    public void setRandom(SecureRandom sr) {
        random = sr;
    }

    /**
     * Sets the sender of PKIMessage.
     */
    public void setSender(GeneralName sender) {
        this.sender = sender;
    }

    /**
     * @return The number of Challenges.
     */
    public int size() {
        return challenges.size();
    }

    /**
     * Create an appropriate response information from decrypted challenges.
     * 
     * @see com.lordara.pkix.cmp.POPODecKeyRespContent
     */
    public POPODecKeyRespContent toResponse() {
        POPODecKeyRespContent response = new POPODecKeyRespContent();
        // Undecrypted slots are skipped, so the response holds one integer for each resolved
        // challenge, in challenge order; skipped slots do not take up a position.
        for (int i = 0; i < rands.size(); i++) {
            Rand rand = (Rand) rands.get(i);
            if (rand == null) {
                continue;
            }
            BigInteger v = rand.getInt();
            response.add(v);
        }
        return response;
    }

    /**
     * A ASN.1 Rand class. This class represents the inside of a challenge,
     * and be used locally in the class(ex. resolving the value of a
     * challenge). The integer of this class can only know after decrpting
     * with a private key.
     * 
     * <pre>
     *    Rand ::= SEQUENCE {
     *       int      INTEGER,
     *        - the randomly-generated INTEGER A (above)
     *        sender   GeneralName
     *        - the sender's name (as included in PKIHeader)
     *    }
     * 
     * </pre>
     */
    protected class Rand extends ASN1Object {

        /** A pointer to a upper object. */
        private POPODecKeyChallContent owner;
        /** An integer with big integer. */
        private BigInteger value;
        /** A GeneralName of sender. */
        private GeneralName sender;

        /**
         * Decoding Contructor.
         */
        protected Rand() {
            owner = POPODecKeyChallContent.this;
        }

        /**
         * Constructor suitable for an initial message to send.
         * 
         * @param sr
         *            A SecureRandom instance to generate a random.
         * @param sender
         *            A sender of PKIX-CMP PKIMessage.
         */
        protected Rand(SecureRandom sr, GeneralName sender) {
            this();
            // Eight random bytes read as signed and then made non-negative give a value in 0 to
            // 2^63; for example the bytes FF then seven 00 give -2^56, which becomes 2^56.
            byte[] m = new byte[8];
            sr.nextBytes(m);
            value = new BigInteger(m);
            value = value.abs();
            this.sender = sender;
            // Marked modified so that getEncoded encodes this new value rather than using a cached
            // encoding.
            modified = true;
        }

        /**
         * Constructor suitable from a received message, need decrypting.
         */
        protected Rand(byte[] data) throws ASN1Exception {
            this();
            this.sender = new GeneralName();
            DERDecoder decoder = new DERDecoder(data);
            decode(decoder);
            // The decrypted bytes are kept as the cached encoding, so getEncoded returns exactly
            // what was received.
            encoded = data;
            modified = false;
        }

        /**
         * Parses ASN.1 format.
         */
        public void decode(ASN1Decoder decoder) throws ASN1Exception {
            int seq = decoder.decodeSequence();
            value = decoder.decodeInteger();
            // This decodes into the sender reference that was set at construction; the GeneralName
            // object may be shared with the outer class.
            sender.decode(decoder);
            decoder.endOf(seq);
        }

        /**
         * Encodes in ASN.1 format.
         */
        public void encode(ASN1Encoder encoder) throws ASN1Exception {
            int seq = encoder.encodeSequence();
            encoder.encodeInteger(value);
            sender.encode(encoder);
            encoder.endOf(seq);
        }

        /**
         * Compares.
         */
        public boolean equals(Object o) {
            if (!(o instanceof Rand)) {
                return false;
            }
            // A Rand without a value never equals anything, including itself. No hashCode override
            // goes with this equals.
            if (value == null) {
                return false;
            }
            Rand rand = (Rand) o;
            if (rand.value == null) {
                return false;
            }
            return value.equals(rand.value);
        }

        /**
         * @return The integer of this instance.
         */
        protected BigInteger getInt() {
            return value;
        }
    }

    /**
     * A ASN.1 Challenge class. This class represents a challenge that will
     * be send to a remote peer for Proof-Of-Possession of decryption keys.
     * 
     * <pre>
     *      Challenge ::= SEQUENCE {
     *           owf                   AlgorithmIdentifier  OPTIONAL,
     *           - MUST be present in the first Challenge; MAY be omitted in
     *          - any subsequent Challenge in POPODecKeyChallContent (if
     *          - omitted, then the owf used in the immediately preceding
     *          - Challenge is to be used).
     * 
     *           witness               OCTET STRING,
     *           - the result of applying the one-way function (owf) to a
     *          - randomly-generated INTEGER, A.  [Note that a different
     *          - INTEGER MUST be used for each Challenge.]
     * 
     *           challenge             OCTET STRING
     *           - the encryption (under the public key for which the cert.
     *          - request is being made) of Rand, where Rand is specified as
     *          -   Rand ::= SEQUENCE {
     *            -      int      INTEGER,
     *          -       - the randomly-generated INTEGER A (above)
     *          -       sender   GeneralName
     *          -       - the sender's name (as included in PKIHeader)
     *            -   }
     *        }
     * </pre>
     */
    protected class Challenge implements ASN1Type {

        /** A witness. */
        private byte[] witness;
        /** A challenge. */
        private byte[] challenge;
        /** An owner(a upper object). */
        private POPODecKeyChallContent owner;
        /** An owf algorithm identifier. */
        private AlgorithmID owf;

        /** Constructor. */
        public Challenge() {
            owner = POPODecKeyChallContent.this;
            owf = new AlgorithmID();
        }

        /**
         * Parses ASN.1 format.
         * 
         * @see ASN1Type
         */
        public void decode(ASN1Decoder decoder) throws ASN1Exception {

            int seq = decoder.decodeSequence();

            // Tag 16 marks the optional owf AlgorithmIdentifier; if absent, owf is null and the
            // preceding challenge's owf applies.
            if (decoder.nextIsOptional(ASN1Tag.SEQUENCE)) {
                owf = null;
            } else {
                owf.decode(decoder);
            }

            witness = decoder.decodeOctetString();
            challenge = decoder.decodeOctetString();

            decoder.endOf(seq);
        }

        /**
         * Encodes in ASN.1 format.
         * 
         * @see ASN1Type
         */
        public void encode(ASN1Encoder encoder) throws ASN1Exception {

            int seq = encoder.encodeSequence();

            if (owf != null)
                owf.encode(encoder);

            encoder.encodeOctetString(witness);
            encoder.encodeOctetString(challenge);

            encoder.endOf(seq);
        }

        /**
         * Returns a challenge value.
         */
        public byte[] getChallenge() {
            return challenge;
        }

        /**
         * Returns a witness value.
         */
        public byte[] getWitness() {
            return witness;
        }

        /**
         * Sets a challenge value.
         */
        public void setChallenge(byte[] challenge) {
            this.challenge = challenge;
        }

        /**
         * Sets a owf value.
         */
        public void setOwf(AlgorithmID owf) {
            this.owf = owf;
        }

        /**
         * Sets a witness value.
         */
        public void setWitness(byte[] witness) {
            this.witness = witness;
        }
    }
}
