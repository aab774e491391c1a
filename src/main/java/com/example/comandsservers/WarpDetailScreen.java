/*
 * Shows the options for one warp name and turns a choice into a packet for the server. The
 * constructor keeps the caller's parent and the name, which also forms the title. method_25426
 * registers three labelled entries. Two of their callbacks call sendAction with "warp" or
 * "delwarp" and then hand null or parent to field_22787.method_1507, while "Volver" only hands
 * back parent.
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
public class WarpDetailScreen extends class_437 {
    private final class_437 parent;
    private final String warpName;

    public WarpDetailScreen(class_437 parent, String warpName) {
        super(class_2561.method_43470("Opciones de Warp: " + warpName));
        this.parent = parent;
        this.warpName = warpName;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Ir a " + warpName), button -> {
            sendAction("warp", warpName);
            // Unlike the other two callbacks, this one passes null rather than parent to
            // method_1507.
            field_22787.method_1507(null);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 - 30, 200, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Eliminar " + warpName), button -> {
            sendAction("delwarp", warpName);
            // Deleting goes back to parent rather than passing null, the same target as Volver.
            field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2, 200, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Volver"), button -> {
            field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 / 2 + 40, 200, 20).method_46431());
    }

    // Sends the action name followed by its argument to the server.
    private void sendAction(String action, String data) {
        class_2540 buf = PacketByteBufs.create();
        // The write order is the wire layout: a receiver must read the action string first, then
        // the data string.
        buf.method_10814(action);
        buf.method_10814(data);
        ClientPlayNetworking.send(ComandsServers.ACTION_PACKET_ID, buf);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);
        // The title text is drawn last, at x = field_22789 / 2 and y 20; with field_22789 = 320
        // that gives x 160.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }
}
