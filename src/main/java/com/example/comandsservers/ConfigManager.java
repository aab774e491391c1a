package com.example.comandsservers;

import java.util.ArrayList;
import java.util.List;

/**
 * Config data as the server keeps it; the field names match its JSON so Gson fills them directly.
 */
public class ConfigManager {

    /**
     * One rank's settings. The defaults are the ones AdminRankEditScreen gives a new rank; -1 means
     * no limit.
     */
    public static class RankConfig {
        public int homeLimit      = 5;
        public int warpLimit      = -1;
        public int feedCooldown   = 0;
        public int healCooldown   = 0;
        public int repairCooldown = 0;
        public int skullCooldown  = 0;
        public boolean showHomes     = true;
        public boolean showWarps     = true;
        public boolean canUseTpa     = true;
        public boolean canUseTpaHere = false;
        public boolean showTpaInGui  = true;
        public List<String> allowedButtons = new ArrayList<>();
    }

    /**
     * A player's own home limit, over the rank's and the global default; -1 means none.
     */
    public static class PlayerOverwrite {
        public String playerName = "";
        public int homeLimit     = -1;
    }
}
