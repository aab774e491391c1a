/*
 * Prompts for one integer, showing the current value in a text box, the title above it and the
 * allowed range in grey below. Confirming with the button, Enter or keypad Enter parses the
 * trimmed text, clamps it into [min, max] and passes it to the callback. After a confirm or a
 * cancel, control goes back to the parent. Cancel and Escape go back without calling the callback.
 */
package com.example.comandsservers;

import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AdminIntInputScreen extends class_437 {

    private final class_437 parent;
    private final String  fieldName;
    private final int     min, max;
    private final IntConsumer callback;

    private class_342 field;
    private final String initialText;

    public AdminIntInputScreen(class_437 parent, String fieldName,
                               int currentValue, int min, int max, IntConsumer callback) {
        super(class_2561.method_43470("Editar: " + fieldName));
        this.parent    = parent;
        this.fieldName = fieldName;
        this.min       = min;
        this.max       = max;
        this.callback  = callback;
        // The current value is stored as text once, so the box is prefilled with it (for example 5
        // becomes "5") each time the widgets are built.
        this.initialText = String.valueOf(currentValue);
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        field = new class_342(this.field_22793,
                cx - 80, this.field_22790 / 2 - 20, 160, 20, class_2561.method_43470(fieldName));
        field.method_1880(8);
        field.method_1852(initialText);
        method_37063(field);
        method_48265(field);

        method_37063(class_4185.method_46430(class_2561.method_43470("Confirmar"), b -> confirm())
                .method_46434(cx - 82, this.field_22790 / 2 + 8, 78, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancelar"), b -> goBack())
                .method_46434(cx + 4, this.field_22790 / 2 + 8, 78, 20).method_46431());
    }

    private void confirm() {
        try {
            int v = Integer.parseInt(field.method_1882().trim());
            // Out-of-range input is clamped, not rejected: with min 1 and max 64, typing 100 gives
            // 64 and -3 gives 1.
            v = Math.max(min, Math.min(max, v));
            callback.accept(v);
        } catch (NumberFormatException ignored) {}
        goBack();
    }

    private void goBack() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);
        super.method_25394(ctx, mx, my, delta);
        ctx.method_27534(this.field_22793, this.field_22785,
                this.field_22789 / 2, this.field_22790 / 2 - 36, 0xFFFFFF);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("§7Rango: " + min + " - " + max),
                this.field_22789 / 2, this.field_22790 / 2 - 26, 0xAAAAAA);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Enter confirms even while the text box has focus, and returning true stops the key from
        // being handled further.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { confirm(); return true; }
        if (key == GLFW.GLFW_KEY_ESCAPE) { goBack(); return true; }
        return super.method_25404(key, scan, mods);
    }
}
