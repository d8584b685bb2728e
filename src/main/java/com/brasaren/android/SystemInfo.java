/*
 * Stores one string value per InfoKey and renders a chosen subset as a single line; subclasses
 * fill it through setValue. Both methods lock the value map, so concurrent writes and describe
 * calls do not interleave.
 */
package com.brasaren.android;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public abstract class SystemInfo {
    /**
     * OS has no label, so describe writes its value without a prefix.
     */
    private static final Map labels = CheckersUtils.mapOf(InfoKey.class, String.class, new Object[]{
            InfoKey.VERSION, "VERSION",
            InfoKey.MAC, "MAC",
            InfoKey.ANDROID_ID, "ANDROID_ID",
            InfoKey.ANDROID_DEVICE, "ANDROID_DEVICE"});
    private final Map values = new EnumMap(InfoKey.class);

    public final String describe(Set keys) {
        CheckersUtils.require(!keys.isEmpty());
        StringBuilder result = new StringBuilder();
        synchronized(values) {
            // Output follows InfoKey declaration order, not the order of the set. Requesting OS
            // and VERSION gives the OS value, then ", ", then "VERSION " and the version value.
            // Requested keys that have no value are skipped.
            for(InfoKey key : InfoKey.values()) {
                String value = (String)values.get(key);
                if (keys.contains(key) && value != null) {
                    if(result.length() > 0) {
                        result.append(", ");
                    }
                    String label = (String)labels.get(key);
                    if(label != null) {
                        result.append(label).append(" ");
                    }
                    result.append(value);
                }
            }
        }

        return result.toString();
    }

    public final void setValue(InfoKey key, String value) {
        CheckersUtils.requireNonNull(key);
        synchronized (values){
            // A null value removes the key, so describe then skips it.
            if(value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }

        }
    }
}
