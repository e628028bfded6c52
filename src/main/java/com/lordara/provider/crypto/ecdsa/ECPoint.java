/*
 * Models an affine point (x, y) on a prime-field curve y^2 = x^3 + a*x + b, where (0,0) stands for
 * the point at infinity. Points are built from BigIntegers or from octet strings. Octet strings
 * use a 0x04 prefix for uncompressed points and 0x02/0x03 for compressed ones; the curve-parameter
 * constructor recovers y with modSqrt and then validates the point with checkOnCurve. The
 * arithmetic methods take the field modulus m and the coefficient a on every call instead of
 * storing a curve. add is the primitive that subtract, scalarMultiply and newscalarMultiply chain
 * through. Points are mutable through setX, setY and negate.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;

import java.math.BigInteger;

public class ECPoint
{
    /**
     * Holds BigInteger values 0 through 15, built once in the static block and used as small
     * constants throughout the arithmetic.
     */
    private static BigInteger[] smallConstants;
    
    private BigInteger xCoord;
    private BigInteger yCoord;

    /**
     * INFINITY is assigned here, above its declaration. Java allows this because it is a plain
     * assignment, not a read.
     */
    static
    {
        smallConstants = new BigInteger[16];

        for (long i = 0; i < smallConstants.length; ++i)
        {
            smallConstants[(int)i] = BigInteger.valueOf(i);
        }

        // Infinity is tested by value through equals, so any point whose coordinates are both zero
        // is treated as infinity by add.
        INFINITY = new ECPoint(smallConstants[0],smallConstants[0]);
    }

    public static final ECPoint INFINITY;

    public ECPoint()
    {
        xCoord = new BigInteger("0");
        yCoord = new BigInteger("0"); // infinity
    }

    public ECPoint(BigInteger x,BigInteger y)
    {
        // Rebuilds each coordinate from its two's-complement bytes, which gives an equal value.
        xCoord = new BigInteger(x.toByteArray());
        yCoord = new BigInteger(y.toByteArray());
    }

    public ECPoint(byte[] xy)
    {
        int len = xy.length - 1;
        if ((xy[0] == 0x02) || (xy[0] == 0x03))
        {
            // compressed form is not handled without curve parameters
        }
        else
        {
            // Splits the bytes after the prefix into two halves read as unsigned: a 65-byte input
            // gives len 64 and a 32-byte x and y.
            byte[] xcoord = new byte[len/2];
            System.arraycopy(xy,1,xcoord,0,xcoord.length);
            xCoord = new BigInteger(1,xcoord);
            System.arraycopy(xy,1+xcoord.length,xcoord,0,xcoord.length);
            yCoord = new BigInteger(1,xcoord);
        }
    }

    /**
     * For a compressed input, every byte after the prefix is x. Either branch ends with
     * checkOnCurve, so a point that is out of range or off the curve throws
     * IllegalArgumentException.
     */
    public ECPoint(byte[] xy,ECDSA_Fp_ParameterSpec params)
    {
        int len = xy.length - 1;
        if ((xy[0] == 0x02) || (xy[0] == 0x03))
        {
            // need to solve for Y
            int checkLen = xy.length - 1;
            byte[] xCoordBytes = new byte[checkLen];

            System.arraycopy(xy,1,xCoordBytes,0,checkLen);
            xCoord = new BigInteger(1,xCoordBytes);

            BigInteger p = params.getPrime();

            BigInteger a = params.getA();
            BigInteger b = params.getB();

            // solve for Y
            // Y^2 = X^3 + a*X + b

            BigInteger xCoordValue = xCoord;
            BigInteger xCoordCubed = xCoordValue.pow(3);
            BigInteger aTimesX = a.multiply(xCoordValue);
            BigInteger mod = p;
            BigInteger xTerm = xCoordCubed.add(aTimesX);
            xTerm = xTerm.add(b);
            xTerm = xTerm.mod(mod);

            // null can only come from the p ≡ 1 mod 8 branch. A non-root returned by the other
            // branches is caught by checkOnCurve at the end of the constructor.
            BigInteger root = this.modSqrt(xTerm,p);
            if (root == null)
            {
                throw new IllegalArgumentException("point is not on the curve");
            }
            BigInteger twoRoot = root.mod(BigInteger.valueOf(2));

            // xy[0] - 2 is 0 for 0x02 (even y wanted) and 1 for 0x03 (odd y wanted). Since p is
            // odd, p - root has the opposite parity: with p = 7, root 3 and prefix 0x02, y becomes
            // 4.
            if (twoRoot.intValue() != (xy[0] - 2))
            {
                yCoord = p.subtract(root);
            }
            else
            {
                yCoord = root;
            }
        }
        else
        {
            // The prefix byte is not checked here beyond not being 0x02 or 0x03.
            if ((len % 2) != 0)
            {
                throw new IllegalArgumentException("invalid point encoding length");
            }
            byte[] coord = new byte[len/2];
            System.arraycopy(xy,1,coord,0,coord.length);
            this.xCoord = new BigInteger(1,coord);
            System.arraycopy(xy,1+coord.length,coord,0,coord.length);
            yCoord = new BigInteger(1,coord);
        }

        checkOnCurve(params);
    }

    /**
     * Requires 0 <= x, y < p, then compares y^2 mod p with x^3 + a*x + b mod p, throwing
     * IllegalArgumentException on either failure.
     */
    private void checkOnCurve(ECDSA_Fp_ParameterSpec params)
    {
        BigInteger p = params.getPrime();
        if ((xCoord.signum() < 0) || (yCoord.signum() < 0)
            || (xCoord.compareTo(p) >= 0) || (yCoord.compareTo(p) >= 0))
        {
            throw new IllegalArgumentException("point coordinates out of range");
        }
        BigInteger lhs = yCoord.multiply(yCoord).mod(p);
        BigInteger rhs = xCoord.pow(3).add(params.getA().multiply(xCoord)).add(params.getB()).mod(p);
        if (!lhs.equals(rhs))
        {
            throw new IllegalArgumentException("point is not on the curve");
        }
    }

    /**
     * Chooses the method from the low bits of the odd prime p. n must already be reduced mod p,
     * because the p ≡ 1 mod 8 branch compares a square against n directly.
     */
    private BigInteger modSqrt(BigInteger n, BigInteger p)
    {
        BigInteger ap, b, a1, bInv, mult;
        int bi;
        BigInteger nTest = BigInteger.ONE;

        // For odd p, bit 1 set means p ≡ 3 mod 4, and (p >> 2) + 1 equals (p + 1) / 4. Example
        // with p = 7 and n = 2: the exponent is 2 and 2^2 = 4, and 4^2 = 16 ≡ 2.
        if (p.testBit(1))
        {
            // algorithm for when p = 3 mod 4
            BigInteger e = p.shiftRight(2).add(BigInteger.ONE);
            return n.modPow(e, p);
        }
        else if (p.testBit(2))
        {
            // algorithm for when p = 5 mod 8
            BigInteger pp = n.shiftLeft(1).mod(p);
            // With p ≡ 5 mod 8, p >> 3 equals (p - 5) / 8. The result is n*v*(i - 1), where v =
            // (2n)^e and i = 2n*v^2.
            BigInteger e = p.shiftRight(3);
            BigInteger root1 = pp.modPow(e, p);
            BigInteger i = pp.multiply(root1).multiply(root1).mod(p);
            return n.multiply(root1).multiply(i.subtract(BigInteger.ONE)).mod(p);
        }
        else
        {
            // algorithm for when p = 1 mod 8:
            // Lucas sequences with exponent (p+1)/2, trying nTest = 1, 2, 3, ...
            b = p.add(BigInteger.ONE).shiftRight(1);
            // For each candidate nTest, evaluates a Lucas sequence by a binary ladder over the
            // bits of b = (p + 1) / 2, from the top bit down.
            while (true) {
                mult = new BigInteger("2");
                ap = BigInteger.ONE;
                bInv = BigInteger.ONE;
                a1 = nTest;
                for (bi = b.bitLength() - 1; bi >= 0; --bi) {
                    ap = ap.multiply(bInv).mod(p);
                    if (b.testBit(bi)) {
                        bInv = ap.multiply(n).mod(p);
                        mult = mult.multiply(a1).subtract(nTest.multiply(ap)).mod(p);
                        a1 = a1.multiply(a1).subtract(bInv.shiftLeft(1)).mod(p);
                    }
                    else {
                        a1 = mult.multiply(a1).subtract(nTest.multiply(ap)).mod(p);
                        mult = mult.multiply(mult).subtract(ap.shiftLeft(1)).mod(p);
                        bInv = ap;
                    }
                }
                BigInteger[] rets = new BigInteger[2];
                rets[0] = mult;
                rets[1] = ap;
                BigInteger sqrt = rets[0];
                // Adds p to an odd value so that the right shift halves it exactly modulo p.
                if (sqrt.testBit(0)) {
                    sqrt = sqrt.add(p);
                }
                sqrt = sqrt.shiftRight(1).mod(p);
                if ((sqrt.pow(2).mod(p).compareTo(n)) == 0) {
                    return sqrt;
                }
                // When the second sequence value lies strictly between 1 and p - 1, n is reported
                // as a non-residue. Otherwise the next nTest is tried.
                if ((rets[1].compareTo(BigInteger.ONE) > 0) && (rets[1].compareTo(p.subtract(BigInteger.ONE)) < 0)) {
                    return null; // n is not a quadratic residue
                }
                nTest = nTest.add(BigInteger.ONE);
            }
        }
    }

    /**
     * Strips the single leading zero byte that toByteArray adds when the top bit is set: 255 gives
     * {0x00, 0xFF}, which becomes {0xFF}. Zero gives an empty array.
     */
    private static byte[] toUnsignedBytes(BigInteger b)
    {
        if (b == null)
        {
            return null;
        }

        // sometimes BigInteger pads this with an extra byte
        byte[] array = b.toByteArray();

        if (array[0] != 0)
        {
            return array;
        }
        
        byte[] newarray = new byte[array.length-1];

        System.arraycopy(array,1,newarray,0,newarray.length);

        return newarray;
    }

    // returns this + Q
    public ECPoint add(ECPoint Q, BigInteger m, BigInteger a)
    {
        // Affine addition modulo m. Adding infinity on either side returns a copy of the other
        // point.
        BigInteger newX, newY;
        
        BigInteger x,y,z;
        BigInteger b,bInverse;

        x = this.xCoord;
        y = this.yCoord; 
        z = Q.getX();
        b = Q.getY();

        if (this.equals(ECPoint.INFINITY))
        {
            return new ECPoint(z,b);
        }
        else if (Q.equals(ECPoint.INFINITY))
        {
            return new ECPoint(x,y);
        }

        // calculate the slope
        if (x.equals(z) == false)
        {
            // Chord slope (y2 - y1) / (x2 - x1) for distinct x.
            bInverse = (b.subtract(this.yCoord).multiply(z.subtract(x).modInverse(m)));
        }
        else
        {
            if (b.equals(y) == false)
            {
                // Same x with a different y means Q is the negative of this point, so the sum is
                // infinity.
                return new ECPoint();
            }
            else if (y.equals(smallConstants[0]))
            {
                // Doubling a point with y = 0 has a vertical tangent, so the result is infinity.
                return new ECPoint();
            }
            else
            {
                // Tangent slope (3x^2 + a) / (2y). On y^2 = x^3 + 2x + 2 over F17, doubling (5,1)
                // gives slope 77 * 9 ≡ 13, so x = 169 - 10 ≡ 6 and y = 13*(5 - 6) - 1 ≡ 3, giving
                // (6,3).
                bInverse = (x.multiply(x).multiply(smallConstants[3]).add(a).multiply(y.multiply(smallConstants[2]).modInverse(m)));
            }
        }
        // calculate x = slope^2 - x - z
        bInverse = bInverse.mod(m);
        newX = (bInverse.pow(2).subtract(x).subtract(z));
        newX = newX.mod(m);

        // calculate y = slope*(x - newX) - y
        newY = (bInverse.multiply(x.subtract(newX)).subtract(y));
        newY = newY.mod(m);

        return new ECPoint(newX,newY);
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof ECPoint)
        {
            ECPoint other = (ECPoint)obj;
            // Compares both coordinates by value.
            if (this.xCoord.equals(other.getX()) == false)
            {
                return false;
            }
            if (this.yCoord.equals(other.getY()) == false)
            {
                return false;
            }
            return true;
        }
        return false;
    }

    public BigInteger getX()
    {
        return xCoord;
    }

    public BigInteger getY()
    {
        return yCoord;
    }

    public void negate()
    {
        // Leaves a negative y until it is reduced; negate(m) reduces it into [0, m), for example 3
        // becomes 14 with m = 17.
        yCoord = yCoord.negate();
    }

    public void negate(BigInteger m)
    {
        yCoord = yCoord.negate();
        yCoord = yCoord.mod(m);
    }

    // a = coefficient a
    // m = modulus
    // n = base point order

    // fixed-window comb multiplication of (xCoord,yCoord) by k
    public ECPoint newscalarMultiply(BigInteger k, BigInteger m, BigInteger a, BigInteger n)
    {
        // Comb method. The four rows of |k| are stacked as 4-bit columns, and each column selects
        // one precomputed sum.
        int i;

        if (k.equals(smallConstants[0]))
        {
            return new ECPoint();
        }

        BigInteger absk = k;
        if (k.compareTo(smallConstants[0]) < 0)
        {
            absk = absk.negate();
        }

        // TBL[1..4] hold this point doubled 0, i, 2i and 3i times
        ECPoint[] TBL = new ECPoint[5];
        ECPoint[] TBL2 = new ECPoint[16];

        // number of 4-bit columns
        i = n.bitLength();
        // Column count i = ceil(bitLength(n) / 4): a 255-bit or 256-bit n gives 64. Bits of |k| at
        // 4*i or above are never read, so k must be no wider than that.
        i /= 4;

        if ((n.bitLength() % 4) > 0) {
            // round up for a partial nibble
            i++;
        }
        TBL[0] = new ECPoint(); // infinity
        TBL[1] = new ECPoint(this.xCoord, this.yCoord);
        TBL[2] = TBL[1];
        // Each loop doubles the previous entry i times, so each table row is 2^i times the one
        // below it.
        for (int j= 0; j < i; j++) {
            TBL[2] = TBL[2].add(TBL[2], m, a);
        }
        TBL[3] = TBL[2];
        for (int j= 0; j < i; j++) {
            TBL[3] = TBL[3].add(TBL[3], m, a);
        }
        TBL[4] = TBL[3];
        for (int j= 0; j < i; j++) {
            TBL[4] = TBL[4].add(TBL[4], m, a);
        }

        TBL2[0] = TBL[0]; // [0000]infinity
        TBL2[1] = TBL[1];// [0001]TBL[1]
        TBL2[2] = TBL[2];// [0010]TBL[2]
        TBL2[3] = TBL[1].add(TBL[2], m, a);// [0011]TBL[1]+TBL[2]
        TBL2[4] = TBL[3];// [0100]TBL[3]
        TBL2[5] = TBL2[4].add(TBL[1], m, a);// [0101]TBL[3]+TBL[1]
        TBL2[6] = TBL2[4].add(TBL[2], m, a);// [0110]TBL[3]+TBL[2]
        TBL2[7] = TBL2[4].add(TBL2[3], m, a);// [0111]TBL[3]+TBL[1]+TBL[2]
        TBL2[8] = TBL[4];// [1000]TBL[4]
        TBL2[9] = TBL2[8].add(TBL[1], m, a);// [1001]TBL[4]+TBL[1]
        TBL2[10] = TBL2[8].add(TBL[2], m, a);// [1010]TBL[4]+TBL[2]
        TBL2[11] = TBL2[8].add(TBL2[3], m, a);// [1011]TBL[4]+TBL[1]+TBL[2]
        TBL2[12] = TBL2[8].add(TBL2[4], m, a);// [1100]TBL[4]+TBL[3]
        TBL2[13] = TBL2[8].add(TBL2[5], m, a);// [1101]TBL[4]+TBL[3]+TBL[1]
        TBL2[14] = TBL2[8].add(TBL2[6], m, a);// [1110]TBL[4]+TBL[3]+TBL[2]
        TBL2[15] = TBL2[8].add(TBL2[7], m, a);// [1111]TBL[4]+TBL[3]+TBL[1]+TBL[2]

        ECPoint Q;
        Q = new ECPoint();

        int tmpIndex=0;

        for (int col = i - 1; col >= 0; col--) {
            Q = Q.add(Q, m, a);
            tmpIndex = 0;
            for (byte b_i = 3; b_i >= 0; b_i--) {
                tmpIndex = tmpIndex << 1;
                // Row b_i at column col is bit b_i*i + col of |k|. Reading row 3 first puts it in
                // bit 3 of tmpIndex, which matches TBL2[8] = TBL[4].
                if (absk.testBit(((b_i) * i) + (col)) == true)
                {
                    tmpIndex |= 1;
                }
            }

            Q = Q.add(TBL2[tmpIndex], m, a);
        }

        // The multiplication works on |k|, so a negative k is applied by negating the result mod
        // m.
        if (k.compareTo(smallConstants[0]) < 0)
        {
            Q.negate(m);
        }
        
        return Q;
    }

    public ECPoint padd(ECPoint p, BigInteger m, BigInteger a)
    {
        BigInteger zTwo, zThree, zInv, zInvCubed;
        BigInteger x = new BigInteger(this.xCoord.toByteArray());
        BigInteger y = new BigInteger(this.yCoord.toByteArray());

        BigInteger u1, u2, u3, u4, u5, xx, yy;

        // u1 = x1 - x2 acts as a common denominator, and u3 and u4 come out as x1 + x2 and y1 +
        // y2. Dividing xx by u1^2 gives λ^2 - x1 - x2, and dividing yy by u1^3 gives (λ(x1 + x2 -
        // 2x3) - y1 - y2) / 2, the average of the two affine y formulas.
        u1 = (x.subtract(p.getX()));
        u2 = (y.subtract(p.getY()));

        u1.equals(smallConstants[0]);

        u3 = x.multiply(smallConstants[2]).subtract(u1);
        u4 = y.multiply(smallConstants[2]).subtract(u2);

        u5 = new BigInteger(u1.toByteArray());
        
        zTwo = u1.modPow(smallConstants[2], m);
        zThree = u1.multiply(zTwo);

        xx = u2.modPow(smallConstants[2],m).subtract(zTwo.multiply(u3));
        yy = u2.multiply(zTwo.multiply(u3).subtract(xx.multiply(smallConstants[2]))).subtract(u4.multiply(zThree)).multiply(smallConstants[2].modInverse(m));

        zTwo = u5.modPow(smallConstants[2], m);
        zThree = zTwo.multiply(u5);

        // u1 must be nonzero mod m, since modInverse throws ArithmeticException otherwise. Equal x
        // values therefore cannot go through this path.
        zInv = zTwo.modInverse(m);
        zInvCubed = zThree.modInverse(m);
        xx = xx.multiply(zInv);
        yy = yy.multiply(zInvCubed);
        x = xx.mod(m);
        y = yy.mod(m);

        return new ECPoint(x,y);
    }

    public ECPoint pdouble(ECPoint start, BigInteger m, BigInteger a)
    {
        BigInteger x = start.getX();
        BigInteger y = start.getY();

        BigInteger zz, z, xx, u1, u2, h_yy, zThree,
        zOtherInv, zOther, zThreeInv;

        // The test is exact equality with m - 3. For a ≡ -3 it uses 3x^2 - 3 = 3(x - 1)(x + 1); a
        // written as -3 takes the general branch with the same value.
        if (a.equals(m.subtract(smallConstants[3]))) {
            xx = (x.subtract(smallConstants[1]));
            zz = ((x.add(smallConstants[1]))).multiply(xx).multiply(smallConstants[3]);
        }
        else {
            xx = (x.modPow(smallConstants[2], m));
            zz = xx.multiply(smallConstants[3]).add(a);
        }

        // Computes Jacobian doubling with Z = 1: Z' = 2y, S = 4xy^2, X' = M^2 - 2S and Y' = M(S -
        // X') - 8y^4.
        z = y.multiply(smallConstants[2]);
        u1 = y.modPow(smallConstants[2],m);
        u2 = x.multiply(u1);
        h_yy = u2.multiply(smallConstants[4]);
        xx = h_yy.multiply(smallConstants[2]);
        x = zz.modPow(smallConstants[2],m).subtract(xx);
        y = u1.modPow(smallConstants[2],m).multiply(smallConstants[8]);
        y = zz.multiply(h_yy.subtract(x)).subtract(y);

        // final step
        zOther = z.modPow(smallConstants[2], m);
        zThree = zOther.multiply(z);

        // Converts back to affine form by dividing by Z'^2 and Z'^3, which requires y to be
        // nonzero mod m.
        zOtherInv = zOther.modInverse(m);
        zThreeInv = zThree.modInverse(m);
        
        x = x.multiply(zOtherInv);
        y = y.multiply(zThreeInv);

        return new ECPoint(x.mod(m), y.mod(m));
    }

    // returns (xCoord,yCoord)*k
    public ECPoint scalarMultiply(BigInteger k, BigInteger m, BigInteger a)
    {
        if (k.equals(smallConstants[0]))
        {
            return new ECPoint();
        }

        ECPoint Q;
        BigInteger _k;

        if (k.compareTo(smallConstants[0]) < 0)
        {
            Q = new ECPoint(this.xCoord,this.yCoord);
            _k = k.negate().mod(m);
        }
        else
        {
            Q = new ECPoint(this.xCoord,this.yCoord);
            _k = new BigInteger(k.toByteArray());
        }

        // Signed-digit ladder driven by the bits of h = 3k. Example with k = 5: h = 1111 and k =
        // 0101. Bit 2 gives R = 2P with no add, and bit 1 gives 4P plus P, which is 5P.
        BigInteger _3k = _k.multiply(smallConstants[3]);

        ECPoint minusQ = new ECPoint(Q.getX(),Q.getY());
        
        // minusQ is -P with y reduced mod m and serves as the subtraction step.
        minusQ.negate(m);

        ECPoint negQPlusQ = new ECPoint(Q.getX(),Q.getY());

        // Starts at bitLength(h) - 2 because the top bit of h is accounted for by the initial R =
        // P.
        for (int bit = (_3k.bitLength() - 2); bit > 0; --bit)
        {
            negQPlusQ = negQPlusQ.add(negQPlusQ, m, a);
            boolean bitOf3k = _3k.testBit(bit);
            boolean bitOfK = _k.testBit(bit);

            if (bitOf3k && !bitOfK)
            {
                negQPlusQ = negQPlusQ.add(Q, m, a);
            }
            else if (!bitOf3k && bitOfK)
            {
                negQPlusQ = negQPlusQ.add(minusQ, m, a);
            }
        }
        
        return negQPlusQ;
    }

    public void setX(BigInteger x)
    {
        // Replaces the coordinate with no range or curve check.
        xCoord = new BigInteger(x.toByteArray());
    }

    public void setY(BigInteger y)
    {
        yCoord = new BigInteger(y.toByteArray());
    }

    public ECPoint subtract(ECPoint negQ, BigInteger m, BigInteger a)
    {
        // Negates a copy, so the argument is left unchanged, and returns this - negQ.
        ECPoint Q = new ECPoint(negQ.getX(),negQ.getY());
        Q.negate(m);
        return this.add(Q,m,a);
    }

    public byte[] toByteArray(BigInteger del_me)
    {
        // The unsigned byte length of del_me sets the width of each coordinate field: a 32-byte
        // value gives 0x04 || x || y in 65 bytes.
        byte[] del_me_array = toUnsignedBytes(del_me); // provide the length

        byte[] ret = new byte[del_me_array.length * 2 + 1];

        ret[0] = (byte)0x04;

        byte[] x = toUnsignedBytes(this.xCoord);
        byte[] y = toUnsignedBytes(this.yCoord);

        int pos = 1;

        int i;
        // The loop leaves i at the offset where x is copied, right-aligning it. A 31-byte x lands
        // at ret[2] onward.
        for (i = pos; i < del_me_array.length - x.length + pos; i++) {
            ret[i] = (byte)0;
        }

        System.arraycopy(x,0,ret,i,x.length);

        pos = del_me_array.length + 1;

        // Likewise right-aligns y within the second field.
        for (i = pos; i < (del_me_array.length * 2 ) + 1 - y.length; i++) {
            ret[i] = (byte)0;
        }

        System.arraycopy(y,0,ret,i,y.length);

        return ret;
    }

    public String toString()
    {
        // Prints both coordinates in decimal.
        return new StringBuffer().append("[").append("X=").append(this.xCoord.toString(10)).append("; Y=").append(this.yCoord.toString(10)).append("]").toString();
    }
}
