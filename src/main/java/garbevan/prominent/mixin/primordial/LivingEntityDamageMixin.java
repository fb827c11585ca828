/*
 * Hooks class_1309's method_5643 twice. At the head it rewrites the amount argument, so the
 * original body works only with the modified value. At each return it reads the boolean result to
 * decide whether to report the hit.
 */
package garbevan.prominent.mixin.primordial;

import garbevan.prominent.primordial.ArmorSetBonuses;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes every damage through the armor sets: the attacker's outgoing and the victim's incoming
 * modifiers first, then, once a player's damage has landed, onPlayerDealDamage with the amount
 * dealt.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    @ModifyVariable(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), argsOnly = true)
    private float prominent$modifyDamage(float amount, class_1282 source, float originalAmount) {
        // Attacker-side modifiers apply only when method_5529 yields a class_1657; any other
        // source goes straight to the victim-side step.
        if (source.method_5529() instanceof class_1657 attacker) {
            amount = ArmorSetBonuses.modifyOutgoingDamage(attacker, source, amount);
        }
        // Outgoing runs first, so incoming modifiers receive the attacker's changed amount. For
        // example, if outgoing turns 5 into 10 and incoming halves it, the method sees 5.
        return ArmorSetBonuses.modifyIncomingDamage((class_1309) (Object) this, source, amount);
    }

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("RETURN"))
    private void prominent$onDamageDealt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Only a true return counts as landed damage. A class_1657 that is not a class_3222 still
        // gets outgoing modifiers but triggers no onPlayerDealDamage call.
        if (cir.getReturnValueZ() && source.method_5529() instanceof class_3222 attacker) {
            ArmorSetBonuses.onPlayerDealDamage(attacker, (class_1309) (Object) this, source, amount);
        }
    }
}
