// Stand-in for Automobility's frame item.
package io.github.foundationgames.automobility.item;

import io.github.foundationgames.automobility.automobile.AutomobileFrame;

public class AutomobileFrameItem extends AutomobileComponentItem<AutomobileFrame> {
    public AutomobileFrameItem(Properties properties) {
        super(properties, "frame", AutomobileFrame.REGISTRY);
    }
}
