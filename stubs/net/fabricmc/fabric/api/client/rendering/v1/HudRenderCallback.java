// Stand-in for the host: Fabric API's HudRenderCallback; the stand-in client runs it each frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>();

    void onHudRender(class_332 drawContext, float tickDelta);
}
