// Stand-in for the host: Minecraft 1.20.1's ItemStack (class_1799): an item id and a count. There
// is no item registry: any id other than air is an item.
package net.minecraft;

import java.util.List;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);

    final String id;
    final int count;

    /** The stand-in's own constructor, for a run that fills an inventory. */
    public class_1799(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public boolean method_7960() { return count <= 0 || id.isEmpty() || id.equals("minecraft:air"); }

    /** Reads "id" and "Count" as the game does; a stack without them is empty. */
    public static class_1799 method_7915(class_2487 nbt) {
        class_1799 stack = new class_1799(nbt.getString("id"), nbt.getInt("Count"));
        return stack.method_7960() ? field_8037 : stack;
    }

    public List<class_2561> method_7950(class_746 player, class_1836 context) {
        return List.of(class_2561.method_43470(id));
    }
}
