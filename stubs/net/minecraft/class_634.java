// Stand-in for the host: Minecraft 1.20.1's ClientPlayNetworkHandler (class_634), for its player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class class_634 {
    private final List<class_640> players = new ArrayList<>();

    public Collection<class_640> method_2880() { return players; }

    /** The stand-in's own: a run sets who is online. */
    public void setOnlinePlayers(String... names) {
        players.clear();
        for (String name : names) players.add(new class_640(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name)));
    }
}
