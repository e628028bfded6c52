/*
 * Reads a marked license block from a file into static fields, checks its SHA1withRSA signature
 * against an embedded public key, and checks the host IP, the product name and the validity
 * period. The static initializer registers the crypto provider and prepares one shared verifying
 * Signature when the class loads. init must run before dataVerify, ipVerify, productVerify and
 * validityCheck, because they only read the fields that init fills. All state is static, so a
 * later init replaces whatever fields its block sets. A 12-hour grace window, fixed at class load,
 * lets an expired license keep working with a warning.
 */
package com.lordara.license.v15;

import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.core.INISAFECore;
import com.lordara.core.util.Base64Util;
import com.lordara.license.LicenseException;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.PublicKey;
import java.security.Signature;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

public class LicenseChecker {

    // 라이센스 경로
    private static String loadedPath = null;

    // 마지막 파일 수정 시간
    private static long timeStamp = 0;

    // 서명 검증 완료 여부
    private static boolean verified = false;

    // DER 인코딩된 라이센스 검증용 공개키
    private static byte[] publicKeyBytes = { /* PUBLIC_KEY_PLACEHOLDER */ };

    /**
     * Set up for verification once in the static block and reused by every dataVerify call; if
     * that block fails it stays null, and the NullPointerException from update is reported through
     * dataVerify's catch.
     */
    private static Signature signature = null;

    // 라이센스 버전
    private static int version = 0;

    // 라이센스 시리얼 번호
    private static String serialNumber = null;

    // 사이트
    private static String site = null;

    // 사용처
    private static String usage = null;

    // 등록 IP 목록
    private static String[] ipAddresses = null;

    // 제품명
    private static String product = null;

    // 유효기간 정보
    private static String validity = null;

    // 유효기간 시작
    private static Date validFrom = null;

    // 유효기간 만료
    private static Date validUntil = null;

    // 임시 사용 만료 시간
    private static Date temporaryExpiry = null;

    // 라이센스 데이터
    private static byte[] licenseData = null;

    // 라이센스 서명값
    private static byte[] licenseSignature = null;

    /**
     * Built from publicKeyBytes in the static block; the publicKey extracted from it is what
     * initVerify receives.
     */
    private static PublicKeyInfo publicKeyInfo;

    private static PublicKey publicKey;

    // LORDARA Crypto provider 등록
    static {

        // LORDARA Cryptography Extension 등록
        LordaraProvider.addAsProvider();
        // The mode switch runs only when both core flags are true; a provider without changeMode
        // raises NoSuchMethodError, which only prints a notice, and cryptoMode then stays true.
        if ( INISAFECore.changeMode == true && INISAFECore.cryptoMode == true ) {
            try {
                LordaraProvider.changeMode();
                INISAFECore.cryptoMode = false;
            } catch ( java.lang.NoSuchMethodError e ) {
                System.out.println( "" );
                System.out.println( "[확인 사항]" );
                System.out.println( "INICrypto v4.0.0 이상을 적용하셔야 합니다." );
                System.out.println( "INICrypto 버전이 4.0.0 이상인 경우에는, JDK/JRE버전은 1.4이상을 사용하셔야 합니다." );
                System.out.println( "" );
            }
        }

        System.out.println( "LORDARA Product license check system start..." );

        // 현재시간 + 12시간
        long tempDate = System.currentTimeMillis() + 43200000L;
        // 43200000 ms is 12 hours, measured from class load and not from any check, so the grace
        // window restarts only when the JVM loads this class again.
        temporaryExpiry = new Date( tempDate );

        // Failures here are only printed, so the class still loads and later verification fails
        // instead.
        try {
            // 공개키 정보
            publicKeyInfo = new PublicKeyInfo( publicKeyBytes );

            // 공개키 추출
            publicKey = publicKeyInfo.getPublicKey();

            // The provider name "Lordara" is available only because addAsProvider ran at the top
            // of this block.
            signature = Signature.getInstance( "SHA1withRSA", "Lordara" );
            signature.initVerify( publicKey );
        } catch ( Exception e ) {
            System.err.println( "[이니텍 라이센스] 올바르지 않은 공개키 정보 입니다." );
            e.printStackTrace();
        }
    }

