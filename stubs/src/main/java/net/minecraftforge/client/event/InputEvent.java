// Stand-in for Forge 47's InputEvent.Key: a key was pressed or released.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
    }
}
