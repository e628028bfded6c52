/*
 * Reads and writes one of two authentication choices: a sender GeneralName inside an explicit [0]
 * tag, or a PKMACValue SEQUENCE. selected records which one is held. decode sets it from the tag
 * it finds, and encode writes that choice. Each getter returns null unless its choice is the
 * selected one.
 */
package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.GeneralName;

public class AuthInfo implements ASN1Type {
	public static final int UNSPECIFIED = -1;
	public static final int SENDER = 0;
	public static final int PUBLICKEY_MAC = 1;
	protected GeneralName sender = new GeneralName();
	protected PKMACValue pMac = new PKMACValue();
	// [0] explicit sender, or a SEQUENCE for the PKMACValue
	private int[] choiceTags={160, 48};
	protected int selected=UNSPECIFIED;
	
	protected AuthInfo(){
			}
	
	public void decode(ASN1Decoder d) throws ASN1Exception{
			int tag,len;
			tag = d.decodeChoice(choiceTags);
			// A tag of 0 is rejected here because the else branch below would otherwise read it as
			// the explicit sender.
			if(tag == 0){ 
				throw new ASN1Exception("Unexpected tag");
			}
			if(tag == choiceTags[1]){
				pMac.decode(d);
				selected=PUBLICKEY_MAC;
			} else {
				// Any tag other than the SEQUENCE tag is treated as the [0] wrapper around the
				// GeneralName.
				len = d.decodeExplicit(choiceTags[0]);
				sender.decode(d);
				d.endOf(len);
				selected = SENDER;
			}
			
	}
	
	public void encode(ASN1Encoder enc) throws ASN1Exception{
        enc.encodeChoice(0,choiceTags);
		switch(selected){
			case SENDER:
				int len = enc.encodeExplicit(choiceTags[0]);
				sender.encode(enc);
				enc.endOf(len);
				break;
			case PUBLICKEY_MAC:
				enc.encodeAny(pMac.getEncoded());
				break;
			// This is reached while selected is still UNSPECIFIED, before decode or a subclass has
			// chosen a choice.
			default:
				throw new ASN1Exception("Unexpected Choice Alternative: "+selected);
		}
	}
	
	/**
     * This method returns a value indicating which authetnication information
     * IS present.
     * @return  <code>PUBLICKEY_MAC</code> or <code>SENDER</code> or <code>UNSPECIFIED</code>
     */
	public int getAuthInfoType() {
		return selected;
	}
	
	public PKMACValue getPKMACValue() {
		if(selected==PUBLICKEY_MAC) return pMac;
		return null;
	}
	
	public GeneralName getSender() {
		if(selected==SENDER) return sender;
		return null;
	}

}
