/*
 * Keeps an in-memory map from integer ids to byte arrays and serialises it to and from a stream.
 * Every int and data block passes through xorInPlace on both read and write. writeBytes works on a
 * clone, so arrays held in the map keep their contents. read clears the map, fills it record by
 * record and reports whether the stored checksum matches one recomputed from the loaded chunks.
 * write emits the checksum first and then one record per chunk.
 */
package com.brasaren.android;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import static com.brasaren.android.StringUtils.xorInPlace;
import static com.brasaren.android.CheckersUtils.require;
import static com.brasaren.android.CheckersUtils.requireNonNull;
import static com.brasaren.android.DrawUtils.bytesToInt;
import static com.brasaren.android.DrawUtils.intToBytes;
import static com.brasaren.android.DrawUtils.readChecksum;

public final class ChunkStore {

    // Layout: checksum, then (size, id, data) records until the end of the stream.
    public final boolean read(InputStream stream) throws IOException {
        requireNonNull(stream);
        // The map is cleared before reading, so after a failed read it holds only the records read
        // up to the failure.
        chunks.clear();
        final Integer expectedChecksum = readInt(stream);
        if (expectedChecksum == null)
            throw new EOFException();

        while (true) {
            // A null size ends the record list normally. A null id or data later in the same
            // record throws EOFException instead.
            final Integer size = readInt(stream);
            if (size == null)
                break;
            // Sizes outside 0 to 200000 are rejected before any buffer of that size is allocated.
            if (size < 0 || size > 200000)
                throw new IOException("Invalid format");
            final Integer id = readInt(stream);
            if (id == null)
                throw new EOFException();
            if (id < 0)
                throw new IOException("Invalid format");
            final byte[] value;
            // Zero-size chunks skip readBytes, whose require(count > 0) would reject a count of 0.
            if (size == 0) {
                value = new byte[0];
            } else {
                value = readBytes(stream, size);
                if (value == null)
                    throw new EOFException();
            }
            chunks.put(id, value);
        }

        // A mismatch returns false rather than throwing and leaves the loaded chunks in place, so
        // the caller must check the result.
        return expectedChecksum == checksum();
    }

    public final void write(OutputStream stream) throws IOException {
        writeInt(stream, checksum());

        // Records follow HashMap iteration order, and read does not depend on it because each
        // record carries its own id.
        for (Map.Entry<Integer, byte[]> entry : chunks.entrySet()) {
            final byte[] value = entry.getValue();
            writeInt(stream, value.length);
            writeInt(stream, entry.getKey());
            writeBytes(stream, value);
        }
    }

    /**
     * Returns the array held in the map, not a copy, or null for an unknown id. put likewise
     * stores the caller's array as given.
     */
    public final byte[] get(int id) {
        return chunks.get(id);
    }

    public final void remove(int id) {
        chunks.remove(id);
    }

    public final void put(int id, byte[] data) {
        chunks.put(id, data);
    }

    private static byte[] readBytes(InputStream stream, int count) throws IOException {
        require(count > 0);
        final byte[] data = DrawUtils.readBytes(stream, count);
        if (data == null)
            return null;

        xorInPlace(data);
        return data;
    }

    private static Integer readInt(InputStream stream) throws IOException {
        // Each int occupies four bytes, converted by bytesToInt after the xor pass.
        final byte[] data = readBytes(stream, 4);
        return data == null ? null : bytesToInt(data);
    }

    private static void writeBytes(OutputStream stream, byte[] data) throws IOException {
        requireNonNull(data);
        // Clones first so the xor pass does not alter the array kept in the map.
        final byte[] copy = data.clone();
        xorInPlace(copy);
        stream.write(copy);
    }

    private static void writeInt(OutputStream stream, int n) throws IOException {
        writeBytes(stream, intToBytes(n));
    }

    private final Map<Integer, byte[]> chunks = new HashMap<Integer, byte[]>();

    /**
     * XOR of every id and each value's readChecksum, so map order does not matter. An empty map
     * gives 0, so an empty store is written as a single checksum int of 0 and nothing else. An
     * IOException is logged and the value accumulated so far is returned.
     */
    private int checksum() {
        int result = 0;
        try {
            for (Map.Entry<Integer, byte[]> entry : chunks.entrySet()) {
                result ^= entry.getKey();
                result ^= readChecksum(new ByteArrayInputStream(entry.getValue()));
            }
        } catch (IOException e) {
            ErrorLogger.logError(e);
        }
        return result;
    }
}
