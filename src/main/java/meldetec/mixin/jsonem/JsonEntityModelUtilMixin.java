package meldetec.mixin.jsonem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.JsonOps;

import io.github.foundationgames.automobility.forge.vendored.jsonem.serialization.JsonEMCodecs;
import io.github.foundationgames.automobility.forge.vendored.jsonem.util.JsonEntityModelUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import meldetec.MeldeTecMod;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to handle per-face UV mapping style from Blockbench.
 * 
 * <p>This mixin intercepts model JSON reading and converts
 * per-face cubes to single-face cubes before building the model.</p>
 * 
 * <p>When JSON uses per-face UV style (with "faces" instead of "uv"):
 * <ul>
 *   <li>The JSON is transformed to create a separate cube for each face</li>
 *   <li>Each new cube has a single-entry "directions" field and a "uv" field</li>
 * </ul>
 * 
 * <p>This allows the existing JsonEMCodecs to parse it correctly.</p>
 */
@Mixin(JsonEntityModelUtil.class)
public class JsonEntityModelUtilMixin {

    /**
     * Override readJson to intercept and transform per-face UV models.
     */
    @Inject(method = "readJson", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onReadJson(InputStream data, CallbackInfoReturnable<Optional<LayerDefinition>> cir) {
        // Every path below sets a return value, which cancels the original readJson for all
        // models, including plain box-UV ones.
        try {
            // The whole stream is consumed here. Empty input makes Gson return null, which is
            // handled below instead of throwing.
            JsonElement json = JsonEntityModelUtil.GSON.fromJson(
                    JsonEntityModelUtil.GSON.newJsonReader(new InputStreamReader(data)), 
                    JsonObject.class);
            
            // Null or empty input yields Optional.empty() rather than an exception.
            if (json == null || !json.isJsonObject()) {
                cir.setReturnValue(Optional.empty());
                return;
            }
            
            JsonObject jsonObj = json.getAsJsonObject();
            
            // Check if this model uses per-face UV style
            if (hasPerFaceUV(jsonObj)) {
                // Conversion returns a deep copy, so jsonObj is replaced, not changed in place.
                jsonObj = convertPerFaceToSingleFaceCubes(jsonObj);
            }
            
            // Now parse using the standard codec
            var result = JsonEMCodecs.LAYER_DEFINITION.decode(JsonOps.INSTANCE, jsonObj)
                    .result().map(Pair::getFirst);
            // result() drops decode errors, so a model the codec rejects becomes Optional.empty()
            // with no log line.
            cir.setReturnValue(result);
            
        } catch (Exception e) {
            // Malformed JSON ends here, and so does a per-face cube missing offset, dimensions or
            // uv. It is logged and yields an empty result.
            MeldeTecMod.LOGGER.error("Failed to parse JSON model", e);
            cir.setReturnValue(Optional.empty());
        }
    }
    
    /**
     * Check if the model uses per-face UV style.
     */
    private static boolean hasPerFaceUV(JsonObject model) {
        // One cuboid with "faces" anywhere sends the whole model down the conversion path. A bone
        // that is not an object throws into the caller's catch.
        if (!model.has("bones")) return false;
        JsonObject bones = model.getAsJsonObject("bones");
        
        for (Map.Entry<String, JsonElement> boneEntry : bones.entrySet()) {
            JsonObject bone = boneEntry.getValue().getAsJsonObject();
            if (!bone.has("cuboids")) continue;
            
            JsonArray cuboids = bone.getAsJsonArray("cuboids");
            for (JsonElement cuboidElem : cuboids) {
                if (cuboidElem.isJsonObject() && cuboidElem.getAsJsonObject().has("faces")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Convert per-face UV cubes to single-face cubes.
     * Each face becomes a separate cube with box-UV coordinates calculated
     * from the face's actual UV coordinates.
     */
    private static JsonObject convertPerFaceToSingleFaceCubes(JsonObject model) {
        // Bones are edited on a copy, so the parsed input is left as read.
        JsonObject result = model.deepCopy();
        JsonObject bones = result.getAsJsonObject("bones");
        
        for (Map.Entry<String, JsonElement> boneEntry : bones.entrySet()) {
            JsonObject bone = boneEntry.getValue().getAsJsonObject();
            if (!bone.has("cuboids")) continue;
            
            JsonArray originalCuboids = bone.getAsJsonArray("cuboids");
            JsonArray newCuboids = new JsonArray();
            
            for (JsonElement cuboidElem : originalCuboids) {
                // Unlike hasPerFaceUV, a cuboid entry that is not an object throws here.
                JsonObject cuboid = cuboidElem.getAsJsonObject();
                if (cuboid.has("faces")) {
                    List<JsonObject> faceCuboids = convertFacesToBoxUV(cuboid);
                    for (JsonObject faceCuboid : faceCuboids) {
                        newCuboids.add(faceCuboid);
                    }
                } else {
                    // Box-UV cuboids keep their position. Each per-face cuboid is replaced, in
                    // place, by one cuboid per face.
                    newCuboids.add(cuboid);
                }
            }
            
            bone.add("cuboids", newCuboids);
        }
        
        return result;
    }
    
    /**
     * Convert a per-face UV cuboid to box-UV cubes.
     * Each face becomes its own cube with calculated box-UV coordinates.
     */
    private static List<JsonObject> convertFacesToBoxUV(JsonObject cuboid) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject faces = cuboid.getAsJsonObject("faces");
        
        JsonArray offset = cuboid.getAsJsonArray("offset");
        JsonArray dimensions = cuboid.getAsJsonArray("dimensions");
        
        // "dimensions" needs at least three numbers; fewer throws, and the model fails to load.
        float dimX = dimensions.get(0).getAsFloat();
        float dimY = dimensions.get(1).getAsFloat();
        float dimZ = dimensions.get(2).getAsFloat();
        
        // Calculate dilation handling
        float dilation = 0;
        if (cuboid.has("dilation")) {
            JsonElement dilElem = cuboid.get("dilation");
            if (dilElem.isJsonArray()) {
                JsonArray dilArr = dilElem.getAsJsonArray();
                // For an array dilation, only the first component shifts the UVs. The full
                // dilation value is still copied onto each new cube.
                dilation = dilArr.get(0).getAsFloat();
            } else if (dilElem.isJsonPrimitive()) {
                dilation = dilElem.getAsFloat();
            }
        }
        
        // A missing "mirror" counts as false.
        boolean cuboidMirror = cuboid.has("mirror") && cuboid.get("mirror").getAsBoolean();
        
        // Process each face separately
        for (Map.Entry<String, JsonElement> faceEntry : faces.entrySet()) {
            String dirName = faceEntry.getKey();
            JsonObject face = faceEntry.getValue().getAsJsonObject();
            JsonArray uv = face.getAsJsonArray("uv");
            
            float u1 = uv.get(0).getAsFloat();
            float v1 = uv.get(1).getAsFloat();
            float u2 = uv.get(2).getAsFloat();
            float v2 = uv.get(3).getAsFloat();
            
            // Absolute differences give the same size for reversed pairs, e.g. uv [8, 0, 4, 4]
            // gives 4 by 4.
            float uvWidth = Math.abs(u2 - u1);
            float uvHeight = Math.abs(v2 - v1);
            
            Direction dir = Direction.m_122402_(dirName.toLowerCase(Locale.ROOT));
            // Unknown face names are skipped. A cuboid with no valid face name produces no cubes
            // and disappears from the bone.
            if (dir == null) continue;
            
            // Determine face dimensions based on direction
            float faceWidth, faceHeight;
            switch (dir) {
                case NORTH, SOUTH:
                    faceWidth = dimX;
                    faceHeight = dimY;
                    break;
                case EAST, WEST:
                    faceWidth = dimZ;
                    faceHeight = dimY;
                    break;
                case UP, DOWN:
                    faceWidth = dimX;
                    faceHeight = dimZ;
                    break;
                // Direction has only the six values above, so this branch never runs.
                default:
                    faceWidth = dimX;
                    faceHeight = dimY;
            }
            // This is texture pixels per model unit, e.g. a NORTH face 4 wide spanning u 0 to 8
            // gives uvScaleU 2. A zero dimension makes the float division give infinity or NaN.
            float uvScaleU = uvWidth / faceWidth;
            float uvScaleV = uvHeight / faceHeight;
        
            // Handle UV inversion (mirrored faces)
            // When u1 > u2, the UVs are inverted, meaning the face is mirrored
            boolean faceMirrorX = u1 > u2; // UV mirrored horizontally
            
            // Calculate the top-left corner of the UV rectangle in pixel coordinates
            // For inverted UVs, we use min(u1,u2) as the starting point
            float startU, startV;
            // These shift the box-UV origin per face. EAST and DOWN also step back by dimX, e.g.
            // an EAST face at u 10 on a cube 4 wide with no dilation gives startU 6.
            switch (dir) {
                // Side faces: box-UV starts from top-left, so use min for correct positioning
                case NORTH, SOUTH:
                    startU = Math.min(u1, u2) - dilation;
                    startV = Math.min(v1, v2) - dilation;
                    break;
                case EAST:
                    startU = Math.min(u1, u2) - dilation - dimX;
                    startV = Math.min(v1, v2) - dilation;
                    break;
                case WEST:
                    startU = Math.min(u1, u2);
                    startV = Math.min(v1, v2) - dilation;
                    break;
                case UP:
                    startU = Math.min(u1, u2) - dilation;
                    startV = Math.min(v1, v2);
                    break;
                case DOWN:
                    startU = Math.min(u1, u2) - dilation - dimX;
                    startV = Math.min(v1, v2);
                    break;
                default:
                    startU = Math.min(u1, u2);
                    startV = Math.min(v1, v2);
            }
            
            // Create the new cube
            JsonObject newCuboid = new JsonObject();
            
            // Copy offset and dimensions
            newCuboid.add("offset", offset.deepCopy());
            // Every face cube keeps the full cuboid's offset and dimensions; only "directions"
            // limits which face is built.
            newCuboid.add("dimensions", dimensions.deepCopy());
            
            // Set the calculated box-UV coordinates
            JsonArray uvStart = new JsonArray();
            uvStart.add(startU);
            uvStart.add(startV);
            newCuboid.add("uv", uvStart);
            
            // Set the UV scale from the face's UV size
            JsonArray uvScale = new JsonArray();
            uvScale.add(uvScaleU);
            uvScale.add(uvScaleV);
            // uv_scale is read by the codec's UV_PAIR with a default of 1 by 1, so it is always
            // written here explicitly.
            newCuboid.add("uv_scale", uvScale);
            
            // Handle mirror: either cuboid is mirrored OR face UV is flipped horizontally
            boolean finalMirror = cuboidMirror || faceMirrorX;
            // A reversed u range turns on mirror even if the cuboid itself is not mirrored.
            if (finalMirror) {
                newCuboid.addProperty("mirror", true);
            }
            
            // Copy name if present
            if (cuboid.has("name")) {
                newCuboid.add("name", cuboid.get("name"));
            }
            
            // Copy dilation if present
            if (cuboid.has("dilation")) {
                newCuboid.add("dilation", cuboid.get("dilation"));
            }
            
            // Create directions array with just this face
            JsonArray directions = new JsonArray();
            // Each new cube lists exactly one direction, written with m_122433_. DIRECTIONS_CODEC
            // reads it back after lower-casing, and that codec rejects an empty list.
            directions.add(dir.m_122433_());
            newCuboid.add("directions", directions);
            
            result.add(newCuboid);
        }
        
        return result;
    }
}
