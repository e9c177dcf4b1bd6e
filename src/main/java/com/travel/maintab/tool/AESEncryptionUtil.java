/*
 * Encrypts and decrypts bytes and strings with AES in CBC mode with PKCS7 padding through the "BC"
 * provider, always with the fixed KEY and IV below. generateCipher builds a fresh Cipher for each
 * call, process runs it in one doFinal step, and the byte methods wrap both and turn each checked
 * failure into a printed stack trace and a null result. The string methods add Base64 on top.
 * Decryption of a string passes very short or decimal-looking input back unchanged instead of
 * decrypting it.
 */
package com.travel.maintab.tool;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AESEncryptionUtil {
    private static final String PROVIDER_NAME = "BC";
    // 偏移量，此参数应安全的传给对加
    private static final String IV = "YOUR_AES_IV_16BY";
    // 密码，此参数应安全的传给对方
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String ALGORITHM_SHORT_NAME = "AES";
    private static final String ALGORITHM_LONG_NAME = "AES/CBC/PKCS7Padding";

    /**
     * Builds and initialises a new Cipher for the given mode. The key bytes must be 16, 24 or 32
     * long and the IV 16 bytes long, or init throws.
     */
    private static Cipher generateCipher(int mode, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException,
            NoSuchProviderException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        SecretKey secretkey = new SecretKeySpec(key, ALGORITHM_SHORT_NAME);
        IvParameterSpec ivparameter = new IvParameterSpec(iv);
        Cipher res = Cipher.getInstance(ALGORITHM_LONG_NAME, PROVIDER_NAME);
        res.init(mode, secretkey, ivparameter);
        return res;
    }

    /**
     * 随机生成密钥
     *
     * @return
     */
    public static byte[] generateKey() {
        byte[] res = null;
        try {
            // Only an init with a SecureRandom is done, so the key size is the provider's default;
            // on a missing algorithm or provider the method returns null.
            KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM_SHORT_NAME, PROVIDER_NAME);
            keyGen.init(new SecureRandom());
            res = keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Runs the whole input through doFinal. A wrong key or damaged ciphertext usually surfaces as
     * BadPaddingException here, which yields null rather than an exception.
     */
    private static byte[] process(byte[] input, Cipher cipher) {
        byte[] bs = null;
        try {
            bs = cipher.doFinal(input);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * 加密字节数据
     *
     * @param data
     * @return
     */
    public static byte[] encrypt(byte[] data) {
        byte[] res = null;
        try {
            // KEY and IV are turned into bytes with the platform default charset, so their byte
            // lengths depend on it.
            res = process(data, generateCipher(Cipher.ENCRYPT_MODE, KEY.getBytes(), IV.getBytes()));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 解密字节数据
     *
     * @param data
     * @return
     */
    public static byte[] decrypt(byte[] data) {
        byte[] res = null;
        try {
            res = process(data, generateCipher(Cipher.DECRYPT_MODE, KEY.getBytes(), IV.getBytes()));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 解密
     *
     * @param strIn
     * @return
     */
    public static String decrypt(String strIn) {
        // Null or empty input gives "", not null. Input under 4 characters or accepted by isDouble
        // is returned as is, e.g. "abc" or "3.14". "1234" is not a decimal by isDouble, so it goes
        // on to Base64 decoding.
        if (TextUtils.isEmpty(strIn)) {
            return "";
        } else if (strIn.length() < 1) {
            return "";
        } else if (strIn.length() >= 4 && !isDouble(strIn)) {
            try {
                // Invalid Base64 or a failed decryption (null result, so new String throws) lands
                // in the catch and returns null.
                byte[] result = decrypt(android.util.Base64.decode(strIn, android.util.Base64.DEFAULT));
                return new String(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return strIn;
    }

    /**
     * 加密
     *
     * @param strIn
     * @return
     */
    public static String encrypt(String strIn) {
        try {
            // The Base64 DEFAULT flag wraps output with line breaks, which the DEFAULT decode in
            // decrypt accepts. Any exception, including a null strIn, yields null.
            return android.util.Base64.encodeToString(encrypt(strIn.getBytes()), android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True only when the text parses as a double and also holds a dot. "2.5" and ".5" give true,
     * while "25", "NaN" and "abc" give false.
     */
    public static boolean isDouble(String str) {
        boolean isDouble = false;
        try {
            double value = Double.parseDouble(str);
            if (str.contains(".")) {
                isDouble = true;
            }
        } catch (NumberFormatException ex) {
            isDouble = false;
        }
        return isDouble;
    }


}
