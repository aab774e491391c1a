// Stand-in for the host: Minecraft 1.20.1's NbtCompound (class_2487), named values read by the
// stand-in's ItemStack.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    final Map<String, Object> entries = new LinkedHashMap<>();

    /** "" when the key is missing or holds no string, as in the game. */
    String getString(String key) { return entries.get(key) instanceof String s ? s : ""; }

    /** 0 when the key is missing or holds no number, as in the game. */
    int getInt(String key) { return entries.get(key) instanceof Number n ? n.intValue() : 0; }
}
