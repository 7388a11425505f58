/*
 * Computes a Base64 SHA digest of each signing certificate of the package com.overlordof.drawing
 * and logs it. Failures return sentinel strings: "-1" if the package is not found, "-2" if SHA is
 * unavailable, and "-3" for anything else.
 */
package ru.zenbetor.sdk.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ru.zenbetor.baselib.model.utils.LogUtils;

public class KeyHashUtil {
    public static String getKeyHash(Context context) {
        try {
            String hash = null;
            // With several signatures, only the last hash is returned; with none, the result is
            // null.
            for (Signature signature : context.getPackageManager().getPackageInfo("com.overlordof.drawing", PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the encoded digest on a single line with no trailing newline.
                hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                LogUtils.debug("KeyHashUtil", "com.overlordof.drawing key hash is " + hash);
            }
            return hash;
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        } catch (NoSuchAlgorithmException e2) {
            return "-2";
        } catch (Throwable th) {
            return "-3";
        }
    }
}
