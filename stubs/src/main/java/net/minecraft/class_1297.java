// Stand-in for Minecraft's Entity: identity, world, position, velocity, facing and command tags.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private final Set<String> commandTags = new HashSet<>();
    private class_243 pos = new class_243(0, 0, 0);
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_18798() {
        return velocity;
    }

    /** Marks the velocity as changed, to be sent to the client. */
    public void setVelocity(class_243 velocity) {
        this.velocity = velocity;
        this.field_6037 = true;
    }

    public double method_23317() {
        return pos.x();
    }

    public double method_23318() {
        return pos.y();
    }

    public double method_23321() {
        return pos.z();
    }

    /**
     * Always 0 in this stub, unlike Minecraft, which returns the entity's yaw.
     */
    public float method_36454() {
        return 0f;
    }

    /**
     * Always 0 here, unlike Minecraft, which returns the entity's pitch.
     */
    public float method_36455() {
        return 0f;
    }

    public class_8109 method_48923() {
        return new class_8109();
    }
}
