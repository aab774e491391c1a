/*
 * Builds a client-side command menu: a centered panel with a tab bar, a grid of command buttons, a
 * mode-switched text field for naming a new home or warp, scrollable home and warp lists on the
 * left, and a rank, URL button and player model column on the right. Every widget is created in
 * buildWidgets from this screen's fields and ClientData, so any state change (scroll, mode,
 * filter, dropdown, cooldown expiry) calls method_37067 and then buildWidgets instead of editing
 * widgets in place. The entry dropdown and the autocomplete list are not widgets: they are painted
 * after the widgets and hit-tested by hand in the mouse and key handlers. Every server request
 * goes through sendActionPacket as an action string plus a data string.
 */
package com.example.comandsservers;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_156;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_640;
import org.lwjgl.glfw.GLFW;

/**
 * GUI principal del menú de comandos.
 *
 * Layout:
 *   ┌─────────────────────────────────────── panelW ──────────────────────────────────────┐
 *   │  leftW=115  │      centerW (flex)       │  rightW=105  │                          │
 *   │             │  BTN_LABELS cuadrícula    │  Rango + Modelo                         │
 *   │             │  fila inferior: [< MODE >][text field][Agregar]                     │
 *
 * - Paneles Homes / Warps dentro del panel izquierdo (con botón por entrada).
 */
@Environment(EnvType.CLIENT)
public class MenuScreen extends class_437 {

    // ── Dimensiones del panel ──────────────────────────────────────────────────
    private int panelX, panelY, panelW, panelH;
    /**
     * Fixed side column widths; the center column gets what is left. With panelW 570, centerW =
     * 570 - 115 - 105 - 12 = 338 and each grid column is (338 - 12) / 3 = 108 wide.
     */
    private static final int LEFT_W  = 115;
    private static final int RIGHT_W = 105;
    private static final int PAD     = 6;
    private static final int BTN_H   = 20;
    /**
     * Height of list rows and of the bottom-row controls; list rows are stacked at a pitch of
     * ITEM_H + 2 = 20 pixels.
     */
    private static final int ITEM_H  = 18;

    // ── Botones centrales ──────────────────────────────────────────────────────
    private static final String[] BTN_LABELS = {
        "Spawn", "TPA", "Kits", "Trash",
        "Crafting", "Ender Chest", "Anvil",
        "Feed", "Heal", "Repair", "Skull",
        "", "HAT", "", ""
    };
    /**
     * Parallel to BTN_LABELS by index, so both arrays must keep the same length and order. Slots
     * with an empty label are skipped without taking a grid cell, so the 15 slots give 12 buttons
     * laid out in 4 rows of 3.
     */
    private static final String[] BTN_ACTIONS = {
        "spawn", "tpa_menu", "kits_menu", "trash_menu",
        "crafting_table", "ender_chest", "anvil",
        "feed", "heal", "repair_all", "skull_input",
        "", "hat", "", ""
    };

    // ── Dropdown (botón por entrada) ───────────────────────────────────────────
    private boolean dropdownVisible = false;
    /**
     * Read as "home" by the click handler; any other value is treated as a warp.
     */
    private String  dropdownType    = ""; // "home" o "warp"
    private String  dropdownName    = "";
    private int     dropdownX, dropdownY;
    /**
     * The dropdown is three DD_ITEM_H rows (header, use, delete), so it is 66 pixels tall.
     */
    private static final int DD_W      = 107;
    private static final int DD_ITEM_H = 22;

    /**
     * Index of the first visible entry in each list. It survives rebuilds and is clamped in
     * buildWidgets to the range 0 to list size minus the visible maximum.
     */
    private int homeScrollOffset = 0;
    private int warpScrollOffset = 0;
    // Sizes of the filtered, capped lists last built, for the "▼ N más" indicators.
    private int shownHomeCount = 0, shownWarpCount = 0;
    /**
     * Six home rows and five warp rows at most; above these counts the arrow buttons and the "más"
     * counters appear. Rows can still be cut earlier when they would cross the end of their half
     * of the panel.
     */
    private static final int MAX_HOMES_VIS = 6;
    private static final int MAX_WARPS_VIS = 5;

    // ── Campo de texto unificado (home / warp) ─────────────────────────────────
    private class_342 homeNameField;
    /**
     * Up to five online player names that start with the typed text, filled only in Home mode. A
     * selection of -1 means nothing is highlighted, and Tab then takes the first entry.
     */
    private final List<String> suggestions      = new ArrayList<>();
    private int                selectedSuggestion = -1;

    /**
     * Makes the list requests in method_25426 go out only once per screen instance, however many
     * times that method runs; the delete branch of the dropdown resets it.
     */
    private boolean listsRequested = false;

    /**
     * Index into both CMD_MODES and CMD_ACTIONS (0 Home, 1 Warp); buildWidgets forces it back to 0
     * when setwarp is not allowed.
     */
    private int cmdMode = 0;
    private static final String[] CMD_MODES   = {"Home", "Warp"};
    private static final String[] CMD_ACTIONS = {"sethome", "setwarp"};

    /**
     * Last field text copied by the tick handler. It filters the list of the current mode and is
     * written back into the field after each rebuild, because buildWidgets creates a new field
     * every time.
     */
    private String filterText = "";

    // ── Texturas ──────────────────────────────────────────────────────────────
    private static final class_2960 TEXTURE_FONDO    =
        new class_2960("comandsservers", "textures/gui/menu_fondo.png");
    /**
     * The background is drawn stretched from a 570x340 region to the panel size; the dropdown
     * texture is drawn at DD_W by 66.
     */
    private static final class_2960 TEXTURE_DROPDOWN =
        new class_2960("comandsservers", "textures/gui/menu_dropdown.png");

    public MenuScreen(class_2561 title) { super(title); }

    /** Reconstruye los botones (para cooldown timers). */
    public void liveRefresh() { this.method_37067(); buildWidgets(); }

    // =========================================================================
    // INIT
    // =========================================================================

