// Stand-in for Automobility's CubeDefinitionAccess accessor: reads a CubeDefinition's parts and makes new ones.
package io.github.foundationgames.automobility.forge.mixin.jsonem;

import java.util.Set;

import net.minecraft.client.model.geom.builders.CubeDefinition;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public interface CubeDefinitionAccess {
    String automobility$name();

    Vector3f automobility$offset();

    Vector3f automobility$dimensions();

    CubeDeformation automobility$dilation();

    boolean automobility$mirror();

    UVPair automobility$uv();

    UVPair automobility$uvScale();

    static CubeDefinition automobility$create(String name, float u, float v, float ox, float oy, float oz,
                                              float dx, float dy, float dz, CubeDeformation dilation, boolean mirror,
                                              float uScale, float vScale, Set<Direction> directions) {
        // In the mod this is a Mixin invoker whose body the mixin replaces; this stub calls the
        // CubeDefinition constructor directly.
        return new CubeDefinition(name, u, v, ox, oy, oz, dx, dy, dz, dilation, mirror, uScale, vScale, directions);
    }
}
