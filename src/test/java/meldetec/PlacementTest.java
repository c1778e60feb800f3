/*
 * Tests how MeldeTec vehicles enter the world: the creative tab's contents and order,
 * Automobility's own creative output, vehicles placed by the automobile item and built by the
 * assembler, and the size and seats taken from a frame's profile. describe() turns a stack into
 * the first component id found in its tag, so lists of stacks can be compared as strings. The
 * player me() is used with the server level and TestHost.local with the client level; blocks and
 * entities come from Host.
 */
package meldetec;

import static meldetec.TestHost.me;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.block.entity.AutomobileAssemblerBlockEntity;
import io.github.foundationgames.automobility.entity.AutomobileEntity;
import io.github.foundationgames.automobility.entity.AutomobilityEntities;
import io.github.foundationgames.automobility.item.AutomobileComponentItem;
import io.github.foundationgames.automobility.item.AutomobilityItems;

import java.util.ArrayList;
import java.util.List;

import meldetec.automobile.MeldeTecEngines;
import meldetec.automobile.MeldeTecFrames;
import meldetec.automobile.MeldeTecWheels;
import meldetec.entity.MeldeTecEntity;
import meldetec.registry.MeldeTecCreativeTabs;
import meldetec.registry.MeldeTecItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlacementTest {
    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    private static String describe(ItemStack stack) {
        // Keys are tried in the order frame, engine, wheel, and only the first one present is
        // reported, e.g. "frame meldetec:ae86"; a stack with no tag or none of these keys falls
        // back to toString().
        var tag = stack.m_41783_();
        for (String key : List.of("frame", "engine", "wheel")) {
            if (tag != null && tag.m_128441_(key)) return key + " " + tag.m_128461_(key);
        }
        return stack.toString();
    }

    @Test
    void creativeTabListsVehiclesThenEnginesThenTheWheel() {
        CreativeModeTab tab = MeldeTecCreativeTabs.MORE_CARS_TAB.get();
        // The tab is given display parameters before its items are read.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        List<String> expected = new ArrayList<>();
        // Seventeen frames in this order, then two engines and the wheel: twenty entries in all.
        for (String id : List.of("ae86", "fiat500", "santanab2", "sgmw", "light_truck", "mobility_scooter", "mobility_scooter_blue",
                "mobility_scooter_green", "bicycle_red", "bicycle_blue", "bicycle_green", "bicycle_white", "bicycle_pink",
                "bicycle_cyan", "electricbike_black", "electricbike_pink", "electricbike_white")) {
            expected.add("frame meldetec:" + id);
        }
        expected.addAll(List.of("engine meldetec:bicycle", "engine meldetec:electric_bike", "wheel meldetec:bicycle"));
        assertEquals(expected, tab.m_261235_().stream().map(PlacementTest::describe).toList());
        // MeldeTec frames are carried by Automobility's own frame item, told apart only by the id
        // in the tag.
        assertSame(AutomobilityItems.AUTOMOBILE_FRAME.require(), tab.m_261235_().get(0).m_41720_());
        assertSame(MeldeTecItems.MELDETEC_TAB_ICON.get(), tab.m_40787_().m_41720_());
        assertEquals("itemGroup.meldetec.more_cars", tab.m_40786_().key());
    }

    @Test
    void automobilityCreativeOutputListsOnlyAutomobilityComponents() {
        for (var item : List.of(AutomobilityItems.AUTOMOBILE_FRAME, AutomobilityItems.AUTOMOBILE_ENGINE, AutomobilityItems.AUTOMOBILE_WHEEL)) {
            List<ItemStack> output = new ArrayList<>();
            ((AutomobileComponentItem<?>) item.require()).provideCreativeOutput(output::add);
            assertFalse(output.isEmpty());
            // Every stack Automobility's items list must carry an automobility id, so MeldeTec
            // components do not show up there.
            assertTrue(output.stream().allMatch(s -> describe(s).contains(" automobility:")), output::toString);
        }
    }

    private static ItemStack automobileItem(AutomobileFrame frame) {
        // A count of 2 lets the test see that one use consumes exactly one.
        ItemStack stack = new ItemStack(AutomobilityItems.AUTOMOBILE.require(), 2);
        var data = stack.m_41698_("Automobile");
        // A null frame leaves only the wheel and engine in the tag.
        if (frame != null) data.m_128359_("frame", frame.getId().toString());
        data.m_128359_("wheel", MeldeTecWheels.BICYCLE_WHEEL.getId().toString());
        data.m_128359_("engine", MeldeTecEngines.BICYCLE.getId().toString());
        return stack;
    }

    private static InteractionResult useOn(Player player, Level level, ItemStack stack, Vec3 hit) {
        // The item is held in the main hand because the use context names that hand.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack.m_41720_().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, hit));
    }

    @Test
    void automobileItemPutsAMeldeTecVehicleAtTheHitPoint() {
        // The player's yaw of 90 is expected to become the vehicle's yaw.
        me().m_146922_(90);
        ItemStack stack = automobileItem(MeldeTecFrames.SGMW);
        assertEquals(InteractionResult.CONSUME, useOn(me(), Host.server(), stack, new Vec3(3, 64, 2)));
        var spawned = Host.server().m_45976_(MeldeTecEntity.class, new net.minecraft.world.phys.AABB(new BlockPos(3, 64, 2)));
        assertEquals(1, spawned.size());
        MeldeTecEntity vehicle = spawned.get(0);
        assertEquals(new Vec3(3, 64, 2), vehicle.m_20182_());
        assertEquals(90, vehicle.m_146908_());
        assertSame(MeldeTecFrames.SGMW, vehicle.getFrame());
        assertSame(MeldeTecWheels.BICYCLE_WHEEL, vehicle.getWheels());
        assertSame(MeldeTecEngines.BICYCLE, vehicle.getEngine());
        // The server use takes one item from the stack of two.
        assertEquals(1, stack.m_41613_());

        // On the client the use reports SUCCESS but puts no automobile into the client level.
        assertEquals(InteractionResult.SUCCESS, useOn(TestHost.local, Host.client(), automobileItem(MeldeTecFrames.AE86), new Vec3(0, 64, 0)));
        assertTrue(Host.client().m_45976_(AutomobileEntity.class, new net.minecraft.world.phys.AABB(-8, 60, -8, 8, 70, 8)).isEmpty());
    }

    @Test
    void automobileItemWithoutFrameRunsAutomobilitysOwnCode() {
        ItemStack stack = automobileItem(null);
        assertEquals(InteractionResult.CONSUME, useOn(me(), Host.server(), stack, new Vec3(-3, 64, -3)));
        List<Entity> spawned = Host.server().entities().stream().filter(e -> e instanceof AutomobileEntity).toList();
        assertEquals(1, spawned.size());
        // Without a frame exactly one automobile appears, and it is not a MeldeTec vehicle.
        assertFalse(spawned.get(0) instanceof MeldeTecEntity);
    }

    private static AutomobileAssemblerBlockEntity assembler(AutomobileFrame frame) {
        // The 45 passed here reappears as the built vehicle's yaw.
        var assembler = new AutomobileAssemblerBlockEntity(new BlockPos(6, 64, 6), 45);
        assembler.m_142339_(Host.server());
        assembler.insert(MeldeTecWheels.BICYCLE_WHEEL);
        assembler.insert(AutomobileEngine.CREATIVE);
        // A wheel and an engine alone build nothing; inserting the frame completes the set.
        assertTrue(Host.server().entities().stream().noneMatch(e -> e instanceof AutomobileEntity), "incomplete: nothing built");
        assembler.insert(frame);
        return assembler;
    }

    @Test
    void assemblerBuildsAMeldeTecVehicleForAMeldeTecFrame() {
        var assembler = assembler(MeldeTecFrames.LIGHT_TRUCK);
        var vehicle = (MeldeTecEntity) Host.server().entities().stream().filter(e -> e instanceof MeldeTecEntity).findFirst().orElseThrow();
        // Centred on the assembler block and 0.75 above its floor.
        assertEquals(new Vec3(6.5, 64.75, 6.5), vehicle.m_20182_());
        assertEquals(45, vehicle.m_146908_());
        assertSame(MeldeTecFrames.LIGHT_TRUCK, vehicle.getFrame());
        assertSame(AutomobileEngine.CREATIVE, vehicle.getEngine());
        assertInstanceOf(ClientboundLevelParticlesPacket.class, me().f_8906_.sent.get(0));
        // The first packet sent to the player is a particle packet at height 65.22.
        assertEquals(65.22, ((ClientboundLevelParticlesPacket) me().f_8906_.sent.get(0)).y(), 1e-9);
        assertSame(SoundEvents.f_11669_, Host.server().sounds.get(0).sound());
        // The assembler is no longer complete once the vehicle is built.
        assertFalse(assembler.isComplete());
    }

    @Test
    void assemblerBuildsAPlainAutomobileForAnotherFrame() {
        assembler(AutomobileFrame.STANDARD);
        var built = Host.server().entities().stream().filter(e -> e instanceof AutomobileEntity).toList();
        assertEquals(1, built.size());
        assertFalse(built.get(0) instanceof MeldeTecEntity);
        // A plain automobile triggers no packet to the player.
        assertTrue(me().f_8906_.sent.isEmpty());
    }

    @Test
    void vehicleTakesTheProfileSizeAfterTheNextTick() {
        MeldeTecEntity ae86 = TestHost.spawn(MeldeTecFrames.AE86, 0, 0, 0);
        MeldeTecEntity bike = TestHost.spawn(MeldeTecFrames.BICYCLE_RED, 8, 0, 0);
        // Before any tick the AE86 still measures 1.0; one tick applies the profile: 2.0 and 0.7
        // for the AE86, 0.8 and 0.5 for the bike.
        assertEquals(1.0, ae86.m_20191_().m_82362_(), 1e-6);
        TestHost.ticks(1);
        assertEquals(2.0, ae86.m_20191_().m_82362_(), 1e-6);
        assertEquals(0.7, ae86.m_20191_().m_82376_(), 1e-6);
        assertEquals(0.8, bike.m_20191_().m_82362_(), 1e-6);
        assertEquals(0.5, bike.m_20191_().m_82376_(), 1e-6);
    }

    @Test
    void plainAutomobileWithMeldeTecFrameTakesSizeAndSeats() {
        var plain = new AutomobileEntity(AutomobilityEntities.AUTOMOBILE.require(), Host.server());
        plain.m_7678_(0, 64, 0, 90, 0);
        plain.setComponents(MeldeTecFrames.AE86, MeldeTecWheels.BICYCLE_WHEEL, MeldeTecEngines.BICYCLE);
        Host.server().m_7967_(plain);
        plain.m_6034_(0, 64, 0);
        // A plain AutomobileEntity with a MeldeTec frame is already 2.0 wide once added and
        // positioned, without a tick.
        assertEquals(2.0, plain.m_20191_().m_82362_(), 1e-6);
        var other = Host.join();
        me().m_7998_(plain, true);
        // The player boards first, so the other passenger takes the second seat.
        other.m_7998_(plain, true);
        TestHost.ticks(1);
        // Second passenger sits on AE86 seat 1, (8, -4, 5) pixels, turned by the yaw of 90.
        var seat = new Vec3(0.5, plain.m_6048_() - 0.25, 0.3125).m_82524_(-90 * 0.017453292F);
        // The second passenger must stand exactly at the vehicle position plus that offset.
        assertEquals(0, plain.m_20182_().m_82549_(seat).m_82554_(other.m_20182_()), 1e-5);
    }
}
