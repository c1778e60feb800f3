/*
 * Defines the mod's automobile frames and gives each one a VehicleProfile with seats, hitbox,
 * scale, body roll and suspension values. Every static field calls a per-model builder, which
 * hands the frame and those values to register. register records the frame id's m_135815_ value in
 * FRAME_IDS and stores the profile in VehicleProfileRegistry against the frame. All of this runs
 * in declaration order during class initialisation, and isMeldeTecFrame later answers from
 * FRAME_IDS.
 */
package meldetec.automobile;

import static meldetec.MeldeTecMod.LOGGER;
import static meldetec.MeldeTecMod.rl;

import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.WheelBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfile.SeatPos;
import meldetec.definition.VehicleProfileRegistry;

import net.minecraft.world.entity.EntityDimensions;

public class MeldeTecFrames {

	/**
	 * Must stay declared before the frame fields. Static initialisers run top to bottom, so if
	 * this set came later it would still be null when register runs, and the first frame would
	 * fail with a NullPointerException.
	 */
	private static final Set<String> FRAME_IDS = new HashSet<>();

	/**
	 * The float is the frame weight, passed straight to the AutomobileFrame constructor. Each
	 * builder fixes the id, model and profile values itself.
	 */
	public static final AutomobileFrame AE86 = registerAE86(0.35f);
	public static final AutomobileFrame FIAT500 = registerFiat500(0.25f);
	public static final AutomobileFrame SANTANAB2 = registerSantanab2(0.5f);
	public static final AutomobileFrame SGMW = registerSGMW(0.48f);

	public static final AutomobileFrame BICYCLE_RED = registerBicycle("bicycle_red", 0.15f);
	public static final AutomobileFrame BICYCLE_BLUE = registerBicycle("bicycle_blue", 0.15f);
	public static final AutomobileFrame BICYCLE_GREEN = registerBicycle("bicycle_green", 0.15f);
	public static final AutomobileFrame BICYCLE_WHITE = registerBicycle("bicycle_white", 0.15f);
	public static final AutomobileFrame BICYCLE_PINK = registerBicycle("bicycle_pink", 0.15f);
	public static final AutomobileFrame BICYCLE_CYAN = registerBicycle("bicycle_cyan", 0.15f);

	public static final AutomobileFrame ELECTRICBIKE_BLACK = registerElectricBike("electricbike_black", 0.2f);
	public static final AutomobileFrame ELECTRICBIKE_PINK = registerElectricBike("electricbike_pink", 0.2f);
	public static final AutomobileFrame ELECTRICBIKE_WHITE = registerElectricBike("electricbike_white", 0.2f);

	public static final AutomobileFrame LIGHT_TRUCK = registerLightTruck(0.8f);

	/**
	 * An empty colour id yields the plain id mobility_scooter, and the colour variants become
	 * mobility_scooter_blue and mobility_scooter_green.
	 */
	public static final AutomobileFrame MOBILITY_SCOOTER = registerMobilityScooter("", 0.35f);
	public static final AutomobileFrame MOBILITY_SCOOTER_BLUE = registerMobilityScooter("blue", 0.35f);
	public static final AutomobileFrame MOBILITY_SCOOTER_GREEN = registerMobilityScooter("green", 0.35f);

	/**
	 * In register's parameter order this frame has scale 1.15, a hitbox 2.0 wide and 0.7 high, and
	 * body roll 0.5. Idle shake stays on and parking tilt is off. Suspension is on, with stiffness
	 * 0.3, damping 0.65, travel 0.15 and rest length 0.1, and this is the only frame here that
	 * enables it.
	 */
	private static AutomobileFrame registerAE86(float weight) {
		return register(new AutomobileFrame(
			rl("ae86"),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/ae86/ae86.png"),
				rl("frame_ae86"),
				new WheelBase(
					new WheelBase.WheelPos(+26, -12, 0.8f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-21, -12, 0.8f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(+26, 12, 0.8f, 180, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.RIGHT),
					new WheelBase.WheelPos(-21, 12, 0.8f, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)
				),
				101, 3, 31, 2, 27, 22
			)),
			1.15f, 2.0f, 0.7f, 0.5f,
			false, false, true,
			0.3f, 0.65f, 0.15f, 0.1f,
			seat(-8, -4, 5), seat(8, -4, 5),
			seat(-8, -4, -8), seat(8, -4, -8)
		);
	}

