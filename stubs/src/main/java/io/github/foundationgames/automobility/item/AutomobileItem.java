// Stand-in for Automobility's automobile item: used on a block it puts the automobile its
// "Automobile" tag describes there.
package io.github.foundationgames.automobility.item;

import io.github.foundationgames.automobility.automobile.AutomobileData;
import io.github.foundationgames.automobility.entity.AutomobileEntity;
import io.github.foundationgames.automobility.entity.AutomobilityEntities;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public class AutomobileItem extends Item {
    public AutomobileItem(Properties properties) {
        super(properties);
    }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        if (ctx.m_43725_().m_5776_()) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.m_43722_();
        AutomobileData data = new AutomobileData();
        data.read(stack.m_41698_("Automobile"));
        AutomobileEntity entity = new AutomobileEntity(AutomobilityEntities.AUTOMOBILE.require(), ctx.m_43725_());
        Vec3 hit = ctx.m_43720_();
        entity.m_7678_(hit.f_82479_, hit.f_82480_, hit.f_82481_, ctx.m_8125_().m_122435_(), 0);
        entity.setComponents(data.getFrame(), data.getWheel(), data.getEngine());
        ctx.m_43725_().m_7967_(entity);
        stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
