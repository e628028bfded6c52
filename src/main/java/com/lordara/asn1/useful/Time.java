package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Creates an ASN.1 structure for handling date and time.
 * The default encoding for this structure selects UTCTime encoding for
 * dates up to the end of year 2049. Dates outside this range are encoded
 * in GeneralisedTime format.
 */

public class Time implements ASN1Type
{
    private static final int[] choiceTags = {
	ASN1Tag.UTCTIME,
	ASN1Tag.GENERALIZEDTIME
    };

    private static Date utcCutoff;
    static
    {
	// The cutoff is fixed in GMT, so it does not depend on the local time zone.
	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	// Seconds are set but milliseconds keep the current value from getInstance(), so the cutoff
	// can fall up to a second past 23:59:59.
	cal.set(2049,Calendar.DECEMBER,31,23,59,59);
	utcCutoff = cal.getTime( );
    }

    private Date time;
    private boolean forceGeneralizedTime = false;

/**
 * Creates a new Time object with the current date and time.
 */
    public Time( )
    {
	time = new Date( );
    }
    
/**
 * Creates a new Time object with the date and time specified.
 * @param time	Java Date
 */
    public Time( Date time )
    {
	// Copied so later changes to the caller's Date do not alter this object.
	this.time = new Date( time.getTime( ));
    }

/**
 * Decodes an ASN.1 time structure.
 * Utilizes the <b>decoder</b> to extract a time structure from the
 * byte array supplied to the <b>decoder</b>
 * @param decoder	The ASN.1 decoder reference
 */
    public void decode(ASN1Decoder decoder)
    	throws ASN1Exception
    {
	Date timedValue;
        int tag = decoder.decodeChoice( choiceTags );

	if( tag == ASN1Tag.UTCTIME ) {
   	    timedValue = decoder.decodeUTCTime( );    
	} else if( tag == ASN1Tag.GENERALIZEDTIME ) {
	    timedValue = decoder.decodeGeneralizedTime( );
	} else {
	    throw new ASN1Exception("Unexpected tag: " +
				    ASN1Tag.tagToString(tag));
	}
	// Decoded times are stored without a copy; getTime() still hands out copies.
	this.time = timedValue;
    }

/**
 * Encodes a time value as an ASN.1 structure.
 * Utilizes the <b>encoder</b> to construct an ASN.1 structure
 * containing the time value supplied to the <b>encoder</b>
 * @param encoder	The ASN.1 encoder reference
 */
    public void encode(ASN1Encoder encoder)
    	throws ASN1Exception
    {
	encoder.encodeChoice( 0, choiceTags );
	// Times before the cutoff use UTCTime unless GeneralizedTime is forced; the cutoff instant
	// itself and later times use GeneralizedTime.
	if( (! forceGeneralizedTime) && time.before( utcCutoff )) {
	    encoder.encodeUTCTime( time );
	} else {
	    encoder.encodeGeneralizedTime( time );
	}
    }

/**
 * Retrieves the time value.
 * @return		The time value; <b>time</b>
 */
    public Date getTime( )
    {
	// A copy is returned so callers cannot change the stored time.
	return ( new Date( time.getTime( )));
    }

/**
 * Configures encoding of <b>time</b> as GeneralizedTime
 * @param	force			GeneralizedTime indicator
 */
    public void	setForceGeneralizedTime (boolean	force)
    {
	forceGeneralizedTime = force;
    }
    
/**
 * Sets the time value.
 * @param time		The time value for <b>time</b>
 */
    public void setTime( Date time )
    {
	this.time = new Date( time.getTime( ));
    }

/**
 * Returns a string representation of the time defined by this object.
 * @return	A String representing the time defined by this object
 */
    public String toString( )
    {
	return ( time.toString( ));
    }
}
