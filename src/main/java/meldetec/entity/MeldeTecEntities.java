package meldetec.entity;

import static meldetec.MeldeTecMod.MODID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MeldeTecEntities {
    /**
     * Both types are registered under the "meldetec" namespace. HitboxEntity's first constructor
     * calls HITBOX.get(), so registration must come before any hitbox is spawned.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    public static final RegistryObject<EntityType<MeldeTecEntity>> MELDETEC_ENTITY = ENTITIES.register(
            "meldetec_entity",
            () -> EntityType.Builder.<MeldeTecEntity>m_20704_(MeldeTecEntity::new, MobCategory.MISC)
                    .m_20702_(20)
                    .m_20699_(1f, 0.66f)
                    .m_20712_("meldetec_entity")
    );

    /**
     * This entry differs from MELDETEC_ENTITY only by the m_20717_(1) call. Its 1 × 0.66 size
     * matches HitboxEntity's defaults.
     */
    public static final RegistryObject<EntityType<HitboxEntity>> HITBOX = ENTITIES.register(
            "hitbox",
            () -> EntityType.Builder.<HitboxEntity>m_20704_(HitboxEntity::new, MobCategory.MISC)
                    .m_20702_(20)
                    .m_20717_(1)
                    .m_20699_(1f, 0.66f)
                    .m_20712_("hitbox")
    );
}
