// Stand-in for the host: Fabric API's KeyBindingHelper; a registered binding is bound to its key.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() { }

    public static class_304 registerKeyBinding(class_304 binding) {
        class_304.bind(binding);
        return binding;
    }
}
