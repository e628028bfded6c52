/*
 * Holds a PKCS#8 PrivateKeyInfo as a parsed ASN.1 tree plus its decoded fields. The constructors
 * and decode(ASN1) load the tree into info and then call parseFields, which reads the version, the
 * algorithm, the optional [0] attributes, and the key octets, which it passes to the subclass's
 * decode(byte[]). Going the other way, getEncoded calls createPrivateKeyInfo, which rebuilds info
 * from the current fields and the subclass's encode(). toASN1 and writeTo return info as last
 * parsed or rebuilt, so changes to attributes only show there after getEncoded or
 * createPrivateKeyInfo has run.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1;
import com.lordara.license.crypto.asn1.ASN1Exception;
import com.lordara.license.crypto.asn1.ASN1Info;
import com.lordara.license.crypto.asn1.ASN1Structure;
import com.lordara.license.crypto.asn1.ASN1Type;
import com.lordara.license.crypto.asn1.AlgorithmID;
import com.lordara.license.crypto.asn1.Attribute;
import com.lordara.license.crypto.asn1.ConSpec;
import com.lordara.license.crypto.asn1.INTEGER;
import com.lordara.license.crypto.asn1.OctetString;
import com.lordara.license.crypto.asn1.SEQUENCE;
import com.lordara.license.crypto.asn1.SET;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

/**
  PKCS#8 형식의 개인키 정보를 분석하고 보관하는 추상 클래스입니다.<p>

  <pre>
  비밀키 정보의 형식은 다음과 같습니다.
  PrivateKeyInfo ::= SEQUENCE {
    version Version,
    privateKeyAlgorithm         PrivateKeyAlgorithmIdentifier,
    privateKey                  PrivateKey,
    attributes              [0] IMPLICIT Attributes OPTIONAL
    }

  PrivateKeyAlgorithmIdentifier ::= AlgorithmIdentifier

  PrivateKey ::= OCTET STRING

  Attributes ::= SET OF Attribute
  </pre>

  <p>
*/

public abstract class PKCS8PrivateKeyInfo implements ASN1Structure {
  /**
   * Parsed tree that toASN1 and writeTo read as-is; it is replaced whenever createPrivateKeyInfo
   * runs.
   */
  private ASN1Info info;

  /**
   * Taken from the first component without validation and written back unchanged as an INTEGER.
   */
  private int version;

  /**
   * Stays null when the encoding has no fourth component, and null makes createPrivateKeyInfo omit
   * the [0] element.
   */
  private Attribute[] attributes;

  protected AlgorithmID privateKeyAlgorithm;

  /**
   * Lazily loaded Attribute class, cached on the first parse that meets an attributes component.
   */
  private Class attributeClass;

  /**
   * Leaves info and every field unset, so info is null until decode(ASN1) or createPrivateKeyInfo
   * fills it.
   */
  protected PKCS8PrivateKeyInfo() {}

  /**
    PKCS#8 형식의 개인키 정보를 분석하고 보관할 객체를 생성합니다.<p>

    @param info 각 객체에 대해 분석된 ASN.1 기본 구조
  */
  public PKCS8PrivateKeyInfo(ASN1 info) throws CryptoException {
    try{
      // ASN.1 parse errors become CryptoException, the same type that parseFields throws.
      this.info = new ASN1Info(info);
    }
    catch(ASN1Exception e){
      throw new CryptoException("비밀키 정보가 없습니다: " + e.toString());
    }
    parseFields();
  }

  /**<pre>
    PKCS#8 형식의 개인키 정보를 분석하고 보관할 객체를 생성합니다.
    @param is 입력 스트림 */
  public PKCS8PrivateKeyInfo(InputStream is)
      throws CryptoException, IOException {
    try{
      this.info = new ASN1Info(is);
    }
    catch(ASN1Exception e){
      throw new CryptoException("비밀키 정보가 없습니다: " + e.toString());
    }
    parseFields();
  }

  /**<pre>
    PKCS#8 형식의 개인키 정보를 분석하고 보관할 객체를 생성합니다.
    @param encoded DER 형식의 바이트 배열 */
  public PKCS8PrivateKeyInfo(byte[] encoded) throws CryptoException {
    try{
      this.info = new ASN1Info(encoded);
    }
    catch(ASN1Exception e){
      throw new CryptoException("비밀키 정보가 없습니다: " + e.toString());
    }
    parseFields();
  }

  /**<pre>
    현재 비밀키 정보가 담고 있는 키 값을 ASN.1로 분석합니다. 실제 구현은 하위 클래스에서 합니다.
    @param encoded DER 형식의 바이트 배열
    */
  protected abstract void decode(byte[] encoded) throws CryptoException;

  /**<pre>
    비밀키 값을 DER 형식으로 인코딩합니다. 실제 구현은 하위 클래스에서 합니다.

    @return 현재 비밀키을 DER 형식으로 인코딩한 결과를 리턴합니다.
    */
  protected abstract byte[] encode();

