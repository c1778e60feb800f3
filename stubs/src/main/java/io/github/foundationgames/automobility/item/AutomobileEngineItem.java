// Stand-in for Automobility's engine item.
package io.github.foundationgames.automobility.item;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;

public class AutomobileEngineItem extends AutomobileComponentItem<AutomobileEngine> {
    public AutomobileEngineItem(Properties properties) {
        super(properties, "engine", AutomobileEngine.REGISTRY);
    }
}
