// Stand-in for Automobility's sounds.
package io.github.foundationgames.automobility.sound;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.util.Eventual;

import net.minecraft.sounds.SoundEvent;

public class AutomobilitySounds {
    public static final Eventual<SoundEvent> CREATIVE_ENGINE = new Eventual<>(() -> SoundEvent.m_262824_(Automobility.rl("creative_engine")));
    public static final Eventual<SoundEvent> LANDING = new Eventual<>(() -> SoundEvent.m_262824_(Automobility.rl("landing")));
    public static final Eventual<SoundEvent> HIT = new Eventual<>(() -> SoundEvent.m_262824_(Automobility.rl("hit")));
}
