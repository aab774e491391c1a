/*
 * Client screen that lists the kits in ClientData.kitsData, seven rows at a time, each with a
 * claim button whose label and enabled state follow the kit's cooldown. Clicking an enabled button
 * sends a kit_preview request with the kit name on ComandsServers.ACTION_PACKET_ID. Every 20 ticks
 * method_25393 rebuilds the widgets, so remaining times computed from remainingCooldownMs and
 * ClientData.kitsReceivedAt count down live. method_25426 places the buttons and method_25394
 * paints rows and names, both using the same listTop and ROW_H + 4 step.
 */
package com.example.comandsservers;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Pantalla de lista de kits.
 * Muestra los kits disponibles para el rango del jugador.
 * Botón Reclamar → preview de ítems.
 */
@Environment(EnvType.CLIENT)
public class KitListScreen extends class_437 {

    /**
     * Screen switched back to by the X button, the back button and method_25419.
     */
    private final class_437 parent;

    private static final int PANEL_W = 360;
    private static final int PANEL_H = 300;
    private static final int ROW_H   = 30;
    private static final int PAD     = 8;

    /**
     * First kit shown; only the arrow buttons change it, one step at a time within 0..size - 7.
     */
    private int scrollOffset = 0;
    private static final int MAX_VISIBLE = 7;

    /** Contador de ticks para refrescar la UI cada segundo y actualizar cooldowns. */
    private int tickCounter = 0;

    public KitListScreen(class_437 parent) {
        super(class_2561.method_43470("Kits"));
        this.parent = parent;
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25393() {
        super.method_25393();
        // Refresca la interfaz cada 20 ticks (1 segundo) para actualizar los timers
        if (++tickCounter >= 20) {
            // Resetting the counter keeps the rebuild at one per 20 calls.
            tickCounter = 0;
            method_37067();
            method_25426();
        }
    }

    @Override
    protected void method_25426() {
        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;

        List<ClientData.KitInfo> kits = ClientData.kitsData;

        // Botón cerrar
        method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> method_25419())
                .method_46434(px + PANEL_W - 22, py + 4, 18, 14).method_46431());

        // Lista de kits
        int listTop = py + 28;
        // When scrollOffset is at or past the list size, this is zero or negative and no row
        // buttons are built.
        int visible = Math.min(MAX_VISIBLE, kits.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            int idx = i + scrollOffset;
            if (idx >= kits.size()) break;
            ClientData.KitInfo kit = kits.get(idx);
            // Rows are spaced ROW_H + 4 = 34 px apart; seven rows end at listTop + 6×34 + 30,
            // which is py + 262, above the footer line at py + 272.
            int ry = listTop + i * (ROW_H + 4);
            // Kit de un solo uso ya reclamado → botón deshabilitado
            boolean isOnce  = kit.oneTimeOnly;
            // remainingCooldownMs equal to Long.MAX_VALUE marks a used kit. Only together with
            // oneTimeOnly does it give the disabled already-claimed button; otherwise liveRem
            // keeps the marker and the button shows that time, disabled.
            boolean usedOnce = kit.remainingCooldownMs == Long.MAX_VALUE;
            if (isOnce && usedOnce) {
                class_4185 used = class_4185.method_46430(class_2561.method_43470("§8Ya reclamado"), b -> {})
                        .method_46434(px + PANEL_W - PAD - 90, ry + 5, 88, 18).method_46431();
                used.field_22763 = false;
                method_37063(used);
            } else {
                long liveRemMs = liveRem(kit);
                // The button is enabled only when the live time has reached zero, so claimKit runs
                // only for ready kits.
                boolean ready = liveRemMs <= 0;
                String label = ready ? (isOnce ? "§6Reclamar §7(Único)" : "§aReclamar") : "§c" + fmtMs(liveRemMs);
                class_4185 claim = class_4185.method_46430(class_2561.method_43470(label), b -> claimKit(kit.name))
                        .method_46434(px + PANEL_W - PAD - 90, ry + 5, 88, 18).method_46431();
                claim.field_22763 = ready;
                method_37063(claim);
            }
        }

