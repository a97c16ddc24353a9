/*
 * Converts URL strings to and from an encrypted form: playIt encrypts with DES and Base64-encodes,
 * and dePlayIt reverses both steps. The two methods round-trip because both derive the key the
 * same way from Constant.PLAY_LIST. Each call rebuilds the key and a fresh Cipher. Null or empty
 * input, and any of the caught exceptions, return the input unchanged, so a caller cannot tell a
 * failure from a result.
 */
package nemo.studyjapanese.nhk.utility;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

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
import javax.crypto.spec.DESKeySpec;

@SuppressLint("TrulyRandom")
public class PlayList {
    /**
     * Generate the mp3 url play list
     * @param url url
     * @return url_play_list string
     */
    @SuppressLint("TrulyRandom")
    public static String playIt(String url) {

        if(TextUtils.isEmpty(url))
            return url;

        try {
            // DESKeySpec uses the first eight bytes of the UTF-8 key and throws
            // InvalidKeyException if there are fewer.
            DESKeySpec keySpec = new DESKeySpec(Constant.PLAY_LIST.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            byte[] clearText = url.getBytes("UTF8");
            // Cipher is not thread safe
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // Base64.DEFAULT wraps long output across lines and ends it with a newline; dePlayIt
            // decodes that same form.
            return Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT);

        }catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException |
                InvalidKeySpecException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException ignored) {}
        return url;
    }

    /**
     * Decrypt the play list string to the real url string
     * @param url encrypted play list string
     * @return real url
     */
    public static String dePlayIt(String url) {
        if(TextUtils.isEmpty(url))
            return url;

        try {
            DESKeySpec keySpec = new DESKeySpec(Constant.PLAY_LIST.getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            // A malformed Base64 string makes decode throw IllegalArgumentException, which is not
            // caught here.
            byte[] encrypedPwdBytes = Base64.decode(url, Base64.DEFAULT);

            // cipher is not thread safe
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));

            // Decoded with the platform default charset, which is UTF-8 on Android and matches the
            // encoding used in playIt.
            return new String(decrypedValueBytes);
        }catch (InvalidKeyException | UnsupportedEncodingException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException ignored) {}
        return url;
    }
}
