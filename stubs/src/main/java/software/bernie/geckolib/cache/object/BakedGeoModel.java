// Stand-in for GeckoLib 4's BakedGeoModel: the bones of a Bedrock 1.12.0 geometry (cubes not read).
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class BakedGeoModel {
    private final List<GeoBone> topLevelBones = new ArrayList<>();
    private final Map<String, GeoBone> bones = new HashMap<>();

    /** Bakes a "minecraft:geometry" entry; gson's exceptions if malformed. */
    public BakedGeoModel(JsonObject geometry) {
        // Only each bone's name, parent, pivot and rotation are read here; GeckoLib also bakes the
        // geometry's description and bone flags such as mirror and inflate.
        JsonArray list = geometry.getAsJsonArray("bones");
        List<String> parents = new ArrayList<>();
        List<GeoBone> all = new ArrayList<>();
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject b = e.getAsJsonObject();
            float[] p = vec(b, "pivot"), r = vec(b, "rotation");
            GeoBone bone = new GeoBone(b.get("name").getAsString(), p[0], p[1], p[2],
                    (float) Math.toRadians(r[0]), (float) Math.toRadians(r[1]), (float) Math.toRadians(r[2]));
            bones.put(bone.getName(), bone);
            all.add(bone);
            parents.add(b.has("parent") ? b.get("parent").getAsString() : null);
        }
        for (int i = 0; i < all.size(); i++) {
            GeoBone bone = all.get(i);
            if (parents.get(i) == null) {
                topLevelBones.add(bone);
                continue;
            }
            bones.get(parents.get(i)).children.add(bone);
        }
    }

    private static float[] vec(JsonObject o, String key) {
        JsonArray a = o.getAsJsonArray(key);
        return a == null ? new float[3] : new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    /** Any bone of the model, by name. */
    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    public List<GeoBone> topLevelBones() {
        return topLevelBones;
    }
}
