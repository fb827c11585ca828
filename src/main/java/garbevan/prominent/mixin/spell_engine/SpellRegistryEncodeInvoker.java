/*
 * Mixin invoker that lets other code call SpellRegistry's static encodeContent; the AssertionError
 * body is replaced by Mixin at runtime.
 */
package garbevan.prominent.mixin.spell_engine;

import net.spell_engine.internals.SpellRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes SpellRegistry.encodeContent, which is not publicly accessible.
 */
@Mixin(SpellRegistry.class)
public interface SpellRegistryEncodeInvoker {
    @Invoker("encodeContent")
    static void prominent$encodeContent() { throw new AssertionError(); }
}
