/*
 * Checks the numeric rules behind body roll, steering state, camera shake, wheel suspension and
 * the per-thread wheel counter, using fixed inputs and exact expected outputs. It then renders the
 * JSON wheel model and the engine item into a BufferBuilder. Those two tests read back the
 * builder's uvs and vertices, turning UVs into pixels with pixels and comparing positions through
 * round.
 */
package meldetec;

import static meldetec.util.BodyRollCalculator.SteeringState.LEFT_HOLD;
import static meldetec.util.BodyRollCalculator.SteeringState.NONE;
import static meldetec.util.BodyRollCalculator.SteeringState.RIGHT_HOLD;
import static meldetec.util.BodyRollCalculator.SteeringState.TRANSITIONING;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.automobile.render.AutomobileModels;
import io.github.foundationgames.automobility.item.AutomobileEngineItem;
import io.github.foundationgames.automobility.item.AutomobilityItems;
import io.github.foundationgames.automobility.platform.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import meldetec.automobile.MeldeTecEngines;
import meldetec.client.suspension.WheelRenderContext;
import meldetec.client.suspension.WheelSuspension;
import meldetec.util.BodyRollCalculator;
import meldetec.util.CameraShakeCalculator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules under the client visuals, called on the mod's own classes. */
class CalculatorRulesTest {
    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    @Test
    void targetRollGrowsWithSpeedFollowsSmoothedSteeringOverWeightAndIsClamped() {
        // Speed 0.5 with full steering and fourth argument 1 gives 3.35; the next line halves the
        // fourth argument and the roll doubles to -6.7.
        assertEquals(3.35f, BodyRollCalculator.calcTargetRoll(0.5, 1, 1, 1), 1e-5);
        assertEquals(-6.7f, BodyRollCalculator.calcTargetRoll(0.5, -1, -1, 0.5f), 1e-5);
        // Raw steering 0 but smoothed 0.5 gives half of 3.35, so the third argument drives the
        // roll.
        assertEquals(1.675f, BodyRollCalculator.calcTargetRoll(0.5, 0, 0.5f, 1), 1e-5);
        // A smoothed input of 0.04 gives exactly 0.
        assertEquals(0, BodyRollCalculator.calcTargetRoll(0.5, 0, 0.04f, 1));
        // At speed 10 the roll is clamped to 35 on either side.
        assertEquals(35, BodyRollCalculator.calcTargetRoll(10, 1, 1, 1));
        assertEquals(-35, BodyRollCalculator.calcTargetRoll(10, -1, -1, 1));
        // sqrt(0.3² + 0.4²) = 0.5; the y of 5 plays no part.
        assertEquals(0.5, BodyRollCalculator.getSpeed(new Vec3(0.3, 5, 0.4)), 1e-9);
    }

    @Test
    void rollEasesAtTheRateOfItsSteeringStateAndLandsExactly() {
        // From 0 toward 10, one step moves 25% for NONE, 6% for LEFT_HOLD and 12% for
        // TRANSITIONING; the true flag raises 12% to 16.8%.
        assertEquals(2.5f, BodyRollCalculator.smoothRoll(0, 10, NONE, false), 1e-5);
        assertEquals(0.6f, BodyRollCalculator.smoothRoll(0, 10, LEFT_HOLD, false), 1e-5);
        assertEquals(1.2f, BodyRollCalculator.smoothRoll(0, 10, TRANSITIONING, false), 1e-5);
        assertEquals(1.68f, BodyRollCalculator.smoothRoll(0, 10, TRANSITIONING, true), 1e-5);
        // Even a 0.005 gap moves 0.001.
        assertEquals(0.001f, BodyRollCalculator.smoothRoll(0, 0.005f, RIGHT_HOLD, false), 1e-7);
        // A 0.0005 gap snaps straight onto the target.
        assertEquals(10, BodyRollCalculator.smoothRoll(9.9995f, 10, RIGHT_HOLD, false));
        // A 0 to 1 gap moves 15%, to 0.15; a 0.05 gap moves 0.01 rather than 0.0075; 0.995 snaps
        // to 1.
        assertEquals(0.15f, BodyRollCalculator.smoothSteeringInput(0, 1), 1e-6);
        assertEquals(0.01f, BodyRollCalculator.smoothSteeringInput(0, 0.05f), 1e-6);
        assertEquals(1, BodyRollCalculator.smoothSteeringInput(0.995f, 1));
    }