	private static AutomobileFrame registerFiat500(float weight) {
		return register(new AutomobileFrame(
			rl("fiat500"),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/fiat500/fiat500.png"),
				rl("frame_fiat500"),
				new WheelBase(
					new WheelBase.WheelPos(+16, -15, 0.8f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-33, -15, 0.8f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(+16, 15, 0.8f, 180, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.RIGHT),
					new WheelBase.WheelPos(-33, 15, 0.8f, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)
				),
				65, 3, -7, -2, 20, 18
			)),
			1.0f, 1.8f, 0.6f, 0.6f,
			false, false, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(9, -4, -14), seat(-9, -4, -14),
			seat(9, -4, -28), seat(-9, -4, -28)
		);
	}

	/**
	 * As in the other four-wheel frames, each right wheel repeats its left wheel with the second
	 * coordinate negated and 180 as the fourth argument.
	 */
	private static AutomobileFrame registerSantanab2(float weight) {
		return register(new AutomobileFrame(
			rl("santanab2"),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/santanab2/santanab2.png"),
				rl("frame_santanab2"),
				new WheelBase(
					new WheelBase.WheelPos(+34, -18, 0.8f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-30.5f, -18, 0.8f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(+34, 18, 0.8f, 180, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.RIGHT),
					new WheelBase.WheelPos(-30.5f, 18, 0.8f, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)
				),
				95, 3, 28, 2.5f, 22, 20
			)),
			1.0f, 2.2f, 0.7f, 0.4f,
			false, false, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(9, -2, 2), seat(-9, -2, 2),
			seat(9, -2, -14), seat(-9, -2, -14)
		);
	}

	/**
	 * This is the only frame with seven seats, grouped by z: two at 13, two at -12 (x 1 and -12)
	 * and three at -33. For example, seat(9, 6, 13) becomes (0.5625, 0.375, 0.8125).
	 */
	private static AutomobileFrame registerSGMW(float weight) {
		return register(new AutomobileFrame(
			rl("sgmw"),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/sgmw/sgmw.png"),
				rl("frame_sgmw"),
				new WheelBase(
					new WheelBase.WheelPos(+38, -15.5f, 0.85f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-32, -15.5f, 0.85f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(+38, 15.5f, 0.85f, 180, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.RIGHT),
					new WheelBase.WheelPos(-32, 15.5f, 0.85f, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)
				),
				90, 3, 34, -0.5f, 21, 19
			)),
			1.0f, 2.4f, 0.8f, 0.3f,
			false, false, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(9, 6, 13), seat(-9, 6, 13),
			seat(1, 6, -12), seat(-12, 6, -12),
			seat(9, 6, -33), seat(0, 6, -33), seat(-9, 6, -33)
		);
	}

