// Stand-in for Minecraft 1.20.1's SoundEvents (SRG member names).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11669_ = SoundEvent.m_262824_(new ResourceLocation("block.anvil.use"));
}
