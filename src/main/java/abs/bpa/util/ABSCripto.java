/*
 * Lazily builds one shared password-based cipher in encrypt mode and uses it to turn non-empty
 * text into single-line Base64. getInstance creates and initializes that instance on first use
 * under the class lock. encryptPassword routes every call through it. The internal encrypt method
 * is synchronized because all callers share the one Cipher object, whose state must not be touched
 * by two threads at once.
 */
package abs.bpa.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class ABSCripto {

    private Cipher pwdEncoderCipher = null;

    private static ABSCripto absCripto = null;

    public static synchronized ABSCripto getInstance () throws Exception {
        // Creation and cipher setup happen together inside this synchronized method, so concurrent
        // first calls cannot build two instances.
        if(absCripto == null){
            absCripto = new ABSCripto();
            absCripto.initCipherForPWDInternal ();
        }

        return absCripto;
    }

    private void initCipherForPWDInternal () throws Exception {
        initCipherForPWDInternal ("",
                new byte[]{},
                542);
    }

    private void initCipherForPWDInternal (String algorithm, byte[] salt,
            int iterationCount) throws Exception {
        char[] pbeKeySpecKey = "PASSWORD".toCharArray ();
        PBEKeySpec pbeKeySpec = new PBEKeySpec (pbeKeySpecKey);
        SecretKeyFactory secKeyFact = SecretKeyFactory.getInstance (algorithm);
        SecretKey secKey = secKeyFact.generateSecret (pbeKeySpec);
        /*
         * we provide the other algorithm parameters for encryption and store
         * them in a paramSpec
         */
        PBEParameterSpec pbeParamSpec = new PBEParameterSpec (salt, iterationCount);
        // Create the encoder
        pwdEncoderCipher = Cipher.getInstance (algorithm);
        pwdEncoderCipher.init (Cipher.ENCRYPT_MODE, secKey, pbeParamSpec);

        Cipher.getInstance (algorithm).init (Cipher.DECRYPT_MODE, secKey, pbeParamSpec);
    }

    private synchronized String encryptPasswordInternal (String text)
            throws Exception
    {

        // Null and empty strings are returned unchanged rather than encrypted.
        if (text != null && !"".equals (text)) {
            byte[] utf8 = text.getBytes (StandardCharsets.UTF_8);
            // doFinal returns the Cipher to its initialized state, so the shared cipher is ready
            // for the next call without re-initializing.
            byte[] enc = pwdEncoderCipher.doFinal (utf8);
            text = Base64.encodeToString (enc, Base64.NO_WRAP);
        }

        return text;
    }

    public static String encryptPassword (String text) throws Exception
    {
        return getInstance().encryptPasswordInternal (text);
    }
}