    @Test
    void steeringStateDirectionChangeAndParkingFollowTheInput() {
        // An input of 0.1 counts as no steering.
        assertEquals(NONE, BodyRollCalculator.determineSteeringState(0.1f, 1, 20));
        // Opposite signs mean TRANSITIONING; with the same sign, 3 in the third argument is still
        // TRANSITIONING and 4 becomes a hold on the side of the sign.
        assertEquals(TRANSITIONING, BodyRollCalculator.determineSteeringState(1, -1, 20));
        assertEquals(TRANSITIONING, BodyRollCalculator.determineSteeringState(1, 1, 3));
        assertEquals(RIGHT_HOLD, BodyRollCalculator.determineSteeringState(1, 1, 4));
        assertEquals(LEFT_HOLD, BodyRollCalculator.determineSteeringState(-1, -1, 4));
        // A swing from 0.5 to -0.5 counts as a change of direction; one to -0.2 does not.
        assertTrue(BodyRollCalculator.isDirectionChanging(0.5f, -0.5f));
        assertFalse(BodyRollCalculator.isDirectionChanging(0.5f, -0.2f));
        // Parking needs speed as low as 0.01 (0.03 fails) and steering as small as 0.04 (0.1
        // fails).
        assertTrue(BodyRollCalculator.isParking(0.01, 0.04f));
        assertFalse(BodyRollCalculator.isParking(0.03, 0));
        assertFalse(BodyRollCalculator.isParking(0.01, 0.1f));
    }

    @Test
    void brakeAndRollImpulsesTriggerOverTheirThresholdsAndAreCapped() {
        // Only (0.1, 0.2) triggers; a first argument of 0, a gap of just 0.005, and a first
        // argument above the second all fail.
        assertTrue(CameraShakeCalculator.shouldTriggerBrake(0.1, 0.2));
        assertFalse(CameraShakeCalculator.shouldTriggerBrake(0, 0.15));
        assertFalse(CameraShakeCalculator.shouldTriggerBrake(0.195, 0.2));
        assertFalse(CameraShakeCalculator.shouldTriggerBrake(0.3, 0.2));
        // The impulse is -25 times the gap, -5 for 0.2, and is capped at -10.
        assertEquals(-5, CameraShakeCalculator.calcPitchImpulse(0, 0.2), 1e-5);
        assertEquals(-10, CameraShakeCalculator.calcPitchImpulse(0, 1));
        // Goes on magnitude: -0.6 fires, 0.5 does not.
        assertFalse(CameraShakeCalculator.shouldTriggerRoll(0.5f));
        assertTrue(CameraShakeCalculator.shouldTriggerRoll(-0.6f));
        // A quarter of the input, 20 giving 5, with magnitude capped at 6, so -30 gives -6, not
        // -7.5.
        assertEquals(5, CameraShakeCalculator.calcRollImpulse(20));
        assertEquals(-6, CameraShakeCalculator.calcRollImpulse(-30));
    }

    @Test
    void shakeIsReplacedByATriggerDecaysPerPlayerAndFadesOutBelowTheDeadZone() {
        // Fresh random ids keep this test's entries apart from any other player state held by the
        // calculator.
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        CameraShakeCalculator.updatePitch(a, true, -5);
        // A new trigger replaces the pitch rather than adding to it: -2, not -7.
        CameraShakeCalculator.updatePitch(a, true, -2);
        assertEquals(-2, CameraShakeCalculator.getPitch(a));
        CameraShakeCalculator.updatePitch(a, true, -10);
        // Each untriggered update multiplies the pitch by 0.945.
        for (int i = 0; i < 10; i++) CameraShakeCalculator.updatePitch(a, false, 0);
        assertEquals(-10 * Math.pow(0.945, 10), CameraShakeCalculator.getPitch(a), 1e-4);
        CameraShakeCalculator.updateRoll(b, true, 1);
        CameraShakeCalculator.updateRoll(b, false, 0);
        // Roll decays by 0.93 per update; a's untouched roll reads 0.
        assertEquals(0.93f, CameraShakeCalculator.getRoll(b), 1e-6);
        assertEquals(0, CameraShakeCalculator.getRoll(a));
        // Reset clears only a, and b keeps 0.93.
        CameraShakeCalculator.resetPlayer(a);
        assertEquals(0, CameraShakeCalculator.getPitch(a));
        assertEquals(0.93f, CameraShakeCalculator.getRoll(b), 1e-6);
        // 0.02 decays to 0.0186 and then reads exactly 0.
        CameraShakeCalculator.updateRoll(b, true, 0.02f);
        CameraShakeCalculator.updateRoll(b, false, 0);
        assertEquals(0, CameraShakeCalculator.getRoll(b));
    }

    @Test
    void wheelSpringStepsInterpolatesClampsAndSettlesOnItsTarget() {
        var spring = new WheelSuspension();
        // One tick from rest gives 0.08, the second 0.192.
        spring.tick(0.2f, 0.5f, 0.2f, 1);
        assertEquals(0.08f, spring.getOffset(1), 1e-6);
        spring.tick(0.2f, 0.5f, 0.2f, 1);
        assertEquals(0.192f, spring.getOffset(1), 1e-6);
        // getOffset(0) is the previous tick's 0.08; 0.5 gives their midpoint, (0.08 + 0.192) / 2 =
        // 0.136.
        assertEquals(0.08f, spring.getOffset(0), 1e-6);
        assertEquals(0.136f, spring.getOffset(0.5f), 1e-6);
        spring.reset();
        // The offset stops at 0.15, the fourth argument.
        spring.tick(1, 2, 0, 0.15f);
        assertEquals(0.15f, spring.getOffset(1), 1e-6);
        spring.reset();
        // A third argument of 1 leaves the offset at 0 after one tick.
        spring.tick(0.2f, 0.5f, 1, 1);
        assertEquals(0, spring.getOffset(1));
        // A hundred ticks with these values settle at 0.1.
        for (int i = 0; i < 100; i++) spring.tick(0.1f, 0.3f, 0.65f, 0.15f);
        assertEquals(0.1f, spring.getOffset(1), 1e-5);
        spring.reset();
        // Reset clears both current and previous offsets, so any partial tick reads 0.
        assertEquals(0, spring.getOffset(0.5f));
    }

