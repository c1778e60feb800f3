// Stand-in for Minecraft 1.20.1's PartDefinition: a model part's pose, its cubes and its named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** children keeps insertion order and can be added to. */
public record PartDefinition(PartPose pose, List<CubeDefinition> cubes, Map<String, PartDefinition> children) {
    public PartDefinition {
        cubes = List.copyOf(cubes);
        children = new LinkedHashMap<>(children);
    }
}
