/*
 * Drives MeldeTecEntity vehicles through the booted test host to check seating, who drives, seat
 * switching, locking, the speed limiter, the trunk, the crowbar, dismounting and saving. Every
 * test starts from TestHost.boot, which resets me() and the local client player and forgets
 * earlier recordings. Each test then spawns vehicles, has players interact, presses key bindings
 * and advances server ticks before asserting. Small helpers read what the host recorded: packets
 * sent to a player, sounds played on the client, action-bar message keys and item entities in the
 * world. Stones a test places are listed per instance and put back to air after the test.
 */
package meldetec;

import static meldetec.TestHost.interact;
import static meldetec.TestHost.me;
import static meldetec.TestHost.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.attachment.AttachmentType;
import io.github.foundationgames.automobility.item.AutomobilityItems;

import java.util.ArrayList;
import java.util.List;

import meldetec.automobile.MeldeTecFrames;
import meldetec.client.MeldeTecKeyBindings;
import meldetec.entity.MeldeTecEntities;
import meldetec.entity.MeldeTecEntity;
import meldetec.mixin.EngineSpeedAccessor;
import meldetec.network.ActionBarMessagePacket;
import meldetec.network.LockVehiclePacket;
import meldetec.network.MeldeTecNetwork;
import meldetec.network.PlayLockSoundPacket;
import meldetec.network.PlaySeatSwitchSoundPacket;
import meldetec.network.SpeedLimiterPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level.PlayedSound;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Riding, seats, keys, lock, speed limiter, trunk, crowbar, getting out, saving. */
class RidingTest {
    /**
     * CONSUME is the answer the tests expect when a player boards or a crowbar acts; PASS is
     * expected when the vehicle turns a player away or is already ridden by that player.
     */
    private static final InteractionResult CONSUME = InteractionResult.CONSUME, PASS = InteractionResult.PASS;
    /**
     * JUnit makes a new instance per test method, so this list only ever holds the stones of the
     * running test.
     */
    private final List<BlockPos> placed = new ArrayList<>();

    /**
     * Runs before every test rather than once, because each test needs me() back at (0, 64, 4),
     * facing yaw 0, not sneaking, not creative, with an empty inventory and no menu open.
     */
    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    @AfterEach
    void removeBlocks() {
        // Only blocks this test placed are undone; the stone floor at y 63 laid down by
        // TestHost.boot stays.
        placed.forEach(p -> Host.server().m_46597_(p, Blocks.AIR));
    }

    /**
     * The stone goes at y 64, the players' standing height, so it fills a dismount spot beside a
     * vehicle; its position is recorded first so it is removed even if the test fails later.
     */
    private void stone(int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        placed.add(pos);
        Host.server().m_46597_(pos, Blocks.STONE);
    }

    private static MeldeTecEntity ae86() {
        // The AE86 sits at the origin facing yaw 0, with all four seats free.
        return TestHost.spawn(MeldeTecFrames.AE86, 0, 0, 0);
    }

    private static ServerPlayer join(double x, double z) {
        // The player is moved onto the floor at height 64; boot does not reset it the way it
        // resets me().
        ServerPlayer player = Host.join();
        player.m_6034_(x, 64, z);
        return player;
    }

    /** A new player at (0, 64, 4) who gets in. */
    private static ServerPlayer board(MeldeTecEntity vehicle) {
        ServerPlayer player = join(0, 4);
        // Asserting CONSUME here makes a refused boarding fail at once rather than later on a seat
        // index.
        assertEquals(CONSUME, interact(player, vehicle));
        return player;
    }

    private static void assertAt(Entity e, double x, double y, double z) {
        // A tolerance of 1e-5 absorbs the float error of seat offsets turned by yaw.
        assertEquals(x, e.m_20185_(), 1e-5, "x");
        assertEquals(y, e.m_20186_(), 1e-5, "y");
        assertEquals(z, e.m_20189_(), 1e-5, "z");
    }

