// Stand-in for Automobility's WheelBase: where a frame's wheels sit (model pixels).
package io.github.foundationgames.automobility.automobile;

public class WheelBase {
    public final WheelPos[] wheels;
    public final int wheelCount;

    public WheelBase(WheelPos... wheels) {
        this.wheels = wheels;
        this.wheelCount = wheels.length;
    }

    public enum WheelEnd { FRONT, BACK }

    public enum WheelSide { LEFT, RIGHT }

    public record WheelPos(float forward, float right, float scale, float yaw, WheelEnd end, WheelSide side) {}
}
