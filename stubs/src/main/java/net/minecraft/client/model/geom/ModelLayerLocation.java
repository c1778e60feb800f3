// Stand-in for Minecraft 1.20.1's ModelLayerLocation: a model id and a layer name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The components are named by SRG so that m_171123_() is the model and m_171124_() the layer. */
public record ModelLayerLocation(ResourceLocation m_171123_, String m_171124_) {}
