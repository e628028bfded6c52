/*
 * Holds one set of DH domain parameters: p, g and the private value length l. It moves them
 * between a parameter spec, an encoded byte form built and parsed by DHParameterData, and a
 * readable string. Both init forms overwrite all three fields.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.spec.DHParameterSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DHParameters extends AlgorithmParametersSpi {
  protected BigInteger P;
  protected BigInteger G;
  /**
   * Zero means no private value length was given.
   */
  protected int privateValueLength = 0;

  @Override
  protected byte[] engineGetEncoded() throws IOException {
    byte[] value;
    try {
      DHParameterData param = new DHParameterData(this, P, G, privateValueLength);
      value = param.getEncoded();

      return value;
    } catch (ASN1Exception ex) {
      throw new IOException(ex.toString());
    }
  }

  @Override
  protected byte[] engineGetEncoded(String format) throws IOException {
    return engineGetEncoded();
  }

  @Override
  protected AlgorithmParameterSpec engineGetParameterSpec(Class specClass)
      throws InvalidParameterSpecException {
    try {
      Class c = Class.forName("javax.crypto.spec.DHParameterSpec");
      // Accepted only when the requested class is javax.crypto.spec.DHParameterSpec or a subtype
      // of it. Even so, the object returned is the com.lordara.cryptox spec built from the stored
      // fields.
      if (c.isAssignableFrom(specClass)) {
        return new DHParameterSpec(P, G, privateValueLength);
      }
    } catch (ClassNotFoundException ex) {
      throw new InvalidParameterSpecException("Unsupported parameter specification: " + ex.getMessage());
    }

    throw new InvalidParameterSpecException("Inappropriate parameter Specification");
  }

  @Override
  protected void engineInit(AlgorithmParameterSpec paramSpec)
      throws InvalidParameterSpecException {
    if (!(paramSpec instanceof DHParameterSpec)) {
      throw new InvalidParameterSpecException("Inappropriate parameter specification");
    }
    DHParameterSpec spec = (DHParameterSpec) paramSpec;

    P = spec.getP();
    G = spec.getG();
    privateValueLength = spec.getL();
  }

  @Override
  protected void engineInit(byte[] encoded) throws IOException {
    // Any parse failure, not just an IOException, is rethrown as an IOException carrying the
    // original exception's text.
    try {
      DHParameterData param = new DHParameterData(this, encoded);
      P = param.getP();
      G = param.getG();
      privateValueLength = param.getL();
    } catch (Exception ex) {
      throw new IOException(ex.toString());
    }
  }

  @Override
  protected void engineInit(byte[] encoded, String format) throws IOException {
    engineInit(encoded);
  }

  @Override
  protected String engineToString() {
    // The lines appear in the order p, l, g, each placed after a newline and a tab.
    StringBuffer sb = new StringBuffer();
    sb.append("\n\tp: ");
    sb.append(P.toString());
    sb.append("\n\tl: ");
    sb.append(privateValueLength);
    sb.append("\n\tg: ");
    sb.append(G.toString());
    sb.append("\n");

    return sb.toString();
  }
}
