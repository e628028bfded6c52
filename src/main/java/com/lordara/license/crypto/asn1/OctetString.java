package com.lordara.license.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * ASN.1 타입이 OCTETSTRING인 클래스.<br>
 * <br>
 * 
 * OctetString ::= Tag(0x04) Primitive UNIVERSAL 4<br>
 * 기본 타입<br>
 * <br>
 * 
 * OctetString ::= Tag(0x24) Constructed UNIVERSAL 4<br>
 * 생성된 타입<br>
 * : OCTET STRING fragment<br>
 * 
 */
public class OctetString extends Constructed {
    /**
     * 입력 스트림으로부터 한번에 읽어서 하나의 조각으로 인코딩하는 블럭의 크기<br>
     * 
     */
    private int blockSize = - 1;

    /**
     * ASN.1 객체의 값이 바이트 배열로 세팅된 경우 값을 보관하는 바이트 배열<br>
     * 
     */
    private byte[] bytes;

    /**
     * ASN.1 객체의 값이 입력 스트림으로 세팅된 경우 값을 보관하는 입력 스트림<br>
     * 
     */
    private InputStream inputStream;

    /**
     * 디폴트 생성자<br>
     * 
     */
    public OctetString() {
        super();
        this.TYPE = ASN1Type.OctetString;
    }

    /**
     * ASN.1 객체의 데이터(V)를 입력 스트림으로부터 설정하는 생성자.<br>
     * 
     * @param inputStream
     *            OCTET STRING의 데이터가 있는 입력 스트림
     */
    public OctetString(InputStream inputStream) {
        this();
        this.inputStream = inputStream;
        this.constructed = false;
    }

    /**
     * ASN.1 객체의 데이터(V)를 입력 스트림으로 설정하고, 인코딩 시의 블럭 크기를 설정하는 생성자.<br>
     * 이 생성자로 만든 객체는 생성된 타입(constructed)이며 인덱파이니트 길이로 설정된다.<br>
     * 
     * @param inputStream
     *            OCTET STRING의 데이터가 있는 입력 스트림
     * @param blockSize
     *            블럭 사이즈. 입력 스트림으로부터 한번에 읽는 바이트 크기
     */
    public OctetString(InputStream inputStream, int blockSize) {
        this();
        this.inputStream = inputStream;
        this.blockSize = blockSize;
        this.indefinite = true;
        this.constructed = true;
    }

    /**
     * ASN.1 객체의 데이터(V)를 바이트 배열로 설정하는 생성자.<br>
     * 
     * @param bytes
     *            ASN.1 객체의 값.
     */
    public OctetString(byte[] bytes) {
        this();
        this.bytes = bytes;
        this.constructed = false;
    }

    /**
     * 입력 스트림으로부터 한 바이트씩 읽어 버퍼에 모으고, 버퍼가 blockSize에 이르면 OCTET STRING 조각으로<br>
     * 출력 스트림에 써주는 메소드. 입력 스트림이 끝났을 때 버퍼에 남은 데이터는 쓰지 않고 버퍼째 반환한다.<br>
     * 
     * @param inputStream
     * @param outputStream
     * @param buffer
     * @param blockSize
     * @return 남은 데이터가 들어있는 버퍼
     * @throws IOException
     */
    private static ByteArrayOutputStream encodeSegments(
            InputStream inputStream, OutputStream outputStream,
            ByteArrayOutputStream buffer, int blockSize) throws IOException {
        for (;;)
        {
            int b;
            if((b = inputStream.read()) == - 1)
            {
                break;
            }
            else
            {
                int bufferSize = buffer.size();
                // With blockSize 3 and input of 7 bytes, segments of 3 and 3 are written here and
                // the last 1 byte is returned in the buffer.
                if(bufferSize >= blockSize)
                {
                    // The flush happens before the new byte is buffered, so a full block is only
                    // emitted once another byte proves more data follows; the final block (even an
                    // exact multiple of blockSize) stays in the buffer for the caller to write.
                    outputStream.write(4);
                    new DERCoder().writeLength(null, bufferSize, outputStream);
                    outputStream.write(buffer.toByteArray());
                    buffer.reset();
                }
                buffer.write(b);
            }
        }
        // The returned buffer may hold up to blockSize bytes that have not been written yet;
        // encodeAsIndefinite writes them as the last segment.
        return buffer;
    }

