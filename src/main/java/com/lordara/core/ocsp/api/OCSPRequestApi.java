package com.lordara.core.ocsp.api;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * 프록시 서버에 OCSP 요청을 보내고 응답 메시지를 확인하는 API
 */
public class OCSPRequestApi
{
	/**
	 * Target of initialize; host may be null, and port -1 until the constructor sets it.
	 */
	private String		host				= null;
	private int			port				= -1;
	private DataInputStream in				= null;
	private DataOutputStream out			= null;
	private Vector		certificates		= null;
	private OCSPResMsg[]	responses		= null;
	private String		responseCode		= null;
	private Socket		socket				= null;
	/**
	 * Number of certificates sent by the last requestRAW.
	 */
	private int			recordNumber;

	/**
	 * 프록시 서버에 접속하여 OCSP 요청을 보내고 응답을 받기 위한 API 객체를 생성한다.
	 *
	 * @param h - 접속할 프록시의 I.P주소
	 * @param p - 접속할 포트 번호
	 */
	public OCSPRequestApi(String h, int p)
	{
		host				= h;
		port				= p;
		in					= null;
		out					= null;
		certificates		= null;
		responses			= null;
		responseCode		= null;
		socket			= null;
		// Certificates are only appended and never removed, so each requestRAW resends every
		// certificate added so far.
		certificates		= new Vector();
	}

	/**
	 * 프록시 서버와의 세션을 닫는다.
	 * 
	 * @throws OCSPRequestApiSystemException - 세션을 닫는데 실패하였다면, OCSPRequestApiSystemException가 전송된다.
	 */
	public void close() throws OCSPRequestApiSystemException
	{
		try
		{
			// Requires a successful initialize; before that the streams and the socket are null.
			out.close( );
			in.close( );
			socket.close( );
		}
		catch ( IOException writeException )
		{
			throw new OCSPRequestApiSystemException( writeException.toString( ) );
		}
	}
	
    /**
     * 프록시의 응답 결과중, 인증서 유효성 검사 결과를 내용으로 하고 있는 OCSPResMsg 객체를 반환한다.
     *
     * @return OCSPResMsg[ ] - 프록시의 응답 결과중, 인증서 유효성 검사 결과를 내용으로 하고 있는 OCSPResMsg 객체가 반환된다.
     */
	public OCSPResMsg[] getOCSPResMsg( )
	{
		return responses;
	}

	/**
	 * 프록시 서버로 요청한 인증서 유효성 검사 건수를 반환한다.
	 * 요청 메시지 작성시, OCSPRequestApi.setX509Certificate(X509Certificate cert)를 호출한 후,
	 * OCSPRequestApi.requestRAW(X509Certificate certificate)을 호출하기 전까지는 의미 없는 값을 반환한다.
	 *
	 * @return int - 프록시 서버로 요청한 인증서 유효성 검사 건수를 반환한다.
	 */
	public int getRecordNumber( )
	{
		return recordNumber;
	}

	/**
	 * 프록시의 응답 결과중, 응답코드를 반환한다.
	 *
	 * @return String - 프록시의 응답 결과중, 응답코드가 반환된다.\n
	 *          - 000:응답메시지.\n
	 *          - null:응답을 받지 않았음.
	 */
	public String getResponseCode( )
	{
		return responseCode;
	}

	/**
	 * 프록시 서버에 지정된 IP 주소와 Port로 접속한다.
	 * 
	 * @exception OCSPRequestApiConnectException - 접속이 실패하였다면, OCSPRequestApiConnectException이 전송된다.\n
	 * @exception OCSPRequestApiSystemException - 세션을 초기화하는데 실패하였다면, OCSPRequestApiSystemException이 전송된다.
	 */
	public void initialize( ) throws OCSPRequestApiConnectException, OCSPRequestApiSystemException
	{
		// A null host falls back to the loopback address.
		if ( host == null ) host = "127.0.0.1";
		try
		{
			socket = new Socket( host, port );
		}
		catch( IOException socketException )
		{
			throw new OCSPRequestApiConnectException( socketException.toString( ) );
		}
		try
		{
			// A read blocking longer than 300000 ms (5 minutes) fails with an IOException, which
			// requestRAW reports as a read exception.
			socket.setSoTimeout( 300000 );
			in                     = new DataInputStream( socket.getInputStream( ) );
			out                    = new DataOutputStream( socket.getOutputStream( ) );
		}
		catch ( IOException writeException )
		{
			throw new OCSPRequestApiSystemException( writeException.toString( ) );
		}
	}

