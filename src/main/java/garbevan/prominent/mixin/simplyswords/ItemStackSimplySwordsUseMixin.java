/*
 * Injects at the head of ItemStack's use method and, when the bridge reports the stack's item as
 * bridged, cancels the call with a result wrapping the unchanged stack; for every other item the
 * use method runs as usual.
 */
package garbevan.prominent.mixin.simplyswords;

import garbevan.prominent.spells.simplyswords.SimplySwordsAbilityBridge;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancels ItemStack use for items bridged by SimplySwordsAbilityBridge, so the
 * vanilla use does not run on top of the bridged ability. Other items stay usable.
 */
@Mixin(class_1799.class)
public abstract class ItemStackSimplySwordsUseMixin {

    /**
     * Cancellable at HEAD, so setting a return value skips the entire use method, including the
     * item's own use behavior.
     */
    @Inject(method = "method_7913(Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1271;",
            at = @At("HEAD"),
            cancellable = true)
    private void prominent$suppressBridgedSimplySwordsUse(class_1937 world, class_1657 user, class_1268 hand,
                                                          CallbackInfoReturnable<class_1271<class_1799>> cir) {
        // The double cast through Object is needed because the mixin class is not an ItemStack at
        // compile time, though at runtime this is the target stack.
        class_1799 self = (class_1799) (Object) this;
        if (SimplySwordsAbilityBridge.isBridged(self.method_7909())) {
            // The same stack is returned, so the held item is left unchanged.
            cir.setReturnValue(class_1271.method_22430(self));
        }
    }
}
