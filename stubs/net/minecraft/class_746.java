// Stand-in for the host: Minecraft 1.20.1's ClientPlayerEntity (class_746), the player and its inventory.
package net.minecraft;

public class class_746 {
    private final class_1661 inventory = new class_1661();

    public class_1661 method_31548() { return inventory; }
}
