package com.example.comandsservers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Estado del cliente: lo llenan los receptores de ComandsServersClient y lo leen las pantallas.
 * Las listas nunca son null; -1 en un límite significa sin límite.
 */
public class ClientData {

    // ── Jugador y su rango ─────────────────────────────────────────────────────
    public static boolean isAdmin    = false;
    public static String  playerRank = "";
    public static int     maxHomes   = -1;
    public static int     warpLimit  = -1;
    public static boolean showHomes     = true;
    public static boolean showWarps     = true;
    public static boolean canUseTpa     = true;
    public static boolean canUseTpaHere = false;
    /** Buttons the server allows for the player's rank (keys such as "feed" or "tpa_menu"). */
    public static List<String> allowedButtons = new ArrayList<>();

    // ── Cooldowns (segundos, del rango) y sus vencimientos locales (ms) ────────
    public static int feedCooldown   = 0;
    public static int healCooldown   = 0;
    public static int repairCooldown = 0;
    public static int skullCooldown  = 0;
    public static final Map<String, Long> cmdCooldownExpiry = new HashMap<>();

    // ── Homes, warps y TPA ─────────────────────────────────────────────────────
    public static List<String> homesList = new ArrayList<>();
    public static int currentHomes = 0;
    public static List<String> warpsList = new ArrayList<>();
    /** [requester, "tpa" or "tpahere", expiry in epoch ms]. */
    public static List<String[]> tpaPendingRequests = new ArrayList<>();

    // ── Botón URL ──────────────────────────────────────────────────────────────
    public static String urlBtnName = "";
    public static String urlBtnUrl  = "";
    public static List<String> urlBtnAllowedRanks = new ArrayList<>();

    // ── Kits ───────────────────────────────────────────────────────────────────
    public static List<KitInfo> kitsData = new ArrayList<>();
    /** When kitsData arrived; KitListScreen counts the cooldowns down from it. */
    public static long kitsReceivedAt = 0;
    public static String previewKitName = "";
    public static List<String> previewItems = new ArrayList<>();
    public static long previewRemainingCooldownMs = 0;

    // ── Admin ──────────────────────────────────────────────────────────────────
    public static int adminDefaultHomeLimit  = 0;
    public static int adminTpCooldownSeconds = 0;
    public static final Map<String, ConfigManager.RankConfig> adminRanks = new LinkedHashMap<>();
    public static final Map<String, ConfigManager.PlayerOverwrite> adminOverwrites = new LinkedHashMap<>();
    public static List<AdminKitData> adminKits = new ArrayList<>();
    public static List<String> availableRanks = new ArrayList<>();

    public static boolean isButtonAllowed(String button) {
        return isAdmin || allowedButtons.contains(button);
    }

    public static void registerCmdCooldown(String key, int seconds) {
        if (seconds > 0) cmdCooldownExpiry.put(key, System.currentTimeMillis() + seconds * 1000L);
    }

    /** Whole seconds left, rounded up, so the label never shows 0s while still on cooldown. */
    public static long getCmdRemainingSeconds(String key) {
        Long expiry = cmdCooldownExpiry.get(key);
        if (expiry == null) return 0;
        long ms = expiry - System.currentTimeMillis();
        return ms <= 0 ? 0 : (ms + 999) / 1000;
    }

    /** A kit as the player sees it. Long.MAX_VALUE in remainingCooldownMs marks a used one-time kit. */
    public static class KitInfo {
        public String name = "";
        public int cooldownSeconds;
        public boolean oneTimeOnly;
        public long remainingCooldownMs;
        public List<String> allowedRanks = new ArrayList<>();
    }

    /** A kit as the admin panel edits it; an empty allowedRanks means every rank. */
    public static class AdminKitData {
        public String name = "";
        public int cooldownSeconds;
        public boolean oneTimeOnly;
        public List<String> allowedRanks = new ArrayList<>();
    }
}
