package com.seltatix.astrology.zodiac.signs.free.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the ad config sent by the backend: AES in ECB mode without padding, the key being the
 * UTF-8 bytes of the given string (16, 24 or 32 bytes). The sender pads the plain text with zero
 * bytes to the block size, so the result still ends with those zeros; the caller strips them.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // A key that is not 16, 24 or 32 bytes makes init throw. Data that is not a multiple
            // of 16 bytes makes doFinal throw. Both come out as IllegalArgumentException.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot decrypt the config: " + e.getMessage(), e);
        }
    }
}
