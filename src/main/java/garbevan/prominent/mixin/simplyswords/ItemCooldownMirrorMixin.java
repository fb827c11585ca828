package garbevan.prominent.mixin.simplyswords;

import garbevan.prominent.spells.simplyswords.SimplySwordsAbilityBridge;

import net.minecraft.class_1792;
import net.minecraft.class_1796;
import net.minecraft.class_1817;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.spell_engine.internals.SpellCooldownManager;
import net.spell_engine.internals.casting.SpellCasterEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mirrors item-cooldown writes for items bridged by SimplySwordsAbilityBridge into
 * the owning player's SpellCooldownManager, so the matching spell shows the same
 * cooldown as the item.
 * <p>
 * Both the set ({@code method_7906}) and the clear ({@code method_7900}) paths are
 * handled. Only the server-side manager ({@code class_1817}) is mirrored, since the
 * owning player is read from it.
 */
@Mixin(class_1796.class)
public abstract class ItemCooldownMirrorMixin {

    /** Mirrors an item cooldown set into the spell cooldown. */
    @Inject(method = "method_7906(Lnet/minecraft/class_1792;I)V", at = @At("HEAD"))
    private void prominent$mirrorSimplySwordsCooldown(class_1792 item, int duration, CallbackInfo ci) {
        if (!((Object) this instanceof class_1817)) {
            return;
        }
        class_2960 spellId = SimplySwordsAbilityBridge.spellIdFor(item);
        if (spellId == null) {
            return;
        }

        class_3222 player = ((ServerItemCooldownManagerAccessor) (Object) this).prominent$getPlayer();
        // The bridge may take over this write instead of mirroring it right away
        if (SimplySwordsAbilityBridge.deferCooldownMirror(player, item, duration)) {
            return;
        }

        SpellCooldownManager cooldowns = ((SpellCasterEntity) player).getCooldownManager();
        if (duration > 0) {
            cooldowns.set(spellId, duration);
        } else {
            // A non-positive duration clears the mirrored cooldown.
            cooldowns.remove(spellId);
        }
    }

    /** Mirrors an item cooldown clear into the spell cooldown. */
    @Inject(method = "method_7900(Lnet/minecraft/class_1792;)V", at = @At("HEAD"))
    private void prominent$mirrorSimplySwordsCooldownClear(class_1792 item, CallbackInfo ci) {
        if (!((Object) this instanceof class_1817)) {
            return;
        }
        class_2960 spellId = SimplySwordsAbilityBridge.spellIdFor(item);
        if (spellId == null) {
            return;
        }

        class_3222 player = ((ServerItemCooldownManagerAccessor) (Object) this).prominent$getPlayer();
        if (SimplySwordsAbilityBridge.deferCooldownMirror(player, item, 0)) {
            return;
        }

        ((SpellCasterEntity) player).getCooldownManager().remove(spellId);
    }
}
