/*
 * Lets the player send teleport requests to a named player and answer the pending ones in
 * ClientData.tpaPendingRequests. Each pending entry is an array of requester name, request type
 * and, optionally, an expiry in epoch milliseconds as text. method_25426 builds the send row, a
 * search field and an accept/deny pair for each visible request, and method_25394 draws the
 * matching labels and timers with the same geometry, so both loops must agree on filtering and row
 * spacing. Widgets are rebuilt with method_37067 then method_25426 when the search text changes,
 * when ✕ is pressed, or when method_25393 sees an expired request; searchText carries the filter
 * across rebuilds. Typing a name fills up to three suggestions, which arrow keys and Tab walk and
 * accept.
 */
package com.example.comandsservers;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class TpaScreen extends class_437 {
    private final class_437 parent;

    private class_342 playerField;
    private class_342 searchField;
    /**
     * Copy of the search text that outlives rebuilds; it is written back into each new searchField.
     */
    private String searchText = "";
    /**
     * Holds at most three names; cleared on each playerField change, after a send and after a Tab
     * pick. While it is empty, no dropdown is drawn and keys go to super.
     */
    private final List<String> suggestions = new ArrayList<>();
    /**
     * -1 means nothing is highlighted; Tab then takes the first suggestion.
     */
    private int selectedSuggestion = -1;

    private static final int PANEL_W  = 420;
    private static final int PANEL_H  = 440;
    /**
     * Rows step by ROW_H + 4 = 32 px in both method_25426 and method_25394.
     */
    private static final int ROW_H    = 28;
    private static final int PAD      = 8;

    private static final class_2960 TEXTURE_TPA =
            new class_2960("comandsservers", "textures/gui/menu_tpa.png");

    public TpaScreen(class_437 parent) {
        super(class_2561.method_43470("TPA"));
        this.parent = parent;
    }

    public boolean method_25421() { return false; }

    /**
     * Each call scans for an expiry at or before now, and the first hit rebuilds every widget;
     * entries with no third element or a non-numeric one never trigger it. The list is not pruned
     * here, so an expired entry rebuilds on every call until ClientData.tpaPendingRequests
     * changes.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        // Rebuild buttons if any request timer has expired
        long now = System.currentTimeMillis();
        boolean anyExpired = false;
        for (String[] req : ClientData.tpaPendingRequests) {
            if (req.length > 2) {
                try {
                    if (Long.parseLong(req[2]) <= now) { anyExpired = true; break; }
                } catch (NumberFormatException ignored) {}
            }
        }
        if (anyExpired) {
            // Same clear-then-rebuild pair used by the search field and the ✕ button.
            method_37067();
            method_25426();
        }
    }

    protected void method_25426() {
        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;

        // ── Section: Enviar solicitud (top) ──────────────────────────────────
        int btnW  = 80;
        // 163 px: two 80 px buttons plus a 3 px gap.
        int totalBtns = btnW * 2 + 3; // two buttons + gap
        // The text field takes the rest: 420 - 16 - 163 - 3 = 238 px, leaving a 3 px gap before
        // the first button.
        int tfW = PANEL_W - PAD * 2 - totalBtns - 3;

        int tfX = px + PAD;
        int tfY = py + PAD + 20;

        int btn1X = tfX + tfW + 3;
        int btn2X = btn1X + btnW + 3;

        playerField = new class_342(field_22793, tfX, tfY, tfW, 18,
                class_2561.method_43470("Jugador"));
        playerField.method_47404(class_2561.method_43470("Nombre del jugador..."));
        playerField.method_1880(64);
        // Every edit recomputes the suggestion list.
        playerField.method_1863(this::onSendTextChanged);
        method_37063(playerField);

        class_4185 tpaBtn = class_4185.method_46430(class_2561.method_43470("TPA (ir)"), b -> {
            String name = playerField.method_1882().trim();
            // Blank or whitespace-only names send nothing; a send clears both the field and the
            // suggestions.
            if (!name.isEmpty()) { sendAction("tpa_request", name); playerField.method_1852(""); suggestions.clear(); }
        }).method_46434(btn1X, tfY, btnW, 18).method_46431();
        // Enabled state is read from ClientData.canUseTpa at build time, so it refreshes only on a
        // rebuild.
        tpaBtn.field_22763 = ClientData.canUseTpa;
        method_37063(tpaBtn);

        class_4185 tpaHereBtn = class_4185.method_46430(class_2561.method_43470("TPA Here"), b -> {
            String name = playerField.method_1882().trim();
            if (!name.isEmpty()) { sendAction("tpahere_request", name); playerField.method_1852(""); suggestions.clear(); }
        }).method_46434(btn2X, tfY, btnW, 18).method_46431();
        tpaHereBtn.field_22763 = ClientData.canUseTpaHere;
        method_37063(tpaHereBtn);

        // ── Section: Solicitudes pendientes ──────────────────────────────────
        int divY = py + PAD + 104;

        // With divY = py + 112, this offset must match the separator and label drawn in
        // method_25394.
        int sectY = divY + 6; // section label
        int sfY   = sectY + 14;

        // Search + clear button
        searchField = new class_342(field_22793, tfX, sfY, PANEL_W - PAD * 2 - 26, 16,
                class_2561.method_43470("Buscar"));
        searchField.method_47404(class_2561.method_43470("Filtrar solicitudes..."));
        searchField.method_1880(64);
        // Restores the filter after a rebuild; it runs before the responder is attached, so it
        // cannot start another rebuild.
        searchField.method_1852(searchText);
        // Each change rebuilds the rows once the text has landed, and keeps the focus in the field.
        searchField.method_1863(t -> {
            // The comparison with searchText ends the cycle: the rebuilt field receives the same
            // text, so a repeated notification does nothing.
            if (!t.equals(searchText)) { searchText = t; method_37067(); method_25426(); method_25395(searchField); }
        });
        method_37063(searchField);

        method_37063(class_4185.method_46430(class_2561.method_43470("✕"), b -> {
            searchField.method_1852("");
            // rebuilds buttons with empty filter
            method_37067();
            method_25426();
        }).method_46434(tfX + PANEL_W - PAD * 2 - 22, sfY, 20, 16).method_46431());

        // Individual request buttons
        List<String[]> pending = ClientData.tpaPendingRequests;
        // Case-insensitive and trimmed; a requester matches if the filter appears anywhere in the
        // name.
        String filter = searchText.toLowerCase().trim();
        int rowStartY = sfY + 22;
        // rowStartY is py + 154, so (440 - 32 - 154) / 32 = 7 rows fit; Math.max keeps at least
        // one.
        int maxVisible = Math.max(1, (py + PANEL_H - 32 - rowStartY) / (ROW_H + 4));

        int shown = 0;
        for (String[] req : pending) {
            // Only matching rows count toward the limit, so filtered-out entries leave no gaps.
            if (shown >= maxVisible) break;
            // Captured per row so each button's lambda sends its own requester.
            String requester = req[0];
            if (!filter.isEmpty() && !requester.toLowerCase().contains(filter)) continue;
            int rowY = rowStartY + shown * (ROW_H + 4);
            // The pair sits in the 100 px strip on the right that the row box in method_25394
            // leaves free: ✓ at PANEL_W - PAD - 96, ✗ 48 px further.
            method_37063(class_4185.method_46430(class_2561.method_43470("§a✓"), b ->
                sendAction("tpa_accept_from", requester)
            ).method_46434(px + PANEL_W - PAD - 96, rowY + 4, 44, 18).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§c✗"), b ->
                sendAction("tpa_deny_from", requester)
            ).method_46434(px + PANEL_W - PAD - 48, rowY + 4, 44, 18).method_46431());
            shown++;
        }

        // Back button
        method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), b -> method_25419())
                .method_46434(px + PANEL_W / 2 - 40, py + PANEL_H - 26, 80, 20).method_46431());
    }

    /**
     * Resets suggestions and selection, returns early on empty text or a missing client or
     * connection, then collects names from method_2880() that start with the text
     * (case-insensitive), skipping exact matches. e.g. "st" against Steve, STAN and st yields
     * Steve and STAN.
     */
    private void onSendTextChanged(String text) {
        suggestions.clear();
        selectedSuggestion = -1;
        if (text.isEmpty() || field_22787 == null || field_22787.method_1562() == null) return;
        String lower = text.toLowerCase();
        for (class_640 entry : field_22787.method_1562().method_2880()) {
            String pName = entry.method_2966().getName();
            if (pName.toLowerCase().startsWith(lower) && !pName.equalsIgnoreCase(text)) {
                suggestions.add(pName);
                if (suggestions.size() >= 3) break;
            }
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Keys are captured only while playerField.method_25370() holds and suggestions exist;
        // otherwise everything goes to super.
        if (playerField != null && playerField.method_25370() && !suggestions.isEmpty()) {
            // Down stops at the last entry; Up can go back to -1, meaning no selection.
            if (keyCode == GLFW.GLFW_KEY_DOWN) { selectedSuggestion = Math.min(selectedSuggestion + 1, suggestions.size() - 1); return true; }
            if (keyCode == GLFW.GLFW_KEY_UP) { selectedSuggestion = Math.max(selectedSuggestion - 1, -1); return true; }
            if (keyCode == GLFW.GLFW_KEY_TAB) {
                // Tab with nothing selected takes the first suggestion.
                String pick = selectedSuggestion >= 0 ? suggestions.get(selectedSuggestion) : suggestions.get(0);
                playerField.method_1852(pick); suggestions.clear(); return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);

        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;

        // Panel
        context.method_25293(TEXTURE_TPA, px, py, PANEL_W, PANEL_H, 0.0F, 0.0F, PANEL_W, 380, PANEL_W, 380);

        // Title
        context.method_27534(field_22793, class_2561.method_43470("§eTPA - Solicitudes"),
                px + PANEL_W / 2, py + PAD, 0xFFFFFF);

        // ── Section: Enviar solicitud ─────────────────────────────────────────
        context.method_27535(field_22793, class_2561.method_43470("§7Enviar solicitud:"),
                px + PAD, py + PAD + 10, 0xFFFFFF);

        // Separator
        int divY = py + PAD + 104;
        context.method_25294(px + 4, divY, px + PANEL_W - 4, divY + 1, 0xFF444444);

        // ── Section: Pendientes ───────────────────────────────────────────────
        int sectY = divY + 6;
        // Counts every pending request, not only those matching the filter or fitting in the
        // panel.
        int pendingCount = ClientData.tpaPendingRequests.size();
        context.method_27535(field_22793,
                class_2561.method_43470("§ePendientes §7(" + pendingCount + "):"),
                px + PAD, sectY, 0xFFFFFF);

        // Measure how many rows fit (buttons already added in init, here we draw labels)
        String filter = searchField != null ? searchField.method_1882().toLowerCase().trim() : "";
        // Same offsets as method_25426, so labels line up with the button pairs built there.
        int sfY       = sectY + 14;
        int rowStartY = sfY + 22;
        int maxVisible = (py + PANEL_H - 32 - rowStartY) / (ROW_H + 4);

        int shown = 0;
        List<String[]> pending = ClientData.tpaPendingRequests;
        if (!pending.isEmpty()) {
            for (String[] req : pending) {
                if (shown >= maxVisible) break;
                String requester = req[0];
                String type      = req[1];
                // Same contains-match as method_25426, so labels and button pairs correspond row
                // by row.
                if (!filter.isEmpty() && !requester.toLowerCase().contains(filter)) continue;

                int rowY = rowStartY + shown * (ROW_H + 4);
                // Only type "tpa" gets the first style and label; every other type is shown as a
                // request for the player to go to the requester.
                boolean isIr = "tpa".equals(type);
                // Alpha 0x44 is combined with the RGB, giving 0x4400AA88 or 0x440077CC.
                int rowBg     = isIr ? ((0x44 << 24) | 0x00AA88) : ((0x44 << 24) | 0x0077CC);
                int rowBorder = isIr ? 0xFF55DDAA : 0xFF4499FF;

                context.method_25294(px + PAD, rowY, px + PANEL_W - PAD - 100, rowY + ROW_H, rowBg);
                drawBorder(context, px + PAD, rowY, PANEL_W - PAD * 2 - 100, ROW_H, rowBorder);

                // Requester name
                context.method_27535(field_22793,
                        class_2561.method_43470("§f" + requester), px + PAD + 4, rowY + 4, 0xFFFFFF);

                // Type label
                String typeLabel = isIr ? "§aQuiere ir contigo" : "§bQuiere que vayas con él";
                context.method_27535(field_22793,
                        class_2561.method_43470(typeLabel), px + PAD + 4, rowY + 14, 0xFFFFFF);

                // Timer
                long remainingSecs = 60;
                if (req.length > 2) {
                    // Whole seconds left, floored at 0; e.g. an expiry 45_500 ms ahead shows 45s.
                    try { remainingSecs = Math.max(0, (Long.parseLong(req[2]) - System.currentTimeMillis()) / 1000); }
                    catch (NumberFormatException ignored) {}
                }
                // Above 30 s, 11 to 30 s, and 10 s or less each get a different colour.
                int timerColor = remainingSecs > 30 ? 0xFF55FF55 : remainingSecs > 10 ? 0xFFFFAA00 : 0xFFFF5555;
                String timerText = "§r" + remainingSecs + "s";
                int timerCX = px + PAD + 152;
                context.method_27534(field_22793, class_2561.method_43470(timerText), timerCX, rowY + 14 - 4, timerColor);

                shown++;
            }
            // A filter that matches nothing gets a no-match line; an empty list takes the else
            // branch instead.
            if (shown == 0 && !filter.isEmpty()) {
                context.method_27534(field_22793,
                        class_2561.method_43470("§7No hay solicitudes de \"" + filter + "\""),
                        px + PANEL_W / 2, rowStartY + 6, 0xFFFFFF);
            }
        } else {
            context.method_27534(field_22793,
                    class_2561.method_43470("§7Sin solicitudes pendientes"),
                    px + PANEL_W / 2, rowStartY + 6, 0xFFFFFF);
        }

        // Called before the dropdown so the suggestions are drawn over the widgets.
        super.method_25394(context, mouseX, mouseY, delta);

        // Player autocomplete (over everything)
        if (!suggestions.isEmpty() && playerField != null) {
            // The dropdown starts 2 px below playerField, with 18 px per name plus 4 px; three
            // names give 58 px.
            int sx = playerField.method_46426();
            int sw = playerField.method_25368();
            int itemH = 18;
            int sh = suggestions.size() * itemH + 4;
            int sy = playerField.method_46427() + playerField.method_25364() + 2;
            context.method_25294(sx, sy, sx + sw, sy + sh, 0xFF111111);
            drawBorder(context, sx, sy, sw, sh, 0xFF888888);
            for (int i = 0; i < suggestions.size(); i++) {
                // A row is highlighted when keyboard-selected or under the mouse, so two rows can
                // be highlighted at once.
                boolean hover = i == selectedSuggestion
                        || (mouseX >= sx && mouseX < sx + sw && mouseY >= sy + 2 + i*itemH && mouseY < sy + 2 + (i+1)*itemH);
                if (hover) context.method_25294(sx + 1, sy + 2 + i*itemH, sx + sw - 1, sy + 2 + (i+1)*itemH, 0x55FFFF55);
                context.method_27535(field_22793, class_2561.method_43470("§e" + suggestions.get(i)),
                        sx + 6, sy + 5 + i * itemH, hover ? 0xFFFFFF : 0xFFDD88);
            }
        }
    }

    private static void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y,         x + w, y + 1,     color);
        ctx.method_25294(x, y + h - 1, x + w, y + h,     color);
        ctx.method_25294(x, y,         x + 1, y + h,     color);
        ctx.method_25294(x + w - 1, y, x + w, y + h,     color);
    }

    /**
     * Payload is two strings in order: the action, then its argument, here a player name.
     */
    private void sendAction(String action, String data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(data);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
