// Stand-in for Minecraft's DamageSource: a damage type key and the attacker, if any.
package net.minecraft;

public class class_1282 {
    private final class_5321<?> key;
    private final class_1297 attacker;

    public class_1282(class_5321<?> key, class_1297 attacker) {
        this.key = key;
        this.attacker = attacker;
    }

    public class_5321<?> key() {
        return key;
    }

    public class_1297 method_5529() {
        return attacker;
    }
}
