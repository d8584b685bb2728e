/*
 * Loads every language's strings from a ChunkStore and links each non-English table to the English
 * one. Until load has run, get hands out only empty tables.
 */
package com.brasaren.android;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The string tables by language code. Each language's table is the chunk whose id
 * LocaleMappings.languageIds gives for its code; English is the reference every other table is
 * checked against.
 */
public final class StringTables {

    public final void load(ChunkStore store) {
        CheckersUtils.requireNonNull(store);
        // Clearing first means a language missing from the new store disappears instead of keeping
        // an old table.
        tables.clear();
        for (Object o : LocaleMappings.languageIds.entrySet()) {
            final Map.Entry entry = (Map.Entry)o;
            final byte[] data = store.get((Integer)entry.getValue());
            if (data != null)
                tables.put((String)entry.getKey(), new StringTable(new String(data, CheckersUtils.utf8)));
        }
        // Without an "en" chunk, english is null, every reference stays null and every table
        // counts as valid.
        final StringTable english = tables.get("en");
        for (StringTable table : tables.values()) {
            if (table != english)
                table.reference = english;
        }
    }

    /**
     * An unknown code gives an empty table that is not valid.
     */
    public final StringTable get(String language) {
        final StringTable table = tables.get(language);
        if (table != null)
            return table;
        // A new empty table is built on every call for an unknown code; its texts come from
        // English through reference.
        final StringTable empty = new StringTable("");
        empty.reference = tables.get("en");
        return empty;
    }

    public final Set<String> keys() {
        return tables.keySet();
    }

    private final Map<String, StringTable> tables = new TreeMap<String, StringTable>();
}
