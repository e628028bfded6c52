package com.lordara.core.ocsp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;

import java.util.Date;

/**
 * Single response entry of a basic OCSP response
 * 
 * @see OCSPResponse
 * @see CertID
 */
public class SingleResponse extends ASN1Object
{
	/** status : good */
	public static final int good = 0;

	/** status : revoked */
	public static final int revoked = 1;

	/** status : unknown */
	public static final int unknown = 2;

	/** tags of the certStatus choice: [0] good, [1] revoked (constructed), [2] unknown */
	private static int[] choiceTags = new int[]
	{ 128, 161, 130 };

	/**
	 * Decides whether encode writes the optional explicit [0] revocation reason inside the revoked
	 * choice.
	 */
	private boolean hasRevocationReason;

	private CertID certID = new CertID();

	private int status = good;

	private Date revocationTime = null;

	private int revocationReason = 0;

	private Date thisUpdate = null;

	private Date nextUpdate = null;

	private Extensions extensions = new Extensions();

	/**
	 * Adds an Extension.
	 * 
	 * @param ext
	 *            An Extension.
	 */
	public void addExtension(Extension ext)
	{
		modified = true;
		extensions.add(ext);
	}

	/**
	 * Removes all Extensions.
	 */
	public void clearExtensions()
	{
		modified = true;
		extensions.clear();
	}

