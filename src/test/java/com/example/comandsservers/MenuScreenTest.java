package com.example.comandsservers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.List;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MenuScreenTest extends ModTest {

    @Test
    void menuKeyOpensTheMenuWhichAsksForTheListsAndShowsThem() {
        // homeLimit 5 with two homes received shows "Homes (2/5)"; the rank vip that player always
        // sends appears as "VIP".
        player("", "\"homeLimit\":5,\"allowedButtons\":[\"spawn\"]");
        openMenu();
        screen(MenuScreen.class);
        // With both panels shown, opening sends exactly these two requests, in this order.
        assertEquals(List.of(action("list_homes", ""), action("list_warps", "")), sent());

        serverSends("homes", "[\"casa\",\"mina\"]");
        serverSends("warps", "[\"arena\"]");
        String text = screenText();
        assertTrue(text.contains("Homes (2/5)") && text.contains("VIP"), text);
        // The title, besides the tab of the same name.
        assertEquals(2, text.split("Menú de Comandos", -1).length - 1);
        assertTrue(widget("casa").field_22763 && widget("arena").field_22763);
        assertTrue(widget("Spawn").field_22763);
        // Feed is not in allowedButtons, so it is drawn with field_22763 false, and a non-admin
        // gets no Admin widget at all.
        assertFalse(widget("Feed").field_22763);
        assertNull(find("Admin"));

        // New player data reaches the open screen without reopening it.
        player("\"isAdmin\":true", "");
        assertTrue(widget("Admin").field_22763);
        assertTrue(widget("Feed").field_22763);
    }

    @Test
    void hiddenPanelsAskForNothingAndShowNoList() {
        // With both panels hidden, opening sends no list requests, and a home received earlier is
        // still not listed.
        player("", "\"showHomes\":false,\"showWarps\":false");
        serverSends("homes", "[\"casa\"]");
        openMenu();
        assertTrue(sent().isEmpty());
        assertNull(find("casa"));
    }

    @Test
    void listsAreCappedAtTheRankLimits() {
        // Four homes capped at 2 show only a and b, and two warps capped at 1 show only w1.
        player("", "\"homeLimit\":2,\"warpLimit\":1");
        serverSends("homes", "[\"a\",\"b\",\"c\",\"d\"]");
        serverSends("warps", "[\"w1\",\"w2\"]");
        openMenu();
        String text = screenText();
        assertTrue(text.contains("Homes (2/2)") && text.contains("Warps (1/1)"), text);
        assertTrue(find("b") != null && find("c") == null);
        assertTrue(find("w1") != null && find("w2") == null);
    }

    @Test
    void quickCommandsSendTheirActions() {
        player("", "\"allowedButtons\":[\"spawn\",\"trash_menu\",\"crafting_table\",\"ender_chest\",\"anvil\"]");
        String[][] cases = {{"Spawn", "spawn"}, {"Trash", "open_trash"}, {"Crafting", "open_crafting"},
            {"Ender Chest", "open_enderchest"}, {"Anvil", "open_anvil"}};
        for (String[] c : cases) {
            // The same call startMod makes before each test, so every case opens the menu from
            // that state.
            client.method_1507(null);
            openMenu();
            click(c[0]);
            assertEquals(action(c[1], ""), lastSent());
        }
    }

    @Test
    void feedHealRepairSendCloseAndStartTheCooldown() throws InterruptedException {
        // Cooldowns are in seconds and appear in the labels as "(1s)" and "(30s)" once started.
        player("", "\"feedCooldown\":1,\"healCooldown\":30,\"allowedButtons\":[\"feed\",\"heal\",\"repair_all\"]");
        for (String[] c : new String[][] {{"Feed", "feed"}, {"Heal", "heal"}, {"Repair", "repair_all"}}) {
            openMenu();
            click(c[0]);
            assertEquals(action(c[1], ""), lastSent());
            // Each of these buttons closes the screen after sending, which is why the loop reopens
            // the menu.
            assertNull(client.field_1755);
        }
        openMenu();
        assertFalse(widget("Feed (1s)").field_22763);
        assertFalse(widget("Heal (30s)").field_22763);
        // repair_all has no cooldown set in this rank config, so it stays usable.
        assertTrue(widget("Repair").field_22763);

        // 1.1 s outlasts the 1 s feed cooldown; after a tick the label is plain "Feed" again.
        Thread.sleep(1100);
        client.tick();
        assertTrue(widget("Feed").field_22763);
    }

    @Test
    void skullAsksForANameAndSendsItTrimmed() {
        player("", "\"skullCooldown\":20,\"allowedButtons\":[\"skull\"]");
        openMenu();
        click("Skull");
        // Enter with an empty name sends no get_skull and starts no cooldown.
        client.keyPress(GLFW.GLFW_KEY_ENTER);
        assertTrue(sent().stream().noneMatch(p -> p.action().equals("get_skull")));
        assertTrue(widget("Skull").field_22763);

        click("Skull");
        // The spaces around the name are trimmed, and the 20 s cooldown starts only after a name
        // is sent.
        client.type("  Notch ");
        client.keyPress(GLFW.GLFW_KEY_ENTER);
        assertEquals(action("get_skull", "Notch"), lastSent());
        assertFalse(widget("Skull (20s)").field_22763);
    }

    @Test
    void hatSendsTheClickedSlotHoldingAnItem() {
        // Slot 12 holds a helmet and slot 2 a pumpkin; every other slot is empty.
        client.field_1724.method_31548().setStack(12, new class_1799("minecraft:diamond_helmet", 1));
        client.field_1724.method_31548().setStack(2, new class_1799("minecraft:pumpkin", 1));
        player("", "\"allowedButtons\":[\"hat\"]");
        openMenu();
        click("HAT");
        screen(HatSelectScreen.class);
        // 960x540: the grid starts at (390, 229), cells of 20; row 0 holds slots 9-17, row 3 the hotbar.
        client.click(390 + 2 * 20 + 5, 229 + 5);
        assertTrue(sent().stream().noneMatch(p -> p.action().equals("hat")));
        client.click(390 + 3 * 20 + 5, 229 + 5);
        assertEquals(action("hat", "12"), lastSent());
        screen(MenuScreen.class);

        click("HAT");
        // Row 3 is the hotbar, so column 2 at y = 229 + 60 + 5 = 294 is slot 2.
        client.click(390 + 2 * 20 + 5, 229 + 3 * 20 + 5);
        assertEquals(action("hat", "2"), lastSent());
    }

    @Test
    void bottomRowSetsAHomeOrAWarp() {
        player("", "\"allowedButtons\":[\"setwarp\"]");
        openMenu();
        // In Home mode, Enter sends sethome with the name trimmed.
        typeInto(field(0), "  base ");
        client.keyPress(GLFW.GLFW_KEY_ENTER);
        assertEquals(action("sethome", "base"), lastSent());

        client.tick();
        // The toggle switches to warp mode, where Agregar sends setwarp.
        click("< Home >");
        typeInto(field(0), "arena");
        click("Agregar");
        assertEquals(action("setwarp", "arena"), lastSent());

        int before = sent().size();
        // A name of only spaces sends nothing.
        typeInto(field(0), "   ");
        click("Agregar");
        assertEquals(before, sent().size());
    }

    @Test
    void warpModeNeedsSetwarp() {
        openMenu();
        // Without setwarp in allowedButtons, the mode toggle has field_22763 false.
        assertFalse(widget("< Home >").field_22763);
    }

    @Test
    void typingFiltersTheListAndSuggestsOnlinePlayers() {
        client.method_1562().setOnlinePlayers("Carlos", "Maria", "Camila");
        player("", "\"allowedButtons\":[\"setwarp\"]");
        serverSends("homes", "[\"casa\",\"castillo\",\"mina\"]");
        serverSends("warps", "[\"cascada\",\"puerto\"]");
        openMenu();
        typeInto(field(0), "ca");
        client.tick();
        // The filter applies only to the list of the current mode, so puerto stays.
        assertTrue(find("casa") != null && find("castillo") != null && find("mina") == null);
        assertTrue(find("puerto") != null);
        String text = screenText();
        // Online players matching "ca" are suggested, and Maria is not.
        assertTrue(text.contains("Carlos") && text.contains("Camila") && !text.contains("Maria"), text);

        // Two Down presses then Tab pick the second suggestion, Camila, after Carlos.
        client.keyPress(GLFW.GLFW_KEY_DOWN);
        client.keyPress(GLFW.GLFW_KEY_DOWN);
        client.keyPress(GLFW.GLFW_KEY_TAB);
        assertEquals("Camila", field(0).method_1882());

        typeInto(field(0), "");
        client.tick();
        click("< Home >");
        // In warp mode, "pu" filters the warps instead, and the homes list stays whole; no player
        // matches, so no suggestions show.
        typeInto(field(0), "pu");
        client.tick();
        assertTrue(find("puerto") != null && find("cascada") == null && find("casa") != null);
        assertFalse(screenText().contains("Carlos"));
    }

    @Test
    void entryDropdownUsesOrDeletes() {
        serverSends("homes", "[\"casa\"]");
        serverSends("warps", "[\"arena\"]");
        openMenu();
        click("casa");
        // 960x540: the panel is at (195, 100); the homes dropdown's "Usar" band spans y 175-196.
        client.click(215, 183);
        assertEquals(action("home", "casa"), lastSent());
        assertNull(client.field_1755);

        openMenu();
        click("arena");
        // Cleared so that only the delete and what follows it remain to compare.
        sent().clear();
        // The warps dropdown's "Borrar" band spans y 367-388.
        client.click(215, 373);
        // Deleting a warp sends delwarp and then asks for both lists again.
        assertEquals(List.of(action("delwarp", "arena"), action("list_homes", ""), action("list_warps", "")), sent());
    }

    @Test
    void longListsScrollWithArrowsAndWheel() {
        // homeLimit -1 leaves the list uncapped; eight homes show six rows at a time, and ▲ is off
        // at the top.
        player("", "\"homeLimit\":-1");
        serverSends("homes", "[\"h1\",\"h2\",\"h3\",\"h4\",\"h5\",\"h6\",\"h7\",\"h8\"]");
        openMenu();
        assertTrue(find("h6") != null && find("h7") == null);
        assertFalse(widget("▲").field_22763);
        // One wheel notch down (-1) scrolls by one row; ▼ then scrolls one more, reaching h8,
        // where ▼ goes off.
        client.scroll(210, 150, -1);
        assertTrue(find("h1") == null && find("h7") != null);
        click("▼");
        assertTrue(find("h2") == null && find("h8") != null);
        assertFalse(widget("▼").field_22763);
    }

    @Test
    void urlButtonOpensTheConfiguredUrl() {
        player("\"urlBtnName\":\"Tienda\",\"urlBtnUrl\":\"https://example.org/tienda\",\"urlBtnAllowedRanks\":[\"VIP\"]", "");
        openMenu();
        // Cleared after opening so only the URI this click opens is compared.
        class_156.OPENED_URIS.clear();
        click("Tienda");
        assertEquals(List.of(URI.create("https://example.org/tienda")), class_156.OPENED_URIS);
    }

    @Test
    void urlButtonIsShownOnlyToTheRanksAllowed() {
        // The player's rank is vip. With "mod" allowed the button is hidden unless admin; an empty
        // list shows it to everyone; an empty rank matches "default"; an empty name hides it.
        String button = "\"urlBtnName\":\"Tienda\",\"urlBtnUrl\":\"https://example.org\",";
        player(button + "\"urlBtnAllowedRanks\":[\"mod\"]", "");
        openMenu();
        assertNull(find("Tienda"));
        player(button + "\"urlBtnAllowedRanks\":[\"mod\"],\"isAdmin\":true", "");
        assertTrue(find("Tienda") != null);
        player(button + "\"urlBtnAllowedRanks\":[]", "");
        assertTrue(find("Tienda") != null);
        serverSends("player", "{\"rank\":\"\"," + button + "\"urlBtnAllowedRanks\":[\"default\"]}");
        assertTrue(find("Tienda") != null);
        player("\"urlBtnName\":\"\"", "");
        assertNull(find("Tienda"));
    }
}
