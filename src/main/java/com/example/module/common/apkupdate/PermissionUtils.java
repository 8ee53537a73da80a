/*
 * Checks the read-external-storage grant and requests storage permissions on behalf of an
 * activity.
 */
package com.example.module.common.apkupdate;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGrantSDCardReadPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestSDCardReadPermission(Activity activity, int requestCode) {
        // Asks for read and write together. The answer arrives in the activity's
        // onRequestPermissionsResult with the given requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
