// Stand-in for the host: Minecraft 1.20.1's PlayerListEntry (class_640), one online player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }

    public GameProfile method_2966() { return profile; }
}
