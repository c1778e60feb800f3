// Stand-in for Automobility's front and rear attachment kinds.
package io.github.foundationgames.automobility.automobile.attachment;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.automobile.AutomobileComponent;

import net.minecraft.resources.ResourceLocation;

public record AttachmentType(ResourceLocation id) implements AutomobileComponent<AttachmentType> {
    public static final AttachmentType EMPTY = new AttachmentType(Automobility.rl("empty"));

    @Override public ResourceLocation getId() { return id; }
}
