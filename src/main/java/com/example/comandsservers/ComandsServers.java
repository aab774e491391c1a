package com.example.comandsservers;

import net.minecraft.class_2960;

/**
 * Ids del mod: los canales por los que cliente y servidor se hablan.
 */
public class ComandsServers {

    // Cliente -> servidor: dos strings, acción y datos.
    public static final class_2960 ACTION_PACKET_ID       = new class_2960("comandsservers", "action");
    public static final class_2960 ADMIN_ACTION_PACKET_ID = new class_2960("comandsservers", "admin_action");

    // Servidor -> cliente: dos strings, tipo y JSON (ver ComandsServersClient).
    public static final class_2960 DATA_PACKET_ID         = new class_2960("comandsservers", "data");
}
