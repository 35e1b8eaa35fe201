/*
 * Turns the encoded strings that ApiConfig stores into plain text; decode is the only public
 * method and uses hexToBytes as its last step.
 */
package com.galmedor.squares.android.squaresmvp.app;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class XorBase64Codec {
    static byte[] key = "ForgotPasswordActivity".getBytes();

    // Base64-decodes the input, XORs it with the key and reads the result as a hex string.
    public static String decode(String str) {
        byte[] decoded = Base64.decode(str, 0);
        byte[] keyBytes = key;
        byte[] result = new byte[decoded.length];
        for (int i = 0; i < decoded.length; i++) {
            // The key repeats: byte i is XORed with key byte i % 22, the length of the key's text,
            // so input byte 22 uses key byte 0 again.
            result[i] = (byte) (decoded[i] ^ keyBytes[i % keyBytes.length]);
        }
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            result = hexToBytes(new String(result));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(result);
    }

    private static byte[] hexToBytes(String str) {
        int length = str.length();
        byte[] bytes = new byte[(length / 2)];
        for (int i = 0; i < length; i += 2) {
            // Each pair of hex digits makes one byte, e.g. "4a" gives 4 << 4 plus 10, which is 74;
            // an odd-length string makes charAt(i + 1) throw at the last digit.
            bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }
        return bytes;
    }
}