    /**
     * OCTETSTRING 객체의 내용을 바이트화된 값으로 출력 스트림에 기록해주는 메소드.<br>
     * blockSize가 0보다 크면 내용을 블럭 단위 조각으로 나누어 기록한다.<br>
     * 
     * @param outputStream
     * @param detail
     * @param buffer
     * @param blockSize
     * @return 남은 데이터가 들어있는 버퍼
     * @throws IOException
     */
    private ByteArrayOutputStream encodeContent(OutputStream outputStream,
            OctetString detail, ByteArrayOutputStream buffer, int blockSize)
            throws IOException {
        if(!detail.isConstructed())
        {
            byte[] bytes;
            InputStream inputStream;
            if((bytes = detail.bytes) != null)
            {
                if(blockSize <= 0)
                {
                    outputStream.write(bytes);
                    return buffer;
                }
                else
                {
                    // Byte arrays are wrapped in a stream so they share the segmenting logic with
                    // stream values when a block size is given.
                    inputStream = new ByteArrayInputStream(bytes);
                }
            }
            else if((inputStream = detail.inputStream) != null)
            {
                // A stream value is read until its end, whatever available() reports.
                if(blockSize <= 0)
                {
                    copyStream(inputStream, outputStream);
                    return buffer;
                }
            }
            else
            {
                throw new IOException("octetStream is null");
            }

            // 입력 스트림인 데이터에 대해서 각각의 항목을 읽기 시작
            buffer = encodeSegments(inputStream, outputStream, buffer,
                blockSize);
        }
        else
        {
            InputStream inputStream = detail.inputStream;
            if(inputStream != null)
            {
                if(blockSize > 0)
                {
                    buffer = encodeSegments(inputStream, outputStream, buffer,
                        blockSize);
                }
                else
                {
                    copyStream(inputStream, outputStream);
                }
            }
            else
            {
                // Components are assumed to be OctetString, which addComponent enforces; each is
                // encoded recursively with the same buffer so segments continue across component
                // boundaries.
                for(Enumeration enumeration = detail.getComponents(); enumeration
                        .hasMoreElements();)
                {
                    // The return value is ignored because the same buffer object is passed down
                    // and filled in place; a reassigned buffer from a nested call would be lost,
                    // which only matters if encodeSegments returned a different object, and it
                    // never does.
                    encodeContent(outputStream,
                            (OctetString) enumeration.nextElement(), buffer,
                        blockSize);
                }
            }
        }
        return buffer;
    }

