// Stand-in for the game's server with the mod's server half: it only keeps what the client sends.
// Nothing answers by itself: whoever plays the server (a test, the example) sends the replies.
package host;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class Server {
    public record Packet(class_2960 channel, String action, String data) { }

    /** Every packet the client sent, in order. */
    public static final List<Packet> received = new ArrayList<>();

    private Server() { }

    public static void receive(class_2960 channel, class_2540 buf) {
        received.add(new Packet(channel, buf.method_19772(), buf.method_19772()));
    }

    /** Sends the client two strings on a channel, as the mod's server half does. */
    public static void send(class_2960 channel, String type, String data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(type);
        buf.method_10814(data);
        ClientPlayNetworking.deliver(channel, buf);
    }
}