    @Override
    protected void method_25426() {
        // The panel is capped at 570x340 with at least a 20 pixel margin on each side. panelY is
        // at least 26 so the tab bar, drawn 22 pixels above the panel, keeps a top of at least 4.
        // A window of 854x480 gives panelX 142 and panelY 70.
        panelW = Math.min(570, this.field_22789  - 40);
        panelH = Math.min(340, this.field_22790 - 40);
        panelX = (this.field_22789  - panelW) / 2;
        panelY = Math.max(26, (this.field_22790 - panelH) / 2);

        // Each list is only asked for when its section is enabled in ClientData.
        if (!listsRequested) {
            listsRequested = true;
            if (ClientData.showHomes) sendActionPacket("list_homes", "");
            if (ClientData.showWarps) sendActionPacket("list_warps", "");
        }

        buildWidgets();
    }

    /**
     * Creates every widget from current state, in this order: tabs, close button, command grid,
     * bottom text row, URL button, then the home and warp lists. It reads ClientData on each call,
     * so a rebuild reflects newly received data. It also records shownHomeCount and shownWarpCount
     * for the render pass. Callers clear the old widgets first with method_37067, because this
     * method only adds.
     */
    private void buildWidgets() {
        // ── Barra de tabs: "Social" + "Menú de Comandos" (+ "Admin") ──
        int tabH     = 18;
        int tabGap   = 4;
        // The Admin tab is added only for admins, so the same total width is split into two or
        // three tabs.
        int tabCount = ClientData.isAdmin ? 3 : 2;
        int totalTabW = Math.min(panelW, 420);
        // Integer division can leave the bar a pixel short: with an admin, (420 - 8) / 3 = 137, so
        // the bar is 419 wide, and tabBarX centers that width rather than totalTabW.
        int tabW      = (totalTabW - tabGap * (tabCount - 1)) / tabCount;
        int tabBarX   = (this.field_22789 - (tabCount * tabW + tabGap * (tabCount - 1))) / 2;
        // The tab bar sits 4 pixels above the panel; tabs are 18 tall, so tabBarY is panelY - 22.
        int tabBarY   = panelY - tabH - 4;

        // Pestaña Social (deshabilitada)
        class_4185 socialTabBtn = class_4185.method_46430(
            class_2561.method_43470("§7Social"),
            btn -> {}
        ).method_46434(tabBarX, tabBarY, tabW, tabH).method_46431();
        // The Social tab and the current tab are shown but disabled by setting field_22763 to
        // false, the same way the grid disables buttons; only the Admin tab has an action.
        socialTabBtn.field_22763 = false;
        method_37063(socialTabBtn);

        // Pestaña Menú de Comandos (pestaña actual)
        class_4185 menuTabBtn = class_4185.method_46430(
            class_2561.method_43470("§eMenú de Comandos"),
            btn -> {}
        ).method_46434(tabBarX + tabW + tabGap, tabBarY, tabW, tabH).method_46431();
        menuTabBtn.field_22763 = false;
        method_37063(menuTabBtn);

        // Pestaña Admin (solo para admins)
        if (ClientData.isAdmin) {
            // This tab sends its request through AdminMenuScreen.sendAction rather than this
            // screen's sendActionPacket.
            method_37063(class_4185.method_46430(
                class_2561.method_43470("§6Admin"),
                btn -> AdminMenuScreen.sendAction("request_admin_screen", "")
            ).method_46434(tabBarX + (tabW + tabGap) * 2, tabBarY, tabW, tabH).method_46431());
        }

        // ── Botón cerrar ──────────────────────────────────────────────────────
        method_37063(class_4185.method_46430(
            class_2561.method_43470("X"), btn -> this.method_25419()
        ).method_46434(panelX + 4, panelY + 4, 16, 16).method_46431());

        // ── Área central (grid de botones) ────────────────────────────────────
        int centerX = panelX + LEFT_W + PAD;
        int centerW = panelW - LEFT_W - RIGHT_W - PAD * 2;
        int colW    = (centerW - PAD * 2) / 3;

        int centerAreaY = panelY + 26;
        // The center area starts below the 26 pixel title band and ends above the 30 pixel bottom
        // band, matching the horizontal divider that render draws at panelH - 30.
        int centerAreaH = panelH - 26 - 30;
        // The grid block is sized for five rows (5 * 20 + 4 * 6 = 124) and centered vertically.
        // With panelH 340, centerAreaH is 284, so the first row starts at panelY + 26 + (284 -
        // 124) / 2 = panelY + 106.
        int gridH       = 5 * BTN_H + 4 * PAD;
        int btnStartY   = centerAreaY + (centerAreaH - gridH) / 2;

        int row = 0, col = 0;
        for (int i = 0; i < BTN_LABELS.length; i++) {
            String label      = BTN_LABELS[i];
            String action     = BTN_ACTIONS[i];
            // Skipped slots neither create a button nor advance col or row.
            if (label.isEmpty()) continue;

            // Determina si la acción está permitida (isButtonAllowed para ranks locales)
            boolean allowed;
            // Input-style actions are checked under their base permission key, without the
            // "_input" suffix.
            if ("setwarp_input".equals(action)) allowed = ClientData.isButtonAllowed("setwarp");
            else if ("skull_input".equals(action)) allowed = ClientData.isButtonAllowed("skull");
            else allowed = ClientData.isButtonAllowed(action);

            // Etiqueta dinámica TPA
            if ("tpa_menu".equals(action)) {
                // The pending TPA request count is added to the label in red, for example "TPA
                // §c[2]".
                int pending = ClientData.tpaPendingRequests.size();
                if (pending > 0) label = "TPA §c[" + pending + "]";
            }

            // Cooldown: si el botón está en cooldown, mostrar tiempo restante y desactivar
            boolean onCooldown = false;
            // The skull button is tracked under the key "skull", the same key handleButtonClick
            // registers and the tick handler watches. With 12 seconds left, "Feed" becomes "Feed
            // §c(12s)" and the button is disabled.
            switch (action) {
                case "feed"       -> { long r = ClientData.getCmdRemainingSeconds("feed");       if (r > 0) { label = label + " §c(" + r + "s)"; onCooldown = true; } }
                case "heal"       -> { long r = ClientData.getCmdRemainingSeconds("heal");       if (r > 0) { label = label + " §c(" + r + "s)"; onCooldown = true; } }
                case "repair_all" -> { long r = ClientData.getCmdRemainingSeconds("repair_all"); if (r > 0) { label = label + " §c(" + r + "s)"; onCooldown = true; } }
                case "skull_input"-> { long r = ClientData.getCmdRemainingSeconds("skull");      if (r > 0) { label = label + " §c(" + r + "s)"; onCooldown = true; } }
                default -> { }
            }

            // Position comes from the count of placed buttons, not from the array index. Crafting
            // is the fifth button placed, so it lands at row 1, col 1: bx = centerX + 6 + 114 and
            // by = btnStartY + 26.
            int bx = centerX + PAD + col * (colW + PAD);
            int by = btnStartY + row * (BTN_H + PAD);

            // The lambda captures this iteration's action, so each button sends its own action
            // string.
            class_4185 btn = class_4185.method_46430(
                class_2561.method_43470(label),
                b -> handleButtonClick(action)
            ).method_46434(bx, by, colW, BTN_H).method_46431();

            // Si no está permitida o está en cooldown, desactivar el botón
            if (!allowed || onCooldown) btn.field_22763 = false;

            method_37063(btn);

            col++;
            // Wraps to the next row after three columns.
            if (col >= 3) { col = 0; row++; }
        }

        // ── Fila inferior: [< Home > / < Warp >][campo texto][Agregar] ────────
        int tfAreaX  = centerX + PAD;
        int tfAreaW  = centerW - PAD * 2;
        // The bottom row sits 25 pixels above the panel bottom, inside the 30 pixel band under the
        // divider.
        int tfAreaY  = panelY + panelH - BTN_H - 5;

        int modeBtnW = 55;
        int confirmW = 52;
        int gap      = 3;
        int tfX      = tfAreaX + modeBtnW + gap;
        // The text field takes the width left after the mode and confirm buttons and two gaps.
        // With centerW 338, tfAreaW is 326 and tfW is 326 - 55 - 52 - 6 = 213.
        int tfW      = tfAreaW - modeBtnW - confirmW - gap * 2;
        int confirmX = tfAreaX + tfAreaW - confirmW;

        // Forzar modo Home si Warp no está permitido
        boolean setwarpAllowed = ClientData.isButtonAllowed("setwarp");
        // Warp mode is dropped on every rebuild if the permission has gone, so the field never
        // offers setwarp without it.
        if (cmdMode == 1 && !setwarpAllowed) cmdMode = 0;

        // Botón modo < Home / Warp >
        class_4185 modeBtn = class_4185.method_46430(
            class_2561.method_43470("< " + CMD_MODES[cmdMode] + " >"),
            btn -> {
                // Si Warp no está permitido, saltar a Home
                int next = (cmdMode + 1) % CMD_MODES.length;
                // With two modes this toggles 0 and 1, but it stays on Home when Warp is not
                // allowed. filterText is cleared so the rebuilt field starts empty and the other
                // list is unfiltered.
                if (next == 1 && !ClientData.isButtonAllowed("setwarp")) next = 0;
                cmdMode = next;
                filterText = "";
                this.method_37067();
                buildWidgets();
            }
        ).method_46434(tfAreaX, tfAreaY, modeBtnW, ITEM_H).method_46431();
        // The mode button can only be clicked when Warp is allowed, since Home is then the only
        // mode.
        modeBtn.field_22763 = setwarpAllowed;
        method_37063(modeBtn);

        // Campo de texto
        homeNameField = new class_342(
            this.field_22793, tfX, tfAreaY, tfW, ITEM_H,
            class_2561.method_43470(CMD_MODES[cmdMode])
        );
        homeNameField.method_1880(64);
        // The hint is only set when there is no carried-over text; onTextChanged updates it while
        // typing.
        homeNameField.method_1887(
            filterText.isEmpty() ? (cmdMode == 0 ? "Nombre del home..." : "Nombre del warp...") : ""
        );
        // onTextChanged refreshes the suggestions; list filtering is driven separately by the tick
        // handler.
        homeNameField.method_1863(this::onTextChanged);
        method_37063(homeNameField);
        // Puts the text back into the new field after a rebuild, so typing survives every refresh.
        if (!filterText.isEmpty()) { homeNameField.method_1852(filterText); homeNameField.method_1872(); }

        // Botón Agregar
        method_37063(class_4185.method_46430(
            class_2561.method_43470("Agregar"),
            btn -> executeTextCommand()
        ).method_46434(confirmX, tfAreaY, confirmW, ITEM_H).method_46431());

        // ── Botón URL (sección Rango) ─────────────────────────────────────────
        // Solo visible si tiene nombre y el jugador es admin o su rango está en
        // la lista de rangos permitidos (o la lista está vacía).
        List<String> allowed = ClientData.urlBtnAllowedRanks;
        // A null rank is treated as empty so the comparisons below cannot fail.
        String playerRank = ClientData.playerRank == null ? "" : ClientData.playerRank;
        // The URL button is visible to admins, when the allowed list is null or empty, when the
        // rank matches an entry ignoring case, or when the rank is empty and the list contains
        // "default".
        boolean canSee = ClientData.isAdmin ||
            allowed == null || allowed.isEmpty() ||
            allowed.stream().anyMatch(r -> r.equalsIgnoreCase(playerRank)) ||
            (playerRank.isEmpty() && allowed.stream().anyMatch(r -> r.equalsIgnoreCase("default")));

        // A null or empty button name hides the button even when canSee holds.
        if (canSee && ClientData.urlBtnName != null && !ClientData.urlBtnName.isEmpty()) {
            int rpBtnX = panelX + panelW - RIGHT_W + PAD;
            // Situado debajo de la caja del rango
            int rpBtnY = panelY + 52;
            int rpBtnW = RIGHT_W - PAD * 2;
            class_4185 urlBtn = class_4185.method_46430(
                class_2561.method_43470(ClientData.urlBtnName),
                btn -> {
                    String url = ClientData.urlBtnUrl;
                    if (url != null && !url.isEmpty()) {
                        // A null or empty URL does nothing; a malformed URI or a failure to open
                        // it is caught and dropped, so the click has no visible effect.
                        try { class_156.method_668().method_673(new URI(url)); }
                        catch (Exception ignored) {}
                    }
                }
            ).method_46434(rpBtnX, rpBtnY, rpBtnW, ITEM_H).method_46431();
            method_37063(urlBtn);
        }

        // ── Botones flecha y botones de entrada: panel izquierdo ──────────────
        // (Los hijos se limpian antes de cada buildWidgets(), así que se
        //  pueden añadir siempre sin guardar referencias.)
        if (!dropdownVisible) {

            // ── Homes: mitad superior del panel izquierdo ──────────────────────
            if (ClientData.showHomes) {
                int listX      = panelX + 4;
                int listW      = 93;
                int arrowX     = panelX + LEFT_W - 14;
                // Área disponible: desde debajo del label hasta la mitad del panel
                int homesStartY = panelY + 38;
                int homesEndY   = panelY + panelH / 2 - 4;

                // Para el filtro, tomamos los homes que coincidan con el texto
                List<String> homes;
                // The filter applies only to the list of the current mode and matches any
                // substring, ignoring case; with an empty filter the ClientData list itself is
                // used.
                if (cmdMode == 0 && !filterText.isEmpty()) {
                    String lower = filterText.toLowerCase();
                    homes = new ArrayList<>();
                    for (String h : ClientData.homesList)
                        if (h.toLowerCase().contains(lower)) homes.add(h);
                } else {
                    homes = ClientData.homesList;
                }

                // Cap a maxHomes si está activo
                if (ClientData.maxHomes != -1 && homes.size() > ClientData.maxHomes)
                    homes = homes.subList(0, ClientData.maxHomes);

                // The maxHomes cap is applied after filtering, and -1 means no cap. subList gives
                // a view of the first maxHomes entries. The resulting size is kept for the "más"
                // counter in render.
                shownHomeCount = homes.size();
                // Clamps the saved offset to the current list. With 10 homes the maximum offset is
                // 4, a saved offset of 7 becomes 4, and visible is min(6, 10 - 4) = 6.
                int maxHomeScroll = Math.max(0, homes.size() - MAX_HOMES_VIS);
                if (homeScrollOffset > maxHomeScroll) homeScrollOffset = maxHomeScroll;
                if (homeScrollOffset < 0) homeScrollOffset = 0;
                int visible = Math.min(MAX_HOMES_VIS, homes.size() - homeScrollOffset);

                for (int i = 0; i < visible; i++) {
                    int    idx  = i + homeScrollOffset;
                    String name = homes.get(idx);
                    // Rows stop when one would cross homesEndY. With panelH 200, homesEndY is
                    // panelY + 96 and a row fits only while 38 + 20i + 18 <= 96, so three rows are
                    // drawn.
                    int    iy   = homesStartY + i * (ITEM_H + 2);
                    // Solo dibujamos si la fila cabe completa dentro del espacio disponible
                    if (iy + ITEM_H > homesEndY) break;
                    // The lambda captures this row's name and position; a click opens the
                    // use/delete dropdown for that home.
                    method_37063(class_4185.method_46430(
                        class_2561.method_43470(name),
                        btn -> showDropdown("home", name, listX, iy + ITEM_H)
                    ).method_46434(listX, iy, listW, ITEM_H).method_46431());
                }

                // Arrows appear only when there are more than six entries; up is disabled at
                // offset 0 and down at maxHomeScroll, which the lambda captures from this build.
                if (homes.size() > MAX_HOMES_VIS) {
                    class_4185 up = class_4185.method_46430(
                        class_2561.method_43470("▲"), btn -> {
                        // The offset change only shows after a rebuild, since the row buttons
                        // carry fixed names and positions.
                        if (homeScrollOffset > 0) { homeScrollOffset--; this.method_37067(); buildWidgets(); }
                    }).method_46434(arrowX, homesStartY, 12, 12).method_46431();
                    up.field_22763 = homeScrollOffset > 0; method_37063(up);

                    class_4185 dn = class_4185.method_46430(
                        class_2561.method_43470("▼"), btn -> {
                        if (homeScrollOffset < maxHomeScroll) { homeScrollOffset++; this.method_37067(); buildWidgets(); }
                    }).method_46434(arrowX, homesStartY + 14, 12, 12).method_46431();
                    dn.field_22763 = homeScrollOffset < maxHomeScroll; method_37063(dn);
                }
            }

            // ── Warps: mitad inferior del panel izquierdo ──────────────────────
            if (ClientData.showWarps) {
                int listX      = panelX + 4;
                int listW      = 93;
                int arrowX     = panelX + LEFT_W - 14;
                // Warps fill the lower half below the divider render draws at the same y; rows
                // start 16 pixels lower, under the "Warps" label.
                int warpDivY   = panelY + panelH / 2 + 2;
                int warpsStartY = warpDivY + 16;
                int warpsEndY   = panelY + panelH - 4;

                List<String> warps;
                // Filtered only in Warp mode, with the same substring and case rules as the home
                // list.
                if (cmdMode == 1 && !filterText.isEmpty()) {
                    String lower = filterText.toLowerCase();
                    warps = new ArrayList<>();
                    for (String w : ClientData.warpsList)
                        if (w.toLowerCase().contains(lower)) warps.add(w);
                } else {
                    warps = ClientData.warpsList;
                }

                // Cap al warpLimit si está activo
                if (ClientData.warpLimit != -1 && warps.size() > ClientData.warpLimit)
                    warps = warps.subList(0, ClientData.warpLimit);

                // Capped by warpLimit (-1 means no cap), then the offset is clamped just as for
                // homes, with five rows at most.
                shownWarpCount = warps.size();
                int maxWarpScroll = Math.max(0, warps.size() - MAX_WARPS_VIS);
                if (warpScrollOffset > maxWarpScroll) warpScrollOffset = maxWarpScroll;
                if (warpScrollOffset < 0) warpScrollOffset = 0;
                int visible = Math.min(MAX_WARPS_VIS, warps.size() - warpScrollOffset);

                for (int i = 0; i < visible; i++) {
                    int    idx  = i + warpScrollOffset;
                    String name = warps.get(idx);
                    int    iy   = warpsStartY + i * (ITEM_H + 2);
                    // Rows that would run past warpsEndY, 4 pixels above the panel bottom, are not
                    // created.
                    if (iy + ITEM_H > warpsEndY) break;
                    method_37063(class_4185.method_46430(
                        class_2561.method_43470(name),
                        btn -> showDropdown("warp", name, listX, iy + ITEM_H)
                    ).method_46434(listX, iy, listW, ITEM_H).method_46431());
                }

                // Arrow buttons follow the same rules as the home arrows, using the warp offset
                // and maxWarpScroll.
                if (warps.size() > MAX_WARPS_VIS) {
                    class_4185 up = class_4185.method_46430(
                        class_2561.method_43470("▲"), btn -> {
                        if (warpScrollOffset > 0) { warpScrollOffset--; this.method_37067(); buildWidgets(); }
                    }).method_46434(arrowX, warpsStartY, 12, 12).method_46431();
                    up.field_22763 = warpScrollOffset > 0; method_37063(up);

                    class_4185 dn = class_4185.method_46430(
                        class_2561.method_43470("▼"), btn -> {
                        if (warpScrollOffset < maxWarpScroll) { warpScrollOffset++; this.method_37067(); buildWidgets(); }
                    }).method_46434(arrowX, warpsStartY + 14, 12, 12).method_46431();
                    dn.field_22763 = warpScrollOffset < maxWarpScroll; method_37063(dn);
                }
            }
        }
    }