	/**
	 * 프록시 서버에 인증서 폐지 유무 확인 요청 메시지를 전송하고 응답 받은 내용을 설정한다.
	 * 복수개의 인증서 등록시 인증서 폐지 유무 확인의 요청 순서와 응답 순서는 동일하다.
     *
     * @param certificate - 요청 목록에 추가할 X509Certificate 타입 인증서.
	 * @exception OCSPRequestApiReadException - 응답 메시지 수신에 실패하거나 입력 파라미터가 잘못되었다면, OCSPRequestApiReadException가 전송된다.\n
	 * @exception OCSPRequestApiIllegalFormatException - 프록시 요청 메시지 포맷이 잘못되었다면, OCSPRequestApiIllegalFormatException이 전송된다.\n
	 */
	public void requestRAW( java.security.cert.X509Certificate certificate) throws OCSPRequestApiReadException, OCSPRequestApiIllegalFormatException
	{
		try
		{
			// Appended after any certificates set earlier, so the request carries them all in list
			// order.
			certificates.add(certificates.size(),certificate);
			recordNumber = certificates.size( );

			int bufferSize = 0;
			for ( int bufferIndex = 0; bufferIndex < recordNumber; bufferIndex++ )
			{
				X509Certificate temporaryCertificate = ( X509Certificate ) certificates.get( bufferIndex );
				bufferSize							 = bufferSize + temporaryCertificate.getEncoded( ).length;
			}
			// Counts the record count int plus a 4-byte length prefix per certificate plus the DER
			// bytes, excluding the leading length int itself; for example, certificates of 1000
			// and 1200 bytes give 2*4 + 4 + 2200 = 2212.
			bufferSize = ( certificates.size( ) * 4 ) + 4 + bufferSize;
		
			// Request frame: total length, certificate count, then each certificate as a length
			// and its DER bytes; DataOutputStream writes the ints big-endian.
			out.writeInt( bufferSize );
			out.writeInt( recordNumber );

			for ( int bufferIndex = 0; bufferIndex < recordNumber; bufferIndex++ )
			{
				X509Certificate temporaryCertificate = ( X509Certificate ) certificates.get( bufferIndex );
				out.writeInt( temporaryCertificate.getEncoded( ).length );
				out.write( temporaryCertificate.getEncoded( ) );
			}
			out.flush( );

			int temporaryBufferLength	= 0;
			String temporaryBuffer	= "";
			byte[] inString			= new byte[3];

			// The response header is an int length, a 3-byte response code and an int record
			// count.
			temporaryBufferLength = in.readInt( );
			if( in.read( inString , 0, 3 ) < 0) throw new OCSPRequestApiIllegalFormatException( "Invalid Message Received" );
			responseCode = new String( inString );
	        int responseCount = 0;
            try
            {
                responseCount = in.readInt( );//노드의 개수 입니다.
            }
            catch ( Exception exception )
            {
                throw new OCSPRequestApiIllegalFormatException( "Invalid Message Received" );
            }
            if ( responseCount < 0 ) throw new OCSPRequestApiReadException( );
			
			// Records are read only for code "000"; for any other code, responses keeps its
			// previous value.
			if ( responseCode.equals( "000" ) )
			{
				Vector received = new Vector( );
				for ( int responseIndex = 0; responseIndex < responseCount; responseIndex++ )
				{
					OCSPResMsg response = new OCSPResMsg( );	
					try
					{		
						temporaryBufferLength = in.readInt( );//응답정보 길이
					}
					catch ( Exception exception )
					{
						throw new OCSPRequestApiIllegalFormatException( "Invalid Message Received" );
					}			
					if ( temporaryBufferLength < 0 ) throw new OCSPRequestApiReadException( );

					response.putLength( Integer.toString( temporaryBufferLength ) );
					// readBytes loops until all bytes arrive, because a single read may return
					// fewer.
					byte[] tempBuff = readBytes( temporaryBufferLength );
					temporaryBuffer = new String(tempBuff);
					
					// A record is a 2-character status, a 14-character revocation date and a
					// reason filling the rest; a record shorter than 16 characters makes substring
					// throw.
					response.putStatus( temporaryBuffer.substring( 0, 2 ) );	
					response.putRevokeDate( temporaryBuffer.substring( 2, 16 ) );	
					response.putRevokeReason( temporaryBuffer.substring(16));
					received.add( response );
				}
				responses = ( OCSPResMsg[] ) received.toArray( new OCSPResMsg[received.size( )] );
			}// if 000
		}//TRY END
		catch ( IOException readException ){
			readException.printStackTrace();
			throw new OCSPRequestApiReadException( readException.toString( ) );
		}
		catch ( Exception e ){
			e.printStackTrace();
			throw new OCSPRequestApiReadException( e.toString( ) );
		}
	}

	private byte[] readBytes( int length ) throws IOException, OCSPRequestApiIllegalFormatException
	{
		// The chunk is capped at 8192 bytes, so a large announced length is not allocated at once;
		// a length of 0 returns an empty array.
		byte[] chunk = new byte[Math.min( length, 8192 )];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream( chunk.length );
		int remaining = length;
		while ( remaining > 0 )
		{
			int count = in.read( chunk, 0, Math.min( remaining, chunk.length ) );
			if ( count < 0 ) throw new OCSPRequestApiIllegalFormatException( "Invalid Message Received" );
			buffer.write( chunk, 0, count );
			remaining -= count;
		}
		return buffer.toByteArray( );
	}

	/**
	 * 인증서 폐지 유무를 확인하고자 하는 인증서 1개를 설정한다.
	 *
	 * @param certificate - certificate X509Certificate 타입 인증서.
	 */
	public void setX509Certificate( java.security.cert.X509Certificate certificate )
	{
		certificates.add( certificates.size( ), certificate );
	}
	
	/**
	 * 인증서 폐지 유무를 확인하고자 하는 인증서들을 여러 개 설정한다.
	 *
	 * @param certificates X509Certificate[ ] 타입 인증서들.
	 */
	public void setX509Certificates( java.security.cert.X509Certificate[ ] certificates )
	{
		// Inserts at the front in array order, ahead of existing entries; for example, [A] plus
		// [B, C] gives [B, C, A].
		for ( int certificateIndex = 0; certificateIndex < certificates.length; certificateIndex++ )
			this.certificates.add( certificateIndex, certificates[certificateIndex ] );
	}

}
