// Stand-in for Automobility's wheel item.
package io.github.foundationgames.automobility.item;

import io.github.foundationgames.automobility.automobile.AutomobileWheel;

public class AutomobileWheelItem extends AutomobileComponentItem<AutomobileWheel> {
    public AutomobileWheelItem(Properties properties) {
        super(properties, "wheel", AutomobileWheel.REGISTRY);
    }
}