	/**
	 * Decodes this tag in der-encoding using <code>d</code> decoder.
	 * 
	 * @param d
	 *            Decoder for decoding
	 * @throws ASN1Exception
	 *             when a problem occurs during decoding
	 */
	@Override
	public void decode(ASN1Decoder d) throws ASN1Exception
	{
		int seq = d.decodeSequence();

		certID.decode(d);

		// Returns the matching entry of choiceTags; a return of 0 is treated as no match.
		int tag = d.decodeChoice(choiceTags);
		if (tag == 0)
			throw new ASN1Exception("Unexpected tag");
		else if (tag == choiceTags[0])
		{
			// The choice is implicitly tagged, so the NULL body is read under the context tag
			// instead of the universal NULL tag.
			d.nextIsImplicit(tag);
			d.decodeNull();
			status = good;
		}
		else if (tag == choiceTags[1])
		{
			// Revoked is an implicitly tagged SEQUENCE of revocationTime followed by an optional
			// explicit [0] reason.
			d.nextIsImplicit(tag);
			int seq1 = d.decodeSequence();
			revocationTime = d.decodeGeneralizedTime();

			if (!d.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
			{
				int tmp = d.decodeExplicit(ASN1Tag.makeContextTag(0));
				revocationReason = d.decodeEnumeration();
				hasRevocationReason = true;
				d.endOf(tmp);
			}
			else
			{
				// Reset so a reused object does not keep the reason from an earlier decode.
				hasRevocationReason = false;
				revocationReason = 0;
			}

			d.endOf(seq1);
			status = revoked;
		}
		else
		{
			d.nextIsImplicit(tag);
			d.decodeNull();
			status = unknown;
		}

		// thisUpdate is mandatory; nextUpdate is an optional explicit [0].
		thisUpdate = d.decodeGeneralizedTime();
		if (d.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
			nextUpdate = null;
		else
		{
			int pos = d.decodeExplicit(ASN1Tag.makeContextTag(0));

			nextUpdate = d.decodeGeneralizedTime();

			d.endOf(pos);
		}

		// Cleared first so extensions from an earlier decode on this object do not carry over.
		extensions.clear();
		if (!d.nextIsOptional(ASN1Tag.makeExplicitTag(1)))
		{
			int seq2 = d.decodeExplicit(ASN1Tag.makeContextTag(1));

			extensions.decode(d);

			d.endOf(seq2);
		}

		d.endOf(seq);
	}

	/**
	 * Encodes this using <code>e</code> encoder
	 * 
	 * @param e
	 *            Encoder for encoding
	 * @throws ASN1Exception
	 *             when a problem occurs during encoding
	 */
	@Override
	public void encode(ASN1Encoder e) throws ASN1Exception
	{
		int seq = e.encodeSequence();

		certID.encode(e);

		int tag;

		switch (status)
		{
			case good:
			case unknown:
				// The context tag number equals the status value, so the constants must stay 0, 1
				// and 2 to match choiceTags; for example, unknown (2) is written as [2] NULL.
				tag = ASN1Tag.makeContextTag(status);
				e.nextIsImplicit(tag);
				e.encodeNull();
				break;
			case revoked:
				tag = ASN1Tag.makeContextTag(status);
				e.nextIsImplicit(tag);
				int seq1 = e.encodeSequence();
				e.encodeGeneralizedTime(revocationTime);

				if (hasRevocationReason)
				{
					int tmp = e.encodeExplicit(ASN1Tag.makeContextTag(0));

					e.encodeEnumeration(revocationReason);
					e.endOf(tmp);
				}

				e.endOf(seq1);
				break;
			// setStatus accepts any int, so an out-of-range status is rejected only here.
			default:
				throw new ASN1Exception("Inconsistent State");
		}

		// A missing thisUpdate is filled with the current time and kept on the object, so later
		// encodes reuse the same value.
		if (thisUpdate == null)
			thisUpdate = new Date();
		e.encodeGeneralizedTime(thisUpdate);

		if (nextUpdate != null)
		{
			int pos = e.encodeExplicit(ASN1Tag.makeContextTag(0));
			e.encodeGeneralizedTime(nextUpdate);
			e.endOf(pos);
		}

		// An empty extension list is left out entirely rather than written as an empty [1].
		if (extensions.size() > 0)
		{
			int seq2 = e.encodeExplicit(ASN1Tag.makeContextTag(1));
			extensions.encode(e);
			e.endOf(seq2);
		}

		e.endOf(seq);
	}

	/** Gets the CertID of this response. */
	public CertID getCertID()
	{
		return certID;
	}

	/**
	 * Gets the extension value from this, or null if not exist.
	 * 
	 * @param oidOrName
	 *            OID or name of the extension
	 * @return value of the extension, or null if not exist.
	 */
	public byte[] getExtensionValue(String oidOrName)
	{
		Extension ext = extensions.getExtension(oidOrName);

		return (ext != null) ? ext.getExtValue() : null;
	}

	/** Gets the nextUpdate time of this response. */
	public Date getNextUpdate()
	{
		// Returns a copy, so callers cannot change the stored date.
		return nextUpdate == null ? null : new Date(nextUpdate.getTime());
	}

	/** Gets the revocationReason of this response. */
	public int getRevocationReason()
	{
		return revocationReason;
	}

	/** Gets the revocationTime of this response. */
	public Date getRevocationTime()
	{
		// Null unless the status is revoked, even if a revocation time is still stored.
		return (status == revoked && revocationTime != null) ? new Date(
				revocationTime.getTime()) : null;
	}

	/** Gets the thisUpdate time of this response. */
	public Date getThisUpdate()
	{
		// Throws NullPointerException when thisUpdate was never set, decoded or filled in by
		// encode.
		return new Date(thisUpdate.getTime());
	}

	/** Test if status is good */
	public boolean isStatusGood()
	{
		return status == good;
	}

	/** Test if status is revoked */
	public boolean isStatusRevoked()
	{
		return status == revoked;
	}

	/** Test if status is unknown */
	public boolean isStatusUnknown()
	{
		return status == unknown;
	}

	/**
	 * Removes Extension specified by oidOrName.
	 */
	public void removeExtension(String oidOrName)
	{
		modified = true;
		extensions.remove(oidOrName);
	}

	/**
	 * Sets the CertID of this response.
	 * 
	 * @param certID
	 *            CertID
	 */
	public void setCertID(CertID certID)
	{
		modified = true;
		this.certID = certID;
	}

	/**
	 * Sets the nextUpdate of this response.
	 * 
	 * @param date
	 *            Date object
	 */
	public void setNextUpdate(Date date)
	{
		modified = true;
		this.nextUpdate = new Date(date.getTime());
	}

	/**
	 * Sets the status of this response. It can be one of {@link #good}, {@link
	 * #revoked}, or {@link #unknown}.
	 * 
	 * @param status
	 *            New status(good, revoked, or unknown)
	 */
	public void setStatus(int status)
	{
		modified = true;
		this.status = status;
	}

	/** Sets the status of this as good */
	public void setStatusGood()
	{
		modified = true;
		status = good;
	}

	/**
	 * Sets the status of this as revoked. The status reason is unspecified
	 * 
	 * @param date
	 *            revocation time
	 */
	public void setStatusRevoked(Date date)
	{
		// Passes reason code 0, and leaves the reason out of the encoding.
		setStatusRevoked(date, 0);
		hasRevocationReason = false;
	}

	/**
	 * Sets the status of this as revoked.
	 * 
	 * @param date
	 *            revocation time
	 * @param reasonCode
	 *            revocation reason
	 */
	public void setStatusRevoked(Date date, int reasonCode)
	{
		modified = true;
		revocationTime = new Date(date.getTime());
		revocationReason = reasonCode;
		hasRevocationReason = true;
		status = revoked;
	}

	/** Sets the status of this as unknown */
	public void setStatusUnknown()
	{
		modified = true;
		status = unknown;
	}

	/**
	 * Sets the thisUpdate of this response.
	 * 
	 * @param date
	 *            Date object
	 */
	public void setThisUpdate(Date date)
	{
		modified = true;
		this.thisUpdate = new Date(date.getTime());
	}
}
