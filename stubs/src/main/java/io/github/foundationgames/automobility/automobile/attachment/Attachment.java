// Stand-in for Automobility's attachment on an automobile: its kind and where it sits.
package io.github.foundationgames.automobility.automobile.attachment;

import net.minecraft.world.phys.Vec3;

public class Attachment {
    public final AttachmentType type;
    private final Vec3 pos;

    public Attachment(AttachmentType type, Vec3 pos) {
        this.type = type;
        this.pos = pos;
    }

    public Vec3 pos() { return pos; }
}
