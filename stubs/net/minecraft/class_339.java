// Stand-in for the host: Minecraft 1.20.1's ClickableWidget (class_339), the base of the buttons
// and text fields that screens add as children.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;
    protected final class_2561 message;
    public boolean field_22763 = true;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public boolean method_25370() { return focused; }

    /** The stand-in's own: the label it was built with. */
    public class_2561 getMessage() { return message; }

    /** The stand-in's own: set by the screen that holds the widget. */
    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isMouseOver(double mx, double my) {
        return field_22763 && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double amount) { return false; }
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean method_25400(char chr, int modifiers) { return false; }
}
