package com.lordara.provider.crypto.dh;

import com.lordara.cryptox.KeyAgreementSpi;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.interfaces.DHPrivateKey;
import com.lordara.cryptox.interfaces.DHPublicKey;
import com.lordara.cryptox.spec.SecretKeySpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;

/**
 * Key agreement for Diffie-Hellman: init with our private key, one doPhase with the peer public
 * key, then one generateSecret. The peer key's P and G must equal the private key's.
 */
public class DHKeyAgreement extends KeyAgreementSpi {
    private DHPrivateKey privateKey; //내 프라이빗 키
    private DHPublicKey publicKey;   //상대방 퍼블릭 키
    private BigInteger prime;        // P, P값이, 내 프라이빗 키의 P와 상대방 퍼블릭 키의 P가 같아야한다.
    private BigInteger generator;    // G, G값이 내 프라이빗 키의 G와 상대방 퍼블릭 키의 G가 같아야한다.
    private SecureRandom random;
    private boolean initialized = false; //초기화되었는지 판단.

    @Override
    protected Key engineDoPhase(Key key, boolean isLastPhase)
            throws InvalidKeyException, IllegalStateException {
        if(!(key instanceof DHPublicKey)) //만약 key가 DHPublicKey의 클래스나 상속된 동일 타입이 아니면 예외처리.
            throw new InvalidKeyException("this key is not DHPublicKey"); //예외 출력(이 키는 DH퍼블릭 키가 아닙니다.)
        if (!isLastPhase) //만약 마지막 페이즈가 아니면 예외 처리.
            throw new IllegalStateException(
                    "Diffie-Hellman is not multi-phase algorithm"); //예외 출력(디피-헬만 키는 멀티페이스 알고리즘이 아닙니다.)
        publicKey = (DHPublicKey) key; //key를 DHPublicKey로 케스팅해서 publicKey에 대입.
        // Calling this before engineInit leaves prime null, so compareTo throws
        // NullPointerException rather than InvalidKeyException.
        if (!((prime.compareTo(publicKey.getParams().getP()) == 0) && (generator
                .compareTo(publicKey.getParams().getG()) == 0))) { //만약 디피헬만 키 초기화할때 가지고 있었던 prime값과 키값의 prime값이 다르거나, generator값들이 서로 다르면.
            publicKey = null; //publicKey값을 null로.
            throw new InvalidKeyException("this key is invalid P or G"); //예외 출력(this key is invalid P or G)
        }
        BigInteger y = publicKey.getY(); //상대 퍼블릭 키의 Y값.
        // Rejects Y of 0, 1 or p-1 and anything outside (1, p-1); for p = 23, Y must lie in 2..21.
        // Those values would force the shared secret into a tiny set.
        if (y == null || y.compareTo(BigInteger.ONE) <= 0
                || y.compareTo(prime.subtract(BigInteger.ONE)) >= 0) { //Y값은 1 < Y < p-1 범위여야 한다.
            publicKey = null; //publicKey값을 null로.
            throw new InvalidKeyException("this key is invalid Y"); //예외 출력(this key is invalid Y)
        }

        // The flag is set only after both checks pass, so a rejected key never leaves an agreement
        // ready to produce a secret.
        initialized = true;
        // The two-party exchange has no intermediate key to hand back.
        return null;
    }

    @Override
    protected int engineGenerateSecret(byte[] sharedSecret, int offset)
            throws ShortBufferException, IllegalStateException {
        if (sharedSecret == null){ //sharedSecret이 null값이면 예외 출력.
            throw new ShortBufferException("sharedSecret is null");
        }
        // The secret is computed and the state reset before the length check, so a too-small
        // buffer still uses up this agreement and needs a new doPhase.
        byte sKey[] = engineGenerateSecret(); //sKey에 engineGenerateSecret를 호출해서 비밀키 생성.
        if (sharedSecret.length < (sKey.length + offset)){ //만약 sharedSecret의 길이가 sKey의 길이와 offset을 더한 값보다 작으면 예외 출력.
            throw new ShortBufferException("key Length is " + sKey.length
                    + " but sharedSecret is " + sharedSecret.length
                    + " and offset is " + offset);
        }

        System.arraycopy(sKey, 0, sharedSecret, offset, sKey.length); //sKey의 0~sKey길이 만큼의 데이터를 sharedSecret의 offset 위치에 복사.

        return sKey.length; //sKey 길이 반환.
    }

