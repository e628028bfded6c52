package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;

import java.security.Key;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * <pre>
 * EnvelopedData ::= SEQUENCE {
 *     version              Version,
 *     recipientInfos       RecipientInfos,
 *     encryptedContentInfo EncryptedContentInfo }
 * </pre>
 * Sealing encrypts the content with a content encryption key, which each recipient's public key
 * encrypts in turn; opening reverses this with a recipient's private key. Ciphers come from the
 * "Lordara" provider: the content algorithm's name (e.g. SEEDcbc) in CBC mode with PKCS#5
 * padding, the IV being the OCTET STRING parameter of the algorithm, and RSA with PKCS#1 v1.5 or,
 * for RSAES-OAEP, OAEP padding.
 */
public class EnvelopedData
	implements PKCS7Type
{
	private static final String RSAES_OAEP = "1.2.840.113549.1.1.7";

	private int version = 0;
	private Vector recipientInfos = new Vector();
	private EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();
	private PKCS7Type content;

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		this.version = decoder.decodeIntegerAsInt();
		this.recipientInfos = new Vector();
		int set = decoder.decodeSetOf();
		while (!decoder.endOf( set )) {
			RecipientInfo ri = new RecipientInfo();
			ri.decode( decoder );
			this.recipientInfos.add( ri );
		}
		this.encryptedContentInfo = new EncryptedContentInfo();
		this.encryptedContentInfo.decode( decoder );
		decoder.endOf( seq );
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		int seq = encoder.encodeSequence();
		encoder.encodeInteger( this.version );
		int set = encoder.encodeSetOf();
		for (int i = 0; i < this.recipientInfos.size(); i++) {
			((RecipientInfo) this.recipientInfos.elementAt( i )).encode( encoder );
		}
		encoder.endOf( set );
		this.encryptedContentInfo.encode( encoder );
		encoder.endOf( seq );
	}

	/**
	 * @return the content to seal, or the content after opening
	 */
	@Override
	public PKCS7Type getContent()
	{
		return this.content;
	}

	@Override
	public ASN1OID getContentType()
	{
		return this.encryptedContentInfo.getContentType();
	}

	@Override
	public ASN1OID getType()
	{
		return PKCS7Factory.envelopedData;
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return this.encryptedContentInfo;
	}

	/**
	 * @return the {@link RecipientInfo} objects
	 */
	public Vector getRecipientInfos()
	{
		return this.recipientInfos;
	}

	@Override
	public void setContent( PKCS7Type content )
	{
		this.content = content;
	}

	/**
	 * Seals the content with a new random key and IV parameter of the algorithm.
	 *
	 * @param contentEncryptionAlgorithm e.g. SEEDcbc, with the IV as its OCTET STRING parameter
	 * @param keyPadding the RSA mode and padding, e.g. "/ECB/PKCS1Padding"
	 * @param oaepHash the hash of OAEP, for a recipient whose algorithm is RSAES-OAEP
	 */
	public void seal( AlgorithmID contentEncryptionAlgorithm, Sealer[] recipients, String keyPadding, String oaepHash )
		throws PKCS7Exception
	{
		byte[] keyBytes = new byte[16];
		new SecureRandom().nextBytes( keyBytes );
		seal( contentEncryptionAlgorithm, null, secretKey( contentEncryptionAlgorithm, keyBytes ), recipients, keyPadding,
			oaepHash );
	}

	/**
	 * Seals the content with the given key.
	 *
	 * @param iv the IV, or null for the parameter of the algorithm
	 */
	public void seal( AlgorithmID contentEncryptionAlgorithm, byte[] iv, Key key, Sealer[] recipients, String keyPadding,
		String oaepHash )
		throws PKCS7Exception
	{
		if (!(this.content instanceof Data))
			throw new PKCS7Exception( "EnvelopedData : the content to seal must be Data." );
		try {
			if (iv == null)
				iv = new DERDecoder( contentEncryptionAlgorithm.getParameter() ).decodeOctetString();
			else {
				DEREncoder ivParameter = new DEREncoder();
				ivParameter.encodeOctetString( iv );
				contentEncryptionAlgorithm = (AlgorithmID) contentEncryptionAlgorithm.clone();
				contentEncryptionAlgorithm.setParameter( ivParameter.toByteArray() );
			}
			Cipher cipher = Cipher.getInstance( transformation( contentEncryptionAlgorithm ), "Lordara" );
			cipher.init( Cipher.ENCRYPT_MODE, key, new IvParameterSpec( iv ) );
			this.encryptedContentInfo = new EncryptedContentInfo();
			this.encryptedContentInfo.setContentType( this.content.getType() );
			this.encryptedContentInfo.setContentEncryptionAlgorithm( contentEncryptionAlgorithm );
			this.encryptedContentInfo.setEncryptedContent( cipher.doFinal( ((Data) this.content).getRawContent() ) );

			this.recipientInfos = new Vector();
			for (int i = 0; i < recipients.length; i++) {
				RecipientInfo ri = recipients[i].getRecipientInfo();
				Cipher rsa = rsaCipher( ri.getKeyEncryptionAlgorithm(), keyPadding );
				if (isOAEP( ri.getKeyEncryptionAlgorithm(), keyPadding ))
					rsa.init( Cipher.ENCRYPT_MODE, recipients[i].getCertificate().getPublicKey(),
						new RSAOAEPParameterSpec( oaepHash, null ) );
				else
					rsa.init( Cipher.ENCRYPT_MODE, recipients[i].getCertificate().getPublicKey() );
				ri.setEncryptedKey( rsa.doFinal( key.getEncoded() ) );
				ri.setRawKey( key.getEncoded() );
				this.recipientInfos.add( ri );
			}
		}
		catch (PKCS7Exception e) {
			throw e;
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	/**
	 * Opens the data with the private key of the recipient whose certificate the key manager holds
	 * (or, without a certificate, of the first recipient); the content is then a Data.
	 *
	 * @param oaepHash the hash of OAEP, for a recipient whose algorithm is RSAES-OAEP
	 */
	public void open( PKCS7KeyManager keyManager, String oaepHash )
		throws PKCS7Exception
	{
		RecipientInfo ri = findRecipient( keyManager.getCertificate() );
		if (ri == null)
			throw new PKCS7Exception( "EnvelopedData : no recipient info for the certificate." );
		try {
			Cipher rsa = rsaCipher( ri.getKeyEncryptionAlgorithm(), null );
			if (isOAEP( ri.getKeyEncryptionAlgorithm(), null ))
				rsa.init( Cipher.DECRYPT_MODE, keyManager.getPrivateKey(), new RSAOAEPParameterSpec( oaepHash, null ) );
			else
				rsa.init( Cipher.DECRYPT_MODE, keyManager.getPrivateKey() );
			byte[] keyBytes = rsa.doFinal( ri.getEncryptedKey() );
			ri.setRawKey( keyBytes );

			AlgorithmID alg = this.encryptedContentInfo.getContentEncryptionAlgorithm();
			byte[] iv = new DERDecoder( alg.getParameter() ).decodeOctetString();
			Cipher cipher = Cipher.getInstance( transformation( alg ), "Lordara" );
			cipher.init( Cipher.DECRYPT_MODE, secretKey( alg, keyBytes ), new IvParameterSpec( iv ) );
			this.content = new Data( cipher.doFinal( this.encryptedContentInfo.getEncryptedContent() ) );
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	private RecipientInfo findRecipient( X509Certificate cert )
	{
		if (this.recipientInfos.size() == 0)
			return null;
		if (cert == null)
			return (RecipientInfo) this.recipientInfos.elementAt( 0 );
		IssuerAndSerialNumber id = new IssuerAndSerialNumber();
		id.set( cert );
		for (int i = 0; i < this.recipientInfos.size(); i++) {
			RecipientInfo ri = (RecipientInfo) this.recipientInfos.elementAt( i );
			IssuerAndSerialNumber riId = ri.getIssuerAndSerialNumber();
			if (riId.getSerialNumber().equals( id.getSerialNumber() ) && riId.getName().equals( id.getName() ))
				return ri;
		}
		return null;
	}

	private static boolean isOAEP( AlgorithmID keyEncryptionAlgorithm, String keyPadding )
	{
		return RSAES_OAEP.equals( keyEncryptionAlgorithm.getAlg() )
			|| (keyPadding != null && keyPadding.indexOf( "OAEP" ) >= 0);
	}

	private static Cipher rsaCipher( AlgorithmID keyEncryptionAlgorithm, String keyPadding )
		throws Exception
	{
		String padding = isOAEP( keyEncryptionAlgorithm, keyPadding ) ? "/ECB/OAEPPadding" : "/ECB/PKCS1Padding";
		if (keyPadding != null && keyPadding.startsWith( "/" )
			&& (keyPadding.indexOf( "OAEP" ) >= 0 || !isOAEP( keyEncryptionAlgorithm, keyPadding )))
			padding = keyPadding;
		return Cipher.getInstance( "RSA" + padding, "Lordara" );
	}

	/**
	 * @return the block cipher name of an algorithm named like SEEDcbc (here SEED)
	 */
	private static String baseName( AlgorithmID alg )
	{
		String name = alg.getAlgName();
		if (name == null)
			name = alg.getAlg();
		return name.toLowerCase().endsWith( "cbc" ) ? name.substring( 0, name.length() - 3 ) : name;
	}

	private static String transformation( AlgorithmID alg )
	{
		return baseName( alg ) + "/CBC/PKCS5Padding";
	}

	private static Key secretKey( AlgorithmID alg, byte[] keyBytes )
		throws PKCS7Exception
	{
		try {
			return SecretKeyFactory.getInstance( baseName( alg ), "Lordara" ).generateSecret(
				new SecretKeySpec( keyBytes, baseName( alg ) ) );
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}
}
