// Stand-in for Automobility's items, registered under the automobility namespace.
package io.github.foundationgames.automobility.item;

import java.util.function.Supplier;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.util.Eventual;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class AutomobilityItems {
    public static final Eventual<Item> AUTOMOBILE_FRAME = item("automobile_frame", () -> new AutomobileFrameItem(new Item.Properties()));
    public static final Eventual<Item> AUTOMOBILE_WHEEL = item("automobile_wheel", () -> new AutomobileWheelItem(new Item.Properties()));
    public static final Eventual<Item> AUTOMOBILE_ENGINE = item("automobile_engine", () -> new AutomobileEngineItem(new Item.Properties()));
    public static final Eventual<Item> AUTOMOBILE = item("automobile", () -> new AutomobileItem(new Item.Properties().m_41487_(1)));
    public static final Eventual<Item> CROWBAR = item("crowbar", () -> new Item(new Item.Properties().m_41487_(1)));

    private static Eventual<Item> item(String name, Supplier<Item> maker) {
        return new Eventual<>(() -> {
            Item item = maker.get();
            ForgeRegistries.ITEMS.register(Automobility.rl(name), item);
            return item;
        });
    }
}