    // =========================================================================
    // TEXTO / COMANDOS
    // =========================================================================

    private void executeTextCommand() {
        // Guards against a call before the first buildWidgets has created the field.
        if (homeNameField == null) return;
        String text = homeNameField.method_1882().trim();
        if (text.isEmpty()) return;

        // The current mode picks the action and the trimmed text is its data. Clearing the field
        // afterwards makes the next tick see a change, reset filterText and rebuild.
        switch (CMD_ACTIONS[cmdMode]) {
            case "sethome" -> { sendActionPacket("sethome", text); homeNameField.method_1852(""); suggestions.clear(); }
            case "setwarp" -> { sendActionPacket("setwarp", text); homeNameField.method_1852(""); suggestions.clear(); }
            default -> { }
        }
    }

    // =========================================================================
    // DROPDOWN
    // =========================================================================

    private void showDropdown(String type, String name, int x, int y) {
        // Only the Y offset of the clicked row is kept; the X is fixed to the left column. With
        // dropdownVisible set, the rebuild leaves out the list buttons, and all clicks go to the
        // dropdown hit-test in method_25402.
        dropdownVisible  = true;
        dropdownType     = type;
        dropdownName     = name;
        dropdownX        = panelX + 4;
        dropdownY        = y;
        // Reconstruir: con el dropdown abierto no se crean los botones de las listas
        this.method_37067();
        buildWidgets();
    }

