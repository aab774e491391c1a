// Stand-in for the host: Fabric Loader. startClient() does the loader's part for a run: it reads
// fabric.mod.json and calls each client entrypoint it names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Under the working directory, as in a development run. */
    public Path getConfigDir() { return Path.of("run", "config"); }

    public void startClient() throws Exception {
        try (Reader reader = new InputStreamReader(
                FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }
}
