/*
 * A client-side form for creating or editing one rank's settings: a name, home and warp limits,
 * four cooldowns, a filterable grid of allowed menu buttons and five yes/no toggles. The
 * constructor seeds the saved* strings, the flags and selectedButtons from the given RankConfig,
 * or from defaults when it is null. Each click or search change first copies the text fields back
 * into the saved* strings, then clears and rebuilds every widget from that state. Saving parses
 * the strings into a RankConfig and sends it as a hand-built JSON payload. It then updates the
 * local rank cache and returns to the parent screen.
 */
package com.example.comandsservers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AdminRankEditScreen extends class_437 {

    private final class_437 parent;
    private final String originalName;
    private final ConfigManager.RankConfig original;

    /**
     * The only button ids the grid can show. Their order here sets both the grid order and which
     * name updateSearchSuggestion offers first.
     */
    private static final String[] VALID_BUTTONS = {
        "sethome", "home", "spawn", "setwarp", "warp", "tpa_menu", "kits_menu",
        "trash_menu", "crafting_table", "ender_chest", "anvil",
        "feed", "heal", "repair_all", "skull", "hat", "back_command"
    };
    private static final int BTN_COLS = 4;

    private class_342 nameField;
    private class_342 homeLimitField;
    private class_342 warpLimitField;
    private class_342 feedCooldownField;
    private class_342 healCooldownField;
    private class_342 repairCooldownField;
    private class_342 skullCooldownField;
    private class_342 searchField;

    /**
     * These flags and the saved* strings below hold the form's state between rebuilds. The widgets
     * are recreated on every rebuild and take their contents from here.
     */
    private boolean showHomes    = true;
    private boolean showWarps    = true;
    private boolean canUseTpa    = true;
    private boolean canUseTpaHere= false;
    private boolean showTpaInGui = true;

    private String savedName;
    private String savedHomeLimit;
    private String savedWarpLimit;
    private String savedFeedCooldown;
    private String savedHealCooldown;
    private String savedRepairCooldown;
    private String savedSkullCooldown;

    /**
     * Keeps insertion order, so the saved allowedButtons list follows the order of selection.
     * Turning a button off and on again moves it to the end, and duplicates from the loaded config
     * collapse into one entry.
     */
    private final Set<String> selectedButtons = new LinkedHashSet<>();
    /**
     * Current search text. It is kept across rebuilds so the grid stays filtered after a toggle
     * click.
     */
    private String buttonFilter = "";

    private static final int PANEL_W = 460;
    private static final int PAD     = 12;

    public AdminRankEditScreen(class_437 parent, String rankName, ConfigManager.RankConfig rc) {
        // An empty rank name means a new rank, and the title reflects that.
        super(class_2561.method_43470(rankName.isEmpty() ? "Nuevo Rango" : "Editar Rango: " + rankName));
        this.parent       = parent;
        this.originalName = rankName;
        this.original     = rc;

        // With a config the fields start from its values. Without one they start from the same
        // defaults save() falls back to: 5 homes, -1 warps and 0 for every cooldown. The name
        // starts empty whatever rankName was.
        if (rc != null) {
            showHomes     = rc.showHomes;
            showWarps     = rc.showWarps;
            canUseTpa     = rc.canUseTpa;
            canUseTpaHere = rc.canUseTpaHere;
            showTpaInGui  = rc.showTpaInGui;
            savedName           = rankName;
            savedHomeLimit      = String.valueOf(rc.homeLimit);
            savedWarpLimit      = String.valueOf(rc.warpLimit);
            savedFeedCooldown   = String.valueOf(rc.feedCooldown);
            savedHealCooldown   = String.valueOf(rc.healCooldown);
            savedRepairCooldown = String.valueOf(rc.repairCooldown);
            savedSkullCooldown  = String.valueOf(rc.skullCooldown);
            // A config with no button list starts with the same three buttons as a new rank.
            if (rc.allowedButtons != null) {
                selectedButtons.addAll(rc.allowedButtons);
            } else {
                selectedButtons.add("sethome"); selectedButtons.add("home"); selectedButtons.add("spawn");
            }
        } else {
            savedName = ""; savedHomeLimit = "5"; savedWarpLimit = "-1";
            savedFeedCooldown = "0"; savedHealCooldown = "0";
            savedRepairCooldown = "0"; savedSkullCooldown = "0";
            selectedButtons.add("sethome"); selectedButtons.add("home"); selectedButtons.add("spawn");
        }
    }

    @Override
    protected void method_25426() {
        // The panel is at most 460 wide and keeps a 10 px margin on each side. For a width of 400:
        // pw = 380, px = 10, fw = 356, fx = 22.
        int pw = Math.min(PANEL_W, field_22789 - 20);
        int px = (field_22789 - pw) / 2;
        int fw = pw - PAD * 2;
        int fx = px + PAD;

        List<String> filtered = getFilteredButtons();
        // Rounds up and keeps at least one row so the layout keeps its spacing on an empty filter.
        // For example, all 17 buttons give (17 + 3) / 4 = 5 rows, and the filter "home" matches
        // sethome and home, giving 1 row.
        int gridRows = filtered.isEmpty() ? 1 : (filtered.size() + BTN_COLS - 1) / BTN_COLS;

        int panelH = computePanelH(gridRows);
        // Centres the panel vertically but never above y = 4. The first field starts below the
        // title strip, which is PAD + 20 + PAD.
        int py = Math.max(4, (field_22790 - panelH) / 2);
        int y = py + PAD + 20 + PAD;

        // ── Nombre ──
        y += 12;
        nameField = new class_342(field_22793, fx, y, fw, 18, class_2561.method_43470("nombre"));
        nameField.method_1880(32);
        nameField.method_1852(savedName);
        // The rank called default, in any case, cannot have its name edited.
        nameField.method_1888(!originalName.equalsIgnoreCase("default"));
        // The hint text shows only while the field is empty, and the listener keeps it in sync as
        // the user types. The numeric fields below use the same pattern, with their default value
        // as the hint.
        nameField.method_1887(nameField.method_1882().isEmpty() ? "Ej: vip, admin, moderador..." : "");
        nameField.method_1863(t -> nameField.method_1887(t.isEmpty() ? "Ej: vip, admin, moderador..." : ""));
        method_37063(nameField);
        y += 24;

        // ── Límite Homes ──
        y += 12;
        homeLimitField = new class_342(field_22793, fx, y, fw / 3, 18, class_2561.method_43470("homeLimit"));
        homeLimitField.method_1880(6);
        homeLimitField.method_1852(savedHomeLimit);
        homeLimitField.method_1887(homeLimitField.method_1882().isEmpty() ? "5" : "");
        homeLimitField.method_1863(t -> homeLimitField.method_1887(t.isEmpty() ? "5" : ""));
        method_37063(homeLimitField);
        y += 24;

        // ── Límite Warps ──
        y += 12;
        warpLimitField = new class_342(field_22793, fx, y, fw / 3, 18, class_2561.method_43470("warpLimit"));
        warpLimitField.method_1880(6);
        warpLimitField.method_1852(savedWarpLimit);
        warpLimitField.method_1887(warpLimitField.method_1882().isEmpty() ? "-1" : "");
        warpLimitField.method_1863(t -> warpLimitField.method_1887(t.isEmpty() ? "-1" : ""));
        method_37063(warpLimitField);
        y += 24;

        // ── Cooldowns ──
        y += 12;
        // Four equal columns separated by 4 px gaps. With fw = 356 each is (356 - 12) / 4 = 86 px
        // wide.
        int cdGap = 4, cdW = (fw - cdGap * 3) / 4;
        feedCooldownField = new class_342(field_22793, fx, y, cdW, 18, class_2561.method_43470("feed cd"));
        feedCooldownField.method_1880(6); feedCooldownField.method_1852(savedFeedCooldown);
        feedCooldownField.method_1887(feedCooldownField.method_1882().isEmpty() ? "0" : "");
        feedCooldownField.method_1863(t -> feedCooldownField.method_1887(t.isEmpty() ? "0" : ""));
        method_37063(feedCooldownField);
        healCooldownField = new class_342(field_22793, fx + (cdW + cdGap), y, cdW, 18, class_2561.method_43470("heal cd"));
        healCooldownField.method_1880(6); healCooldownField.method_1852(savedHealCooldown);
        healCooldownField.method_1887(healCooldownField.method_1882().isEmpty() ? "0" : "");
        healCooldownField.method_1863(t -> healCooldownField.method_1887(t.isEmpty() ? "0" : ""));
        method_37063(healCooldownField);
        repairCooldownField = new class_342(field_22793, fx + (cdW + cdGap) * 2, y, cdW, 18, class_2561.method_43470("repair cd"));
        repairCooldownField.method_1880(6); repairCooldownField.method_1852(savedRepairCooldown);
        repairCooldownField.method_1887(repairCooldownField.method_1882().isEmpty() ? "0" : "");
        repairCooldownField.method_1863(t -> repairCooldownField.method_1887(t.isEmpty() ? "0" : ""));
        method_37063(repairCooldownField);
        skullCooldownField = new class_342(field_22793, fx + (cdW + cdGap) * 3, y, cdW, 18, class_2561.method_43470("skull cd"));
        skullCooldownField.method_1880(6); skullCooldownField.method_1852(savedSkullCooldown);
        skullCooldownField.method_1887(skullCooldownField.method_1882().isEmpty() ? "0" : "");
        skullCooldownField.method_1863(t -> skullCooldownField.method_1887(t.isEmpty() ? "0" : ""));
        method_37063(skullCooldownField);
        y += 24;

        // ── Búsqueda de botones ──
        y += 12;
        searchField = new class_342(field_22793, fx, y, fw, 18, class_2561.method_43470("buscar"));
        searchField.method_1880(32);
        searchField.method_1852(buttonFilter);
        updateSearchSuggestion(searchField, buttonFilter);
        // A rebuild puts buttonFilter back into the new field. Comparing first means the grid is
        // rebuilt only when the text really changes.
        searchField.method_1863(t -> {
            if (!t.equals(buttonFilter)) {
                // Copies the other fields first, because the rebuild refills them from the saved*
                // strings. Without this, typed but unsaved text would be lost.
                saveFields();
                buttonFilter = t;
                updateSearchSuggestion(searchField, t);
                method_37067();
                method_25426();
            }
        });
        method_37063(searchField);
        y += 24;

        // ── Grid botones ──
        int gap = 4, btnW = (fw - gap * (BTN_COLS - 1)) / BTN_COLS;
        // Buttons fill rows left to right, 4 per row. Index 5, for example, is column 1 of row 1.
        for (int i = 0; i < filtered.size(); i++) {
            String btn = filtered.get(i);
            int col = i % BTN_COLS, row = i / BTN_COLS;
            int bx = fx + col * (btnW + gap), by = y + row * (20 + gap);
            boolean sel = selectedButtons.contains(btn);
            method_37063(class_4185.method_46430(
                class_2561.method_43470(sel ? "§a✔ " + btn : "§7✗ " + btn),
                b -> {
                    // Each toggle follows the same order: save the typed text, flip the state,
                    // then rebuild so the label's check mark and colour match.
                    saveFields();
                    if (selectedButtons.contains(btn)) selectedButtons.remove(btn);
                    else selectedButtons.add(btn);
                    method_37067(); method_25426();
                }
            ).method_46434(bx, by, btnW, 20).method_46431());
        }
        // Moves past the whole grid, using the same row count that computePanelH uses.
        y += gridRows * (20 + gap) + 6;

        // ── Toggles ──
        y += 12;
        method_37063(class_4185.method_46430(
            class_2561.method_43470(showHomes ? "§a✔  Mostrar panel de Homes en el menú del ítem" : "§7✗  Mostrar panel de Homes en el menú del ítem"),
            b -> { saveFields(); showHomes = !showHomes; method_37067(); method_25426(); }
        ).method_46434(fx, y, fw, 20).method_46431());
        y += 24;
        method_37063(class_4185.method_46430(
            class_2561.method_43470(showWarps ? "§a✔  Mostrar panel de Warps en el menú del ítem" : "§7✗  Mostrar panel de Warps en el menú del ítem"),
            b -> { saveFields(); showWarps = !showWarps; method_37067(); method_25426(); }
        ).method_46434(fx, y, fw, 20).method_46431());
        y += 24;
        method_37063(class_4185.method_46430(
            class_2561.method_43470(canUseTpa ? "§a✔  Puede enviar solicitudes TPA" : "§7✗  Puede enviar solicitudes TPA"),
            b -> { saveFields(); canUseTpa = !canUseTpa; method_37067(); method_25426(); }
        ).method_46434(fx, y, fw, 20).method_46431());
        y += 24;
        method_37063(class_4185.method_46430(
            class_2561.method_43470(canUseTpaHere ? "§a✔  Puede usar TPA Here (pedir que otro venga)" : "§7✗  Puede usar TPA Here (pedir que otro venga)"),
            b -> { saveFields(); canUseTpaHere = !canUseTpaHere; method_37067(); method_25426(); }
        ).method_46434(fx, y, fw, 20).method_46431());
        y += 24;
        method_37063(class_4185.method_46430(
            class_2561.method_43470(showTpaInGui ? "§a✔  Mostrar botón TPA en el menú del ítem" : "§7✗  Mostrar botón TPA en el menú del ítem"),
            b -> { saveFields(); showTpaInGui = !showTpaInGui; method_37067(); method_25426(); }
        ).method_46434(fx, y, fw, 20).method_46431());
        // A larger step leaves room above the Guardar and Cancelar row.
        y += 36;

        // ── Guardar + Cancelar ──
        method_37063(class_4185.method_46430(class_2561.method_43470("§a💾 Guardar"), b -> save())
            .method_46434(fx, y, fw / 2 - 3, 20).method_46431());
        // Cancelar leaves without sending anything, so edits made on this screen are dropped.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancelar"), b -> goBack())
            .method_46434(fx + fw / 2 + 3, y, fw / 2 - 3, 20).method_46431());
    }

    /**
     * Each field is checked for null because this can run before the first layout has created the
     * fields. buttonFilter is also refreshed from the search box here.
     */
    private void saveFields() {
        if (nameField        != null) savedName           = nameField.method_1882();
        if (homeLimitField   != null) savedHomeLimit      = homeLimitField.method_1882();
        if (warpLimitField   != null) savedWarpLimit      = warpLimitField.method_1882();
        if (feedCooldownField!= null) savedFeedCooldown   = feedCooldownField.method_1882();
        if (healCooldownField!= null) savedHealCooldown   = healCooldownField.method_1882();
        if (repairCooldownField!=null)savedRepairCooldown = repairCooldownField.method_1882();
        if (skullCooldownField!= null)savedSkullCooldown  = skullCooldownField.method_1882();
        if (searchField      != null) buttonFilter        = searchField.method_1882();
    }

    /**
     * Matches a substring anywhere, ignoring case and surrounding spaces. An empty filter returns
     * every button.
     */
    private List<String> getFilteredButtons() {
        List<String> result = new ArrayList<>();
        String f = buttonFilter.toLowerCase().trim();
        for (String b : VALID_BUTTONS) if (f.isEmpty() || b.contains(f)) result.add(b);
        return result;
    }

    /**
     * Offers completion text for the first VALID_BUTTONS name that starts with the typed text.
     * "re" shows "pair_all" from repair_all. An exact name such as "home" has no longer match, so
     * the hint is cleared.
     */
    private void updateSearchSuggestion(class_342 field, String text) {
        String lower = text.toLowerCase().trim();
        if (lower.isEmpty()) { field.method_1887("Buscar botón..."); return; }
        for (String b : VALID_BUTTONS) {
            if (b.startsWith(lower) && !b.equals(lower)) {
                // Ghost text inline: solo el resto del nombre después de lo ya escrito
                field.method_1887(b.substring(lower.length()));
                return;
            }
        }
        field.method_1887("");
    }

    /**
     * Adds up the same vertical steps as the layout, so the backdrop drawn in render covers the
     * widgets for any number of grid rows.
     */
    private int computePanelH(int gridRows) {
        return PAD
            + 20 + PAD
            + 12 + 24   // nombre
            + 12 + 24   // homeLimit
            + 12 + 24   // warpLimit
            + 12 + 24   // cooldowns (4 campos)
            + 12 + 24   // búsqueda de botones
            + gridRows * 24 + 6  // grid
            + 12 + 12 + 2        // separador
            + 5 * 24             // 5 toggles
            + 12 + 12
            + 20                 // guardar / cancelar
            + PAD;
    }

    private void save() {
        saveFields();
        // A name that is blank after trimming cancels the save and leaves the screen open.
        String name = savedName.trim();
        if (name.isEmpty()) return;

        ConfigManager.RankConfig rc = new ConfigManager.RankConfig();
        // Text that is not a whole number falls back to the new-rank default for that field, so
        // "abc" saves a home limit of 5. Values such as "-1" parse normally.
        try { rc.homeLimit      = Integer.parseInt(savedHomeLimit.trim());      } catch (NumberFormatException e) { rc.homeLimit = 5; }
        try { rc.warpLimit      = Integer.parseInt(savedWarpLimit.trim());      } catch (NumberFormatException e) { rc.warpLimit = -1; }
        try { rc.feedCooldown   = Integer.parseInt(savedFeedCooldown.trim());   } catch (NumberFormatException e) { rc.feedCooldown = 0; }
        try { rc.healCooldown   = Integer.parseInt(savedHealCooldown.trim());   } catch (NumberFormatException e) { rc.healCooldown = 0; }
        try { rc.repairCooldown = Integer.parseInt(savedRepairCooldown.trim()); } catch (NumberFormatException e) { rc.repairCooldown = 0; }
        try { rc.skullCooldown  = Integer.parseInt(savedSkullCooldown.trim());  } catch (NumberFormatException e) { rc.skullCooldown = 0; }
        rc.showHomes     = showHomes;
        rc.showWarps     = showWarps;
        rc.canUseTpa     = canUseTpa;
        rc.canUseTpaHere = canUseTpaHere;
        rc.showTpaInGui  = showTpaInGui;
        // Copies the set into a list so the config and the JSON keep the current selection order.
        List<String> buttons = new ArrayList<>(selectedButtons);
        rc.allowedButtons = buttons;

        // The JSON is built by hand. The rank name's backslashes and double quotes are escaped,
        // and quotes are stripped from button names, so neither can end a string early.
        String btnJson = "[" + String.join(",",
            buttons.stream().map(s -> "\"" + s.replace("\"","") + "\"").toArray(String[]::new)) + "]";
        // Numbers and booleans are added as their Java string forms, which are valid JSON numbers
        // and true/false literals.
        String payload = "{\"rankName\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"," +
            "\"config\":{" +
            "\"homeLimit\":" + rc.homeLimit + "," +
            "\"warpLimit\":" + rc.warpLimit + "," +
            "\"feedCooldown\":" + rc.feedCooldown + "," +
            "\"healCooldown\":" + rc.healCooldown + "," +
            "\"repairCooldown\":" + rc.repairCooldown + "," +
            "\"skullCooldown\":" + rc.skullCooldown + "," +
            "\"showHomes\":" + showHomes + "," +
            "\"showWarps\":" + showWarps + "," +
            "\"canUseTpa\":" + canUseTpa + "," +
            "\"canUseTpaHere\":" + canUseTpaHere + "," +
            "\"showTpaInGui\":" + showTpaInGui + "," +
            "\"allowedButtons\":" + btnJson +
            "}}";

        // The server receives the change, and the local cache is updated at the same moment so the
        // parent screen shows it immediately.
        AdminMenuScreen.sendAction("save_rank", payload);
        ClientData.adminRanks.put(name, rc);
        // On a rename the entry under the old name is removed after the new one is stored. The
        // match is case-sensitive, so a case-only rename replaces the old key too.
        if (!originalName.isEmpty() && !originalName.equals(name)) ClientData.adminRanks.remove(originalName);
        goBack();
    }

    private void goBack() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);

        int pw = Math.min(PANEL_W, field_22789 - 20), px = (field_22789 - pw) / 2, fw = pw - PAD * 2, fx = px + PAD;
        // Counts rows from the current filter exactly as the layout does, so the panel size
        // matches the grid on screen.
        int gridRows = getFilteredButtons().isEmpty() ? 1 : (getFilteredButtons().size() + BTN_COLS - 1) / BTN_COLS;
        int panelH = computePanelH(gridRows), py = Math.max(4, (field_22790 - panelH) / 2);

        ctx.method_25294(px, py, px + pw, py + panelH, 0xCC111111);
        drawBorder(ctx, px, py, pw, panelH, 0xFF666666);
        ctx.method_25294(px + 1, py + PAD + 20 + 2, px + pw - 1, py + PAD + 21, 0xFF444444);
        // The title is centred on the screen width, which is also the panel's centre because the
        // panel is centred horizontally.
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, py + PAD + 4, 0xFFFFFF);

        int y = py + PAD + 20 + PAD;

        // Each label sits in the 12 px gap the layout leaves above its field, which is why each
        // step here is 24 + 12.
        drawLabel(ctx, "§7Nombre del rango", fx, y);
        y += 24 + 12;
        drawLabel(ctx, "§7Límite de Homes  §8(-1 = sin límite)", fx, y);
        y += 24 + 12;
        drawLabel(ctx, "§7Límite de Warps  §8(-1 = sin límite)", fx, y);
        y += 24 + 12;
        int cdGap = 4, cdW = (fw - cdGap * 3) / 4;
        // Each cooldown label lines up with its field's column, using the same cdW and cdGap as
        // the layout.
        ctx.method_27535(field_22793, class_2561.method_43470("§7Feed §8(s)"),   fx + 0 * (cdW + cdGap), y, 0xFFFFFF);
        ctx.method_27535(field_22793, class_2561.method_43470("§7Heal §8(s)"),   fx + 1 * (cdW + cdGap), y, 0xFFFFFF);
        ctx.method_27535(field_22793, class_2561.method_43470("§7Repair §8(s)"), fx + 2 * (cdW + cdGap), y, 0xFFFFFF);
        ctx.method_27535(field_22793, class_2561.method_43470("§7Skull §8(s)"),  fx + 3 * (cdW + cdGap), y, 0xFFFFFF);
        y += 24 + 12;
        drawLabel(ctx, "§7Botones visibles  §8(clic para activar/desactivar)", fx, y);
        y += 24 + 12;

        // Moves past the grid and its 6 px margin plus the toggles' 12 px gap, so the separator
        // falls just above the first toggle.
        y += gridRows * 24 + 6 + 12;

        ctx.method_25294(px + PAD, y - 12 + 1, px + pw - PAD, y - 12 + 2, 0xFF444444);

        super.method_25394(ctx, mx, my, delta);
    }

    private void drawLabel(class_332 ctx, String text, int x, int y) {
        ctx.method_27535(field_22793, class_2561.method_43470(text), x, y, 0xFFFFFF);
    }

    private void drawLabelSmall(class_332 ctx, String text, int x, int y) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_22905(0.85f, 0.85f, 1f);
        int sx = (int) (x / 0.85f), sy = (int) (y / 0.85f);
        ctx.method_27535(field_22793, class_2561.method_43470(text), sx, sy, 0xFFFFFF);
        ctx.method_51448().method_22909();
    }

    /**
     * Draws four 1 px strips along the inside edge of the rectangle.
     */
    private static void drawBorder(class_332 c, int x, int y, int w, int h, int col) {
        c.method_25294(x, y, x + w, y + 1, col); c.method_25294(x, y + h - 1, x + w, y + h, col);
        c.method_25294(x, y, x + 1, y + h, col); c.method_25294(x + w - 1, y, x + w, y + h, col);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Escape returns to the parent screen instead of closing all screens.
        if (key == GLFW.GLFW_KEY_ESCAPE) { goBack(); return true; }
        return super.method_25404(key, scan, mods);
    }
}
