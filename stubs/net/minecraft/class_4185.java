// Stand-in for the host: Minecraft 1.20.1's ButtonWidget (class_4185). A left click inside an
// active button runs its onPress.
package net.minecraft;

/**
 * Plays no click sound and draws flat rectangles, where the game plays the button sound on a press
 * and draws its textured button.
 */
public class class_4185 extends class_339 {
    private final PressAction onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, PressAction onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onPress.onPress(this);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFF000000);
        class_327 renderer = class_310.method_1551().field_1772;
        context.method_27534(renderer, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int x, y, width = 150, height = 20;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}
