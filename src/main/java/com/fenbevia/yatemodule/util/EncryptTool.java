/*
 * Provides AES-CBC and RSA encryption helpers whose keys, salts and certificate come from native
 * methods in the yate library, loaded when the class initializes. Each getCached accessor calls
 * its native method while its static cache is null or empty, then keeps the value. aesEncrypt
 * returns Base64 text that aesDecrypt turns back into the string. Both AES methods return an empty
 * string on any caught failure, and RSA encryption returns empty bytes.
 */
package com.fenbevia.yatemodule.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 数据加密工具
 * AES 对称加密
 * RSA 非对称加密
 */
public final class EncryptTool {

    public static final String UTF8_CHARSET = "UTF-8";

    /**
     * jni接口，获取AES 加密秘钥
     */
    public native static String getAesKey();

    /**
     * jni接口，获取RSA秘钥
     */
    public native static String getRSAPublicKey();

    /**
     * jni接口，获取apk salt
     */
    public native static String getApkSalt();

    /**
     * jni接口，获取psw salt
     */
    public native static String getPswSalt();


    public native static String getHttpsCert();

    /**
     * Filled lazily by the matching getCached method; null or empty means not yet loaded.
     */
    private static String cachedAesKey = null;
    private static String cachedRsaPublicKey = null;
    private static String cachedHttpsCert = null;
    private static String cachedApkSalt = null;
    private static String cachedPswSalt = null;

    private static final String KEY_ALGORITHM = "AES";
    /**
     * PKCS5 padding rounds output up to the next multiple of 16 bytes. For example, 14 input bytes
     * give 16 bytes of ciphertext, and exactly 16 give 32.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * The same fixed IV is used by both AES methods. AES needs exactly 16 IV bytes, and these 16
     * ASCII characters give 16 under the default charset.
     */
    private static final String IV_VALUE = "^J4*y7&.0-+b5asw";

    static {
        // Runs once on first use of the class, before any native getter can be called. If the
        // library is missing, class initialization fails with an error.
        System.loadLibrary("yate");
    }

    public static String aesEncrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // AES accepts only 16-, 24- or 32-byte keys. Any other length makes init throw
            // InvalidKeyException, and the method returns an empty string.
            Key key = new SecretKeySpec(getCachedAesKey().getBytes(), KEY_ALGORITHM);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(IV_VALUE.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            byte[] result = cipher.doFinal(content.getBytes(UTF8_CHARSET));
            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline. aesDecrypt
            // decodes that same form.
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException
                | RuntimeException | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            // RuntimeException is caught too, so null content or a null native key also ends in an
            // empty string.
            e.printStackTrace();
        }
        // A real ciphertext is never empty, because even empty content yields one 16-byte padding
        // block.
        return "";
    }

    public static String aesDecrypt(String base64String) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(IV_VALUE.getBytes());
            Key key = new SecretKeySpec(getCachedAesKey().getBytes(), KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            // Malformed Base64 throws IllegalArgumentException, handled below. A wrong key or
            // altered data usually fails the padding check.
            byte[] buff = cipher.doFinal(Base64.decode(base64String, Base64.DEFAULT));
            return new String(buff, UTF8_CHARSET);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException
                | UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("error", "bad bas64 encode String");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用RSA公钥对参数加密，返回Base64字符串
     *
     * @param param 需要加密的参数
     * @return 返回Base64字符串的加密结果
     */
    public static String rsaEncryptToBase64(String param) {
        // The empty array returned on failure encodes to an empty string, so failure looks the
        // same as in the AES methods.
        return new String(Base64.encode(rsaEncrypt(param), Base64.DEFAULT));
    }

    /**
     * 使用RSA公钥对参数加密，返回字节数组
     *
     * @param param 需要加密的参数
     * @return 返回加密后字节数组
     */
    public static byte[] rsaEncrypt(String param) {
        // Uses the platform default charset, unlike the explicit UTF-8 in the AES path.
        return rsaEncryptBytes(param.getBytes());
    }

    public static byte[] rsaEncryptBytes(byte[] input) {
        try {
            // PKCS#1 padding limits one doFinal to the key size minus 11 bytes, for example 117
            // bytes for a 1024-bit key. Longer input throws and yields an empty array.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Only the Base64 string is cached, so the key is decoded and parsed as X.509 on every
            // call.
            byte[] keyBuff = Base64.decode(getCachedRsaPublicKey(), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBuff);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | InvalidKeyException | BadPaddingException | RuntimeException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "".getBytes();
    }
    //####################################
    // 缓存秘钥
    //####################################

    public static String getCachedAesKey() {
        // An empty native result is not kept, so the next call asks the native method again.
        cachedAesKey = TextUtils.isEmpty(cachedAesKey) ? getAesKey() : cachedAesKey;
        return cachedAesKey;
    }

    public static String getCachedRsaPublicKey() {
        cachedRsaPublicKey = TextUtils.isEmpty(cachedRsaPublicKey) ? getRSAPublicKey() : cachedRsaPublicKey;
        return cachedRsaPublicKey;
    }

    public static String getCachedApkSalt() {
        cachedApkSalt = TextUtils.isEmpty(cachedApkSalt) ? getApkSalt() : cachedApkSalt;
        return cachedApkSalt;
    }

    public static String getCachedPswSalt() {
        cachedPswSalt = TextUtils.isEmpty(cachedPswSalt) ? getPswSalt() : cachedPswSalt;
        return cachedPswSalt;
    }

    public static String getCachedHttpsCert() {
        cachedHttpsCert = TextUtils.isEmpty(cachedHttpsCert) ? getHttpsCert() : cachedHttpsCert;
        return cachedHttpsCert;
    }

    public static void selfTest(String[] args) {
        // Round-trips a sample string through both AES methods. An empty first line printed means
        // encryption failed.
        String base64Str = EncryptTool.aesEncrypt("wo_shi_abc_ha~");
        System.out.println(base64Str);
        String raw = EncryptTool.aesDecrypt(base64Str);
        System.out.println(raw);
    }
}
