// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions): the headless fragment RxPermissions
// adds to run the platform permission request and hand back whether all permissions were granted.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(boolean allGranted);
    }

    // One system dialog runs at a time; answers come back in request order.
    private final ArrayDeque<Callback> pending = new ArrayDeque<>();

    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    boolean allGranted = !result.isEmpty();
                    for (Boolean granted : result.values()) {
                        allGranted &= Boolean.TRUE.equals(granted);
                    }
                    Callback callback = pending.poll();
                    if (callback != null) {
                        callback.onResult(allGranted);
                    }
                }
            });

    void request(String[] permissions, Callback callback) {
        pending.add(callback);
        launcher.launch(permissions);
    }
}
