package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' callback (the library is not served here; see XXPermissions). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
