// Stand-in for the host: Fabric API's ClientTickEvents; the stand-in client runs END_CLIENT_TICK
// at the end of each tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    private ClientTickEvents() { }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
