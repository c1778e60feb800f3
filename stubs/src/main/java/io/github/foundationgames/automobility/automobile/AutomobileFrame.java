// Stand-in for Automobility's AutomobileFrame: a body, its weight and its model.
package io.github.foundationgames.automobility.automobile;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.util.SimpleMapContentRegistry;

import net.minecraft.resources.ResourceLocation;

public record AutomobileFrame(ResourceLocation id, float weight, FrameModel model) implements AutomobileComponent<AutomobileFrame> {
    /**
     * Only the empty and standard frames are registered in this stub, while the mod registers many
     * more.
     */
    public static final SimpleMapContentRegistry<AutomobileFrame> REGISTRY = new SimpleMapContentRegistry<>();
    public static final AutomobileFrame EMPTY = REGISTRY.register(new AutomobileFrame(Automobility.rl("empty"), 0.5f,
            new FrameModel(Automobility.rl("textures/empty.png"), Automobility.rl("empty"), new WheelBase(), 0, 0, 0, 0, 0, 0)));
    public static final AutomobileFrame STANDARD = REGISTRY.register(new AutomobileFrame(Automobility.rl("standard"), 0.6f,
            new FrameModel(Automobility.rl("textures/entity/automobile/frame/standard.png"), Automobility.rl("frame_standard"),
                    new WheelBase(new WheelBase.WheelPos(12, -8, 1, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
                            new WheelBase.WheelPos(-12, 8, 1, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)),
                    40, 4, 10, 2, 12, 12)));

    @Override public ResourceLocation getId() { return id; }

    public record FrameModel(ResourceLocation texture, ResourceLocation modelId, WheelBase wheelBase, float lengthPx,
                             float seatHeight, float enginePosBack, float enginePosUp, float rearAttachmentPos,
                             float frontAttachmentPos) {}
}
