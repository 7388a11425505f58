/*
 * Encrypts bytes, and decrypts bytes back to a String, with AES under a single key held in the
 * class.
 */
package ru.zenbetor.sdk.network;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayloadCipher {
    private static final byte[] KEY = "zenbetor-sdk-key".getBytes();

    public byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public String decrypt(byte[] data) {
        return new String(run(Cipher.DECRYPT_MODE, data));
    }

    /**
     * A fresh Cipher per call avoids sharing a stateful Cipher; crypto errors, such as bad-length
     * input to decrypt, become unchecked.
     */
    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