    /**
     * OctetString 객체의 내용을 반환해주는 메소드.
     * 
     * @param summary
     *            객체의 요약 요청
     * @param prefix
     *            객체의 계층형 관계를 나타내주기 위한 접두사
     * @return 생성된 문자열
     */
    private String describe(boolean summary, String prefix) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(prefix + super.toString());
        if(this.constructed)
        {
            if(this.notifierArg > 0)
            {
                final String tab = prefix + " ";
                buffer.append(this.notifierArg + " 개의 요소\n");
                for(int i = 0; i < this.notifierArg; i++)
                {
                    buffer.append(((OctetString) this.notifiers[i]).describe(
                        true, tab));
                }
            }
            else
            {
                buffer.append("블럭 크기: " + this.blockSize + " 출처: "
                        + this.inputStream + "\n");
            }
        }
        else
        {
            buffer.append((this.bytes != null ? "" + this.bytes.length + " 바이트: "
                    + ASN1Util.toString(this.bytes, 0, this.bytes.length)
                    : "" + this.inputStream)
                    + "\n");
        }
        return buffer.toString();
    }

    /**
     * 입력 스트림으로부터 1024 바이트 단위로 읽어서 출력 스트림으로 기록하는 메소드. 입력 스트림의<br>
     * 끝에 이를 때까지 계속 읽는다.<br>
     * 
     * @param inputStream
     *            입력 스트림
     * @param outputStream
     *            출력 스트림
     * @throws IOException
     *             읽기/쓰기 오류가 발생한 경우
     */
    private static void copyStream(InputStream inputStream,
            OutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        int byteLen;
        // Short reads do not end the copy; only the end of the stream does.
        while((byteLen = inputStream.read(bytes)) != - 1)
        {
            outputStream.write(bytes, 0, byteLen);
        }
    }

    /**
     * OctetString 객체의 값이 같은지 검사해주는 메소드.<br>
     * 매개 변수는 byte[] 형이나 InputStream 형이 가능하다. 입력 스트림은 객체의 동일 여부로, 바이트<br>
     * 배열은 내용으로 비교한다.<br>
     * 
     * @param arg1
     *            비교 대상 1
     * @param arg2
     *            비교 대상 2
     * @return 값이 같으면 true
     */
    private static boolean valuesEqual(Object arg1, Object arg2) {
        if(arg1 == null && arg2 == null)
        {
            return true;
        }
        else if(arg1 == null && arg2 != null)
        {
            return false;
        }
        else if(arg1 != null && arg2 == null)
        {
            return false;
        }

        if(arg1 instanceof InputStream)
        {
            if(!(arg2 instanceof InputStream))
            {
                return false;
            }
            // Streams compare by the stream object's own equals, so two distinct streams with
            // identical content are not equal.
            return ((InputStream) arg1).equals((InputStream) arg2);
        }
        else if(arg2 instanceof byte[])
        {
            // Reached only when arg1 is not a stream and arg2 is a byte array; arg1 is cast to
            // byte[] here, so a non-array arg1 would throw ClassCastException.
            return ASN1Util.equals(arg1 != null ? (byte[]) arg1 : null,
                arg2 != null ? (byte[]) arg2 : null);
        }
        else
        {
            return false;
        }
    }

    /**
     * 생성된 객체에 구성 요소를 추가하기 위한 메소드.<br>
     * 
     * @param asn1
     *            추가하고자 하는 asn1 객체
     * @param pos
     *            추가할 위치
     */
    @Override
    public synchronized void addComponent(ASN1 asn1, int pos) {
        if(!(asn1 instanceof OctetString))
        {
            throw new RuntimeException("OctetString\uc758 \uc778\uc2a4\ud134\uc2a4\ub9cc\uc73c\ub85c\ub294 \ud604\uc7ac \uac1d\uccb4\uc5d0 \ucd94\uac00\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
        else if(this.bytes != null || this.inputStream != null)
        {
            throw new RuntimeException("\ub2e8\uc21c\ud788 OctetString \uac1d\uccb4\uc5d0 \uad6c\uc131\uc694\uc18c\ub97c \ucd94\uac00\ud560 \uc218\ub294 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
        super.addComponent(asn1, pos);
    }

    /**
     * OCTETSTRING의 내용을 디코딩한다. 생성된 타입이면 부모 클래스의 디코딩을 사용하고, 기본형이면<br>
     * length 바이트 분량을 읽어서 바이트 배열로 보관한다.<br>
     * 
     * @param inputStream
     *            입력 스트림
     * @param length
     *            데이터 길이
     * @throws IOException
     *             디코딩에 문제가 생긴 경우
     * @throws ASN1Exception
     */
    @Override
    protected void decode(InputStream inputStream, int length)
            throws IOException, ASN1Exception {
        // 부모 클래스의 블럭 구성 메소드를 호출한다.
        if(this.constructed)
        {
            super.decode(inputStream, length);
            return;
        }

        // 기본형은 인덱파이니트 길이를 허용하지 않는다.
        if(length < 0)
        {
            throw new IOException("DER \ubcf5\ud638\ud654 \uc624\ub958: \ubb34\ud55c(indefinite) \uae38\uc774\uc758 \ubd80\ud638\ud654\ub294 \uae30\ubcf8\ud615(primitive) \uc625\ud14c\ud2b8 \ubb38\uc790\uc5f4\uc5d0 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
        }
        this.bytes = new byte[length];
        ASN1Util.fillArray(this.bytes, inputStream);
        // Cleared here so the object reports the primitive form that matches the stored bytes.
        this.constructed = false;
    }

    /**
     * OCTETSTRING 형태로 객체의 내용을 인코딩하는 메소드.<br>
     * 
     * @throws IOException
     *             인코딩 중 오류가 생긴 경우
     */
    @Override
    protected void encode(OutputStream outputStream) throws IOException {
        byte[] bytes = this.bytes;
        // A byte value is always written raw, even if the object was marked constructed.
        if(bytes != null)
        {
            outputStream.write(bytes);
            return;
        }
        else if(!this.constructed || this.inputStream != null)
        {
            if(!this.constructed)
            {
                // OCTETSTRING 형태로 인코딩한다.

                if(this.explicitEncoding)
                {
                    // 입력 스트림을 출력 스트림으로 바로 복사한다.
                    new In2OutStream(this.inputStream, outputStream).copy();
                }
                else
                {
                    // 전체 데이터를 메모리로 읽어들인 후 한번에 써준다.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    new In2OutStream(this.inputStream, baos).copy();
                    outputStream.write(baos.toByteArray());
                }
            }
            else
            {
                // 생성된 타입인 문자열로 인코딩한다.

                if(this.explicitEncoding && this.blockSize > 0)
                {
                    // 일정한 블럭 크기만큼 읽어오면서 그 블럭 크기만큼씩만 메모리에 있어야 한다.
                    byte[] bytes2 = new byte[this.blockSize];
                    int read;
                    // Reading continues until end of stream; a zero-length read writes nothing, so
                    // no empty segment is produced.
                    while((read = this.inputStream.read(bytes2)) >= 0)
                    {
                        if(read > 0)
                        {
                            outputStream.write(4);
                            new DERCoder().writeLength(null, read, outputStream);
                            outputStream.write(bytes2, 0, read);
                        }
                    }
                }
                else
                {
                    // 전체 데이터를 메모리로 읽어들인 후 하나의 OCTET STRING 조각으로 써준다.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    new In2OutStream(this.inputStream, baos).copy();
                    byte[] bytes2 = baos.toByteArray();
                    outputStream.write(4);
                    new DERCoder().writeLength(null, bytes2.length,
                        outputStream);
                    outputStream.write(bytes2);
                }
            }
            return;
        }
        // 입력 스트림이 없는 생성된 타입은 구성 요소들을 부모 클래스의 방식으로 인코딩한다.
        super.encode(outputStream);
    }

    /**
     * OCTETSTRING 객체를 인덱파이니트 길이 패턴으로 인코딩<br>
     * <p>
     * 구조화된 형태의 문자열을 인덱파이니트 길이 패턴으로 인코딩하는 기능을 제공하는 메서드로써, 지정한<br>
     * 블럭 사이즈만큼씩 조각을 나누어 인코딩한다.<br>
     * 
     * @param outputStream
     *            출력 스트림
     * @param blockSize
     *            데이터 분할 크기
     * @throws IOException
     *             인코딩 중 오류 발생
     */
    public void encodeAsIndefinite(OutputStream outputStream, int blockSize)
            throws IOException {
        // Block size falls back first to this object's own block size, then to 1024 when neither
        // is positive.
        if(blockSize <= 0)
        {
            blockSize = this.blockSize;
        }
        if(blockSize <= 0)
        {
            blockSize = 1024;
        }

        // 1. constructed tag를 작성
        outputStream.write(0x24);

        // 2. indefinite 길이 작성
        outputStream.write(0x80);

        // 3. 입력 스트림을 읽은 후에 블럭 사이즈의 체계에 따라 구성
        {
            // 지정한 블럭 크기에 따라 만들어진 버퍼
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(blockSize);
            buffer = encodeContent(outputStream, this, buffer, blockSize);
            int bufferSize = buffer.size();
            // Writes the trailing partial block kept by encodeSegments; skipped when empty so no
            // zero-length segment is emitted.
            if(bufferSize > 0)
            {
                outputStream.write(4);

                // 버퍼에 남아있는 것을 인코딩 후 작성
                new DERCoder().writeLength(null, bufferSize, outputStream);
                outputStream.write(buffer.toByteArray());
            }
        }
        // 4. EOC 작성
        outputStream.write(0x00);
        outputStream.write(0x00);
    }

    /**
     * 이를 구현한 객체의 값이 같은 객체인지를 검사.<br>
     * 값이 같은 객체인가를 검사하는 것이라는 점에서 객체 핸들이 같은지를 검사하는 == 연산과 다른 것이다.<br>
     * 
     * @param o
     *            비교할 객체
     * @return 값이 같은 객체이면 true
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof OctetString))
        {
            return false;
        }
        if(this.isConstructed() != ((OctetString) o).isConstructed())
        {
            return false;
        }
        if(this.isIndefinite() != ((OctetString) o).isIndefinite())
        {
            return false;
        }
        if(this.isConstructed())
        {
            int n = this.countComponents();
            if(n != ((OctetString) o).countComponents())
            {
                return false;
            }
            else if(n != 0)
            {
                boolean equal = true;
                for(int i = 0; i < n; i++)
                {
                    equal &= ((OctetString) this.getComponentAt(i)).equals(((OctetString) o)
                            .getComponentAt(i));
                    if(!equal)
                    {
                        return false;
                    }
                }
                return true;
            }
            else if(this.blockSize != ((OctetString) o).getBlockSize())
            {
                return false;
            }
        }

        // 비교하려는 대상 객체가 같은 클래스의 객체임을 보고 있으므로 매개변수의 체크는 넘어간다.
        return valuesEqual(this.getValue(), ((OctetString) o).getValue());
    }

    /**
     * blockSize를 반환해주는 메소드.<br>
     * 
     * @return blockSize 값
     */
    public int getBlockSize() {
        return this.blockSize;
    }

    /**
     * OCTETSTRING 값을 구조화되지 않은 객체로 만들어 반환한다.<br>
     * 
     * @return 만들어진 객체
     */
    public OctetString getSimpleOctetString() throws IOException {
        if(this.bytes != null)
        {
            return new OctetString(this.bytes);
        }
        else if(this.inputStream != null)
        {
            return new OctetString(this.inputStream);
        }
        // 구성 요소로 이루어진 경우 내용 전체를 바이트 배열로 모은다.
        byte[] content = this.toByteArray();
        if(content != null)
        {
            return new OctetString(content);
        }
        return null;
    }

    /**
     * ASN.1 객체의 값을 반환하는 메소드. 바이트 배열이 있으면 바이트 배열을, 없으면 입력 스트림을 반환한다.<br>
     * 
     * @return 해당 데이터 값
     */
    @Override
    public Object getValue() {
        if(this.bytes != null)
        {
            return this.bytes;
        }
        return this.inputStream;
    }

    /**
     * 인덱파이니트 길이 여부를 설정한다.<br>
     * 블럭 크기가 지정되어 있으면 항상 true가 되고, 값이 지정된 기본형이면 항상 false가 된다.<br>
     * 
     * @param indefinite
     *            indefinite 설정 여부
     */
    @Override
    public void setIndefinite(boolean indefinite) {
        this.indefinite = indefinite;
        // A positive block size forces indefinite length regardless of the argument, and the
        // primitive check below then overrides that for valued primitive strings.
        if(this.blockSize > 0)
        {
            this.indefinite = true;
        }
        // 값이 지정된 기본형 문자열은 인덱파이니트 길이로 인코딩할 수 없다.
        if(!this.isConstructed() && (this.bytes != null || this.inputStream != null))
        {
            this.indefinite = false;
        }
    }

    /**
     * ASN.1 객체의 값을 설정하는데 사용되는 메소드. 기존 값과 구성 요소는 모두 지워진다.<br>
     * 바이트 배열을 설정하면 구조화되지 않은 문자열이 되고, 입력 스트림을 설정하면 블럭 크기가<br>
     * 지정되지 않은 경우에만 구조화되지 않은 문자열이 된다.<br>
     * 
     * @param value
     *            설정하고자 하는 값 (입력 스트림이나 바이트 배열)
     */
    @Override
    public void setValue(Object value) {
        // 지정한 객체가 바이트 배열일 수도, InputStream일 수도 있기 때문에 둘 모두에 대해서 검사해야 한다.
        this.bytes = null;
        this.inputStream = null;
        this.notifiers = null;
        this.notifierArg = 0;
        if(value instanceof byte[])
        {
            this.bytes = (byte[]) value;
            this.indefinite = false;
            this.constructed = false;
            this.blockSize = - 1;
            return;
        }
        else if(value instanceof InputStream)
        {
            this.inputStream = (InputStream) value;
            // With a block size set, a stream value keeps the current constructed and indefinite
            // flags so it is still encoded in segments.
            if(this.blockSize == - 1)
            {
                this.indefinite = false;
                this.constructed = false;
            }
            return;
        }
    }

    /**
     * 객체의 값을 바이트 배열로 반환.<br>
     * 
     * @return 바이트 배열
     */
    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null buffer is safe here only because a blockSize of 0 makes every path write directly
        // and never touch the buffer.
        encodeContent(baos, this, null, 0);
        return baos.toByteArray();
    }

    /**
     * OctetString 객체의 내용을 문자열로 표시해주는 메소드.<br>
     * 
     * @return 생성된 문자열
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString());
        if(this.constructed)
        {
            buffer.append(this.notifierArg > 0 ? this.notifierArg + " 개의 요소"
                    : "블럭 크기: " + this.blockSize + " 스트림: "
                            + this.inputStream);
        }
        else
        {
            buffer.append(this.bytes == null ? "" + this.inputStream
                    : "" + this.bytes.length + " 바이트: "
                            + ASN1Util.toString(this.bytes, 0, 5)
                            + (this.bytes.length > 5 ? "..." : ""));
        }
        return buffer.toString();
    }

    /**
     * OctetString 객체의 내용을 구성 요소까지 포함하여 자세히 반환해주는 메소드.<br>
     * 
     * @return 생성된 문자열
     */
    public String toString(boolean detailed) {
        // The argument is ignored; the detailed description is always produced.
        return this.describe(true, "");
    }

    /**
     * ASN.1 객체의 값을 출력 스트림으로 기록한다.<br>
     * 
     * @param outputStream
     *            출력 스트림
     * @throws IOException
     *             바이트화 중 오류 발생
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        encodeContent(outputStream, this, null, 0);
    }
}
