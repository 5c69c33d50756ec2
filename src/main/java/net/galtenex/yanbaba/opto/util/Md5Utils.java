/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters, rethrowing
 * either checked exception as a RuntimeException.
 */
package net.galtenex.yanbaba.opto.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 32位小写md5
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so -1 prints as ff
                // and 10 as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