    // 문자열 split (따옴표로 감싼 구간은 구분자로 나누지 않음)
    private static String[] split( String data, char delimiter ) {
        // Splits on delimiter except inside double quotes, dropping the quote characters; null or
        // empty input returns null. For example, "a,b" with ',' adds "a" at the comma (begin 0,
        // length 2 - 1), and the tail adds "b".
        Vector destVector = new Vector();
        String[] destData = null;

        if ( data == null || data.equals( "" ) ) {
            return destData;
        }

        char[] charDataBlock = data.toCharArray();
        int length = 0;

        int destDataBegin = 0;

        boolean quotFlag = false;
        boolean isLastBlock = false;

        // length counts the characters from destDataBegin up to and including position i; an
        // opening quote moves the start past itself and is not counted.
        for ( int i = 0 ; i < charDataBlock.length ; i++ ) {
            length += 1;

            if ( charDataBlock[i] == '\"' ) {
                if ( quotFlag == false ) {
                    destDataBegin += 1;
                    length -= 1;
                    isLastBlock = false;
                    quotFlag = true;
                } else {
                    quotFlag = false;
                    isLastBlock = true;
                }
            }

            if ( ( charDataBlock[i] == delimiter && quotFlag == false ) || ( isLastBlock == true ) ) {
                // length-1 leaves out the delimiter or the closing quote that ended this piece.
                destVector.addElement( new String( charDataBlock, destDataBegin, length-1 ) );

                destDataBegin = i + 1;
                length = 0;
                isLastBlock = false;
            }
        }

        // The text after the last delimiter is added only when it is non-empty, so "a," yields
        // just {"a"}.
        if ( destDataBegin < charDataBlock.length ) {
            destVector.addElement( data.substring( destDataBegin ) );
        }
        destData = new String[destVector.size()];

        for ( int i = 0 ; i < destData.length ; i++ ) {
            destData[i] = (String)destVector.elementAt( i );
        }

        return destData;
    }

    // 원문 데이터 및 서명값 검증
    public static void dataVerify() throws LicenseException {

        byte[] data = null;

        data = licenseData;

        // Missing data is rejected even when an earlier call already succeeded.
        if ( data == null || licenseSignature == null ) {
            throw new LicenseException( "원문 데이터 또는 키 데이터가 없습니다." );
        }

        // The result is cached; init clears verified whenever it parses a file, so new content is
        // verified again.
        if ( verified == true ) {
            return;
        }

        try {
            // The signed bytes are the recognised field lines concatenated in file order without
            // line breaks, so the signer must have hashed exactly that form.
            signature.update( data );
            if ( signature.verify( licenseSignature ) ) {
                verified = true;
                return;
            } else {
                throw new LicenseException( "라이센스의 전자서명값에 문제가 있습니다. 라이센스 정보가 변조되었을 가능성이 있습니다." );
            }

        } catch ( Exception e ) {
            throw new LicenseException( "라이센스에 대한 전자서명 검증 도중 오류가 발생했습니다. Error : " + e.toString() );
        }
    }

    // IP 정보
    public static String[] getIPAddresses() {
        // Returns the array built by init itself, so callers share it; this and the other getters
        // return null or 0 until init has set the field.
        return ipAddresses;
    }

    // 제품 정보
    public static String getProduct() {
        return product;
    }

    // 시리얼 번호 정보
    public static String getSerialNumber() {
        return serialNumber;
    }

    // 사이트 정보
    public static String getSite() {
        return site;
    }

    // 사용처 정보
    public static String getUsage() {
        return usage;
    }

    // 유효기간 정보
    public static String getValidity() {
        return validity;
    }

    // 버전 정보
    public static int getVersion() {
        return version;
    }

