/*
 * Reports whether location or storage access is already granted to the given Context. Each check
 * needs both permissions of its pair, and nothing here asks the user for them.
 */
package com.velsator.solution.freer.Permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permissions {
    private Context context;

    public Permissions(Context context) {
        this.context = context;
    }

    /**
     * Fine and coarse location must both be granted; coarse alone makes this return false.
     */
    public boolean isLocationPermissionGranted() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean isStoragePermissionGranted() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Any result from the support library's checkSelfPermission other than PERMISSION_GRANTED
     * counts as false.
     */
    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
