// Replacement for the RxPermissions library's Permission (rxpermissions2 API), which no registry
// here serves; written for the app's permission callers.
package com.tbruyelle.rxpermissions2;

import java.util.List;

/** One permission's answer: granted, and whether the app should explain before asking again. */
public class Permission {
    public final String name;
    public final boolean granted;
    /** False after a denial means "don't ask again" was chosen (or policy forbids it). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /** The answers of several permissions as one: granted when all are, rationale when any. */
    static Permission combine(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (Permission permission : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(permission.name);
            granted &= permission.granted;
            rationale |= permission.shouldShowRequestPermissionRationale;
        }
        return new Permission(names.toString(), granted, rationale);
    }
}
