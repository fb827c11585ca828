// Stand-in for Minecraft's EntityVelocityUpdateS2CPacket: the velocity an entity has now.
package net.minecraft;

public class class_2743 implements class_2596 {
    public final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.velocity = entity.method_18798();
    }
}
