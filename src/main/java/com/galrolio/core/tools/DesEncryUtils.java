/*
 * Builds a fresh Cipher for each call from the chosen algorithm and mode and runs one doFinal:
 * encryption turns UTF-8 text into Base64 ciphertext without line breaks, and decryption reverses
 * it. Both entry points catch every exception, print it and return null, so a wrong key length, a
 * bad iv and corrupt input all look the same to the caller.
 */
package com.galrolio.core.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/DES 加解密(PKCS5Padding)，密文为 Base64。DES 的 key、iv 为 8 字节，AES 的 key 为 16/24/32 字节、iv 为 16 字节；
 * ECB 模式不用 iv。失败时返回 null。
 */
public class DesEncryUtils {

    public enum Encryption {
        AES, DES
    }

    public enum EncryptMode {
        CBC, ECB
    }

    public static String AesDesEncrypt(String data, String key, String iv, Encryption encryption, EncryptMode mode) {
        try {
            byte[] result = cipher(Cipher.ENCRYPT_MODE, key, iv, encryption, mode).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String AesDesDecrypt(String data, String key, String iv, Encryption encryption, EncryptMode mode) {
        try {
            byte[] result = cipher(Cipher.DECRYPT_MODE, key, iv, encryption, mode).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int opMode, String key, String iv, Encryption encryption, EncryptMode mode) throws Exception {
        // The transformation is built from the enum names; for example AES with CBC gives
        // AES/CBC/PKCS5Padding.
        Cipher cipher = Cipher.getInstance(encryption.name() + "/" + mode.name() + "/PKCS5Padding");
        // Key length is counted in UTF-8 bytes, so a non-ASCII character uses more than one byte
        // of the allowed length.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), encryption.name());
        if (mode == EncryptMode.CBC) {
            cipher.init(opMode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        } else {
            // ECB takes no iv, so iv may be null here; in CBC a null iv throws and the caller
            // returns null.
            cipher.init(opMode, keySpec);
        }
        return cipher;
    }
}
