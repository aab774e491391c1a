// Stand-in for the host: Minecraft 1.20.1's InventoryScreen (class_490). A plain box stands where
// the player's model would be drawn.
package net.minecraft;

public class class_490 {
    public static void method_2486(class_332 context, int x, int y, int size, float mouseX, float mouseY, class_746 entity) {
        context.method_25294(x - size / 3, y - size * 2, x + size / 3, y, 0xFF3C6E9E);
    }
}
