/*
 * Tracks a fixed set of runtime permissions and asks the user for the ones not granted. The
 * constructor stores the activity in a static field that every static method relies on, so it must
 * run before any of them. refreshPermissionStatus builds the list once and re-reads each grant.
 * requestMissingPermissions refreshes, then requests the denied permissions with code 7889, which
 * the activity receives in its permission result callback.
 */
package com.dalvizo.lyricalvideomaker.india.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvizo.lyricalvideomaker.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Static, so the most recently constructed instance decides which activity all callers use.
     */
    private static Activity activity;
    public static ArrayList<PermissionItem> permissionItems;

    public PermissionUtils(Activity activity) {
        PermissionUtils.activity = activity;
    }


    public static void requestMissingPermissions() {
        refreshPermissionStatus();
        String[] deniedPermissions = getDeniedPermissions(permissionItems);
        if(deniedPermissions!=null && deniedPermissions.length>0){
            String msg = activity.getString(R.string.permission_guide);
            for(PermissionItem item: permissionItems){
                if(!item.granted)
                    msg+="\n    "+item.message;
            }

            // Below API level 23 nothing is requested, since there permissions are granted at
            // install.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                activity.requestPermissions(getDeniedPermissions(permissionItems), 7889);
            }
        }

    }

    public static void refreshPermissionStatus() {
        // The list is built only when it is absent or empty; after that, only the granted flags
        // change.
        if(permissionItems == null || permissionItems.size()==0){
            permissionItems = new ArrayList<>();
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    activity.getString(R.string.permission_write_ex_storage)));
            permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, activity.getString(R.string.permission_Camera)));
            permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, activity.getString(R.string.permission_Camera)));
        }
        for(PermissionItem permissionItem: permissionItems){
            // Below API 23 the flag is not updated and keeps its default of false.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                permissionItem.granted = activity.checkSelfPermission(permissionItem.permission) ==
                        PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Never returns null: an empty array means every listed permission is granted. The order
     * follows the list.
     */
    public static String[] getDeniedPermissions(ArrayList<PermissionItem> permissionItems){
        List<String> deniedPermissions = new ArrayList<>();

        for(PermissionItem permissionItem: permissionItems){
            if(!permissionItem.granted)
                deniedPermissions.add(permissionItem.permission);
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    //Holds a permission, its explanation and whether it is granted
    public static class PermissionItem {
        public String permission, message;
        public boolean granted;

        public PermissionItem(String permission, String message){
            this.permission = permission;
            this.message = message;
        }
    }

}
