// Stand-in for Forge 47's ViewportEvent.ComputeCameraAngles: the camera angles of a frame; only the roll is kept.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class ComputeCameraAngles extends ViewportEvent {
        private float roll;

        public ComputeCameraAngles(float yaw, float pitch, float roll) {
            this.roll = roll;
        }

        public float getRoll() { return roll; }

        public void setRoll(float roll) { this.roll = roll; }
    }
}
