/*
 * A one-line text prompt that shows a title above a field, with Confirmar and Cancelar below it.
 * Confirming by button or Enter passes the raw text to the caller's callback and then returns to
 * the parent. Cancelar and Escape return without calling it. Because the callback runs before the
 * parent is restored, any screen the callback opens is replaced by the parent straight away.
 */
package com.example.comandsservers;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class InputScreen extends class_437 {
    private final class_437 parent;
    /**
     * Kept as a plain String because render draws it with the string-based text call rather than
     * the title component.
     */
    private final String titleStr;
    private final Consumer<String> callback;
    private class_342 textField;

    public InputScreen(class_437 parent, String title, Consumer<String> callback) {
        super(class_2561.method_43470(title));
        this.parent = parent;
        this.titleStr = title;
        this.callback = callback;
    }


    @Override
    protected void method_25426() {
        this.textField = new class_342(this.field_22793, this.field_22789 / 2 - 100, this.field_22790 / 2 - 20, 200, 20, class_2561.method_43470("Input"));
        // Input is capped at 32 characters.
        this.textField.method_1880(32);
        this.method_37063(this.textField);
        this.method_48265(this.textField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Confirmar"), button -> {
            // The text is passed untrimmed and may be empty; any checking is left to the callback.
            callback.accept(textField.method_1882());
            this.method_25419();
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 + 10, 95, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancelar"), button -> {
            this.method_25419();
        }).method_46434(this.field_22789 / 2 + 5, this.field_22790 / 2 + 10, 95, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        // The title sits at y 40, above the field placed 20 px over the vertical centre.
        context.method_25300(this.field_22793, this.titleStr, this.field_22789 / 2, 40, 0xFFFFFF);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter does the same as Confirmar and is consumed, so the key is not passed on to the
        // field.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            callback.accept(textField.method_1882());
            this.method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
