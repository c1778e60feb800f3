/*
 * Registers one bicycle wheel with Automobility's wheel registry when the class initialises. init
 * has an empty body and only triggers that initialisation.
 */
package meldetec.automobile;

import static meldetec.MeldeTecMod.rl;

import io.github.foundationgames.automobility.automobile.AutomobileWheel;

public class MeldeTecWheels {

	public static final AutomobileWheel BICYCLE_WHEEL = AutomobileWheel.REGISTRY.register(new AutomobileWheel(
		rl("bicycle"),
		1.1f, 0.5f,
		new AutomobileWheel.WheelModel(5, 2,
			rl("textures/entity/automobile/wheel/bicyclewheel.png"),
			rl("wheel_bicycle")
		),
		new AutomobileWheel.Ability[]{}
	));

	public static void init() {
	}
}
