package org.bouncycastle.crypto.signers;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoServicesRegistrar;
import org.bouncycastle.crypto.DSAExt;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECConstants;
import org.bouncycastle.math.ec.ECMultiplier;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.FixedPointCombMultiplier;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

/**
 * GOST R 34.10-2012 Signature Algorithm
 */
public class ECGOST3410_2012Signer
        implements DSAExt {
    /**
     * Set only by signing init; verification init leaves it unchanged.
     */
    SecureRandom random;
    /**
     * Holds a private key after signing init and a public key after verification init.
     */
    ECKeyParameters key;

    /**
     * 创建基点乘法器。
     */
    protected ECMultiplier createBasePointMultiplier()
    {
        // A new multiplier is created for every signature. Subclasses may override this to supply
        // another multiplier.
        return new FixedPointCombMultiplier();
    }

    /**
     * Needs init(true, ...) first. A public key here fails the cast to ECPrivateKeyParameters.
     */
    @Override
    public BigInteger[] generateSignature(byte[] message)
    {
        // 反转字节数组，使其变为小端序
        byte[] mRev = Arrays.reverse(message); // conversion to little-endian

        // 将反转后字节数组转换为大端序的BigInteger对象
        BigInteger e = new BigInteger(1, mRev);

        // 获取椭圆曲线参数和私钥
        ECDomainParameters ec = key.getParameters();
        // Every value below is reduced mod n, the order of the base point G.
        BigInteger n = ec.getN();
        BigInteger d = ((ECPrivateKeyParameters)key).getD();
        // This is fetched once per signature and reused on each retry.
        ECMultiplier basePointMultiplier = createBasePointMultiplier();

        // generate a random k value.
        BigInteger k;
        // The message bytes are read in reverse order. For example, {0x01, 0x02} becomes 0x0201 =
        // 513.
        BigInteger r;
        // stays zero until computed, so a rejected r restarts the loop
        BigInteger s = ECConstants.ZERO;

        // The outer loop repeats until s is nonzero. Each pass draws a fresh k.
        do // generate s
        {
            do
            {
                // k has as many bits as n and is redrawn when it is zero.
                k = BigIntegers.createRandomBigInteger(n.bitLength(), random);
            }
            while (k.equals(ECConstants.ZERO));

            // The point is normalized so that its affine x coordinate can be read.
            ECPoint p = basePointMultiplier.multiply(ec.getG(), k).normalize();

            // 5.2) r = x_p(mod q)
            r = p.getAffineXCoord().toBigInteger().mod(n);

            // 5.3) if r = 0 then go to step 5.1)
            if (r.equals(ECConstants.ZERO))
            {
                // continue jumps to the while test. s is still zero there, so a new k is drawn.
                continue;
            }

            // 5.6) s = (r*d + k*e) (mod q)
            // 5.7) if s = 0, then go to step 5.1)
            s = k.multiply(e).add(d.multiply(r)).mod(n);
        }
        while (s.equals(ECConstants.ZERO));

        // 5.8) 输出 (r,s)
        return new BigInteger[]{ r, s };
    }

    /**
     * init must be called first, because key is null before that.
     */
    @Override
    public BigInteger getOrder()
    {
        return key.getParameters().getN();
    }

    /**
     * Both branches accept only the EC key type matching the mode. Any other type throws
     * ClassCastException.
     */
    @Override
    public void init(boolean forSigning, CipherParameters param)
    {
        if (forSigning)
        {
            // A caller-supplied random source takes precedence over the registrar default.
            if (param instanceof ParametersWithRandom)
            {
                ParametersWithRandom rParam = (ParametersWithRandom)param;

                this.random = rParam.getRandom();
                this.key = (ECPrivateKeyParameters)rParam.getParameters();
            }
            else
            {
                // Without ParametersWithRandom, the registrar's SecureRandom is used.
                this.random = CryptoServicesRegistrar.getSecureRandom();
                this.key = (ECPrivateKeyParameters)param;
            }
        }
        else
        {
            // Verification needs no randomness, so the random field keeps its earlier value.
            this.key = (ECPublicKeyParameters)param;
        }
    }

    @Override
    public boolean verifySignature(byte[] message, BigInteger r, BigInteger s)
    {
        // The byte order must match generateSignature, or valid signatures would fail.
        byte[] mRev = Arrays.reverse(message); // conversion to little-endian
        BigInteger e = new BigInteger(1, mRev);

        BigInteger n = key.getParameters().getN();

        // 4.1) 如果r和s都是在区间 [1,q-1]， 否则拒绝签名
        // r in the range [1,n-1]
        if (r.compareTo(ECConstants.ONE) < 0 || r.compareTo(n) >= 0)
        {
            // Out-of-range values are rejected before any inversion or point arithmetic.
            return false;
        }
        // s in the range [1,n-1]
        if (s.compareTo(ECConstants.ONE) < 0 || s.compareTo(n) >= 0)
        {
            return false;
        }

        // 4.2) 令 v = (e)^(-1) (mod q)
        BigInteger v = BigIntegers.modOddInverseVar(n, e);

        // 4.3) z_1 = s * v (mod q), z_2 = -r * v (mod q)
        BigInteger s1 = s.multiply(v).mod(n);
        // n - r equals -r mod n. Because r lies in [1, n-1], the factor stays positive.
        BigInteger s2 = n.subtract(r).multiply(v).mod(n);

        // 4.4) point = z_1 * basePoint +z_2 * publicPoint
        ECPoint point = ECAlgorithms.sumOfTwoMultiplies(key.getParameters().getG(), s1, ((ECPublicKeyParameters)key).getQ(), s2).normalize();

        // 4.5)如果 point 是无穷远点， 那么拒绝签名
        if (point.isInfinity())
        {
            // The point at infinity has no affine x coordinate, so the signature is rejected
            // first.
            return false;
        }

        // 4.6) r' = x_point (mod q)
        //      如果 r' = r , 则接受该签名。
        return point.getAffineXCoord().toBigInteger().mod(n).equals(r);
    }
}
