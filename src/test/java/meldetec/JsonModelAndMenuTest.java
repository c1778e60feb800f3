/*
 * Checks the JSON entity model reader's handling of per-face cuboids and face-direction lists, and
 * the MeldeTec container menu's slot layout and shift-click transfers. read() wraps cuboid JSON in
 * a 64×64 model with a single "body" bone and returns the reader's Optional, which is empty when
 * the JSON is rejected. cubes() unwraps that Optional and lists the body bone's cubes.
 */
package meldetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.foundationgames.automobility.forge.vendored.jsonem.util.JsonEntityModelUtil;
import io.github.foundationgames.automobility.item.AutomobilityItems;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import meldetec.automobile.MeldeTecFrames;
import meldetec.menu.MeldeTecContainerMenu;

import net.minecraft.client.model.geom.builders.CubeDefinition;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JsonModelAndMenuTest {
    @BeforeEach
    void boot() throws Exception {
        TestHost.boot();
    }

    private static Optional<LayerDefinition> read(String cuboids) {
        String json = "{\"texture\": {\"width\": 64, \"height\": 64}, \"bones\": {\"body\": {\"cuboids\": [" + cuboids + "]}}}";
        return JsonEntityModelUtil.readJson(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static List<CubeDefinition> cubes(String cuboids) {
        // Throws through orElseThrow when the reader rejects the JSON.
        return read(cuboids).orElseThrow().mesh().m_171576_().children().get("body").cubes();
    }

    @Test
    void perFaceCuboidsBecomeSingleFaceCubes() {
        // The first cuboid names faces north, "East" in mixed case, and one unknown name; the
        // second uses a plain uv.
        var cubes = cubes("{\"offset\": [0, 0, 0], \"dimensions\": [4, 2, 6], \"faces\": {"
                + "\"north\": {\"uv\": [8, 0, 0, 4]}, \"East\": {\"uv\": [10, 2, 16, 4]}, \"bogus\": {\"uv\": [0, 0, 1, 1]}}},"
                + "{\"offset\": [1, 1, 1], \"dimensions\": [1, 1, 1], \"uv\": [5, 6]}");
        // One single-face cube per recognised face plus the plain cuboid; the unknown face adds
        // nothing.
        assertEquals(3, cubes.size());
        assertEquals(Set.of(Direction.NORTH), cubes.get(0).visibleFaces());
        // North's uv runs from u 8 down to 0, and that cube comes out mirrored.
        assertTrue(cubes.get(0).automobility$mirror());
        assertEquals(2f, cubes.get(0).automobility$uvScale().m_171612_());
        assertEquals(Set.of(Direction.EAST), cubes.get(1).visibleFaces());
        assertEquals(6f, cubes.get(1).automobility$uv().m_171612_());
        // A cuboid without a faces map keeps all six faces.
        assertEquals(EnumSet.allOf(Direction.class), cubes.get(2).visibleFaces());
    }

    @Test
    void cubeCodecReadsDirectionsAndRejectsUnknownOrEmptyLists() {
        String cube = "{\"offset\": [0, 0, 0], \"dimensions\": [1, 1, 1], \"uv\": [0, 0], \"directions\": ";
        // Direction names are matched without regard to case.
        assertEquals(Set.of(Direction.UP, Direction.DOWN), cubes(cube + "[\"Up\", \"down\"]}").get(0).visibleFaces());
        // An unknown name, an empty list, or a faces cuboid without dimensions each make the whole
        // model unreadable.
        assertTrue(read(cube + "[\"sideways\"]}").isEmpty());
        assertTrue(read(cube + "[]}").isEmpty());
        assertTrue(read("{\"offset\": [0, 0, 0], \"faces\": {\"north\": {\"uv\": [0, 0, 1, 1]}}}").isEmpty());
    }

    @Test
    void containerMenuShowsVehicleRowsThenInventoryAndShiftClickMovesBetweenThem() {
        var vehicle = TestHost.spawn(MeldeTecFrames.AE86, 0, 0, 0);
        var inventory = TestHost.me().m_150109_();
        var menu = new MeldeTecContainerMenu(null, 1, inventory, vehicle);
        // Six vehicle rows give slots 0 to 53, followed by the 36 player inventory slots 54 to 89.
        assertEquals(6, menu.getVehicleRows());
        assertEquals(54 + 36, menu.f_38839_.size());
        assertSame(vehicle, menu.f_38839_.get(53).f_40218_);
        assertSame(inventory, menu.f_38839_.get(54).f_40218_);
        var crowbar = AutomobilityItems.CROWBAR.require();
        vehicle.m_6836_(0, new ItemStack(crowbar));
        // Shift-clicking vehicle slot 0 sends the crowbar to inventory index 8.
        menu.m_7648_(TestHost.me(), 0);
        assertTrue(vehicle.m_8020_(0).m_41619_());
        assertSame(crowbar, inventory.m_8020_(8).m_41720_());
        // Menu slot 89, the last, holds inventory index 8, so shift-clicking it returns the
        // crowbar to vehicle slot 0.
        menu.m_7648_(TestHost.me(), 89);
        assertSame(crowbar, vehicle.m_8020_(0).m_41720_());
        assertTrue(inventory.m_8020_(8).m_41619_());
    }
}
