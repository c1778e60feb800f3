/*
 * Tests how MeldeTec vehicles act in a world run by Host's server and one client in this JVM:
 * hitboxes that follow their vehicle, reach the client with their size, survive saving, rebind
 * after a reload and go with or after their vehicle; ground and wall contact; collision areas;
 * running over an entity; landing sounds; and the client's request for missing components. Each
 * test calls TestHost.boot and then advances time with TestHost.ticks. The server level is one
 * static object shared by every test, so a test that changes blocks puts them back.
 */
package meldetec;

import static meldetec.TestHost.me;
import static meldetec.TestHost.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.util.duck.CollisionArea;
import io.github.foundationgames.automobility.util.network.ClientPackets;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import meldetec.automobile.MeldeTecFrames;
import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.HitboxEntity;
import meldetec.entity.MeldeTecEntities;
import meldetec.entity.MeldeTecEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldHooksTest {
    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    /**
     * Builds a hitbox with offset (0, 0.5, 2), width 1.5 and height 1, places it 2 along z from
     * the vehicle, where that offset lands while the vehicle is not turned, and adds it to the
     * server level.
     */
    private static HitboxEntity hitbox(MeldeTecEntity vehicle) {
        var hitbox = new HitboxEntity(Host.server(), vehicle, new VehicleProfile.Hitbox(new Vec3(0, 0.5, 2), 1.5f, 1f));
        hitbox.m_6034_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_() + 2);
        Host.server().m_7967_(hitbox);
        return hitbox;
    }

    /**
     * The new entity reads the tag written from the old one after the old one is removed as
     * unloaded to chunk; it is not added to the level, so each test picks when that happens.
     */
    private static MeldeTecEntity reload(MeldeTecEntity vehicle) {
        CompoundTag tag = vehicle.m_20240_(new CompoundTag());
        vehicle.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        MeldeTecEntity loaded = MeldeTecEntities.MELDETEC_ENTITY.get().m_20615_(Host.server());
        loaded.m_20258_(tag);
        return loaded;
    }

    @Test
    void hitboxFollowsItsVehicleSyncsItsSizeAndSavesItsBinding() {
        var vehicle = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        var hitbox = hitbox(vehicle);
        vehicle.m_7678_(3, 64, 1, 90, 0);
        TestHost.ticks(1);
        // The expected (1, 64.5, 1) is (3, 64, 1) plus the offset (0, 0.5, 2) turned a quarter
        // turn by the 90 given to the vehicle, so the 2 ahead becomes −2 on x.
        assertEquals(0, hitbox.m_20182_().m_82554_(new Vec3(1, 64.5, 1)), 1e-5);
        var onClient = TestHost.onClient(hitbox);
        // The server hitbox and its client copy must both have size 1.5 by 1.
        for (var side : List.of(hitbox, onClient)) {
            assertEquals(1.5, side.m_20191_().m_82362_(), 1e-6);
            assertEquals(1, side.m_20191_().m_82376_(), 1e-6);
        }

        var copy = MeldeTecEntities.HITBOX.get().m_20615_(Host.server());
        copy.m_20258_(hitbox.m_20240_(new CompoundTag()));
        assertSame(vehicle, copy.getAutomobile());
        assertEquals(1.5f, copy.m_6972_(Pose.STANDING).f_20377_);
        assertEquals(1.5, copy.m_20191_().m_82362_(), 1e-6);
        assertFalse(vehicle.m_7337_(hitbox));
        assertTrue(vehicle.m_7337_(me()));
    }

    @Test
    void hitboxRebindsByUuidAndIsDiscardedAfterHundredTicksWithoutVehicle() {
        var vehicle = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        var hitbox = hitbox(vehicle);
        var loaded = reload(vehicle);
        Host.server().m_7967_(loaded);
        // Once the old vehicle is removed, the hitbox has no vehicle until a tick lets it find the
        // reloaded one.
        assertNull(hitbox.getAutomobile());
        TestHost.ticks(1);
        assertSame(loaded, hitbox.getAutomobile());

        loaded.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // The hitbox is still there after 100 ticks without its vehicle and is gone after one
        // more.
        TestHost.ticks(100);
        assertTrue(hitbox.m_6084_());
        TestHost.ticks(1);
        assertTrue(hitbox.m_213877_());
    }

    @Test
    void vehicleReadFromNbtAdoptsItsHitboxesAndRemovesThemWithItself() {
        var vehicle = reload(spawn(MeldeTecFrames.AE86, 0, 0, 0));
        var adopted = hitbox(vehicle);
        // This vehicle was read from NBT and is added only after its hitbox exists, and killing it
        // removes that hitbox.
        Host.server().m_7967_(vehicle);
        vehicle.m_142687_(Entity.RemovalReason.KILLED);
        assertTrue(adopted.m_213877_());

        // One its profile puts 5 blocks ahead is adopted too.
        var far = reload(spawn(TestHost.TWO_WHEELS, 0, 0, 0));
        var ahead = new HitboxEntity(Host.server(), far, VehicleProfileRegistry.get(TestHost.TWO_WHEELS).hitboxes().get(0));
        ahead.syncPosition(far);
        Host.server().m_7967_(ahead);
        Host.server().m_7967_(far);
        far.m_142687_(Entity.RemovalReason.KILLED);
        assertTrue(ahead.m_213877_());

        // A vehicle that was spawned rather than read from NBT leaves its hitbox behind when it is
        // killed.
        var fresh = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        var notAdopted = hitbox(fresh);
        fresh.m_142687_(Entity.RemovalReason.KILLED);
        assertTrue(notAdopted.m_6084_());
    }

    private static void put(int x, int y, int z, BlockState state) {
        Host.server().m_46597_(new BlockPos(x, y, z), state);
    }

    @Test
    void collisionStateTestsGroundAndWallsButNotObstaclesWithinStepHeight() {
        var vehicle = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        vehicle.setInputs(true, false, false, false);
        try {
            // A slab at (0, 64, 1) counts as ground and not as a wall, while a full stone block in
            // the same place counts as a wall.
            put(0, 64, 1, Blocks.SLAB);
            TestHost.ticks(2);
            assertTrue(vehicle.automobileOnGround());
            assertFalse(vehicle.isTouchingWall());
            put(0, 64, 1, Blocks.STONE);
            TestHost.ticks(1);
            assertTrue(vehicle.isTouchingWall());
        } finally {
            // Restored even when an assertion fails, so later tests on the shared level never meet
            // the block.
            put(0, 64, 1, Blocks.AIR);
        }
    }

    @Test
    void nearbyEntitiesBecomeCollisionAreasEverySecondScan() {
        var vehicle = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        var item = new ItemEntity(Host.server(), 1.5, 64, 0, ItemStack.f_41583_);
        Host.server().m_7967_(item);
        me().m_7998_(vehicle, true);
        Set<CollisionArea> areas = new HashSet<>();
        // Two calls yield one area, which overlaps the item's box at x 1.5, and a third call
        // leaves the set at one.
        vehicle.accumulateCollisionAreas(areas);
        vehicle.accumulateCollisionAreas(areas);
        assertEquals(1, areas.size());
        assertTrue(areas.iterator().next().boxIntersects(item.m_20191_()));
        vehicle.accumulateCollisionAreas(areas);
        assertEquals(1, areas.size());
    }

    @Test
    void runningOverALivingEntityPushesAndHurtsItBySpeed() {
        var vehicle = spawn(MeldeTecFrames.AE86, 0, 0, 0);
        var victim = Host.join();
        victim.m_6034_(0, 64, 1.2);
        vehicle.setInputs(true, false, false, false);
        TestHost.ticks(1);
        // The victim is expected to drop from 20 by ten times getHSpeed(), for example to 19 at
        // 0.1, to move along z at three times the vehicle's z motion, and to rise at 0.3.
        assertEquals(20 - vehicle.getHSpeed() * 10, victim.m_21223_(), 1e-5);
        assertEquals(vehicle.m_20184_().f_82481_ * 3, victim.m_20184_().f_82481_, 1e-6);
        assertEquals(0.3, victim.m_20184_().f_82480_, 1e-6);
    }

    private static String landingSound(AutomobileFrame frame) {
        var vehicle = spawn(frame, 0, 0, 0);
        vehicle.m_6034_(0, 66, 0);
        Host.client().sounds.clear();
        // Raised to y 66, the vehicle must land within twelve ticks and make exactly one client
        // sound, whose id is returned.
        TestHost.ticks(12);
        assertEquals(1, Host.client().sounds.size());
        return Host.client().sounds.get(0).sound().m_11660_().toString();
    }

    @Test
    void bicycleBouncePlaysItsOwnSound() {
        assertEquals("meldetec:bicycle", landingSound(MeldeTecFrames.BICYCLE_BLUE));
        // Removes the bicycle left by the first call, so the next sound can only come from the
        // second vehicle.
        Host.clear();
        assertEquals("automobility:landing", landingSound(MeldeTecFrames.ELECTRICBIKE_BLACK));
    }

    @Test
    void clientVehicleWithoutMeldeTecFrameAsksForItsComponentsOnceAfterHundredTicks() {
        var vehicle = spawn(AutomobileFrame.STANDARD, 0, 0, 0);
        var onClient = TestHost.onClient(vehicle);
        // With its components blanked, the client copy sends one request on the 100th tick and
        // none in the next 150, and that request restores the standard frame.
        onClient.setComponents(AutomobileFrame.EMPTY, AutomobileWheel.EMPTY, AutomobileEngine.EMPTY);
        int before = ClientPackets.syncRequests;
        TestHost.ticks(99);
        assertEquals(before, ClientPackets.syncRequests);
        TestHost.ticks(1);
        assertEquals(before + 1, ClientPackets.syncRequests);
        assertSame(AutomobileFrame.STANDARD, onClient.getFrame());
        TestHost.ticks(150);
        assertEquals(before + 1, ClientPackets.syncRequests);
    }
}
