/*
 * Lets the player drag a preview of the TPA badge to a new spot on the screen. The position is
 * read from and written straight to the static ComandsServersClient.badgeX and badgeY, so it
 * changes while the mouse moves. A left press on the badge starts a drag and its release ends it.
 * The Listo button and the B key both close through method_25419, which saves the position and
 * then clears the screen.
 */
package com.example.comandsservers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class BadgeMoveScreen extends class_437 {

    private static final int BADGE_W = 36;
    private static final int BADGE_H = 18;

    private boolean dragging = false;
    /**
     * The distance from the badge's top-left corner to where it was grabbed. Keeping it means the
     * badge does not jump to the cursor.
     */
    private double dragOffsetX, dragOffsetY;

    public BadgeMoveScreen() {
        super(class_2561.method_43470("Mover Badge TPA"));
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // Botón "Listo" abajo al centro
        method_37063(class_4185.method_46430(
            class_2561.method_43470("Listo"),
            b -> method_25419()
        ).method_46434(field_22789 / 2 - 40, field_22790 - 32, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x88000000);

        context.method_27534(field_22793,
            class_2561.method_43470("§eArrastra el badge al lugar deseado · §7[B] / Esc para guardar"),
            field_22789 / 2, 12, 0xFFFFFF);

        int bx = ComandsServersClient.badgeX;
        int by = ComandsServersClient.badgeY;

        // Preview del badge
        context.method_25294(bx, by, bx + BADGE_W, by + BADGE_H, 0xCCBB0000);
        context.method_25294(bx, by,                  bx + BADGE_W, by + 1,        0xFFFF5555);
        context.method_25294(bx, by + BADGE_H - 1,    bx + BADGE_W, by + BADGE_H,  0xFFFF5555);
        context.method_25294(bx, by,                  bx + 1,        by + BADGE_H, 0xFFFF5555);
        context.method_25294(bx + BADGE_W - 1, by,    bx + BADGE_W,  by + BADGE_H, 0xFFFF5555);

        context.method_27535(field_22793, class_2561.method_43470("§eTPA"),     bx + 3, by + 2,  0xFFFFFF);
        context.method_27535(field_22793, class_2561.method_43470("§c×?"),      bx + 3, by + 10, 0xFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int bx = ComandsServersClient.badgeX;
            int by = ComandsServersClient.badgeY;
            // A hit test on the badge's rectangle, including the left and top edges and excluding
            // the right and bottom. Presses elsewhere go to super, so the Listo button still
            // works.
            if (mouseX >= bx && mouseX < bx + BADGE_W && mouseY >= by && mouseY < by + BADGE_H) {
                dragging = true;
                dragOffsetX = mouseX - bx;
                dragOffsetY = mouseY - by;
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (dragging && button == 0) {
            // Keeps the grab point under the cursor. A grab at offset (10, 8) dragged to (200,
            // 120) places the badge at (190, 112).
            int newX = (int)(mouseX - dragOffsetX);
            int newY = (int)(mouseY - dragOffsetY);
            // Keeps the whole badge on screen. On a screen 320 wide, x stays between 0 and 284.
            ComandsServersClient.badgeX = Math.max(0, Math.min(newX, field_22789  - BADGE_W));
            ComandsServersClient.badgeY = Math.max(0, Math.min(newY, field_22790 - BADGE_H));
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) dragging = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // With a screen open B reaches the screen, not the key binding, so the hint's [B] is handled here.
        if (keyCode == GLFW.GLFW_KEY_B) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        ComandsServersClient.saveBadgePos();
        assert field_22787 != null;
        field_22787.method_1507(null);
    }
}
