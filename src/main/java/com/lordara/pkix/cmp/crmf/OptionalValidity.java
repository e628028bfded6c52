/*
 * Reads and writes a SEQUENCE holding an optional start time under explicit tag [0] and an
 * optional end time under explicit tag [1]. Each time is kept as a Time object that is null when
 * absent. The setters and getters convert between Date and these fields, so a null Date both
 * clears a field and reports that it is absent.
 */
package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Time;

import java.util.Date;

public class OptionalValidity implements ASN1Type {

	private boolean forceGeneralizedTime;

	private Time notBefore = null;
	private Time notAfter = null;
	
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int last;
		int target;
		target = decoder.decodeSequence();

		// Each part is checked before it is read. When it is absent, the field is reset to null so
		// that a value from an earlier decode on the same object does not survive.
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0)) == false) {
			last = decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
			// An existing Time is reused and decoded into rather than replaced.
			if (notBefore == null) {
				notBefore = new Time();
			}
			notBefore.decode(decoder);
			decoder.endOf(last);
		} else {
			notBefore = null;
		}

		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1)) == false) {
			last = decoder.decodeExplicit(ASN1Tag.makeContextTag(1));
			if (notAfter == null) {
				notAfter = new Time();
			}
			notAfter.decode(decoder);
			decoder.endOf(last);
		} else {
			notAfter = null;
		}

		decoder.endOf(target);

	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int last;
		int target;
		
		// With neither time set, nothing is written, not even an empty SEQUENCE.
		if (notBefore == null && notAfter == null) {
			return;
		}

		target = encoder.encodeSequence();

		if (notBefore != null) {
			last = encoder.encodeExplicit(ASN1Tag.makeContextTag(0));
			notBefore.encode(encoder);
			encoder.endOf(last);
		}

		if (notAfter != null) {
			last = encoder.encodeExplicit(ASN1Tag.makeContextTag(1));
			notAfter.encode(encoder);
			encoder.endOf(last);
		}
		

		encoder.endOf(target);

	}

	public Date getNotAfter() {
		return (notAfter == null) ? null : notAfter.getTime();
	}

	public Date getNotBefore() {
		return (notBefore == null) ? null : notBefore.getTime();
	}

	public void setForceGeneralizedTime(boolean b) {
		forceGeneralizedTime = b;
	}

	/**
	 * A null date clears the field; otherwise the current Time is updated in place, or created on
	 * first use.
	 */
	public void setNotAfter(Date time) {
		if (time == null) {
			notAfter = null;
		} else if (notAfter == null) {
			notAfter = new Time(time);
		} else {
			notAfter.setTime(time);
		}
	}

	public void setNotBefore(Date time) {
		if (time == null) {
			notBefore = null;
		} else if (notBefore == null) {
			notBefore = new Time(time);
		} else {
			notBefore.setTime(time);
		}
	}

	public boolean useGeneralizedTime() {
		return forceGeneralizedTime;
	}
}