        // Arrows appear only when the kits overflow seven rows; each click moves one row and
        // rebuilds.
        if (kits.size() > MAX_VISIBLE) {
            method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
                if (scrollOffset > 0) { scrollOffset--; method_37067(); method_25426(); }
            }).method_46434(px + PANEL_W - 16, py + 28, 14, 14).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
                if (scrollOffset + MAX_VISIBLE < kits.size()) { scrollOffset++; method_37067(); method_25426(); }
            }).method_46434(px + PANEL_W - 16, py + PANEL_H - 24, 14, 14).method_46431());
        }

        // Botón Volver
        method_37063(class_4185.method_46430(class_2561.method_43470("« Volver"), b -> method_25419())
                .method_46434(px + PAD, py + PANEL_H - 24, 80, 18).method_46431());
    }

    /**
     * Writes the action name and then the kit name into one packet; nothing in ClientData changes
     * here.
     */
    private void claimKit(String kitName) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814("kit_preview");
        buf.method_10814(kitName);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);

        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;

        // Fondo panel
        ctx.method_25294(px, py, px + PANEL_W, py + PANEL_H, 0xCC111111);
        drawBorder(ctx, px, py, PANEL_W, PANEL_H, 0xFF555555);
        ctx.method_25294(px + 1, py + 20, px + PANEL_W - 1, py + 21, 0xFF444444);

        ctx.method_27534(field_22793, class_2561.method_43470("§eKits"), px + PANEL_W / 2, py + 6, 0xFFFFFF);

        List<ClientData.KitInfo> kits = ClientData.kitsData;
        int listTop = py + 28;
        int visible = Math.min(MAX_VISIBLE, kits.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            int idx = i + scrollOffset;
            if (idx >= kits.size()) break;
            ClientData.KitInfo kit = kits.get(idx);
            int ry = listTop + i * (ROW_H + 4);

            // Fondo fila (hover)
            boolean hover = mx >= px + PAD && mx <= px + PANEL_W - PAD
                    && my >= ry && my <= ry + ROW_H;
            // The hover highlight is recomputed every frame from the mouse position and includes
            // all four edges of the row.
            ctx.method_25294(px + PAD, ry, px + PANEL_W - PAD, ry + ROW_H,
                    hover ? 0x55FFFFFF : 0x33FFFFFF);
            ctx.method_27535(field_22793, class_2561.method_43470("§f" + kit.name), px + PAD + 6, ry + ROW_H / 2 - 4, 0xFFFFFF);
        }

        // Shown when the server sent no kits; in this case no row buttons exist.
        if (kits.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("§7No hay kits disponibles para tu rango."),
                    px + PANEL_W / 2, py + PANEL_H / 2 - 6, 0xFFFFFF);
        }

        ctx.method_25294(px + 1, py + PANEL_H - 28, px + PANEL_W - 1, py + PANEL_H - 27, 0xFF444444);

        super.method_25394(ctx, mx, my, delta);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Tiempo restante en vivo (descuenta tiempo transcurrido desde que llegó el paquete). */
    private long liveRem(ClientData.KitInfo kit) {
        // The used marker passes through unchanged, so subtracting elapsed time never turns it
        // into a finite countdown.
        if (kit.remainingCooldownMs == Long.MAX_VALUE) return Long.MAX_VALUE;
        // All kits share one receive timestamp and count down together from it: 90,000 ms left
        // with 30 s elapsed gives 60,000 ms, shown as 1m 0s.
        long elapsed = System.currentTimeMillis() - ClientData.kitsReceivedAt;
        return Math.max(0, kit.remainingCooldownMs - elapsed);
    }

    /**
     * Shows the first nonzero unit and the next one, each smaller unit taken modulo its range:
     * 3,725,000 ms → 1h 2m, 60,000 ms → 1m 0s, 59,999 ms → 59s.
     */
    private String fmtMs(long ms) {
        if (ms <= 0) return "Listo";
        long s = (ms / 1000) % 60;
        long m = (ms / 60000) % 60;
        long h = (ms / 3600000) % 24;
        long d = ms / 86400000;
        if (d > 0) return d + "d " + h + "h";
        if (h > 0) return h + "h " + m + "m";
        if (m > 0) return m + "m " + s + "s";
        return s + "s";
    }

    /**
     * Paints four 1 px rectangles along the inner edge of the w × h box.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x,         y,         x + w,     y + 1,     color);
        ctx.method_25294(x,         y + h - 1, x + w,     y + h,     color);
        ctx.method_25294(x,         y,         x + 1,     y + h,     color);
        ctx.method_25294(x + w - 1, y,         x + w,     y + h,     color);
    }
}
