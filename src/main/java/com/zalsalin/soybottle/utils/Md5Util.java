/*
 * Computes MD5 digests of byte arrays as 32 lowercase hex digits, optionally after a prefix; a
 * missing MD5 provider becomes a RuntimeException.
 */
package com.zalsalin.soybottle.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    
    public static String md5WithPrefix(String prefix, byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
            return prefix + toHex(digest.digest(),"");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    
    public static String md5(byte[] source) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(source);
            return toHex(messageDigest.digest(),"");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Each byte is masked to 0..255 and printed as two digits, so -1 gives ff and 10 gives 0a; sep
     * is appended after every byte, including the last.
     */
    private static String toHex(byte[] hash,String sep) { 
        StringBuilder buf = new StringBuilder(); 
        for (int i = 0; i < hash.length; i++) { 
                int x = hash[i] & 0xff; 
                buf.append(String.format("%02x", x)).append(sep); 
        } 
        return buf.toString(); 
    }
}
