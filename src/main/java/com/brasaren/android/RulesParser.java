package com.brasaren.android;

import java.util.ArrayList;
import java.util.List;

import static com.brasaren.android.CheckersUtils.format;
import static com.brasaren.android.CheckersUtils.requireNonNull;
import static com.brasaren.android.CheckersUtils.split;
import static com.brasaren.android.CheckersUtils.splitLines;

public final class RulesParser {

    public RulesParser(String text) {
        final String[] lines = splitLines(text, '\n');
        Rules currentVariant = null;
        for (String line : lines) {
            // A line counts as a header only when it starts with [ and ends with ]. The text
            // between the brackets is resolved to a variant through
            // LocaleMappings.gameTypeFromName.
            if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
                currentVariant = LocaleMappings.gameTypeFromName(line.substring(1, line.length() - 1));
                if (currentVariant == null) {
                    reportError(line);
                    return;
                }
            } else {
                final String[] strings = split(line, ' ');
                // A pair line needs an earlier header, exactly two space-separated fields, and a
                // language id known to LocaleMappings.languageIds.
                if (currentVariant == null || strings.length != 2 || !LocaleMappings.languageIds.containsKey(strings[0])) {
                    reportError(line);
                    return;
                }
                String url = strings[1];
                if (url.contains("://")) {
                    if (!url.startsWith("https")) {
                        reportError(line);
                        return;
                    }
                } else {
                    url = "https://" + url;
                }
                rules.add(new RuleEntry(currentVariant, strings[0], url));
            }
        }
    }

    /**
     * Tries the requested language, then en, then any language (null), and returns the first
     * matching entry's URL in file order. Example: a variant with entries only in ru, asked for
     * es, finds no es and no en, so it returns the first ru URL. The result is null only when the
     * variant has no entries at all.
     */
    public final String findRule(Rules variant, String language) {
        requireNonNull(variant);
        requireNonNull(language);
        final String[] languagesToTry = { language, "en", null };
        for (String languageToTry : languagesToTry) {
            final List<RuleEntry> candidates = new ArrayList<RuleEntry>();
            for (RuleEntry entry : rules) {
                if (variant != null && variant != entry.variant)
                    continue;
                if (languageToTry != null && !languageToTry.equals(entry.language))
                    continue;
                candidates.add(entry);
            }
            if (!candidates.isEmpty())
                return candidates.get(0).url;
        }
        return null;
    }

    private final List<RuleEntry> rules = new ArrayList<RuleEntry>();

    private void reportError(String line) {
        ErrorLogger.log(format("Checkers rules has error: %s", line));
        rules.clear();
    }
}
