// Stand-in for Mojang's Brigadier (not served by any reachable registry): written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over the command text. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    /** Reads the characters [0-9A-Za-z_.+-] up to the first other one; may return "". */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (peek() < 128 && Character.isLetterOrDigit(peek())
                || "_-.+".indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** A double-quoted string (a backslash escapes a quote or backslash) or an unquoted one. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        skip();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '"') {
                return result.toString();
            }
            if (c == '\\') {
                if (!canRead() || peek() != '"' && peek() != '\\') {
                    throw error("Invalid escape sequence in quoted string");
                }
                c = read();
            }
            result.append(c);
        }
        throw error("Unclosed quoted string");
    }

    /** An exception whose message ends with the input up to the cursor, as "...text<--[HERE]". */
    public CommandSyntaxException error(String message) {
        int at = Math.min(cursor, string.length());
        String before = string.substring(Math.max(0, at - 10), at);
        return new CommandSyntaxException(message + " at position " + at + ": "
                + (at > 10 ? "..." : "") + before + "<--[HERE]");
    }
}
