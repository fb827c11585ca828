// Stand-in for Minecraft's ServerPlayNetworkHandler: keeps what is sent to its player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    /** Packets, and the position of each teleport. */
    public final List<Object> sent = new ArrayList<>();
    private final class_3222 player;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        player.setPos(new class_243(x, y, z));
        sent.add(new class_243(x, y, z));
    }

    public void method_14364(class_2596 packet) {
        sent.add(packet);
    }
}
