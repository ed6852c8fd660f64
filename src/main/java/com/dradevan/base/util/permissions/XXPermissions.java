/*
 * Collects permission names on a builder bound to one Activity. request then checks each name with
 * checkSelfPermission. If none is missing, or the device is below Android M, the callback is
 * answered synchronously. Otherwise a PermissionFragment is added to the activity. The fragment
 * asks the system in onCreate, sorts the answer in onRequestPermissionsResult and removes itself.
 */
package com.dradevan.base.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks runtime permissions: XXPermissions.with(activity).permission(...).request(callback).
 * Already granted permissions are answered at once; otherwise a window-less fragment asks the
 * system and hands its answer on. Exactly one callback is made: hasPermission when all are
 * granted, else noPermission with the refused ones.
 */
public class XXPermissions {

    private final Activity activity;
    /**
     * Names accumulate across permission calls in call order; duplicates are kept.
     */
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Below M nothing is checked, because install-time permissions are already held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A copy of the list is passed, so the callback cannot alter this builder's list.
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The fragment asks for every requested name, including those already granted, so the
        // answer covers the whole request.
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        // The fragment has no view and is added only by tag. commitAllowingStateLoss lets the add
        // go through even after the activity saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Lives only for one request; removes itself once the system answered.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Answers carrying any other request code are ignored.
         */
        private static final int REQUEST_CODE = 0x5A;
        /**
         * Set directly before the fragment is committed. A system-recreated instance has neither
         * value, which is what the null check in onCreate relies on.
         */
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without a request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // callback is cleared once answered, so a repeated delivery is dropped here.
            if (requestCode != REQUEST_CODE || callback == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                // A name with no matching grant result counts as denied. For example, a request
                // interrupted with empty result arrays denies everything.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // After a denial, a false rationale means the system will not show the prompt
                    // again, so quick is set.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) quick = true;
                }
            }
            // The callback is taken and cleared before the fragment is removed, so the request is
            // answered once.
            OnPermission answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                answer.hasPermission(granted, true);
            } else {
                answer.noPermission(denied, quick);
            }
        }
    }
}
