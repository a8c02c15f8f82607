/*
 * Computes MD5 digests of strings or files and renders the 16-byte result as 32 hex characters, in
 * upper or lower case. Caught failures are printed and reported as an empty string, so a caller
 * may get "" back instead of a digest.
 */
package com.fenbevia.foodDetect.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 计算MD5的工具
 * </p>
 */
public final class Md5Util {
    /**
     * 用于建立十六进制字符的输出的大小写对照表
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 对一个字符串进行MD5编码
     *
     * @param data 字符串
     * @return MD5值
     */
    private static String md5String(String data) {
        String result = "";
        try {
            // getBytes() uses the platform default charset, so the same text hashes to the same
            // value only where that charset matches.
            byte[] byteData = data.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(byteData);
            result = toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对一个文件进行MD5编码
     *
     * @param file 文件
     * @return MD5值
     */
    private static String md5File(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (DigestInputStream dis = new DigestInputStream(new FileInputStream(file), digest)) {
                dis.on(true);
                // The read loop only pulls the whole file through the stream, and each read feeds
                // the digest. try-with-resources closes the file even when a read fails.
                byte[] buffer = new byte[2048];
                while (dis.read(buffer) != -1) {
                }
                return toHexString(digest.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将二进制数组转换成16进制字符串
     *
     * @param bin the bytes
     * @return hex string
     */
    public static String toHexString(byte[] bin) {
        char[] digest = new char[bin.length * 2];
        int i = 0;
        for (byte b : bin) {
            // The byte is widened to int with sign extension, so the mask after >>> 4 is needed to
            // keep just the high nibble. Example: byte 0xAB (-85) yields 'A' then 'B'.
            digest[i++] = HEX_DIGITS[b >>> 4 & 0x0f];
            digest[i++] = HEX_DIGITS[b & 0x0f];
        }
        return new String(digest);
    }

    /**
     * 对字符串进行MD5编码,返回32位大写MD5
     */
    public static String md5Upper(String data) {
        return md5String(data).toUpperCase();
    }

    /**
     * 对字符串进行MD5编码,返回32位小写MD5
     */
    public static String md5Lower(String data) {
        // Lower-cases the output of the upper-case table, so "9F" becomes "9f"; an empty result
        // stays empty.
        return md5String(data).toLowerCase();
    }

    /**
     * 对文件进行MD5编码,返回32位大写MD5
     */
    public static String md5Upper(File file) {
        return md5File(file).toUpperCase();
    }

    /**
     * 对文件进行MD5编码,返回32位小写MD5
     */
    public static String md5Lower(File file) {
        return md5File(file).toLowerCase();
    }
}