    /** The key of the last message shown to the player, if it went to the action bar. */
    private static String bar(Player p) {
        int last = p.shownMessages.size() - 1;
        // Only the latest message counts: if a later message went elsewhere, the result is null,
        // and an empty list gives index -1 and also null.
        return last < 0 || !p.shownOnActionBar.get(last) ? null : p.shownMessages.get(last).key();
    }

    private static long sent(ServerPlayer p, Class<?> packet) {
        // isInstance also counts subclasses of the given packet class among those recorded as sent
        // to this player.
        return p.f_8906_.sent.stream().filter(packet::isInstance).count();
    }

    private static List<PlayedSound> played(SoundEvent sound) {
        // Sounds recorded on the client since the last boot whose event equals the given one, in
        // the order they were played.
        return Host.client().sounds.stream().filter(s -> s.sound().equals(sound)).toList();
    }

    private static List<ItemStack> drops() {
        // The order of the world's entities is kept; the crowbar test reads the drops as front
        // attachment, rear attachment, then vehicle.
        return Host.server().entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
    }

    /** The local player's input on the client's vehicle, then some ticks. */
    private static void drive(MeldeTecEntity vehicle, boolean throttle, boolean brake, int count) {
        // Input goes to the client copy of the vehicle, with throttle and brake as given and the
        // other three flags false; the ticks then let the effects reach the server before the
        // caller asserts.
        TestHost.onClient(vehicle).provideClientInput(throttle, brake, false, false, false);
        ticks(count);
    }

    private static float engine(MeldeTecEntity vehicle) {
        // The engine speed is read by casting the entity to the EngineSpeedAccessor mixin
        // interface.
        return ((EngineSpeedAccessor) vehicle).getEngineSpeed();
    }

    private static void attach(MeldeTecEntity vehicle) {
        // The types are named automobility:front and automobility:rear, which the crowbar test
        // later finds in the attachment tag of the dropped items.
        vehicle.setFrontAttachment(new AttachmentType(Automobility.rl("front")));
        vehicle.setRearAttachment(new AttachmentType(Automobility.rl("rear")));
    }

