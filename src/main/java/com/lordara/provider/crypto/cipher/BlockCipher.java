package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Subclasses set the block size and implement setKey, encryptBlock and decryptBlock. This class
 * buffers partial blocks and dispatches on the mode. Only ECB with no padding is supported.
 */
public abstract class BlockCipher extends CipherSpi
{
	/**
	 * 처리할 블록 사이즈 (byte 길이)
	 */
	protected int blockSize;

	/**
	 * 아직 처리되지 않고, 임시로 버퍼링된 나머지 데이터
	 */
	protected byte[] bufferedData;
	/**
	 * 아직 처리되지 않고, 임시로 버퍼링되어 있는 데이터의 길이
	 */
	protected int bufferedLength;
	/**
	 * 지금까지 사용한 cipher mode (ENCRYPT_MODE나 DECRYPY_MODE)
	 */
	protected int cipherMode;

	/**
	 * 초기화시 입력된 난수 생성기
	 */
	protected SecureRandom random=null;

	/**
	 * 생성자인데 하는 일이 아무것도 없음.
	 */
	public BlockCipher() {
		super();
	}
	/**
	 * (BlockCipherBase)
	 * 버퍼링된 데이터와 입력 데이터를 블록 단위로 암호화/복호화한다.
	 * @param plain 입력 데이터
	 * @param plainOffset 입력 데이터의 offset
	 * @param plainLen 입력 데이터의 길이
	 * @param cipher 결과를 저장할 버퍼
	 * @param cipherOffset 결과 버퍼의 offset
	 * @return 결과 데이터의 길이
	 */
	protected int _engineDoFinal(byte[] plain, int plainOffset, int plainLen,
			byte[] cipher, int cipherOffset)
			throws IllegalBlockSizeException, BadPaddingException
	{
		int totalLen=0;
		// end is fixed before plainOffset advances, so the loops below stop at the original end.
		int end=plainLen+plainOffset;;
		int fillLen;
		int len;

		// A partial block left over from earlier updates is completed first, using bytes from the
		// front of the input.
		if (this.bufferedLength>0) {
			fillLen=this.blockSize-this.bufferedLength;

			// If the input cannot fill the buffered block, the data ends in a partial block, which
			// NoPadding cannot process.
			if (fillLen>plainLen) {
				this.bufferedLength=0;
				throw new IllegalBlockSizeException("Input length not multiple of block size");
			} else {
				System.arraycopy(plain, plainOffset,
						this.bufferedData, this.bufferedLength,
						fillLen
						);
				switch(this.cipherMode) {
				case Cipher.ENCRYPT_MODE:
					len=encryptBlock(this.bufferedData, 0,
									this.blockSize,
									cipher, cipherOffset
									);
					totalLen+=len;
					break;
				case Cipher.DECRYPT_MODE:
					len=decryptBlock(this.bufferedData, 0,
									this.blockSize,
									cipher, cipherOffset
									);
					totalLen+=len;
					break;
				}
				// After the filled block is processed, reading continues just past the bytes used
				// to fill it.
				this.bufferedLength=0;
				plainOffset+=fillLen;
				cipherOffset+=this.blockSize;
			}
		}

		switch(this.cipherMode) {
		case Cipher.ENCRYPT_MODE:
			// The loop steps one whole block at a time. The remaining input is therefore expected
			// to be a multiple of blockSize.
			while (plainOffset<end) {
				len=encryptBlock(plain, plainOffset,
								this.blockSize,
								cipher, cipherOffset
								);
				totalLen+=len;

				plainOffset+=this.blockSize;
				cipherOffset+=this.blockSize;
			}
			break;
		case Cipher.DECRYPT_MODE:
			while (plainOffset<end) {
				len=decryptBlock(plain, plainOffset,
								this.blockSize,
								cipher, cipherOffset
								);
				totalLen+=len;

				plainOffset+=this.blockSize;
				cipherOffset+=this.blockSize;
			}
			break;
		}
		return(totalLen);
	}
	/**
	 * (BlockCipherBase)
	 * 입력 데이터를 블록 단위로 암호화/복호화하여 결과를 리턴한다.
	 * @param plain 입력 데이터
	 * @param plainOffset 입력 데이터의 offset
	 * @param plainLen 입력 데이터의 길이
	 * @return 결과 데이터
	 */
	protected byte[] _engineDoFinal(byte[] plain, int plainOffset, int plainLen)
			throws IllegalBlockSizeException, BadPaddingException
	{
		byte[] cipher=null;
		// The buffer size counts the buffered bytes together with plainLen.
		int outputLength = _engineGetOutputSize(plainLen+this.bufferedLength);
		cipher = new byte[outputLength];
		int len=_engineDoFinal(plain, plainOffset, plainLen, cipher, 0);
		
		// The result is trimmed to the bytes actually produced.
		if(len<outputLength){
			byte[] result = new byte[len];
			System.arraycopy(cipher, 0, result, 0, len);
			cipher = result;
		}
		return(cipher);
	}

