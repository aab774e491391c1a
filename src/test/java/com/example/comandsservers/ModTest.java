package com.example.comandsservers;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import host.Server;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/**
 * Runs the mod as the host does: the loader starts the entrypoint named in fabric.mod.json once,
 * the stand-in server plays the server's data, and input goes through the stand-in client.
 */
abstract class ModTest {
    /**
     * One client shared by every test and test class.
     */
    static final class_310 client = class_310.method_1551();
    /**
     * Static, so the entrypoint starts once for all test classes in the same run.
     */
    private static boolean started;

    @BeforeEach
    void startMod() throws Exception {
        if (!started) {
            FabricLoader.getInstance().startClient();
            started = true;
        }
        client.method_1507(null);
        ClientData.cmdCooldownExpiry.clear();
        player("", "");
        serverSends("homes", "[]");
        serverSends("warps", "[]");
        serverSends("tpa", "[]");
        // Cleared last, so packets the mod sent while taking in the reset data are not seen by the
        // test.
        Server.received.clear();
    }

    static void serverSends(String type, String json) {
        Server.send(ComandsServers.DATA_PACKET_ID, type, json);
    }

    /** The server's player data: extra top-level fields, and the rank's settings. */
    static void player(String fields, String rankConfig) {
        // player("\"isAdmin\":true", "") sends {"rank":"vip","isAdmin":true,"rankConfig":{}};
        // empty fields add no comma.
        serverSends("player", "{\"rank\":\"vip\"" + (fields.isEmpty() ? "" : "," + fields)
            + ",\"rankConfig\":{" + rankConfig + "}}");
    }

    static void openMenu() {
        client.keyPress(GLFW.GLFW_KEY_M);
        client.tick();
    }

    static <T> T screen(Class<T> type) {
        return assertInstanceOf(type, client.field_1755);
    }

    static String label(class_339 widget) {
        // "§." removes each section sign with the character after it, then trim drops edge spaces,
        // so "§aFeed " becomes "Feed".
        return widget.getMessage().getString().replaceAll("§.", "").trim();
    }

    /** The open screen's widget with this label (formatting codes left out), or null. */
    static class_339 find(String label) {
        // Returns the first match in child order, so duplicate labels give the earliest widget.
        for (class_339 w : client.field_1755.method_25396()) if (label(w).equals(label)) return w;
        return null;
    }

    static class_339 widget(String label) {
        class_339 w = find(label);
        assertNotNull(w, "no widget \"" + label + "\" on " + client.field_1755.getClass().getSimpleName());
        return w;
    }

    static void click(class_339 w) {
        // One pixel right of and below the point from method_46426 and method_46427, so the click
        // lands on the widget.
        client.click(w.method_46426() + 1, w.method_46427() + 1);
    }

    static void click(String label) {
        click(widget(label));
    }

    static class_342 field(int index) {
        // The index counts only class_342 children, in child order; a missing one throws
        // IndexOutOfBoundsException.
        return (class_342) client.field_1755.method_25396().stream()
            .filter(w -> w instanceof class_342).toList().get(index);
    }

    /** Clicks the field, deletes what it holds and types the text. */
    static void typeInto(class_342 field, String text) {
        click(field);
        // One Backspace per character held, read before typing.
        for (int i = field.method_1882().length(); i > 0; i--) client.keyPress(GLFW.GLFW_KEY_BACKSPACE);
        client.type(text);
    }

    static List<Server.Packet> sent() {
        return Server.received;
    }

    static Server.Packet lastSent() {
        // Throws if nothing has been sent yet.
        return Server.received.get(Server.received.size() - 1);
    }

    static Server.Packet action(String action, String data) {
        return new Server.Packet(ComandsServers.ACTION_PACKET_ID, action, data);
    }

    static Server.Packet admin(String action, String data) {
        return new Server.Packet(ComandsServers.ADMIN_ACTION_PACKET_ID, action, data);
    }

    static String screenText() {
        // Renders one frame and joins its drawn strings, so HUD text is included even when no
        // screen is open.
        return String.join("\n", client.renderFrame().drawnStrings());
    }
}
