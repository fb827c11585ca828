package garbevan.prominent.mixin.simplyswords;

import net.minecraft.class_1817;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the owning player of {@code ServerItemCooldownManager} (class_1817) so
 * {@link ItemCooldownMirrorMixin} can mirror item cooldowns into that player's
 * SpellCooldownManager.
 */
@Mixin(class_1817.class)
public interface ServerItemCooldownManagerAccessor {

    @Accessor("field_8910")
    class_3222 prominent$getPlayer();
}
