/*
 * Edits the URL button settings kept in ClientData: a display name, a URL and a comma-separated
 * list of allowed ranks, prefilled from urlBtnName, urlBtnUrl and urlBtnAllowedRanks. Guardar runs
 * save, which trims the inputs, splits the ranks, escapes everything into a hand-built JSON object
 * and sends it as "save_url_btn" through AdminMenuScreen.sendAction. It then overwrites the
 * ClientData copies, and both buttons return to the parent screen. Each field's method_1887 hint
 * shows an example only while the field is empty.
 */
package com.example.comandsservers;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class UrlButtonConfigScreen extends class_437 {
    private final class_437 parent;
    private class_342 nameField;
    private class_342 urlField;
    private class_342 ranksField;

    public UrlButtonConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Configurar Botón URL"));
        this.parent = parent;
    }

    protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        nameField = new class_342(field_22793, cx - 100, cy - 24, 200, 20, class_2561.method_43470("Nombre"));
        nameField.method_1880(48);
        nameField.method_1852(ClientData.urlBtnName);
        // Sets the hint once for the prefilled value; the responder then keeps it in step on every
        // change.
        nameField.method_1887(nameField.method_1882().isEmpty() ? "Ej: Compra de Rango" : "");
        nameField.method_1863(text -> nameField.method_1887(
            text.isEmpty() ? "Ej: Compra de Rango" : ""));
        method_37063(nameField);

        urlField = new class_342(field_22793, cx - 100, cy + 14, 200, 20, class_2561.method_43470("URL"));
        // The URL allows 512 characters, against 48 for the name and 256 for the ranks.
        urlField.method_1880(512);
        urlField.method_1852(ClientData.urlBtnUrl);
        urlField.method_1887(urlField.method_1882().isEmpty() ? "https://..." : "");
        urlField.method_1863(text -> urlField.method_1887(
            text.isEmpty() ? "https://..." : ""));
        method_37063(urlField);

        // Ranks field: comma-separated, current allowed ranks pre-filled
        String ranksJoined = ClientData.urlBtnAllowedRanks == null ? "" : String.join(", ", ClientData.urlBtnAllowedRanks);
        // Null ranks prefill as an empty field, which the hint describes as open to all.
        ranksField = new class_342(field_22793, cx - 100, cy + 52, 200, 20, class_2561.method_43470("Rangos permitidos"));
        ranksField.method_1880(256);
        ranksField.method_1852(ranksJoined);
        ranksField.method_1887(ranksField.method_1882().isEmpty() ? "Ej: vip, admin  (vacío = todos)" : "");
        ranksField.method_1863(text -> ranksField.method_1887(
            text.isEmpty() ? "Ej: vip, admin  (vacío = todos)" : ""));
        method_37063(ranksField);

        method_37063(class_4185.method_46430(
            class_2561.method_43470("§aGuardar"),
            btn -> {
                // save runs before the screen switch, so ClientData already holds the new values
                // when the parent is shown.
                save();
                field_22787.method_1507(parent);
            }
        ).method_46434(cx - 52, cy + 82, 50, 20).method_46431());

        // Cancelar leaves ClientData untouched.
        method_37063(class_4185.method_46430(
            class_2561.method_43470("Cancelar"),
            btn -> field_22787.method_1507(parent)
        ).method_46434(cx + 2, cy + 82, 50, 20).method_46431());
    }

    private void save() {
        String newName = nameField.method_1882().trim();
        String newUrl  = urlField.method_1882().trim();

        // Parse ranks from comma-separated field
        List<String> ranks = new ArrayList<>();
        String ranksRaw = ranksField.method_1882().trim();
        if (!ranksRaw.isEmpty()) {
            // Each piece is trimmed and empty pieces are dropped: " vip, ,admin " yields [vip,
            // admin].
            for (String r : ranksRaw.split(",")) {
                String t = r.trim();
                if (!t.isEmpty()) ranks.add(t);
            }
        }

        // Build JSON payload
        StringBuilder ranksJson = new StringBuilder("[");
        for (int i = 0; i < ranks.size(); i++) {
            if (i > 0) ranksJson.append(",");
            // Backslashes are doubled before quotes are escaped; in the reverse order, the
            // backslash added for a quote would itself be doubled.
            ranksJson.append("\"").append(ranks.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
        }
        ranksJson.append("]");
        String safeName = newName.replace("\\", "\\\\").replace("\"", "\\\"");
        String safeUrl  = newUrl.replace("\\", "\\\\").replace("\"", "\\\"");
        // e.g. name Tienda with ranks vip, admin gives
        // {"name":"Tienda","url":"...","allowedRanks":["vip","admin"]}; an empty ranks field sends
        // [].
        String json = "{\"name\":\"" + safeName + "\",\"url\":\"" + safeUrl + "\",\"allowedRanks\":" + ranksJson + "}";

        AdminMenuScreen.sendAction("save_url_btn", json);
        // Update local copy
        ClientData.urlBtnName = newName;
        ClientData.urlBtnUrl  = newUrl;
        ClientData.urlBtnAllowedRanks = ranks;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        // Panel background
        context.method_25294(cx - 112, cy - 66, cx + 112, cy + 108, 0xCC111111);
        // The box is 224 by 174 px, from cy-66 to cy+108, enclosing the three fields and the
        // button row at cy+82.
        context.method_25294(cx - 112, cy - 66, cx + 112, cy - 65, 0xFF666666); // top
        context.method_25294(cx - 112, cy + 107, cx + 112, cy + 108, 0xFF666666); // bottom
        context.method_25294(cx - 112, cy - 66, cx - 111, cy + 108, 0xFF666666); // left
        context.method_25294(cx + 111, cy - 66, cx + 112, cy + 108, 0xFF666666); // right

        context.method_27534(field_22793, class_2561.method_43470("§eConfigurar Botón URL"), cx, cy - 59, 0xFFFFFF);
        context.method_25294(cx - 111, cy - 48, cx + 111, cy - 47, 0xFF444444);

        context.method_27535(field_22793, class_2561.method_43470("§7Nombre:"), cx - 100, cy - 36, 0xFFFFFF);
        context.method_27535(field_22793, class_2561.method_43470("§7URL:"), cx - 100, cy + 2, 0xFFFFFF);
        context.method_27535(field_22793, class_2561.method_43470("§7Rangos permitidos §8(vacío = todos):"), cx - 100, cy + 40, 0xFFFFFF);

        // Called last so the fields and buttons are drawn over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    public boolean method_25421() { return false; }
}
