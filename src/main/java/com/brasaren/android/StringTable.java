/*
 * Parses a language text into an id-to-text map and formats entries on request, deferring to a
 * reference table for ids it lacks. StringTables builds one table per language and sets reference.
 */
package com.brasaren.android;

import java.util.HashMap;
import java.util.Map;

/**
 * One language's texts by id, read from UTF-8 "id=text" lines; id 0 is the language's own name.
 * "%s" in a text takes the tokens in order, and "\n" stands for a line break.
 */
public final class StringTable {

    StringTable(String text) {
        CheckersUtils.requireNonNull(text);
        for (String line : CheckersUtils.splitLines(CheckersUtils.stripBom(text), '\n')) {
            // Lines starting with '#' are comments.
            if (line.charAt(0) == '#')
                continue;
            // Without '=', idx is -1: the id part is empty and the whole line becomes the text.
            final int idx = line.indexOf('=');
            try {
                strings.put(CheckersUtils.parseInt(line.substring(0, idx < 0 ? 0 : idx)),
                        StringUtils.replaceAllOccurrences(line.substring(idx + 1), "\\n", "\n"));
            } catch (Base64Exception e) {
                ErrorLogger.log(e.getMessage());
            }
        }
    }

    /**
     * A missing id gives the reference table's text, or the id itself when that lacks it too.
     */
    public final String getString(int id, Object... tokens) {
        final String text = strings.get(id);
        if (text == null)
            return reference != null ? reference.getString(id, tokens) : "#" + id;
        return CheckersUtils.format(text, tokens);
    }

    /**
     * True when the table holds every id of the reference (English) table.
     */
    public final boolean isValid() {
        return reference == null || strings.keySet().containsAll(reference.strings.keySet());
    }

    final Map<Integer, String> strings = new HashMap<Integer, String>();
    // The complete table that isValid compares with; null for the reference itself.
    StringTable reference;
}
