/*
 * Client screen for managing kits: it lists the entries of ClientData.kitsData six at a time and
 * sends create, delete, item-edit and metadata-save requests to the server on
 * ComandsServers.ACTION_PACKET_ID. method_25426 builds each row's buttons and method_25394 paints
 * the matching row text. Both derive row positions from the same listTop, ROW_H and scrollOffset,
 * so they must change together. Scrolling, deleting and form toggles change state and then rebuild
 * every widget by calling method_37067 followed by method_25426. KitConfigSubScreen is the form
 * for one kit's name, cooldown, one-time flag and allowed ranks; saving sends one JSON string and
 * returns to the admin screen.
 */
package com.example.comandsservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Pantalla de administración de kits en el cliente.
 * Lista los kits existentes, permite crear, editar campos, modificar ítems y eliminar.
 */
@Environment(EnvType.CLIENT)
public class KitAdminScreen extends class_437 {

    /**
     * Screen switched back to by method_25419, which both the X button and the back button call.
     */
    private final class_437 parent;

    private static final int PANEL_W  = 520;
    private static final int PANEL_H  = 360;
    /**
     * Rows are stacked every ROW_H + 3 = 43 px, so six rows end 5×43 + 40 = 255 px below listTop
     * (py + 281), above the bottom separator at py + PANEL_H - 28 = py + 332.
     */
    private static final int ROW_H    = 40;
    private static final int PAD      = 8;
    private static final int MAX_VIS  = 6;

    /**
     * Index of the first kit shown; method_25426 and the arrow buttons keep it within 0..size -
     * MAX_VIS.
     */
    private int scrollOffset = 0;

