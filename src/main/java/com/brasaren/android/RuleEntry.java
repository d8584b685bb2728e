/*
 * Immutable triple of rules variant, language id and URL, built by RulesParser for each valid pair
 * line.
 */
package com.brasaren.android;

public final class RuleEntry {
    final Rules variant;
    final String language;
    final String url;

    RuleEntry(Rules variant, String language, String url) {
        this.variant = variant;
        this.language = language;
        this.url = url;
    }
}
