// Stand-in for the host: Minecraft 1.20.1's MinecraftClient (class_310). A single client in a world,
// with a window in GUI pixels; a run drives it with tick(), renderFrame() and the input methods,
// which reach the open screen, or the key bindings when no screen is open.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724 = new class_746();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler = new class_634();

    /** The stand-in's own: the window's size in GUI pixels. */
    public int width = 960;
    public int height = 540;
    private double mouseX, mouseY;
    private int heldButton = -1;

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public class_634 method_1562() { return networkHandler; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    /** Runs the task now: in this stand-in everything happens on the client thread. */
    public void execute(Runnable task) { task.run(); }

    // ── The stand-in's own: what the host does each tick, frame and input event ──

    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    public class_332 renderFrame() {
        class_332 context = new class_332(width, height);
        for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) listener.onHudRender(context, 0f);
        if (field_1755 != null) field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        return context;
    }

    public void mousePress(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        heldButton = button;
        if (field_1755 != null) field_1755.method_25402(x, y, button);
    }

    public void mouseRelease(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        heldButton = -1;
        if (field_1755 != null) field_1755.method_25406(x, y, button);
    }

    public void mouseMove(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (field_1755 == null) return;
        field_1755.method_16014(x, y);
        if (heldButton != -1) field_1755.method_25403(x, y, heldButton, dx, dy);
    }

    public void click(double x, double y) {
        mousePress(x, y, 0);
        mouseRelease(x, y, 0);
    }

    public void scroll(double x, double y, double amount) {
        if (field_1755 != null) field_1755.method_25401(x, y, amount);
    }

    public void keyPress(int keyCode) {
        if (field_1755 != null) field_1755.method_25404(keyCode, 0, 0);
        else class_304.onKeyPressed(keyCode);
    }

    /** Each character comes as its key (GLFW codes match ASCII for letters, digits and space), then as typed text. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            keyPress(c < 128 ? Character.toUpperCase(c) : -1);
            if (field_1755 != null) field_1755.method_25400(c, 0);
        }
    }
}
