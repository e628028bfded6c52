/*
 * Performs RSA encryption and decryption, either raw or with PKCS #1 block formatting of type 0, 1
 * or 2. Callers optionally set the padding and mode first, then call engineInit with a mode and
 * exactly one key, and then call engineDoFinal. The order matters because engineInit checks the
 * fixed block type against the key. For encryption, engineDoFinal splits the input into chunks of
 * modulus-11 bytes, pads each chunk to the modulus length, runs rawCrypt, and left-fills each
 * result to the modulus length. Decryption splits the input into modulus-length blocks, strips the
 * padding from each, and joins the data.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Util;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
  RSA 알고리즘에 따라 데이터를 암호화 또는 복호화하는 클래스입니다.<p>
*/

public class RSACipher {
  /** 암호화 모드 */
  public static final int ENCRYPT_MODE = 1;

  /** 복호화 모드 */
  public static final int DECRYPT_MODE = 2;

  /**
   * Set by engineInit, and any value other than ENCRYPT_MODE makes engineDoFinal decrypt.
   */
  private int state;

  // 1: PKCS1Padding, 2: NoPadding
  private int padding = 1;

  // -1: 지정 안 됨(ECB), 0, 1, 2: PKCS #1 블럭 타입
  private int blockType = -1;

  /**
   * engineInit sets exactly one of the two keys, and rawCrypt and getModulusLength check the
   * public key first.
   */
  private RSAPublicKey publicKey;

  private RSAPrivateKey privateKey;

  private SecureRandom random;

  public RSACipher() {
  }

  // modulus의 바이트 길이를 구함
  private int getModulusLength() {
    // With no key set, the zero default gives a length of 0.
    BigInteger n = BigInteger.ZERO;

    if (publicKey != null){
      n = publicKey.getModulus();
    }
    else if (privateKey != null) {
      n = privateKey.getModulus();
    }
    // Rounds bits up to whole bytes, for example 1024 bits gives 128 and 1023 bits also gives 128.
    return (n.bitLength() + 7) / 8;
  }

  // 설정된 키로 데이터에 RSA 연산을 수행
  private byte[] rawCrypt(byte[] data) {
    // Signum 1 reads the bytes as unsigned, so a block whose first byte has its high bit set
    // cannot turn negative.
    BigInteger v = new BigInteger(1,data), cv;
    byte[] result = null;

    // 공개키로 연산
    if (publicKey != null) {
      cv = publicKey.crypt(v);
      // toByteArray can add a zero sign byte or return fewer bytes than the modulus, because
      // leading zeros are dropped.
      result = cv.toByteArray();
    }
    else if (privateKey != null) {
      // 비밀키로 연산
      cv = privateKey.crypt(v);
      result = cv.toByteArray();
    }
    // Only the single sign byte is removed, and result stays null when no key is set. Short
    // results are handled by the callers.
    if ((result != null) && (result[0] == 0)) {
      // 선두의 0 바이트를 제거함.
      byte[] output = new byte[result.length - 1];
      System.arraycopy(result, 1, output, 0, output.length);
      return output;
    }
    return result;
  }

  /**
    보관된 데이터에 대해 입력된 바이트 배열을 사용하여 최종적으로 다단계(multi-part)
    변환 연산을 수행합니다. 이 메소드는 버퍼의 모든 바이트를 암호화 또는 복호화
    처리하고 출력 갯수를 리턴합니다.<p>

    @param input 입력 버퍼
    @param inputOffset 입력 버퍼를 참조하기 위한 시작 오프셋
    @param inputLen 입력 데이터의 길이
    @param output 최종 결과가 저장될 버퍼
    @param outputOffset 출력 버퍼를 참조하기 위한 시작 오프셋

    @return 변환 연산의 결과로 출력된 바이트 수
  */
  public int engineDoFinal(byte[] input, int inputOffset,
      int inputLen, byte[] output, int outputOffset) throws CryptoException {
    // A null result means no array was built, for example when decrypting zero bytes or running
    // raw mode without a key.
    byte[] result = engineDoFinal(input, inputOffset, inputLen);
    if(result == null){
      throw new CryptoException("모듈러 지수승 실패");
    }

    try {
      // A too-small output buffer throws an index exception here, which is reported as a
      // buffer-size error.
      System.arraycopy(result,0,output,outputOffset,result.length);
    }
    catch(Exception e) {
      throw new CryptoException("결과를 갖기에 버퍼가 너무 작습니다.");
    }

    return result.length;
  }

