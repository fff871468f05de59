/*
 * Encrypts a string's UTF-8 bytes with RSA and PKCS#1 v1.5 padding under a public key that is
 * decoded from Base64 X.509 text.
 */
package app.net.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 text (X.509); the result is Base64 text.
 */
public class RsaUtils {

    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With this padding the input can be at most the key's byte length minus 11, for example
        // 245 bytes with a 2048-bit key. Longer data makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
