/*
 * Stores typed settings in a ChunkStore keyed by int id and converts the whole store to and from
 * text. The typed put methods turn each value into bytes, and the getters turn them back, falling
 * back to a default when the bytes are missing or the wrong size. encode writes every chunk, and
 * decode replaces the store with what it reads.
 */
package com.brasaren.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Saved settings: values keyed by id, each kept as bytes in one ChunkStore and encoded to one
 * string with CheckersUtils.bytesToText. Ints and enum ordinals take 4 bytes, strings UTF-8.
 */
public final class StateBundle {
    /**
     * Public, and replaced by decode on bad input, so a reference taken earlier keeps pointing at
     * the old store.
     */
    public ChunkStore chunks = new ChunkStore();

    public final void putInt(int key, int value) {
        chunks.put(key, DrawUtils.intToBytes(value));
    }

    /**
     * A missing or malformed entry gives defaultValue.
     */
    public final int getInt(int key, int defaultValue) {
        final byte[] data = chunks.get(key);
        if (data == null || data.length != 4)
            return defaultValue;
        return DrawUtils.bytesToInt(data);
    }

    public final void putString(int key, String value) {
        if (value == null)
            chunks.remove(key);
        else
            chunks.put(key, value.getBytes(CheckersUtils.utf8));
    }

    /**
     * Null when the key is missing.
     */
    public final String getString(int key) {
        final byte[] data = chunks.get(key);
        return data == null ? null : new String(data, CheckersUtils.utf8);
    }

    /**
     * Stores only the ordinal, so reordering an enum's constants changes what saved settings
     * decode to.
     */
    public final void putEnum(int key, Enum value) {
        if (value == null)
            chunks.remove(key);
        else
            putInt(key, value.ordinal());
    }

    /**
     * A missing key or an ordinal outside values gives defaultValue.
     */
    public final <T extends Enum<T>> T getEnum(int key, T[] values, T defaultValue) {
        // Example: a missing key gives -1 here, which fails the range test and returns
        // defaultValue.
        final int ordinal = getInt(key, -1);
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : defaultValue;
    }

    public final String encode() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // On an IOException the error is logged, and whatever was written so far is still
            // encoded.
            chunks.write(out);
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
        return CheckersUtils.bytesToText(out.toByteArray());
    }

    /**
     * Damaged text leaves the bundle empty, so every getter gives its default.
     */
    public final void decode(String text) {
        boolean valid = false;
        try {
            valid = chunks.read(new ByteArrayInputStream(CheckersUtils.textToBytes(text)));
        } catch (Base64Exception e) {
            ErrorLogger.logError(e);
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
        if (!valid)
            chunks = new ChunkStore();
    }
}
