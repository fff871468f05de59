/*
 * Encrypts and decrypts strings for the account API with DES/CBC. The 8-byte key is read once from
 * the app's assets and cached for every later call. Encryption returns uppercase hex of the
 * ciphertext, and decryption parses the hex back to bytes and decodes the plaintext as UTF-8.
 */
package com.norletor.pretouch.converter;

import com.norletor.pretouch.BaseApp;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account API's encoding: DES/CBC/PKCS5Padding, the IV the key itself, written as uppercase
 * hex. The key is the setting des_key of assets/account.properties, shared with the server.
 */
public class DesCipher {

    /**
     * Cached key bytes; null until the first successful key() call.
     */
    private static byte[] key;

    /**
     * Synchronized so concurrent first calls load the asset once. If reading fails or des_key is
     * absent, the exception propagates and key stays null, so the next call tries again.
     */
    private static synchronized byte[] key() throws Exception {
        if (key == null) {
            Properties properties = new Properties();
            try (InputStream in = BaseApp.getAppContext().getAssets().open("account.properties")) {
                properties.load(in);
            }
            // DES needs exactly 8 key bytes: a longer setting is cut to its first 8 UTF-8 bytes
            // and a shorter one is padded with zero bytes.
            key = Arrays.copyOf(properties.getProperty("des_key").getBytes(StandardCharsets.UTF_8), 8);
        }
        return key;
    }

    private static Cipher cipher(int mode) throws Exception {
        // A fresh Cipher on every call, because a Cipher keeps state between init and doFinal and
        // two threads must not share one.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key(), "DES"), new IvParameterSpec(key()));
        return cipher;
    }

    public static String desEncrypt(String text) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff maps negative bytes into 0–255 first, so -1 prints as "FF" and not
            // as a sign-extended value.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static String desDecrypt(String hex) throws Exception {
        hex = hex.trim();
        // Integer division halves the length, so an odd trailing hex digit is ignored; a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        // doFinal strips the PKCS5 padding and throws if the decrypted bytes don't end in valid
        // padding.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }
}