  /**
   * Reads components by position: 0 INTEGER, 1 AlgorithmIdentifier, 2 octet string, optional 3
   * tagged attributes. Any failure, including a cast or a missing component, is rethrown as
   * CryptoException.
   */
  private void parseFields() throws CryptoException {
    try {
      BigInteger bigint = (BigInteger) info.getComponentAt(0).getValue();

        // PKCS#8의 버전은 검증하지 않는다.
      version = bigint.intValue();
        // 알고리즘을 설정한다.
      privateKeyAlgorithm =
          new AlgorithmID(info.getComponentAt(1));

        // 개인 키 값을 설정한다.
      decode((byte[])info.getComponentAt(2).getValue());

      // The component count alone decides whether attributes are present.
      int cnum = info.countComponents();

      // Only the fourth component is examined, and any further components are ignored.
      if (cnum > 3) {
        // The tagged element is re-read as an implicit SEQUENCE so that SEQUENCE.parse can walk
        // its Attribute entries.
        ASN1 asn1 = info.getComponentAt(3);
        ((ConSpec) asn1).setImplicitTag(ASN1Type.Sequence);

        // 현재 Attributes만 [0]으로 되어 있음.
        if (asn1.getAsn1Type().getTagNumber() != 0) {
          // Tag [0] is the only context tag accepted.
          throw new CryptoException(asn1.getAsn1Type().getTagNumber() +
              "는 알 수 없는 ConSpec 태그입니다.");
        }
        else {
          asn1 = (ASN1)asn1.getValue();

          // The ternary loads the Attribute class only on first use and stores it for later
          // parses.
          attributes = (Attribute[])SEQUENCE.parse(asn1,
                  attributeClass != null
              ? attributeClass : (
              attributeClass = loadClass("com.lordara.license.crypto.asn1.Attribute"))
          );
        }
      }
    }
    catch (Exception ce) {
      throw new CryptoException("비밀키 정보가 없습니다: " + ce.toString());
    }
  }

  /**
    PrivateKey의 애트리뷰트를 추가합니다.
  */
  public void addAttribute(Attribute attr) {
    // The first attribute creates a one-element array.
    if (attributes == null) {
      attributes = new Attribute[1];
      attributes[0] = attr;
      return;
    }

    // Each later call copies the array into one that is a single slot larger.
    Attribute[] newAttrs = new Attribute[attributes.length + 1];
    System.arraycopy(attributes, 0, newAttrs, 0, attributes.length);
    newAttrs[attributes.length] = attr;
    attributes = newAttrs;
  }

  private static Class loadClass(String className) {
    try{
      return Class.forName(className);
    }
    catch(ClassNotFoundException e){
      // A missing class surfaces as an Error rather than a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
    PrivateKeyInfo를 구성한다.
  */
  protected void createPrivateKeyInfo() {
    // Components are added in the same order that parseFields reads them, so the output can be
    // parsed back.
    try {
      SEQUENCE seq = new SEQUENCE();
      seq.addComponent(new INTEGER(version));
      seq.addComponent(privateKeyAlgorithm.toASN1());
      seq.addComponent(new OctetString(encode()));

      if (attributes != null) {
        // Attributes are emitted under tag [0] only when the array is non-null.
        seq.addComponent(new ConSpec(0, new SET(attributes), true));
      }

      info = new ASN1Info(seq);
    }
    catch (ASN1Exception ce) {
      // Encoding failures escape unchecked, which is why getEncoded declares no exception.
      throw new RuntimeException("부호화 오류 발생!");
    }
  }

  /**<pre>
    ASN1Structure 인터페이스에 선언된 메소드입니다.
    @param info 각 객체에 대해 분석된 ASN.1 기본 구조
*/
  @Override
  public void decode(ASN1 info) throws ASN1Exception {
    // info is replaced before parsing, so on failure it keeps the new tree, and any fields already
    // set keep their new values.
    this.info = new ASN1Info(info);
    try {
      parseFields();
    }
    catch(CryptoException e) {
      throw new ASN1Exception(e.toString());
    }
  }

  /**
    비밀키의 알고리즘을 리턴합니다.

    @return 알고리즘 이름
  */
  public abstract String getAlgorithm();

  /**
    Attributes 필드의 값을 구합니다.

    @return Attribute 배열
  */
  public Attribute[] getAttributes() {
    return attributes;
  }

  /**
    비밀키를 ASN.1 구조를 갖는 DER 형식의 바이트 배열로 리턴합니다.

    <pre>
    PrivateKeyInfo ::= SEQUENCE {
      version Version,
      privateKeyAlgorithm         PrivateKeyAlgorithmIdentifier,
      privateKey                  PrivateKey,
      attributes              [0] IMPLICIT Attributes OPTIONAL
      }

    PrivateKeyAlgorithmIdentifier ::= AlgorithmIdentifier

    PrivateKey ::= OCTET STRING

    Attributes ::= SET OF Attribute
    </pre>

    @return 개인키를 DER로 캡슐화한 바이트열
  */
  public byte[] getEncoded() {
    // Rebuilding on every call picks up addAttribute, setAttributes and the current subclass key,
    // and it also replaces the tree that toASN1 and writeTo use.
    createPrivateKeyInfo();
    return info.toByteArray();
  }

  /**
    현재 비밀키의 포맷 즉 "PKCS#8" 를 리턴합니다.

    @return 현재 비밀키의 포맷

  */
  public String getFormat() {
    return "PKCS#8";
  }

  /**<pre>
    PKCS#8 형식의 기본 구조를 리턴합니다.
    @return PKCS#8 형식의 기본 구조
  */
  @Override
  public ASN1 toASN1() {
    // Returns the stored tree without rebuilding it.
    return info.toASN1();
  }

  /**
    현재 객체에 대한 정보를 리턴합니다.

    @return 현재 객체에 대한 정보
  */
  @Override
  public String toString() {
    return "현재 비밀키 정보는 " + privateKeyAlgorithm.getName()
        + " 키를 포함하고 있습니다.";
  }

  /**<pre>
현재 객체를 지정된 Outputstream으로 출력합니다.
@param os OutputStream 객체
    */
  public void writeTo(OutputStream os) throws IOException {
    info.writeTo(os);
  }

  /**
    Attributes 필드의 값을 지정합니다.

    @param attributes Attribute 배열
  */
  public void setAttributes(Attribute[] attributes) {
    // Stores the given array itself, and passing null drops the attributes from the next encoding.
    this.attributes = attributes;
  }
}
