/*
 * Registers the menu and badge key bindings, the TPA badge drawn on the HUD and a receiver for the
 * server's data packets, and keeps ClientData in step with what arrives. Each packet carries a
 * type string and a JSON string; the receiver reads both and hands them to onServerData on the
 * client thread through client.execute. Gson parses the JSON into small holder classes, and their
 * fields are copied into ClientData's statics. Depending on the type and the screen that is open,
 * the data then refreshes MenuScreen, re-inits TpaScreen or KitListScreen, or opens a new screen.
 * The badge position is loaded from a JSON file in the config directory at start and written back
 * by saveBadgePos.
 */
package com.example.comandsservers;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Entrypoint del cliente: teclas (M menú, B mover badge), el badge TPA del HUD y los datos que el
 * servidor manda por ComandsServers.DATA_PACKET_ID (tipo + JSON, ver README).
 */
@Environment(EnvType.CLIENT)
public class ComandsServersClient implements ClientModInitializer {

    /** Esquina superior izquierda del badge TPA; BadgeMoveScreen la mueve. */
    public static int badgeX = 4;
    public static int badgeY = 4;

    /**
     * Badge size in GUI pixels; the two text lines drawn at offsets 2 and 10 both fit inside the
     * 18-pixel height.
     */
    private static final int BADGE_W = 36;
    private static final int BADGE_H = 18;

    /**
     * Gson builds each holder through its no-argument constructor, so a key missing from the JSON
     * keeps that field's initializer value.
     */
    private static final Gson GSON = new Gson();

    /**
     * Kept in static fields so the tick handler can poll the same bindings it registered.
     */
    private static class_304 menuKey;
    private static class_304 badgeKey;

