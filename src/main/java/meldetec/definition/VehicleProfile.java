/*
 * Holds one frame's vehicle settings as a record; Builder starts from DEFAULT, so a profile names
 * only what differs from it. Builder has no hitbox setter and build always passes an empty list,
 * so a profile with hitboxes has to come from the record's own constructor.
 */
package meldetec.definition;

import java.util.List;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

/**
 * What a frame's vehicle is like: its seats, size, render scale, body roll, idle shake, parking
 * tilt and suspension. DEFAULT changes nothing, so renderer hooks may read it for any automobile.
 */
public record VehicleProfile(List<SeatPos> seats, EntityDimensions dimensions, float frameScale, float bodyRollMultiplier,
                             boolean idleShakeDisabled, boolean parkingTiltEnabled, boolean suspensionEnabled,
                             float suspensionStiffness, float suspensionDamping, float suspensionTravel,
                             float suspensionRestLength, List<Hitbox> hitboxes) {

    /**
     * No seats, sizes 1 and 0.66 given to m_20395_, scale and roll multiplier 1, all three flags
     * false and every suspension value 0.
     */
    public static final VehicleProfile DEFAULT = new VehicleProfile(List.of(), EntityDimensions.m_20395_(1f, 0.66f),
            1f, 1f, false, false, false, 0f, 0f, 0f, 0f, List.of());

    /**
     * Each call gives a fresh Builder holding DEFAULT's values.
     */
    public static Builder builder() {
        return new Builder();
    }

    /** A seat offset in blocks, on the vehicle's local axes. */
    public record SeatPos(Vec3 pos) {
        /**
         * Builds the Vec3 from three block offsets.
         */
        public SeatPos(double x, double y, double z) {
            this(new Vec3(x, y, z));
        }
    }

    /** A collision box of the given size whose bottom centre sits at a local offset. */
    public record Hitbox(Vec3 origin, float width, float height) {}

    /** Starts from DEFAULT's values. */
    public static final class Builder {
        /**
         * These initialisers read DEFAULT when each Builder is created, so every Builder starts
         * from its values.
         */
        private List<SeatPos> seats = DEFAULT.seats;
        private EntityDimensions dimensions = DEFAULT.dimensions;
        private float frameScale = DEFAULT.frameScale;
        private float bodyRollMultiplier = DEFAULT.bodyRollMultiplier;
        /**
         * Left at Java's default false, which matches DEFAULT's three flags.
         */
        private boolean idleShakeDisabled, parkingTiltEnabled, suspensionEnabled;
        /**
         * Left at 0, matching DEFAULT; a profile that enables suspension but sets none of these
         * gets all zeros.
         */
        private float suspensionStiffness, suspensionDamping, suspensionTravel, suspensionRestLength;

        /**
         * Stores the list reference itself, with no size check.
         */
        public Builder seats(List<SeatPos> seats) { this.seats = seats; return this; }

        public Builder dimensions(EntityDimensions dimensions) { this.dimensions = dimensions; return this; }

        public Builder frameScale(float frameScale) { this.frameScale = frameScale; return this; }

        public Builder bodyRollMultiplier(float multiplier) { this.bodyRollMultiplier = multiplier; return this; }

        public Builder idleShakeDisabled(boolean disabled) { this.idleShakeDisabled = disabled; return this; }

        public Builder parkingTiltEnabled(boolean enabled) { this.parkingTiltEnabled = enabled; return this; }

        public Builder suspensionEnabled(boolean enabled) { this.suspensionEnabled = enabled; return this; }

        public Builder suspensionStiffness(float stiffness) { this.suspensionStiffness = stiffness; return this; }

        public Builder suspensionDamping(float damping) { this.suspensionDamping = damping; return this; }

        public Builder suspensionTravel(float travel) { this.suspensionTravel = travel; return this; }

        public Builder suspensionRestLength(float restLength) { this.suspensionRestLength = restLength; return this; }

        /**
         * Each call makes a new profile from the current fields, so one Builder can build several.
         */
        public VehicleProfile build() {
            return new VehicleProfile(seats, dimensions, frameScale, bodyRollMultiplier, idleShakeDisabled, parkingTiltEnabled,
                    suspensionEnabled, suspensionStiffness, suspensionDamping, suspensionTravel, suspensionRestLength, List.of());
        }
    }
}