    // 라이센스 파일로부터 라이센스 내용 읽어오기
    public static void init( String path ) throws LicenseException {
        // A missing or empty path, or a path to a file that does not exist, fails before any state
        // is touched.
        if ( path == null || path.equals( "" ) ) {
            throw new LicenseException( "라이센스 파일 경로를 지정하지 않았습니다." );
        }

        File licenseFile = new File( path );

        if ( licenseFile.exists() == false ) {
            throw new LicenseException( path + " 에 파일이 존재하지 않습니다." );
        }

        // 지정한 파일을 이미 읽었다면 다시 읽지 않음
        if ( loadedPath != null && loadedPath.equals( path ) &&
                timeStamp == licenseFile.lastModified() ) {
            return;
        }

        // 유효성 여부
        verified = false;

        BufferedReader br = null;

        try {
            // The file is decoded as EUC-KR, while the signed bytes built at the end of the block
            // use the platform default charset.
            br = new BufferedReader( new InputStreamReader( new FileInputStream( path ), "euc-kr" ) );

            String readLine = null;

            boolean isBlock = false;

            // Lines outside a BEGIN/END block are ignored; each block starts a fresh buffer, so
            // with several blocks licenseData holds the last one.
            while ( ( readLine = br.readLine() ) != null ) {
                StringBuffer dataBuffer = new StringBuffer();

                if ( readLine.equals( "-----BEGIN LORDARA LICENSE-----" ) ) {
                    isBlock = true;

                    while ( isBlock == true ) {
                        readLine = br.readLine();

                        if ( readLine == null ) {
                            break;
                        }

                        // A recognised line is parsed and then appended whole, name included, to
                        // dataBuffer; for example "Version=2" then "Site=x" give
                        // "Version=2Site=x". Offsets such as 8 are the prefix lengths, and a
                        // non-numeric version throws NumberFormatException, which is reported by
                        // the catch at the end.
                        if ( readLine.indexOf( "Version=" ) == 0 ) {
                            version = Integer.parseInt( readLine.substring( 8 ) );
                        } else if ( readLine.indexOf( "SerialNumber=" ) == 0 ) {
                            serialNumber = readLine.substring( 13 );
                        } else if ( readLine.indexOf( "Site=" ) == 0 ) {
                            site = readLine.substring( 5 );
                        } else if ( readLine.indexOf( "Usage=" ) == 0 ) {
                            usage = readLine.substring( 6 );
                        } else if ( readLine.indexOf( "IP=" ) == 0 ) {
                            // Comma-separated entries; ipVerify later splits each one on '.'.
                            ipAddresses = split( readLine.substring( 3 ), ',' );
                        } else if ( readLine.indexOf( "Product=" ) == 0 ) {
                            product = readLine.substring( 8 );
                        } else if ( readLine.indexOf( "Validity=" ) == 0 ) {
                            validity = readLine.substring( 9 );
                            // Only the exact text "unlimited" clears both dates; anything else
                            // must have the form Y-M-D~Y-M-D.
                            if ( validity.equals( "unlimited" ) ) {
                                validFrom = null;
                                validUntil = null;
                            } else {
                                // Each side of '~' is trimmed and must split into exactly three
                                // numbers, which go to the Date constructor in the order written.
                                String[] validRange = split( readLine.substring( 9 ), '~' );
                                if ( validRange == null || validRange.length < 2 ) {
                                    throw new LicenseException( "유효기간 정보가 정상적이지 않은 라이센스 파일입니다. 정보 : " + readLine.substring( 9 ) );
                                }

                                String[] validFromStr = split( validRange[0].trim(), '-' );
                                if ( validFromStr == null || validFromStr.length != 3 ) {
                                    throw new LicenseException( "유효기간 정보가 정상적이지 않은 라이센스 파일입니다. 정보 : " + validRange[0] );
                                }

                                validFrom = new Date( Integer.parseInt( validFromStr[0] ), Integer.parseInt( validFromStr[1] ),
                                        Integer.parseInt( validFromStr[2] ) );

                                String[] validUntilStr = split( validRange[1].trim(), '-' );
                                if ( validUntilStr == null || validUntilStr.length != 3 ) {
                                    throw new LicenseException( "유효기간 정보가 정상적이지 않은 라이센스 파일입니다. 정보 : " + validRange[1] );
                                }

                                validUntil = new Date( Integer.parseInt( validUntilStr[0] ), Integer.parseInt( validUntilStr[1] ),
                                        Integer.parseInt( validUntilStr[2] ) );
                            }
                        } else if ( readLine.indexOf( "Key=" ) == 0 ) {
                            // The signature value is Base64-decoded, and continue keeps this line
                            // out of the signed data.
                            licenseSignature = Base64Util.decode( readLine.substring( 4 ).getBytes() );
                            continue;
                        } else if ( readLine.indexOf( "-----END LORDARA LICENSE-----" ) == 0 ) {
                            isBlock = false;
                            break;
                        } else {
                            // 알 수 없는 줄은 서명 대상 데이터에 포함하지 않음
                            continue;
                        }

                        dataBuffer.append( readLine );
                    }

                    // Also reached when the file ends before the END marker, so a truncated block
                    // still sets licenseData.
                    licenseData = dataBuffer.toString().getBytes();
                }
            }

            // Recorded only after the whole file parsed without an exception.
            loadedPath = path;
        } catch ( Exception e ) {
            throw new LicenseException( "라이센스 파일을 파싱하는 도중 오류가 발생 했습니다. Error : " + e.toString() );
        } finally {
            try {
                // Close errors are swallowed so they cannot hide the parse result or exception.
                if ( br != null ) {
                    br.close();
                    br = null;
                }
            } catch ( Exception e ) {
            }
        }
    }

