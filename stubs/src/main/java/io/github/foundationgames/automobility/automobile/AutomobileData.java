// Stand-in for Automobility's AutomobileData: the components named in an item's tag.
package io.github.foundationgames.automobility.automobile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class AutomobileData {
    private AutomobileFrame frame;
    private AutomobileWheel wheel;
    private AutomobileEngine engine;

    /** Each component is null when the tag doesn't name a registered one. */
    public void read(CompoundTag tag) {
        frame = tag.m_128441_("frame") ? AutomobileFrame.REGISTRY.get(new ResourceLocation(tag.m_128461_("frame"))) : null;
        wheel = tag.m_128441_("wheel") ? AutomobileWheel.REGISTRY.get(new ResourceLocation(tag.m_128461_("wheel"))) : null;
        engine = tag.m_128441_("engine") ? AutomobileEngine.REGISTRY.get(new ResourceLocation(tag.m_128461_("engine"))) : null;
    }

    public AutomobileFrame getFrame() { return frame; }

    public AutomobileWheel getWheel() { return wheel; }

    public AutomobileEngine getEngine() { return engine; }
}
