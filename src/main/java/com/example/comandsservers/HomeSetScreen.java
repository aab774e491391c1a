/*
 * Lets the player type a name and save it as a home, while the same text filters buttons for the
 * homes in ClientData.homesList. Each tick compares the field with the last filter. Only when they
 * differ does it remove the previous home buttons and add one for each match. Saving, by button or
 * Enter, sends "sethome" with the trimmed name and closes all screens. Clicking a listed home
 * sends "home" with that name instead. An existing name is sent unchanged, and the outcome is left
 * to whoever receives the packet.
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
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class HomeSetScreen extends class_437 {
    private final class_437 parent;
    /**
     * Replaced by a new field on every init, for example after a resize, so the typed text has to
     * be kept in filterText.
     */
    private class_342 textField;
    /**
     * Holds the text used by the last rebuild; init also puts it back into the new field, so
     * nothing typed is lost on re-init.
     */
    private String filterText = "";
    /**
     * Tracks only the home buttons, so a rebuild can remove them without touching the field or the
     * fixed buttons.
     */
    private final List<class_4185> filteredButtons = new ArrayList<>();

    public HomeSetScreen(class_437 parent) {
        super(class_2561.method_43470("Set Home"));
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;

        // Text field para escribir el nombre del home
        textField = new class_342(this.field_22793, cx - 100, 50, 200, 20,
                class_2561.method_43470("Nombre del Home"));
        // Names longer than 32 characters cannot be typed.
        textField.method_1880(32);
        textField.method_47404(class_2561.method_43470("Nombre del Home..."));
        // Restores the text from before a re-init; it is empty on first open.
        textField.method_1852(filterText);
        textField.method_1872();
        this.method_37063(textField);
        // Gives the field focus so typing goes straight into it.
        this.method_48265(textField);

        // Botón Fijar Home
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Fijar Home"), btn -> {
            String name = textField.method_1882().trim();
            // Blank or whitespace-only names are ignored, and the screen stays open.
            if (!name.isEmpty()) {
                sendAction("sethome", name);
                this.field_22787.method_1507(null);
            }
        }).method_46434(cx - 100, 80, 200, 20).method_46431());

        // Botón Volver
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), btn -> this.method_25419())
                .method_46434(cx - 100, this.field_22790 - 30, 200, 20).method_46431());

        // Construir botones de homes existentes filtrados
        buildFilteredButtons();
    }

    /**
     * Matching ignores case and looks for the filter anywhere in the name, so the filter "cas"
     * shows both "Casa" and "MiCASA". An empty or blank filter shows every home. Buttons start at
     * y 115, below the header drawn at 105, and step 25 px each.
     */
    private void buildFilteredButtons() {
        // Destruir botones anteriores
        for (class_4185 btn : filteredButtons) {
            this.method_37066(btn);
        }
        filteredButtons.clear();

        // Only the filter is trimmed; home names are compared and sent as stored.
        String lower = filterText.toLowerCase().trim();
        int y = 115;

        for (String home : ClientData.homesList) {
            if (!lower.isEmpty() && !home.toLowerCase().contains(lower)) continue;

            class_4185 btn = class_4185.method_46430(class_2561.method_43470("→ " + home), button -> {
                // Each lambda captures its own home from the loop.
                sendAction("home", home);
                this.field_22787.method_1507(null);
            }).method_46434(this.field_22789 / 2 - 100, y, 200, 20).method_46431();

            this.method_37063(btn);
            filteredButtons.add(btn);
            y += 25;
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Detectar cambios en el text field y reconstruir la lista filtrada
        if (textField != null) {
            String current = textField.method_1882();
            // Rebuilding only on change avoids removing and re-adding the buttons every tick.
            if (!current.equals(filterText)) {
                filterText = current;
                buildFilteredButtons();
            }
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys behave like Fijar Home. The key is consumed even when the name is blank,
        // so the field and the parent never receive it.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            String name = textField.method_1882().trim();
            if (!name.isEmpty()) {
                sendAction("sethome", name);
                this.field_22787.method_1507(null);
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        context.method_27534(this.field_22793,
                class_2561.method_43470("Escribe para buscar o crear un home"),
                this.field_22789 / 2, 36, 0xAAAAAA);

        // The header depends on the full list, not on the filter, so it still shows when the
        // filter matches nothing.
        if (!ClientData.homesList.isEmpty()) {
            context.method_27534(this.field_22793,
                    class_2561.method_43470("── Homes existentes ──"),
                    this.field_22789 / 2, 105, 0x888888);
        }
    }

    private void sendAction(String action, String data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(data);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }
}
