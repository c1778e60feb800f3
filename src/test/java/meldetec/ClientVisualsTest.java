/*
 * Tests how MeldeTec vehicles are drawn on the client. Each test spawns vehicles through TestHost,
 * advances ticks, renders them into recording buffers, and checks the recorded vertices, the
 * requested render types, or the camera values. The helpers near the top turn one render into bone
 * positions, a lean angle, per-bone turn angles and per-wheel height shifts. Most tests compare
 * two renders taken before and after a change in input or ground. Single-layer frames write into
 * the Tesselator's builder rather than the returned buffers, so render() empties that builder
 * first.
 */
package meldetec;

import static meldetec.TestHost.interact;
import static meldetec.TestHost.local;
import static meldetec.TestHost.me;
import static meldetec.TestHost.onClient;
import static meldetec.TestHost.spawn;
import static meldetec.TestHost.ticks;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import host.Host;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;
import io.github.foundationgames.automobility.item.AutomobileEngineItem;
import io.github.foundationgames.automobility.item.AutomobilityItems;
import io.github.foundationgames.automobility.platform.Platform;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import meldetec.automobile.MeldeTecEngines;
import meldetec.automobile.MeldeTecFrames;
import meldetec.automobile.MeldeTecWheels;
import meldetec.client.animation.RenderContext;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntities;
import meldetec.entity.MeldeTecEntity;
import meldetec.util.CameraShakeCalculator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client visuals: what the stand-in renderer's pose stack, bones and buffers got. */
class ClientVisualsTest {
    /**
     * Light value passed to every renderer call in this class; no assertion depends on it.
     */
    static final int LIGHT = 0xF000F0;

    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    @SuppressWarnings("unchecked")
    static EntityRenderer<MeldeTecEntity> renderer() {
        // Looks up the renderer registered for the MeldeTec entity type in the map built from a
        // new provider context; the cast is unchecked because the map is typed for any entity.
        return (EntityRenderer<MeldeTecEntity>) EntityRenderers.m_174049_(new EntityRendererProvider.Context())
                .get(MeldeTecEntities.MELDETEC_ENTITY.get());
    }

    static BufferBuilder tesselator() {
        return Tesselator.m_85913_().m_85915_();
    }

    /** Renders a client vehicle into fresh buffers, the shared Tesselator builder emptied first. */
    static MultiBufferSource.BufferSource render(MeldeTecEntity vehicle) {
        // Must run first: bones() trusts the Tesselator's vertices whenever they are non-empty, so
        // leftovers from an earlier render would be read as this vehicle's bones.
        tesselator().vertices.clear();
        tesselator().uvs.clear();
        // A new 256-byte builder per call, so the requested render types and vertices belong to
        // this draw only.
        var buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
        renderer().m_7392_(vehicle, 0, 1f, new PoseStack(), buffers, LIGHT);
        return buffers;
    }

    /** One vertex per frame bone (single-layer frames draw into the Tesselator), the chassis first. */
    static List<Vector3f> bones(MeldeTecEntity vehicle) {
        var buffers = render(vehicle);
        // The copy keeps the result intact when a later render() clears the Tesselator lists it
        // was read from.
        return new ArrayList<>(tesselator().vertices.isEmpty() ? buffers.builder.vertices : tesselator().vertices);
    }

    static List<ResourceLocation> textures(MultiBufferSource.BufferSource buffers) {
        // Keeps the request order, which lets tests check that body is drawn before glass.
        return buffers.requested.stream().map(t -> t.texture).toList();
    }

    /** The body's sideways lean in degrees: the chassis bone (pivot 1 block up) against the vertical, yaw undone. */
    static double lean(MeldeTecEntity vehicle) {
        // Rotating the chassis vertex by yaw plus 180 degrees gives its sideways offset, and atan2
        // against its height gives the tilt. Example: vertex (0.2, 0.98, 0) at yaw 0 gives cos =
        // -1, offset -0.2, atan2(-0.2, 0.98) ≈ -11.5 degrees.
        Vector3f c = bones(vehicle).get(0);
        double yaw = Math.toRadians(vehicle.m_146908_() + 180);
        return Math.toDegrees(Math.atan2(c.x * Math.cos(yaw) + c.z * Math.sin(yaw), c.y));
    }

