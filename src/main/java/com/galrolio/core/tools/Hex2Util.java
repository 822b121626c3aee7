/*
 * Converts bytes to uppercase two-character hex pairs and back.
 */
package com.galrolio.core.tools;

/**
 * 字节数组与十六进制字符串互转(DESEncryptUtil 使用)。
 */
public class Hex2Util {

    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // An odd trailing character is dropped and a non-hex pair throws NumberFormatException;
        // "0AFF" gives {10, -1}.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexStr.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