  /**
    보관된 데이터에 대해 입력된 바이트 배열을 사용하여 최종적으로 다단계(multi-part)
    변환 연산을 수행합니다. 이 메소드는 버퍼의 모든 바이트를 암호화 또는 복호화
    처리합니다.<p>

    @param input 입력 버퍼
    @param inputOffset 입력 버퍼를 참조하기 위한 시작 오프셋
    @param inputLen 입력 데이터의 길이

    @return 새롭게 할당된 변환된 바이트 배열
  */
  public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
      throws CryptoException {
    // Copies the requested slice so that all later indexing starts at 0.
    byte[] inputData = new byte[inputLen], result = null;
      System.arraycopy(input, inputOffset, inputData, 0, inputLen);

    // NoPadding crypts the whole input as one number, with no block splitting and no length check.
    if (padding == 2) {
      result = rawCrypt(inputData);

    }
    else if (state == ENCRYPT_MODE) {
      // 블럭 타입 2(지정되지 않은 경우 공개키 암호화 포함)는 난수 패딩을 사용한다.
      if ((this.blockType == 2 || (this.blockType == -1 && publicKey != null))
          && random == null) {
        // A default source is supplied only when type-2 random padding will actually be used.
        random = RandomSource.getDefault();
      }
      int bytesOfModulus = 0;
      //modulus 바이트 길이
      bytesOfModulus = getModulusLength();

      //모듈러스는 최소 41바이트(328비트) 이상이어야 한다.
      if (bytesOfModulus < 41) {
        // 41 is the smallest size that still leaves 30 data bytes after the 11-byte overhead.
        throw new CryptoException("모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.");
      }

      int outputLen = 0;
      // modulus의 바이트 길이보다 11을 뺀 길이마다 나눔.
      // 11 바이트는 패딩 헤더와 최소 패딩 길이에 사용된다.
      outputLen = (bytesOfModulus - 11);
      //입력 데이터를 나눌 블럭 수를 올림으로 계산한다.
      int inputBlocks = (outputLen - 1 + inputLen) / outputLen;
      int newAryLen = 0;
      //결과는 블럭마다 모듈러스 길이만큼 차지한다.
      newAryLen = bytesOfModulus * inputBlocks;
      result = new byte[newAryLen];
      byte[] s = null;
      int j = 0;
      int blockType;

      // The unset mode derives the type from the key: type 2 for a public key, type 1 for a
      // private key.
      if (this.blockType == -1) {
        if (publicKey != null) {
          blockType = 2;
        }
        else {
          blockType = 1;
        }
      }
      else {
        blockType = this.blockType;
      }

      for (int i = 0; i < inputBlocks; i++) {
          //마지막 블럭일 때
        if ((i + 1) == inputBlocks) {
          int rest = 0;
          // The last block takes the remainder, for example 250 - 117*2 = 16 bytes.
          rest = inputLen - (outputLen * i);
          s = new byte[rest];
          System.arraycopy(inputData, (inputLen - rest), s, 0, rest);
        }
        else {
          s = new byte[outputLen];
          System.arraycopy(inputData, (outputLen * i), s, 0, outputLen);
        }

        //헤더 2바이트와 구분 0 바이트를 뺀 패딩 길이를 계산
        int pad_len = bytesOfModulus - 3 - s.length;

        byte[] padded = new byte[bytesOfModulus];
        // The leading zero keeps the padded value below the modulus, and j is reset to 0 after
        // each block.
        padded[j++] = 0;

        //패딩 블럭 타입
        padded[j++] = ((byte)blockType);

        //패딩의 내용을 나머지 수치에 채움
        if (blockType == 2) {
          for (int k = 0; k < pad_len; k++) {
            byte rb = 0;
            // Random padding bytes must be nonzero so the zero separator can be found when
            // decrypting.
            do {
              rb = (byte)random.nextInt();
            } while (rb == 0);
            padded[j++] = rb;
          }
        }
        else {
          boolean all_ff = true;
          if (blockType == 0) {
            // Type 0 pads with zeros, so a data byte of 0 at the front would merge into the
            // padding.
            if (inputData[0] == 0) {
                // 블럭 타입 0은 패딩이 0이므로 데이터가 0으로 시작하면 원복할 수 없다.
              throw new CryptoException("블럭 타입이 0이면 데이터는 0이 아닌 값으로 시작되어야 합니다.");
            }
            all_ff = false;
          }
          for (int k = 0; k < pad_len; k++) {
            if (all_ff) {
              // -1 is the byte 0xFF used by type 1.
              padded[j++] = -1;
            } else {
              padded[j++] = (byte)0;
            }
          }
        }
        //패딩 끝의 0 바이트
        padded[j++] = 0;

        //데이터 블럭을 패딩 뒤에 붙인다.
        System.arraycopy(s,0,padded,j,s.length);

        byte[] enc = rawCrypt(padded);
        if (enc == null) {
          throw new CryptoException("encrypted data is null");
        }
        // Short ciphertexts are right-aligned in a zero-filled block, so every block occupies
        // exactly bytesOfModulus bytes and decryption can split the input evenly.
        if (enc.length < bytesOfModulus) {
          byte[] eb2 = new byte[bytesOfModulus];
          System.arraycopy(enc,0,eb2,(bytesOfModulus-enc.length),
             enc.length);
          System.arraycopy(eb2,0,result,(i*bytesOfModulus),(bytesOfModulus));
        }
        else {
          System.arraycopy(enc,0,result,(i*bytesOfModulus),(bytesOfModulus));
        }
        j = 0;
      }
    }
    // 복호화
    else {
      // 복호화할 데이터의 길이는 반드시 모듈러스 길이의 정수배가 되어야 한다.
      int bytesOfModulus = getModulusLength();

      // For example, 384 input bytes with a 128-byte modulus gives 3 blocks, and an input of 0
      // bytes gives no blocks and a null result.
      if (inputLen % bytesOfModulus != 0) {
        throw new CryptoException("암호화된 메시지가 적절한 길이의 옥테트를 갖지 않습니다.");
      }

      int inputBlocks = inputLen/bytesOfModulus;
      result = null;
      for (int i = 0; i < inputBlocks; i++) {
        byte[] s = new byte[bytesOfModulus];
        System.arraycopy(inputData, (bytesOfModulus * i), s, 0, bytesOfModulus);

        byte[] eb = rawCrypt(s);
        if (eb == null) {
          throw new CryptoException("eb is null");
        }
        // data_offset counts the leading zero bytes lost in conversion, so plain_part_len is just
        // eb.length.
        int data_offset = (bytesOfModulus - eb.length);
        int plain_part_len = bytesOfModulus - data_offset;
        // A formatted block starts with 0x00, which is always dropped, so eb must be shorter than
        // the modulus.
        if (plain_part_len >= bytesOfModulus) {
          // 선두 0 바이트가 제거되므로 모듈러스 길이보다 짧아야 한다.
          throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
        }
        else if (plain_part_len >= bytesOfModulus - 1) {
          if (eb[0] == 1) {
            if (privateKey != null) {
              throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
            }
          } else if (eb[0] == 2) {
            if (publicKey != null) {
              throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
            }
          } else {
            throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
          }

          // When engineSetMode fixed the block type, it must match the one found in the block.
          if (blockType != -1 && blockType != eb[0]) {
            throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
          }

          // 패딩 바이트는 0 바이트로 끝나야 함.
          int new_offset = 0;
          // Scans from index 1 for the zero separator, requiring 0xFF for every type-1 padding
          // byte, and fails if the scan reaches the end.
          do {
            new_offset++;
            if(new_offset>=plain_part_len){
              throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
            }
            int rb = (eb[new_offset] & 0xff);
            if (rb == 0){
              break;
            }
            if (eb[0] == 1 && rb != 255) {
              throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
            }
          } while (true);
          // nlen is the number of padding bytes between the type byte and the separator.
          int nlen = new_offset - 1;

          //패딩은 8바이트 이상이어야 함
          if (nlen < 8) {
            throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
          }

          // 구분 0 바이트 뒤의 데이터 길이
          byte[] npad = new byte[plain_part_len - new_offset - 1];
          System.arraycopy(eb, new_offset+1, npad, 0, npad.length);
          if (result != null) {
            // Each block's data is appended to the output of earlier blocks by growing the array.
            result = ASN1Util.resizeArray(result,
                result.length + npad.length);
            System.arraycopy(npad, 0, result, result.length - npad.length,
                npad.length);
          }
          else {
            result = new byte[npad.length];
            System.arraycopy(npad, 0, result, 0, npad.length);
          }
        }
        else {
          // More than one byte was lost, which is a type-0 block whose zero padding vanished in
          // the integer conversion, so eb is the data itself. This is accepted only with a public
          // key and block type unset or 0.
          if (privateKey != null) {
            throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
          }

          if (blockType != -1 && blockType != 0) {
            throw new CryptoException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.");
          }

          if (result != null) {
            result =
                ASN1Util.resizeArray(result, result.length + eb.length);

            System.arraycopy(eb, 0, result, result.length - eb.length,
                eb.length);
          }
          else {
            result = new byte[eb.length];
            System.arraycopy(eb, 0, result, 0, eb.length);
          }
        }
      }
    }

    return result;
  }

