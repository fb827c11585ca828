// Stand-in for Minecraft's LivingEntity: health and damage, the main hand, the item in use and the swing.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final class_5819 random = new class_5819();
    private float health;
    private class_1282 recentDamageSource;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 activeItem = class_1799.field_8037;
    public boolean field_6252;
    /** Swings shown to the entity's own client. */
    public int swingsSent;

    public class_1309(class_1937 world, float health) {
        super(world);
        this.health = health;
    }

    /** Asks ALLOW_DAMAGE first; a refused or dead entity takes nothing. */
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        health = Math.max(0f, health - amount);
        recentDamageSource = source;
        return true;
    }

    public boolean method_5805() {
        return health > 0f;
    }

    public float getHealth() {
        return health;
    }

    public class_1282 getRecentDamageSource() {
        return recentDamageSource;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public void setMainHand(class_1799 stack) {
        mainHand = stack;
    }

    /** Starts using the stack in the hand. */
    public void setCurrentHand(class_1268 hand) {
        activeItem = mainHand;
    }

    public boolean method_6115() {
        return activeItem != class_1799.field_8037;
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public void method_6075() {
        activeItem = class_1799.field_8037;
    }

    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        field_6252 = true;
        if (fromServerPlayer) {
            swingsSent++;
        }
    }

    public class_5819 method_6051() {
        return random;
    }
}
