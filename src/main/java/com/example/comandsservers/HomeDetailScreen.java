/*
 * Offers three choices for one named home: travel to it, delete it, or go back. Both action
 * buttons send a packet on the shared action channel with the action word and the home name as two
 * strings, then leave this screen. Travelling closes all menus and returns to the game, while
 * deleting goes back to the screen that opened this one.
 */
package com.example.comandsservers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class HomeDetailScreen extends class_437 {
    private final class_437 parent;
    private final String homeName;

    public HomeDetailScreen(class_437 parent, String homeName) {
        super(class_2561.method_43470("Gestionar Home: " + homeName));
        this.parent = parent;
        this.homeName = homeName;
    }

    @Override
    protected void method_25426() {
        // Botón Ir a Home
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Ir a " + homeName), button -> {
            // The packet is sent before the screen changes, and passing null leaves no screen
            // open, so the player is back in the game once the request is out.
            sendAction("home", homeName);
            this.field_22787.method_1507(null);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 - 30, 200, 20).method_46431());

        // Botón Borrar Home
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Eliminar " + homeName), button -> {
            sendAction("delhome", homeName);
            // Deletion returns to the parent, usually the home list, instead of closing all menus.
            this.field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2, 200, 20).method_46431());

        // Botón Volver
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 + 40, 200, 20).method_46431());
    }

    /**
     * Writes the action word first and the data second; whoever reads the packet must read the two
     * strings in that same order.
     */
    private void sendAction(String action, String data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(data);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is drawn after super so it is painted on top of the widgets.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }
}
