package com.dradevan.base.util.permissions;

import java.util.List;

/**
 * Answer of an XXPermissions request.
 */
public interface OnPermission {

    /**
     * @param granted the requested permissions, all granted
     * @param isAll   true: every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the requested permissions that were refused
     * @param quick  true: at least one was refused for good ("don't ask again"), so the system
     *               no longer asks
     */
    void noPermission(List<String> denied, boolean quick);
}