    /**
     * Devuelve la X del dropdown clampada dentro del panel izquierdo.
     */
    private int clampDDX() {
        // Keeps the dropdown inside the left column. From panelX + 4, the right edge is panelX +
        // 111, within panelX + 113, so X stays panelX + 4.
        int x = dropdownX;
        if (x + DD_W > panelX + LEFT_W - 2) x = panelX + LEFT_W - DD_W - 2;
        return Math.max(panelX + 2, x);
    }

    /**
     * Devuelve la Y del dropdown centrada en la mitad relevante del panel izquierdo.
     * Para homes → mitad superior; para warps → mitad inferior.
     * Queda clampado dentro del panel.
     */
    private int clampDDY() {
        // Centers the 66 pixel menu in its half, then clamps it to the panel. With panelH 340, a
        // home dropdown starts at panelY + (172 - 66) / 2 = panelY + 53 and a warp dropdown at
        // panelY + 172 + (168 - 66) / 2 = panelY + 223.
        int ddH = DD_ITEM_H * 3;
        boolean isWarp = "warp".equals(dropdownType);
        // Mitad del panel donde aparece la entrada
        int areaTop    = isWarp ? panelY + panelH / 2 + 2 : panelY;
        int areaBottom = isWarp ? panelY + panelH          : panelY + panelH / 2 + 2;
        int centerY = areaTop + (areaBottom - areaTop - ddH) / 2;
        // Clamp contra el panel completo para no salir nunca por fuera
        int y = Math.max(panelY + 2, Math.min(panelY + panelH - ddH - 2, centerY));
        return y;
    }

