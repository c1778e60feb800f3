/*
 * Loads a bone and cuboid model from a named JSON resource and draws it as textured quads, keeping
 * the parsed tree in each instance. The constructor fixes the model and texture locations. The
 * render entry point calls getOrLoad, which parses the resource on the first successful attempt
 * and caches the result, then walks the root bones recursively without adding any root rotation.
 * Each bone's transform encloses its cuboids and children, and emit writes one quad per face. The
 * texture location is only stored here and handed out through getTexture.
 */
package meldetec.client.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.foundationgames.automobility.Automobility;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import meldetec.MeldeTecMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class JsonEMItemModel extends Model {

    /**
     * Resolved from modelName under models/item and read through getOrLoad.
     */
    private final ResourceLocation modelJson;
    private final ResourceLocation texture;
    /**
     * This cache belongs to the instance, so each instance parses its own copy. A failed load
     * leaves it null, and the next render tries again.
     */
    private ModelData cached;

    public JsonEMItemModel(String modelName, String textureName) {
        super(RenderType::m_110470_);
        // The model JSON comes from the automobility namespace, while the texture lives under
        // meldetec.
        this.modelJson = Automobility.rl("models/item/" + modelName + ".json");
        this.texture   = MeldeTecMod.rl("textures/item/" + textureName + ".png");
    }

    @Override
    public void m_7695_(PoseStack stack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        ModelData data = getOrLoad();
        // When the JSON is absent or cannot be parsed, nothing is drawn instead of an exception
        // being thrown.
        if (data == null) return;

        // Root bones start from the caller's pose exactly as given, so any overall orientation has
        // to be applied before this method is called.
        for (Bone bone : data.roots) {
            renderBone(bone, stack, consumer, light, overlay, r, g, b, a, data.texW, data.texH);
        }
    }

    private void renderBone(Bone bone, PoseStack stack, VertexConsumer consumer,
                            int light, int overlay, float r, float g, float b, float a,
                            float texW, float texH) {
        // This call and the matching one at the end keep this bone's transform within its own
        // cuboids and children. The origin is divided by 16 to turn pixels into model units.
        stack.m_85836_();
        stack.m_252880_(bone.origin[0] / 16f, bone.origin[1] / 16f, bone.origin[2] / 16f);
        stack.m_252781_(Axis.f_252403_.m_252961_(bone.rotation[2]));
        stack.m_252781_(Axis.f_252436_.m_252961_(bone.rotation[1]));
        stack.m_252781_(Axis.f_252529_.m_252961_(bone.rotation[0]));

        for (Cuboid cuboid : bone.cuboids) {
            renderCuboid(cuboid, stack, consumer, light, overlay, r, g, b, a, texW, texH);
        }
        for (Bone child : bone.children) {
            renderBone(child, stack, consumer, light, overlay, r, g, b, a, texW, texH);
        }

        stack.m_85849_();
    }

    private void renderCuboid(Cuboid c, PoseStack stack, VertexConsumer consumer,
                              int light, int overlay, float r, float g, float b, float a,
                              float texW, float texH) {
        // These are the box corners in model units. For example, offset 2 and depth 4 give 0.125
        // to 0.375.
        float x0 = c.offset[0] / 16f;
        float y0 = c.offset[1] / 16f;
        float z0 = c.offset[2] / 16f;
        float x1 = (c.offset[0] + c.dimensions[0]) / 16f;
        float y1 = (c.offset[1] + c.dimensions[1]) / 16f;
        float z1 = (c.offset[2] + c.dimensions[2]) / 16f;

        // Faces left null in parseCuboid are skipped, so a cuboid may draw anywhere from none to
        // all six sides.
        Face north = c.faces.north;
        if (north != null) emit(stack, consumer, light, overlay, r, g, b, a,
            x1, y0, z0,  x0, y0, z0,  x0, y1, z0,  x1, y1, z0,
            north, texW, texH, 0, 0, -1, c.mirror);

        Face south = c.faces.south;
        if (south != null) emit(stack, consumer, light, overlay, r, g, b, a,
            x0, y0, z1,  x1, y0, z1,  x1, y1, z1,  x0, y1, z1,
            south, texW, texH, 0, 0, 1, c.mirror);

        Face west = c.faces.west;
        if (west != null) emit(stack, consumer, light, overlay, r, g, b, a,
            x0, y0, z0,  x0, y0, z1,  x0, y1, z1,  x0, y1, z0,
            west, texW, texH, -1, 0, 0, c.mirror);

        Face east = c.faces.east;
        if (east != null) emit(stack, consumer, light, overlay, r, g, b, a,
            x1, y0, z1,  x1, y0, z0,  x1, y1, z0,  x1, y1, z1,
            east, texW, texH, 1, 0, 0, c.mirror);

        Face up = c.faces.up;
        if (up != null) emit(stack, consumer, light, overlay, r, g, b, a,
            x0, y0, z0,  x1, y0, z0,  x1, y0, z1,  x0, y0, z1,
            up, texW, texH, 0, -1, 0, c.mirror);

        Face down = c.faces.down;
        if (down != null) emit(stack, consumer, light, overlay, r, g, b, a,
            x0, y1, z1,  x1, y1, z1,  x1, y1, z0,  x0, y1, z0,
            down, texW, texH, 0, 1, 0, c.mirror);
    }

    /**
     * Corners 0 to 3 receive the UVs (u0,v0), (u1,v0), (u1,v1) and (u0,v1), so the corner order in
     * renderCuboid sets how the texture is laid on the face.
     */
    private void emit(PoseStack stack, VertexConsumer consumer,
                      int light, int overlay, float r, float g, float b, float a,
                      float x0, float y0, float z0,
                      float x1, float y1, float z1,
                      float x2, float y2, float z2,
                      float x3, float y3, float z3,
                      Face f, float texW, float texH,
                      float nx, float ny, float nz, boolean flipU) {
        // The default texture size is 64, so u0 8 and u1 24 become 0.125 and 0.375 unless the JSON
        // gives a different width.
        float u0 = f.u0 / texW, v0 = f.v0 / texH;
        float u1 = f.u1 / texW, v1 = f.v1 / texH;
        // Swapping U on a mirrored cuboid reverses the texture horizontally on every face of that
        // box.
        if (flipU) { float t = u0; u0 = u1; u1 = t; }

        Matrix4f mat = stack.m_85850_().m_252922_();
        Matrix3f nmat = stack.m_85850_().m_252943_();
        consumer.m_252986_(mat, x0, y0, z0).m_85950_(r, g, b, a).m_7421_(u0, v0).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, x1, y1, z1).m_85950_(r, g, b, a).m_7421_(u1, v0).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, x2, y2, z2).m_85950_(r, g, b, a).m_7421_(u1, v1).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, x3, y3, z3).m_85950_(r, g, b, a).m_7421_(u0, v1).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
    }

    private ModelData getOrLoad() {
        // Returns the stored tree without touching the resource again once a parse has succeeded.
        if (cached != null) return cached;
        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(modelJson);
            if (resource.isEmpty()) return null;
            // The reader is closed even when parsing throws, and the catch below turns any error
            // into a null result.
            try (Reader reader = resource.get().m_215508_()) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                cached = parse(root);
                return cached;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private ModelData parse(JsonObject root) {
        JsonObject tex = root.getAsJsonObject("texture");
        // Width and height fall back to 64 separately when they are missing.
        float texW = (tex != null && tex.has("width"))  ? tex.get("width").getAsFloat()  : 64f;
        float texH = (tex != null && tex.has("height")) ? tex.get("height").getAsFloat() : 64f;

        List<Bone> roots = new ArrayList<>();
        JsonObject bones = root.getAsJsonObject("bones");
        if (bones != null) {
            // Root bones are drawn in the object's entry order, and the names themselves are
            // discarded.
            for (Map.Entry<String, JsonElement> e : bones.entrySet()) {
                roots.add(parseBone(e.getValue().getAsJsonObject()));
            }
        }
        return new ModelData(texW, texH, roots);
    }

    private Bone parseBone(JsonObject obj) {
        float[] origin   = new float[]{0, 0, 0};
        float[] rotation = new float[]{0, 0, 0};

        // A missing transform, origin or rotation leaves zeros, which means no translation and no
        // rotation.
        JsonObject tr = obj.getAsJsonObject("transform");
        if (tr != null) {
            if (tr.has("origin"))   origin   = read3(tr.getAsJsonArray("origin"),   0, 0, 0);
            if (tr.has("rotation")) rotation = read3(tr.getAsJsonArray("rotation"), 0, 0, 0);
        }

        List<Cuboid> cuboids = new ArrayList<>();
        JsonArray cArr = obj.getAsJsonArray("cuboids");
        if (cArr != null) {
            for (JsonElement e : cArr) cuboids.add(parseCuboid(e.getAsJsonObject()));
        }

        List<Bone> children = new ArrayList<>();
        // Children recurse with no depth limit, matching the recursion in renderBone.
        JsonObject ch = obj.getAsJsonObject("children");
        if (ch != null) {
            for (Map.Entry<String, JsonElement> e : ch.entrySet()) {
                children.add(parseBone(e.getValue().getAsJsonObject()));
            }
        }

        return new Bone(origin, rotation, cuboids, children);
    }

    private Cuboid parseCuboid(JsonObject obj) {
        float[] offset = read3(obj.getAsJsonArray("offset"),     0, 0, 0);
        float[] dim    = read3(obj.getAsJsonArray("dimensions"), 0, 0, 0);

        Faces faces = new Faces();
        JsonObject f = obj.getAsJsonObject("faces");
        if (f != null) {
            // The cuboid size is not passed in, so only complete four-value uv rectangles are
            // accepted here.
            faces.north = parseFace(f.getAsJsonObject("north"));
            faces.south = parseFace(f.getAsJsonObject("south"));
            faces.west  = parseFace(f.getAsJsonObject("west"));
            faces.east  = parseFace(f.getAsJsonObject("east"));
            faces.up    = parseFace(f.getAsJsonObject("up"));
            faces.down  = parseFace(f.getAsJsonObject("down"));
        }
        // A missing mirror flag is read as false.
        boolean mirror = obj.has("mirror") && obj.get("mirror").getAsBoolean();
        return new Cuboid(offset, dim, faces, mirror);
    }

    /**
     * A missing uv key, or a uv array with fewer than four entries, gives null and the face is not
     * drawn. Entries past the fourth are ignored.
     */
    private Face parseFace(JsonObject obj) {
        if (obj == null || !obj.has("uv")) return null;
        JsonArray uv = obj.getAsJsonArray("uv");
        if (uv.size() >= 4) {
            return new Face(uv.get(0).getAsFloat(), uv.get(1).getAsFloat(),
                            uv.get(2).getAsFloat(), uv.get(3).getAsFloat());
        }
        return null;
    }

    private float[] read3(JsonArray arr, float dx, float dy, float dz) {
        // Arrays shorter than three entries fall back to the given defaults, and extra entries are
        // ignored.
        if (arr == null || arr.size() < 3) return new float[]{dx, dy, dz};
        return new float[]{arr.get(0).getAsFloat(), arr.get(1).getAsFloat(), arr.get(2).getAsFloat()};
    }

    /**
     * The render method here never reads this value; callers use it when choosing where to draw.
     */
    public ResourceLocation getTexture() { return texture; }

    private record ModelData(float texW, float texH, List<Bone> roots) {}

    private record Bone(float[] origin, float[] rotation, List<Cuboid> cuboids, List<Bone> children) {}

    private record Cuboid(float[] offset, float[] dimensions, Faces faces, boolean mirror) {}

    /**
     * A mutable holder filled by parseCuboid. A null field means that side is skipped when the
     * cuboid is drawn.
     */
    private static class Faces {
        Face north, east, south, west, up, down;
    }

    private record Face(float u0, float v0, float u1, float v1) {}
}
