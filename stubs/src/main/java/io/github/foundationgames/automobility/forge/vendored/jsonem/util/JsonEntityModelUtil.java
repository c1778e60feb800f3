// Stand-in for Automobility's vendored JsonEM JsonEntityModelUtil: reads a JSON model into a LayerDefinition.
package io.github.foundationgames.automobility.forge.vendored.jsonem.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;

import io.github.foundationgames.automobility.forge.vendored.jsonem.serialization.JsonEMCodecs;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class JsonEntityModelUtil {
    public static final Gson GSON = new Gson();

    /** Empty if data is not JSON or not a model. */
    public static Optional<LayerDefinition> readJson(InputStream data) {
        try {
            JsonElement json = GSON.fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), JsonElement.class);
            return JsonEMCodecs.LAYER_DEFINITION.decode(JsonOps.INSTANCE, json).result().map(Pair::getFirst);
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }
}