    /** How far the child of bone vertex i turned about that bone between two draws, in degrees. */
    static double turn(List<Vector3f> before, List<Vector3f> after, int i) {
        // Both vectors run from bone i to vertex i + 1 (its child), copied first because sub()
        // changes the receiver; the angle is unsigned, 0 to 180, so the direction of a turn is not
        // checked.
        var a = new Vector3f(before.get(i + 1)).sub(before.get(i));
        return Math.toDegrees(a.angle(new Vector3f(after.get(i + 1)).sub(after.get(i))));
    }

    /** How far each of the four wheels (16 vertices each, drawn last) rose between two draws. */
    static float[] wheelShifts(List<Vector3f> before, List<Vector3f> after) {
        // Wheels are the last 64 vertices and only each wheel's first vertex is compared, so both
        // lists must have the same length and order.
        float[] shift = new float[4];
        for (int i = 0; i < 4; i++) {
            // Start of wheel i: with 100 vertices, wheel 0 starts at 36 and wheel 3 at 84.
            int k = after.size() - 16 * (4 - i);
            shift[i] = after.get(k).y - before.get(k).y;
        }
        return shift;
    }

    /** Each quad of one cuboid winds counter-clockwise seen from outside: the cuboid's other corners lie behind it. */
    static void assertFacesOutward(List<Vector3f> quads) {
        // The list length must be a multiple of 4; the normal comes from the cross product of a
        // quad's first two edges, and every vertex of the cuboid must lie on or behind that plane.
        for (int q = 0; q < quads.size(); q += 4) {
            var corner = quads.get(q);
            var normal = new Vector3f(quads.get(q + 1)).sub(corner).cross(new Vector3f(quads.get(q + 2)).sub(corner));
            for (var other : quads) assertTrue(normal.dot(new Vector3f(other).sub(corner)) < 1e-6f, "quad " + q / 4);
        }
    }

    static void put(BlockPos pos, BlockState state) {
        // Sets the block in both the server and client levels so both sides see the same ground.
        Host.server().m_46597_(pos, state);
        Host.client().m_46597_(pos, state);
    }

    /** The roll of a frame's camera angles that came in at 1 degree. */
    static float cameraRoll() {
        // Posted with a roll of 1 degree, so a result other than 1 means a listener changed it and
        // exactly 1 means none did.
        var event = new ViewportEvent.ComputeCameraAngles(0, 0, 1);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getRoll();
    }

    @Test
    void bodyRollTiltsAnEmptyBikeAndFollowsARidersSpeedAndSteering() {
        var bike = spawn(MeldeTecFrames.BICYCLE_RED, 0, -8, 0);
        // After 60 ticks alone, an unridden bike leans 7.2 degrees (12 × 0.6).
        ticks(60);
        var onClient = onClient(bike);
        assertEquals(12 * 0.6, lean(onClient), 1e-3);
        interact(me(), bike);
        ticks(20);
        // A rider brings the lean back to upright within 20 ticks.
        assertEquals(0, lean(onClient), 1e-3);
        // Held for 15 ticks, this input must give a lean above 1 degree toward the right turn.
        onClient.provideClientInput(true, false, false, true, false);
        ticks(15);
        assertTrue(lean(onClient) > 1, "leans into a right turn: " + lean(onClient));
    }

    @Test
    void brakingDipsThePitchRollTiltsTheCameraAndLeavingResetsBoth() {
        var car = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        ticks(1);
        interact(me(), car);
        ticks(1);
        var onClient = onClient(car);
        float pitch = local.m_146909_();
        onClient.provideClientInput(false, false, false, true, false);
        onClient.boost(3, 3);
        ticks(5);
        // Five ticks of this input lower the local player's pitch by 10.
        assertEquals(pitch - 10, local.m_146909_(), 1e-4);
        // 0.25 scaled by 0.93 twice is 0.216225, so the roll reads 1.216225.
        assertEquals(1 + 0.25 * 0.93 * 0.93, cameraRoll(), 1e-4);
        ticks(10);
        // Ten more ticks shrink the pitch offset by 0.945 each: 10 × 0.945^10 ≈ 5.68 below the
        // start.
        assertEquals(pitch - 10 * Math.pow(0.945, 10), local.m_146909_(), 1e-3);
        me().m_8127_();
        ticks(1);
        // One tick after the player leaves, the roll is back at exactly 1, the shake pitch at 0,
        // and the player's pitch at its start value.
        assertEquals(1, cameraRoll());
        assertEquals(0, CameraShakeCalculator.getPitch(local.m_20148_()));
        assertEquals(pitch, local.m_146909_(), 1e-4);
    }

