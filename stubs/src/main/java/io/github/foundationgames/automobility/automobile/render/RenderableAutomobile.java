// Stand-in for Automobility's RenderableAutomobile: what the renderer needs of an automobile.
package io.github.foundationgames.automobility.automobile.render;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;

public interface RenderableAutomobile {
    AutomobileFrame getFrame();

    AutomobileWheel getWheels();

    AutomobileEngine getEngine();

    boolean engineRunning();

    float getAutomobileYaw(float tickDelta);
}
