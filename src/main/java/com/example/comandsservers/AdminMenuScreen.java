/*
 * Client-side admin panel that shows one of four tabs built from the static state in ClientData,
 * and sends edits to the server as an action name plus a JSON string. Whenever the screen is
 * initialised or a tab, scroll position or list entry changes, the widgets are cleared and
 * buildWidgets re-creates the tab buttons, the close and save-all buttons, and the active tab's
 * content from ClientData. Row buttons open editor sub-screens that take this screen as an
 * argument; the integer-input callbacks write ClientData and rebuild. Deletions send an action
 * packet and at once remove the entry from ClientData, so the row disappears without waiting for a
 * server reply.
 */
package com.example.comandsservers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Pantalla principal del panel de administración.
 * Se alimenta con ClientData.
 *
 * Pestañas:
 *   0 = Global      (defaultHomeLimit, tpCooldown, botón URL)
 *   1 = Rangos      (lista editable, añadir, borrar)
 *   2 = Overwrites  (lista de jugadores con overrides, editar, borrar)
 *   3 = Kits        (configurar, editar items, borrar, añadir)
 */
@Environment(EnvType.CLIENT)
public class AdminMenuScreen extends class_437 {

    /**
     * Tab indices stored in activeTab; buildWidgets and the scroll handler switch on them, and
     * addTabBtn compares them to decide which tab button is inactive.
     */
    private static final int TAB_GLOBAL      = 0;
    private static final int TAB_RANKS       = 1;
    private static final int TAB_OVERWRITES  = 2;
    private static final int TAB_KITS        = 3;

    /**
     * Survives each clear-and-rebuild, so the same tab stays shown after every edit, delete or
     * scroll.
     */
    private int activeTab = TAB_GLOBAL;

    /**
     * Panel rectangle (left, top, width, height), set in method_25426 and read by every layout and
     * drawing step.
     */
    private int px, py, pw, ph;
    private static final int PAD = 8;

    // Scroll para lista de rangos, overwrites y kits
    private int rankScroll      = 0;
    /**
     * Each list tab keeps its own first-visible-row index, so switching tabs keeps each position;
     * the tab builders clamp these when a list shrinks.
     */
    private int overwriteScroll = 0;
    private int kitScroll       = 0;

    /**
     * Rows advance ROW_H + 3 = 25 pixels, so MAX_ROWS rows take 250 pixels below contentY + 4.
     */
    private static final int ROW_H    = 22;
    private static final int MAX_ROWS = 10;

    public AdminMenuScreen() {
        super(class_2561.method_43470("\u2699 Panel de Administraci\u00f3n"));
    }

