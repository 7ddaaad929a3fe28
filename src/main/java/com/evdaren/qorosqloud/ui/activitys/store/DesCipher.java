/*
 * Turns a JSON string into a Base64 token using Triple DES (DESede) in ECB mode with PKCS7
 * padding, keyed by a fixed string. encryptToken encrypts, decrypts the result again as a
 * round-trip check, and logs both byte arrays as text. It returns the Base64 form of the
 * ciphertext only. encrypt and decrypt rebuild the key and cipher on every call.
 */
package com.evdaren.qorosqloud.ui.activitys.store;

import android.util.Base64;

import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {

    private static final String TAG = AppLog.getTag(DesCipher.class);

    public static String encryptToken(String jsonString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // key 长度24位
        String key = "YOUR_24_BYTE_DESEDE_KEY_";

        // 加密字节
        byte[] b1 = encrypt(key.getBytes("UTF-8"), jsonString.getBytes("UTF-8"));

        // 解密测试
        byte[] b2 = decrypt(key.getBytes("UTF-8"), b1);

        AppLog.logTagged(TAG, "str1 = %s", new String(b1, "UTF-8"));
        AppLog.logTagged(TAG, "str2 = %s", new String(b2, "UTF-8"));

        // Android's DEFAULT flag wraps long output and ends it with a newline, and those
        // characters are part of the returned token.
        byte[] encode = Base64.encode(b1, Base64.DEFAULT);

        return new String(encode, "UTF-8");
    }

    private static byte[] encrypt(byte[] key, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        DESedeKeySpec dks = new DESedeKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");

        SecretKey securekey = keyFactory.generateSecret(dks);

        // ECB takes no IV, so init needs only the key. With 8-byte blocks, a 20-byte input pads to
        // 24 bytes of ciphertext.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey);
        byte[] b = cipher.doFinal(src);

        return b;
    }

    private static byte[] decrypt(byte[] key, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        DESedeKeySpec dks = new DESedeKeySpec(key);

        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");

        SecretKey secretKey = factory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");

        // Uses the same key and transformation as encrypt, so the round trip returns the original
        // UTF-8 bytes.
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] retByte = cipher.doFinal(src);

        return retByte;
    }

}
