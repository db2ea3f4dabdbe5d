package com.welvatra.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KCrypt {

    //Clave AES de 128 bits de la aplicacion
    private static final SecretKeySpec clave = new SecretKeySpec("KowkaC6-Nordel16".getBytes(StandardCharsets.UTF_8), "AES");

    //Cifra el texto con AES y lo devuelve en Base64 para guardarlo en un archivo properties
    public static String getAES(String texto) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, clave);
            // Base64 keeps the cipher bytes printable for the properties file, and UTF-8 on both
            // sides keeps non-ASCII text intact.
            return Base64.getEncoder().encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException ex) {
            // Any cipher failure is logged and gives null, so callers must check for null.
            Logger.getLogger(KCrypt.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    //Descifra un texto que getAES dejo en Base64
    public static String getAESDecrypt(String cifrado) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, clave);
            // Input must be Base64 from getAES. Malformed Base64 throws IllegalArgumentException,
            // which this catch does not handle.
            return new String(cipher.doFinal(Base64.getDecoder().decode(cifrado)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException ex) {
            Logger.getLogger(KCrypt.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

}