	/**
	* 알고리즘의 블록 사이즈 (byte 길이)를 리턴한다.
	* @return 블록 사이즈 (byte 길이)
	*/
	protected int _engineGetBlockSize() {
		return (blockSize);
	}

	/**
	 * @return null, initial vector를 사용하지 않는다.
	*/
	protected byte[] _engineGetIV() {
		return(null);
	}

	/**
	 * (BlockCipherBase)
	 * 키의 길이를 bit 단위로 리턴한다. 키의 길이는 블록 사이즈와 같아야 한다.
	 * @return 키의 길이 (bit 길이)
	 */
	protected int _engineGetKeySize(Key key) throws InvalidKeyException {
		// The key length must equal the block size. For example, a 16-byte key with 16-byte blocks
		// gives 128 bits.
		int length=key.getEncoded().length;
		if (length!=blockSize) {
			throw (new InvalidKeyException());
		} else {
			return length<<3;
		}
	}

	/**
	 * (BlockCipherBase)
	 * 입력된 버퍼에 대해서 암호화 연산이 일어날 때 얻어지는 결과값의 길이를 구하여 리턴한다.
	 * 입력 길이가 블록 사이즈의 배수가 아니면 0을 리턴한다.
	 * @param inputLen 입력값 길이
	 * @return 입력값에 대한 결과값의 길이
	 */
	protected int _engineGetOutputSize(int inputLen) {

		int blockSize = _engineGetBlockSize();

		// With 16-byte blocks: 32 gives 32, 20 gives 0, and 0 gives 0.
		if(inputLen==0)	return 0;
		
		if (inputLen % blockSize!=0) 
			return 0;

		return inputLen;
	}

	/**
	 * (BlockCipherBase)
	 * 파라미터를 사용하지 않으므로 null을 리턴한다.
	 * @return null
	 */
	protected AlgorithmParameters _engineGetParameters() {
		return(null);
	}

	/**
	 * (BlockCipherBase)
	 * Cipher 객체를 초기화한다. 파라미터는 사용하지 않는다.
	 * @param opmode 암호화/복호화 mode
	 * @param key 사용할 key
	 */
	protected void _engineInit(int opmode,
							java.security.Key key, AlgorithmParameters param,
							SecureRandom rand)
				throws InvalidKeyException, InvalidAlgorithmParameterException{
		// Parameters are ignored and a null spec is passed on. Any
		// InvalidAlgorithmParameterException from that path is discarded.
		try{
			_engineInit(opmode, key, (AlgorithmParameterSpec)null, rand);
		} catch(InvalidAlgorithmParameterException e){

		}
	}

	/**
	 * (BlockCipherBase)
	 * Cipher 객체를 초기화한다.
	 * @param opmode 암호화/복호화 mode
	 * @param key 사용할 key
	 */
	protected void _engineInit(int opmode,
							 java.security.Key key,
							 SecureRandom rand)
				throws InvalidKeyException {
		try{
			_engineInit(opmode, key, (AlgorithmParameterSpec)null, rand);
		} catch(InvalidAlgorithmParameterException e){

		}
	}

