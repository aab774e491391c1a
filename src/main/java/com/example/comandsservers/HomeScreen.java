/*
 * Top menu for homes, with three buttons stacked 25 px apart around the screen centre. Set Home
 * opens the naming screen with this menu as parent. Ir a Home only sends a "list_homes" request
 * and returns to the parent; this screen does not open any list itself. It also shows the home
 * count against the limit from ClientData, in red once the limit is reached and in green
 * otherwise.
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
public class HomeScreen extends class_437 {
    private final class_437 parent;

    public HomeScreen(class_437 parent) {
        super(class_2561.method_43470("Menú Home"));
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game from pausing while this menu is open.
        return false;
    }

    @Override
    protected void method_25426() {
        // The buttons sit at centerY - 25, centerY and centerY + 25, so the middle one is centred
        // vertically.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Botón Set Home
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Set Home"), button -> {
            this.field_22787.method_1507(new HomeSetScreen(this));
        }).method_46434(centerX - 100, centerY - 25, 200, 20).method_46431());

        // Botón Home (Lista de homes)
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Ir a Home"), button -> {
            // The data string is empty because every action packet carries two strings, even when
            // the action needs no argument.
            sendActionPacket("list_homes", "");
            this.method_25419();
        }).method_46434(centerX - 100, centerY, 200, 20).method_46431());

        // Botón Volver
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 100, centerY + 25, 200, 20).method_46431());
    }

    private void sendActionPacket(String action, String data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(data);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        // Mostrar cantidad de homes
        String homeCountText = "Homes: " + ClientData.currentHomes + " / " + ClientData.maxHomes;
        // Example: 3 / 3 or 4 / 3 is red, and 2 / 3 is green; with a limit of 0, a count of 0
        // already counts as full and is red.
        int color = ClientData.currentHomes >= ClientData.maxHomes ? 0xFF5555 : 0x55FF55;
        context.method_27534(this.field_22793, class_2561.method_43470(homeCountText), this.field_22789 / 2, 45, color);
    }

    @Override
    public void method_25419() {
        // Escape goes back to the parent rather than closing every screen.
        this.field_22787.method_1507(parent);
    }
}