  /**
    실제로 사용하고 있는 데이터의 블럭 크기를 구합니다.<p>

    @throws RuntimeException 이 메소드가 호출되면 RuntimeException이 발생합니다.
  */
  public int engineGetBlockSize() {
    throw new RuntimeException("지원되지 않는 메소드입니다.");
  }

  /**
    초기 바이트 배열을 구합니다.<p>

    @throws RuntimeException 이 메소드가 호출되면 RuntimeException이 발생합니다.
  */
  public byte[] engineGetIV() {
    throw new RuntimeException("지원되지 않는 메소드입니다.");
  }

  /**
    입력 데이터의 길이를 진행중인 다단계 변환 연산을 통해서 바이트 배열로
    암호화 또는 복호화할 때의 출력 갯수를 구합니다.<p>

    @return 항상 0
  */
  public int engineGetOutputSize(int inputLen) {
    // Always 0, so callers cannot use it to size output buffers.
    return 0;
  }

  /**
    현재 객체의 동작 모드를 구합니다.<p>

    @return 현재 객체의 동작 모드
  */
  public int engineGetState() {
    return state;
  }

  /**
    현재 다단계 변환 연산을 위해서 현재 객체를 지정된 동작 모드 및 키로
    초기화합니다.<p>

    @param mode 동작 모드
    @param key 공개키 또는 비밀키
    @param random 난수 발생기
  */
  public void engineInit(int mode, Key key, SecureRandom random)
      throws CryptoException {
    // Both keys are cleared so that a key from an earlier init cannot remain.
    this.state = mode;
    this.random = random;
    this.publicKey = null;
    this.privateKey = null;

    try {
      if (key instanceof RSAPublicKey) {
        this.publicKey = (RSAPublicKey)key;
      }
      else if (key instanceof RSAPrivateKey) {
        this.privateKey = (RSAPrivateKey)key;
      }
      else {
        throw new CryptoException("RSA 키가 아닙니다.");
      }
    }
    catch (CryptoException ce) {
      // Rethrows this method's own exception unchanged and wraps any other exception.
      throw ce;
    }
    catch (Exception e) {
      throw new CryptoException("RSA 키를 초기화할 수 없습니다: " +
          e.toString());
    }

    // Checks run only for PKCS1Padding with a fixed block type. Type 2 needs a public key to
    // encrypt and a private key to decrypt, while types 0 and 1 need the opposite keys.
    if (padding == 1) {
      // 블럭 타입이 지정된 경우 키 종류와 맞지 않으면 exception이 발생한다.
      if (blockType == -1) {
        return;
      }
      else if (mode == ENCRYPT_MODE) {
        if (blockType == 2) {
          // 블럭타입 2를 쓰는 경우는 개인키를 이용하여 암호화를 할 수 없다.
          if (privateKey != null) {
            throw new CryptoException("블럭 타입 2의 암호화는 공개키를 사용해야 합니다.");
          }
        }
        else if (publicKey != null) {
          // 또한 블럭 타입 0과 1은 공개키로 암호화를 할 수 없다.
          throw new CryptoException("블럭 타입 0 또는 1의 암호화는 비밀키를 사용해야 합니다.");
        }
      }
      else {
        if (blockType == 2) {
          if (publicKey != null) {
            throw new CryptoException("블럭 타입 2의 복호화는 비밀키를 사용해야 합니다.");
          }
        }
        else if (privateKey != null) {
          throw new CryptoException("블럭 타입 0 또는 1의 암호화는 공개키를 사용해야 합니다.");
        }
      }

    }
  }

