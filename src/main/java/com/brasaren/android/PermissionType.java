/*
 * The platform permissions the app names; writing to external storage is the only one.
 */
package com.brasaren.android;

public enum PermissionType {
    WRITE_EXTERNAL_STORAGE
}
