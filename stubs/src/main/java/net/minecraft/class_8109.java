// Stand-in for Minecraft's DamageSources: makes damage sources.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48795(class_5321<?> key) {
        return new class_1282(key, null);
    }

    public class_1282 playerAttack(class_1657 attacker) {
        return new class_1282(class_5321.method_29179(class_7924.field_42534, new class_2960("minecraft", "player_attack")), attacker);
    }
}