	/**
	 * (BlockCipherBase)
	 * Cipher 객체를 초기화한다.
	 * 암호화/복호화 여부를 결정하고, 사용할 키를 설정한다.
	 * @param opmode 암호화/복호화 mode
	 * @param key 사용할 key
	 */
	protected void _engineInit(int opmode,
							 Key key,
							 AlgorithmParameterSpec param,
							 SecureRandom rand)
					throws InvalidKeyException, InvalidAlgorithmParameterException {
		// Only ENCRYPT_MODE and DECRYPT_MODE pass. WRAP_MODE and UNWRAP_MODE are rejected here
		// with the unchecked InvalidParameterException.
		this.cipherMode=opmode;
		switch(cipherMode){
			case Cipher.DECRYPT_MODE:
				break;
			case Cipher.ENCRYPT_MODE:
				break;
			default:
				throw new InvalidParameterException("Invalid operation mode");
		}
		this.random= rand;
		setKey(key);
		// This runs after setKey, so the buffer is sized from the block size in effect once the
		// key is set. Bytes left buffered by an earlier update are dropped.
		checkBufferedData();
		this.bufferedLength=0;
	}

	/**
	* 연산 모드를 지정한다. ECB 모드만 지원한다.
	* @param mode 연산 모드
	* @exception NoSuchAlgorithmException ECB가 아닌 모드를 지정한 경우
	*/
	protected void _engineSetMode(String mode)
		throws NoSuchAlgorithmException {

		// An empty mode string is accepted as ECB. A null mode throws NullPointerException.
		if (!mode.equals("ECB") && !mode.equals("") ) {
			throw new NoSuchAlgorithmException("This is ECB mode. Cannot change to " + mode);
		}
	}

	/**
	* 패딩 방식을 지정한다. NoPadding만 지원한다.
	* @param padding 패딩 방식
	*/
	protected void _engineSetPadding(String padding)
		throws NoSuchPaddingException {
		// A null padding name is accepted as NoPadding.
		if (padding != null && !padding.equals("NoPadding")) {
			throw new NoSuchPaddingException("This is NoPadding mode. Cannot change to " + padding);
		}
	}
	
	/**
	 * (BlockCipherBase)
	 * 입력된 키를 unwrap하여 리턴한다.
	 * @param wrappedKey unwrap 될 key
	 * @param wrappedKeyAlgorithm unwrap 될 key의 알고리즘 명
	 * @param wrappedKeyType unwrap 될 key의 유형 (공개키, 개인키, 비밀키)
	 * @exception InvalidKeyException 유효하지 않은 키
	 * @exception NoSuchAlgorithmException 적합하지 않은 알고리즘 명
	 */
	protected Key _engineUnwrap(byte[] wrappedKey,
							 String wrappedKeyAlgorithm,
							 int wrappedKeyType)
				throws InvalidKeyException, NoSuchAlgorithmException {

		byte[] encoded = null;
		Key theKey = null;

		try{
			// The key is processed with the current cipherMode. Since init accepts no UNWRAP_MODE,
			// unwrapping needs a cipher initialised with DECRYPT_MODE.
			encoded=_engineDoFinal(wrappedKey, 0, wrappedKey.length);
		} catch (BadPaddingException e){
			throw new InvalidKeyException();
		} catch (IllegalBlockSizeException e){
			throw new InvalidKeyException();
		}
		// Public keys are read as X.509 and private keys as PKCS#8, both through the Lordara
		// provider. Failures become InvalidKeyException without a cause.
		KeyFactory kf= null;

		// Any other key type leaves theKey null, so null is returned.
		switch (wrappedKeyType) {
			case Cipher.PUBLIC_KEY:
				try {
					kf = KeyFactory.getInstance(wrappedKeyAlgorithm, LordaraProvider.NAME);
					theKey = kf.generatePublic(new X509EncodedKeySpec(encoded));
				} catch(InvalidKeySpecException e) {
					throw new InvalidKeyException();
				} catch(NoSuchProviderException e) {
					throw new InvalidKeyException();
				}
				break;
			case Cipher.PRIVATE_KEY:
				try {
					kf = KeyFactory.getInstance(wrappedKeyAlgorithm, LordaraProvider.NAME);
					theKey = kf.generatePrivate(new PKCS8EncodedKeySpec(encoded));
				} catch(InvalidKeySpecException e) {
					throw new InvalidKeyException();
				} catch(NoSuchProviderException e) {
					throw new InvalidKeyException();
				}
				break;
			case Cipher.SECRET_KEY:
				try {
					SecretKeySpec keySpec = 
						new SecretKeySpec(encoded, wrappedKeyAlgorithm);
					SecretKeyFactory skf = SecretKeyFactory.getInstance(wrappedKeyAlgorithm, LordaraProvider.NAME);
					theKey = (Key)skf.generateSecret(keySpec);
				} catch (InvalidKeySpecException ike) {
					throw new InvalidKeyException();
				} catch (NoSuchProviderException e) {
					throw new InvalidKeyException();
				}
				break;
		}
		return(theKey);
	}

