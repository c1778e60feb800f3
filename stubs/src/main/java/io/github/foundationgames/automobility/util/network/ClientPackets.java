// Stand-in for Automobility's client packets: the stand-in host's server answers them at once.
package io.github.foundationgames.automobility.util.network;

import host.Host;
import io.github.foundationgames.automobility.entity.AutomobileEntity;

public class ClientPackets {
    /** Host: how many component sync requests were sent. */
    public static int syncRequests;

    public static void requestSyncAutomobileComponentsPacket(AutomobileEntity entity) {
        syncRequests++;
        if (Host.server().m_6815_(entity.m_19879_()) instanceof AutomobileEntity onServer) {
            entity.setComponents(onServer.getFrame(), onServer.getWheels(), onServer.getEngine());
        }
    }

    public static void sendSyncAutomobileInputPacket(AutomobileEntity entity, boolean throttle, boolean brake, boolean left, boolean right) {
        if (Host.server().m_6815_(entity.m_19879_()) instanceof AutomobileEntity onServer) {
            onServer.setInputs(throttle, brake, left, right);
        }
    }
}
