/*
 * Holds a CMS attribute as an OID type and an array of values, converting between that array and a
 * SEQUENCE whose second element is a SET.
 */
package com.lordara.license.crypto.asn1;

/**
 * CMS Attribute
 * <pre>
 *    Attribute ::= SEQUENCE {
 *        type OBJECT IDENTIFIER,
 *        values SET OF AttributeValue }
 *
 *    AttributeValue ::= ANY
 * </pre>
 */
public class Attribute implements ASN1Structure {

    private ObjectID type;

    private ASN1[] value;

    public Attribute() {
    }

    public Attribute(ASN1 seq) throws ASN1Exception {
        decode(seq);
    }

    public Attribute(ObjectID type, ASN1[] value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Casts component 0 to ObjectID and component 1 to SET, then copies each SET element into a
     * new array in its stored order; other shapes fail with ClassCastException.
     */
    public void decode(ASN1 seq) throws ASN1Exception {
        type = (ObjectID) seq.getComponentAt(0);

        SET valSet = (SET) seq.getComponentAt(1);
        value = new ASN1[valSet.countComponents()];
        for (int i = 0; i < valSet.countComponents(); i++) {
            value[i] = valSet.getComponentAt(i);
        }
    }

    /**
     * Compares values position by position, so the same values in a different order are not equal
     * even though they come from a SET.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Attribute)) {
            return false;
        }

        Attribute attr = (Attribute) obj;
        if (!type.equals(attr.type)) {
            return false;
        }
        if (value.length != attr.value.length) {
            return false;
        }
        for (int i = 0; i < value.length; i++) {
            if (!value[i].equals(attr.value[i])) {
                return false;
            }
        }
        return true;
    }

    public ObjectID getType() {
        return type;
    }

    public ASN1[] getValue() {
        return value;
    }

    public ASN1 toASN1() {
        SEQUENCE seq = new SEQUENCE();
        seq.addComponent(type);

        // Rebuilds the SET from the array in array order.
        SET valSet = new SET();
        for (int i = 0; i < value.length; i++) {
            valSet.addComponent(value[i]);
        }
        seq.addComponent(valSet);

        return seq;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append(type.getName() + " = ");

        try {
            // Values are appended with no separator between them, and an ASN1Exception from
            // ASN1Info is rethrown unchecked.
            for (int i = 0; i < value.length; i++) {
                out.append(new ASN1Info(value[i]).toString());
            }
        } catch (ASN1Exception e) {
            throw new RuntimeException(e.toString());
        }

        return out.toString();
    }
}