    // =========================================================================
    // AUTOCOMPLETE / TEXTO
    // =========================================================================

    private void onTextChanged(String text) {
        // Suggestions are rebuilt from scratch on every edit, and the highlight is reset so a
        // stale index cannot point past the new list.
        suggestions.clear();
        selectedSuggestion = -1;
        if (text.isEmpty()) {
            // Restore the hint text when cleared
            homeNameField.method_1887(
                cmdMode == 0 ? "Nombre del home..." : "Nombre del warp...");
            return;
        }
        // Hide the hint text once the user is typing
        homeNameField.method_1887("");
        // Suggestions are only offered in Home mode and need both field_22787 and its method_1562
        // result to be non-null.
        if (cmdMode != 0 || this.field_22787 == null || this.field_22787.method_1562() == null) return;

        String lower = text.toLowerCase();
        for (class_640 entry : this.field_22787.method_1562().method_2880()) {
            String pName = entry.method_2966().getName();
            // The prefix match ignores case, and a name equal to the whole text is left out
            // because suggesting it would change nothing. At most five names are collected.
            if (pName.toLowerCase().startsWith(lower) && !pName.equalsIgnoreCase(text)) {
                suggestions.add(pName);
                if (suggestions.size() >= 5) break;
            }
        }
    }

    // =========================================================================
    // TICK / INPUT
    // =========================================================================

    @Override
    public void method_25393() {
        // Each tick compares the field with filterText; a difference rebuilds the lists with the
        // new filter.
        super.method_25393();

        // Sincronizar filtro con el campo unificado
        if (homeNameField != null) {
            String current = homeNameField.method_1882();
            if (!current.equals(filterText)) {
                // Focus is read before the rebuild because the rebuild replaces the field;
                // method_25395 then gives focus to the new one so typing can go on.
                boolean wasFocused = homeNameField.method_25370();
                filterText = current;
                this.method_37067();
                buildWidgets();
                // Restaurar el foco perdido al reconstruir
                if (wasFocused && homeNameField != null) {
                    this.method_25395(homeNameField);
                }
            }
        }

        // Auto-rebuild cuando expire algún cooldown
        long now = System.currentTimeMillis();
        // Same keys that handleButtonClick registers. Removing an expired entry means it triggers
        // only one rebuild; the return leaves any other expired keys for later ticks.
        for (String key : new String[]{"feed", "heal", "repair_all", "skull"}) {
            Long expiry = ClientData.cmdCooldownExpiry.get(key);
            if (expiry != null && now >= expiry) {
                ClientData.cmdCooldownExpiry.remove(key);
                liveRefresh(); // rebuild para habilitar el botón
                return;
            }
        }
    }