	/**
	 * (BlockCipherBase)
	 * 버퍼링된 데이터와 입력 데이터 중 블록 사이즈의 배수만큼을 암호화/복호화한다.
	 * @param plain 입력 데이터
	 * @param plainOffset 입력 데이터의 offset
	 * @param plainLen 입력 데이터의 길이
	 * @param cipher 결과를 저장할 버퍼
	 * @param cipherOffset 결과 버퍼의 offset
	 * @return 결과 데이터의 길이
	 */
	protected int _engineUpdate(byte[] plain, int plainOffset, int plainLen,
			byte[] cipher, int cipherOffset) throws ShortBufferException {
		// Buffered bytes and new input are joined in a fresh array before any block is processed.
		int bufferedDataLength=getBufferedDataLength();
		int totalLen=bufferedDataLength+plainLen;
		int blockSize=_engineGetBlockSize();
		byte[] input=new byte[totalLen];
		int blocksInByte;
		int len=0;

		System.arraycopy(bufferedData, 0, input, 0, bufferedLength);
		bufferedLength=0;

		System.arraycopy(plain, plainOffset, input, bufferedDataLength, plainLen);

		// 블록 사이즈의 배수로 내림한 길이
		blocksInByte=totalLen-totalLen%blockSize;
		// For example, with blockSize 16 and totalLen 40, 32 bytes are processed.
		addToBufferedData(input, blocksInByte, totalLen-blocksInByte);
		switch(this.cipherMode) {
			case Cipher.ENCRYPT_MODE:
				for(int i=0;i<blocksInByte;i+=blockSize){
					try{
						len+=encryptBlock(input, i,
							blockSize,
							cipher, cipherOffset+len
							);
					}catch(IllegalBlockSizeException e){
						// IllegalBlockSizeException is reported as ShortBufferException, the only
						// checked exception this signature allows.
						throw new ShortBufferException(e.toString());
					}
				}
				break;
			case Cipher.DECRYPT_MODE:
				for(int i=0;i<blocksInByte;i+=blockSize){
					len+=decryptBlock(input, i, blockSize,
							cipher, cipherOffset+len);
				}
				break;
		}
		return(len);
	}
	/**
	 * (BlockCipherBase)
	 * 입력 데이터를 블록 단위로 암호화/복호화하여 결과를 리턴한다.
	 * @param plain 입력 데이터
	 * @param plainOffset 입력 데이터의 offset
	 * @param plainLen 입력 데이터의 길이
	 * @return 결과 데이터
	 */
	protected byte[] _engineUpdate(byte[] plain, int plainOffset, int plainLen) {

		byte[] cipher=null;
		// The size is the buffered and new bytes rounded down to whole blocks.
		int outputLength = (getBufferedDataLength()+plainLen)/_engineGetBlockSize()*_engineGetBlockSize();
		cipher = new byte[outputLength];
		
		int len=0;
		try {
			// A ShortBufferException is only printed. len stays 0 and an empty array is returned.
			len = _engineUpdate(plain, plainOffset, plainLen, cipher, 0);
		} catch (ShortBufferException e) {
			e.printStackTrace();
		}
		
		if(len<outputLength){
			byte[] result = new byte[len];
			System.arraycopy(cipher, 0, result, 0, len);
			cipher = result;
		}
		return(cipher);
	}
	
	/**
	 * 입력받은 키를 wrap하고 key.getEncoded()로부터 wrapped key를 반환한다.
	 * @param key 엔코딩될 key
	 * @return 이 cipher에 의해 인코딩된 key
	 * @exception IllegalBlockSizeException 입력된 key가 block size의 배수가 아닌 경우.
	 * @exception InvalidKeyException 이 key가 wrapping에 이용할 수 없는 경우.
	 */
	protected byte[] _engineWrap(java.security.Key key)
				throws IllegalBlockSizeException, InvalidKeyException {
		byte[] kEncode = null;
		byte[] wrappedKey= null;

		try{
			kEncode=key.getEncoded();
			// A key with a null or empty encoding cannot be wrapped.
			if( kEncode!=null && kEncode.length !=0 ){
				wrappedKey = _engineDoFinal(kEncode, 0, kEncode.length);
			}else {
				throw new InvalidKeyException("Cannot get an encoding of the key to be wrapped");
			}
		}catch(BadPaddingException e){
			// A BadPaddingException makes this method return null instead of throwing.
			wrappedKey = null;
		}
		return(wrappedKey);
	}