    @Test
    void suspensionSpringsEachWheelOverItsGroundAndMovesTheChassisByHalfTheMean() {
        var slab = new BlockPos(1, 64, 2);
        try {
            var onClient = onClient(spawn(MeldeTecFrames.AE86, 0.5, 0.5, 0));
            ticks(20);
            // Baseline on level ground after 20 ticks of settling.
            var flat = render(onClient).builder.vertices;
            put(slab, Blocks.SLAB);
            // 100 ticks let the springs settle over the slab.
            ticks(100);
            // A two-wheeled vehicle drawn in between does not shift which wheel is which.
            render(onClient(spawn(TestHost.TWO_WHEELS, -8, -8, 0)));
            var now = render(onClient).builder.vertices;
            float[] wheels = wheelShifts(flat, now);
            // Taken before the sort, though the sort does not change the sum.
            float mean = (wheels[0] + wheels[1] + wheels[2] + wheels[3]) / 4;
            // Sorting makes the check independent of which wheel stands on the slab.
            Arrays.sort(wheels);
            // Ground 64.5 under one wheel, 64 under three: targets +0.375 (travel 0.15) and -0.125.
            assertArrayEquals(new float[] {-0.125f, -0.125f, -0.125f, 0.15f}, wheels, 1e-4f);
            // The chassis vertex moves by minus half the mean: (0.15 - 3 × 0.125) / 4 = -0.05625,
            // so it rises 0.028125.
            assertEquals(-mean / 2, now.get(0).y - flat.get(0).y, 1e-4);
        } finally {
            // Puts air back even when an assertion fails, so the slab does not stay placed.
            put(slab, Blocks.AIR);
        }
    }

    @Test
    void rendererScalesByProfileSkipsIdleShakeOnLightVehiclesAndHoldsTheRenderContext() {
        for (var frame : List.of(MeldeTecFrames.AE86, MeldeTecFrames.BICYCLE_RED, MeldeTecFrames.ELECTRICBIKE_BLACK,
                MeldeTecFrames.MOBILITY_SCOOTER)) {
            var onClient = onClient(spawn(frame, 0, 0, 0));
            float scale = VehicleProfileRegistry.get(frame).frameScale();
            // The chassis bone's height equals the profile's frame scale.
            assertEquals(scale, bones(onClient).get(0).y, 1e-5);
            onClient.boost(0, 5);
            // Only the AE86 expects an idle shake; the three light vehicles must not shake.
            // Example: with scale 1 the AE86 chassis drops to 1 - IDLE_SHAKE.
            float shake = frame == MeldeTecFrames.AE86 ? AutomobileRenderer.IDLE_SHAKE : 0;
            assertEquals(scale - shake * scale, bones(onClient).get(0).y, 1e-5, frame.getId().toString());
        }
        var car = onClient(spawn(MeldeTecFrames.AE86, 0, 0, 0));
        List<Object> seen = new ArrayList<>();
        var builder = new BufferBuilder(256);
        // Records the render context and its buffer source each time the renderer asks for a
        // buffer, and always hands back the same builder.
        MultiBufferSource spy = type -> {
            seen.add(RenderContext.current());
            seen.add(RenderContext.getBufferSource());
            return builder;
        };
        renderer().m_7392_(car, 0, 1f, new PoseStack(), spy, LIGHT);
        // Non-empty vertices prove the spy was asked at least once, so the loop below checks
        // something.
        assertFalse(builder.vertices.isEmpty());
        for (int i = 0; i < seen.size(); i += 2) {
            assertSame(car, seen.get(i));
            assertSame(spy, seen.get(i + 1));
        }
        // Both must be cleared after the draw so the context does not outlive it.
        assertNull(RenderContext.current());
        assertNull(RenderContext.getBufferSource());
    }

