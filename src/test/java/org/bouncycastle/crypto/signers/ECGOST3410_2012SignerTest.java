/*
 * Tests ECGOST3410_2012Signer end to end by generating a fresh key pair on a named GOST 2012
 * curve, signing a fixed digest with the private key and verifying with the public key. Each
 * helper builds a new signer and sets it up for one direction only: signing with the private key
 * and a SecureRandom, or verifying with the public key. The tests check that a genuine signature
 * verifies, and that a changed digest, another key, or an r or s outside 1 to n - 1 is rejected.
 * Keys are random, so each run signs with different keys.
 */
package org.bouncycastle.crypto.signers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.junit.Test;

public class ECGOST3410_2012SignerTest {

    /**
     * 32 ASCII bytes, used unchanged for both the 256-bit and the 512-bit curve.
     */
    private static final byte[] DIGEST = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    private static AsymmetricCipherKeyPair keyPair(String curve) {
        X9ECParameters x9 = ECGOST3410NamedCurves.getByNameX9(curve);
        // Copies the named curve's curve, base point, order n and cofactor into the domain
        // parameters the key generator takes.
        ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        return generator.generateKeyPair();
    }

    private static BigInteger[] sign(AsymmetricCipherKeyPair pair, byte[] digest) {
        ECGOST3410_2012Signer signer = new ECGOST3410_2012Signer();
        // The SecureRandom supplies the per-signature random nonce, so two signatures of the same
        // digest differ.
        signer.init(true, new ParametersWithRandom(pair.getPrivate(), new SecureRandom()));
        return signer.generateSignature(digest);
    }

    private static boolean verify(AsymmetricCipherKeyPair pair, byte[] digest, BigInteger r, BigInteger s) {
        ECGOST3410_2012Signer signer = new ECGOST3410_2012Signer();
        signer.init(false, pair.getPublic());
        return signer.verifySignature(digest, r, s);
    }

    @Test
    public void signsAndVerifiesOnTheGost2012Curves() {
        for (String curve : new String[]{"Tc26-Gost-3410-12-256-paramSetA", "Tc26-Gost-3410-12-512-paramSetA"}) {
            AsymmetricCipherKeyPair pair = keyPair(curve);
            BigInteger[] rs = sign(pair, DIGEST);
            assertTrue(curve, verify(pair, DIGEST, rs[0], rs[1]));

            byte[] other = DIGEST.clone();
            // Flips the lowest bit of the first byte, so '0' (0x30) becomes '1' (0x31) and the
            // digest differs by one bit.
            other[0] ^= 1;
            assertFalse(curve, verify(pair, other, rs[0], rs[1]));
            // A second, freshly generated key pair on the same curve, which must not accept the
            // first key's signature.
            assertFalse(curve, verify(keyPair(curve), DIGEST, rs[0], rs[1]));
        }
    }

    @Test
    public void rejectsSignatureValuesOutsideOneToOrder() {
        AsymmetricCipherKeyPair pair = keyPair("Tc26-Gost-3410-12-256-paramSetA");
        BigInteger[] rs = sign(pair, DIGEST);
        ECGOST3410_2012Signer signer = new ECGOST3410_2012Signer();
        signer.init(false, pair.getPublic());
        // n is the order of the public key's curve; valid r and s lie in 1 to n - 1.
        BigInteger n = signer.getOrder();
        // Each check breaks one bound: r of zero, s equal to n, and r raised by n, which is above
        // n - 1 though it equals r modulo n.
        assertFalse(signer.verifySignature(DIGEST, BigInteger.ZERO, rs[1]));
        assertFalse(signer.verifySignature(DIGEST, rs[0], n));
        assertFalse(signer.verifySignature(DIGEST, rs[0].add(n), rs[1]));
    }
}
