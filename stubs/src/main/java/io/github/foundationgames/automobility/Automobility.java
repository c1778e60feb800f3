// Stand-in for the Automobility mod's main class: its namespace.
package io.github.foundationgames.automobility;

import net.minecraft.resources.ResourceLocation;

public class Automobility {
    public static final String MOD_ID = "automobility";

    public static ResourceLocation rl(String path) { return new ResourceLocation(MOD_ID, path); }
}
