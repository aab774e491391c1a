// Stand-in for the host: Minecraft 1.20.1's TextFieldWidget (class_342). It edits only while
// focused and editable; setText, typing and Backspace fire the changed listener; text is cut to the
// max length. The cursor always stands at the end of the text.
package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/**
 * Backspace is the only key it handles, while the game's field also takes Delete, the arrows,
 * selection and clipboard shortcuts.
 */
public class class_342 extends class_339 {
    private final class_327 renderer;
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private String suggestion;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() { return text; }

    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }

    public void method_1887(String suggestion) { this.suggestion = suggestion; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1872() { }

    public void method_1888(boolean editable) { this.editable = editable; }

    @Override
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !editable || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The game's field returns false for a character it cannot accept, such as a control
        // character or §, while this returns true for any character once focused and editable.
        if (!method_25370() || !editable) return false;
        if (chr >= ' ' && chr != '§' && chr != 127 && text.length() < maxLength) method_1852(text + chr);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        int ty = y + (height - 8) / 2;
        if (text.isEmpty() && !method_25370() && placeholder != null) {
            context.method_27535(renderer, placeholder, x + 4, ty, 0x707070);
            return;
        }
        int end = context.method_27535(renderer, class_2561.method_43470(text), x + 4, ty, 0xE0E0E0);
        if (suggestion != null && !suggestion.isEmpty())
            context.method_27535(renderer, class_2561.method_43470(suggestion), end, ty, 0x808080);
    }
}
