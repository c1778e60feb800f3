// Stand-in for Automobility's AutomobileComponent: a part of an automobile, with an id.
package io.github.foundationgames.automobility.automobile;

import net.minecraft.resources.ResourceLocation;

public interface AutomobileComponent<T extends AutomobileComponent<T>> {
    ResourceLocation getId();

    default boolean isEmpty() { return getId().m_135815_().equals("empty"); }
}
