/*
 * Checks what the mod has registered once the test host has booted it. On the common side that
 * means items, entity types, sounds, a creative tab, the network channel, frames, engines and a
 * wheel; on the client side, models, renderers and key mappings. One list of frame ids drives the
 * frame, model and texture checks, so a frame left out of it is not checked. Boot runs once for
 * the whole class, since the tests only read registries and resources.
 */
package meldetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.automobile.render.AutomobileModels;
import io.github.foundationgames.automobility.forge.vendored.jsonem.JsonEM;
import io.github.foundationgames.automobility.item.AutomobilityItems;
import io.github.foundationgames.automobility.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import meldetec.automobile.MeldeTecFrames;
import meldetec.client.model.MeldeTecModels;
import meldetec.client.render.MeldeTecEntityRenderer;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntities;
import meldetec.network.ActionBarMessagePacket;
import meldetec.network.LockVehiclePacket;
import meldetec.network.PlayLockSoundPacket;
import meldetec.network.PlaySeatSwitchSoundPacket;
import meldetec.network.SpeedLimiterPacket;
import meldetec.network.SwitchSeatPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    /**
     * Each id must be registered under the mod's namespace, have a model factory named frame_ plus
     * the id, and have a texture that resolves.
     */
    static final List<String> FRAMES = List.of("ae86", "fiat500", "santanab2", "sgmw", "light_truck", "mobility_scooter",
            "mobility_scooter_blue", "mobility_scooter_green", "bicycle_red", "bicycle_blue", "bicycle_green", "bicycle_white",
            "bicycle_pink", "bicycle_cyan", "electricbike_black", "electricbike_pink", "electricbike_white");

    @BeforeAll
    static void boot() throws Exception {
        TestHost.boot();
    }

    @Test
    void commonStartRegistersContentChannelAndFrames() {
        assertTrue(ForgeRegistries.ITEMS.containsKey(MeldeTecMod.rl("meldetec")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(MeldeTecMod.rl("meldetec_entity")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(MeldeTecMod.rl("hitbox")));
        for (String sound : List.of("offdoors", "seat_switch", "bicycleengine")) {
            assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(MeldeTecMod.rl(sound)), sound);
        }
        assertTrue(ForgeRegistry.of(Registries.f_279569_).containsKey(MeldeTecMod.rl("more_cars_tab")));
        var channel = NetworkRegistry.CHANNELS.get(MeldeTecMod.rl("main"));
        // The classes and their ids are compared in map order, so the six packets must hold ids 0
        // to 5 in exactly this sequence.
        assertEquals(List.of(LockVehiclePacket.class, PlayLockSoundPacket.class, ActionBarMessagePacket.class,
                SwitchSeatPacket.class, PlaySeatSwitchSoundPacket.class, SpeedLimiterPacket.class), new ArrayList<>(channel.ids.values()));
        assertEquals(List.of(0, 1, 2, 3, 4, 5), new ArrayList<>(channel.ids.keySet()));
        for (String id : FRAMES) {
            AutomobileFrame frame = AutomobileFrame.REGISTRY.get(MeldeTecMod.rl(id));
            // A frame must exist, have a vehicle profile and count as a MeldeTec frame; the id
            // serves as the failure message.
            assertTrue(frame != null && VehicleProfileRegistry.isRegistered(frame) && MeldeTecFrames.isMeldeTecFrame(frame), id);
        }
        assertNotNull(AutomobileEngine.REGISTRY.get(MeldeTecMod.rl("bicycle")));
        assertNotNull(AutomobileEngine.REGISTRY.get(MeldeTecMod.rl("electric_bike")));
        assertNotNull(AutomobileWheel.REGISTRY.get(MeldeTecMod.rl("bicycle")));
    }

    @Test
    void clientStartRegistersModelsRenderersAndKeys() {
        // Model factories are keyed frame_ plus the frame id, and wheel_ plus the wheel id.
        for (String id : FRAMES) assertTrue(AutomobileModels.FACTORIES.containsKey(MeldeTecMod.rl("frame_" + id)), id);
        assertTrue(AutomobileModels.FACTORIES.containsKey(MeldeTecMod.rl("wheel_bicycle")));
        assertTrue(JsonEM.MODEL_LAYERS.contains(MeldeTecModels.BICYCLE_ENGINE_ITEM_MODEL_LAYER));
        assertTrue(JsonEM.MODEL_LAYERS.contains(MeldeTecModels.ELECTRIC_BIKE_ENGINE_ITEM_MODEL_LAYER));
        assertNotNull(Platform.get().getBuiltinItemRenderer(AutomobilityItems.AUTOMOBILE_ENGINE.require()));
        // The renderers are built from a fresh provider context; the vehicle entity must get
        // MeldeTecEntityRenderer and the hitbox a NoopRenderer, which draws nothing.
        var renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context());
        assertInstanceOf(MeldeTecEntityRenderer.class, renderers.get(MeldeTecEntities.MELDETEC_ENTITY.get()));
        assertInstanceOf(NoopRenderer.class, renderers.get(MeldeTecEntities.HITBOX.get()));
        // Each mapping reads as its name and default key code; 75, 82 and 86 are GLFW's codes for
        // K, R and V, listed in the order the mappings were registered.
        assertEquals(List.of("key.meldetec.lock_vehicle 75", "key.meldetec.switch_seat 82", "key.meldetec.speed_limiter 86"),
                Host.KEY_MAPPINGS.stream().map(k -> k.m_90860_() + " " + k.getDefaultKey()).toList());
        assertTrue(Host.KEY_MAPPINGS.stream().allMatch(k -> k.m_90858_().equals("key.categories.meldetec")));
    }

    @Test
    void everyTextureTheFramesEnginesAndWheelNameShipsWithTheMod() {
        List<ResourceLocation> textures = new ArrayList<>();
        // The textures named by each frame's model, the bicycle engine and the bicycle wheel must
        // each resolve as a resource, with the location as the failure message.
        for (String id : FRAMES) textures.add(AutomobileFrame.REGISTRY.get(MeldeTecMod.rl(id)).model().texture());
        textures.add(AutomobileEngine.REGISTRY.get(MeldeTecMod.rl("bicycle")).model().texture());
        textures.add(AutomobileWheel.REGISTRY.get(MeldeTecMod.rl("bicycle")).model().texture());
        for (ResourceLocation texture : textures) {
            assertTrue(Minecraft.m_91087_().m_91098_().m_213713_(texture).isPresent(), texture.toString());
        }
    }
}
