/*
 * Drives the admin screens through the ModTest harness and checks the packets they send. Before
 * each test the player becomes an admin and receives one set of admin data: ranks "default" and
 * "vip", an overwrite for Steve under uuid u-1 and a kit "inicio" with a one-day cooldown, which
 * opens AdminMenuScreen. Tests click widgets by label, type into fields by index, then compare the
 * last action packet, ClientData and the open screen. They cover the global values, the URL
 * button, ranks, overwrites and kits, including how bad numbers and blank names are handled.
 */
package com.example.comandsservers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.class_339;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AdminTest extends ModTest {

    /**
     * Runs before every test; the admin packet opens AdminMenuScreen, and sent() is cleared so
     * each test only sees its own packets.
     */
    @BeforeEach
    void adminData() {
        player("\"isAdmin\":true", "");
        serverSends("admin", "{\"defaultHomeLimit\":5,\"tpCooldownSeconds\":3,"
            + "\"ranks\":{\"default\":{\"homeLimit\":3},\"vip\":{\"homeLimit\":10,\"allowedButtons\":[\"home\"]}},"
            + "\"overwrites\":{\"u-1\":{\"playerName\":\"Steve\",\"homeLimit\":20}},"
            + "\"kits\":[{\"name\":\"inicio\",\"cooldownSeconds\":86400,\"oneTimeOnly\":false,\"allowedRanks\":[]}]}");
        sent().clear();
    }

    /**
     * Checks the channel and action, then parses the data, so a test can compare single fields
     * where the exact string would depend on key order or escaping.
     */
    private static JsonObject lastPayload(String action) {
        assertEquals(ComandsServers.ADMIN_ACTION_PACKET_ID, lastSent().channel());
        assertEquals(action, lastSent().action());
        return JsonParser.parseString(lastSent().data()).getAsJsonObject();
    }

    /**
     * Returns every widget with the label on the current screen, for rows that share a label such
     * as "✖ Borrar".
     */
    private static List<class_339> all(String label) {
        return client.field_1755.method_25396().stream().filter(w -> label(w).equals(label)).toList();
    }

    @Test
    void adminTabAsksForTheAdminData() {
        // With no screen open, the Admin tab only asks the server; calling adminData again
        // delivers the reply that opens AdminMenuScreen.
        client.method_1507(null);
        openMenu();
        click("Admin");
        assertEquals(admin("request_admin_screen", ""), lastSent());
        adminData();
        screen(AdminMenuScreen.class);
        // The selected tab's button reports false in field_22763, and each tab does so once
        // clicked.
        assertFalse(widget("Global").field_22763);
        assertTrue(screenText().contains("defaultHomeLimit: 5"));
        for (String tab : new String[] {"Rangos", "Overwrites", "Kits"}) {
            click(tab);
            assertFalse(widget(tab).field_22763);
        }
    }

    @Test
    void globalValuesAreEditedClampedAndSaved() {
        click("defaultHomeLimit: 5");
        screen(AdminIntInputScreen.class);
        // Backspace clears the single digit 5, then 150000 is typed; the saved value is 99999, so
        // the input is capped there.
        client.keyPress(GLFW.GLFW_KEY_BACKSPACE);
        client.type("150000");
        client.keyPress(GLFW.GLFW_KEY_ENTER);
        screen(AdminMenuScreen.class);
        click("💾 Guardar configuración global");
        assertEquals(admin("save_global", "{\"defaultHomeLimit\":99999,\"tpCooldownSeconds\":3}"), lastSent());
        click("💾 Guardar Todo");
        // Saving everything sends an empty JSON object.
        assertEquals(admin("save_all", "{}"), lastSent());
    }

    @Test
    void intInputIgnoresBadTextAndRaisesToTheMinimum() {
        click("tpCooldownSeconds: 3");
        // "abc" is ignored, so the value stays 3; "-5" is raised to the minimum, 0, which the
        // button label then shows.
        typeInto(field(0), "abc");
        click("Confirmar");
        click("tpCooldownSeconds: 3");
        typeInto(field(0), "-5");
        click("Confirmar");
        assertTrue(find("tpCooldownSeconds: 0") != null);
    }

    @Test
    void urlButtonConfigIsSavedAndShownInTheMenu() {
        click("✎ Botón URL del menú: Botón URL");
        typeInto(field(0), "Tienda");
        typeInto(field(1), "https://example.org");
        // The rank list " vip, ,mod " is split on commas, trimmed and stripped of blanks, giving
        // ["vip", "mod"].
        typeInto(field(2), " vip, ,mod ");
        click("Guardar");
        assertEquals(admin("save_url_btn",
            "{\"name\":\"Tienda\",\"url\":\"https://example.org\",\"allowedRanks\":[\"vip\",\"mod\"]}"), lastSent());
        assertTrue(find("✎ Botón URL del menú: Tienda") != null);
        // Reopening the menu shows the button under its new name.
        client.method_1507(null);
        openMenu();
        assertTrue(find("Tienda") != null);
    }

    @Test
    void urlButtonConfigEscapesQuotesAndBackslashes() {
        click("✎ Botón URL del menú: Botón URL");
        typeInto(field(0), "a\"b\\");
        typeInto(field(2), "v\"ip");
        click("Guardar");
        // Parsing the payload back must give the typed strings unchanged, quotes and backslashes
        // included.
        JsonObject json = lastPayload("save_url_btn");
        assertEquals("a\"b\\", json.get("name").getAsString());
        assertEquals("v\"ip", json.getAsJsonArray("allowedRanks").get(0).getAsString());
    }

    @Test
    void ranksAreAddedEditedAndDeleted() {
        click("Rangos");
        List<class_339> deletes = all("✖ Borrar");
        // The first row is "default", whose delete button is disabled.
        assertFalse(deletes.get(0).field_22763);
        // Nor can "default" be renamed: its name field takes no typing.
        click("✏ default");
        typeInto(field(0), "X");
        click("💾 Guardar");
        assertEquals("default", lastPayload("save_rank").get("rankName").getAsString());
        // The new rank starts with the buttons sethome, home and spawn; toggling feed on appends
        // it, and unticking the TPA option saves showTpaInGui as false.
        click("+ Nuevo Rango");
        typeInto(field(0), "mod");
        typeInto(field(1), "8");
        click("✗ feed");
        click("✔  Mostrar botón TPA en el menú del ítem");
        click("💾 Guardar");
        JsonObject json = lastPayload("save_rank");
        assertEquals("mod", json.get("rankName").getAsString());
        JsonObject config = json.getAsJsonObject("config");
        assertEquals(8, config.get("homeLimit").getAsInt());
        assertFalse(config.get("showTpaInGui").getAsBoolean());
        assertEquals("[\"sethome\",\"home\",\"spawn\",\"feed\"]", config.get("allowedButtons").toString());
        // The new rank is appended after the existing ones in adminRanks.
        assertEquals(List.of("default", "vip", "mod"), List.copyOf(ClientData.adminRanks.keySet()));

        // Index 1 is vip's row; deleting it sends delete_rank and removes the row.
        click(all("✖ Borrar").get(1));
        assertEquals(admin("delete_rank", "{\"rankName\":\"vip\"}"), lastSent());
        assertNull(find("✏ vip"));
    }

    @Test
    void rankEditorFallsBackOnBadNumbersAndRenames() {
        click("Rangos");
        click("✏ vip");
        // Bad numbers fall back: "x" gives homeLimit 5, not vip's 10; "-" gives warpLimit -1;
        // "abc" gives feedCooldown 0.
        typeInto(field(0), "vip2");
        typeInto(field(1), "x");
        typeInto(field(2), "-");
        typeInto(field(3), "abc");
        // Typing "fe" into the filter field leaves only the feed toggle.
        typeInto(field(7), "fe");
        assertEquals(List.of("✗ feed"), client.field_1755.method_25396().stream()
            .map(ModTest::label).filter(l -> l.matches("[✗✔] \\S+")).toList());
        click("💾 Guardar");
        JsonObject config = lastPayload("save_rank").getAsJsonObject("config");
        assertEquals(5, config.get("homeLimit").getAsInt());
        assertEquals(-1, config.get("warpLimit").getAsInt());
        assertEquals(0, config.get("feedCooldown").getAsInt());
        assertEquals("[\"home\"]", config.get("allowedButtons").toString());
        // Renaming replaces the vip key with vip2 in the local map.
        assertEquals(List.of("default", "vip2"), List.copyOf(ClientData.adminRanks.keySet()));
    }

    @Test
    void rankEditorKeepsTypedValuesAcrossTogglesAndNeedsAName() {
        click("Rangos");
        click("+ Nuevo Rango");
        // A blank name sends nothing and keeps the editor open, and the "7" typed before the heal
        // toggle rebuilt the screen is still there.
        typeInto(field(0), "  ");
        typeInto(field(1), "7");
        click("✗ heal");
        click("💾 Guardar");
        assertTrue(sent().isEmpty());
        screen(AdminRankEditScreen.class);
        assertEquals("7", field(1).method_1882());
        typeInto(field(0), "nuevo");
        click("💾 Guardar");
        assertEquals(7, lastPayload("save_rank").getAsJsonObject("config").get("homeLimit").getAsInt());
    }

    @Test
    void overwritesAreEditedAndDeleted() {
        click("Overwrites");
        // The name field of an existing overwrite ignores typing, so the save still carries Steve
        // and uuid u-1.
        click("✏ Steve");
        screen(AdminOverwriteEditScreen.class);
        typeInto(field(0), "Alex");
        assertEquals("Steve", field(0).method_1882());
        typeInto(field(1), "12");
        click("💾 Guardar");
        assertEquals(admin("save_overwrite", "{\"uuid\":\"u-1\",\"playerName\":\"Steve\",\"homeLimit\":12}"), lastSent());
        // The local map is updated as soon as Save is pressed.
        assertEquals(12, ClientData.adminOverwrites.get("u-1").homeLimit);

        // Deleting sends the uuid and name and empties the local map.
        click("✖ Borrar");
        assertEquals(admin("delete_overwrite", "{\"uuid\":\"u-1\",\"playerName\":\"Steve\"}"), lastSent());
        assertTrue(ClientData.adminOverwrites.isEmpty());
    }

    @Test
    void newOverwriteNeedsANameAndTakesBadNumbersAsNoLimit() {
        click("Overwrites");
        // Save with an empty name does nothing; Escape and Cancel both return to the admin menu
        // without sending.
        click("+ Nuevo Overwrite");
        click("💾 Guardar");
        client.keyPress(GLFW.GLFW_KEY_ESCAPE);
        click("+ Nuevo Overwrite");
        click("Cancelar");
        assertTrue(sent().isEmpty());
        screen(AdminMenuScreen.class);

        click("+ Nuevo Overwrite");
        typeInto(field(0), "Alex");
        typeInto(field(1), "abc");
        // Setting the same screen again reruns its init; the typed name survives through the saved
        // fields.
        client.method_1507(client.field_1755);
        assertEquals("Alex", field(0).method_1882());
        click("💾 Guardar");
        // A new overwrite sends an empty uuid, "abc" becomes -1, and the local entry is keyed by
        // the name.
        assertEquals(admin("save_overwrite", "{\"uuid\":\"\",\"playerName\":\"Alex\",\"homeLimit\":-1}"), lastSent());
        assertEquals(-1, ClientData.adminOverwrites.get("Alex").homeLimit);
        assertTrue(find("✏ Alex") != null);
    }

    @Test
    void kitsAreConfiguredEditedAndDeleted() {
        click("Kits");
        // Items sends a player action on the other channel, with the kit name as its data.
        click("Items");
        assertEquals(action("kit_edit_items", "inicio"), lastSent());
        click("⚙ inicio");
        typeInto(field(1), "3600");
        click("💾 Guardar");
        // Editing an existing kit sends isNew false and the old name beside the new one.
        assertEquals(admin("save_kit_meta", "{\"isNew\":false,\"oldName\":\"inicio\",\"name\":\"inicio\","
            + "\"cooldownSeconds\":3600,\"oneTimeOnly\":false,\"allowedRanks\":[]}"), lastSent());

        // Saving a new kit with no name leaves AdminKitConfigScreen open.
        click("+ Nuevo Kit");
        click("💾 Guardar");
        assertEquals("save_kit_meta", lastSent().action());
        screen(AdminKitConfigScreen.class);
        click("Cancelar");

        // Deleting sends the kit name and removes its row.
        click("Borrar");
        assertEquals(admin("delete_kit_admin", "{\"name\":\"inicio\"}"), lastSent());
        assertNull(find("⚙ inicio"));
    }

    @Test
    void kitConfigFallsBackOnBadCooldownsAndSendsTheTickedRanks() {
        click("Kits");
        click("+ Nuevo Kit");
        typeInto(field(0), "semanal");
        // "abc" falls back to 86400; unticking "all ranks" and ticking vip sends ["vip"].
        typeInto(field(1), "abc");
        click("✔ Disponible para todos los rangos");
        click("vip");
        click("💾 Guardar");
        JsonObject json = lastPayload("save_kit_meta");
        assertTrue(json.get("isNew").getAsBoolean());
        assertEquals(86400, json.get("cooldownSeconds").getAsInt());
        assertEquals("[\"vip\"]", json.get("allowedRanks").toString());

        click("⚙ semanal");
        // A negative cooldown is raised to 0.
        typeInto(field(1), "-5");
        click("💾 Guardar");
        assertEquals(0, lastPayload("save_kit_meta").get("cooldownSeconds").getAsInt());

        click("⚙ semanal");
        // After the previous save stored 0, turning on one-time-only sends 86400; the new kit is
        // at index 1, after "inicio".
        click("Solo reclamable 1 vez");
        click("💾 Guardar");
        assertEquals(86400, lastPayload("save_kit_meta").get("cooldownSeconds").getAsInt());
        assertTrue(ClientData.adminKits.get(1).oneTimeOnly);
    }

    @Test
    void earlierKitConfigKeepsTypedTextWhenAToggleRebuildsIt() {
        serverSends("kits", "[{\"name\":\"inicio\",\"cooldownSeconds\":3600,\"oneTimeOnly\":false}]");
        client.method_1507(new KitAdminScreen(null));
        click("Config.");
        typeInto(field(0), "diario");
        typeInto(field(1), "60");
        click("✔ Todos los rangos");
        click("Guardar");
        assertEquals(action("kit_save_meta", "{\"oldName\":\"inicio\",\"newName\":\"diario\","
            + "\"cooldownSeconds\":60,\"oneTimeOnly\":false,\"allowedRanks\":[]}"), lastSent());
    }
}