    @Override public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // The panel is capped at 620 by 380 and otherwise leaves a 10-pixel margin per side; a
        // window 500 wide gives pw = 480 and px = (500 - 480) / 2 = 10.
        pw = Math.min(620, field_22789 - 20);
        ph = Math.min(380, field_22790 - 20);
        px = (field_22789 - pw) / 2;
        py = (field_22790 - ph) / 2;
        // Must run after px, py, pw and ph are set, since every widget position is derived from
        // them.
        buildWidgets();
    }

    /**
     * Only adds widgets; each caller clears the existing ones first with method_37067, otherwise a
     * rebuild would stack a second copy of every button.
     */
    private void buildWidgets() {
        // Tabs
        int tabW = 80;
        // Tab buttons sit 84 pixels apart (80 wide plus a 4-pixel gap): x = px+4, px+88, px+172
        // and px+256, the last one 4 pixels narrower.
        int tabY = py + 20;
        addTabBtn("Global",     TAB_GLOBAL,     px + 4,                      tabY, tabW);
        addTabBtn("Rangos",     TAB_RANKS,       px + 4 + tabW + 4,           tabY, tabW);
        addTabBtn("Overwrites", TAB_OVERWRITES,  px + 4 + (tabW + 4) * 2,     tabY, tabW);
        addTabBtn("Kits",       TAB_KITS,        px + 4 + (tabW + 4) * 3,     tabY, tabW - 4);

        // Cerrar
        method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> method_25419())
            .method_46434(px + pw - 20, py + 4, 14, 12).method_46431());

        // Content starts just below the divider drawn at py + 40 in the render method.
        int contentY = py + 44;
        int contentH = ph - 44 - 4;

        // Only the active tab's widgets are created; the other tabs have none until selected.
        switch (activeTab) {
            case TAB_GLOBAL:     buildGlobalTab(contentY, contentH);     break;
            case TAB_RANKS:      buildRanksTab(contentY, contentH);      break;
            case TAB_OVERWRITES: buildOverwritesTab(contentY, contentH); break;
            case TAB_KITS:       buildKitsTab(contentY, contentH);       break;
        }

        // Guardar todo (en cualquier pestaña)
        method_37063(class_4185.method_46430(class_2561.method_43470("\u00a7e\ud83d\udcbe Guardar Todo"), b -> sendAction("save_all", "{}"))
            .method_46434(px + pw - 4 - 110, py + ph - 4 - 16, 110, 16).method_46431());
    }

    /**
     * Clicking sets activeTab, clears and rebuilds everything; the button of the tab already shown
     * is made inactive so it marks the current tab and cannot be re-clicked.
     */
    private void addTabBtn(String label, int tab, int x, int y, int w) {
        class_4185 btn = class_4185.method_46430(class_2561.method_43470(label), b -> {
            activeTab = tab;
            method_37067();
            buildWidgets();
        }).method_46434(x, y, w, 18).method_46431();
        btn.field_22763 = (activeTab != tab);
        method_37063(btn);
    }

    // ── Tab Global ────────────────────────────────────────────────────────────

    private void buildGlobalTab(int contentY, int contentH) {
        int cx = px + PAD;
        int y  = contentY + 10;

        // defaultHomeLimit
        method_37063(class_4185.method_46430(
            class_2561.method_43470("defaultHomeLimit: " + ClientData.adminDefaultHomeLimit),
            b -> field_22787.method_1507(new AdminIntInputScreen(this, "defaultHomeLimit",
                ClientData.adminDefaultHomeLimit, 0, 99999, v -> {
                    // The callback only changes the local ClientData value and rebuilds so the
                    // label shows it; the value reaches the server in the save_global payload
                    // built by sendGlobal.
                    ClientData.adminDefaultHomeLimit = v;
                    method_37067(); buildWidgets();
                })))
            .method_46434(cx, y, pw - PAD*2, 20).method_46431());
        // Rows step 30 pixels, with a 40-pixel gap before the save button to separate it from the
        // two fields.
        y += 30;

        // tpCooldownSeconds
        method_37063(class_4185.method_46430(
            class_2561.method_43470("tpCooldownSeconds: " + ClientData.adminTpCooldownSeconds),
            b -> field_22787.method_1507(new AdminIntInputScreen(this, "tpCooldownSeconds",
                ClientData.adminTpCooldownSeconds, 0, 9999, v -> {
                    ClientData.adminTpCooldownSeconds = v;
                    method_37067(); buildWidgets();
                })))
            .method_46434(cx, y, pw - PAD*2, 20).method_46431());
        y += 40;

        // Guardar global
        method_37063(class_4185.method_46430(class_2561.method_43470("\ud83d\udcbe Guardar configuraci\u00f3n global"),
            b -> sendGlobal())
            .method_46434(cx, y, pw - PAD*2, 20).method_46431());
        y += 30;

        // Botón URL
        String urlLbl = ClientData.urlBtnName != null && !ClientData.urlBtnName.isEmpty()
            ? ClientData.urlBtnName : "Bot\u00f3n URL";
        // An absent or empty urlBtnName falls back to the default label text.
        method_37063(class_4185.method_46430(
            class_2561.method_43470("\u270e Bot\u00f3n URL del men\u00fa: \u00a7e" + urlLbl),
            b -> field_22787.method_1507(new UrlButtonConfigScreen(this)))
            .method_46434(cx, y, pw - PAD*2, 20).method_46431());
    }

    private void sendGlobal() {
        // Built by concatenation; both values are ints, so no quoting or escaping is needed.
        // Values 5 and 3 give {"defaultHomeLimit":5,"tpCooldownSeconds":3}.
        String json = "{\"defaultHomeLimit\":" + ClientData.adminDefaultHomeLimit
            + ",\"tpCooldownSeconds\":" + ClientData.adminTpCooldownSeconds + "}";
        sendAction("save_global", json);
    }

    // ── Tab Rangos ────────────────────────────────────────────────────────────

    private void buildRanksTab(int contentY, int contentH) {
        int cx    = px + PAD;
        int listW = pw - PAD * 2;

        // Keys are copied into a list so a row index maps to a name; row order follows the map's
        // iteration order.
        List<String> rankNames = new ArrayList<>(ClientData.adminRanks.keySet());
        // With 14 ranks maxStart = 4, so rankScroll is pulled back into 0..4, for instance after
        // deletions shrink the list.
        int maxStart = Math.max(0, rankNames.size() - MAX_ROWS);
        if (rankScroll > maxStart) rankScroll = maxStart;

        int y = contentY + 4;
        // With 14 ranks and rankScroll 4, rows 4 to 13 are shown (visible = 10); with 3 ranks
        // visible is 3.
        int visible = Math.min(MAX_ROWS, rankNames.size() - rankScroll);

        for (int i = 0; i < visible; i++) {
            // name and rc are captured per row by the lambdas below, so each row's buttons act on
            // their own rank.
            String name = rankNames.get(i + rankScroll);
            ConfigManager.RankConfig rc = ClientData.adminRanks.get(name);

            method_37063(class_4185.method_46430(
                class_2561.method_43470("\u270f " + name),
                b -> field_22787.method_1507(new AdminRankEditScreen(this, name, rc)))
                .method_46434(cx, y, listW - 64, ROW_H).method_46431());

            class_4185 del = class_4185.method_46430(class_2561.method_43470("\u2716 Borrar"), b -> {
                // Backslashes are escaped before quotes; the reverse order would double the
                // backslash added in front of each quote. A name a"b is sent as a\"b inside the
                // JSON string.
                sendAction("delete_rank", "{\"rankName\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
                // Removed locally right after the packet is sent, so the rebuilt list no longer
                // shows the row.
                ClientData.adminRanks.remove(name);
                method_37067(); buildWidgets();
            }).method_46434(cx + listW - 62, y, 62, ROW_H).method_46431();
            // The rank named default, in any letter case, gets an inactive delete button.
            del.field_22763 = !name.equalsIgnoreCase("default");
            method_37063(del);

            y += ROW_H + 3;
        }

        // Scroll si hay más de MAX_ROWS
        if (rankNames.size() > MAX_ROWS) {
            // Arrow buttons sit at the content area's right edge; each one is inactive at its end
            // of the range, and the click handler re-checks the bound too.
            class_4185 up = class_4185.method_46430(class_2561.method_43470("\u25b2"), b -> {
                if (rankScroll > 0) { rankScroll--; method_37067(); buildWidgets(); }
            }).method_46434(px + pw - 18, contentY + 4, 14, 14).method_46431();
            up.field_22763 = rankScroll > 0;
            method_37063(up);

            class_4185 dn = class_4185.method_46430(class_2561.method_43470("\u25bc"), b -> {
                if (rankScroll < maxStart) { rankScroll++; method_37067(); buildWidgets(); }
            }).method_46434(px + pw - 18, contentY + 20, 14, 14).method_46431();
            dn.field_22763 = rankScroll < maxStart;
            method_37063(dn);
        }

        // Botón añadir rango (deja sitio al botón "Guardar Todo")
        int newY = py + ph - ROW_H;
        method_37063(class_4185.method_46430(class_2561.method_43470("+ Nuevo Rango"),
            b -> field_22787.method_1507(new AdminRankEditScreen(this, "", null)))
            .method_46434(cx, newY, pw - PAD*2 - 116, 18).method_46431());
    }

    // ── Tab Overwrites ────────────────────────────────────────────────────────

    private void buildOverwritesTab(int contentY, int contentH) {
        int cx    = px + PAD;
        int listW = pw - PAD * 2;

        // Entries are copied so each row carries both the UUID key and its PlayerOverwrite.
        List<Map.Entry<String, ConfigManager.PlayerOverwrite>> owList =
            new ArrayList<>(ClientData.adminOverwrites.entrySet());

        int maxStart = Math.max(0, owList.size() - MAX_ROWS);
        if (overwriteScroll > maxStart) overwriteScroll = maxStart;

        int y = contentY + 4;
        int visible = Math.min(MAX_ROWS, owList.size() - overwriteScroll);

        for (int i = 0; i < visible; i++) {
            Map.Entry<String, ConfigManager.PlayerOverwrite> entry = owList.get(i + overwriteScroll);
            String uuid = entry.getKey();
            ConfigManager.PlayerOverwrite ow = entry.getValue();

            // Mostrar nombre si lo tiene, si no el UUID
            String label = (ow.playerName != null && !ow.playerName.isEmpty())
                ? ow.playerName : uuid;

            method_37063(class_4185.method_46430(
                class_2561.method_43470("\u270f " + label),
                b -> field_22787.method_1507(new AdminOverwriteEditScreen(this, uuid, ow)))
                .method_46434(cx, y, listW - 64, ROW_H).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("\u2716 Borrar"), b -> {
                // The payload carries the UUID and the displayed label with double quotes removed;
                // when the entry has no player name, that label is the UUID itself.
                sendAction("delete_overwrite",
                    "{\"uuid\":\"" + uuid + "\",\"playerName\":\"" + label.replace("\"", "") + "\"}");
                // The local entry is removed by its UUID key, matching the map lookup used to
                // build the rows.
                ClientData.adminOverwrites.remove(uuid);
                method_37067(); buildWidgets();
            }).method_46434(cx + listW - 62, y, 62, ROW_H).method_46431());

            y += ROW_H + 3;
        }

        if (owList.size() > MAX_ROWS) {
            class_4185 up = class_4185.method_46430(class_2561.method_43470("\u25b2"), b -> {
                if (overwriteScroll > 0) { overwriteScroll--; method_37067(); buildWidgets(); }
            }).method_46434(px + pw - 18, contentY + 4, 14, 14).method_46431();
            up.field_22763 = overwriteScroll > 0;
            method_37063(up);

            class_4185 dn = class_4185.method_46430(class_2561.method_43470("\u25bc"), b -> {
                if (overwriteScroll < maxStart) { overwriteScroll++; method_37067(); buildWidgets(); }
            }).method_46434(px + pw - 18, contentY + 20, 14, 14).method_46431();
            dn.field_22763 = overwriteScroll < maxStart;
            method_37063(dn);
        }

        int newY = py + ph - ROW_H;
        method_37063(class_4185.method_46430(class_2561.method_43470("+ Nuevo Overwrite"),
            b -> field_22787.method_1507(new AdminOverwriteEditScreen(this, null, null)))
            .method_46434(cx, newY, pw - PAD*2 - 116, 18).method_46431());
    }

    // ── Tab Kits (admin) ──────────────────────────────────────────────────────
    private void buildKitsTab(int contentY, int contentH) {
        int cx = px + PAD;
        int listW = pw - PAD * 2;

        // The live ClientData list is used directly rather than a copy; a delete rebuilds right
        // after removeIf, so rows are always re-read from the current list.
        List<ClientData.AdminKitData> kitList = ClientData.adminKits;
        int maxStart = Math.max(0, kitList.size() - MAX_ROWS);
        if (kitScroll > maxStart) kitScroll = maxStart;

        int y = contentY + 4;
        int visible = Math.min(MAX_ROWS, kitList.size() - kitScroll);

        for (int i = 0; i < visible; i++) {
            ClientData.AdminKitData kit = kitList.get(i + kitScroll);

            // Botón de configuración del kit
            method_37063(class_4185.method_46430(class_2561.method_43470("\u2699 " + kit.name),
                b -> field_22787.method_1507(new AdminKitConfigScreen(this, kit)))
                .method_46434(cx, y, listW - 132, ROW_H).method_46431());

            // Botón para editar los items del kit
            method_37063(class_4185.method_46430(class_2561.method_43470("\u00a79Items"), b -> {
                // Item editing uses ComandsServers.ACTION_PACKET_ID with the action and the kit
                // name as two plain strings, not sendAction's admin channel or a JSON payload.
                class_2540 buf = PacketByteBufs.create();
                buf.method_10814("kit_edit_items");
                buf.method_10814(kit.name);
                ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
            }).method_46434(cx + listW - 130, y, 64, ROW_H).method_46431());

            // Botón Borrar Kit
            method_37063(class_4185.method_46430(class_2561.method_43470("\u00a7cBorrar"), b -> {
                // Same escaping as rank deletion: backslashes first, then quotes.
                sendAction("delete_kit_admin", "{\"name\":\"" + kit.name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
                // Every kit whose name equals the clicked one is removed from the local list, not
                // only that entry.
                ClientData.adminKits.removeIf(k -> k.name.equals(kit.name));
                method_37067(); buildWidgets();
            }).method_46434(cx + listW - 62, y, 62, ROW_H).method_46431());

            y += ROW_H + 3;
        }

        if (kitList.size() > MAX_ROWS) {
            class_4185 up = class_4185.method_46430(class_2561.method_43470("\u25b2"), b -> {
                if (kitScroll > 0) { kitScroll--; method_37067(); buildWidgets(); }
            }).method_46434(px + pw - 18, contentY + 4, 14, 14).method_46431();
            up.field_22763 = kitScroll > 0;
            method_37063(up);

            class_4185 dn = class_4185.method_46430(class_2561.method_43470("\u25bc"), b -> {
                if (kitScroll < maxStart) { kitScroll++; method_37067(); buildWidgets(); }
            }).method_46434(px + pw - 18, contentY + 20, 14, 14).method_46431();
            dn.field_22763 = kitScroll < maxStart;
            method_37063(dn);
        }

        int newY = py + ph - ROW_H;
        method_37063(class_4185.method_46430(class_2561.method_43470("+ Nuevo Kit"),
            b -> field_22787.method_1507(new AdminKitConfigScreen(this, null)))
            .method_46434(cx, newY, pw - PAD*2 - 116, 18).method_46431());
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Background, panel fill, border, dividers and title are drawn first; the superclass call
        // last draws the widgets on top of them.
        method_25420(ctx);

        ctx.method_25294(px, py, px + pw, py + ph, 0xCC111111);
        drawBorder(ctx, px, py, pw, ph, 0xFF666666);

        // Divider lines at py+17, under the title, and py+40, under the tabs, inset one pixel so
        // they stay inside the border.
        ctx.method_25294(px + 1, py + 17, px + pw - 1, py + 18, 0xFF444444);
        ctx.method_25294(px + 1, py + 40, px + pw - 1, py + 41, 0xFF444444);

        // Title text centred horizontally on the panel, 5 pixels below its top edge.
        ctx.method_27534(field_22793, field_22785, px + pw / 2, py + 5, 0xFFFFFF);

        super.method_25394(ctx, mx, my, delta);
    }

    /**
     * Four one-pixel fills along the top, bottom, left and right edges, all inside the w by h
     * rectangle.
     */
    private static void drawBorder(class_332 ctx, int x, int y, int w, int h, int col) {
        ctx.method_25294(x, y,     x + w, y + 1,     col);
        ctx.method_25294(x, y+h-1, x + w, y + h,     col);
        ctx.method_25294(x, y,     x + 1, y + h,     col);
        ctx.method_25294(x+w-1, y, x + w, y + h,     col);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen and reports the key as handled.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        // Each wheel event moves one row whatever its magnitude; a positive amount lowers the
        // index. With 14 ranks, rankScroll 4 and amount 1.0 gives 3; amount -1.0 at 4 stays
        // clamped at maxStart 4.
        if (activeTab == TAB_RANKS) {
            int maxStart = Math.max(0, ClientData.adminRanks.size() - MAX_ROWS);
            rankScroll = Math.max(0, Math.min(maxStart, rankScroll - (int) Math.signum(amount)));
            // Rebuilds on every wheel event on a list tab, even when the clamped index did not
            // change.
            method_37067(); buildWidgets();
            return true;
        }
        if (activeTab == TAB_OVERWRITES) {
            int maxStart = Math.max(0, ClientData.adminOverwrites.size() - MAX_ROWS);
            overwriteScroll = Math.max(0, Math.min(maxStart, overwriteScroll - (int) Math.signum(amount)));
            method_37067(); buildWidgets();
            return true;
        }
        if (activeTab == TAB_KITS) {
            int maxStart = Math.max(0, ClientData.adminKits.size() - MAX_ROWS);
            kitScroll = Math.max(0, Math.min(maxStart, kitScroll - (int) Math.signum(amount)));
            method_37067(); buildWidgets();
            return true;
        }
        // The Global tab has no list, so the event falls through to the default handling.
        return super.method_25401(mx, my, amount);
    }

    // ── Helpers de red ────────────────────────────────────────────────────────

    static void sendAction(String action, String payload) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(payload);
        ClientPlayNetworking.send(ComandsServers.ADMIN_ACTION_PACKET_ID, buf);
    }
}
