// Stand-in for Minecraft's ServerPlayerEntity: a player with a network handler and server item cooldowns.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);

    public class_3222(class_1937 world) {
        super(world);
    }

    @Override
    protected class_1796 method_7265() {
        return new class_1817(this);
    }
}