  /**
    현재 객체의 알고리즘 모드를 지정합니다.<p>

    @param mode 알고리즘 모드(ECB)
  */
  public void engineSetMode(String mode) throws CryptoException {
    //모드에 ECB인 경우만 ECB로 세팅하고
    if (mode.equals("ECB")) {
      // "ECB" clears the fixed type so it is derived from the key, while "0", "1" or "2" fixes it
      // and must be set before engineInit to be checked there.
      blockType = -1;
    }
    // 이외의 경우 블럭 타입으로 세팅한다.
    else {
      try {
        int blocktype = Integer.parseInt(mode);
        if (blocktype == 0 || blocktype == 1 || blocktype == 2) {
          blockType = blocktype;
        }
        else {
          throw new CryptoException("블럭 타입은 0, 1, 2 중 하나가 되어야 합니다.");
        }
      }
      catch (NumberFormatException nfe) {
        throw new CryptoException("PKCS1Padding에 맞지 않는 블럭 타입입니다.");
      }
    }
  }

  /**
    현재 객체의 패딩 메커니즘(Mechanism)을 지정합니다.<p>

    @param padding 패딩 메카니즘(PKCS1Padding, NoPadding)
  */
  public void engineSetPadding(String padding) throws CryptoException {
    // Matching ignores case, and NoPadding bypasses all block-type handling in engineDoFinal.
    if (padding.equalsIgnoreCase("PKCS1Padding")) {
      this.padding = 1;
    }
    else if (padding.equalsIgnoreCase("NoPadding")) {
      this.padding = 2;
    }
    else {
      throw new CryptoException("알 수 없는 패딩: " + padding);
    }
  }
}
