// Stand-in for the host: Minecraft 1.20.1's Screen (class_437). It keeps the game's rules for init,
// children, focus and input as shared/HOST.md lists them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Tab and the arrow keys move no focus here, though in the game they step focus between children.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25395(null);
        method_25426();
    }

    protected void method_25426() { }

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37066(class_339 child) { children.remove(child); }

    /** Leaves the focused element as it is, as the game does. */
    protected void method_37067() { children.clear(); }

    public List<class_339> method_25396() { return children; }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25421() { return true; }

    public void method_25393() { }

    /**
     * The game fills a gradient over a world and a dirt texture with no world, while this fills
     * one flat colour.
     */
    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : new ArrayList<>(children)) child.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25395(class_339 element) {
        if (focused != null) focused.setFocused(false);
        focused = element;
        if (element != null) element.setFocused(true);
    }

    public void method_48265(class_339 element) { method_25395(element); }

    private class_339 hovered(double mouseX, double mouseY) {
        for (class_339 child : children) if (child.isMouseOver(mouseX, mouseY)) return child;
        return null;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        class_339 child = hovered(mouseX, mouseY);
        return child != null && child.method_25406(mouseX, mouseY, button);
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, dx, dy);
    }

    public void method_16014(double mouseX, double mouseY) { }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        class_339 child = hovered(mouseX, mouseY);
        return child != null && child.method_25401(mouseX, mouseY, amount);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Closes whatever method_25421 returns, where the game closes on Escape only when it
        // returns true.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
