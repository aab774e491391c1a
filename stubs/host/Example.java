// The example run, as the host would do it and no more: the loader starts the client entrypoint
// named in fabric.mod.json, a stand-in server sends the player's data, M opens the menu, the
// server answers its list requests, a PNG of the screen is saved and one grid button is clicked.
package host;

import com.example.comandsservers.ComandsServers;
import java.io.File;
import javax.imageio.ImageIO;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_339;
import org.lwjgl.glfw.GLFW;

public final class Example {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().startClient();
        class_310 client = class_310.method_1551();

        Server.send(ComandsServers.DATA_PACKET_ID, "player", "{\"isAdmin\":false,\"rank\":\"vip\","
            + "\"rankConfig\":{\"homeLimit\":5,\"warpLimit\":-1,\"feedCooldown\":60,"
            + "\"allowedButtons\":[\"spawn\",\"tpa_menu\",\"kits_menu\",\"feed\",\"heal\",\"hat\",\"setwarp\"]},"
            + "\"urlBtnName\":\"Tienda\",\"urlBtnUrl\":\"https://example.org/tienda\",\"urlBtnAllowedRanks\":[\"vip\"]}");

        client.keyPress(GLFW.GLFW_KEY_M);
        client.tick();
        System.out.println("Pantalla: " + client.field_1755.getClass().getSimpleName());
        System.out.println("El cliente pidió: " + Server.received);

        Server.send(ComandsServers.DATA_PACKET_ID, "homes", "[\"casa\",\"mina\"]");
        Server.send(ComandsServers.DATA_PACKET_ID, "warps", "[\"arena\",\"mercado\",\"nether\"]");

        File png = new File(args.length > 0 ? args[0] : "target/menu.png");
        png.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(client.renderFrame().image(), "png", png);
        System.out.println("Captura: " + png.getPath());

        Server.received.clear();
        for (class_339 child : client.field_1755.method_25396()) {
            if (child.getMessage().getString().equals("Spawn")) {
                client.click(child.method_46426() + 1, child.method_46427() + 1);
                break;
            }
        }
        System.out.println("Clic en Spawn; el servidor recibió: " + Server.received);
    }
}