    @Test
    void wheelIndicesCycleOverTheWheelCountPerThreadAcrossTheWrap() throws Exception {
        List<Integer> got = new ArrayList<>(), expected = new ArrayList<>();
        // Runs on a fresh thread; the expected values start at 0 and repeat 0 to 3 across all 300
        // calls.
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 300; i++) got.add(WheelRenderContext.nextWheelIndex(4));
        });
        thread.start();
        thread.join();
        for (int i = 0; i < 300; i++) expected.add(i % 4);
        assertEquals(expected, got);
    }

    @Test
    void wheelJsonReadsFourValueUvsStartPlusSizeOrFaceSizeDropsShortOnesAndMirrorsU() {
        var builder = new BufferBuilder(256);
        // Renders the model registered as wheel_bicycle into builder, which keeps each vertex
        // position and UV.
        AutomobileModels.getModel(MeldeTecMod.rl("wheel_bicycle")).m_7695_(new PoseStack(), builder, 0, 0, 1, 1, 1, 1);
        // Texture 32 wide, height defaulting to 256; north [0,0,2,16], south [4,0]+[3,5], west [8,0] on a 16x16 face,
        // down [12,0,14,16].
        assertArrayEquals(new float[] {2, 0, 0, 0, 0, 16, 2, 16, 7, 0, 4, 0, 4, 5, 7, 5, 24, 0, 8, 0, 8, 16, 24, 16,
                14, 0, 12, 0, 12, 16, 14, 16},
                pixels(builder, 32, 256), 1e-4f);
        // Origin [0,8,0] and corners in sixteenths, the whole model turned -90 degrees about Y.
        assertEquals(new Vector3f(0.5f, 0, 0.0625f), round(builder.vertices.get(0)));
        assertEquals(new Vector3f(-0.5f, 1, 0.0625f), round(builder.vertices.get(6)));
    }

    @Test
    void engineItemJsonKeepsOnlyFourValueUvsOnADefault64Texture() {
        // Takes Automobility's engine item and renders a BICYCLE engine stack for GUI display.
        var item = (AutomobileEngineItem) AutomobilityItems.AUTOMOBILE_ENGINE.require();
        var buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
        Platform.get().getBuiltinItemRenderer((Item) item).render(item.createStack(MeldeTecEngines.BICYCLE),
                ItemDisplayContext.GUI, new PoseStack(), buffers, 0, 0);
        // Two faces on a 64 by 64 texture: one spans 0 to 16 both ways, the other 16 to 24 by 0 to
        // 8.
        assertArrayEquals(new float[] {0, 0, 16, 0, 16, 16, 0, 16, 16, 0, 24, 0, 24, 8, 16, 8}, pixels(buffers.builder, 64, 64), 1e-4f);
        // The north face (z -4/16) of the 8-pixel cube, set at the item's centre and flipped in y and z.
        assertEquals(List.of(new Vector3f(0.75f, 0, 0.75f), new Vector3f(0.25f, 0, 0.75f),
                new Vector3f(0.25f, -0.5f, 0.75f), new Vector3f(0.75f, -0.5f, 0.75f)),
                buffers.builder.vertices.subList(0, 4).stream().map(CalculatorRulesTest::round).toList());
    }

    /**
     * Turns the builder's fractional UVs into pixels: entry i's u times width goes at 2i, its v
     * times height at 2i + 1.
     */
    static float[] pixels(BufferBuilder builder, float width, float height) {
        float[] out = new float[builder.uvs.size() * 2];
        for (int i = 0; i < builder.uvs.size(); i++) {
            out[2 * i] = builder.uvs.get(i).x * width;
            out[2 * i + 1] = builder.uvs.get(i).y * height;
        }
        return out;
    }

    /** To 1e-4, with -0 made 0 (Vector3f.equals tells them apart). */
    static Vector3f round(Vector3f v) {
        // Adding 0f turns -0 into +0, because -0f + 0f is +0f in IEEE arithmetic.
        return new Vector3f(Math.round(v.x * 1e4f) / 1e4f + 0f, Math.round(v.y * 1e4f) / 1e4f + 0f,
                Math.round(v.z * 1e4f) / 1e4f + 0f);
    }
}
