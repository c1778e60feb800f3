/*
 * Loads a bone and cuboid model from one JSON resource and draws it as textured quads. The render
 * entry point gets the parsed tree from getOrLoad, rotates the pose once and walks the root bones
 * recursively. getOrLoad reads and parses the resource and stores the result in a static field
 * that every instance shares. Each bone's translation and rotations are applied between a paired
 * set of PoseStack calls, so they reach its cuboids and children but not its siblings. Each cuboid
 * becomes up to six faces, and emit writes four vertices for each face.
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BicycleWheelModel extends Model {

    /**
     * Looked up again on each render call until a load succeeds.
     */
    private static final ResourceLocation MODEL_JSON = Automobility.rl("models/entity/automobile/wheel/bicycle/main.json");

    /**
     * Because this field is static, every instance draws the same tree. It stays null after a
     * failed load, and nothing in this class resets it once it is set, so edits to the JSON are
     * not seen after the first successful parse.
     */
    private static ModelData cached;

    public BicycleWheelModel() {
        super(RenderType::m_110473_);
    }

    @Override
    public void m_7695_(PoseStack stack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        ModelData data = getOrLoad();
        // A null result means the resource is absent or failed to parse. In that case nothing is
        // drawn, nothing is thrown, and the next call tries the load again.
        if (data == null) return;

        stack.m_85836_();
        // Turn the whole model -90 degrees about the Y axis.
        stack.m_252781_(Axis.f_252436_.m_252977_(-90));
        // Each root bone's own transform is undone before the next one starts, so every root
        // begins from the same rotated pose.
        for (Bone bone : data.roots) {
            renderBone(bone, stack, consumer, light, overlay, r, g, b, a, data.texW, data.texH);
        }
        stack.m_85849_();
    }

    // Translate to the bone origin, then rotate Z, Y, X by the bone's rotation (radians).
    private static void renderBone(Bone bone, PoseStack stack, VertexConsumer consumer,
                                   int light, int overlay, float r, float g, float b, float a,
                                   float texW, float texH) {
        // This call and the matching call at the end enclose the bone, so children drawn inside
        // inherit its transform and siblings drawn afterwards do not.
        stack.m_85836_();
        // The origin is given in pixels, and dividing by 16 gives model units. For example, an
        // origin of [8, 24, 0] translates by (0.5, 1.5, 0).
        stack.m_252880_(bone.origin[0] / 16f, bone.origin[1] / 16f, bone.origin[2] / 16f);
        // Rotations do not commute, so reordering these three calls changes the result for any
        // bone that is rotated about more than one axis.
        stack.m_252781_(Axis.f_252403_.m_252961_(bone.rotation[2]));
        stack.m_252781_(Axis.f_252436_.m_252961_(bone.rotation[1]));
        stack.m_252781_(Axis.f_252529_.m_252961_(bone.rotation[0]));

        // Cuboids are emitted before children, so a bone's own geometry sees only its own and its
        // ancestors' transforms.
        for (Cuboid cuboid : bone.cuboids) {
            renderCuboid(cuboid, stack, consumer, light, overlay, r, g, b, a, texW, texH);
        }
        for (Bone child : bone.children) {
            renderBone(child, stack, consumer, light, overlay, r, g, b, a, texW, texH);
        }

        stack.m_85849_();
    }

    private static void renderCuboid(Cuboid c, PoseStack stack, VertexConsumer consumer,
                                     int light, int overlay, float r, float g, float b, float a,
                                     float texW, float texH) {
        // These are the box corners in model units, running from offset to offset plus dimension.
        // For example, offset 4 and width 8 give 0.25 to 0.75. A zero dimension flattens the box
        // on that axis.
        float x0 = c.offset[0] / 16f;
        float y0 = c.offset[1] / 16f;
        float z0 = c.offset[2] / 16f;
        float x1 = (c.offset[0] + c.dimensions[0]) / 16f;
        float y1 = (c.offset[1] + c.dimensions[1]) / 16f;
        float z1 = (c.offset[2] + c.dimensions[2]) / 16f;

        // Each face passes its four corners in a fixed order with a constant normal. A null face
        // was absent or unreadable in the JSON and is skipped.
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
     * Writes one quad with corner 0 at (u0,v0), corner 1 at (u1,v0), corner 2 at (u1,v1) and
     * corner 3 at (u0,v1), so the corner order chosen in renderCuboid decides how the texture lies
     * on the face. All four vertices share the colour, overlay, light and normal.
     */
    private static void emit(PoseStack stack, VertexConsumer consumer,
                             int light, int overlay, float r, float g, float b, float a,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             Face f, float texW, float texH,
                             float nx, float ny, float nz, boolean flipU) {
        // UVs are stored in texture pixels and scaled by the texture size. For example, u0 16 and
        // u1 32 on a texture 256 wide give 0.0625 and 0.125.
        float u0 = f.u0 / texW, v0 = f.v0 / texH;
        float u1 = f.u1 / texW, v1 = f.v1 / texH;
        // Mirrored cuboids swap the U range.
        if (flipU) { float t = u0; u0 = u1; u1 = t; }

        // Both matrices are read from the current pose, so they include every bone transform
        // applied above this cuboid.
        Matrix4f mat = stack.m_85850_().m_252922_();
        Matrix3f nmat = stack.m_85850_().m_252943_();
        consumer.m_252986_(mat, x0, y0, z0).m_85950_(r, g, b, a).m_7421_(u0, v0).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, x1, y1, z1).m_85950_(r, g, b, a).m_7421_(u1, v0).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, x2, y2, z2).m_85950_(r, g, b, a).m_7421_(u1, v1).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
        consumer.m_252986_(mat, x3, y3, z3).m_85950_(r, g, b, a).m_7421_(u0, v1).m_86008_(overlay).m_85969_(light).m_252939_(nmat, nx, ny, nz).m_5752_();
    }

    // ---- Data types ----

    private record ModelData(float texW, float texH, List<Bone> roots) {}

    // origin: [x, y, z] pivot in model-space pixels; rotation: [x, y, z] in radians
    private record Bone(float[] origin, float[] rotation, List<Cuboid> cuboids, List<Bone> children) {}

    // offset: [x, y, z] in model-space pixels; dimensions: [w, h, d] in model-space pixels
    private record Cuboid(float[] offset, float[] dimensions, Faces faces, boolean mirror) {}

    /**
     * A mutable holder that parseCuboid fills field by field. A field left null means that side is
     * not drawn.
     */
    private static class Faces {
        Face north, east, south, west, up, down;
    }

    /**
     * Holds corners in texture pixels. A u1 smaller than u0 reverses the texture across the face.
     */
    private record Face(float u0, float v0, float u1, float v1) {}

    // ---- Loading ----

    private static ModelData getOrLoad() {
        // A failed attempt leaves cached null, so the lookup and parse run again on every render
        // call until one succeeds.
        if (cached != null) return cached;
        try {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(MODEL_JSON);
            if (resource.isEmpty()) return null;
            // Try-with-resources closes the reader whether parsing returns normally or throws.
            try (Reader reader = resource.get().m_215508_()) {
                // Malformed JSON, a non-object root or a wrongly typed field anywhere below all
                // throw, and the catch turns each of these into a null result.
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                cached = parse(root);
                return cached;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private static ModelData parse(JsonObject root) {
        JsonObject tex = root.getAsJsonObject("texture");
        // Width and height each fall back to 256 on their own, so a texture block with only a
        // width keeps a height of 256.
        float texW = (tex != null && tex.has("width"))  ? tex.get("width").getAsFloat()  : 256f;
        float texH = (tex != null && tex.has("height")) ? tex.get("height").getAsFloat() : 256f;

        List<Bone> roots = new ArrayList<>();
        JsonObject bones = root.getAsJsonObject("bones");
        if (bones != null) {
            // Bone names are only keys. Their values become root bones in the object's entry
            // order, which is also the drawing order.
            for (Map.Entry<String, JsonElement> e : bones.entrySet()) {
                roots.add(parseBone(e.getValue().getAsJsonObject()));
            }
        }
        return new ModelData(texW, texH, roots);
    }

    private static Bone parseBone(JsonObject obj) {
        float[] origin   = new float[]{0, 0, 0};
        float[] rotation = new float[]{0, 0, 0};

        // A missing transform, origin or rotation leaves that vector at zero, and read3 does the
        // same for an array with fewer than three entries.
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

        // Children recurse with no depth limit, so the nesting depth in the JSON sets the
        // recursion depth both here and in renderBone.
        List<Bone> children = new ArrayList<>();
        JsonObject ch = obj.getAsJsonObject("children");
        if (ch != null) {
            for (Map.Entry<String, JsonElement> e : ch.entrySet()) {
                children.add(parseBone(e.getValue().getAsJsonObject()));
            }
        }

        return new Bone(origin, rotation, cuboids, children);
    }

    private static Cuboid parseCuboid(JsonObject obj) {
        // A missing offset or dimensions entry becomes [0, 0, 0], which gives an empty box at the
        // bone origin.
        float[] offset = read3(obj.getAsJsonArray("offset"),     0, 0, 0);
        float[] dim    = read3(obj.getAsJsonArray("dimensions"), 0, 0, 0);

        Faces faces = new Faces();
        JsonObject f = obj.getAsJsonObject("faces");
        if (f != null) {
            // The fallback face size is the pair of box extents that the face spans: north and
            // south use width and height, west and east use depth and height, and up and down use
            // width and depth.
            faces.north = parseFace(f.getAsJsonObject("north"), dim[0], dim[1]);
            faces.south = parseFace(f.getAsJsonObject("south"), dim[0], dim[1]);
            faces.west  = parseFace(f.getAsJsonObject("west"),  dim[2], dim[1]);
            faces.east  = parseFace(f.getAsJsonObject("east"),  dim[2], dim[1]);
            faces.up    = parseFace(f.getAsJsonObject("up"),    dim[0], dim[2]);
            faces.down  = parseFace(f.getAsJsonObject("down"),  dim[0], dim[2]);
        }
        // Mirror defaults to false. A present value that is not a boolean throws and fails the
        // whole load.
        boolean mirror = obj.has("mirror") && obj.get("mirror").getAsBoolean();
        return new Cuboid(offset, dim, faces, mirror);
    }

    // fw/fh: face width/height in model-space pixels, used as fallback when uv_size is absent.
    private static Face parseFace(JsonObject obj, float fw, float fh) {
        // Four uv values give both corners directly. Two values give the start corner, and the
        // size comes from uv_size or, without it, from fw and fh. For example, uv [10, 20] on a
        // north face of a [4, 6, 2] box gives the corners (10, 20) and (14, 26).
        if (obj == null || !obj.has("uv")) return null;
        JsonArray uv = obj.getAsJsonArray("uv");
        if (uv.size() >= 4) {
            return new Face(uv.get(0).getAsFloat(), uv.get(1).getAsFloat(),
                            uv.get(2).getAsFloat(), uv.get(3).getAsFloat());
        }
        if (uv.size() >= 2) {
            float u0 = uv.get(0).getAsFloat(), v0 = uv.get(1).getAsFloat();
            if (obj.has("uv_size")) {
                JsonArray s = obj.getAsJsonArray("uv_size");
                // A uv_size with fewer than two entries is ignored, and the face-size fallback
                // below applies instead.
                if (s.size() >= 2)
                    return new Face(u0, v0, u0 + s.get(0).getAsFloat(), v0 + s.get(1).getAsFloat());
            }
            return new Face(u0, v0, u0 + fw, v0 + fh);
        }
        // A uv array with zero or one entries gives no face.
        return null;
    }

    private static float[] read3(JsonArray arr, float dx, float dy, float dz) {
        // Entries past the third are ignored, and the defaults come back as a new array on each
        // call.
        if (arr == null || arr.size() < 3) return new float[]{dx, dy, dz};
        return new float[]{arr.get(0).getAsFloat(), arr.get(1).getAsFloat(), arr.get(2).getAsFloat()};
    }
}
