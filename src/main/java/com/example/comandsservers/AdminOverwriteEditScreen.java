package com.example.comandsservers;

import com.google.gson.JsonObject;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Editor for one player's overwrite; a null uuid means a new one, named by the player. Typed values
 * are kept in the saved* fields, so they survive each rerun of method_25426.
 */
@Environment(EnvType.CLIENT)
public class AdminOverwriteEditScreen extends class_437 {

    private final class_437 parent;
    private final String uuid;

    private class_342 nameField;
    private class_342 homeLimitField;

    private String savedName;
    private String savedHomeLimit;

    private static final int PANEL_W = 300;
    private static final int PAD     = 10;
    // Title band, two labelled fields, the button row and the padding around them.
    private static final int PANEL_H = PAD + 20 + 12 + 18 + 16 + 18 + 12 + 20 + PAD;

    public AdminOverwriteEditScreen(class_437 parent, String uuid, ConfigManager.PlayerOverwrite ow) {
        super(class_2561.method_43470(ow == null ? "Nuevo Overwrite" : "Editar Overwrite: " + ow.playerName));
        this.parent = parent;
        this.uuid   = uuid;
        this.savedName      = ow == null ? "" : ow.playerName;
        this.savedHomeLimit = ow == null ? "-1" : String.valueOf(ow.homeLimit);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;
        int fx = px + PAD, fw = PANEL_W - PAD * 2;
        int y  = py + PAD + 20 + 12;

        nameField = new class_342(field_22793, fx, y, fw, 18, class_2561.method_43470("jugador"));
        nameField.method_1880(16);
        nameField.method_1852(savedName);
        // An existing overwrite stays bound to its uuid, so only a new one names its player.
        nameField.method_1888(uuid == null);
        nameField.method_1887(savedName.isEmpty() ? "Nombre del jugador..." : "");
        nameField.method_1863(t -> { savedName = t; nameField.method_1887(t.isEmpty() ? "Nombre del jugador..." : ""); });
        method_37063(nameField);
        y += 18 + 16;

        homeLimitField = new class_342(field_22793, fx, y, fw / 3, 18, class_2561.method_43470("homeLimit"));
        homeLimitField.method_1880(6);
        homeLimitField.method_1852(savedHomeLimit);
        homeLimitField.method_1863(t -> savedHomeLimit = t);
        method_37063(homeLimitField);
        y += 18 + 12;

        method_37063(class_4185.method_46430(class_2561.method_43470("§a💾 Guardar"), b -> save())
            .method_46434(fx, y, fw / 2 - 3, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancelar"), b -> goBack())
            .method_46434(fx + fw / 2 + 3, y, fw / 2 - 3, 20).method_46431());
    }

    private void save() {
        String name = savedName.trim();
        // A blank name makes Save do nothing and leaves the screen open.
        if (name.isEmpty()) return;
        int homeLimit;
        // Non-numeric input means no limit of the player's own.
        try { homeLimit = Integer.parseInt(savedHomeLimit.trim()); } catch (NumberFormatException e) { homeLimit = -1; }

        JsonObject json = new JsonObject();
        json.addProperty("uuid", uuid == null ? "" : uuid);
        json.addProperty("playerName", name);
        json.addProperty("homeLimit", homeLimit);
        AdminMenuScreen.sendAction("save_overwrite", json.toString());

        // The local map is updated right after sending, without waiting for a reply; a new entry
        // is keyed by name until the server's data brings its uuid.
        ConfigManager.PlayerOverwrite ow = new ConfigManager.PlayerOverwrite();
        ow.playerName = name;
        ow.homeLimit  = homeLimit;
        ClientData.adminOverwrites.put(uuid == null ? name : uuid, ow);
        goBack();
    }

    private void goBack() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        method_25420(ctx);
        int px = (field_22789 - PANEL_W) / 2;
        int py = (field_22790 - PANEL_H) / 2;
        ctx.method_25294(px, py, px + PANEL_W, py + PANEL_H, 0xCC111111);
        drawBorder(ctx, px, py, PANEL_W, PANEL_H, 0xFF666666);
        ctx.method_25294(px + 1, py + PAD + 20 + 2, px + PANEL_W - 1, py + PAD + 21, 0xFF444444);
        ctx.method_27534(field_22793, field_22785, px + PANEL_W / 2, py + PAD + 4, 0xFFFFFF);

        int y = py + PAD + 20;
        ctx.method_27535(field_22793, class_2561.method_43470("§7Jugador"), px + PAD, y, 0xFFFFFF);
        y += 12 + 18 + 4;
        ctx.method_27535(field_22793, class_2561.method_43470("§7Límite de Homes  §8(-1 = sin límite)"), px + PAD, y, 0xFFFFFF);

        super.method_25394(ctx, mx, my, delta);
    }

    private static void drawBorder(class_332 c, int x, int y, int w, int h, int col) {
        c.method_25294(x, y, x + w, y + 1, col); c.method_25294(x, y + h - 1, x + w, y + h, col);
        c.method_25294(x, y, x + 1, y + h, col); c.method_25294(x + w - 1, y, x + w, y + h, col);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Escape goes back to the admin panel rather than closing every screen.
        if (key == GLFW.GLFW_KEY_ESCAPE) { goBack(); return true; }
        return super.method_25404(key, scan, mods);
    }
}
