package com.example.comandsservers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Pantalla donde el jugador clica un ítem de su inventario para equiparlo en la cabeza.
 *
 * Layout:
 *   Panel 200×158 px, centrado. Fondo de la textura menu_hat.png.
 *     Grilla de inventario (9 cols × 4 filas, CELL=20), debajo el botón Cancelar.
 *
 * Al clicar un slot con ítem se envía la acción "hat" con el índice del slot al servidor.
 */
@Environment(EnvType.CLIENT)
public class HatSelectScreen extends class_437 {

    /**
     * Screen that any method_25419 call returns to. It is used without a null check.
     */
    private final class_437 parent;

    private static final int COLS   = 9;
    private static final int ROWS   = 4;  // filas 0-2=inventario principal, fila 3=hotbar
    private static final int CELL   = 20;
    private static final int PAD    = 10;
    private static final int PANEL_W = 200;
    private static final int PANEL_H = 158;

    // Estado hover
    private int hoveredSlot = -1;

    private static final class_2960 TEXTURE_HAT = new class_2960("comandsservers", "textures/gui/menu_hat.png");

    public HatSelectScreen(class_437 parent) {
        super(class_2561.method_43470("Seleccionar ítem para HAT"));
        this.parent = parent;
    }

    @Override public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // The panel is centred. gridX, gridY and the render method repeat this formula, so PANEL_W
        // and PANEL_H must change in all of them together.
        int px = (this.field_22789  - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        // Botón ✕ cerrar
        method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> method_25419())
                .method_46434(px + PANEL_W - 20, py + 4, 16, 14).method_46431());

        // Cancelar
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancelar"), b -> method_25419())
                .method_46434(px + PAD, py + PANEL_H - PAD - 20, PANEL_W - PAD * 2, 20).method_46431());
    }

    // ── Coordenadas de la grilla ──────────────────────────────────────────────

    private int gridX() { return (this.field_22789  - PANEL_W) / 2 + PAD; }
    /**
     * The extra 28 px leave room for the title, the separator at py+20 and the "Inventario" label
     * at gy-9. For example, with py=0, gy is 38 and the label sits at 29.
     */
    private int gridY() { return (this.field_22790 - PANEL_H) / 2 + PAD + 18 + 10; }

    /** Convierte coordenadas de mouse → índice de slot (0-35), -1 si fuera. */
    private int slotAt(int mx, int my) {
        int gx = gridX(), gy = gridY();
        // Upper bounds are exclusive. The grid is 9×20 = 180 px wide, so the last column ends at
        // gx+179.
        if (mx < gx || mx >= gx + COLS * CELL) return -1;
        if (my < gy || my >= gy + ROWS * CELL) return -1;
        // Integer division picks the cell, e.g. mx = gx+45 gives col 2.
        int col = (mx - gx) / CELL;
        int row = (my - gy) / CELL;
        // row 0 → slots 9-17 (inv principal fila 0)
        // row 1 → slots 18-26
        // row 2 → slots 27-35
        // row 3 → slots 0-8 (hotbar)
        if (row < 3) return 9 + row * 9 + col;
        else         return col; // hotbar slot 0-8
    }

    /** Obtiene el ItemStack del slot real del inventario. */
    private class_1799 stackAt(int slot) {
        // With no player, every slot reads as empty, so clicks do nothing and no tooltip appears.
        if (field_22787 == null || field_22787.field_1724 == null) return class_1799.field_8037;
        class_1661 inv = field_22787.field_1724.method_31548();
        // Only indices 0-35 are read. Anything else reads as empty.
        if (slot >= 0 && slot < 36) return inv.method_5438(slot);
        return class_1799.field_8037;
    }

    // ── Mouse ─────────────────────────────────────────────────────────────────

    @Override
    public void method_16014(double mx, double my) {
        // The render method also recomputes the hover slot every frame, so this only matters
        // between frames.
        hoveredSlot = slotAt((int) mx, (int) my);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int slot = slotAt((int) mx, (int) my);
        // Clicks on empty cells or outside the grid fall through to super, so the buttons still
        // receive them.
        if (slot >= 0 && !stackAt(slot).method_7960()) {
            // The packet is sent before the screen is replaced by the parent.
            sendHat(slot);
            method_25419();
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    private void sendHat(int slot) {
        class_2540 buf = PacketByteBufs.create();
        // The payload is the action name, then the slot index as decimal text, e.g. "hat", "12".
        // It uses the same two-string layout as the other screens' action packets.
        buf.method_10814("hat");
        buf.method_10814(String.valueOf(slot));
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);

        int px = (this.field_22789  - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        // ── Panel de fondo (textura menu_hat.png) ─────────────────────────────
        ctx.method_25293(TEXTURE_HAT, px, py, PANEL_W, PANEL_H,
                0.0F, 0.0F, 200, 148, 200, 148);
        // Línea separadora título/contenido
        ctx.method_25294(px + 1, py + 20, px + PANEL_W - 1, py + 21, 0xFF444444);

        // ── Título ────────────────────────────────────────────────────────────
        ctx.method_27534(field_22793,
                class_2561.method_43470("§eSelecciona ítem para colocar en la cabeza"),
                px + PANEL_W / 2, py + 6, 0xFFFFFF);

        // ── Grilla de inventario ───────────────────────────────────────────────
        int gx = gridX(), gy = gridY();

        // Recomputed from the render coordinates so the highlight stays current even without a
        // mouse-move event.
        this.hoveredSlot = slotAt(mx, my);

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Same mapping as slotAt: rows 0-2 show slots 9-35 and row 3 shows the hotbar,
                // slots 0-8.
                int displayIdx = (row < 3) ? 9 + row * 9 + col : col; // slot real
                int ix = gx + col * CELL;
                int iy = gy + row * CELL;

                // Fondo de celda
                boolean hovered = (displayIdx == hoveredSlot);
                // ARGB colours. The low alpha keeps the panel texture visible through the cells.
                ctx.method_25294(ix, iy, ix + CELL, iy + CELL,
                        hovered ? 0x88FFFFFF : 0x55000000);

                // Borde gris
                ctx.method_25294(ix, iy, ix + CELL, iy + 1,       0xFF333333);
                ctx.method_25294(ix, iy, ix + 1,    iy + CELL,     0xFF333333);

                // Item
                class_1799 stack = stackAt(displayIdx);
                if (!stack.method_7960()) {
                    ctx.method_51427(stack, ix + 2, iy + 2);
                    ctx.method_51431(field_22793, stack, ix + 2, iy + 2);
                }
            }
        }

        // Línea separadora entre hotbar y principal (the rows touch, so it sits on their edge)
        int sepY = gy + 3 * CELL;
        ctx.method_25294(gx - 2, sepY, gx + COLS * CELL + 2, sepY + 1, 0xFF555555);

        // Etiquetas de secciones: "Barra rápida" goes under the grid, clear of the hotbar icons
        ctx.method_27535(field_22793, class_2561.method_43470("§7Inventario"), gx, gy - 9, 0xFFFFFF);
        ctx.method_27535(field_22793, class_2561.method_43470("§7Barra rápida"), gx, gy + ROWS * CELL + 1, 0xFFFFFF);

        // Called after the grid so the buttons draw over the panel. The tooltip comes after this
        // so it stays on top.
        super.method_25394(ctx, mx, my, delta);

        // Tooltip del ítem bajo el ratón
        if (hoveredSlot >= 0 && field_22787 != null && field_22787.field_1724 != null) {
            class_1799 hovered = stackAt(hoveredSlot);
            if (!hovered.method_7960()) {
                ctx.method_51434(field_22793,
                        hovered.method_7950(field_22787.field_1724, class_1836.class_1837.field_41070),
                        mx, my);
            }
        }
    }

    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y,     x + w, y + 1, color);
        ctx.method_25294(x, y+h-1, x + w, y + h, color);
        ctx.method_25294(x, y,     x + 1, y + h, color);
        ctx.method_25294(x+w-1, y, x + w, y + h, color);
    }
}
