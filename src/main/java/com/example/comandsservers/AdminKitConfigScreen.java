/*
 * Edits a kit's settings, starting from an existing ClientData.AdminKitData or from defaults when
 * none is given. Each toggle or rank click first copies both text boxes into savedName and
 * savedCooldown, then flips its state, clears every widget and lays the panel out again, so typed
 * text survives the rebuild. Saving builds a JSON object by hand and sends it with
 * AdminMenuScreen.sendAction as "save_kit_meta". It then writes the same values into ClientData (a
 * new kit is appended to adminKits, an existing one is changed in place) and returns to the
 * parent.
 */
package com.example.comandsservers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Pantalla para crear o editar un kit del servidor.
 * Configura: nombre, cooldown, one-time-only y rangos permitidos.
 * Altura calculada dinámicamente según la cantidad de rangos.
 */
@Environment(EnvType.CLIENT)
public class AdminKitConfigScreen extends class_437 {

    private final class_437 parent;
    /**
     * Its fields are overwritten on save, so a caller holding this object sees the edited values.
     */
    private final ClientData.AdminKitData original; // null si es nuevo

    private class_342 nameField;
    private class_342 cooldownField;
    private boolean oneTimeOnly;
    /**
     * Insertion order is kept, so the allowed ranks are sent in the order they were picked, and a
     * rank can appear only once.
     */
    private final Set<String> selectedRanks = new LinkedHashSet<>();
    /**
     * An empty rank list means "all ranks", both when loading a kit and when saving one.
     */
    private boolean allRanksMode;

    /**
     * These two buffers carry the text across rebuilds, because the text boxes are created anew on
     * each layout.
     */
    private String savedName;
    private String savedCooldown;

    private int px, py, pw, ph;
    private static final int PAD = 10;

