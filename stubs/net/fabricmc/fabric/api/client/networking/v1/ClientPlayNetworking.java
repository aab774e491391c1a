// Stand-in for the host: Fabric API's ClientPlayNetworking. What the client sends goes to the
// stand-in server (host.Server); what that server sends reaches the receiver registered for its
// channel.
package net.fabricmc.fabric.api.client.networking.v1;

import host.Server;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() { }

    public static void send(class_2960 channel, class_2540 buf) { Server.receive(channel, buf); }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** The stand-in's own: a packet from the server arrives; with no receiver it is dropped. */
    public static void deliver(class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        class_310 client = class_310.method_1551();
        if (handler != null) handler.receive(client, client.method_1562(), buf, ClientPlayNetworking::send);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
