/*
 * Builds and checks PKCS #7 messages: SignedData signed with a certificate and a
 * password-protected PKCS #8 key, SignedData built around a signature computed elsewhere, bare
 * SignedData without the ContentInfo wrapper, and SEED-encrypted EnvelopedData for one recipient.
 * One instance carries state between calls. The verify family decodes the input and stores the
 * SignedData object, the signer signature values and any decrypted unauthenticated attributes, and
 * the get methods read these, so a verify call must come before getData, getDataObject or
 * getbyteData. Signing paths store their output through setSignedData, and setProperty and
 * setVersion shape later signing calls. The two attributes under the ...7150.3.x OIDs are
 * SEED-encrypted with a key derived from the signing time, so the signer and the verifier must
 * work from the same time.
 */
package com.lordara.core.wrapper.pkcs.pkcs7;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.BEREncoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.asn1.useful.Time;
import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.util.StringUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.cryptox.Cipher;
import com.lordara.pkcs.pkcs7.ContentInfo;
import com.lordara.pkcs.pkcs7.Data;
import com.lordara.pkcs.pkcs7.EnvelopedData;
import com.lordara.pkcs.pkcs7.PKCS7Exception;
import com.lordara.pkcs.pkcs7.PKCS7ManageCert;
import com.lordara.pkcs.pkcs7.PKCS7RSAKey;
import com.lordara.pkcs.pkcs7.RecipientInfo;
import com.lordara.pkcs.pkcs7.Sealer;
import com.lordara.pkcs.pkcs7.SignedAndEnvelopedData;
import com.lordara.pkcs.pkcs7.SignedData;
import com.lordara.pkcs.pkcs7.SignerInfo;
import com.lordara.pkcs.pkcs7.SigningSigner;
import com.lordara.pkcs.pkcs7.VerifyingSigner;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PKCS7Manager
{
  /**
   * Last message handled. Every verify variant, authVerify and addUnauthenticatedAttributes set
   * it, and so does every successful signing path. getSigningTimes decodes it again.
   */
  private byte[] signedData;
  /**
   * Decoded SignedData from the latest verify, authVerify, addUnauthenticatedAttributes or
   * getSigningTimes call. getData and the other content getters dereference it, so they throw
   * NullPointerException if none of those calls has run yet.
   */
  private SignedData signedDataObject;
  /**
   * Written into both the SigningSigner and the SignedData on every signing path. authSign with an
   * external signature copies the authenticated attributes only while this is 1.
   */
  private int version = 1;
  /**
   * Taken from the first signer only, by verify and authVerify.
   */
  private byte[] simpleSignatureData = null;
  /**
   * Overwritten for each signer that verifies, so after a full pass it holds the last signer's
   * value.
   */
  private byte[] signature = null;
  /**
   * Filled only by the seven-argument sign(X509Certificate, byte[], String, ...) when the parsed
   * message already carries content.
   */
  private String plainText = null;
  /**
   * IV and content key recovered by the last successful envelop_decrypt, read back through
   * get_envelopedDataIVdata and get_envelopedDataSKdata. A later failed call leaves the earlier
   * values in place.
   */
  private byte[] envelopedIv;
  private SecretKey envelopedSecretKey;
  /**
   * Decrypted value of the ...7150.3.1 attribute. It is not cleared when a later message lacks
   * that attribute.
   */
  private byte[] privateKeyRandom = null;
  /**
   * Decrypted value of the ...7150.3.2 attribute, in the key=value&key=value form that setProperty
   * builds.
   */
  private byte[] unauthenticatedAttributes = null;
  /**
   * authVerify resets this to null on entry, so after a failed authVerify or a verifyPalm outcome
   * the getter returns null.
   */
  private byte[] pkcs7SignedData = null;
  /**
   * Holds the pairs from unauthenticatedAttributes, split first at '&' and then at '='.
   */
  private HashMap unauthenticatedAttributeMap = null;
  /**
   * Both authSign methods read this buffer and nothing clears it, so pairs added once are
   * encrypted into every later authSign on this instance.
   */
  private StringBuffer propertyBuffer = new StringBuffer();
  /**
   * Cache for getDataProperties. Once it is non-null it is returned without parsing again, even
   * after a different message has been verified.
   */
  private Properties dataProperties;

  public PKCS7Manager()
  {}

  /**
   * Returns the certificate whose serial number equals id's and whose issuer DN string contains
   * every comma-separated part of id's name string, in any order. Example: a name printing as
   * "CN=X,O=Y" gives the parts "CN=X" and "O=Y", and a certificate whose issuer prints as "O=Y,
   * CN=X" matches because both parts are substrings. Returns null when either argument is null or
   * nothing matches. Any failure while matching is logged and rethrown as a plain Exception.
   */
  private static X509Certificate findSignerCertificate(X509Certificate[] reqCerts, IssuerAndSerialNumber id)
		  throws Exception
  {
    if ((reqCerts == null) || 
      (id == null)) {
      return null;
    }
    try
    {
      BigInteger serialNumber = id.getSerialNumber();
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "serialNumber: " + serialNumber);
      Name issureDN = id.getName();
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "issureDN: " + issureDN);

      // The parts are split once, before the loop. Whitespace inside each part is kept, so both DN
      // strings must print it the same way.
      String[] fields = issureDN.toString().split(",");

      for (int i = 0; i < reqCerts.length; i++)
      {
        if (reqCerts[i].getSerialNumber().equals(serialNumber))
        {
          String target = reqCerts[i].getIssuerDN().toString();

          int j = 0;
          // j is declared outside the loop so that after a break it shows how far the parts
          // matched.
          for (j = 0; j < fields.length; j++)
          {
            if (target.indexOf(fields[j]) < 0) {
              break;
            }
          }

          // j reaches fields.length only when no part was missing from the issuer string.
          if (j == fields.length) {
            return reqCerts[i];
          }
        }

      }

      return null;
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS #7 서명값을 검증할 인증서를 찾는 도중 오류가 발생했습니다.");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new Exception("an error occurred during finding certificate for the Palm(PDA) PKCS #7 signature verification." + e.toString());
    }
  }

  /**
   * Fills dataProperties from the signed content text, which comes from getData and therefore
   * needs signedDataObject to be set. Text containing '&' is split into pairs, and each key and
   * value is URL-decoded. The Properties object is returned only on that path. A single
   * "name=value" with no '&' stores its pair in the field but the method returns null;
   * getDataProperties returns the field, so callers still see the pair.
   */
  private Properties parseDataProperties()
		  throws INICoreException
  {
    // Replaced on every call, so input with neither '=' nor '&' leaves an empty Properties object
    // rather than null.
    this.dataProperties = new Properties();

    if (getData() == null)
    {
      return null;
    }if (getData().trim() == "")
    {
      return null;
    }if ((getData().indexOf("=") >= 0) || 
      (getData().indexOf("&") >= 0))
    {
      // Taken only when '=' appears after index 0 and there is no '&'. A text that starts with '='
      // goes to the '&' path instead.
      if ((getData().indexOf("=") > 0) && 
        (getData().indexOf("&") < 0))
      {
        try
        {
          // The whole text is URL-decoded before it is split at '='. For "a=" there is only one
          // token, so the second nextToken throws and the catch just logs it.
          StringTokenizer st = new StringTokenizer(URLDecoder.decode(getData()), "=");

          if (st.hasMoreTokens()) {
            this.dataProperties.setProperty(st.nextToken(), st.nextToken());
          }
        }
        catch (Exception e)
        {
          INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7Signed의 원문 데이터를 name=value형식으로 파싱하는 중 오류가 발생했습니다. data=[" + getData() + "]");

          getData();
        }
        return null;
      }
      try
      {
        StringTokenizer stDecode = null;
        // StringTokenizer never returns empty tokens, so the empty segment in "a=1&&b=2" is
        // skipped.
        StringTokenizer stEncode = new StringTokenizer(getData(), "&");

        String sData = "";
        while (stEncode.hasMoreTokens())
        {
          stDecode = new StringTokenizer(stEncode.nextToken(), "=");
          if (stDecode.hasMoreTokens())
          {
            String defaultValue = "";
            // Text after a second '=' in one pair is dropped, so "k=a=b" stores k="a". A pair with
            // no '=' keeps the empty default value.
            String key = stDecode.nextToken();
            if (stDecode.hasMoreTokens())
            {
              defaultValue = stDecode.nextToken();
            }
            try
            {
              // Decoding runs after the split, so an encoded '&' or '=' stays inside its key or
              // value.
              key = URLDecoder.decode(key);
              defaultValue = URLDecoder.decode(defaultValue);
            }
            catch (Exception e)
            {
              INISAFECore.CoreLogger(INISAFECore.ERROR, "URLDecoder.decode() UnException!");
              LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

              return null;
            }

            sData = sData + key + "=" + defaultValue + "&";

            // A repeated key joins its values with commas: "k=1&k=2" yields k="1,2".
            if (this.dataProperties.containsKey(key))
            {
              String value = this.dataProperties.getProperty(key) + "," + defaultValue;

              this.dataProperties.setProperty(key, value);
            }
            else {
              this.dataProperties.setProperty(key, defaultValue);
            }
          } else {
            INISAFECore.CoreLogger(INISAFECore.ERROR, "Data parse Err: key is null");

            // A segment made only of '=' characters has no key. The Exception thrown here reaches
            // the generic catch and becomes SE_1114.
            throw new Exception("Data parse Err: key is null");
          }

        }

        sData = sData.substring(0, sData.length() - 1);
      }
      catch (INICoreException e)
      {
        // Core exceptions map to SE_1213 and every other exception to SE_1114. In both cases the
        // original is kept as the cause.
        INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7Signed의 원문 데이터를 name=value형식으로 파싱하는 중 오류가 발생했습니다. data=[" + getData() + "]");

        LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

        INICoreException ce = new INICoreException(e);
        ce.setErrorCode("SE_1213");
        throw ce;
      }
      catch (Exception e) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7Signed의 원문 데이터를 name=value형식으로 파싱하는 중 오류가 발생했습니다. data=[" + getData() + "]");

        LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

        INICoreException ce = new INICoreException(e);
        ce.setErrorCode("SE_1114");
        throw ce;
      }

      return this.dataProperties;
    }

    try
    {
      // Text with neither '=' nor '&' is only test-decoded. The result is discarded and the method
      // returns null with dataProperties left empty.
      URLDecoder.decode(getData());
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7Signed의 원문 데이터를 URLDecode하는 중 오류가 발생했습니다. data=[" + getData() + "]");

      getData();
    }

    return null;
  }

  /**
   * Places the SignedData carried by pSignatureData in a new ContentInfo, BER-encodes it and
   * returns the Base64 bytes. ASN.1 errors are printed to standard error, not thrown. Null is
   * returned only when Base64 encoding throws IllegalArgumentException.
   */
  private static byte[] encodeSignedDataBase64(ContentInfo pSignatureData)
  {
    SignedData inSignedData = (SignedData)pSignatureData.getContent();

    DEREncoder outMsgEnc = new DEREncoder();
    try
    {
      inSignedData.encode(outMsgEnc, true);
    } catch (ASN1Exception ae) {
      ae.printStackTrace();
    }
    OutputStream outMsgOS = new ByteArrayOutputStream();
    BEREncoder outMsgBenc = new BEREncoder(outMsgOS);

    ContentInfo outMsgMSG = new ContentInfo();
    outMsgMSG.setContent(inSignedData);
    try
    {
      outMsgMSG.encode(outMsgBenc);
    } catch (ASN1Exception ae) {
      ae.printStackTrace();
    }
    try
    {
      outMsgOS = outMsgBenc.getOutputStream();

      byte[] pkcs7SigmedData = Base64Util.encode(((ByteArrayOutputStream)outMsgOS).toByteArray());

      return pkcs7SigmedData;
    } catch (IllegalArgumentException iae) {
      iae.printStackTrace();
    }

    return null;
  }

  /**
   * String form: the input and the output are Base64 text of the DER bytes that the byte[]
   * overload takes and returns.
   */
  public String addContentType(String signData)
		  throws Exception
  {
    byte[] returnData = addContentType(Base64Util.decode(signData.getBytes()));

    return new String(Base64Util.encode(returnData));
  }

  /**
   * Turns a bare DER SignedData into a DER ContentInfo that carries it; this is the reverse of
   * removeContentType. Input that does not decode as bare SignedData is logged in hex and rejected
   * with IllegalArgumentException.
   */
  public byte[] addContentType(byte[] signData)
		  throws Exception
  {
    ByteArrayOutputStream baos = null;
    try
    {
      SignedData sdata = null;
      try {
        DERDecoder derDec = new DERDecoder(signData);
        sdata = new SignedData();

        sdata.decode(derDec);
      } catch (Exception e) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "금결원 포맷의 서명 데이터에 ContentInfo ContentType을 추가하는 중 오류가 발생했습니다.signData[" + Hex.dumpHex(signData) + "]");

        LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

        throw new IllegalArgumentException("Argument is not PKCS7 SignedData : maybe ContentType is exist");
      }

      baos = new ByteArrayOutputStream();
      DEREncoder outputDerEncoder = new DEREncoder();
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.setContent(sdata);
      contentinfo.encode(outputDerEncoder);

      return outputDerEncoder.toByteArray();
    }
    finally {
      if (baos != null) baos.close();
    }
  }

  /**
   * Treats the String's bytes, in the platform default charset, as the encoded SignedData.
   */
  public byte[] addSign(String certPath, String privKeyPath, String privPw, String signedData)
		  throws INICoreException
  {
    return addSign(certPath, privKeyPath, privPw, signedData.getBytes());
  }

  /**
   * Reads the certificate file and the encrypted key file into memory and passes the bytes to the
   * byte[] overload. A missing file or a read error becomes INICoreException SE_1113. The finally
   * block closes both streams whether or not signing succeeds.
   */
  public byte[] addSign(String certPath, String privKeyPath, String privPw, byte[] signedData)
		  throws INICoreException
  {
    FileInputStream public_fis = null;
    FileInputStream private_fis = null;
    try {
      public_fis = new FileInputStream(certPath);
      int public_availableLen = public_fis.available();

      if ((public_availableLen > Integer.MAX_VALUE) || (public_availableLen < Integer.MIN_VALUE))
      {
        throw new INICoreException("too a big file.");
      }
      byte[] certDER = new byte[public_availableLen];
      public_fis.read(certDER);

      private_fis = new FileInputStream(privKeyPath);
      int private_availableLen = private_fis.available();

      if ((private_availableLen > Integer.MAX_VALUE) || (private_availableLen < Integer.MIN_VALUE))
      {
        throw new INICoreException();
      }
      byte[] privateKeyDER = new byte[private_availableLen];
      private_fis.read(privateKeyDER);

      return addSign(certDER, privateKeyDER, privPw, signedData);
    } catch (FileNotFoundException fnf) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "certPath: " + certPath);
      INISAFECore.CoreLogger(INISAFECore.ERROR, "privKeyPath: " + privKeyPath);
      INISAFECore.CoreLogger(INISAFECore.ERROR, "privPw: ****");
      INISAFECore.CoreLogger(INISAFECore.ERROR, "signedData: " + Hex.dumpHex(signedData));
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 또는 공개키 파일이 존재하지 않습니다.");

      INICoreException ie = new INICoreException(fnf);
      ie.setErrorCode("SE_1113");
      throw ie;
    } catch (IOException io) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 또는 공개키 파일을 읽는 중 오류가 발생했습니다. publicKey=[" + certPath + "], privateKey=[" + privKeyPath + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, io);

      INICoreException ie = new INICoreException(io);
      ie.setErrorCode("SE_1113");
      throw ie;
    }
    finally
    {
      if (public_fis != null) try {
          public_fis.close();
        }
        catch (Exception ignored)
        {
        }
      if (private_fis != null) try {
        private_fis.close(); } catch (Exception ignored) {  }
    }
  }

  /**
   * Loads the key through INIHandlerKeyPair before any signing work starts. A load failure of any
   * kind becomes SE_1112.
   */
  public byte[] addSign(X509Certificate userCert, String privKeyPath, String privPw, byte[] signedData)
		  throws INICoreException
  {
    PrivateKey privateKey = null;
    try {
      privateKey = INIHandlerKeyPair.loadPrivateKey(privKeyPath, privPw);
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 로딩 중 오류가 발생했습니다. private key=[" + privKeyPath + "], password=[****]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException ie = new INICoreException(e);
      ie.setErrorCode("SE_1112");
      throw ie;
    }

    return addSign(userCert, privateKey, signedData);
  }

  /**
   * Adds a signer to an existing ContentInfo-wrapped SignedData. The input must first pass verify,
   * which also replaces signedData and signedDataObject on this instance. The decoded content then
   * becomes the content of a new SignedData signed only with userCert and privKey. The BER-encoded
   * ContentInfo is stored as signedData and returned.
   */
  public byte[] addSign(X509Certificate userCert, PrivateKey privKey, byte[] signedData)
		  throws INICoreException
  {
    ByteArrayOutputStream baos = null;
    try
    {
      // A false result raises INICoreException below. That exception, and any INICoreException
      // raised by verify itself, leaves through the INICoreException catch as SE_1211. ASN.1
      // errors become SE_1111 and everything else SE_1114.
      boolean isVerify = verify(signedData);

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "addSign parameter SignedData verifid [" + isVerify + "] :: start SigningSigner create");

      if (!isVerify)
      {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 포맷의 PKCS7 SignedData 입니다. 서명데이터를 추가할 수 없습니다. signdata=[" + Hex.dumpHex(signedData) + "]");

        throw new INICoreException("PKCS7 SignedData is invalid format, so it cannot add to digital signature.");
      }

      ByteArrayInputStream in = new ByteArrayInputStream(signedData);
      BERDecoder decoder = new BERDecoder(in);
      ContentInfo contentInfo = new ContentInfo();
      contentInfo.decode(decoder);

      SigningSigner signer = new SigningSigner();
      signer.setSigningKey(privKey, userCert);
      // Called without an argument here, unlike the Date overload used by the other signing paths
      // in this class.
      signer.setSigningTime();
      SigningSigner[] signer_array = { signer };

      SignedData sigData = new SignedData();
      // The input passed verify, whose decoding casts this content to SignedData. The whole
      // verified SignedData therefore becomes the content of the outer one.
      sigData.setContent(contentInfo.getContent());
      sigData.sign(signer_array);

      baos = new ByteArrayOutputStream();

      BEREncoder derEncoder = new BEREncoder(baos);
      ContentInfo msg = new ContentInfo();
      msg.setContent(sigData);

      msg.encode(derEncoder);
      baos = (ByteArrayOutputStream)derEncoder.getOutputStream();
      signedData = baos.toByteArray();

      setSignedData(signedData);
    }
    catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7 SignedData 추가 중 오류가 발생했습니다. signdata=[" + Hex.dumpHex(signedData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ae);

      INICoreException ie = new INICoreException(ae);
      ie.setErrorCode("SE_1111");
      throw ie;
    }
    catch (INICoreException ie) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7 SignedData 추가 중 오류가 발생했습니다. signdata=[" + Hex.dumpHex(signedData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);

      INICoreException ice = new INICoreException(ie);
      ice.setErrorCode("SE_1211");
      throw ice;
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7 SignedData 추가 중 오류가 발생했습니다. signdata=[" + Hex.dumpHex(signedData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException ie = new INICoreException(e);
      ie.setErrorCode("SE_1114");
      throw ie;
    }
    finally {
      if (baos != null) try {
          baos.close();
        }
        catch (Exception ignored)
        {
        }
    }
    return signedData;
  }

  /**
   * Parses the DER certificate, decrypts the PKCS #8 EncryptedPrivateKeyInfo with the password and
   * delegates. Key-decryption and cipher failures map to SE_1116, ASN.1 failures to SE_1111, I/O
   * failures to SE_1113 and anything else to SE_1114.
   */
  public byte[] addSign(byte[] userCert, byte[] privateKeyDER, String privKeyPassword, byte[] signedData)
		  throws INICoreException
  {
    try
    {
      X509Certificate cert = x509CertificateInfo.loadCertificate(userCert);
      EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo(privateKeyDER);
      PrivateKey privateKey = encryptedPrivateKeyInfo.decrypt(new PBEKeySpec(privKeyPassword.toCharArray()));

      return addSign(cert, privateKey, signedData);
    } catch (InvalidKeyException e) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException ie = new INICoreException(e);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (InvalidKeySpecException ikse) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ikse);

      INICoreException ie = new INICoreException(ikse);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (NoSuchPaddingException nspe) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, nspe);

      INICoreException ie = new INICoreException(nspe);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (InvalidAlgorithmParameterException iape) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, iape);

      INICoreException ie = new INICoreException(iape);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (IllegalBlockSizeException ibse) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ibse);

      INICoreException ie = new INICoreException(ibse);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (NoSuchProviderException nspe) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, nspe);

      INICoreException ie = new INICoreException(nspe);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (BadPaddingException bpe) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, bpe);

      INICoreException ie = new INICoreException(bpe);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (InvalidParameterSpecException ipse) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ipse);

      INICoreException ie = new INICoreException(ipse);
      ie.setErrorCode("SE_1116");
      throw ie;
    } catch (ASN1Exception e) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1111");
      throw se;
    } catch (IOException io) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, io);

      INICoreException ie = new INICoreException(io);
      ie.setErrorCode("SE_1113");
      throw ie;
    } catch (Exception e) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException ie = new INICoreException(e);
      ie.setErrorCode("SE_1114");
      throw ie;
    }
  }

  /**
   * Wraps the single name and value in a one-entry map and delegates.
   */
  public byte[] addUnauthenticatedAttributes(byte[] signedData, String name, byte[] value)
		  throws Exception
  {
    HashMap temp = new HashMap();
    temp.put(name, value);
    return addUnauthenticatedAttributes(signedData, temp);
  }

  /**
   * Writes extra unauthenticated attributes into the first signer of a ContentInfo-wrapped
   * SignedData and returns the BER-encoded result. Every signer must verify, and the first signer
   * must carry a signing time. Any failure, including those two checks, is logged and null is
   * returned instead of an exception. Each map key is passed as the attribute name, and each value
   * must be a byte array.
   */
  public byte[] addUnauthenticatedAttributes(byte[] signedData, HashMap hashMap)
		  throws Exception
  {
    // Stored before decoding, so getSignedData returns this input even when the method ends by
    // returning null.
    this.signedData = signedData;
    String aName = null;
    try
    {
      ByteArrayInputStream in = new ByteArrayInputStream(this.signedData);
      BERDecoder dec = new BERDecoder(in);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey();
      this.signedDataObject = ((SignedData)contentinfo.getContent());
      VerifyingSigner[] signer = this.signedDataObject.verify(pKeyRSA);

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData Count is [" + signer.length + "]");
      for (int i = 0; i < signer.length; i++)
      {
        boolean verifyResult = signer[i].getVerifyResult();
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] = [" + verifyResult + "]");

        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] SigningTime = [" + signer[i].getSigningTime() + "]");

        if (!verifyResult) {
          INISAFECore.CoreLogger(INISAFECore.ERROR, "서명 데이터 검증에 실패했습니다.PKCS7SignedData=[" + new String(Base64Util.encode(signedData)) + "]");

          throw new Exception("서명 데이터 검증에 실패했습니다.PKCS7SignedData=[" + new String(Base64Util.encode(signedData)) + "]");
        }
      }

      // Only signer[0] receives the attributes. An empty signer array throws here and also ends in
      // the null return.
      SignerInfo signerInfo = signer[0].getSignerInfo();
      if (signerInfo.getSigningTime() == null) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "서명 데이터에 서명시간이 포함되어 있어야 합니다. signingTime=[" + signerInfo.getSigningTime() + "]");

        throw new Exception("서명 데이터에 서명시간이 포함되어 있어야 합니다. ");
      }
      // HashMap iteration order is unspecified, so the attributes are applied in no fixed order.
      for (Iterator ite = hashMap.keySet().iterator(); ite.hasNext(); )
      {
        aName = (String)ite.next();
        signerInfo.setUnauthenticatedAttributeValue(aName, (byte[])hashMap.get(aName));
      }

      ByteArrayOutputStream outMsgOS = new ByteArrayOutputStream();
      BEREncoder outMsgBenc = new BEREncoder(outMsgOS);

      ContentInfo outMsgMSG = new ContentInfo();
      // The output is encoded from signedDataObject itself, the object that was verified. The
      // changes made through signer[0]'s SignerInfo must therefore be visible in that object.
      outMsgMSG.setContent(this.signedDataObject);
      outMsgMSG.encode(outMsgBenc);

      return outMsgOS.toByteArray();
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터에 [" + aName + "]필드 추가 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signedData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }return null;
  }

  /**
   * Passes an empty signingTime, so the current time is used.
   */
  public byte[] authSign(String certPath, String privKeyPath, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption)
		  throws Exception
  {
    return authSign(certPath, privKeyPath, privKeyPassword, plainData, sigHashAlg, sigOption, "");
  }

  /**
   * Signs plainData with a certificate file and a key file and embeds the data. It also adds
   * encrypted unauthenticated attributes: the getVIDRandom value under ...7150.3.1 and, when
   * setProperty has been called, the joined property text under ...7150.3.2. Both are encrypted
   * with a key derived from dateSigningTime, the same Date written as the signing time, so
   * authVerify can rebuild the key from the message alone. The DER ContentInfo is stored and
   * returned. ASN.1 errors become SE_1111 and all other errors SE_1114.
   */
  public byte[] authSign(String certPath, String privKeyPath, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption, String signingTime)
		  throws Exception
  {
    ByteArrayOutputStream baos = null;

    X509Certificate userCert = null;
    PrivateKey privateKey = null;
    try
    {
      userCert = x509CertificateInfo.loadCertificateFromFile(certPath);
      privateKey = INIHandlerKeyPair.loadPrivateKey(privKeyPath, privKeyPassword);

      byte[] vidRandom = INIHandlerKeyPair.getVIDRandom(privateKey, false);

      baos = new ByteArrayOutputStream();

      AlgorithmID sigDigestID = new AlgorithmID(sigHashAlg, null);

      Data data = new Data();
      data.setContent(plainData);

      SigningSigner signer = new SigningSigner();
      signer.setVersion(this.version);
      signer.setSigningKey(privateKey, userCert);
      signer.setDigestAlgorithm(sigDigestID);

      Date dateSigningTime = null;
      // signingTime is Base64 text of decimal seconds since the epoch. If it decodes to "1000",
      // the Date is 1,000,000 ms after the epoch. Integer.parseInt caps the value at 2147483647
      // and throws on larger or non-numeric text. The multiplication by 1000L is done in long
      // arithmetic, so it cannot overflow.
      if ((signingTime != null) && (!signingTime.equals("")))
      {
        long time = Integer.parseInt(new String(Base64Util.decode(signingTime.getBytes()))) * 1000L;

        dateSigningTime = new Date(time);
      } else {
        dateSigningTime = new Date();
      }
      signer.setSigningTime(dateSigningTime);

      SignerInfo si = signer.getSignerInfo();
      // This must be the same Date passed to setSigningTime. Any other Date gives a key that the
      // verifier cannot rebuild from the signing time.
      byte[] ciperAttributeByte = doCipherAttribute(vidRandom, dateSigningTime, Cipher.ENCRYPT_MODE);
      si.setUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.1", ciperAttributeByte);

      // If setProperty was never called, no ...7150.3.2 attribute is written.
      if (this.propertyBuffer.length() > 0)
      {
        ciperAttributeByte = doCipherAttribute(this.propertyBuffer.toString().getBytes(), dateSigningTime, Cipher.ENCRYPT_MODE);
        si.setUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.2", ciperAttributeByte);
      }

      SigningSigner[] signer_array = { signer };
      SignedData sigData = new SignedData();
      sigData.setVersion(this.version);
      sigData.addMessageDigestAlgorithm(sigDigestID);
      sigData.setContent(data);
      sigData.sign(signer_array, sigOption);

      ContentInfo ci = new ContentInfo();
      ci.setContent(sigData);

      DEREncoder derEncoder = new DEREncoder();
      ci.encode(derEncoder);

      byte[] signedData = derEncoder.toByteArray();
      setSignedData(signedData);

      return signedData;
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "ASN1Exception from jPKCS7 cert=[" + (userCert != null ? Hex.dumpHex(userCert.getEncoded()) : "null") + "], privKeyPassword=****plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + sigHashAlg + "]");

      INICoreException se = new INICoreException(ae);

      se.setErrorCode("SE_1111");
      throw se;
    }
    catch (Exception e) {
      String log = "PKCS7Signed Data 생성 중 오류가 발생했습니다.";
      if (userCert != null)
        log = log + " cert=[" + Hex.dumpHex(userCert.getEncoded());
      else
        log = log + " cert=[null";
      if (privateKey != null)
        log = log + "], encryptedkey=[****";
      else {
        log = log + "], encryptedkey=[null";
      }
      log = log + "], privKeyPassword=****" + 
        "plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + sigHashAlg + "]";
      INISAFECore.CoreLogger(INISAFECore.ERROR, log);
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");

      throw se;
    } finally {
      if (baos != null) try {
          baos.close(); } catch (Exception ignored) {
        }
    }
  }

  /**
   * Assembles SignedData around a signature computed elsewhere; no private key is used. pkcs1
   * becomes the signer's encrypted digest, and cert fills the issuer and serial number and is
   * embedded. pAuthAttrs, a DER Attributes set like the one setAuthentedAttributes produces,
   * supplies the authenticated attributes. The signing time is never set on the SignerInfo here,
   * and dateSigningTime only keys the attribute encryption. signingTime should therefore be the
   * same text given to setAuthentedAttributes, or authVerify will not rebuild the key.
   */
  public byte[] authSign(X509Certificate cert, byte[] plainData, byte[] pAuthAttrs, byte[] pkcs1, byte[] pVID, String sigHashAlg, String signingTime)
		  throws Exception
  {
    ByteArrayOutputStream baos = null;
    try
    {
      baos = new ByteArrayOutputStream();
      AlgorithmID sigDigestID = new AlgorithmID(sigHashAlg, null);

      Data data = new Data();
      data.setContent(plainData);

      SigningSigner signer = new SigningSigner();
      signer.setVersion(this.version);
      signer.setDigestAlgorithm(sigDigestID);

      Date dateSigningTime = null;
      if ((signingTime != null) && (!signingTime.equals("")))
      {
        byte[] time = signingTime.getBytes();
        time = Base64Util.decode(time);

        // Same Base64-of-decimal-seconds format as in the other authSign. The int limit and the
        // long multiplication apply here too.
        long tempSigningTime = Integer.parseInt(new String(time)) * 1000L;

        dateSigningTime = new Date(tempSigningTime);
      } else {
        dateSigningTime = new Date();
      }

      SignerInfo signerinfo = signer.getSignerInfo();
      // Ties this SignerInfo to cert, which is added to the certificate list below so verifiers
      // can find it.
      signerinfo.getIssuerAndSerialNumber().set(cert);

      // A null pVID, as passed by the six-argument sign, skips the ...7150.3.1 attribute.
      if (pVID != null)
      {
        byte[] ciperAttributeByte = doCipherAttribute(pVID, dateSigningTime, Cipher.ENCRYPT_MODE);
        signerinfo.setUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.1", ciperAttributeByte);
      }

      if (this.propertyBuffer.length() > 0)
      {
        byte[] ciperAttributeByte = doCipherAttribute(this.propertyBuffer.toString().getBytes(), dateSigningTime, Cipher.ENCRYPT_MODE);

        signerinfo.setUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.2", ciperAttributeByte);
      }

      // For any other version, pAuthAttrs is not read at all.
      if (this.version == 1)
      {
        DERDecoder derDec = new DERDecoder(pAuthAttrs);
        Attributes attribs = new Attributes();
        attribs.decode(derDec);

        Enumeration authAttrsEnum = attribs.elements();
        while (authAttrsEnum.hasMoreElements())
        {
          Attribute attribute = (Attribute)authAttrsEnum.nextElement();
          signerinfo.addAuthenticatedAttribute(attribute);
        }
      }

      // pkcs1 is stored as given. Nothing here checks it against plainData or cert.
      signerinfo.setEncryptedDigest(pkcs1);

      SignedData sigData = new SignedData();
      sigData.setVersion(this.version);
      sigData.addMessageDigestAlgorithm(sigDigestID);
      sigData.setContent(data);
      sigData.addCertificate(cert);
      sigData.addSignerInfo(signerinfo);

      ContentInfo ci = new ContentInfo();
      ci.setContent(sigData);

      DEREncoder derEncoder = new DEREncoder();
      ci.encode(derEncoder);

      byte[] signedData = derEncoder.toByteArray();
      setSignedData(signedData);

      return signedData;
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "ASN1Exception from jPKCS7 cert=[" + Hex.dumpHex(cert.getEncoded()) + "], plainData=[" + Hex.dumpHex(plainData) + "], authenticatedAttribute=[" + Hex.dumpHex(pAuthAttrs) + "], pkcs1=[" + Hex.dumpHex(pkcs1) + "], hashAlg=[" + sigHashAlg + "], signTime=[" + signingTime + "]");

      INICoreException se = new INICoreException(ae);
      se.setErrorCode("SE_1111");

      ae.printStackTrace();

      throw se;
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7Signed Data 생성 중 오류가 발생했습니다. cert=[" + Hex.dumpHex(cert.getEncoded()) + "], plainData=[" + Hex.dumpHex(plainData) + "], authenticatedAttribute=[" + Hex.dumpHex(pAuthAttrs) + "], pkcs1=[" + Hex.dumpHex(pkcs1) + "], hashAlg=[" + sigHashAlg + "], signTime=[" + signingTime + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");
      throw se;
    } finally {
      if (baos != null) try {
          baos.close(); } catch (Exception ignored) {  }
    }
  }

  /**
   * Verifies a ContentInfo-wrapped SignedData and returns false as soon as one signer fails. On
   * success it decrypts the two ...7150.3.x attributes into privateKeyRandom and
   * unauthenticatedAttributes, builds unauthenticatedAttributeMap and stores the Base64 message in
   * pkcs7SignedData. A missing attribute leaves that field from an earlier call. Version 255 goes
   * to verifyPalm and sets none of these fields. ASN.1 errors become SE_1111, core errors SE_1212
   * and others SE_1114.
   */
  public boolean authVerify(byte[] signData)
		  throws INICoreException
  {
    this.signedData = signData;
    this.pkcs7SignedData = null;
    try
    {
      ByteArrayInputStream in = new ByteArrayInputStream(signData);
      BERDecoder dec = new BERDecoder(in);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      VerifyingSigner[] signer = null;
      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey();
      boolean verifyResult = false;
      this.signedDataObject = ((SignedData)contentinfo.getContent());

      if (this.signedDataObject.getVersion() == 255)
      {
        if (verifyPalm(this.signedDataObject))
        {
          INISAFECore.CoreLogger(INISAFECore.DEBUG, "Palm(PDA) PKCS7 Verify OK!");

          return true;
        }
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS7 Verify Failed!");

        return false;
      }
      signer = this.signedDataObject.verify(pKeyRSA);

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData Count is [" + signer.length + "]");
      for (int i = 0; i < signer.length; i++)
      {
        verifyResult = signer[i].getVerifyResult();
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] = [" + verifyResult + "]");

        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] SigningTime = [" + signer[i].getSigningTime() + "]");

        if (!verifyResult) {
          return verifyResult;
        }
        this.signature = signer[i].getSignature();
      }

      // The simple signature data always comes from the first signer, whatever the number of
      // signers.
      this.simpleSignatureData = signer[0].getSimpleSignatureData();

      SignerInfo si = signer[0].getSignerInfo();
      // The key is rebuilt from the signing time read back from the SignerInfo, the same Date that
      // authSign used to encrypt.
      byte[] signerValue = si.getUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.1");
      if (signerValue != null)
      {
        this.privateKeyRandom = doCipherAttribute(signerValue, si.getSigningTime(), Cipher.DECRYPT_MODE);
      }
      signerValue = si.getUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.2");
      if (signerValue != null)
      {
        this.unauthenticatedAttributes = doCipherAttribute(signerValue, si.getSigningTime(), Cipher.DECRYPT_MODE);
      }
      this.unauthenticatedAttributeMap = new HashMap();
      if (this.unauthenticatedAttributes != null)
      {
        // Example: decrypted text "a=1&b=2" gives the map {a=1, b=2}.
        String[] infoArray = StringUtil.split(new String(this.unauthenticatedAttributes), '&');
        for (int i = 0; i < infoArray.length; i++)
        {
          String[] keyvalue = StringUtil.split(infoArray[i], '=');
          this.unauthenticatedAttributeMap.put(keyvalue[0], keyvalue[1]);
        }
      }

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 Verify OK!");

      // Set only on this success path, so it stays null after a failed or verifyPalm outcome.
      this.pkcs7SignedData = encodeSignedDataBase64(contentinfo);
      return verifyResult;
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ae);

      INICoreException se = new INICoreException(ae);

      se.setErrorCode("SE_1111");
      throw se;
    }
    catch (INICoreException ie)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);

      INICoreException ice = new INICoreException(ie);
      ice.setErrorCode("SE_1212");
      throw ice;
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");

      throw se;
    }
  }

  /**
   * Turns Base64 text of decimal seconds into a Date, or uses the current time when the text is
   * null or empty, then delegates. A parse failure is logged and the null Date is passed on
   * unchanged.
   */
  public byte[] doCipherAttribute(byte[] pAttribute, String pSigningTime, int pMode)
  {
    Date signingTime = null;
    try
    {
      if ((pSigningTime == null) || (pSigningTime.equals("")))
      {
        signingTime = new Date();
      } else {
        long time = Integer.parseInt(new String(Base64Util.decode(pSigningTime.getBytes()))) * 1000L;

        signingTime = new Date(time);
      }
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "시간 변환 중 오류가 발생했습니다. signTime=[" + pSigningTime + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }

    return doCipherAttribute(pAttribute, signingTime, pMode);
  }

  /**
   * Encrypts or decrypts, depending on pMode, with SEED/CBC/PKCS5Padding. The key and IV come from
   * the encoded signing time, so the same Date always yields the same key and IV. Any failure is
   * logged and null is returned.
   */
  public byte[] doCipherAttribute(byte[] pAttribute, Date signingTime, int pMode)
  {
    byte[] DI = new byte[16];
    byte[] key = new byte[16];
    byte[] shaDigest = null;
    byte[] forHash = null;

    byte[] returnData = null;

    INIMessageDigest shaHash = new INIMessageDigest();

    DEREncoder dos = new DEREncoder();
    Time time = new Time(signingTime);

    // SEED key and IV come from a triple SHA-256 hash of the DER-encoded signing time
    forHash = new byte[13];
    // shaDigest starts as the same array object as forHash, so the bytes copied into forHash below
    // are what the first digest round hashes.
    shaDigest = forHash;
    try
    {
      time.encode(dos);
      time.getTime();
      // Skips the first two bytes of the DER encoding and copies exactly 13 bytes. A shorter
      // encoding makes arraycopy throw, and the catch logs it.
      System.arraycopy(dos.toByteArray(), 2, forHash, 0, 13);

      // Three rounds, each hashing the previous output. From the second round on, the input is the
      // 32-byte SHA-256 digest.
      for (int i = 0; i < 3; i++)
        shaDigest = shaHash.doDigest(shaDigest, "SHA256");
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, signingTime + "변환 중 오류가 발생했습니다.");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }

    // DI.length is 16, so digest bytes 0–15 become the key and, on the next line, bytes 16–31
    // become the IV.
    System.arraycopy(shaDigest, 0, key, 0, DI.length);

    System.arraycopy(shaDigest, DI.length, DI, 0, DI.length);
    try
    {
      INICipher cipher = new INICipher();

      // The same key and IV serve both modes. Decrypting with a Date that encodes differently uses
      // another key and cannot recover the original bytes.
      returnData = cipher.doSymmetric(pMode, cipher.Symmetric_makeSessionKey(key, "SEED"), DI, "SEED/CBC/PKCS5Padding", pAttribute);
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "Attribute " + (pMode == Cipher.ENCRYPT_MODE ? "암호화" : "복호화") + " 중 오류가 발생했습니다. date=[" + signingTime + "]" + ", AttributeValue=[" + Hex.dumpHex(pAttribute) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }

    return returnData;
  }

  /**
   * Signs with a certificate file and a key file, then returns bare SignedData by removing the
   * ContentInfo wrapper. Exceptions are rethrown with only their message text, so the error code
   * set by sign is not carried over.
   */
  public byte[] eb_sign(String pubkeyPath, String privKeyPath, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption)
		  throws Exception
  {
    try
    {
      byte[] PKCS7SignedData = sign(pubkeyPath, privKeyPath, privKeyPassword, plainData, sigHashAlg, sigOption, "");

      byte[] eb_signData = removeContentType(PKCS7SignedData);

      return eb_signData;
    } catch (INICoreException e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "금결원 포맷의 전자서명 데이터 생성 중 오류가 발생했습니다.publickey=[" + pubkeyPath + "], privKeyPath=[" + privKeyPath + "], privKeyPassword=[****], plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + sigHashAlg + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new INICoreException("INICoreException : " + e.toString());
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "금결원 포맷의 전자서명 데이터 생성 중 오류가 발생했습니다.publickey=[" + pubkeyPath + "], privKeyPath=[" + privKeyPath + "], privKeyPassword=[****], plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + sigHashAlg + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new Exception("Exception : " + e.toString());
    }
  }

  /**
   * Same as the path form, but takes the certificate object and the encrypted key bytes directly.
   */
  public byte[] eb_sign(X509Certificate reqCert, byte[] privateKeyDER, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption)
		  throws Exception
  {
    try
    {
      byte[] PKCS7SignedData = sign(reqCert, privateKeyDER, privKeyPassword, plainData, sigHashAlg, sigOption, "");

      byte[] eb_signData = removeContentType(PKCS7SignedData);

      return eb_signData;
    } catch (INICoreException e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "금결원 포맷의 전자서명 데이터 생성 중 오류가 발생했습니다.cert=[" + Hex.dumpHex(reqCert.getEncoded()) + "]" + ", encryptedkey=[" + Hex.dumpHex(privateKeyDER) + "]" + ", privKeyPassword=[****]" + ", plainData=[" + Hex.dumpHex(plainData) + "]" + ", sigHashAlg=[" + sigHashAlg + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new INICoreException("INICoreException : " + e.toString());
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "금결원 포맷의 전자서명 데이터 생성 중 오류가 발생했습니다.cert=[" + Hex.dumpHex(reqCert.getEncoded()) + "]" + ", encryptedkey=[" + Hex.dumpHex(privateKeyDER) + "]" + ", privKeyPassword=[****]" + ", plainData=[" + Hex.dumpHex(plainData) + "]" + ", sigHashAlg=[" + sigHashAlg + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new Exception("Exception : " + e.toString());
    }
  }

  /**
   * Checks bare SignedData by adding the ContentInfo wrapper and verifying each signer, stopping
   * at the first failure. It updates no field of this instance. Any exception, including malformed
   * input or a verifyPalm error, is printed and reported as false. An empty signer array also
   * yields false.
   */
  public boolean eb_verify(byte[] eb_signData)
		  throws INICoreException
  {
    boolean verifyResult = false;
    try
    {
      byte[] changedData = addContentType(eb_signData);
      ByteArrayInputStream in = new ByteArrayInputStream(changedData);
      BERDecoder dec = new BERDecoder(in);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      PKCS7ManageCert MngCert = new PKCS7ManageCert();
      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey();
      VerifyingSigner[] signer = null;
      SignedData sigData = (SignedData)contentinfo.getContent();
      if (sigData.getVersion() == 255)
      {
        if (verifyPalm(sigData))
        {
          return true;
        }
        return false;
      }

      signer = sigData.verify(pKeyRSA);
      for (int i = 0; i < signer.length; i++)
      {
        verifyResult = signer[i].getVerifyResult();

        if (!verifyResult) {
          break;
        }
      }
    }
    catch (ASN1Exception ae) {
      ae.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return verifyResult;
  }

  /**
   * Reads bare BER EnvelopedData and returns it BER-encoded inside a ContentInfo; this is the
   * reverse of envelop_removeContentType. Undecodable input is rejected with
   * IllegalArgumentException.
   */
  public byte[] envelop_addContentType(byte[] envelopedData)
		  throws Exception
  {
    ByteArrayOutputStream baos = null;
    try
    {
      EnvelopedData edata = null;
      try {
        BERDecoder derDec = new BERDecoder(envelopedData);
        edata = new EnvelopedData();

        edata.decode(derDec);
      } catch (Exception e) {
        e.printStackTrace();

        INISAFECore.CoreLogger(INISAFECore.ERROR, "EnvelopedData 에 ContentInfo ContentType을 추가하는 중 오류가 발생했습니다.envelopedData[" + Hex.dumpHex(envelopedData) + "]");

        LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

        throw new IllegalArgumentException("Argument is not envelopedData : maybe ContentType is exist");
      }

      baos = new ByteArrayOutputStream();
      BEREncoder outputDerEncoder = new BEREncoder(baos);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.setContent(edata);
      contentinfo.encode(outputDerEncoder);

      return baos.toByteArray();
    } finally {
      if (baos != null) baos.close();
    }
  }

  /**
   * Opens a ContentInfo-wrapped EnvelopedData using the key and certificate files and returns the
   * decrypted content bytes. The inner content type must be data. The IV and content key are kept
   * in envelopedIv and envelopedSecretKey. On any failure the error is logged and the input bytes
   * are returned unchanged, without an exception.
   */
  public byte[] envelop_decrypt(byte[] envelopedData, String certPath, String keyPath, String keyPwd, String oaepOid)
  {
    try
    {
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "encData: " + Hex.dumpHex(envelopedData));
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "certificatePath: " + certPath);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privkateKeyPath: " + keyPath);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privateKeyPwd: ****");

      BERDecoder dec = new BERDecoder(envelopedData);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      String type = contentinfo.getContentType().getName();

      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey(keyPath, keyPwd, certPath);
      EnvelopedData emsg = (EnvelopedData)contentinfo.getContent();
      emsg.open(pKeyRSA, oaepOid);

      if (!emsg.getContentType().equals(com.lordara.pkcs.pkcs7.PKCS7Factory.data)) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Data ContentType error");

        throw new INICoreException("Data ContentType error");
      }
      Data dataMsg = (Data)emsg.getContent();

      // Only recipient index 0 supplies the stored key, however many recipients there are.
      RecipientInfo ri = (RecipientInfo)emsg.getRecipientInfos().get(0);
      String symmetricAlgName = emsg.getEncryptedContentInfo().getContentEncryptionAlgorithm().getAlgName();

      // The algorithm parameter is a DER OCTET STRING that holds the IV, in the form
      // envelop_encrypt writes.
      byte[] iv_bytes = emsg.getEncryptedContentInfo().getContentEncryptionAlgorithm().getParameter();

      DERDecoder iv_dec = new DERDecoder(iv_bytes);
      envelopedIv = iv_dec.decodeOctetString();

      byte[] encodedKey = ri.getRawKey();

      // The raw key bytes are rebuilt into a SecretKey by the named provider. If that provider is
      // missing, the call throws and the input is returned unchanged.
      SecretKeyFactory secFact = SecretKeyFactory.getInstance(symmetricAlgName, "Lordara");
      envelopedSecretKey = secFact.generateSecret(new SecretKeySpec(encodedKey, symmetricAlgName));

      envelopedData = dataMsg.getRawContent();
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "envelopedData 복호화 중 오류가 발생했습니다. ");
      INISAFECore.CoreLogger(INISAFECore.ERROR, "encData: " + Hex.dumpHex(envelopedData));
      INISAFECore.CoreLogger(INISAFECore.ERROR, "certificatePath: " + certPath);
      INISAFECore.CoreLogger(INISAFECore.ERROR, "privkateKeyPath: " + keyPath);
      INISAFECore.CoreLogger(INISAFECore.ERROR, "privateKeyPwd: ****");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }
    return envelopedData;
  }

  public byte[] envelop_decrypt(byte[] enc_bytes, X509Certificate cert, PrivateKey key)
  {
    // Defaults the OAEP digest name to "SHA1".
    String oaepOid = "SHA1";
    return envelop_decrypt(enc_bytes, cert, key, oaepOid);
  }

  /**
   * Same steps as the file-based overload, but with an in-memory key and certificate. The IV and
   * key fields and the return-input-on-failure behavior are also the same.
   */
  public byte[] envelop_decrypt(byte[] enc_bytes, X509Certificate cert, PrivateKey key, String oaepOid)
  {
    try
    {
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "encData: " + Hex.dumpHex(enc_bytes));

      BERDecoder dec = new BERDecoder(enc_bytes);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      String type = contentinfo.getContentType().getName();

      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey(key, cert);
      EnvelopedData emsg = (EnvelopedData)contentinfo.getContent();
      emsg.open(pKeyRSA, oaepOid);

      if (!emsg.getContentType().equals(com.lordara.pkcs.pkcs7.PKCS7Factory.data)) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Data ContentType error");

        throw new INICoreException("Data ContentType error");
      }
      Data dataMsg = (Data)emsg.getContent();

      RecipientInfo ri = (RecipientInfo)emsg.getRecipientInfos().get(0);
      String symmetricAlgName = emsg.getEncryptedContentInfo().getContentEncryptionAlgorithm().getAlgName();

      byte[] iv_bytes = emsg.getEncryptedContentInfo().getContentEncryptionAlgorithm().getParameter();

      DERDecoder iv_dec = new DERDecoder(iv_bytes);
      envelopedIv = iv_dec.decodeOctetString();

      byte[] encodedKey = ri.getRawKey();

      SecretKeyFactory secFact = SecretKeyFactory.getInstance(symmetricAlgName, "Lordara");
      envelopedSecretKey = secFact.generateSecret(new SecretKeySpec(encodedKey, symmetricAlgName));

      enc_bytes = dataMsg.getRawContent();
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "envelopedData 복호화 중 오류가 발생했습니다. ");
      INISAFECore.CoreLogger(INISAFECore.ERROR, "encData: " + Hex.dumpHex(enc_bytes));

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }
    return enc_bytes;
  }

  /**
   * With no IV and no key seed, a random IV is generated and seal is left to produce the content
   * key.
   */
  public byte[] envelop_encrypt(byte[] plainData, X509Certificate checkedserCertObj, String keyEnc, String OAEP_SHA_OID)
		  throws INICoreException
  {
    return envelop_encrypt(plainData, checkedserCertObj, null, null, keyEnc, OAEP_SHA_OID);
  }

  /**
   * The caller-supplied IV is written into the algorithm parameters; seal still produces the
   * content key.
   */
  public byte[] envelop_encrypt(byte[] plainData, X509Certificate checkedserCertObj, byte[] inputIv, String keyEnc, String OAEP_SHA_OID)
		  throws INICoreException
  {
    return envelop_encrypt(plainData, checkedserCertObj, inputIv, null, keyEnc, OAEP_SHA_OID);
  }

  /**
   * Encrypts plainData for one recipient certificate with SEED-CBC and returns BER-encoded
   * ContentInfo. When keyEnc contains "OAEP" after position 0, the OAEP OID is chosen for the key
   * encryption: "RSA-OAEP" has it at index 4 and selects the OID, while "OAEP" alone has index 0
   * and stays "RSA". Failures are logged and wrapped in INICoreException without an error code.
   */
  public byte[] envelop_encrypt(byte[] plainData, X509Certificate checkedserCertObj, byte[] inputIv, byte[] inputkeySeed, String keyEnc, String OAEP_SHA_OID)
		  throws INICoreException
  {
    ByteArrayOutputStream baos = null;
    try
    {
      String keyEncryptionOid = "RSA";

      if (keyEnc.indexOf("OAEP") > 0) {
        keyEncryptionOid = "1.2.840.113549.1.1.7";
      }
      AlgorithmID keyEncAlgID = new AlgorithmID(keyEncryptionOid);

      AlgorithmID contentEncAlgID = new AlgorithmID("SEEDcbc");

      DEREncoder der_enc = new DEREncoder();
      // Without an IV, 16 random bytes from SecureRandom are used. Either way the IV is stored as
      // a DER OCTET STRING in the algorithm parameters, where envelop_decrypt reads it back.
      if (inputIv == null)
      {
        Random r = new SecureRandom();
        byte[] inputKeyIv = new byte[16];
        r.nextBytes(inputKeyIv);

        der_enc.encodeOctetString(inputKeyIv);
      }
      else {
        der_enc.encodeOctetString(inputIv);
      }
      byte[] contentEncAlgParam = der_enc.toByteArray();
      contentEncAlgID.setParameter(contentEncAlgParam);

      baos = new ByteArrayOutputStream();
      BEREncoder outputDEREncoder = new BEREncoder(baos);

      Data dataMessage = new Data();
      dataMessage.setContent(plainData);

      Sealer signer = new Sealer();
      signer.setKeyEncryptionAlgorithm(keyEncAlgID);
      signer.setCertificate(checkedserCertObj);
      Sealer[] recipients = { signer };

      EnvelopedData emsg = new EnvelopedData();
      emsg.setContent(dataMessage);
      // With a key seed, a SEED session key is built from it and passed to seal along with
      // inputIv. Otherwise seal receives only the algorithm ID and the recipients.
      if (inputkeySeed != null)
      {
        INICipher cipher = new INICipher();
        emsg.seal(contentEncAlgID, inputIv, cipher.Symmetric_makeSessionKey(inputkeySeed, "SEED"), recipients, keyEnc, OAEP_SHA_OID);
      }
      else
      {
        emsg.seal(contentEncAlgID, recipients, keyEnc, OAEP_SHA_OID);
      }

      ContentInfo contentInfo = new ContentInfo();
      contentInfo.setContent(emsg);
      contentInfo.encode(outputDEREncoder);
      baos = (ByteArrayOutputStream)outputDEREncoder.getOutputStream();

      return baos.toByteArray();
    }
    catch (Exception e)
    {
      if (inputIv != null)
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "encData: " + Hex.dumpHex(inputIv));

      if (inputkeySeed != null)
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "encData: ****");

      INISAFECore.CoreLogger(INISAFECore.ERROR, "envelopedData 암호화 중 오류가 발생했습니다. data=[" + Hex.dumpHex(plainData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new INICoreException(e);
    } finally {
      if (baos != null) try {
          baos.close(); } catch (Exception ignored) {
        }
    }
  }

  /**
   * Decodes ContentInfo-wrapped EnvelopedData and returns the bare EnvelopedData in DER. Failures
   * are logged and the original exception is rethrown.
   */
  public byte[] envelop_removeContentType(byte[] envelopedData)
		  throws Exception
  {
    try
    {
      BERDecoder derDec = new BERDecoder(envelopedData);
      ContentInfo ci = new ContentInfo();
      ci.decode(derDec);

      EnvelopedData ed = (EnvelopedData)ci.getContent();

      DEREncoder outputDerEncoder = new DEREncoder();
      ed.encode(outputDerEncoder);

      return outputDerEncoder.toByteArray();
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "EnvelopedData 에서 ContentInfo의 Content Type을 제거하는 중 오류가 발생했습니다. envelopedData=[" + Hex.dumpHex(envelopedData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw e;
    }
  }

  /**
   * Text form of the Data content of the last decoded SignedData. signedDataObject must already be
   * set.
   */
  public String getData()
  {
    Data data = (Data)this.signedDataObject.getContentInfo().getContent();
    return data.toString();
  }

  public Data getDataObject()
  {
    return (Data)this.signedDataObject.getContentInfo().getContent();
  }

  /**
   * Parses only on the first call; later calls return the cached Properties object.
   */
  public Properties getDataProperties()
		  throws INICoreException
  {
    if (this.dataProperties == null)
      parseDataProperties();
    return this.dataProperties;
  }

  public byte[] getPKCS7SignedData()
  {
    return this.pkcs7SignedData;
  }

  public String getPlainTextinSignedData()
  {
    return this.plainText;
  }

  public byte[] getPrivatekeyR()
  {
    return this.privateKeyRandom;
  }

  /**
   * Signature of the last signer verified by verify or authVerify, or null before any successful
   * pass.
   */
  public byte[] getSignatureData()
  {
    if (this.signature == null) {
      return null;
    }
    return this.signature;
  }

  public byte[] getSignedData()
  {
    return this.signedData;
  }

  public SignedData getSignedDataObject()
  {
    return this.signedDataObject;
  }

  public Enumeration getSignedDataObjectCertificates()
  {
    return getSignedDataObject().getCertificates();
  }

  public int getSignedDataObjectVersion()
  {
    return this.signedDataObject.getVersion();
  }

  /**
   * Base64 text of the stored signedData. An encoding failure becomes INICoreException with a
   * fixed message.
   */
  public String getSignedDataToPem()
		  throws INICoreException
  {
    try
    {
      return new String(Base64Util.encode(this.signedData));
    } catch (IllegalArgumentException e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터를 Base64인코딩 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(this.signedData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new INICoreException("SignedData Base64 Encoding IOException");
    }
  }

  public String getSigningTime()
  {
    return getSigningTime(0);
  }

  /**
   * Each call decodes and verifies the stored message again. An index outside the resulting list
   * returns null instead of throwing.
   */
  public String getSigningTime(int index)
  {
    List list = getSigningTimes();
    if ((index < 0) || (index >= list.size()))
    {
      return null;
    }

    return (String)list.get(index);
  }

  /**
   * Decodes signedData again, verifies it and formats each signer's signing time as
   * "yyyy/MM/dd/HH:mm:ss" in the default time zone. A time is listed whether or not its signer
   * verified. Signers without a time are skipped, so with three signers where the second has no
   * time, the list has two entries and index 1 is the third signer. A null signedData or version
   * 255 gives an empty list. Errors are logged and the list is returned without throwing. This
   * call also replaces signedDataObject.
   */
  public List getSigningTimes() {
    List list = new ArrayList();
    if (this.signedData == null)
    {
      return list;
    }

    INICoreException ie = null;
    try {
      ByteArrayInputStream in = new ByteArrayInputStream(this.signedData);
      BERDecoder dec = new BERDecoder(in);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);
      PKCS7ManageCert MngCert = new PKCS7ManageCert();

      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey();
      VerifyingSigner[] signer = null;
      this.signedDataObject = ((SignedData)contentinfo.getContent());

      if (this.signedDataObject.getVersion() == 255)
      {
        if (verifyPalm(this.signedDataObject))
        {
          INISAFECore.CoreLogger(INISAFECore.DEBUG, "Palm(PDA) PKCS7 Verify OK!");

          return list;
        }
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS7 Verify Failed!");

        return list;
      }
      signer = this.signedDataObject.verify(pKeyRSA);

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData Count is [" + signer.length + "]");
      for (int i = 0; i < signer.length; i++)
      {
        String signTime = null;
        Date date = signer[i].getSigningTime();

        // SimpleDateFormat uses the JVM default time zone, so the same message can list different
        // clock times on different hosts.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
        if (date != null)
        {
          signTime = df.format(date);
          list.add(signTime);
        }
      }

      return list;
    }
    catch (ASN1Exception ae) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ae);

      INICoreException se = new INICoreException(ae);

      se.setErrorCode("SE_1111");
      ie = se;
    }
    catch (INICoreException ie1) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie1);

      INICoreException ice = new INICoreException(ie1);
      ice.setErrorCode("SE_1212");
      ie = ice;
    }
    catch (Exception e) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");
      ie = se;
    }

    return list;
  }

  public byte[] getSimpleSignatureData()
  {
    return this.simpleSignatureData;
  }

  public HashMap getUnauthenticateAttributeValue()
  {
    return this.unauthenticatedAttributeMap;
  }

  public byte[] getUnauthenticateAttributes()
  {
    return this.unauthenticatedAttributes;
  }

  public byte[] get_envelopedDataIVdata()
  {
    return envelopedIv;
  }

  public SecretKey get_envelopedDataSKdata()
  {
    return envelopedSecretKey;
  }

  public byte[] getbyteData()
  {
    Data data = (Data)this.signedDataObject.getContentInfo().getContent();
    return data.getRawContent();
  }

  /**
   * String form: the input and output are Base64 text of the DER bytes used by the byte[]
   * overload.
   */
  public String removeContentType(String signData)
		  throws Exception
  {
    byte[] returnData = removeContentType(Base64Util.decode(signData.getBytes()));

    return new String(Base64Util.encode(returnData));
  }

  /**
   * Decodes strict DER ContentInfo-wrapped SignedData and returns the bare SignedData in DER; this
   * is the reverse of addContentType. Failures are logged and rethrown unchanged.
   */
  public byte[] removeContentType(byte[] signData)
		  throws Exception
  {
    try
    {
      DERDecoder derDec = new DERDecoder(signData);
      ContentInfo ci = new ContentInfo();
      ci.decode(derDec);

      SignedData sd = (SignedData)ci.getContent();

      DEREncoder outputDerEncoder = new DEREncoder();
      sd.encode(outputDerEncoder);

      return outputDerEncoder.toByteArray();
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7SignedData 에서 금결원 포맷으로 만들기 위해 ContentInfo의 Content Type을 제거하는 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw e;
    }
  }

  /**
   * Builds DER authenticated attributes for a signer outside this class. They are the digest of
   * pPlainData under sigDgstOID, the signing time and the data content type. pSignedTime uses the
   * same Base64-of-decimal-seconds format, and an empty value means the current time. Each step's
   * failure is logged and skipped, so the result can lack an attribute. Null is returned when the
   * final encoding fails.
   */
  public byte[] setAuthentedAttributes(byte[] pPlainData, String pSignedTime, String sigDgstOID)
  {
    SignerInfo signerInfo = new SignerInfo();

    INIMessageDigest digest = new INIMessageDigest();
    try {
      signerInfo.setAttrMessageDigest(digest.doDigest(pPlainData, sigDgstOID));
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "MessageDiget 속성 생성 중 오류가 발생했습니다. plainData=[" + Hex.dumpHex(pPlainData) + "], hashAlg=[" + sigDgstOID + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }
    try
    {
      Date signingTime = null;

      if ((pSignedTime == null) || (pSignedTime.equals("")))
      {
        signingTime = new Date();
      } else {
        long time = Integer.parseInt(new String(Base64Util.decode(pSignedTime.getBytes()))) * 1000L;

        signingTime = new Date(time);
      }

      signerInfo.setSigningTime(signingTime);
    } catch (NumberFormatException nfe) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명 시간 값 변환 중 오류가 발생했습니다. signTime=[" + pSignedTime + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, nfe);
    } catch (IllegalArgumentException io) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명 시간 값 변환 중 오류가 발생했습니다. signTime=[" + pSignedTime + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, io);
    } catch (PKCS7Exception pe) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "signingTime 속성 생성 중 오류가 발생했습니다. signTime=[" + pSignedTime + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, pe);
    }

    try
    {
      signerInfo.setAttrContentType(new Data().getType());
    } catch (PKCS7Exception pe) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "Data ContentType 속성 생성 중 오류가 발생했습니다.");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, pe);
    }

    byte[] authentedData = null;
    try {
      authentedData = signerInfo.getDERAuthAttrs();
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "SignerInfo의 AuthentedAttribute 속성 생성 중 오류가 발생했습니다.");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ae);
    }

    return authentedData;
  }

  /**
   * Adds a pair for authSign to encrypt. After setProperty("a","1") and setProperty("b","2") the
   * buffer holds "a=1&b=2". Nothing escapes '&' or '=', so keys and values containing them split
   * differently when verified.
   */
  public void setProperty(String key, String value)
  {
    String keyvalue = key + "=" + value;
    if (this.propertyBuffer.length() > 0) {
      this.propertyBuffer.append("&");
    }
    this.propertyBuffer.append(keyvalue);
  }

  public void setSignedData(byte[] signedData)
  {
    this.signedData = signedData;
  }

  public void setVersion(int version)
  {
    // Only affects signing calls made after this one.
    this.version = version;
  }

  public String sign(X509Certificate userCert, byte[] encryptedPrivateKey, String plainText, String sigHashAlg, String signedDataEnc, String signedData)
		  throws Exception
  {
    // Keeps the ContentInfo wrapper in the output.
    return sign(userCert, encryptedPrivateKey, plainText, sigHashAlg, signedDataEnc, signedData, false);
  }

  /**
   * Despite its name, encryptedPrivateKey is decoded as ContentInfo-wrapped SignedData, and no
   * signature is computed here. If the message already has content, that content is decoded to
   * text into plainText. Otherwise the plainText argument's bytes are embedded as the content.
   * userCert is added only when the message has no certificates. Returns Base64 of the
   * ContentInfo, or of the bare SignedData when removeContentInfo is true.
   */
  public String sign(X509Certificate userCert, byte[] encryptedPrivateKey, String plainText, String sigHashAlg, String signedDataEnc, String signedData, boolean removeContentInfo)
		  throws Exception
  {
    SignedData sd = null;
    ContentInfo contentInfo = null;
    try {
      BERDecoder decoder = new BERDecoder(encryptedPrivateKey);

      contentInfo = new ContentInfo();
      contentInfo.decode(decoder);

      sd = (SignedData)contentInfo.getContent();
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS#7 전자서명 데이터를 파싱하는 도중 오류가 발생했습니다.");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new Exception("an error occurred during parsing PKCS#7 digital signature data.");
    }

    String retData = null;
    byte[] attr = null;

    try
    {
      Data d = (Data)sd.getContent();
      if (d != null)
      {
        attr = d.getRawContent();
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      attr = null;
    }

    if ((attr != null) && (attr.length != 0))
    {
      // Charset choice, where both string parameters hold charset names. With signedDataEnc "" and
      // signedData "UTF-8", UTF-8 is used. With both empty, the platform default is used. With
      // signedDataEnc "UTF-8" and signedData "EUC-KR", signedDataEnc wins.
      if ((signedDataEnc == null) || (signedDataEnc.equals("")) || ((signedData != null) && (signedData.equals(signedDataEnc))))
      {
        if ((signedData != null) && (!signedData.equals("")))
          retData = new String(attr, signedData);
        else {
          retData = new String(attr);
        }
      }
      else if ((signedDataEnc != null) && (!signedDataEnc.equals("")))
        retData = new String(attr, signedDataEnc);
      this.plainText = retData;
    }
    else
    {
      if ((signedDataEnc == null) || (signedDataEnc.equals("")))
        attr = plainText.getBytes();
      else {
        attr = plainText.getBytes(signedDataEnc);
      }
      if (attr == null) attr = new byte[0];

      Data d = new Data(attr);
      sd.setContent(d);
    }

    byte[] encodedPubKey = userCert.getPublicKey().getEncoded();
    PublicKeyInfo publicKeyInfo = new PublicKeyInfo(encodedPubKey);
    byte[] publicKeydata = publicKeyInfo.getPublicKeyAsByteArray();
    String pubKeyBitStr = new String(Base64Util.encode(publicKeydata));

    // An existing certificate list is kept as it is, even if it does not contain userCert.
    Vector certs = sd.getCertificatesAsVector();
    if ((certs == null) || (certs.size() == 0)) {
      sd.addCertificate(userCert);
    }

    // The changes above were made to sd, which was taken from contentInfo, and the wrapper is what
    // gets encoded here.
    DEREncoder der = new DEREncoder();
    contentInfo.encode(der);
    byte[] encoded = der.toByteArray();

    String sendParam = null;
    if (removeContentInfo)
    {
      byte[] temp = removeContentType(encoded);
      sendParam = new String(Base64Util.encode(temp));
    } else {
      sendParam = new String(Base64Util.encode(encoded));
    }
    return sendParam;
  }

  /**
   * Reads the certificate file and delegates to the byte[] certificate overload. A missing or
   * unreadable file throws INICoreException without a code. Open and read errors become SE_1113.
   */
  public byte[] sign(String pubkeyPath, String privKeyPath, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption, String signedDate)
		  throws INICoreException
  {
    FileInputStream fis = null;
    try
    {
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "Make SignData");
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "pubKeyPath: " + pubkeyPath);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privKeyPath: " + privKeyPath);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privKeyPassword: ****");
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "plainData: " + Hex.dumpHex(plainData));
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "sigHashAlg: " + sigHashAlg);

      File pubKey = new File(pubkeyPath);
      if ((!pubKey.exists()) || (!pubKey.canRead())) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "[" + pubkeyPath + "]이 존재하지 않거나, 읽을 수 없습니다.");
        throw new INICoreException("[" + pubkeyPath + "] does not exist or cannot read it.");
      }
      fis = new FileInputStream(pubKey);
      int availableLen = fis.available();
      if ((availableLen > Integer.MAX_VALUE) || (availableLen < Integer.MIN_VALUE))
      {
        throw new INICoreException("too a big file size.");
      }
      byte[] userCert = new byte[availableLen];
      fis.read(userCert);

      return sign(userCert, privKeyPath, privKeyPassword, plainData, sigHashAlg, sigOption, signedDate);
    } catch (FileNotFoundException fnf) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "공개키 파일이 존재하지 않습니다. public key=[" + pubkeyPath + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, fnf);

      INICoreException ie = new INICoreException(fnf);
      ie.setErrorCode("SE_1113");
      throw ie;
    } catch (IOException io) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "공개키 파일을 읽는 중 오류가 발생했습니다. public key=[" + pubkeyPath + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, io);

      INICoreException se = new INICoreException(io);
      se.setErrorCode("SE_1113");
      throw se;
    }
    finally {
      if (fis != null) try {
          fis.close();
        }
        catch (Exception ignored)
        {
        }
    }
  }

  /**
   * Reads the encrypted key file and delegates with an empty signing time, so the current time is
   * used. Exceptions other than file errors are logged and rethrown unchanged.
   */
  public byte[] sign(X509Certificate userCert, String privKeyPath, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption)
		  throws Exception
  {
    FileInputStream fis = null;
    try
    {
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "userCert: " + userCert);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privKeyPath: " + privKeyPath);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privKeyPassword: ****");
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "plainData: " + Hex.dumpHex(plainData));
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "sigHashAlg: " + sigHashAlg);

      File privKey = new File(privKeyPath);
      if ((!privKey.exists()) || (!privKey.canRead())) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "[" + privKeyPath + "]이 존재하지 않거나 읽을 수 없습니다.");
        throw new INICoreException("[" + privKeyPath + "] does not exist or cannot read it.");
      }
      fis = new FileInputStream(privKey);
      int availableLen = fis.available();

      if ((availableLen > Integer.MAX_VALUE) || (availableLen < Integer.MIN_VALUE))
      {
        throw new INICoreException("too a big file.");
      }
      byte[] privkeyByte = new byte[availableLen];
      fis.read(privkeyByte);

      return sign(userCert, privkeyByte, privKeyPassword, plainData, sigHashAlg, sigOption, "");
    } catch (FileNotFoundException fne) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일이 존재하지 않습니다. Private Key=[" + privKeyPath + "]");
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, fne);
      INICoreException se = new INICoreException(fne);
      se.setErrorCode("SE_1113");
      throw se;
    } catch (IOException io) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일을 읽는 중 오류가 발생했습니다. Private Key=[" + privKeyPath + "]");
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, io);
      INICoreException se = new INICoreException(io);
      se.setErrorCode("SE_1113");
      throw se;
    } catch (Exception e) {
      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
      throw e;
    } finally {
      if (fis != null) try {
          fis.close(); } catch (Exception ignored) {
        }
    }
  }

  /**
   * Main signing path. It decrypts the PKCS #8 key with the password, builds a SigningSigner and a
   * SignedData with the configured version and digest algorithm, embeds plainData and signs with
   * sigOption. The DER ContentInfo is stored through setSignedData and returned. ASN.1 errors
   * become SE_1111 and everything else SE_1114.
   */
  public byte[] sign(X509Certificate userCert, byte[] encryptedPrivateKey, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption, String signingTime)
		  throws Exception
  {
    ByteArrayOutputStream baos = null;
    try
    {
      PrivateKey privateKey = new EncryptedPrivateKeyInfo(encryptedPrivateKey).decrypt(new PBEKeySpec(privKeyPassword.toCharArray()));

      baos = new ByteArrayOutputStream();

      AlgorithmID sigDigestID = new AlgorithmID(sigHashAlg, null);

      Data data = new Data();
      data.setContent(plainData);

      SigningSigner signer = new SigningSigner();
      signer.setVersion(this.version);
      signer.setSigningKey(privateKey, userCert);
      signer.setDigestAlgorithm(sigDigestID);

      Date dateSigningTime = null;
      if ((signingTime == null) || (signingTime.equals("")))
      {
        dateSigningTime = new Date();
      } else {
        byte[] time = signingTime.getBytes();
        time = Base64Util.decode(time);

        // Base64 text of decimal seconds, as in authSign. Values above 2147483647 fail in
        // parseInt, and the multiplication by 1000L cannot overflow.
        long tempSigningTime = Integer.parseInt(new String(time)) * 1000L;

        dateSigningTime = new Date(tempSigningTime);
      }

      signer.setSigningTime(dateSigningTime);

      SigningSigner[] signer_array = { signer };

      SignedData sigData = new SignedData();
      sigData.setVersion(this.version);
      sigData.addMessageDigestAlgorithm(sigDigestID);
      sigData.setContent(data);
      sigData.sign(signer_array, sigOption);

      ContentInfo ci = new ContentInfo();
      ci.setContent(sigData);

      DEREncoder derEncoder = new DEREncoder();
      ci.encode(derEncoder);

      byte[] signedData = derEncoder.toByteArray();

      setSignedData(signedData);

      return signedData;
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "ASN1Exception from jPKCS7 cert=[" + Hex.dumpHex(userCert.getEncoded()) + "], encryptedkey=[" + Hex.dumpHex(encryptedPrivateKey) + "], privKeyPassword=****plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + sigHashAlg + "]");

      INICoreException se = new INICoreException(ae);
      se.setErrorCode("SE_1111");
      throw se;
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7Signed Data 생성 중 오류가 발생했습니다. cert=[" + Hex.dumpHex(userCert.getEncoded()) + "], encryptedkey=[" + Hex.dumpHex(encryptedPrivateKey) + "], privKeyPassword=****plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + sigHashAlg + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");

      throw se;
    } finally {
      if (baos != null) try {
          baos.close(); } catch (Exception ignored) {
        }
    }
  }

  public byte[] sign(X509Certificate cert, byte[] plainData, byte[] pAuthAttrs, byte[] pkcs1, String sigHashAlg, String signingTime)
		  throws Exception
  {
    // External-signature form with no getVIDRandom value, so no ...7150.3.1 attribute is written.
    return authSign(cert, plainData, pAuthAttrs, pkcs1, null, sigHashAlg, signingTime);
  }

  /**
   * Reads the key file with readFully and delegates. A missing or unreadable file throws
   * INICoreException without a code. Read errors become SE_1113.
   */
  public byte[] sign(byte[] userCert, String privKeyPath, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption, String pSigningTime)
		  throws INICoreException
  {
    FileInputStream fis = null;
    DataInputStream dis = null;
    try
    {
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "certDER: " + Hex.dumpHex(userCert));
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "privKeyPath: " + privKeyPath);
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "plainData: " + Hex.dumpHex(plainData));
      INISAFECore.CoreLogger(INISAFECore.DEBUG, "sigHashAlg: " + sigHashAlg);

      File privKey = new File(privKeyPath);
      if ((!privKey.exists()) || (!privKey.canRead())) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "[" + privKeyPath + "]파일이 존재하지 않거나 읽을 수 없습니다.");
        throw new INICoreException("[" + privKeyPath + "] does not exist or cannot read it.");
      }
      fis = new FileInputStream(privKey);
      dis = new DataInputStream(fis);

      int availableLen = dis.available();
      if ((availableLen > Integer.MAX_VALUE) || (availableLen < Integer.MIN_VALUE))
      {
        throw new INICoreException("too a big file");
      }
      byte[] privateKeyByte = new byte[availableLen];
      dis.readFully(privateKeyByte);

      return sign(userCert, privateKeyByte, privKeyPassword, plainData, sigHashAlg, sigOption, pSigningTime);
    } catch (FileNotFoundException fne) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일이 존재하지 않습니다. private key=[" + privKeyPath + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, fne);

      INICoreException me = new INICoreException(fne);
      me.setErrorCode("SE_1113");
      throw me;
    } catch (IOException io) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일을 읽는 중 오류가 발생했습니다. private key=[" + privKeyPath + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, io);

      INICoreException me = new INICoreException(io);
      me.setErrorCode("SE_1113");
      throw me;
    } finally {
      if (dis != null) try {
          dis.close(); } catch (Exception ignored) {
        }
      if (fis != null) try {
          fis.close(); } catch (Exception ignored) {
        }
    }
  }

  /**
   * Adjusts the parameters before the main sign. A certificate whose public key algorithm name
   * contains "KCDSA" or "kcdsa" forces sigOption to "KCDSA". SHA-1 aliases are made uniform. Any
   * failure, including one from the delegate, is logged and rethrown as SE_1112.
   */
  public byte[] sign(byte[] userCert, byte[] privateKeyDER, String privKeyPassword, byte[] plainData, String sigHashAlg, String sigOption, String pSigningTime)
		  throws INICoreException
  {
    String secondHashAlg = sigHashAlg;
    try
    {
      X509Certificate cert = x509CertificateInfo.loadCertificate(userCert);

      String secondSigOption = sigOption;

      if ((cert.getPublicKey().getAlgorithm().indexOf("KCDSA") < 0) && (cert.getPublicKey().getAlgorithm().indexOf("kcdsa") < 0))
      {
        secondSigOption = sigOption;
      }
      else {
        secondSigOption = "KCDSA";
      }

      // Example: "sha-1" and "SHA" both become "SHA1", while "SHA256" passes through unchanged.
      if (sigHashAlg.equalsIgnoreCase("SHA1") || sigHashAlg.equalsIgnoreCase("SHA-1") || sigHashAlg.equalsIgnoreCase("SHA"))
      {
        secondHashAlg = "SHA1";
      }

      return sign(cert, privateKeyDER, privKeyPassword, plainData, secondHashAlg, secondSigOption, pSigningTime);
    }
    catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "PKCS7SignedData 생성 중 오류가 발생했습니다. cert=[" + Hex.dumpHex(userCert) + "], encryptedkey=[" + Hex.dumpHex(privateKeyDER) + "], privKeyPassword=[****], plainData=[" + Hex.dumpHex(plainData) + "], sigHashAlg=[" + secondHashAlg + "]");

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1112");
      throw se;
    }
  }

  /**
   * Adds publicKey to a SignedAndEnvelopedData and returns Base64 of the result. isOracle "1"
   * means the input and output are the bare structure; any other value means ContentInfo-wrapped.
   * Failures are logged and null is returned.
   */
  public String signedAndEnveloped_encrypt(String isOracle, byte[] signature, X509Certificate publicKey)
  {
    String results = null;
    try {
      SignedAndEnvelopedData sign_enc = null;
      ContentInfo contentinfo = null;

      BERDecoder dec = new BERDecoder(signature);

      if ("1".equals(isOracle)) {
        sign_enc = new SignedAndEnvelopedData();
        sign_enc.decode(dec);
      } else {
        contentinfo = new ContentInfo();
        contentinfo.decode(dec);
        sign_enc = (SignedAndEnvelopedData)contentinfo.getContent();
      }

      // The certificate is added when the CRL list is null or empty; the certificate list itself
      // is not consulted.
      Vector vc = sign_enc.getCRLsAsVector();
      if ((vc == null) || (vc.size() == 0)) {
        sign_enc.addCertificate(publicKey);
      }

      DEREncoder derEnc = new DEREncoder();
      if ("1".equals(isOracle))
        sign_enc.encode(derEnc);
      else {
        contentinfo.encode(derEnc);
      }

      byte[] encoded = derEnc.toByteArray();
      results = new String(Base64Util.encode(encoded));
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "SignedAndEnvelopedData 암호화 중 오류가 발생했습니다. signature=[" + Hex.dumpHex(signature) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
    }

    return results;
  }

  /**
   * Tries the String's raw bytes first and decodes the text as Base64 only if that attempt throws.
   * A false result from the raw bytes is returned without trying Base64.
   */
  public boolean verify(String signData)
		  throws INICoreException
  {
    try
    {
      return verify(signData.getBytes());
    } catch (Exception e) {
      try {
        return verify(Base64Util.decode(signData.getBytes()));
      }
      catch (Exception e1) {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + signData + "]");

        LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

        throw new INICoreException(e1);
      }
    }
  }

  public boolean verify(byte[] signData) throws INICoreException
  {
    // Plain verification, without decrypting attributes.
    return verify(signData, false);
  }

  /**
   * Same as the plain verify, but passes verifyOption to SignedData.verify. simpleSignatureData is
   * read from signer[0] before any result is checked, so it is set even when the method returns
   * false. An empty signer array throws there and becomes SE_1114.
   */
  public boolean verify(byte[] signData, String verifyOption)
		  throws INICoreException
  {
    this.signedData = signData;
    try
    {
      ByteArrayInputStream in = new ByteArrayInputStream(signData);
      BERDecoder dec = new BERDecoder(in);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      PKCS7ManageCert MngCert = new PKCS7ManageCert();

      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey();
      VerifyingSigner[] signer = null;
      boolean verifyResult = false;

      this.signedDataObject = ((SignedData)contentinfo.getContent());

      if (this.signedDataObject.getVersion() == 255)
      {
        if (verifyPalm(this.signedDataObject))
        {
          INISAFECore.CoreLogger(INISAFECore.DEBUG, "Palm(PDA) PKCS7 Verify OK!");

          return true;
        }
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS7 Verify Failed!");

        return false;
      }
      signer = this.signedDataObject.verify(pKeyRSA, verifyOption);

      this.simpleSignatureData = signer[0].getSimpleSignatureData();

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData Count is [" + signer.length + "]");
      for (int i = 0; i < signer.length; i++)
      {
        verifyResult = signer[i].getVerifyResult();
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] = [" + verifyResult + "]");

        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] SigningTime = [" + signer[i].getSigningTime() + "]");

        if (!verifyResult) {
          return verifyResult;
        }
        this.signature = signer[i].getSignature();
      }

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 Verify OK!");

      return verifyResult;
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ae);

      INICoreException se = new INICoreException(ae);

      se.setErrorCode("SE_1111");
      throw se;
    }
    catch (INICoreException ie)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);

      INICoreException se = new INICoreException(ie);

      se.setErrorCode("SE_1212");
      throw se;
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");

      throw se;
    }
  }

  /**
   * Verifies every signer and stops at the first failure. When isWebVerify is true it also
   * decrypts and parses the ...7150.3.x attributes and fills pkcs7SignedData, as authVerify does,
   * but without first clearing pkcs7SignedData. An INICoreException is logged and the method
   * returns false. ASN.1 errors and other exceptions are rethrown as SE_1111 and SE_1114.
   */
  public boolean verify(byte[] signData, boolean isWebVerify)
		  throws INICoreException
  {
    this.signedData = signData;
    try
    {
      ByteArrayInputStream in = new ByteArrayInputStream(signData);
      BERDecoder dec = new BERDecoder(in);
      ContentInfo contentinfo = new ContentInfo();
      contentinfo.decode(dec);

      PKCS7RSAKey pKeyRSA = new PKCS7RSAKey();
      VerifyingSigner[] signer = null;
      boolean verifyResult = false;

      this.signedDataObject = ((SignedData)contentinfo.getContent());

      if (this.signedDataObject.getVersion() == 255)
      {
        if (verifyPalm(this.signedDataObject))
        {
          INISAFECore.CoreLogger(INISAFECore.DEBUG, "Palm(PDA) PKCS7 Verify OK!");

          return true;
        }
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS7 Verify Failed!");

        return false;
      }
      signer = this.signedDataObject.verify(pKeyRSA);

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData Count is [" + signer.length + "]");
      for (int i = 0; i < signer.length; i++)
      {
        verifyResult = signer[i].getVerifyResult();
        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] = [" + verifyResult + "]");

        INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 SignedData[" + i + "] SigningTime = [" + signer[i].getSigningTime() + "]");

        if (!verifyResult) {
          return verifyResult;
        }
        this.signature = signer[i].getSignature();
      }

      this.simpleSignatureData = signer[0].getSimpleSignatureData();

      INISAFECore.CoreLogger(INISAFECore.DEBUG, "PKCS7 Verify OK!");

      if (isWebVerify)
      {
        SignerInfo si = signer[0].getSignerInfo();
        byte[] signerValue = si.getUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.1");
        if (signerValue != null)
        {
          this.privateKeyRandom = doCipherAttribute(signerValue, si.getSigningTime(), Cipher.DECRYPT_MODE);
        }
        signerValue = si.getUnauthenticatedAttributeValue("1.3.6.1.4.1.7150.3.2");
        if (signerValue != null)
        {
          this.unauthenticatedAttributes = doCipherAttribute(signerValue, si.getSigningTime(), Cipher.DECRYPT_MODE);
        }
        this.unauthenticatedAttributeMap = new HashMap();
        if (this.unauthenticatedAttributes != null)
        {
          String[] infoArray = StringUtil.split(new String(this.unauthenticatedAttributes), '&');
          for (int j = 0; j < infoArray.length; j++)
          {
            String[] keyvalue = StringUtil.split(infoArray[j], '=');
            this.unauthenticatedAttributeMap.put(keyvalue[0], keyvalue[1]);
          }
        }

        this.pkcs7SignedData = encodeSignedDataBase64(contentinfo);
      }

      return verifyResult;
    } catch (ASN1Exception ae) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ae);

      INICoreException se = new INICoreException(ae);

      se.setErrorCode("SE_1111");
      throw se;
    }
    catch (INICoreException ie)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);

      INICoreException se = new INICoreException(ie);

      se.setErrorCode("SE_1212");
    }
    catch (Exception e)
    {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "서명데이터 검증 중 오류가 발생했습니다. signData=[" + Hex.dumpHex(signData) + "]");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      INICoreException se = new INICoreException(e);
      se.setErrorCode("SE_1114");
      throw se;
    }
    return false;
  }

  /**
   * Checks a version 255 SignedData. The first SignerInfo's issuer and serial number select a
   * certificate from the embedded list, and SHA1withECDSA verifies its encrypted digest directly
   * over the raw content bytes; authenticated attributes play no part. Any failure, including a
   * missing SignerInfo or certificate, is rethrown as a plain Exception carrying the cause's text.
   */
  public boolean verifyPalm(SignedData signedObj)
		  throws Exception
  {
    try
    {
      Vector cert_vc = signedObj.getCertificatesAsVector();
      X509Certificate[] signCerts = new X509Certificate[cert_vc.size()];
      for (int j = 0; j < cert_vc.size(); j++) {
        signCerts[j] = ((X509Certificate)cert_vc.elementAt(j));
      }
      Data data = (Data)signedObj.getContent();

      Enumeration si_enum = signedObj.getSignerInfos();

      SignerInfo si = null;
      // Only the first SignerInfo is checked; any further signers are ignored.
      if (si_enum.hasMoreElements()) {
        si = (SignerInfo)si_enum.nextElement();
      }
      if (si == null) {
        throw new Exception("SignerInfo does not exist.");
      }
      IssuerAndSerialNumber ias = si.getIssuerAndSerialNumber();
      byte[] encryptedDigest = si.getEncryptedDigest();

      X509Certificate reqCert = findSignerCertificate(signCerts, ias);

      if (reqCert == null)
      {
        INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS #7 서명값을 검증할 인증서를 찾지 못했습니다.");
        throw new Exception("cannot find certificate for the Palm(PDA) PKCS #7 signature verification.");
      }

      Signature sign = Signature.getInstance("SHA1withECDSA");

      sign.initVerify(reqCert.getPublicKey());

      sign.update(data.getRawContent());

      return sign.verify(encryptedDigest);
    } catch (Exception e) {
      INISAFECore.CoreLogger(INISAFECore.ERROR, "Palm(PDA) PKCS #7 서명 검증 도중 오류가 발생했습니다.");

      LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);

      throw new Exception("an error occurred during the Palm(PDA) PKCS #7 signature verification. : " + e.toString());
    }
  }
}
