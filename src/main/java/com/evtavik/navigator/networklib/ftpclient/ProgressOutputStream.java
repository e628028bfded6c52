package com.evtavik.navigator.networklib.ftpclient;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * \class ProgressOutputStream
 * \brief 다운로드 하는 데이터 크기를 체크하기 위한 클래스
 *
 */
public abstract class ProgressOutputStream extends FilterOutputStream {

    private final OutputStream m_oOutputStream; //OutputStream 멤버 변수
    private long m_lCount = 0; //다운로드 받는 byte 수를 담기위한 멤버 변수
    private long m_lPrevCount = 0; //마지막으로 progress 를 호출했을 때의 byte 수


    /**
     * Called with the running byte total, not the size of the last write.
     */
    protected abstract void progress(final long count) throws IOException;

    public ProgressOutputStream(final OutputStream outputStream) {

        super(outputStream);

        m_oOutputStream = outputStream;  //매개변수로 넘어온 OutputStream을  멤버 변수에 전달
    }

    //바이트 수를 더하는 함수
    private void count(final int value) throws IOException {

        m_lCount += value; //byte 수를 증가시킨다.

        //최소 크기 이상 다운로드 바이트 수가 증가된 경우 호출된다.
        if (m_lCount > m_lPrevCount + 16384) {

            progress(m_lCount); //progress 함수를 호출한다.
            m_lPrevCount = m_lCount; //최소 크기를 현재 다운로드 크기로 바꾸어 현재 크기 이상 증가될때만 호출한다.
        }
    }

    //부모 클래스의 write 함수
    public void write(byte[] paramArray) throws IOException
    {
        // Writes straight to the wrapped stream rather than through FilterOutputStream's per-byte
        // path, so each byte is written only once.
        m_oOutputStream.write(paramArray); //현재 다운로드 받은 바이트 데이터를 대상 스트림에 저장한다.
        count(paramArray.length); //다운받은 바이트크기 만큼 결과값에 추가한다.
    }

    //부모 클래스의 write 함수
    public void write(byte[] paramArray, int offset, int count) throws IOException
    {
        m_oOutputStream.write(paramArray, offset, count); //현재 다운로드 받은 바이트 데이터를 대상 스트림에 저장한다.

        count(count); //다운받은 바이트크기 만큼 결과값에 추가한다.
    }

    /**
     * Single-byte writes are not counted, so progress totals leave out bytes written this way.
     */
    public void write(int b) throws IOException
    {
        m_oOutputStream.write(b); //현재 다운로드 받은 바이트 데이터를 대상 스트림에 저장한다.
    }

    //부모 클래스의 close 함수
    public void close() throws IOException
    {
        // The final progress call comes after close, so the last report carries the full total
        // even if it is under the 16384-byte step; if close throws, that report is skipped.
        m_oOutputStream.close(); //대상 스트림의 Close 함수 호출
        progress(m_lCount); //progress 함수를 호출한다.

    }
}
