// Stand-in for Minecraft 1.20.1's MeshDefinition: a model's root part (m_171576_).
package net.minecraft.client.model.geom.builders;

import java.util.List;
import java.util.Map;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new PartPose(0, 0, 0, 0, 0, 0), List.of(), Map.of());

    public PartDefinition m_171576_() { return root; }
}
