/*
 * Static lookups for permission handling and quality labels: permission types map to Android
 * permission names and to message string ids, and quality levels map to string ids. findPermission
 * searches the name map in reverse to find which known permission a request named.
 */
package com.brasaren.android;

import android.os.Build;

import java.util.Iterator;
import java.util.Map;

public final class PermissionUtils {
	/**
	 * Only the storage write permission is mapped, so findPermission can return no other type.
	 */
	private static Map permissionNames = CheckersUtils.mapOf(
			PermissionType.class, String.class,
			new Object[] {
					PermissionType.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE",
			});
	private static final Map permissionMessageIds = CheckersUtils.mapOf(
			PermissionType.class, Integer.class, new Object[] {
			PermissionType.WRITE_EXTERNAL_STORAGE, Integer.valueOf(3082),
	});
	private static final Map qualityMessageIds = CheckersUtils.mapOf(
			Quality.class, Integer.class, new Object[] {
			Quality.GOOD, Integer.valueOf(1214),
			Quality.MEDIUM, Integer.valueOf(1216),
			Quality.BAD, Integer.valueOf(1215),
	});

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static boolean isLollipopOrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * Returns the first mapped type whose name appears in the array, or null if none does.
	 */
	public static PermissionType findPermission(String[] permissions) {
		Iterator entries = permissionNames.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry)entries.next();
			if (StringUtils.contains(permissions, entry.getValue())) {
				return (PermissionType)entry.getKey();
			}
		}
		return null;
	}

	/**
	 * The table and the type's message id are both checked with requireNonNull before the lookup.
	 */
	public static String getPermissionMessage(StringTable stringTable, PermissionType permission) {
		CheckersUtils.requireNonNull(stringTable);
		Integer id = (Integer)permissionMessageIds.get(permission);
		CheckersUtils.requireNonNull(id);
		return stringTable.getString(id.intValue());
	}
	
	/**
	 * Expects a quality present in the map; for any other value the lookup gives null and unboxing
	 * it throws NullPointerException.
	 */
	public static int getQualityMessageId(Quality quality) {
		Integer id = (Integer)qualityMessageIds.get(quality);
		return id.intValue();
	}
	
}