	/**
	 * The id drives three names: for bicycle_red they are frame id meldetec:bicycle_red, texture
	 * textures/entity/automobile/frame/bicycle/bicycle_red.png and model frame_bicycle_red. Only
	 * two wheels are given, both tagged LEFT with second coordinate 0. Idle shake is disabled and
	 * parking tilt is enabled, with one seat.
	 */
	private static AutomobileFrame registerBicycle(String id, float weight) {
		return register(new AutomobileFrame(
			rl(id),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/bicycle/" + id + ".png"),
				rl("frame_" + id),
				new WheelBase(
					new WheelBase.WheelPos(+17.5f, 0, 1.2f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-17, 0, 1.2f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT)
				),
				40, 2, -2, 1, 10, 12
			)),
			0.8f, 0.8f, 0.5f, 0.6f,
			true, true, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(0, 9, -5)
		);
	}

	/**
	 * Follows the same scheme as registerBicycle but uses the electricbike texture folder. Both
	 * wheels sit at second coordinate 1, and the single seat is at seat(0, 17, -6).
	 */
	private static AutomobileFrame registerElectricBike(String id, float weight) {
		return register(new AutomobileFrame(
			rl(id),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/electricbike/" + id + ".png"),
				rl("frame_" + id),
				new WheelBase(
					new WheelBase.WheelPos(+15, 1, 1f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-14, 1, 1f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT)
				),
				45, -7, -3, 1.5f, 11, 13
			)),
			0.85f, 0.8f, 0.5f, 0.5f,
			true, true, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(0, 17, -6)
		);
	}

	/**
	 * Has two seats at y 12.5 pixels, which is 0.78125 blocks. Its wheel track of ±20 is the
	 * widest here.
	 */
	private static AutomobileFrame registerLightTruck(float weight) {
		return register(new AutomobileFrame(
			rl("light_truck"),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/light_truck/light_truck.png"),
				rl("frame_light_truck"),
				new WheelBase(
					new WheelBase.WheelPos(+51, -20, 1f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-44, -20, 1f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(+51, 20, 1f, 180, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.RIGHT),
					new WheelBase.WheelPos(-44, 20, 1f, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)
				),
				90, 3, 35, -0.5f, 22, 20
			)),
			1.0f, 2.0f, 0.8f, 0.5f,
			false, false, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(13, 12.5f, 21), seat(-13, 12.5f, 21)
		);
	}

	/**
	 * Has three wheels: one FRONT LEFT at second coordinate 1.6, and two BACK wheels mirrored at
	 * ±13.5 with 1.3 as the third argument. Idle shake is disabled and parking tilt is off.
	 */
	private static AutomobileFrame registerMobilityScooter(String colorId, float weight) {
		String id = "mobility_scooter" + (colorId.isEmpty() ? "" : "_" + colorId);
		return register(new AutomobileFrame(
			rl(id),
			weight,
			new AutomobileFrame.FrameModel(
				rl("textures/entity/automobile/frame/mobility_scooter/" + id + ".png"),
				rl("frame_" + id),
				new WheelBase(
					new WheelBase.WheelPos(+19, 1.6f, 1.2f, 0, WheelBase.WheelEnd.FRONT, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-18, -13.5f, 1.3f, 0, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.LEFT),
					new WheelBase.WheelPos(-18, 13.5f, 1.3f, 180, WheelBase.WheelEnd.BACK, WheelBase.WheelSide.RIGHT)
				),
				60, 2.5f, 18, 2, 14, 14
			)),
			0.9f, 1.6f, 1.4f, 0.4f,
			true, false, false,
			0.5f, 0.3f, 0.125f, 0.25f,
			seat(0, 2, -1), seat(0, 2, -16)
		);
	}

	// Seat offsets are given in model pixels (1/16 block)
	private static SeatPos seat(double x, double y, double z) {
		// Example: seat(-8, -4, 5) gives (-0.5, -0.25, 0.3125).
		return new SeatPos(x / 16.0, y / 16.0, z / 16.0);
	}

	/**
	 * Returns the same frame it receives, so each static field keeps it. Seats keep their argument
	 * order. List.of throws on a null seat, and passing no seats gives an empty list.
	 */
	private static AutomobileFrame register(AutomobileFrame frame, float scale, float hitboxWidth, float hitboxHeight, float bodyRollMultiplier,
										   boolean idleShakeDisabled, boolean parkingTiltEnabled, boolean suspensionEnabled, float suspensionStiffness, float suspensionDamping, float suspensionTravel, float suspensionRestLength,
										   SeatPos... seats) {
		// Only the path is stored, so isMeldeTecFrame matches on the path alone, whatever the
		// namespace.
		FRAME_IDS.add(frame.getId().m_135815_());
		var profile = VehicleProfile.builder()
			.seats(List.of(seats))
			.dimensions(EntityDimensions.m_20395_(hitboxWidth, hitboxHeight))
			.frameScale(scale)
			.bodyRollMultiplier(bodyRollMultiplier)
			.idleShakeDisabled(idleShakeDisabled)
			.parkingTiltEnabled(parkingTiltEnabled)
			.suspensionEnabled(suspensionEnabled)
			.suspensionStiffness(suspensionStiffness)
			.suspensionDamping(suspensionDamping)
			.suspensionTravel(suspensionTravel)
			.suspensionRestLength(suspensionRestLength)
			.build();
		VehicleProfileRegistry.register(frame, profile);
		return frame;
	}

	/**
	 * Returns false for null instead of throwing. Calling this static method first completes class
	 * initialisation, so FRAME_IDS is full before the lookup.
	 */
	public static boolean isMeldeTecFrame(AutomobileFrame frame) {
		return frame != null && FRAME_IDS.contains(frame.getId().m_135815_());
	}

	/**
	 * Class initialisation finishes before this body runs, so every frame and profile above
	 * already exists when the line is logged.
	 */
	public static void init() {
		LOGGER.info("MeldeTec frames registered!");
	}
}