    @Override
    public boolean method_25401(double mx, double my, double amount) {
        // The left column is split at the same divider line the lists use; scrolling in the upper
        // part moves homes, in the lower part warps.
        int dividerY = panelY + panelH / 2 + 2;
        boolean inLeft = mx >= panelX && mx < panelX + LEFT_W;

        if (inLeft && my >= panelY && my < dividerY) {
            // The scroll limit here is the capped size of the full list with no filter;
            // buildWidgets clamps the offset again against the filtered list on the rebuild below.
            int cappedHomes = ClientData.maxHomes > 0
                ? Math.min(ClientData.homesList.size(), ClientData.maxHomes)
                : ClientData.homesList.size();
            int max = Math.max(0, cappedHomes - MAX_HOMES_VIS);
            // A positive amount moves the offset back by one and a negative amount moves it
            // forward by one, kept between 0 and max.
            homeScrollOffset = Math.max(0, Math.min(max, homeScrollOffset - (int) Math.signum(amount)));
            this.method_37067(); buildWidgets();
            return true;
        }
        if (inLeft && my >= dividerY && my < panelY + panelH) {
            int cappedWarps = ClientData.warpLimit > 0
                ? Math.min(ClientData.warpsList.size(), ClientData.warpLimit)
                : ClientData.warpsList.size();
            int max = Math.max(0, cappedWarps - MAX_WARPS_VIS);
            warpScrollOffset = Math.max(0, Math.min(max, warpScrollOffset - (int) Math.signum(amount)));
            this.method_37067(); buildWidgets();
            return true;
        }
        return super.method_25401(mx, my, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes only the dropdown and consumes the key, so the screen stays open.
        if (dropdownVisible && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            dropdownVisible = false; this.method_37067(); buildWidgets(); return true;
        }
        // Arrow keys move the highlight, with Down stopping at the last entry and Up going back to
        // -1 (none). Tab fills the field with the highlighted name, or the first one when none is
        // highlighted.
        if (!suggestions.isEmpty()) {
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                selectedSuggestion = Math.min(selectedSuggestion + 1, suggestions.size() - 1); return true;
            }
            if (keyCode == GLFW.GLFW_KEY_UP) {
                selectedSuggestion = Math.max(selectedSuggestion - 1, -1); return true;
            }
            if (keyCode == GLFW.GLFW_KEY_TAB) {
                String pick = selectedSuggestion >= 0 ? suggestions.get(selectedSuggestion) : suggestions.get(0);
                homeNameField.method_1852(pick); suggestions.clear(); return true;
            }
        }
        // Enter only submits when the text field has focus, so it is left alone elsewhere.
        if (keyCode == GLFW.GLFW_KEY_ENTER && homeNameField != null && homeNameField.method_25370()) {
            executeTextCommand(); return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // While the dropdown is open every click is consumed. The outside test includes the right
        // and bottom edges, but the row bands use strict upper bounds, so a click exactly at ddY +
        // 66 lands in the last branch and just closes the menu.
        if (dropdownVisible) {
            int ddH = DD_ITEM_H * 3, ddX = clampDDX(), ddY = clampDDY();
            boolean inside = mouseX >= ddX && mouseX <= ddX + DD_W && mouseY >= ddY && mouseY <= ddY + ddH;
            if (!inside) {
                dropdownVisible = false; this.method_37067(); buildWidgets(); return true;
            }
            // The second row sends home or warp with the entry name and closes the whole screen.
            if (mouseY >= ddY + DD_ITEM_H && mouseY < ddY + DD_ITEM_H * 2) {
                if ("home".equals(dropdownType)) sendActionPacket("home", dropdownName);
                else sendActionPacket("warp", dropdownName);
                dropdownVisible = false; this.method_25419(); return true;
            }
            // The third row sends delhome or delwarp, rebuilds, and asks for both lists again
            // whatever showHomes and showWarps say, so the deleted entry drops out once the server
            // replies.
            if (mouseY >= ddY + DD_ITEM_H * 2 && mouseY < ddY + ddH) {
                if ("home".equals(dropdownType)) sendActionPacket("delhome", dropdownName);
                else sendActionPacket("delwarp", dropdownName);
                dropdownVisible = false; this.method_37067(); buildWidgets();
                listsRequested = false;
                sendActionPacket("list_homes", ""); sendActionPacket("list_warps", ""); return true;
            }
            // A click on the header row closes the dropdown with no action.
            dropdownVisible = false; this.method_37067(); buildWidgets(); return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    // =========================================================================
    // RENDER
    // =========================================================================

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // ── Fondo y divisores ─────────────────────────────────────────────────
        context.method_25293(TEXTURE_FONDO, panelX, panelY, panelW, panelH, 0.0F, 0.0F, 570, 340, 570, 340);
        int lDivX = panelX + LEFT_W;
        context.method_25294(lDivX,                  panelY + 1,          lDivX + 1,              panelY + panelH - 1, 0xFF444444);
        int rDivX = panelX + panelW - RIGHT_W;
        context.method_25294(rDivX,                  panelY + 1,          rDivX + 1,              panelY + panelH - 1, 0xFF444444);
        context.method_25294(lDivX + 1,              panelY + panelH - 30,rDivX,                  panelY + panelH - 29,0xFF444444);

        // ── Título ────────────────────────────────────────────────────────────
        int titleCX = panelX + LEFT_W + (panelW - LEFT_W - RIGHT_W) / 2;
        // Centered over the center column, between the two side columns.
        context.method_27534(this.field_22793, this.field_22785, titleCX, panelY + 9, 0xFFFFFF);

        // ── Paneles Homes / Warps: labels + estado fijo ───────────────────────
        if (ClientData.showHomes) {
            // maxHomes es el límite de slots: se muestra cap(currentHomes, maxHomes)/maxHomes
            int visibleHomeCount = ClientData.maxHomes != -1
                ? Math.min(ClientData.currentHomes, ClientData.maxHomes)
                : ClientData.currentHomes;
            String hc = ClientData.maxHomes != -1
                ? visibleHomeCount + "/" + ClientData.maxHomes
                : String.valueOf(visibleHomeCount);
            context.method_27535(this.field_22793,
                class_2561.method_43470("§eHomes §7(" + hc + ")"), panelX + PAD + 18, panelY + 7, 0xFFFFFF);

            // Checks the full list, so "Sin homes" does not show when the list has entries and the
            // filter alone hides them.
            if (ClientData.homesList.isEmpty())
                context.method_27535(this.field_22793,
                    class_2561.method_43470("§7Sin homes"), panelX + PAD, panelY + 42, 0xFFFFFF);

            // Entries past the visible window of the list as filtered and capped: 10 homes at offset
            // 2 show "▼ 2 más" below the sixth row, at panelY + 158.
            int hiddenBelow = shownHomeCount - homeScrollOffset - MAX_HOMES_VIS;
            if (hiddenBelow > 0)
                context.method_27535(this.field_22793,
                    class_2561.method_43470("§7▼ " + hiddenBelow + " más"),
                    panelX + PAD, panelY + 38 + MAX_HOMES_VIS * (ITEM_H + 2),
                    0xFFFFFF);
        }

        if (ClientData.showWarps) {
            int warpDivY = panelY + panelH / 2 + 2;
            context.method_25294(panelX + 2, warpDivY, lDivX - 1, warpDivY + 1, 0xFF444444);
            // The warp label shows a count only when warpLimit is set, using the list size capped
            // at that limit.
            int cappedWarpSize = ClientData.warpLimit != -1
                ? Math.min(ClientData.warpsList.size(), ClientData.warpLimit)
                : ClientData.warpsList.size();
            String warpLabel = ClientData.warpLimit != -1
                ? "§bWarps §7(" + cappedWarpSize + "/" + ClientData.warpLimit + ")"
                : "§bWarps";
            context.method_27535(this.field_22793,
                class_2561.method_43470(warpLabel), panelX + 4, warpDivY + 3, 0xFFFFFF);

            if (ClientData.warpsList.isEmpty())
                context.method_27535(this.field_22793,
                    class_2561.method_43470("§7Sin warps"), panelX + PAD, warpDivY + 17, 0xFFFFFF);

            // Counts the filtered, capped warps below the five-row window; 8 warps at offset 1
            // print "▼ 2 más" under the fifth row.
            int hiddenBelow = shownWarpCount - warpScrollOffset - MAX_WARPS_VIS;
            if (hiddenBelow > 0) {
                int warpsStartY = warpDivY + 16;
                context.method_27535(this.field_22793,
                    class_2561.method_43470("§7▼ " + hiddenBelow + " más"),
                    panelX + PAD, warpsStartY + MAX_WARPS_VIS * (ITEM_H + 2), 0xFFFFFF);
            }
        }

        // ── Panel Rango ───────────────────────────────────────────────────────
        int rpCX = panelX + panelW - RIGHT_W / 2;
        context.method_27534(this.field_22793,
            class_2561.method_43470("Rango"), rpCX, panelY + 9, 0xAAAAAA);

        String rank = ClientData.playerRank;
        // An empty, null or "default" rank shows a grey "default"; any other rank is drawn
        // uppercased in an orange box 22 pixels tall at panelY + 26.
        boolean hasRank = rank != null && !rank.isEmpty() && !rank.equalsIgnoreCase("default");
        if (hasRank) {
            // Caja decorativa del pill rank
            int bx = panelX + panelW - RIGHT_W + PAD;
            int by = panelY + 26, bw = RIGHT_W - PAD * 2;
            context.method_25294(bx, by, bx + bw, by + 22, 0x80FFAA00);
            drawBorder(context, bx, by, bw, 22, 0xFFFFAA00);
            context.method_27534(this.field_22793,
                class_2561.method_43470("§6" + rank.toUpperCase()), rpCX, by + 7, 0xFFFFFF);
        } else {
            context.method_27534(this.field_22793,
                class_2561.method_43470("§7default"), rpCX, panelY + 30, 0xFFFFFF);
        }

        // ── Model Preview ─────────────────────────────────────────────────────
        class_310 mc = class_310.method_1551();
        // The model fills the right column between panelY + 78 and 34 pixels above the bottom,
        // with a scale of at least 20. With panelH 340 the area is 228 tall, the scale is 76 and
        // the feet sit at panelY + 302. The mouse offsets make the model face the cursor.
        if (mc.field_1724 != null) {
            int modelAreaTop    = panelY + 78;
            int modelAreaBottom = panelY + panelH - 34;
            int modelHeight     = modelAreaBottom - modelAreaTop;
            int scale  = Math.max(20, modelHeight / 3);
            int modelX = panelX + panelW - RIGHT_W / 2;
            int modelY = modelAreaTop + modelHeight - 4;
            class_490.method_2486(context,
                modelX, modelY, scale,
                modelX - mouseX, modelAreaTop + 10 - mouseY,
                mc.field_1724);
        }

        // ── Widgets (botones, campo texto) ────────────────────────────────────
        // Renderizamos los widgets ANTES del dropdown y el autocomplete para que
        // queden debajo en Z-order y nunca tapen la UI extra.
        super.method_25394(context, mouseX, mouseY, delta);

        // ── Dropdown ──────────────────────────────────────────────────────────
        if (dropdownVisible) {
            // Overlay semitransparente sobre el panel izquierdo
            // Dims the left panel while the dropdown is open; the list buttons are not built in
            // that state.
            context.method_25294(panelX + 1, panelY + 1, lDivX - 1, panelY + panelH - 1, 0xAA000000);
            // Drawn after the widgets and the dark overlay, so the menu stays on top of the left
            // column.
            renderDropdown(context, mouseX, mouseY);
        }

        // ── Autocomplete (siempre encima) ─────────────────────────────────────
        if (!suggestions.isEmpty() && homeNameField != null)
            renderAutocomplete(context, mouseX, mouseY);
    }

    private void renderDropdown(class_332 context, int mouseX, int mouseY) {
        // The row bands and hover tests here match the click bands in method_25402, so the
        // highlighted row is the one a click acts on.
        int ddH = DD_ITEM_H * 3, ddX = clampDDX(), ddY = clampDDY();
        context.method_25293(TEXTURE_DROPDOWN, ddX, ddY, DD_W, ddH, 0.0F, 0.0F, DD_W, ddH, DD_W, ddH);

        // Header: nombre de la entrada en amarillo
        context.method_25294(ddX + 1, ddY + 1, ddX + DD_W - 1, ddY + DD_ITEM_H, 0xFF333333);
        // Names over 13 characters are cut to 12 plus an ellipsis: a 14-letter name shows its
        // first 12 letters and "…".
        String displayName = dropdownName.length() > 13 ? dropdownName.substring(0, 12) + "…" : dropdownName;
        // Centrar el nombre verticalmente: y = ddY + (DD_ITEM_H - 9) / 2 ≈ ddY + 7
        context.method_27534(this.field_22793,
            class_2561.method_43470("§e" + displayName), ddX + DD_W / 2, ddY + 7, 0xFFFFFF);

        // ITEM ▶ Usar (verde)
        context.method_25294(ddX + 1, ddY + DD_ITEM_H,   ddX + DD_W - 1, ddY + DD_ITEM_H + 1, 0xFF555555);
        boolean hoverUsar = mouseX >= ddX && mouseX < ddX + DD_W && mouseY >= ddY + DD_ITEM_H && mouseY < ddY + DD_ITEM_H * 2;
        context.method_25294(ddX + 1, ddY + DD_ITEM_H + 1, ddX + DD_W - 1, ddY + DD_ITEM_H * 2, hoverUsar ? 0x55FFFFFF : 0xFF2A2A2A);
        // Texto item: y = ddY + DD_ITEM_H + (DD_ITEM_H - 9) / 2 ≈ ddY + DD_ITEM_H + 7
        context.method_27535(this.field_22793, class_2561.method_43470("§a▶ Usar"), ddX + 8, ddY + DD_ITEM_H + 7, 0xFFFFFF);

        // ITEM ✖ Borrar (rojo)
        context.method_25294(ddX + 1, ddY + DD_ITEM_H * 2,   ddX + DD_W - 1, ddY + DD_ITEM_H * 2 + 1, 0xFF555555);
        boolean hoverBorrar = mouseX >= ddX && mouseX < ddX + DD_W && mouseY >= ddY + DD_ITEM_H * 2 && mouseY < ddY + DD_ITEM_H * 3;
        context.method_25294(ddX + 1, ddY + DD_ITEM_H * 2 + 1, ddX + DD_W - 1, ddY + ddH - 1, hoverBorrar ? 0x55FFFFFF : 0xFF2A2A2A);
        context.method_27535(this.field_22793, class_2561.method_43470("§c✖ Borrar"), ddX + 8, ddY + DD_ITEM_H * 2 + 7, 0xFFFFFF);
    }

    /**
     * The box sits just above the text field, 14 pixels per suggestion plus 4: three suggestions
     * give a 46 pixel box whose top is 48 pixels above the field. A row is highlighted when it is
     * the keyboard selection or under the mouse.
     */
    private void renderAutocomplete(class_332 context, int mouseX, int mouseY) {
        int sx = homeNameField.method_46426(), sw = homeNameField.method_25368();
        int sh = suggestions.size() * 14 + 4;
        int sy = homeNameField.method_46427() - sh - 2;
        context.method_25294(sx, sy, sx + sw, sy + sh, 0xEE181818);
        drawBorder(context, sx, sy, sw, sh, 0xFF555555);
        for (int i = 0; i < suggestions.size(); i++) {
            boolean hover = (i == selectedSuggestion)
                || (mouseX >= sx && mouseX < sx + sw && mouseY >= sy + 2 + i * 14 && mouseY < sy + 2 + (i + 1) * 14);
            if (hover) context.method_25294(sx + 1, sy + 2 + i * 14, sx + sw - 1, sy + 2 + (i + 1) * 14, 0x33FFFFFF);
            context.method_27535(this.field_22793,
                class_2561.method_43470(suggestions.get(i)), sx + 4, sy + 3 + i * 14,
                i == selectedSuggestion ? 0xFFFFFF : 0xAAAAAA);
        }
    }

    // =========================================================================
    // HELPERS
    // =========================================================================

    private static void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        // Draws four 1 pixel lines on the inner edge of the rectangle, so the border stays within
        // x..x+w and y..y+h.
        ctx.method_25294(x,     y,     x + w,     y + 1,     color);
        ctx.method_25294(x,     y+h-1, x + w,     y + h,     color);
        ctx.method_25294(x,     y,     x + 1,     y + h,     color);
        ctx.method_25294(x+w-1, y,     x + w,     y + h,     color);
    }

    // =========================================================================
    // CLICK HANDLER
    // =========================================================================

    private void handleButtonClick(String action) {
        // Screen-opening actions pass this screen as the parent. Feed, heal, repair and skull
        // register their local cooldown before sending, so the next build already shows the timer.
        // Feed, heal, repair and the default case close the menu, while the open_* actions only
        // send and leave it open. The default case sends the action unchanged, for example
        // "spawn", with empty data.
        switch (action) {
            case "tpa_menu"       -> this.field_22787.method_1507(new TpaScreen(this));
            case "setwarp_input"  -> this.field_22787.method_1507(new InputScreen(this, "Nombre del Warp", name -> {
                if (!name.isEmpty()) sendActionPacket("setwarp", name);
            }));
            case "skull_input"    -> this.field_22787.method_1507(new InputScreen(this, "Cabeza de jugador", name -> {
                if (!name.isEmpty()) {
                    ClientData.registerCmdCooldown("skull", ClientData.skullCooldown);
                    sendActionPacket("get_skull", name.trim());
                }
            }));
            case "hat"            -> this.field_22787.method_1507(new HatSelectScreen(this));
            case "repair_all"     -> { ClientData.registerCmdCooldown("repair_all", ClientData.repairCooldown); sendActionPacket("repair_all", ""); this.method_25419(); }
            case "feed"           -> { ClientData.registerCmdCooldown("feed",        ClientData.feedCooldown);   sendActionPacket("feed", "");       this.method_25419(); }
            case "heal"           -> { ClientData.registerCmdCooldown("heal",        ClientData.healCooldown);   sendActionPacket("heal", "");       this.method_25419(); }
            case "kits_menu"      -> sendActionPacket("open_kits", "");
            case "trash_menu"     -> sendActionPacket("open_trash", "");
            case "crafting_table" -> sendActionPacket("open_crafting", "");
            case "ender_chest"    -> sendActionPacket("open_enderchest", "");
            case "anvil"          -> sendActionPacket("open_anvil", "");
            default               -> { sendActionPacket(action, ""); this.method_25419(); }
        }
    }

    /**
     * Writes the action first and then the data, both as strings, into one buffer sent on
     * ACTION_PACKET_ID; actions without an argument pass an empty string.
     */
    private void sendActionPacket(String action, String data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(data);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override public boolean method_25421() { return false; }
}