    private static void holdCrowbar() {
        // The crowbar goes in me()'s main hand; boot empties the inventory, so it lasts only for
        // the current test.
        me().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(AutomobilityItems.CROWBAR.require()));
    }

    // ----- getting in -----

    @Test
    void gettingInSeatsEachPlayerInTheFirstEmptySeatTurnedByYaw() {
        // At yaw 90 a seat offset (x, z) turns to (-z, x), so seat 0 at (-0.5, 0.3125) ends at
        // (-0.3125, -0.5).
        MeldeTecEntity vehicle = TestHost.spawn(MeldeTecFrames.AE86, 0, 0, 90);
        // me() stands at (0, 64, 4) after boot and boards first, taking seat 0 and control.
        assertEquals(CONSUME, interact(me(), vehicle));
        ServerPlayer second = board(vehicle);
        // A rider already aboard gets PASS from a second interaction and keeps its seat.
        assertEquals(PASS, interact(me(), vehicle));
        ticks(1);
        assertEquals(0, vehicle.getSeatIndex(me()));
        assertEquals(1, vehicle.getSeatIndex(second));
        assertSame(me(), vehicle.m_6688_());
        // The local client player rides the client copy of the same vehicle, so boarding reaches
        // the client.
        assertSame(TestHost.onClient(vehicle), TestHost.local.m_20202_());
        // AE86 seats (-0.5, -0.25, 0.3125) and (0.5, -0.25, 0.3125), turned 90 degrees; riding height 0.7 * 0.75
        assertAt(me(), -0.3125, 64.275, -0.5);
        assertAt(second, -0.3125, 64.275, 0.5);
    }

    @Test
    void capacityIsTheProfileSeatCountAndAFullVehiclePassesPlayers() {
        // Each case pairs a frame with the seat count its profile gives: four, seven and one.
        Object[][] cases = {{MeldeTecFrames.AE86, 4}, {MeldeTecFrames.SGMW, 7}, {MeldeTecFrames.BICYCLE_RED, 1}};
        // Starting from -10, x += 8 puts the vehicles at -2, 6 and 14, 8 blocks apart.
        int x = -10;
        for (Object[] c : cases) {
            MeldeTecEntity vehicle = TestHost.spawn((AutomobileFrame) c[0], x += 8, 0, 0);
            for (int seat = 0; seat < (int) c[1]; seat++) {
                // Each boarder takes the lowest free seat, from 0 up to the capacity minus one.
                assertEquals(seat, vehicle.getSeatIndex(board(vehicle)), c[0] + " seat " + seat);
            }
            ServerPlayer late = join(x, 4);
            // With every seat taken, a late player gets PASS and is left unmounted.
            assertEquals(PASS, interact(late, vehicle), c[0].toString());
            assertNull(late.m_20202_());
        }
    }

    @Test
    void aFullVehicleEjectsItsFirstNonPlayerRiderForThePlayer() {
        // A bicycle has one seat, so the item entity riding it fills the vehicle.
        MeldeTecEntity bike = TestHost.spawn(MeldeTecFrames.BICYCLE_RED, 0, 0, 0);
        ItemEntity cargo = new ItemEntity(Host.server(), 0, 64, 0, ItemStack.f_41583_);
        Host.server().m_7967_(cargo);
        cargo.m_7998_(bike, true);
        ticks(1);
        assertEquals(0, bike.getSeatIndex(cargo));
        // The player still gets CONSUME: the item is put off and me() rides in its place, holding
        // seat 0 after a tick.
        assertEquals(CONSUME, interact(me(), bike));
        assertNull(cargo.m_20202_());
        assertSame(bike, me().m_20202_());
        ticks(1);
        assertEquals(0, bike.getSeatIndex(me()));
    }

    @Test
    void onlyTheSeatZeroRiderDrives() {
        MeldeTecEntity vehicle = ae86();
        ServerPlayer driver = board(vehicle);
        // me() boards second and takes seat 1.
        interact(me(), vehicle);
        ticks(1);
        // Full throttle from seat 1 leaves speed at exactly zero, and the client copy is not
        // controlled locally.
        drive(vehicle, true, false, 3);
        assertEquals(0f, vehicle.getHSpeed());
        assertFalse(TestHost.onClient(vehicle).m_6109_());
        // Once the driver leaves, m_6688_ returns me(), yet me() is still in seat 1 and still
        // cannot drive.
        driver.m_8127_();
        ticks(1);
        assertSame(me(), vehicle.m_6688_());
        drive(vehicle, true, false, 3);
        assertEquals(0f, vehicle.getHSpeed(), "alone but in seat 1");
        assertFalse(TestHost.onClient(vehicle).m_6109_());
        // Getting off and back on puts me() in the now free seat 0, where throttle gives positive
        // speed.
        me().m_8127_();
        ticks(1);
        interact(me(), vehicle);
        drive(vehicle, true, false, 3);
        assertEquals(0, vehicle.getSeatIndex(me()));
        assertTrue(vehicle.getHSpeed() > 0);
        assertTrue(TestHost.onClient(vehicle).m_6109_());
    }

    @Test
    void switchingSkipsTakenSeatsWrapsRoundAndALeaverFreesItsSeat() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ServerPlayer second = board(vehicle);
        ticks(1);
        List<Integer> seats = new ArrayList<>();
        // With me() in seat 0 and second in seat 1, the first press skips taken seat 1 and lands
        // on 2, the second goes to 3, and the third wraps past the end back to 0.
        for (int i = 0; i < 3; i++) {
            Host.press(MeldeTecKeyBindings.SWITCH_SEAT);
            seats.add(vehicle.getSeatIndex(me()));
        }
        assertEquals(List.of(2, 3, 0), seats);
        // When second leaves, seat 1 becomes empty and is the lowest free seat for the next
        // boarder.
        second.m_8127_();
        ticks(1);
        assertNull(vehicle.getSeatPassenger(1));
        assertEquals(1, vehicle.getSeatIndex(board(vehicle)));
    }

    @Test
    void aRiderBeyondTheSeatsSitsOnSeatZeroWhileTheSeatedOneDrives() {
        MeldeTecEntity bike = TestHost.spawn(MeldeTecFrames.BICYCLE_RED, 0, 0, 0);
        interact(me(), bike);
        ServerPlayer extra = join(0, 4);
        // Mounting this way gets past the one-seat limit: the extra rider has seat index -1 and
        // visual seat 1, and is placed on seat 0's spot.
        assertTrue(extra.m_7998_(bike, true));
        ticks(1);
        assertEquals(-1, bike.getSeatIndex(extra));
        assertEquals(1, bike.getVisualSeatIndex(extra));
        // Control stays with me(), the rider who holds the real seat.
        assertSame(me(), bike.m_6688_());
        // bicycle seat (0, 0.5625, -0.3125), riding height 0.5 * 0.75
        assertAt(me(), 0, 64.9375, -0.3125);
        assertAt(extra, 0, 64.9375, -0.3125);
    }

    // ----- seat switch -----

    @Test
    void switchSeatKeyMovesTheRiderAndPlaysTheSoundToPlayersNearby() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        // near is 10 blocks from the vehicle and far 70; only near is sent the sound packet, so
        // the cut-off lies between those distances.
        ServerPlayer near = join(10, 0), far = join(70, 0);
        ticks(1);
        Host.press(MeldeTecKeyBindings.SWITCH_SEAT);
        assertEquals(1, vehicle.getSeatIndex(me()));
        // Seat 1 at (0.5, -0.25, 0.3125) with yaw 0 and riding height 0.525 gives (0.5, 64.275,
        // 0.3125).
        assertAt(me(), 0.5, 64.275, 0.3125);
        assertEquals(1, sent(near, PlaySeatSwitchSoundPacket.class));
        assertEquals(0, sent(far, PlaySeatSwitchSoundPacket.class));
        // The client plays the sound once, at the vehicle's position (0, 64, 0), in the BLOCKS
        // source.
        assertEquals(List.of(new PlayedSound(MeldeTecSounds.SEAT_SWITCH.get(), SoundSource.BLOCKS, 0, 64, 0, 1, 1)),
                played(MeldeTecSounds.SEAT_SWITCH.get()));
        me().m_8127_();
        ticks(1);
        // Off the vehicle the key plays nothing, and near gets no second packet.
        Host.press(MeldeTecKeyBindings.SWITCH_SEAT);
        assertEquals(1, played(MeldeTecSounds.SEAT_SWITCH.get()).size(), "not aboard: nothing");
        assertEquals(1, sent(near, PlaySeatSwitchSoundPacket.class));
    }

    // ----- lock -----

    @Test
    void lockKeyOfTheDriverTogglesTheLockWithSoundAndActionBarMessage() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ServerPlayer near = join(0, 10);
        ticks(1);
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        assertTrue(vehicle.isLocked());
        assertEquals(List.of(new PlayedSound(MeldeTecSounds.OFFDOORS.get(), SoundSource.BLOCKS, 0, 64, 0, 3, 1)),
                played(MeldeTecSounds.OFFDOORS.get()));
        // bar() reads the client player's messages, so the lock state reaches the driver's action
        // bar.
        assertEquals("message.meldetec.locked", bar(TestHost.local));
        assertEquals(1, sent(near, PlayLockSoundPacket.class));
        assertEquals(1, sent(near, ActionBarMessagePacket.class));
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        assertFalse(vehicle.isLocked());
        assertEquals("message.meldetec.unlocked", bar(TestHost.local));
        // After moving to seat 1, neither the key nor a LockVehiclePacket sent by hand changes the
        // lock, and near's sound count stays at the two from the driver's presses.
        Host.press(MeldeTecKeyBindings.SWITCH_SEAT);
        ticks(1);
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        MeldeTecNetwork.CHANNEL.sendToServer(new LockVehiclePacket(vehicle.m_19879_()));
        assertFalse(vehicle.isLocked(), "seat 1 neither sends nor is obeyed");
        assertEquals(2, sent(near, PlayLockSoundPacket.class));
    }

    // ----- locked rules -----

    @Test
    void aLockedVehicleKeepsOthersOutWithAMessage() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ticks(1);
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        ServerPlayer other = join(0, -4);
        assertEquals(PASS, interact(other, vehicle));
        assertNull(other.m_20202_());
        // Mounting directly is refused too, and the refusal puts the locked message on the other
        // player's action bar.
        assertFalse(other.m_7998_(vehicle, false));
        assertEquals("message.meldetec.locked", bar(other));
    }

    @Test
    void lockedVehicleHoldsBackSeatsClosesTheTrunkAndUnlocksWhenTheDriverLeaves() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ServerPlayer back = board(vehicle), outside = join(0, -4);
        // Sneaking makes the interaction open the trunk menu instead of boarding.
        outside.m_20260_(true);
        interact(outside, vehicle);
        AbstractContainerMenu trunk = outside.f_36096_;
        assertTrue(trunk.m_6875_(outside));
        ticks(1);
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        assertFalse(trunk.m_6875_(outside), "open trunk closes");
        // The menu field is cleared by hand so the next check shows that a locked vehicle opens no
        // new menu.
        outside.f_36096_ = null;
        assertEquals(PASS, interact(outside, vehicle));
        assertNull(outside.f_36096_);
        // A back-seat rider cannot get out while locked and is told why; once the driver leaves,
        // the lock drops and the back rider can leave.
        back.m_8127_();
        assertSame(vehicle, back.m_20202_());
        assertEquals("message.meldetec.locked_dismount", bar(back));
        me().m_8127_();
        assertNull(me().m_20202_());
        assertFalse(vehicle.isLocked());
        back.m_8127_();
        assertNull(back.m_20202_());
    }

    @Test
    void loggingOutUnlocksDriverlessLockedVehiclesWithin256Blocks() {
        MeldeTecEntity driven = ae86();
        interact(me(), driven);
        ticks(1);
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        // near is 200 blocks from the origin and far 300, on either side of the 256-block radius,
        // and neither has a driver.
        MeldeTecEntity near = TestHost.spawn(MeldeTecFrames.AE86, 200, 0, 0), far = TestHost.spawn(MeldeTecFrames.AE86, 300, 0, 0);
        near.setLocked(true);
        far.setLocked(true);
        // A fresh player at (0, 64, 4) logs out; driven keeps its lock because its driver is still
        // aboard.
        Host.logout(join(0, 4));
        assertFalse(near.isLocked());
        assertTrue(far.isLocked());
        assertTrue(driven.isLocked());
    }

    // ----- speed limiter -----

    @Test
    void speedLimiterKeyHoldsTheEngineAtTheSpeedOfThePressUntilPressedAgain() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ticks(1);
        drive(vehicle, true, false, 3);
        // The speed at the moment of the press, above 0.05 after three throttle ticks, becomes the
        // limit.
        float speed = (float) vehicle.getEffectiveSpeed();
        assertTrue(speed > 0.05f);
        Host.press(MeldeTecKeyBindings.SPEED_LIMITER);
        assertEquals(speed, vehicle.getSpeedLimit());
        // The throttle set by drive is still held, yet for five ticks engine speed and horizontal
        // speed stay exactly at the limit.
        ticks(5);
        assertEquals(speed, engine(vehicle));
        assertEquals(speed, vehicle.getHSpeed());
        Host.press(MeldeTecKeyBindings.SPEED_LIMITER);
        // A limit of -1 means the limiter is off; two ticks later speed is more than 0.05 above
        // the old limit.
        assertEquals(-1f, vehicle.getSpeedLimit());
        ticks(2);
        assertTrue(vehicle.getHSpeed() > speed + 0.05f);
        // From seat 1 neither the key nor a SpeedLimiterPacket sent by hand turns the limiter on.
        Host.press(MeldeTecKeyBindings.SWITCH_SEAT);
        ticks(1);
        Host.press(MeldeTecKeyBindings.SPEED_LIMITER);
        MeldeTecNetwork.CHANNEL.sendToServer(new SpeedLimiterPacket(vehicle.m_19879_()));
        assertEquals(-1f, vehicle.getSpeedLimit(), "seat 1 neither sends nor is obeyed");
    }

    @Test
    void speedLimitIsZeroWhenReversingAndBoostGoesOnTop() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ticks(1);
        drive(vehicle, false, true, 3);
        // Braking from a standstill gives a negative effective speed, yet the limiter stores 0
        // rather than that negative value.
        assertTrue(vehicle.getEffectiveSpeed() < 0);
        Host.press(MeldeTecKeyBindings.SPEED_LIMITER);
        assertEquals(0f, vehicle.getSpeedLimit());
        // Six throttle ticks leave the engine at 0 under that limit, but a boost of 0.3 still
        // lifts horizontal speed to 0.3 within 1e-6 after one tick.
        drive(vehicle, true, false, 6);
        assertEquals(0f, engine(vehicle));
        vehicle.boost(0.3f, 20);
        ticks(1);
        assertEquals(0.3f, vehicle.getHSpeed(), 1e-6);
    }

    // ----- trunk -----

    @Test
    void sneakUseOpensTheTrunkUsableNearbyAndDroppedWhereTheVehicleGoes() {
        MeldeTecEntity vehicle = TestHost.spawn(MeldeTecFrames.AE86, 3, -2, 0);
        me().m_20260_(true);
        // A sneaking use answers SUCCESS, unlike CONSUME for boarding, and opens a ChestMenu whose
        // container is the vehicle itself.
        assertEquals(InteractionResult.SUCCESS, interact(me(), vehicle));
        ChestMenu menu = assertInstanceOf(ChestMenu.class, me().f_36096_);
        assertSame(vehicle, menu.m_39261_());
        // The 54 trunk slots come before the player's 36 inventory slots, so slot 53 is the
        // trunk's last.
        assertEquals(54 + 36, menu.f_38839_.size());
        menu.f_38839_.get(53).m_5852_(new ItemStack(AutomobilityItems.AUTOMOBILE_WHEEL.require(), 5));
        assertTrue(menu.m_6875_(me()));
        // From (0, 64, 4) the vehicle at (3, 64, -2) is sqrt(9 + 36), about 6.7 blocks away; from
        // (0, 64, 7) it is sqrt(9 + 81), about 9.5, beyond the 8-block limit.
        me().m_6034_(0, 64, 7);
        assertFalse(menu.m_6875_(me()), "more than 8 blocks away");
        // Removing the vehicle drops the trunk's contents; the 5 wheels appear at the centre of
        // the vehicle's block, (3.5, 64.5, -1.5).
        vehicle.m_146870_();
        ItemEntity drop = (ItemEntity) Host.server().entities().stream().filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
        assertSame(AutomobilityItems.AUTOMOBILE_WHEEL.require(), drop.m_32055_().m_41720_());
        assertEquals(5, drop.m_32055_().m_41613_());
        assertAt(drop, 3.5, 64.5, -1.5);
        // me() is still sneaking, yet bicycle and e-bike frames answer PASS and open no trunk.
        for (var frame : List.of(MeldeTecFrames.BICYCLE_BLUE, MeldeTecFrames.ELECTRICBIKE_BLACK)) {
            me().f_36096_ = null;
            assertEquals(PASS, interact(me(), TestHost.spawn(frame, 0, 0, 0)), frame.toString());
            assertNull(me().f_36096_);
        }
    }

    // ----- crowbar -----

    @Test
    void crowbarTakesTheFrontAttachmentThenTheRearThenBreaksTheVehicle() {
        MeldeTecEntity vehicle = ae86();
        attach(vehicle);
        holdCrowbar();
        // From (0, 64, 4) the first use takes only the front attachment; the test from z -4 below
        // gets the rear first.
        assertEquals(CONSUME, interact(me(), vehicle));
        assertTrue(vehicle.getFrontAttachment().type.isEmpty());
        assertFalse(vehicle.getRearAttachment().type.isEmpty());
        interact(me(), vehicle);
        assertTrue(vehicle.getRearAttachment().type.isEmpty());
        // With both attachments gone the vehicle is still alive; the third use breaks it.
        assertTrue(vehicle.m_6084_());
        interact(me(), vehicle);
        assertTrue(vehicle.m_213877_());
        // Outside creative, three stacks drop: the front attachment and then the rear, each naming
        // its type in the attachment tag, then the automobile item.
        List<ItemStack> drops = drops();
        assertEquals(3, drops.size());
        assertEquals("automobility:front", drops.get(0).m_41783_().m_128461_("attachment"));
        assertEquals("automobility:rear", drops.get(1).m_41783_().m_128461_("attachment"));
        assertSame(AutomobilityItems.AUTOMOBILE.require(), drops.get(2).m_41720_());
    }

    @Test
    void breakingALockedVehicleLetsItsBackSeatRiderOut() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ServerPlayer killed = board(vehicle);
        ticks(1);
        Host.press(MeldeTecKeyBindings.LOCK_VEHICLE);
        // killed holds seat 1, so the press moves me() from seat 0 to seat 2 and the locked
        // vehicle is left without a driver.
        Host.press(MeldeTecKeyBindings.SWITCH_SEAT);
        assertEquals(2, vehicle.getSeatIndex(me()));
        // A back-seat rider removed from the world leaves the locked vehicle too.
        killed.m_142687_(Entity.RemovalReason.KILLED);
        assertNull(killed.m_20202_());
        ServerPlayer breaker = join(0, -4);
        breaker.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(AutomobilityItems.CROWBAR.require()));
        // Another player's crowbar breaks the vehicle even while it is locked, and me() ends
        // unmounted.
        interact(breaker, vehicle);
        assertTrue(vehicle.isLocked() && vehicle.m_213877_());
        assertNull(me().m_20202_());
    }

    @Test
    void crowbarFromBehindTakesTheRearFirstAndCreativeDropsNothing() {
        MeldeTecEntity vehicle = ae86();
        attach(vehicle);
        holdCrowbar();
        me().m_6034_(0, 64, -4);
        // In creative both attachments come off one by one, nothing drops, and the vehicle stays
        // alive after two uses.
        me().creative = true;
        interact(me(), vehicle);
        assertTrue(vehicle.getRearAttachment().type.isEmpty());
        assertFalse(vehicle.getFrontAttachment().type.isEmpty());
        interact(me(), vehicle);
        assertTrue(vehicle.getFrontAttachment().type.isEmpty());
        assertTrue(vehicle.m_6084_());
        assertTrue(drops().isEmpty());
    }

    // ----- getting out -----

    @Test
    void gettingOutPutsTheRiderBesideTheVehicleOnTheNearerSide() {
        MeldeTecEntity vehicle = ae86();
        interact(me(), vehicle);
        ticks(1);
        me().m_8127_();
        assertNull(me().m_20202_());
        // seat 0 is at x -0.5: the side at x -2 (half the width 2.0, plus 1) is nearer
        assertAt(me(), -2, 64, 0);
        // A tick carries the dismount over to the client player.
        ticks(1);
        assertNull(TestHost.local.m_20202_());
    }

    @Test
    void dismountTakesTheNearerFreeSideTheOtherWhenBlockedTheTopWhenBothAreAndLeftOnATie() {
        MeldeTecEntity vehicle = ae86();
        // The second boarder, p, takes seat 1 at x 0.5, so the side at x 2 is the nearer one.
        board(vehicle);
        ServerPlayer p = board(vehicle);
        // The expected spots are the nearer side at x 2, then x -2 once (2, 64, 0) is stone, then
        // on top at y 64.7 once (-2, 64, 0) is stone as well.
        double[][] expected = {{2, 64, 0}, {-2, 64, 0}, {0, 64.7, 0}};
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) stone(2, 0);
            if (i == 2) stone(-2, 0);
            // From the second round p boards again and gets seat 1 back, since seat 0 stays with
            // the first boarder.
            if (i > 0) assertEquals(CONSUME, interact(p, vehicle));
            ticks(1);
            assertEquals(1, vehicle.getSeatIndex(p));
            p.m_8127_();
            assertAt(p, expected[i][0], expected[i][1], expected[i][2]);
        }
        // A rider on the centre line is as near to either side: at every yaw the left side (+x at yaw 0) wins.
        MeldeTecEntity bike = TestHost.spawn(MeldeTecFrames.BICYCLE_RED, 8, -8, 0);
        // At yaw 0 the spot is (9.4, 64, -8), 1.4 along +x, and each step of 15 degrees turns that
        // offset by the cosine and sine of the yaw.
        for (int yaw = 0; yaw < 360; yaw += 15) {
            bike.m_146922_(yaw);
            interact(me(), bike);
            ticks(1);
            me().m_8127_();
            double a = Math.toRadians(yaw);
            assertAt(me(), 8 + 1.4 * Math.cos(a), 64, -8 + 1.4 * Math.sin(a));
        }
    }

    // ----- saving -----

    @Test
    void savingKeepsWhoSitsWhereAndTheTrunkThroughALoad() {
        MeldeTecEntity vehicle = ae86();
        // driver boards first into seat 0 and me() second into seat 1; trunk slot 7 then holds 5
        // wheels.
        ServerPlayer driver = board(vehicle);
        interact(me(), vehicle);
        vehicle.m_6836_(7, new ItemStack(AutomobilityItems.AUTOMOBILE_WHEEL.require(), 5));
        ticks(1);
        // The tag is written while both riders are still seated, before they leave and the vehicle
        // is unloaded.
        CompoundTag tag = vehicle.m_20240_(new CompoundTag());
        driver.m_6038_();
        me().m_6038_();
        // An unloaded vehicle keeps its trunk in its save and drops nothing.
        vehicle.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertTrue(drops().isEmpty());
        // A fresh entity of the same type reads the tag and is added to the server world.
        MeldeTecEntity loaded = (MeldeTecEntity) MeldeTecEntities.MELDETEC_ENTITY.get().m_20615_(Host.server());
        loaded.m_20258_(tag);
        Host.server().m_7967_(loaded);
        // me() mounts before driver, so driver ending in seat 0 shows the seats come from the
        // saved tag, not from the order of mounting.
        me().m_7998_(loaded, true);
        driver.m_7998_(loaded, true);
        ticks(1);
        assertEquals(0, loaded.getSeatIndex(driver));
        assertEquals(1, loaded.getSeatIndex(me()));
        assertEquals(5, loaded.m_8020_(7).m_41613_());
        assertSame(AutomobilityItems.AUTOMOBILE_WHEEL.require(), loaded.m_8020_(7).m_41720_());
    }
}