    @Override
    public void onInitializeClient() {
        // Loaded before the HUD callback is registered, so the first frame already uses the saved
        // position.
        loadBadgePos();

        menuKey  = KeyBindingHelper.registerKeyBinding(
            new class_304("key.comandsservers.menu", GLFW.GLFW_KEY_M, "category.comandsservers"));
        badgeKey = KeyBindingHelper.registerKeyBinding(
            new class_304("key.comandsservers.badge", GLFW.GLFW_KEY_B, "category.comandsservers"));

        // Polled at the end of every client tick; each press the binding reports opens a new
        // screen over whatever is shown.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (menuKey.method_1436())
                client.method_1507(new MenuScreen(class_2561.method_43470("Menú de Comandos")));
            while (badgeKey.method_1436())
                client.method_1507(new BadgeMoveScreen());
        });

        // Runs every frame; drawBadge returns at once when there are no pending requests.
        HudRenderCallback.EVENT.register((context, tickDelta) -> drawBadge(context));

        // Two strings, like the client's own packets: the type, then its JSON.
        ClientPlayNetworking.registerGlobalReceiver(ComandsServers.DATA_PACKET_ID, (client, handler, buf, sender) -> {
            // Both strings are read here, in the order the server writes them, because only the
            // strings are carried into the deferred task.
            String type = buf.method_19772();
            String json = buf.method_19772();
            client.execute(() -> onServerData(client, type, json));
        });
    }

    // =========================================================================
    // DATOS DEL SERVIDOR
    // =========================================================================

    private static void onServerData(class_310 client, String type, String json) {
        // Read once, before any case can swap screens, so each check sees the screen that was open
        // when the data arrived.
        class_437 screen = client.field_1755;
        switch (type) {
            case "player" -> {
                // A packet with no rankConfig key keeps the default RankConfig, so the rank values
                // fall back to it, for example a home limit of 5.
                PlayerData p = GSON.fromJson(json, PlayerData.class);
                ConfigManager.RankConfig rc = p.rankConfig;
                ClientData.isAdmin        = p.isAdmin;
                ClientData.playerRank     = p.rank;
                ClientData.maxHomes       = rc.homeLimit;
                ClientData.warpLimit      = rc.warpLimit;
                ClientData.showHomes      = rc.showHomes;
                ClientData.showWarps      = rc.showWarps;
                ClientData.canUseTpa      = rc.canUseTpa;
                ClientData.canUseTpaHere  = rc.canUseTpaHere;
                // The parsed list replaces the old one; ClientData.isButtonAllowed reads this list
                // unless the player is an admin.
                ClientData.allowedButtons = rc.allowedButtons;
                ClientData.feedCooldown   = rc.feedCooldown;
                ClientData.healCooldown   = rc.healCooldown;
                ClientData.repairCooldown = rc.repairCooldown;
                ClientData.skullCooldown  = rc.skullCooldown;
                ClientData.urlBtnName         = p.urlBtnName;
                ClientData.urlBtnUrl          = p.urlBtnUrl;
                ClientData.urlBtnAllowedRanks = p.urlBtnAllowedRanks;
                // Only an open MenuScreen is refreshed; other screens read ClientData when they
                // are next built.
                if (screen instanceof MenuScreen menu) menu.liveRefresh();
            }
            case "homes" -> {
                // currentHomes follows the list, so ["casa", "mina"] gives 2.
                ClientData.homesList    = listOf(GSON.fromJson(json, String[].class));
                ClientData.currentHomes = ClientData.homesList.size();
                if (screen instanceof MenuScreen menu) menu.liveRefresh();
            }
            case "warps" -> {
                ClientData.warpsList = listOf(GSON.fromJson(json, String[].class));
                if (screen instanceof MenuScreen menu) menu.liveRefresh();
            }
            case "tpa" -> {
                // Each row is [requester, type, expiry]; drawBadge reads the size of this list
                // every frame, so the badge count follows each update.
                ClientData.tpaPendingRequests = listOf(GSON.fromJson(json, String[][].class));
                if (screen instanceof MenuScreen menu) menu.liveRefresh();
                // TpaScreen has no refresh of its own: a fresh init rebuilds its rows.
                if (screen instanceof TpaScreen) screen.method_25423(client, screen.field_22789, screen.field_22790);
            }
            case "kits" -> {
                ClientData.kitsData       = listOf(GSON.fromJson(json, ClientData.KitInfo[].class));
                // KitListScreen counts down from this moment, so a remainingCooldownMs of 10000
                // read 4 seconds later has 6000 ms left.
                ClientData.kitsReceivedAt = System.currentTimeMillis();
                // An open list is rebuilt in place, so « Volver still leads back to the menu.
                if (screen instanceof KitListScreen) screen.method_25423(client, screen.field_22789, screen.field_22790);
                else client.method_1507(new KitListScreen(screen));
            }
            case "kit_preview" -> {
                // A preview always opens a new KitPreviewScreen, with the current screen as its
                // parent.
                KitPreviewData d = GSON.fromJson(json, KitPreviewData.class);
                ClientData.previewKitName             = d.kitName;
                ClientData.previewItems               = d.items;
                ClientData.previewRemainingCooldownMs = d.remainingCooldownMs;
                client.method_1507(new KitPreviewScreen(screen));
            }
            case "admin" -> {
                AdminData a = GSON.fromJson(json, AdminData.class);
                ClientData.adminDefaultHomeLimit  = a.defaultHomeLimit;
                ClientData.adminTpCooldownSeconds = a.tpCooldownSeconds;
                // The maps are final, so they are cleared and refilled; the LinkedHashMap keeps
                // the order of the JSON keys.
                ClientData.adminRanks.clear();
                ClientData.adminRanks.putAll(a.ranks);
                ClientData.adminOverwrites.clear();
                ClientData.adminOverwrites.putAll(a.overwrites);
                ClientData.adminKits      = a.kits;
                // A copy of the keys at this moment; later edits to adminRanks do not change it.
                ClientData.availableRanks = new ArrayList<>(a.ranks.keySet());
                client.method_1507(new AdminMenuScreen());
            }
            // Unknown types are ignored.
            default -> { }
        }
    }

    /** Screens remove from these lists, so they must be modifiable. */
    private static <T> List<T> listOf(T[] items) { return new ArrayList<>(Arrays.asList(items)); }

    /**
     * Field names match the JSON keys of the "player" packet.
     */
    private static class PlayerData {
        boolean isAdmin;
        String rank = "";
        ConfigManager.RankConfig rankConfig = new ConfigManager.RankConfig();
        String urlBtnName = "";
        String urlBtnUrl = "";
        List<String> urlBtnAllowedRanks = new ArrayList<>();
    }

    /**
     * Field names match the JSON keys of the "kit_preview" packet.
     */
    private static class KitPreviewData {
        String kitName = "";
        List<String> items = new ArrayList<>();
        long remainingCooldownMs;
    }

    /**
     * Field names match the JSON keys of the "admin" packet; ranks and overwrites keep the
     * server's order.
     */
    private static class AdminData {
        int defaultHomeLimit;
        int tpCooldownSeconds;
        Map<String, ConfigManager.RankConfig> ranks = new LinkedHashMap<>();
        Map<String, ConfigManager.PlayerOverwrite> overwrites = new LinkedHashMap<>();
        List<ClientData.AdminKitData> kits = new ArrayList<>();
    }

    // =========================================================================
    // BADGE TPA
    // =========================================================================

    /** The same badge BadgeMoveScreen previews, with the real count of pending requests. */
    private static void drawBadge(class_332 context) {
        int pending = ClientData.tpaPendingRequests.size();
        if (pending == 0) return;
        // The HUD callback gives only the draw context, so the font comes from the client
        // instance.
        class_327 tr = class_310.method_1551().field_1772;
        int bx = badgeX, by = badgeY;
        // A translucent fill first, then four one-pixel edges on top of it.
        context.method_25294(bx, by, bx + BADGE_W, by + BADGE_H, 0xCCBB0000);
        context.method_25294(bx, by,                  bx + BADGE_W, by + 1,        0xFFFF5555);
        context.method_25294(bx, by + BADGE_H - 1,    bx + BADGE_W, by + BADGE_H,  0xFFFF5555);
        context.method_25294(bx, by,                  bx + 1,        by + BADGE_H, 0xFFFF5555);
        context.method_25294(bx + BADGE_W - 1, by,    bx + BADGE_W,  by + BADGE_H, 0xFFFF5555);
        context.method_27535(tr, class_2561.method_43470("§eTPA"),          bx + 3, by + 2,  0xFFFFFF);
        // The count goes on the second line, so three requests show "×3".
        context.method_27535(tr, class_2561.method_43470("§c×" + pending), bx + 3, by + 10, 0xFFFFFF);
    }

    /**
     * Resolved on each call from Fabric's config directory.
     */
    private static Path badgeFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("comandsservers_badge.json");
    }

    public static void saveBadgePos() {
        try {
            // Creates the config directory if it is missing, so the first save can succeed.
            Files.createDirectories(badgeFile().getParent());
            // Stored as a two-element JSON array, [x, y], which loadBadgePos reads back by index.
            Files.writeString(badgeFile(), GSON.toJson(new int[]{badgeX, badgeY}));
        } catch (Exception ignored) {
            // Sin disco no se guarda: el badge vuelve a su sitio anterior en el próximo inicio.
        }
    }

    private static void loadBadgePos() {
        try {
            // Expects the [x, y] array that saveBadgePos writes; any read or parse exception falls
            // to the catch below.
            int[] pos = GSON.fromJson(Files.readString(badgeFile()), int[].class);
            badgeX = pos[0];
            badgeY = pos[1];
        } catch (Exception ignored) {
            // Primer inicio (sin archivo) o archivo ilegible: posición por defecto.
        }
    }
}
