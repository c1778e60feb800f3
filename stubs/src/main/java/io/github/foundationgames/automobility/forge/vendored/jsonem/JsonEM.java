// Stand-in for Automobility's vendored JsonEM: the model layers registered to be read from JSON.
package io.github.foundationgames.automobility.forge.vendored.jsonem;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.model.geom.ModelLayerLocation;

public final class JsonEM {
    /** In registration order. */
    public static final Set<ModelLayerLocation> MODEL_LAYERS = new LinkedHashSet<>();

    public static void registerModelLayer(ModelLayerLocation layer) { MODEL_LAYERS.add(layer); }
}
