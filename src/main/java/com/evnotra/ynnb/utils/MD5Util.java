/*
 * Computes the MD5 digest of a string or of a file's bytes, and turns the 16-byte result into text
 * through toHex. If the MD5 algorithm or the UTF-8 charset is missing, the checked exception
 * becomes an unchecked IllegalStateException. A read error on a file returns an empty string
 * instead.
 */
package com.evnotra.ynnb.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes of str.
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // str must not be null. Encoding as UTF-8 makes the digest independent of the
            // platform's default charset.
            messageDigest.update(str.getBytes("UTF-8"));
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of a file's content; "" when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is hashed in 8 KB blocks, so it is never held in memory whole. update takes
            // only the len bytes read, since the last block is usually short.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closed in finally, so the stream is released even when reading fails. An error on
            // close is only logged, and a digest already computed is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lower-case digits, high nibble first. The & 0xf drops the sign
            // bits the shift brings in, so byte 0xAB (-85) gives "ab" and 0x05 gives "05". The
            // result is therefore always 32 characters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
