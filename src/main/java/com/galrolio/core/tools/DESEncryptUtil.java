/*
 * Encrypts text to a hex string, and decrypts hex strings back, with DES keyed by the first eight
 * bytes of the given key string. Both public methods share one routine, which returns null on any
 * failure.
 */
package com.galrolio.core.tools;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * des加密解密工具类
 */
public class DESEncryptUtil {

    /**
     * des解密
     *
     * @param data 需要解密的数据（十六进制字符串）
     * @param key  秘钥
     * @return 解密失败为null  否则返回解密后的字符串
     */
    public static String decrypt(String data, String key) {
        return des(data, key, Cipher.DECRYPT_MODE);
    }

    private static String des(String data, String key, int type) {
        try {
            //数据加密 使用安全随机数
            //1.安全的随机数生成器对象
            SecureRandom random = new SecureRandom();
            //des秘钥规则
            DESKeySpec spec = new DESKeySpec(key.getBytes());
            // 工厂方法
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            //获取cipher加密解密对象
            Cipher cipher = Cipher.getInstance("DES");
            // 设置加密算法工厂，随机数生成器
            cipher.init(type, factory.generateSecret(spec), random);
            // Encryption encodes the text as UTF-8 and hex-encodes the cipher output. Decryption
            // reverses this by parsing the hex into bytes before decrypting.
            if (type == Cipher.ENCRYPT_MODE) {
                return Hex2Util.parseByte2HexStr(cipher.doFinal(data.getBytes("utf-8")));
            } else {
                byte[] buf = Hex2Util.parseHexStr2Byte(data);
                return new String(cipher.doFinal(buf));
            }
        } catch (Exception e) {
            // Any exception ends in the null return below after its stack trace is printed, for
            // example a key shorter than eight bytes, a null argument, or hex that does not
            // decrypt.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param data 需要加密的数据
     * @param key  秘钥  至少8位，只使用前8个字节
     * @return 加密失败为null  否则返回加密后的字符串
     */
    public static String encrypt(String data, String key) {
        return des(data, key, Cipher.ENCRYPT_MODE);
    }

    /**
     * Prints the hex form of a sample JSON text encrypted with the literal key string.
     */
    public static void main(String[] args) {
        String s = encrypt("{\"time\":\"1580108662760\",\"nonce\":\"1a405030-8a9f-4740-ad0b-1dab38c81b5b\"}","YOUR_DES_KEY");
        System.out.println(s);
    }

}
