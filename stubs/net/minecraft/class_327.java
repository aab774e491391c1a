// Stand-in for the host: Minecraft 1.20.1's TextRenderer (class_327). Every glyph is 6 px wide,
// and formatting codes (a section sign and the character after it) take no room.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return 6 * strip(text).length(); }

    static String strip(String text) { return text.replaceAll("§.", ""); }
}
