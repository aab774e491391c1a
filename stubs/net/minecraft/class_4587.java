// Stand-in for the host: Minecraft 1.20.1's MatrixStack (class_4587), over the draw context's
// java.awt transform.
package net.minecraft;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Graphics2D graphics;
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    class_4587(Graphics2D graphics) { this.graphics = graphics; }

    public void method_22903() { stack.push(graphics.getTransform()); }

    public void method_22905(float x, float y, float z) { graphics.scale(x, y); }

    public void method_22909() { graphics.setTransform(stack.pop()); }
}
