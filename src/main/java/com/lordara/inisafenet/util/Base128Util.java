/*
 * Packs arbitrary bytes into 7-bit groups, lifting each group by 0x2e, and reverses the process.
 * encode writes a two-character length header, eight characters per seven input bytes, a shorter
 * group for a final partial block, and then 0x2e filler. decode sizes its output from the header
 * alone, then turns each eight characters back into seven bytes through a 56-bit scratch array.
 * Only input built by encode has the layout decode expects.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.wrapper.util.Hex;

/**
 * 7bit Base Util
 */
public class Base128Util
{
    public static byte[] decode( byte[] data )
    {
        // This is a scratch array of 56 bits, one bit per element, holding eight 7-bit characters
        // or seven 8-bit bytes.
        byte[] bit = new byte[56];
        byte[] bit2 = null;
        int ptr = 0;
        int i = 0;

        int n = data.length;

        // two-byte length header, 7 bits per byte, each offset by 0x2e
        int hi = data[0];
        if( hi < 0 )
            hi += 0x100;
        int lo = data[1];
        hi -= 0x2e;

        int len = 0;
        // The header is base-128: length = (data[0]-0x2e)*128 + (data[1]-0x2e), each byte read
        // unsigned. For example, header bytes 0x2e,0x38 give 0*128+10 = 10.
        len = ( hi << 7 ) + ( ( lo < 0 ) ? lo + 0x100 : lo ) - 0x2e;

        int outPtr = -1;

        bit2 = new byte[len];

        // Each character contributes its 7 low bits, most significant first, after the 0x2e offset
        // is removed.
        for( i = 2; i < n; i++ )
        {
            bit[ptr+0] = ( byte )( ( ( ( data[i]-0x2e )&0x40 ) >> 6 ) & 0x1 );
            bit[ptr+1] = ( byte )( ( ( ( data[i]-0x2e )&0x20 ) >> 5 ) & 0x1 );

            bit[ptr+2] = ( byte )( ( ( ( data[i]-0x2e )&0x10 ) >> 4 ) & 0x1 );
            bit[ptr+3] = ( byte )( ( ( ( data[i]-0x2e )&0x08 ) >> 3 ) & 0x1 );

            bit[ptr+4] = ( byte )( ( ( ( data[i]-0x2e )&0x04 ) >> 2 ) & 0x1 );
            bit[ptr+5] = ( byte )( ( ( ( data[i]-0x2e )&0x02 ) >> 1 ) & 0x1 );

            bit[ptr+6] = ( byte )( ( data[i]-0x2e )&0x01 );

            ptr += 7;

            // This fires at i = 9, 17, 25 and so on, after every eighth character following the
            // header, when bit holds a full 56 bits; resetting ptr lets the next block overwrite
            // from the start.
            if( ( ( i-1 )%8 == 0 ) && ( i != 2 ) )
            {
                int z = 0;
                int m = 0;

                // This regroups the bits eight at a time into up to seven bytes and stops once
                // outPtr passes len, so filler never grows the result past the header length.
                for( z = 0; z < 7 && len > outPtr; z++ )
                {
                    outPtr++;

                    byte tn = 0;
                    tn = ( byte )( ( tn|bit[m+0] )<<1 );
                    tn = ( byte )( ( tn|bit[m+1] )<<1 );
                    tn = ( byte )( ( tn|bit[m+2] )<<1 );
                    tn = ( byte )( ( tn|bit[m+3] )<<1 );
                    tn = ( byte )( ( tn|bit[m+4] )<<1 );
                    tn = ( byte )( ( tn|bit[m+5] )<<1 );
                    tn = ( byte )( ( tn|bit[m+6] )<<1 );
                    tn = ( byte )( tn|bit[m+7] );

                    try
                    {
                        bit2[outPtr] = tn;
                    }
                    catch( Exception e )
                    {
                        // the last step may run one past the end of the output
                    }

                    m += 8;
                }

                ptr = 0;
            }
        }

        // This unpacks bits left over when the input ends before a block completes, under the same
        // len cap.
        if( outPtr < len )
        {
            int z = 0;
            int m = 0;

            for( z = 0; z < 7 && len > outPtr; z++ )
            {
                outPtr++;

                byte tn = 0;
                tn = ( byte )( ( tn|bit[m+0] )<<1 );
                tn = ( byte )( ( tn|bit[m+1] )<<1 );
                tn = ( byte )( ( tn|bit[m+2] )<<1 );
                tn = ( byte )( ( tn|bit[m+3] )<<1 );
                tn = ( byte )( ( tn|bit[m+4] )<<1 );
                tn = ( byte )( ( tn|bit[m+5] )<<1 );
                tn = ( byte )( ( tn|bit[m+6] )<<1 );
                tn = ( byte )( tn|bit[m+7] );

                try
                {
                    bit2[outPtr] = tn;
                }
                catch( Exception e )
                {
                    // the last step may run one past the end of the output
                }

                m += 8;
            }
        }

        // The result length always equals the header value, however many characters followed it.
        return bit2;
    }