	/**
	 * 입력받은 데이터를 이전에 데이터가 존재하던 블록에 데이터를 더한다.
	 * @param input 더해질 데이터의 포인터
	 * @param offset 더해질 데이터의 offset
	 * @param length 버퍼에 더해질 데이터의 길이
	 * @return 버퍼에 있는 총 더해진 데이터의 길이
	 */
	protected int addToBufferedData(byte[] input, int offset, int length) {
		// The caller must keep bufferedLength plus length no larger than the buffer size.
		System.arraycopy(input, offset, this.bufferedData, this.bufferedLength, length);
		this.bufferedLength+=length;
		return(this.bufferedLength);
	}

	/**
	 * 버퍼의 크기가 블록 사이즈와 다르면 버퍼를 새로 만든다.
	 */
	protected void checkBufferedData() {
		int blockSize=_engineGetBlockSize();
		// The buffer is reallocated only when its size differs from the block size. Otherwise its
		// contents and length are kept.
		if ( this.bufferedData==null ||
			this.bufferedData.length!=blockSize) {

			this.bufferedData=new byte[blockSize];
			this.bufferedLength=0;
		}
	}

	/**
	 * 블록 단위로 복호화하는 과정, 상속을 받아 사용하는 클래스에서 구현해야하는 메인 함수.
	 * 블록단위로 복호화 후 output은 평문이다.
	 * @param input 암호문의 포인터
	 * @param inputOffset input의 offset
	 * @param inputLen input의 길이
	 * @param output 평문의 포인터
	 * @param outputOffset output의 offset
	 */
	protected abstract int decryptBlock(byte[] input, int inputOffset, int inputLen,
									byte[] output, int outputOffset);

	/**
	 * 블록 단위로 암호화하는 과정, 상속을 받아 사용하는 클래스에서 구현해야하는 메인 함수.
	 * 블록단위로 암호화 후 output은 암호문이다.
	 * @param input 평문의 포인터
	 * @param inputOffset input의 offset
	 * @param inputLen input의 길이
	 * @param output 암호문의 포인터
	 * @param outputOffset output의 offset
	 */
	protected abstract int encryptBlock(byte[] input, int inputOffset, int inputLen,
									byte[] output, int outputOffset)
										throws IllegalBlockSizeException;
	/**
	 * 버퍼에 있는 데이터를 clear하고 해당 데이터를 output에 copy
	 * @param output 데이터를 저장할 버퍼
	 * @param outputOffset output의 시작 인덱스
	 */
	protected final void getBufferedData(byte[] output, int outputOffset) {
		// Only bufferedLength bytes are copied. Older bytes past that point stay in the array but
		// are never read.
		System.arraycopy(this.bufferedData, 0, output, outputOffset, this.bufferedLength);
		this.bufferedLength=0;
	}

	/**
	 * 버퍼링된 데이터의 길이를 리턴한다.
	 * @return 버퍼링된 데이터의 길이
	 */
	protected final int getBufferedDataLength() {
		return(this.bufferedLength);
	}

	/**
	 * 블록의 사용할 길이를 셋팅하는데 사용함.
	 * 한 블록당 사용할 사이즈를 설정하고 셋팅된 사이즈 만큼의 블록으로 나누어서 연산할 때 사용된다.
	 * @param blockSize setting할 블록의 사이즈
	 */
	protected void setBlockSize(int blockSize) {
		// This must be called no later than setKey, because init sizes the buffer right after
		// setKey returns.
		this.blockSize=blockSize;
	}

	/**
	 * 사용할 키를 설정한다. 상속을 받아 사용하는 클래스에서 구현해야함.
	 * @param key 사용할 키
	 * @exception InvalidKeyException 입력된 키가 유효하지 않은 경우
	 */
	abstract protected void setKey(java.security.Key key)
							throws InvalidKeyException;

}
