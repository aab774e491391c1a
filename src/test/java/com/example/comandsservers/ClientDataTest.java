/*
 * Checks two ClientData rules: how many seconds of a command cooldown remain, and whether a button
 * is allowed by the rank's allowedButtons list or by the admin flag.
 */
package com.example.comandsservers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClientDataTest extends ModTest {

    @Test
    void cooldownsRoundUpAndEndAtZero() {
        // A cooldown of 0 stores no expiry at all, so the remaining time reads 0.
        ClientData.registerCmdCooldown("feed", 0);
        assertFalse(ClientData.cmdCooldownExpiry.containsKey("feed"));
        assertEquals(0, ClientData.getCmdRemainingSeconds("feed"));

        ClientData.registerCmdCooldown("heal", 2);
        assertEquals(2, ClientData.getCmdRemainingSeconds("heal"));

        // 1500 ms left gives 2, not 1, so partial seconds round up; an expiry 1 ms in the past
        // gives 0 rather than a negative count.
        ClientData.cmdCooldownExpiry.put("skull", System.currentTimeMillis() + 1500);
        assertEquals(2, ClientData.getCmdRemainingSeconds("skull"));
        ClientData.cmdCooldownExpiry.put("skull", System.currentTimeMillis() - 1);
        assertEquals(0, ClientData.getCmdRemainingSeconds("skull"));
    }

    @Test
    void buttonsAreAllowedByTheRankListOrToAdmins() {
        player("", "\"allowedButtons\":[\"feed\"]");
        assertTrue(ClientData.isButtonAllowed("feed"));
        assertFalse(ClientData.isButtonAllowed("heal"));
        // An admin with an empty allowedButtons list still gets heal.
        player("\"isAdmin\":true", "\"allowedButtons\":[]");
        assertTrue(ClientData.isButtonAllowed("heal"));
    }
}
