// Stand-in for the host: Minecraft 1.20.1's TooltipContext (class_1836) and its Default (class_1837).
package net.minecraft;

public interface class_1836 {
    final class class_1837 implements class_1836 {
        public static final class_1837 field_41070 = new class_1837();

        private class_1837() { }
    }
}
