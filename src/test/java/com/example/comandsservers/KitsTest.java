package com.example.comandsservers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_339;
import org.junit.jupiter.api.Test;

class KitsTest extends ModTest {

    /**
     * Joins the kit objects into the JSON array sent as the "kits" data type.
     */
    private static void kits(String... kits) {
        serverSends("kits", "[" + String.join(",", kits) + "]");
    }

    /**
     * cooldownSeconds is fixed at 3600; only the name, the one-time flag and the remaining
     * milliseconds vary between kits.
     */
    private static String kit(String name, boolean oneTimeOnly, long remainingMs) {
        return "{\"name\":\"" + name + "\",\"cooldownSeconds\":3600,\"oneTimeOnly\":" + oneTimeOnly
            + ",\"remainingCooldownMs\":" + remainingMs + "}";
    }

    @Test
    void kitsAreListedPreviewedAndClaimed() {
        player("", "\"allowedButtons\":[\"kits_menu\"]");
        openMenu();
        click("Kits");
        assertEquals(action("open_kits", ""), lastSent());

        kits(kit("inicio", false, 0));
        screen(KitListScreen.class);
        assertTrue(screenText().contains("inicio"));
        click("Reclamar");
        assertEquals(action("kit_preview", "inicio"), lastSent());

        // Each item is an SNBT string escaped twice, once for Java and once for JSON; both parse,
        // so "Items: 2".
        serverSends("kit_preview", "{\"kitName\":\"inicio\",\"remainingCooldownMs\":0,\"items\":"
            + "[\"{id:\\\"minecraft:diamond\\\",Count:3b}\",\"{id:\\\"minecraft:bread\\\",Count:16b}\"]}");
        screen(KitPreviewScreen.class);
        String text = screenText();
        assertTrue(text.contains("Items: 2") && text.contains("Disponible para reclamar") && text.contains("16"), text);
        click("Confirmar Reclamo");
        assertEquals(action("kit_claim", "inicio"), lastSent());
        screen(KitListScreen.class);
        // The server sends the list again after a claim: it replaces the open one, not stacks on it.
        kits(kit("inicio", false, 3_725_000));
        // 3,725,000 ms is 3725 s, which is 1 h 2 m 5 s; the label drops the seconds.
        assertTrue(screenText().contains("1h 2m"), screenText());
        click("« Volver");
        screen(MenuScreen.class);
    }

    @Test
    void claimButtonFollowsTheKitsState() {
        // semanal waits 2 × 3,600,000 + 90,000 = 7,290,000 ms, or 2 h 1 m 30 s, shown as "2h 1m".
        kits(kit("diario", false, 0), kit("unico", true, 0), kit("usado", true, Long.MAX_VALUE),
            kit("semanal", false, 2 * 3_600_000 + 90_000));
        assertTrue(widget("Reclamar").field_22763);
        assertTrue(widget("Reclamar (Único)").field_22763);
        assertFalse(widget("Ya reclamado").field_22763);
        // Taken by position because its label is the time left, not a fixed text.
        class_339 waiting = client.field_1755.method_25396().get(4);
        assertEquals("2h 1m", label(waiting));
        assertFalse(waiting.field_22763);
    }

    @Test
    void previewKeepsACellForBadSnbtAndBlocksAClaimOnCooldown() {
        // Three item strings give "Items: 2": the unparsable "{id:" keeps a cell, so the air entry
        // is the one not counted. 90,000 ms shows as "1m 30s".
        serverSends("kit_preview", "{\"kitName\":\"vip\",\"remainingCooldownMs\":90000,\"items\":"
            + "[\"{id:\",\"{id:\\\"minecraft:air\\\",Count:1b}\",\"{id:\\\"minecraft:apple\\\",Count:1b}\"]}");
        String text = screenText();
        assertTrue(text.contains("Items: 2") && text.contains("Cooldown: 1m 30s"), text);
        assertFalse(widget("⏳ En cooldown").field_22763);
    }
}
