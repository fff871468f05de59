/*
 * Validates EditText input for forms and turns values into hex MD5 strings. The EditText helpers
 * all work the same way: when the check fails they set the hint as the field's error, move focus
 * to the field and return true; when the input passes they return false, so a caller can stop at
 * the first true.
 */
package com.norletor.pretouch.utils;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class OtherUtils {
    public static  boolean isEmail(EditText editText, String hint) {
        if (!isEmail(editText.getText().toString())) {
            editText.setError(hint);
            editText.requestFocus();
            return true;
        }
        return false;
    }
    /**
     * Returns the distinct elements as a new array, compared by equals and hashCode. The result
     * follows the HashSet's order, not the input order, and an empty array gives an empty array.
     */
    public static Object[] removeDuplicates(Object[] oldArray) {
        Set<Object> set = new HashSet<Object>();
        for (int i = 0; i < oldArray.length; i++) {
            set.add(oldArray[i]);
        }
        return set.toArray();
    }
    public static  boolean euqals(EditText editText, String text, String hint) {
        if (!TextUtils.equals(editText.getText(), text)) {
            editText.setError(hint);
            editText.requestFocus();
            return true;
        }
        return false;
    }
    /**
     * The error and focus go to the second field, the one being checked against the first.
     */
    public static  boolean euqals(EditText editText, EditText editText2, String hint) {
        if (!TextUtils.equals(editText.getText(), editText2.getText())) {
            editText2.setError(hint);
            editText2.requestFocus();
            return true;
        }
        return false;
    }
    public static  boolean isEmpty(EditText editText, String hint) {
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setError(hint);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * matches() must cover the whole string. "a.b@c-d.com" passes as a, .b, @, c, -d, .com, but
     * "a@b" fails because no dot part follows the domain. value must not be null.
     */
    public static  boolean isEmail(String value) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return value.matches(regex);
    }
    @NonNull
    public static  String md5(String value) {
        String result = "";
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(value.getBytes());
            StringBuilder md5Buff = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the signed byte into a value from 0 to 255, so -1 becomes 255 and
                // prints "ff". A single digit gets a leading zero, so 10 prints "0a", and the
                // 16-byte digest always gives 32 hex characters.
                int digital = b & 0xff;
                String hexString = Integer.toHexString(digital);
                if (hexString.length() == 1) {
                    hexString = "0".concat(hexString);
                }
                md5Buff.append(hexString);
            }
            return md5Buff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    @NonNull
    public static  String md5(int iValue) {
        String result = "";
        // Hashes the decimal text of the number, so md5(42) equals md5("42").
        String value=String.valueOf(iValue);
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(value.getBytes());
            StringBuilder md5Buff = new StringBuilder();
            for (byte b : bytes) {
                int digital = b & 0xff;
                String hexString = Integer.toHexString(digital);
                if (hexString.length() == 1) {
                    hexString = "0".concat(hexString);
                }
                md5Buff.append(hexString);
            }
            return md5Buff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