    public AdminKitConfigScreen(class_437 parent, ClientData.AdminKitData kit) {
        super(class_2561.method_43470(kit == null ? "Nuevo Kit" : "Editar Kit: " + kit.name));
        this.parent = parent;
        this.original = kit;
        if (kit != null) {
            this.oneTimeOnly  = kit.oneTimeOnly;
            // Both a null rank list and an empty one load as all-ranks mode.
            this.allRanksMode = kit.allowedRanks == null || kit.allowedRanks.isEmpty();
            if (!allRanksMode) selectedRanks.addAll(kit.allowedRanks);
            this.savedName     = kit.name;
            this.savedCooldown = String.valueOf(kit.cooldownSeconds);
        } else {
            this.oneTimeOnly  = false;
            this.allRanksMode = true;
            this.savedName     = "";
            this.savedCooldown = "86400";
        }
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // The grid lists ranks in the iteration order of the adminRanks keys.
        List<String> ranks = new ArrayList<>(ClientData.adminRanks.keySet());

        // Altura calculada dinámicamente según la cantidad de rangos
        int rankRows = (int) Math.ceil(Math.max(1, ranks.size()) / 3.0);
        // There is always at least one row, even with no ranks. For example, 7 ranks give
        // ceil(7/3) = 3 rows and a grid 3*22 + 2*2 = 70 px high.
        int rankGridH = rankRows * 22 + (rankRows - 1) * 2;
        int fieldsBase = 10 + 20 + 10  // title + sep
                + 28 * 2                // 2 campos
                + 28 * 2;               // 2 toggles
        // Example with 7 ranks: 152 (fields and toggles) + 70 + 10 + 20 (buttons) + 10 = 262. In
        // all-ranks mode the grid and its gap are removed, giving 182.
        ph = fieldsBase + rankGridH + 10 + 20 + PAD;
        if (allRanksMode) {
            // sin grid de rangos
            ph -= (rankGridH + 10);
        }

        // The width is capped at 440 and leaves at least a 10 px margin on each side of the
        // window.
        pw = Math.min(440, this.field_22789 - 20);
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        // The first field starts below the 20 px title area and a 10 px gap.
        int y = py + PAD + 20 + 10;
        int fw = pw - PAD * 2;
        int lx = px + PAD;

        nameField = new class_342(this.field_22793, lx, y, fw, 18, class_2561.method_43470("name"));
        nameField.method_1880(32);
        nameField.method_1852(savedName);
        nameField.method_1887(nameField.method_1882().isEmpty() ? "Nombre del kit..." : "");
        nameField.method_1863(t -> nameField.method_1887(t.isEmpty() ? "Nombre del kit..." : ""));
        method_37063(nameField);
        y += 28;

        cooldownField = new class_342(this.field_22793, lx, y, fw, 18, class_2561.method_43470("cooldown"));
        cooldownField.method_1880(8);
        cooldownField.method_1852(savedCooldown);
        cooldownField.method_1887(cooldownField.method_1882().isEmpty() ? "Cooldown en segundos (ej: 86400)" : "");
        cooldownField.method_1863(t -> cooldownField.method_1887(t.isEmpty() ? "Cooldown en segundos (ej: 86400)" : ""));
        // The cooldown box's state follows !oneTimeOnly, and save() ignores its text while
        // oneTimeOnly is set.
        cooldownField.field_22763 = !oneTimeOnly;
        method_37063(cooldownField);
        y += 28;

        // One-time-only toggle
        method_37063(class_4185.method_46430(
                class_2561.method_43470(oneTimeOnly ? "§a✔ Solo reclamable 1 vez" : "§7  Solo reclamable 1 vez"),
                b -> { saveText(); oneTimeOnly = !oneTimeOnly; method_37067(); method_25426(); }
        ).method_46434(lx, y, fw, 18).method_46431());
        y += 28;

        // All-ranks toggle
        method_37063(class_4185.method_46430(
                class_2561.method_43470(allRanksMode ? "§a✔ Disponible para todos los rangos" : "§7  Disponible para todos los rangos"),
                b -> { saveText(); allRanksMode = !allRanksMode; method_37067(); method_25426(); }
        ).method_46434(lx, y, fw, 18).method_46431());
        y += 28;

        // Rangos por checkboxes en grid de 3 columnas
        if (!allRanksMode) {
            int cols   = 3;
            // Example: fw 420 gives colW (420-4)/3 = 138, so the columns start at lx, lx+140 and
            // lx+280.
            int colW   = (fw - 4) / cols;
            int rowH   = 22;

            for (int i = 0; i < ranks.size(); i++) {
                String r = ranks.get(i);
                int col = i % cols;
                int row = i / cols;
                int rx  = lx + col * (colW + 2);
                int ry  = y  + row * (rowH + 2);
                boolean sel = selectedRanks.contains(r);
                method_37063(class_4185.method_46430(
                        class_2561.method_43470(sel ? "§a✔ " + r : "§7  " + r),
                        b -> {
                            // Saving the text must come before the widgets are cleared and
                            // rebuilt. Otherwise the boxes revert to the last saved values.
                            saveText();
                            // Clicking a selected rank deselects it; re-selecting it moves it to
                            // the end of the order.
                            if (selectedRanks.contains(r)) selectedRanks.remove(r);
                            else selectedRanks.add(r);
                            method_37067();
                            method_25426();
                        }
                ).method_46434(rx, ry, colW, 20).method_46431());
            }
            // Space for at least one row is reserved whenever the grid is shown, even if there are
            // no ranks.
            y += rankRows * (rowH + 2) + 10;
        }

        // Botones guardar/cancelar
        method_37063(class_4185.method_46430(class_2561.method_43470("§a💾 Guardar"), b -> save()).method_46434(lx, y, fw / 2 - 2, 20).method_46431());
        // Cancel goes through the overridden close, which returns to the parent without sending
        // anything.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancelar"), b -> method_25419()).method_46434(lx + fw / 2 + 2, y, fw / 2 - 2, 20).method_46431());
    }

