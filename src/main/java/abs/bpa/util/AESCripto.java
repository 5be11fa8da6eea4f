/*
 * Encrypts data in two ways. The first path streams a file through AES, keyed directly by the
 * password bytes padded to 16 characters. The second path encrypts a string with a key derived
 * from constant settings through a PBE key factory. The cipher for that string path is set up with
 * a GCM parameter spec, and the result is returned as Base64. Both writeOutputFile overloads open
 * the input file, and the second also opens the output file. Each delegates to encryptFile and
 * closes what it opened.
 */
package abs.bpa.util;

import android.os.Build;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCripto {

    /**
     * Number of key-derivation rounds used by getCipher.
     */
    private static final int ITERATION_COUNT = 2048;
    /**
     * Derived key size in bits, 256, which gives a 32-byte AES key.
     */
    private static final int KEY_LENGTH = 256;
    /**
     * GCM authentication tag size in bits.
     */
    private static final int TAG_LENGTH_BIT = 128;
    private static final String KEY_ALGORITHM = "";
    private static final String TRANSFORMATION = "";
    private static final String SALT = "";
    private static final String SECRET_KEY = "";
    private static final String ENCRYPTION_ALGORITHM = "AES";

    private AESCripto() {
    }

    public static void encryptFile(FileInputStream in, OutputStream out, String passwordStr)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // Short passwords are extended by 16 minus their length, so a 10-character password gets 6
        // more characters. Longer passwords are left as they are.
        if (passwordStr.length() < 16) {
            passwordStr = Utils.fillStringWithChars(passwordStr,
                    "",
                    16 - (passwordStr.length()));
        }
        // The key length is the byte length of the password. AES accepts only 16, 24 or 32 bytes,
        // so other lengths make init throw InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(passwordStr.getBytes(), ENCRYPTION_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Closing the CipherOutputStream writes the cipher's final block and also closes the
        // caller's out stream.
        try (CipherOutputStream outStream = new CipherOutputStream(out, cipher)) {
            // Data is copied in chunks of 8 bytes. The last read may return fewer, so only i bytes
            // are written.
            byte[] block = new byte[8];

            int i;
            while ((i = in.read(block)) != -1) {
                outStream.write(block, 0, i);
            }
            outStream.flush();
        }
    }

    public static void writeOutputFile(String in, OutputStream out, String passwordStr)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // write the encrypted file
        try (FileInputStream fis = new FileInputStream(in)) {
            // The caller-supplied stream is closed by encryptFile when the copy ends.
            encryptFile(fis, out, passwordStr);
        }
    }

    public static void writeOutputFile(String in, String out, String passwordStr)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // write the encrypted file
        try (FileInputStream fis = new FileInputStream(in)) {

            try (FileOutputStream fos = new FileOutputStream(out)) {
                encryptFile(fis, fos, passwordStr);
            }

        }

    }

    public static String encryptAES256(String text) throws InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidAlgorithmParameterException {
        String encryptedString;
        // From API 26 the java.util encoder gives one line. Older devices use android.util Base64
        // DEFAULT, which breaks lines every 76 characters and adds a trailing newline. trim
        // removes only the trailing newline, so long results still differ between branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            encryptedString = Base64.getEncoder().encodeToString(
                    getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        else
            encryptedString = android.util.Base64.encodeToString(
                    getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)),
                    android.util.Base64.DEFAULT).trim();
        return encryptedString;
    }

    private static Cipher getCipher(int mode) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        // A new key and cipher are derived on every call, so no cipher state is shared between
        // encryptions.
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);

        KeySpec keySpec =
                new PBEKeySpec(
                        SECRET_KEY.toCharArray(),
                        SALT.getBytes(),
                        ITERATION_COUNT,
                        KEY_LENGTH);
        SecretKey tempKey = secretKeyFactory.generateSecret(keySpec);
        // The derived key's raw bytes are rewrapped as an AES key for the cipher.
        SecretKeySpec secretKeySpec =
                new SecretKeySpec(tempKey.getEncoded(), ENCRYPTION_ALGORITHM);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        GCMParameterSpec gcmParameterSpec =
                new GCMParameterSpec(
                        TAG_LENGTH_BIT,
                        new byte[0]);
        cipher.init(mode, secretKeySpec, gcmParameterSpec);
        return cipher;
    }

}
