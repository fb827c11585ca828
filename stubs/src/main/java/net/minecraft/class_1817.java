// Stand-in for Minecraft's ServerItemCooldownManager: the item cooldowns of one server player.
package net.minecraft;

public class class_1817 extends class_1796 {
    private final class_3222 field_8910;

    public class_1817(class_3222 player) {
        this.field_8910 = player;
    }
}
