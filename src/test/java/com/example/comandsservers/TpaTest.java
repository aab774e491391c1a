/*
 * Tests TpaScreen and the HUD badge. It sends tpa and tpahere requests to online players and
 * answers the pending requests from the server's "tpa" list. A search field filters those
 * requests. The badge is dragged on BadgeMoveScreen, saved to the config file on B, and read back
 * when the entrypoint starts again.
 */
package com.example.comandsservers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_339;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TpaTest extends ModTest {

    private static void twoRequests() {
        // Each request is [name, type, expiry in ms]; a minute ahead keeps both pending for the
        // whole test.
        long expiry = System.currentTimeMillis() + 60_000;
        serverSends("tpa", "[[\"Steve\",\"tpa\"," + expiry + "],[\"Alex\",\"tpahere\"," + expiry + "]]");
    }

    private static void openTpa() {
        player("", "\"allowedButtons\":[\"tpa_menu\"]");
        openMenu();
        click("TPA");
        screen(TpaScreen.class);
    }

    @Test
    void tpaScreenSendsRequestsAndAnswersPendingOnes() {
        client.method_1562().setOnlinePlayers("Steve", "Alex");
        openTpa();
        assertTrue(widget("TPA (ir)").field_22763);
        // With no rank flags given, TPA (ir) is on and TPA Here is off; the next test turns it on
        // with canUseTpaHere.
        assertFalse(widget("TPA Here").field_22763);
        click(field(0));
        client.type("St");
        // Tab completes "St" to the online player Steve.
        client.keyPress(GLFW.GLFW_KEY_TAB);
        click("TPA (ir)");
        assertEquals(action("tpa_request", "Steve"), lastSent());
        int before = sent().size();
        // A second click sends nothing more.
        click("TPA (ir)");
        assertEquals(before, sent().size());

        twoRequests();
        String text = screenText();
        assertTrue(text.contains("Pendientes (2):") && text.contains("Quiere ir contigo")
            && text.contains("Quiere que vayas con él"), text);
        // The first ✓ belongs to Steve's request, the first in the list; the second ✗ to Alex's.
        click("✓");
        assertEquals(action("tpa_accept_from", "Steve"), lastSent());
        class_339 secondDeny = client.field_1755.method_25396().stream().filter(w -> label(w).equals("✗")).toList().get(1);
        click(secondDeny);
        assertEquals(action("tpa_deny_from", "Alex"), lastSent());

        click("Volver");
        // The server has not resent the list, so the menu's TPA button still counts both requests.
        assertTrue(widget("TPA [2]").field_22763);
    }

    @Test
    void tpaHereNeedsItsRankFlag() {
        player("", "\"canUseTpa\":false,\"canUseTpaHere\":true,\"allowedButtons\":[\"tpa_menu\"]");
        openMenu();
        click("TPA");
        assertFalse(widget("TPA (ir)").field_22763);
        typeInto(field(0), "Alex");
        click("TPA Here");
        assertEquals(action("tpahere_request", "Alex"), lastSent());
    }

    @Test
    void searchFiltersTheRequestsAndTheirButtons() {
        openTpa();
        twoRequests();
        // field(1) is the search field; it keeps method_25370 true after typing, and "al" matches
        // only Alex.
        typeInto(field(1), "al");
        assertEquals("al", field(1).method_1882());
        assertTrue(field(1).method_25370());
        String text = screenText();
        assertTrue(text.contains("Alex") && !text.contains("Steve"), text);
        click("✓");
        assertEquals(action("tpa_accept_from", "Alex"), lastSent());

        click(field(1));
        client.type("z");
        // "alz" matches nothing: the empty message quotes the query, and no ✓ is left.
        assertTrue(screenText().contains("No hay solicitudes de \"alz\""));
        assertNull(find("✓"));

        // ✕ empties the search and brings back both requests' ✓ buttons.
        click("✕");
        assertEquals("", field(1).method_1882());
        assertEquals(2, client.field_1755.method_25396().stream().filter(w -> label(w).equals("✓")).count());
    }

    @Test
    void badgeShowsPendingRequestsAndKeepsItsMovedPosition() throws Exception {
        // With the list empty, the HUD draws no TPA text.
        assertFalse(screenText().contains("TPA"));
        twoRequests();
        ComandsServersClient.badgeX = 10;
        ComandsServersClient.badgeY = 10;
        String hud = screenText();
        assertTrue(hud.contains("TPA") && hud.contains("×2"), hud);

        client.keyPress(GLFW.GLFW_KEY_B);
        client.tick();
        screen(BadgeMoveScreen.class);
        // Dragging from (15, 15) to (115, 65) moves the badge by (100, 50), from (10, 10) to (110,
        // 60).
        client.mousePress(15, 15, 0);
        client.mouseMove(115, 65);
        client.mouseRelease(115, 65, 0);
        assertEquals(110, ComandsServersClient.badgeX);
        assertEquals(60, ComandsServersClient.badgeY);
        client.mousePress(115, 65, 0);
        // A drag far off screen stops at x 924 and y 522, 36 and 18 short of the 960x540 edges.
        client.mouseMove(5000, 5000);
        client.mouseRelease(5000, 5000, 0);
        assertEquals(960 - 36, ComandsServersClient.badgeX);
        assertEquals(540 - 18, ComandsServersClient.badgeY);
        // B, as the hint says, saves the position and closes the screen.
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("comandsservers_badge.json"));
        client.keyPress(GLFW.GLFW_KEY_B);
        assertNull(client.field_1755);

        ComandsServersClient.badgeX = 0;
        ComandsServersClient.badgeY = 0;
        // Zeroing the fields and restarting the entrypoint shows the position is read back from
        // the file.
        FabricLoader.getInstance().startClient();
        assertEquals(960 - 36, ComandsServersClient.badgeX);
        assertEquals(540 - 18, ComandsServersClient.badgeY);
    }
}