    public static byte[] encode( byte[] data )
    {
        byte[] bit = new byte[56];
        int i = 0;
        int ptr = 0;

        int n = data.length;
        int len = data.length;

        // This counts body characters: eight per full 7-byte block plus eight for any partial
        // block, so n=10 gives 16. That exceeds n for any nonzero n, so len becomes bitLength+2 to
        // include the two header bytes.
        int	bitLength	= ( n / 7 * 8 ) + ( ( n % 7 != 0 ) ? 8 : 0 );

        if( len < bitLength )
            len = bitLength + 2;

        // The array is one slot longer than len; the filler loop below stops at index len-1, so
        // the last byte stays 0.
        byte[] bit2	= new byte[len + 1];

        int size		=	( n % 7 );
        // Writes use pre-increment, so the first body character lands at index 2, after the header
        // slots.
        int startPtr	=	1;

        for( i = 0; i < n; i++ )
        {
            // Each byte is split into bits, most significant first. Negative bytes work because
            // only bit 7 of the shifted, sign-extended int is kept.
            bit[ptr+0] = ( byte )( ( ( data[i]<<0 )&0x80 ) >> 7 );
            bit[ptr+1] = ( byte )( ( ( data[i]<<1 )&0x80 ) >> 7 );

            bit[ptr+2] = ( byte )( ( ( data[i]<<2 )&0x80 ) >> 7 );
            bit[ptr+3] = ( byte )( ( ( data[i]<<3 )&0x80 ) >> 7 );

            bit[ptr+4] = ( byte )( ( ( data[i]<<4 )&0x80 ) >> 7 );
            bit[ptr+5] = ( byte )( ( ( data[i]<<5 )&0x80 ) >> 7 );

            bit[ptr+6] = ( byte )( ( ( data[i]<<6 )&0x80 ) >> 7 );
            bit[ptr+7] = ( byte )( ( ( data[i]<<7 )&0x80 ) >> 7 );

            ptr += 8;

            // After every seventh byte, the 56 buffered bits become eight 7-bit characters, each
            // offset by 0x2e.
            if( ( ( i+1 ) %7 == 0 ) && ( i != 0 ) )
            {
                int z = 0;
                int m = 0;

                for( z = 0; z < 8; z++ )
                {
                    byte tn = 0;
                    tn = ( byte ) ( ( ( tn& 0 )&1 )<<1 );

                    tn = ( byte )( ( tn|bit[m+0] )<<1 );

                    tn = ( byte )( ( tn|bit[m+1] )<<1 );
                    tn = ( byte )( ( tn|bit[m+2] )<<1 );
                    tn = ( byte )( ( tn|bit[m+3] )<<1 );
                    tn = ( byte )( ( tn|bit[m+4] )<<1 );
                    tn = ( byte )( ( tn|bit[m+5] )<<1 );
                    tn = ( byte )( ( tn|bit[m+6] ) );

                    tn = (byte) (tn + 0x2e);

                    m += 7;

                    bit2[++startPtr] = tn;
                }

                ptr = 0;
            }
        }

        // For a partial block, r leftover bytes give 8r bits, zero-padded to a multiple of 7. For
        // example, r=3 gives 24 bits and ceil(24/7) = 4 characters.
        if( size != 0 )
        {
            size *= 8;

            for( i = size; i < 56; i++ )
                bit[i] = 0;

            int z = 0;
            int m = 0;

            size = ( size / 7 + ( ( size % 7 != 0 ) ? 1 : 0 ) );

            for( z = 0; z < size; z++ )
            {
                byte tn = 0;
                tn = ( byte ) ( ( ( tn& 0 )&1 )<<1 );

                tn = ( byte )( ( tn|bit[m+0] )<<1 );

                tn = ( byte )( ( tn|bit[m+1] )<<1 );
                tn = ( byte )( ( tn|bit[m+2] )<<1 );
                tn = ( byte )( ( tn|bit[m+3] )<<1 );
                tn = ( byte )( ( tn|bit[m+4] )<<1 );
                tn = ( byte )( ( tn|bit[m+5] )<<1 );
                tn = ( byte )( ( tn|bit[m+6] ) );

                tn = (byte) (tn + 0x2e);
                m += 7;

                bit2[++startPtr] = tn;
            }
        }

        // The remaining body slots are filled with 0x2e, which decode reads as zero bits. For
        // n=10, the 8+4 characters sit at indices 2..13 and the filler covers 14..17.
        size = len - (startPtr + 1);

        for( i = 0; i < size; i++ )
            bit2[++startPtr] = 0x2e;

        // The header stores n as two 7-bit digits plus 0x2e, so only lengths up to 16383 survive a
        // round trip.
        bit2[0] = (byte) ( ( n>>7 )&0x7f );
        bit2[1] = (byte) ( n&0x7f );

        bit2[0] = (byte) (bit2[0] + 0x2e);
        bit2[1] = (byte) (bit2[1] + 0x2e);

        return bit2;
    }

    /**
     * Runs a sample string through encode and decode, printing the hex form and the decoded text.
     */
    public static void main(String args[]) {

        String testStr = "LORDARA test 1234567890 ABCDEFGHI test test sample vv           INISAFENET";
        byte[] testBuff = testStr.getBytes();

        for (int i = 0; i<= testBuff.length - 1; i++ ) {
        }

        byte[] encBuff = encode(testBuff);

        System.out.println(" dumpHex [" + Hex.dumpHex( encBuff ) + "]" );

        for (int i = 0; i<= encBuff.length - 1; i++ ) {
        }

        byte[] decBuff = decode(encBuff);

        for (int i = 0; i<= decBuff.length - 1; i++ ) {
        }

        System.out.println(" decode [" + new String(decBuff) + "]");
    }
}
