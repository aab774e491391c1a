// Stand-in for the host: Minecraft 1.20.1's StringNbtReader (class_2522). It parses SNBT compounds,
// lists, quoted and bare strings and numbers with the b/s/l/f/d suffixes, and throws on bad input.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Throws IllegalArgumentException where the game's reader throws CommandSyntaxException, and lets
 * one list mix element types, which the game rejects.
 */
public final class class_2522 {
    private final String in;
    private int pos;

    private class_2522(String in) { this.in = in; }

    public static class_2487 method_10718(String snbt) {
        class_2522 reader = new class_2522(snbt);
        class_2487 compound = reader.compound();
        reader.skipSpaces();
        if (reader.pos != snbt.length()) throw reader.error("trailing data");
        return compound;
    }

    private class_2487 compound() {
        expect('{');
        class_2487 compound = new class_2487();
        skipSpaces();
        if (peek() == '}') { pos++; return compound; }
        do {
            skipSpaces();
            String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
            if (key.isEmpty()) throw error("expected a key");
            expect(':');
            compound.entries.put(key, value());
        } while (take(','));
        expect('}');
        return compound;
    }

    private Object value() {
        skipSpaces();
        char c = peek();
        if (c == '{') return compound();
        if (c == '"' || c == '\'') return quoted();
        // There are no [B;, [I; or [L; array forms, so they throw here, while the game reads them
        // as typed arrays.
        if (c == '[') {
            pos++;
            List<Object> list = new ArrayList<>();
            skipSpaces();
            if (peek() == ']') { pos++; return list; }
            do list.add(value()); while (take(','));
            expect(']');
            return list;
        }
        String word = bare();
        if (word.isEmpty()) throw error("expected a value");
        return number(word);
    }

    /** A bare word is a number when it reads as one (with its type suffix), else a string. */
    private static Object number(String word) {
        String lower = word.toLowerCase();
        if (lower.equals("true")) return (byte) 1;
        if (lower.equals("false")) return (byte) 0;
        try {
            char suffix = lower.charAt(lower.length() - 1);
            String digits = word.substring(0, word.length() - 1);
            switch (suffix) {
                case 'b': return Byte.parseByte(digits);
                case 's': return Short.parseShort(digits);
                case 'l': return Long.parseLong(digits);
                case 'f': return Float.parseFloat(digits);
                case 'd': return Double.parseDouble(digits);
                default:
                    // Any word that Double.parseDouble accepts, like 1e5, becomes a double here,
                    // whereas the game reads a suffixless double only when it has a dot and keeps
                    // other words as strings.
                    return word.matches("[-+]?\\d+") ? (Object) Integer.parseInt(word) : (Object) Double.parseDouble(word);
            }
        } catch (NumberFormatException e) {
            return word;
        }
    }

    private String quoted() {
        char quote = in.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < in.length()) {
            char c = in.charAt(pos++);
            if (c == quote) return sb.toString();
            if (c == '\\' && pos < in.length()) c = in.charAt(pos++);
            sb.append(c);
        }
        throw error("unterminated string");
    }

    private String bare() {
        int start = pos;
        while (pos < in.length() && (Character.isLetterOrDigit(in.charAt(pos)) || "_-.+".indexOf(in.charAt(pos)) >= 0)) pos++;
        return in.substring(start, pos);
    }

    private void skipSpaces() { while (pos < in.length() && Character.isWhitespace(in.charAt(pos))) pos++; }

    private char peek() { return pos < in.length() ? in.charAt(pos) : '\0'; }

    private boolean take(char c) {
        skipSpaces();
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private void expect(char c) {
        if (!take(c)) throw error("expected '" + c + "'");
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at position " + pos + ": " + in);
    }
}