    // IP 유효성체크
    public static void ipVerify() throws LicenseException {
        // Each license entry is checked against every address that the local host name resolves
        // to, and the first match returns.
        if ( ipAddresses == null ) {
            throw new LicenseException( "라이센스에 IP 정보가 없습니다." );
        }
        try {
            InetAddress iaddress[] = InetAddress.getAllByName( InetAddress.getLocalHost().getHostName() );
            for ( int i = 0 ; i < ipAddresses.length ; i++ ) {
                String[] ip = split( ipAddresses[i].trim(), '.' );
                for ( int j = 0 ; j < iaddress.length ; j++ ) {
                    byte[] addr = iaddress[j].getAddress();
                    int localIp[] = new int[4];

                    // 부호 있는 byte 값을 0~255 범위로 변환한다.
                    localIp[0] = addr[0] & 0xff;
                    localIp[1] = addr[1] & 0xff;
                    localIp[2] = addr[2] & 0xff;
                    localIp[3] = addr[3] & 0xff;

                    // An entry without four dot-separated parts throws at once, ending the search
                    // even if a later entry would match.
                    if ( ip == null || ip.length != 4 ) {
                        throw new LicenseException( "본 호스트에는 라이센스에 정의된 IP 가 존재하지 않습니다." );
                    }

                    // "*" 는 모든 값과 일치
                    boolean flag0 = ip[0].equals( "*" ) ? true : ( ( Integer.parseInt( ip[0] ) - localIp[0] ) == 0 );
                    boolean flag1 = flag0 && ( ip[1].equals( "*" ) ? true : ( ( Integer.parseInt( ip[1] ) - localIp[1] ) == 0 ) );
                    boolean flag2 = flag1 && ( ip[2].equals( "*" ) ? true : ( ( Integer.parseInt( ip[2] ) - localIp[2] ) == 0 ) );
                    boolean flag3 = flag2 && ( ip[3].equals( "*" ) ? true : ( ( Integer.parseInt( ip[3] ) - localIp[3] ) == 0 ) );

                    if ( flag0 && flag1 && flag2 && flag3 ) {
                        return;
                    }
                }
            }
            throw new LicenseException( "본 호스트에는 라이센스에 정의된 IP 가 존재하지 않습니다." );
        } catch ( Exception e ) {
            throw new LicenseException( "IP 유효성 체크 도중 오류가 발생했습니다. Error : " + e.toString() );
        }
    }

    // 제품명칭 유효성체크
    public static void productVerify( String prodName ) throws LicenseException {
        // The comparison ignores case, for example "abc" matches "ABC"; a null prodName throws
        // NullPointerException here rather than LicenseException.
        if ( product == null ) {
            throw new LicenseException( "라이센스에 제품에 대한 정보가 없습니다." );
        }

        if ( product.toUpperCase().equals( prodName.toUpperCase() ) == false ) {
            throw new LicenseException( "라이센스에 정의된 제품(" + product + ") 과 사용하고자 하는 제품(" + prodName + ") 이 일치하지 않습니다." );
        }
    }

    // 라이센스 유효기간 체크
    public static void validityCheck() throws LicenseException {
        // "unlimited" passes without any date check; otherwise both dates parsed by init are
        // required.
        if ( validity == null ) {
            throw new LicenseException( "라이센스에 유효기간 정보가 없습니다." );
        }

        if ( validity.equals( "unlimited" ) ) {
            return;
        }

        if ( validFrom == null || validUntil == null ) {
            throw new LicenseException( "라이센스에 유효기간 정보가 없습니다." );
        } else {
            Date today = new Date( System.currentTimeMillis() );
            Date todayDate = new Date( today.getYear(), today.getMonth(), today.getDay() );

            if ( validFrom.compareTo( todayDate ) >= 0 && validUntil.compareTo( todayDate ) <= 0 ) {
                return;
            } else {
                // The grace window applies outside the valid range: within 12 hours of class load
                // only a warning with the grace end time is printed and the method returns
                // normally, and after that it throws.
                if ( temporaryExpiry.getTime() < today.getTime() ) {
                    throw new LicenseException( "본 제품(" + product + ")에 대한 라이센스가 만료되어 더이상 사용하실 수 없습니다. 임시로 12시간 사용하시려면 Java Application(예 : WAS)을 reboot 해주십시오." );
                } else {
                    Timestamp ts = new Timestamp( temporaryExpiry.getTime() );
                    System.err.println( "[이니텍 제품 라이센스] " + product + "(라이센스 파일 : " + loadedPath + ") 에 대한 라이센스가 만료 되었습니다. 본 제품을 임시로 사용할 수 있는 시간은 "
                            + ts.toString() + " 까지 입니다." );
                }
            }
        }
    }
}
