// Stand-in for the host: Minecraft 1.20.1's KeyBinding (class_304). A key pressed while no screen is
// open counts a press on the registered binding for that key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<Integer, class_304> BY_KEY = new HashMap<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) { this.code = code; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** The stand-in's own: registration (from KeyBindingHelper) binds the key. */
    public static void bind(class_304 binding) { BY_KEY.put(binding.code, binding); }

    static void onKeyPressed(int code) {
        class_304 binding = BY_KEY.get(code);
        if (binding != null) binding.timesPressed++;
    }
}
