/*
 * The contract that a single armor set implements. definition() is its only abstract member, so a
 * class that overrides nothing else, like each class in the set package, is a complete bonus that
 * changes nothing. Every hook takes a long tick after its game arguments. The float hooks return
 * the amount to hand on, and allowDamage returns whether the damage may proceed.
 */
package garbevan.prominent.primordial;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * One armor set's bonus. Every hook but {@link #definition()} defaults to changing nothing: damage
 * is allowed and amounts pass unchanged.
 */
public interface ArmorSetBonus {
    ArmorSetDefinition definition();

    default void tickServer(MinecraftServer server, long tick) {
    }

    default boolean allowDamage(class_1309 entity, class_1282 source, float amount, long tick) {
        return true;
    }

    default void postHit(class_1799 stack, class_1309 target, class_1657 attacker, long tick) {
    }

    default float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount, long tick) {
        return amount;
    }

    default void onPlayerDealDamage(class_3222 attacker, class_1309 target, class_1282 source, float amount, long tick) {
    }

    default float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount, long tick) {
        return amount;
    }
}