    public KitAdminScreen(class_437 parent) {
        super(class_2561.method_43470("Kit Admin"));
        this.parent = parent;
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // Clamps scrollOffset to 0..size-6, so a list that shrank (after a deletion) shows its
        // first rows again. The widgets are rebuilt from scratch each time this method runs.
        scrollOffset = Math.max(0, Math.min(scrollOffset, ClientData.kitsData.size() - MAX_VIS));
        // Centres the panel; method_25394 repeats the same calculation, so buttons and painted
        // rows share one origin.
        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;

        List<ClientData.KitInfo> kits = ClientData.kitsData;

        // Botón cerrar
        method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> method_25419())
                .method_46434(px + PANEL_W - 22, py + 4, 18, 14).method_46431());

        // Botón "+ Nuevo Kit"
        method_37063(class_4185.method_46430(class_2561.method_43470("+ Nuevo Kit"), b -> openNewKitInput())
                .method_46434(px + PANEL_W - 22 - 4 - 92, py + 4, 92, 14).method_46431());

        // Lista de kits
        int listTop = py + 26;
        // This is zero or negative only when there are no kits; then the loop adds no row buttons.
        int visible = Math.min(MAX_VIS, kits.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            int idx = i + scrollOffset;
            // With the clamp above, visible already keeps idx below size; this guard covers the
            // list changing between the two reads.
            if (idx >= kits.size()) break;
            // Each button lambda captures this row's kit. Button x positions are measured back
            // from the panel's right edge, and ROW_H / 2 - 9 centres the 18 px buttons vertically
            // in the 40 px row.
            ClientData.KitInfo kit = kits.get(idx);
            int ry = listTop + i * (ROW_H + 3);   // 3 px de separación entre filas
            // Botón de editar ítems
            method_37063(class_4185.method_46430(class_2561.method_43470("§9Items"), b -> sendAction("kit_edit_items", kit.name))
                    .method_46434(px + PANEL_W - PAD - 210, ry + ROW_H / 2 - 9, 64, 18).method_46431());
            // Botón configurar metadatos
            method_37063(class_4185.method_46430(class_2561.method_43470("§bConfig."), b -> openConfigScreen(kit))
                    .method_46434(px + PANEL_W - PAD - 140, ry + ROW_H / 2 - 9, 64, 18).method_46431());
            // Botón eliminar
            method_37063(class_4185.method_46430(class_2561.method_43470("§cEliminar"), b -> sendAction("kit_delete", kit.name))
                    .method_46434(px + PANEL_W - PAD - 70, ry + ROW_H / 2 - 9, 66, 18).method_46431());
        }

        // Arrows exist only when the list overflows. Each click moves one row and rebuilds,
        // stopping at the first row and at the last full page: with 8 kits, scrollOffset can reach
        // 2, which shows kits 2 to 7.
        if (kits.size() > MAX_VIS) {
            // Scroll arriba
            method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
                if (scrollOffset > 0) { scrollOffset--; method_37067(); method_25426(); }
            }).method_46434(px + PANEL_W - 16, py + 26, 14, 14).method_46431());
            // Scroll abajo
            method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
                if (scrollOffset + MAX_VIS < kits.size()) { scrollOffset++; method_37067(); method_25426(); }
            }).method_46434(px + PANEL_W - 16, py + PANEL_H - 30, 14, 14).method_46431());
        }

        // Botón Volver
        method_37063(class_4185.method_46430(class_2561.method_43470("« Volver"), b -> method_25419())
                .method_46434(px + PAD, py + PANEL_H - 24, 80, 18).method_46431());
    }

    /**
     * Writes the action name and then the kit name into one packet, in that order. Only kit_delete
     * changes local state: every entry with that name is removed from ClientData.kitsData and the
     * screen is rebuilt, so the row disappears before any server reply. kit_create and
     * kit_edit_items leave the list as it is.
     */
    private void sendAction(String action, String kitName) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(kitName);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
        // Optimistic local update para eliminación
        if ("kit_delete".equals(action)) {
            ClientData.kitsData.removeIf(k -> k.name.equals(kitName));
            method_37067();
            method_25426();
        }
    }

    /**
     * The prompt's callback trims the input and sends kit_create only for a non-blank name, then
     * switches back to this screen in both cases. A new kit shows in the list only once
     * ClientData.kitsData contains it.
     */
    private void openNewKitInput() {
        field_22787.method_1507(new InputScreen(this, "Nombre del nuevo kit:", name -> {
            String trimmed = name.trim();
            if (!trimmed.isEmpty()) sendAction("kit_create", trimmed);
            field_22787.method_1507(this);
        }));
    }

    /**
     * The form keeps this screen as its parent and switches back to it on save or cancel.
     */
    private void openConfigScreen(ClientData.KitInfo kit) {
        field_22787.method_1507(new KitConfigSubScreen(this, kit));
    }

    /**
     * Closing switches to the parent screen given in the constructor.
     */
    @Override
    public void method_25419() { field_22787.method_1507(parent); }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Paints the panel, header and row text first; super.method_25394 is called last, after
        // all of this painting.
        method_25420(ctx);

        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;

        // Fondo panel
        ctx.method_25294(px, py, px + PANEL_W, py + PANEL_H, 0xCC111111);
        drawBorder(ctx, px, py, PANEL_W, PANEL_H, 0xFF555555);
        // One-pixel divider under the title bar at py + 20; the list starts at py + 26, with
        // column headers 10 px above it.
        ctx.method_25294(px + 1, py + 20, px + PANEL_W - 1, py + 21, 0xFF444444);

        // Título
        ctx.method_27535(field_22793, class_2561.method_43470("§6Gestión de Kits"), px + PAD, py + 6, 0xFFFFFF);

        // Uses the same listTop and row step as method_25426, so each row's text lines up with its
        // buttons.
        int listTop = py + 26;
        // Cabecera columnas
        ctx.method_27535(field_22793, class_2561.method_43470("§7Nombre"), px + PAD + 4, listTop - 10, 0xAAAAAA);
        ctx.method_27535(field_22793, class_2561.method_43470("§7Cooldown"), px + PAD + 160, listTop - 10, 0xAAAAAA);

        List<ClientData.KitInfo> kits = ClientData.kitsData;
        int visible = Math.min(MAX_VIS, kits.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            int idx = i + scrollOffset;
            if (idx >= kits.size()) break;
            ClientData.KitInfo kit = kits.get(idx);
            int ry = listTop + i * (ROW_H + 3);
            // The stripe follows the kit's absolute index idx rather than its row on screen, so a
            // kit keeps its shade while scrolling.
            int rowBg = (idx % 2 == 0) ? 0x28FFFFFF : 0x18FFFFFF;
            ctx.method_25294(px + PAD, ry, px + PANEL_W - PAD, ry + ROW_H, rowBg);
            // The cooldown label is chosen in order: a one-time kit shows the single-claim text
            // whatever its cooldown. Otherwise 0 seconds shows the no-cooldown text and any other
            // value shows the brief form, e.g. 5400 → 1h.
            ctx.method_27535(field_22793, class_2561.method_43470("§f" + kit.name), px + PAD + 4, ry + 6, 0xFFFFFF);
            // Indicador de cooldown
            String cdStr = kit.oneTimeOnly ? "§6¹∕₁ Reclamable 1×" :
                    kit.cooldownSeconds == 0 ? "§aSin CD" :
                    "§7" + formatCooldownBrief(kit.cooldownSeconds);
            ctx.method_27535(field_22793, class_2561.method_43470(cdStr), px + PAD + 160, ry + 6, 0xFFFFFF);
            // Etiqueta de rangos (segunda línea, truncada)
            final int maxRankPx = 286;
            // An empty allowedRanks means every rank. Otherwise the joined names are cut to 286 -
            // 48 = 238 px so they fit after the prefix.
            String ranksLine = kit.allowedRanks.isEmpty() ? "§aTodos los rangos" :
                    "§7Rangos: §b" + truncateText(String.join(", ", kit.allowedRanks), maxRankPx - 48);
            ctx.method_27535(field_22793, class_2561.method_43470(ranksLine), px + PAD + 4, ry + 22, 0xFFFFFF);
        }

        // Hint for an empty list; in this case method_25426 built no row buttons.
        if (kits.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("§7No hay kits. Crea uno con §e+ Nuevo Kit§7."),
                    px + PANEL_W / 2, py + PANEL_H / 2 - 6, 0xFFFFFF);
        }

        // Línea separadora inferior
        ctx.method_25294(px + 1, py + PANEL_H - 28, px + PANEL_W - 1, py + PANEL_H - 27, 0xFF444444);

        super.method_25394(ctx, mx, my, delta);
    }

    /**
     * Keeps only the largest whole unit and drops the remainder through integer division: 90 → 1m,
     * 5400 → 1h, 172800 → 2d.
     */
    private String formatCooldownBrief(int seconds) {
        if (seconds < 60)       return seconds + "s";
        if (seconds < 3600)     return (seconds / 60) + "m";
        if (seconds < 86400)    return (seconds / 3600) + "h";
        return (seconds / 86400) + "d";
    }

    /**
     * Returns the text unchanged when no font is set or the whole string already fits. Otherwise
     * it adds characters one at a time while the summed single-character widths plus the width of
     * the ellipsis stay within maxPixels, then appends the ellipsis.
     */
    private String truncateText(String text, int maxPixels) {
        if (this.field_22793 == null) return text;
        if (this.field_22793.method_1727(text) <= maxPixels) return text;
        String ellipsis = "...";
        int ellipsisWidth = this.field_22793.method_1727(ellipsis);
        StringBuilder sb = new StringBuilder();
        int currentWidth = 0;
        for (char c : text.toCharArray()) {
            int charWidth = this.field_22793.method_1727(String.valueOf(c));
            if (currentWidth + charWidth + ellipsisWidth > maxPixels) break;
            sb.append(c);
            currentWidth += charWidth;
        }
        return sb + ellipsis;
    }

    /**
     * Paints four 1 px rectangles (top, bottom, left, right) along the inner edge of the w × h
     * box.
     */
    private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x,         y,         x + w,     y + 1,     color);
        ctx.method_25294(x,         y + h - 1, x + w,     y + h,     color);
        ctx.method_25294(x,         y,         x + 1,     y + h,     color);
        ctx.method_25294(x + w - 1, y,         x + w,     y + h,     color);
    }

    // ── Subpantalla de configuración de un kit ────────────────────────────────
    @Environment(EnvType.CLIENT)
    public static class KitConfigSubScreen extends class_437 {

        /**
         * Screen switched back to on save or cancel.
         */
        private final KitAdminScreen parent;
        /**
         * The kit's name when the form opened. It is shown in the title and sent as oldName next
         * to the edited newName.
         */
        private final String originalName;
        /**
         * Both fields are recreated on every rebuild. They are null only before the first
         * method_25426 run, which is how that method tells the first build from a rebuild.
         */
        private class_342 nameField;
        private class_342 cooldownField;
        /**
         * Ranks ticked in the form, in insertion order; cleared when all-ranks mode is switched
         * on.
         */
        private final Set<String> selectedRanks;
        /**
         * True means no rank restriction and is saved as an empty allowedRanks list, which matches
         * how the constructor reads an empty list.
         */
        private boolean allRanksMode;

        private static final int W    = 400;
        private static final int PAD  = 10;

        public KitConfigSubScreen(KitAdminScreen parent, ClientData.KitInfo kit) {
            super(class_2561.method_43470("Configurar Kit"));
            this.parent = parent;
            this.originalName = kit.name;
            // The form fields start from these preset values; a rebuild keeps the text last typed.
            this.presetName = kit.name;
            this.presetCooldown = String.valueOf(kit.cooldownSeconds);
            // A copy, so toggling ranks edits the form's own set and not kit.allowedRanks.
            this.selectedRanks = new LinkedHashSet<>(kit.allowedRanks);
            this.allRanksMode = kit.allowedRanks.isEmpty();
            this.oneTimeOnly = kit.oneTimeOnly;
        }

        private final String presetName;
        private final String presetCooldown;
        /**
         * Flipped by the one-time toggle; when true, the cooldown field's editable flag is turned
         * off on the next rebuild.
         */
        private boolean oneTimeOnly;

        /** Calcula la altura total del panel según el número de rangos disponibles. */
        private int panelH() {
            List<String> ranks = ClientData.availableRanks;
            // At least one row is reserved even with no ranks. For example, 7 ranks → 3 rows →
            // 3×20 + 2×3 = 66 px, total 260; 0 ranks → 1 row → 20 px, total 214.
            int rankRows = (int) Math.ceil(Math.max(1, ranks.size()) / 3.0);
            int rankGridH = rankRows * 20 + (rankRows - 1) * 3;
            // cabecera y campos fijos (154) + rankGridH + gap(10) + saveBtn(20) + bottomGap(10)
            return 154 + rankGridH + 10 + 20 + 10;
        }

        @Override
        protected void method_25426() {
            List<String> ranks = ClientData.availableRanks;
            // Widgets are laid out top to bottom with y advancing 28 per row. method_25394 repeats
            // the same steps to place labels 10 px above the fields, so both methods must change
            // together.
            int H = panelH();
            int px = (field_22789 - W) / 2;
            int py = (field_22790 - H) / 2;
            int y  = py + PAD + 20 + PAD;   // pasa el título
            // The toggles and rank buttons rebuild every widget, so the typed text is carried over.
            String name = nameField != null ? nameField.method_1882() : presetName;
            String cooldown = cooldownField != null ? cooldownField.method_1882() : presetCooldown;

            // Nombre del kit
            nameField = new class_342(field_22793, px + PAD, y, W - PAD * 2, 18, class_2561.method_43470("name"));
            nameField.method_1880(32);
            nameField.method_1852(name);
            method_37063(nameField);
            y += 28;

            // Toggle kit de un solo uso — siempre visible; al activar desactiva el cooldown
            class_4185 onceBtn = class_4185.method_46430(
                class_2561.method_43470(oneTimeOnly ? "§a✔ Reclamable 1 vez (sólo una)" : "§7  Reclamable 1 vez (sólo una)"),
                b -> { oneTimeOnly = !oneTimeOnly; method_37067(); method_25426(); })
                .method_46434(px + PAD, y, W - PAD * 2, 18).method_46431();
            method_37063(onceBtn);
            y += 28;

            // Cooldown — siempre visible; se bloquea si oneTimeOnly está activo
            cooldownField = new class_342(field_22793, px + PAD, y, W - PAD * 2, 18, class_2561.method_43470("cooldown"));
            cooldownField.method_1880(12);
            cooldownField.method_1852(cooldown);
            cooldownField.method_1888(!oneTimeOnly);
            method_37063(cooldownField);
            y += 28;

            // Botón "Todos los rangos"
            class_4185 allBtn = class_4185.method_46430(
                    class_2561.method_43470(allRanksMode ? "§a✔ Todos los rangos" : "§7  Todos los rangos"),
                    b -> {
                        allRanksMode = !allRanksMode;
                        if (allRanksMode) selectedRanks.clear();
                        method_37067();
                        method_25426();
                    })
                    .method_46434(px + PAD, y, W - PAD * 2, 18).method_46431();
            method_37063(allBtn);
            y += 28;

            // Botones de rangos (3 por fila)
            int btnW = (W - PAD * 2 - 4) / 3;
            int rankY = y;
            int col = 0;
            for (String rank : ranks) {
                boolean sel = selectedRanks.contains(rank);
                // Columns are (400 - 20 - 4) / 3 = 125 px wide with 2 px gaps. Rows are 23 px
                // apart, found from col / 3, so the fourth rank starts the second row.
                int bx = px + PAD + (col % 3) * (btnW + 2);
                class_4185 rb = class_4185.method_46430(
                        class_2561.method_43470((sel ? "§a✔ " : "§7  ") + rank),
                        b -> {
                            // Touching any rank leaves all-ranks mode, so the saved list becomes
                            // the ticked set.
                            if (selectedRanks.contains(rank)) selectedRanks.remove(rank);
                            else selectedRanks.add(rank);
                            allRanksMode = false;
                            method_37067();
                            method_25426();
                        })
                        .method_46434(bx, rankY + (col / 3) * 23, btnW, 20).method_46431();
                // Rank buttons are disabled while all-ranks mode is on; the all-ranks toggle has
                // to be switched off before ranks can be picked.
                rb.field_22763 = !allRanksMode;
                method_37063(rb);
                col++;
            }
            // An empty rank list still takes 20 px, like panelH's one-row minimum; otherwise y
            // moves below the last rank row.
            if (ranks.isEmpty()) {
                y += 20;
            } else {
                int rankRows = (int) Math.ceil(ranks.size() / 3.0);
                y = rankY + rankRows * 23;
            }
            // The 10 px gap and the 20 px save row here, plus the 10 px left below, are the
            // trailing terms of panelH.
            y += 10;

            // Botones Guardar / Cancelar
            method_37063(class_4185.method_46430(class_2561.method_43470("§aGuardar"), b -> save())
                    .method_46434(px + PAD, y, W / 2 - PAD - 2, 20).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§cCancelar"), b -> cancel())
                    .method_46434(px + PAD + W / 2 - PAD + 2, y, W / 2 - PAD - 2, 20).method_46431());
        }

        /**
         * Sends one JSON object with the kit_save_meta action and then returns to the parent.
         * ClientData.kitsData is not touched, so the list keeps its old values until that data
         * changes.
         */
        private void save() {
            String newName = nameField != null ? nameField.method_1882().trim() : originalName;
            // presetCooldown was built by String.valueOf from an int, so this parse succeeds and
            // supplies the fallback value.
            int cooldown = Integer.parseInt(presetCooldown);
            if (cooldownField != null) {
                // Any text that fails to parse keeps the kit's current cooldown. The value is sent
                // even when oneTimeOnly is set.
                try { cooldown = Integer.parseInt(cooldownField.method_1882().trim()); }
                catch (Exception ignored) {}
            }
            // All-ranks mode sends an empty list whatever is left in selectedRanks.
            List<String> ranksList = allRanksMode ? new ArrayList<>() : new ArrayList<>(selectedRanks);

            JsonObject obj = new JsonObject();
            obj.addProperty("oldName", originalName);
            // A blank name field keeps the original name.
            obj.addProperty("newName", newName.isEmpty() ? originalName : newName);
            obj.addProperty("cooldownSeconds", cooldown);
            obj.addProperty("oneTimeOnly", oneTimeOnly);
            JsonArray arr = new JsonArray();
            for (String r : ranksList) arr.add(r);
            obj.add("allowedRanks", arr);

            class_2540 buf = PacketByteBufs.create();
            buf.method_10814("kit_save_meta");
            buf.method_10814(obj.toString());
            ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);

            field_22787.method_1507(parent);
        }

        /**
         * Nothing is sent and the parent's data is left unchanged.
         */
        private void cancel() { field_22787.method_1507(parent); }

        @Override
        public void method_25394(class_332 ctx, int mx, int my, float delta) {
            method_25420(ctx);
            int H = panelH();
            int px = (field_22789 - W) / 2;
            int py = (field_22790 - H) / 2;
            ctx.method_25294(px, py, px + W, py + H, 0xCC111111);
            drawBorder(ctx, px, py, W, H, 0xFF5588AA);

            ctx.method_27534(field_22793, class_2561.method_43470("§bConfigurar Kit: §f" + originalName),
                    px + W / 2, py + PAD, 0xFFFFFF);
            int y = py + PAD + 20 + PAD;
            ctx.method_27535(field_22793, class_2561.method_43470("§7Nombre:"), px + PAD, y - 10, 0xAAAAAA);
            // Two 28 px steps skip the name field and the one-time toggle, so the cooldown label
            // lands 10 px above the cooldown field.
            y += 28;  y += 28;  // nameField + onceBtn
            String cdLabel = oneTimeOnly
                ? "§8Cooldown §7(desactivado con reclamación Única):"
                : "§7Cooldown §8(segundos, 0 = sin cooldown):";
            ctx.method_27535(field_22793, class_2561.method_43470(cdLabel), px + PAD, y - 10, 0xAAAAAA);
            y += 28;
            ctx.method_27535(field_22793, class_2561.method_43470("§7Rangos visibles:"), px + PAD, y - 10, 0xAAAAAA);

            super.method_25394(ctx, mx, my, delta);
        }

        /**
         * Draws the same 1 px border as KitAdminScreen.drawBorder, which this static nested class
         * cannot call without an outer instance.
         */
        private void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
            ctx.method_25294(x,         y,         x + w,     y + 1,     color);
            ctx.method_25294(x,         y + h - 1, x + w,     y + h,     color);
            ctx.method_25294(x,         y,         x + 1,     y + h,     color);
            ctx.method_25294(x + w - 1, y,         x + w,     y + h,     color);
        }
    }
}
