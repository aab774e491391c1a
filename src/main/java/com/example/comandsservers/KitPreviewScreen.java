/*
 * Shows a kit's items, read as SNBT strings from ClientData.previewItems, in a nine-column grid
 * inside a centred panel, along with the kit name and either an availability line or a formatted
 * cooldown. method_25426 parses the strings into stacks and places two buttons at positions
 * derived from the panel height. method_25394 recomputes that height from the parsed list on every
 * call, so both must keep the same row formula. The confirm button is enabled only when
 * ClientData.previewRemainingCooldownMs is zero or below. Pressing it sends a "kit_claim" action
 * with ClientData.previewKitName on ComandsServers.ACTION_PACKET_ID and then returns to the parent
 * screen, as cancel does.
 */
package com.example.comandsservers;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class KitPreviewScreen extends class_437 {

    /**
     * Screen handed to field_22787.method_1507 on leaving, both after a claim and on cancel.
     */
    private final class_437 parent;
    /**
     * Replaced by a new list on every method_25426 call, so repeated calls never accumulate
     * stacks.
     */
    private List<class_1799> items = new ArrayList<>();

    // Medidas del panel
    private static final int PANEL_W   = 380;
    /**
     * Cells are spaced CELL_SZ + 2 apart, so nine columns span 9*22-2 = 196 px, well inside
     * PANEL_W.
     */
    private static final int CELL_SZ   = 20; // tamaño de cada celda de item
    private static final int COLS      = 9;  // columnas del grid (igual que inventario)
    private static final int PAD       = 10;

    public KitPreviewScreen(class_437 parent) {
        super(class_2561.method_43470("Vista Previa del Kit"));
        this.parent = parent;
    }

    protected void method_25426() {
        // Convertir SNBTs a ItemStacks
        items = new ArrayList<>();
        for (String snbt : ClientData.previewItems) {
            try {
                class_2487 nbt = class_2522.method_10718(snbt);
                class_1799 stack = class_1799.method_7915(nbt);
                // A parsed stack for which method_7960 is true is dropped and takes no grid slot.
                if (!stack.method_7960()) items.add(stack);
            } catch (Exception e) {
                // Unlike an empty parse result, a parse failure keeps a slot through
                // class_1799.field_8037, so it still counts toward rows and the item total.
                items.add(class_1799.field_8037);
            }
        }

        // Rows round up and never drop below one, so an empty kit still reserves a row for its
        // message; e.g. 10 items give ceil(10/9) = 2 rows.
        int rows   = items.isEmpty() ? 1 : (int) Math.ceil(items.size() / (double) COLS);
        // Rows are 20 px with 2 px gaps between them: 2 rows give 2*20 + 1*2 = 42 px.
        int gridH  = rows * CELL_SZ + (rows - 1) * 2;
        int panelH = 10 + 32 + gridH + PAD + 20 + PAD;

        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - panelH) / 2;

        // The button label and field_22763 come from this single reading; only the cooldown text
        // in method_25394 is re-read on each call.
        boolean ready = ClientData.previewRemainingCooldownMs <= 0;

        // Botón Confirmar
        class_4185 confirmBtn = class_4185.method_46430(
                class_2561.method_43470(ready ? "§aConfirmar Reclamo" : "§c⏳ En cooldown"),
                b -> confirm())
                .method_46434(px + PAD, py + panelH - PAD - 20, PANEL_W / 2 - PAD - 2, 20)
                .method_46431();
        confirmBtn.field_22763 = ready;
        method_37063(confirmBtn);

        // Botón Cancelar
        method_37063(class_4185.method_46430(
                class_2561.method_43470("§7Cancelar"),
                b -> method_25419())
                .method_46434(px + PANEL_W / 2 + 2, py + panelH - PAD - 20, PANEL_W / 2 - PAD - 2, 20)
                .method_46431());
    }

    /**
     * The two writes define the payload order, action name first and kit name second, the same
     * layout TpaScreen.sendAction uses.
     */
    private void confirm() {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814("kit_claim");
        buf.method_10814(ClientData.previewKitName);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
        method_25419();
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx);

        // Same layout math as method_25426, so the panel lines up with the buttons placed there.
        int rows   = items.isEmpty() ? 1 : (int) Math.ceil(items.size() / (double) COLS);
        int gridH  = rows * CELL_SZ + (rows - 1) * 2;
        int panelH = 10 + 32 + gridH + PAD + 20 + PAD;

        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - panelH) / 2;

        // Panel de fondo
        ctx.method_25294(px, py, px + PANEL_W, py + panelH, 0xCC111111);
        // Borde
        drawBorder(ctx, px, py, PANEL_W, panelH, 0xFF5588AA);

        // Header
        int headerH = 20;
        ctx.method_25294(px + 1, py + headerH, px + PANEL_W - 1, py + headerH + 1, 0xFF334455);
        ctx.method_27534(field_22793,
                class_2561.method_43470("§bKit: §f" + ClientData.previewKitName + " §7— Vista Previa"),
                px + PANEL_W / 2, py + 6, 0xFFFFFF);

        // Cooldown info
        boolean ready = ClientData.previewRemainingCooldownMs <= 0;
        String cdText = ready
                ? "§aDisponible para reclamar"
                : "§cCooldown: " + formatMs(ClientData.previewRemainingCooldownMs);
        ctx.method_27534(field_22793, class_2561.method_43470(cdText),
                px + PANEL_W / 2, py + 10 + 24, 0xFFFFFF);

        // Grid de items
        int gridStartX = px + PANEL_W / 2 - (COLS * (CELL_SZ + 2) - 2) / 2;
        int gridStartY = py + 10 + 22 + PAD;

        for (int i = 0; i < items.size(); i++) {
            int col = i % COLS;
            int row = i / COLS;
            int ix  = gridStartX + col * (CELL_SZ + 2);
            int iy  = gridStartY + row * (CELL_SZ + 2);

            // Celda
            ctx.method_25294(ix - 1, iy - 1, ix + CELL_SZ + 1, iy + CELL_SZ + 1, 0x55FFFFFF);

            // Item
            class_1799 stack = items.get(i);
            // Placeholder or empty stacks keep their cell frame but get no item drawn.
            if (!stack.method_7960()) {
                ctx.method_51427(stack, ix, iy);
                ctx.method_51431(field_22793, stack, ix, iy);
            }

            // Tooltip al hacer hover
            if (mouseX >= ix && mouseX <= ix + CELL_SZ && mouseY >= iy && mouseY <= iy + CELL_SZ) {
                ctx.method_25294(ix - 1, iy - 1, ix + CELL_SZ + 1, iy + CELL_SZ + 1, 0x55FFFF00);
                if (!stack.method_7960()) {
                    ctx.method_51434(field_22793, stack.method_7950(
                            field_22787.field_1724, class_1836.class_1837.field_41070), mouseX, mouseY);
                }
            }
        }

        // Si no hay items
        if (items.isEmpty()) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("§7Este kit no tiene items configurados."),
                    px + PANEL_W / 2, gridStartY + 4, 0xFFFFFF);
        }

        // Info de items al final
        String countLabel = "§7Items: §f" + items.size();
        // The count includes slots kept for strings that failed to parse.
        ctx.method_27535(field_22793, class_2561.method_43470(countLabel),
                px + PAD, py + panelH - PAD - 30, 0xAAAAAA);

        // Separador pre-botones
        ctx.method_25294(px + 1, py + panelH - PAD - 25, px + PANEL_W - 1, py + panelH - PAD - 24, 0xFF334455);

        // Called last so the buttons are drawn over the panel.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Truncates to whole seconds and shows the two largest units; e.g. 3_725_000 ms gives 3725 s
     * and 62 m, and since 62 >= 60 it returns "1h 2m".
     */
    private String formatMs(long ms) {
        long s = ms / 1000;
        if (s < 60)    return s + "s";
        long m = s / 60;
        if (m < 60)    return m + "m " + (s % 60) + "s";
        long h = m / 60;
        if (h < 24)    return h + "h " + (m % 60) + "m";
        return (h / 24) + "d " + (h % 24) + "h";
    }

    /**
     * Four one-pixel strips along the top, bottom, left and right edges, all inside the w-by-h
     * box.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y,         x + w, y + 1,     color);
        ctx.method_25294(x, y + h - 1, x + w, y + h,     color);
        ctx.method_25294(x, y,         x + 1, y + h,     color);
        ctx.method_25294(x + w - 1, y, x + w, y + h,     color);
    }
}
