// Stand-in for the host: Minecraft 1.20.1's PlayerInventory (class_1661): slots 0-8 are the hotbar,
// 9-35 the main rows.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];

    class_1661() { Arrays.fill(main, class_1799.field_8037); }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < main.length ? main[slot] : class_1799.field_8037;
    }

    /** The stand-in's own: a run fills a slot. */
    public void setStack(int slot, class_1799 stack) { main[slot] = stack; }
}