    @Override
    protected SecretKey engineGenerateSecret(String algorithm)
            throws IllegalStateException, NoSuchAlgorithmException,
            InvalidKeyException {
        byte[] sKey = engineGenerateSecret(); //sKey에 비밀키 생성.
        // The no-argument overload shown never returns null; it throws IllegalStateException
        // instead.
        if (sKey == null) //sKey값이 null일시.
            throw new InvalidKeyException(); //예외 출력.

        try {
            SecretKeySpec secretKeySpec=new SecretKeySpec(sKey, algorithm); //secretKeySpec에 알고리즘 타입 시크릿 키스팩 생성
            SecretKeyFactory secretKeyFactory=SecretKeyFactory.getInstance(algorithm);  //시크릿 키 팩토리 생성.

            return secretKeyFactory.generateSecret(secretKeySpec); //시크릿키스팩으로 시크릿키 생성 및 반환
        } catch (InvalidKeySpecException e) { //InvalidKeySpecException 예외시.
            throw new InvalidKeyException(); //예외 출력.
        }
    }

    @Override
    protected byte[] engineGenerateSecret() throws IllegalStateException {
        if (!initialized) //만약 초기화가 안되었으면
            throw new IllegalStateException("not initiated"); //예외 출력(not initiated)

        BigInteger x = privateKey.getX(); //내 프라이빗 키의 X값을 가지고 옴.
        BigInteger y = publicKey.getY(); //상대 퍼블릭 키의 Y값을 가지고 옴.

        // Shared secret Z = Y^X mod p; e.g. p = 23, Y = 8, X = 6 gives Z = 8^6 mod 23 = 13.
        BigInteger z = y.modPow(x, prime); //y^x mod p값을 z에 대입.
        // One secret per doPhase: a second call without another doPhase throws
        // IllegalStateException.
        initialized = false; //다시 초기화를 할 수 있도록.
        byte[] zByte = z.toByteArray(); //zByte라는 바이트 배열에 z값을 바이트로 변환시켜 대입.
        // toByteArray adds a leading zero byte when the top bit is set; copying at most the last
        // pLen bytes right-aligned into a p-length array drops it and restores leading zeros of Z,
        // so the result is unsigned big-endian and its length always equals the byte length of p.
        int pLen = (prime.bitLength() + 7) / 8; //p의 바이트 길이.
        byte[] result = new byte[pLen];
        int n = Math.min(zByte.length, pLen);
        System.arraycopy(zByte, zByte.length - n, result, pLen - n, n);
        return result; //result값 반환.
    }

    @Override
    protected void engineInit(Key upperKey, SecureRandom random)
            throws InvalidKeyException {
        if (!(upperKey instanceof DHPrivateKey)) //만약 upperKey의 클래스나 상속 관계가 DHPrivateKey가 아니라면/
            throw new InvalidKeyException("this key is not DHPrivateKey"); //예외 출력(this key is not DHPrivateKey)

        // Stored but not read by the agreement, which uses no randomness.
        this.random = random; //입력받은 랜덤값을 this.random값에 대입.
        privateKey = (DHPrivateKey) upperKey; //DHPrivateKey로 케스팅해서 privateKey 에 대입.
        prime = privateKey.getParams().getP(); //내 prime값 집어넣기.
        generator = privateKey.getParams().getG(); //내 generator값 넣기.
        // Any earlier peer key is invalidated; a new doPhase is needed after every init.
        initialized = false; //초기화 안됨를 표시.
    }

    @Override
    protected void engineInit(Key key, AlgorithmParameterSpec paramSpec,
                              SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        // The parameter spec is ignored; P and G always come from the private key.
        engineInit(key, random);
    }
}