    @Test
    void eachFrameDrawsThroughItsGeckoModelBodyThenGlassAndABrokenOneLogsOnceAndDrawsNothing() {
        List<AutomobileFrame> frames = new ArrayList<>();
        // Every MeldeTec frame except FIAT500, which is checked separately below.
        AutomobileFrame.REGISTRY.forEach(f -> {
            if (MeldeTecFrames.isMeldeTecFrame(f) && f != MeldeTecFrames.FIAT500) frames.add(f);
        });
        assertEquals(16, frames.size());
        for (var frame : frames) {
            var drawn = textures(render(onClient(spawn(frame, 0, 0, 0))));
            var texture = frame.model().texture();
            String id = frame.getId().m_135815_();
            // Bicycle and electric bike frames draw into the Tesselator, so only the presence of
            // their vertices is checked.
            if (id.startsWith("bicycle") || id.startsWith("electricbike")) {
                assertFalse(tesselator().vertices.isEmpty(), id);
            } else {
                // Other frames request the body texture twice, then the glass texture derived from
                // it.
                assertEquals(List.of(texture, texture, glass(texture)), drawn.subList(0, 3), id);
            }
        }
        var fiat = onClient(spawn(MeldeTecFrames.FIAT500, 4, 0, 0));
        var texture = MeldeTecFrames.FIAT500.model().texture();
        var err = System.err;
        var log = new ByteArrayOutputStream();
        // Captures System.err so the GeckoLib failure message can be counted.
        System.setErr(new PrintStream(log, true));
        try {
            // Each of the two draws still requests body then glass.
            for (int i = 0; i < 2; i++) {
                assertEquals(List.of(texture, glass(texture)), textures(render(fiat)).subList(0, 2));
            }
        } finally {
            // Restores the original stream even when an assertion fails.
            System.setErr(err);
        }
        // A split limit of -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, including one at the very end of the log.
        assertEquals(1, log.toString().split("Failed to render GeckoLib", -1).length - 1, log.toString());
    }

    /** textures/entity/automobile/frame/ae86/ae86.png -> .../ae86/ae86_glass.png */
    static ResourceLocation glass(ResourceLocation texture) {
        // The file name comes from the parent directory's name, not from the texture's own name:
        // .../frame/x/body.png becomes .../frame/x/x_glass.png. A path without '/' throws, because
        // substring(0, -1) fails.
        String dir = texture.m_135815_().substring(0, texture.m_135815_().lastIndexOf('/'));
        // The result is always in MeldeTec's namespace, whatever the texture's namespace was.
        return MeldeTecMod.rl(dir + "/" + dir.substring(dir.lastIndexOf('/') + 1) + "_glass.png");
    }

    @Test
    void steeringWheelAndPedalsFollowTheDriversInput() {
        var car = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        // Bicycle wheels and an empty engine on an AE86 frame.
        car.setComponents(MeldeTecFrames.AE86, MeldeTecWheels.BICYCLE_WHEEL, AutomobileEngine.EMPTY);
        interact(me(), car);
        ticks(2);
        var onClient = onClient(car);
        // Bone positions after two ticks with no input serve as the rest pose.
        var rest = bones(onClient);
        onClient.provideClientInput(true, false, false, true, false);
        ticks(12);
        var now = bones(onClient);
        // Expected steering wheel turn, combining a rotation of a with one of 0.3605a. Example: if
        // getSteering(0) were 1, a = 8.1 degrees, the second rotation is about 2.92 degrees, and
        // acos(0.99002 × 0.99870) ≈ 8.61 degrees.
        double a = Math.toRadians(0.18 * 45 * onClient.getSteering(0));
        assertEquals(Math.toDegrees(Math.acos(Math.cos(a) * Math.cos(0.3605 * a))), turn(rest, now, 1), 1e-2);
        // The pedal bone at index 3 has turned 2.16 degrees under the held input, while the one at
        // index 5 has not moved.
        assertEquals(2.16, turn(rest, now, 3), 1e-3);
        assertEquals(0, turn(rest, now, 5), 1e-3);
        onClient.provideClientInput(false, true, false, true, false);
        // No tick between the input change and this draw, so the pedals move on the draw itself.
        now = bones(onClient);
        // The released pedal eases back to 2.16 × 0.82 = 1.7712 degrees, and the pressed one jumps
        // to 2.16.
        assertEquals(2.16 * 0.82, turn(rest, now, 3), 1e-3);
        assertEquals(2.16, turn(rest, now, 5), 1e-3);
        // A car first drawn while another of its frame steers and brakes rests in the geometry file's pose.
        var parked = bones(onClient(spawn(MeldeTecFrames.AE86, 0, 0, 0)));
        // Steering wheel and both pedals of the new car are at the rest angles.
        for (int i = 1; i < 6; i += 2) assertEquals(0, turn(rest, parked, i), 1e-3);
    }