    private void saveText() {
        savedName     = nameField.method_1882();
        savedCooldown = cooldownField.method_1882();
    }

    private void save() {
        String name = nameField.method_1882().trim();
        // A blank name sends nothing and leaves the screen open.
        if (name.isEmpty()) return;

        // A one-time kit always gets 86400. Otherwise blank or non-numeric text also falls back to
        // 86400, and a negative value is raised to 0, so "-5" becomes 0.
        int cooldown = 86400;
        if (!oneTimeOnly) {
            try { cooldown = Math.max(0, Integer.parseInt(cooldownField.method_1882().trim())); }
            catch (NumberFormatException ignored) { cooldown = 86400; }
        }

        // All-ranks mode sends an empty list.
        List<String> allowedRanks = allRanksMode ? new ArrayList<>() : new ArrayList<>(selectedRanks);

        // Construir JSON manual para enviar
        StringBuilder json = new StringBuilder("{");
        // Example for a new kit "Inicio" with cooldown 3600 and no rank limit:
        // {"isNew":true,"oldName":"Inicio","name":"Inicio","cooldownSeconds":3600,"oneTimeOnly":false,"allowedRanks":[]}.
        json.append("\"isNew\":").append(original == null);
        // For a new kit oldName repeats the new name. Backslashes and double quotes are escaped in
        // every string value before it is wrapped in quotes.
        json.append(",\"oldName\":\"").append((original != null ? original.name : name).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
        json.append(",\"name\":\"").append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
        json.append(",\"cooldownSeconds\":").append(cooldown);
        json.append(",\"oneTimeOnly\":").append(oneTimeOnly);
        json.append(",\"allowedRanks\":[");
        json.append(allowedRanks.stream()
                .map(r -> "\"" + r.replace("\\", "\\\\").replace("\"", "\\\"") + "\"")
                .collect(Collectors.joining(",")));
        json.append("]}");

        // The request is sent before the local copy is updated.
        AdminMenuScreen.sendAction("save_kit_meta", json.toString());

        // Actualizar localmente
        if (original == null) {
            // Nuevo: añadir a adminKits local
            ClientData.AdminKitData newKit = new ClientData.AdminKitData();
            newKit.name           = name;
            newKit.cooldownSeconds = cooldown;
            newKit.oneTimeOnly    = oneTimeOnly;
            newKit.allowedRanks   = allowedRanks;
            // The new entry shares its allowedRanks list with the one that was just sent.
            ClientData.adminKits.add(newKit);
        } else {
            // Because the existing entry is changed in place, the parent sees the new values
            // without reloading.
            original.name             = name;
            original.cooldownSeconds  = cooldown;
            original.oneTimeOnly      = oneTimeOnly;
            original.allowedRanks     = allowedRanks;
        }

        method_25419();
    }

    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape goes back to the parent just like Cancel, discarding any edits.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);
        ctx.method_25294(px, py, px + pw, py + ph, 0xCC111111);
        drawBorder(ctx, px, py, pw, ph, 0xFF666666); // borde gris
        // This one-pixel line separates the title from the fields.
        ctx.method_25294(px + 1, py + 17, px + pw - 1, py + 18, 0xFF444444);
        ctx.method_27534(this.field_22793, this.field_22785, px + pw / 2, py + 5, 0xFFFFFF);
        // The widgets are drawn after the panel so they appear on top of it.
        super.method_25394(ctx, mx, my, delta);
    }

    /**
     * Draws four one-pixel strips along the inside edges of the rectangle.
     */
    private static void drawBorder(class_332 c, int x, int y, int w, int h, int col) {
        c.method_25294(x, y, x + w, y + 1, col); c.method_25294(x, y + h - 1, x + w, y + h, col);
        c.method_25294(x, y, x + 1, y + h, col); c.method_25294(x + w - 1, y, x + w, y + h, col);
    }
}