    @Test
    void bicycleWheelsDrawFromTheWheelJson() {
        var buffers = render(onClient(spawn(MeldeTecFrames.BICYCLE_BLUE, 0, 0, 0)));
        var wheel = RenderType.m_110473_(MeldeTecWheels.BICYCLE_WHEEL.model().texture());
        // One wheel texture request per bicycle wheel.
        assertEquals(2, Collections.frequency(buffers.requested, wheel));
        // Per wheel the JSON cuboid's north, south, west and down faces: east's 1-value uv and up's missing one drop them.
        assertEquals(2 * 16, buffers.builder.vertices.size());
        // Each wheel's 16 vertices form one cuboid with every quad facing outward.
        assertFacesOutward(buffers.builder.vertices.subList(0, 16));
        assertFacesOutward(buffers.builder.vertices.subList(16, 32));
    }

    @Test
    void bikeEnginesDrawTheirJsonItemModelsOtherEnginesAutomobilitysModel() {
        var item = (AutomobileEngineItem) AutomobilityItems.AUTOMOBILE_ENGINE.require();
        var renderer = Platform.get().getBuiltinItemRenderer((Item) item);
        // Both bike engines expect their item textures; the creative and empty engines expect
        // Automobility's engine model textures.
        var expected = List.of(
                RenderType.m_110470_(MeldeTecMod.rl("textures/item/bicycleengineitem.png")),
                RenderType.m_110470_(MeldeTecMod.rl("textures/item/electricbikeengine.png")),
                RenderType.m_110458_(AutomobileEngine.CREATIVE.model().texture()),
                RenderType.m_110458_(AutomobileEngine.EMPTY.model().texture()));
        // An engine item whose tag names no engine holds the empty one.
        var stacks = List.of(item.createStack(MeldeTecEngines.BICYCLE), item.createStack(MeldeTecEngines.ELECTRIC_BIKE),
                item.createStack(AutomobileEngine.CREATIVE), new ItemStack((Item) item));
        for (int i = 0; i < 4; i++) {
            var buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
            renderer.render(stacks.get(i), ItemDisplayContext.GUI, new PoseStack(), buffers, LIGHT, 0);
            // Each stack requests exactly one render type, the matching one.
            assertEquals(List.of(expected.get(i)), buffers.requested);
            // Only the bicycle engine draws vertices (8, two quads); for empty lists
            // assertFacesOutward checks nothing.
            assertEquals(i == 0 ? 8 : 0, buffers.builder.vertices.size());
            assertFacesOutward(buffers.builder.vertices);
        }
    }

    @Test
    void suspensionSpringsTheWheelDrawnOverABlockAtAYawOffTheAxes() {
        // Spawned at x 0.9 and z 0.2 with yaw 135, so no wheel lines up with the block grid.
        var onClient = onClient(spawn(MeldeTecFrames.AE86, 0.9, 0.2, 135));
        ticks(20);
        var flat = render(onClient).builder.vertices;
        var wheel = new Vector3f();
        // Averages the first 8 vertices of the first wheel and adds the spawn x and z, giving that
        // wheel's world position; floor then picks the block under it.
        for (int k = flat.size() - 64; k < flat.size() - 56; k++) wheel.add(flat.get(k));
        wheel.div(8).add(0.9f, 0, 0.2f);
        var slab = new BlockPos((int) Math.floor(wheel.x), 64, (int) Math.floor(wheel.z));
        try {
            put(slab, Blocks.SLAB);
            ticks(100);
            // A two-wheeled vehicle drawn in between does not shift which wheel is which.
            render(onClient(spawn(TestHost.TWO_WHEELS, -8, -8, 0)));
            var now = render(onClient).builder.vertices;
            // Only the wheel over the slab rises 0.15, and the other three sink 0.125, as on the
            // axis-aligned car.
            assertArrayEquals(new float[] {0.15f, -0.125f, -0.125f, -0.125f}, wheelShifts(flat, now), 1e-4f);
        } finally {
            put(slab, Blocks.AIR);
        }
    }
}
