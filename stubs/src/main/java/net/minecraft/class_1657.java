// Stand-in for Minecraft's PlayerEntity, with Spell Engine's caster state: game mode, level, messages and cooldowns.
package net.minecraft;

import net.spell_engine.internals.SpellCooldownManager;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;

public class class_1657 extends class_1309 implements SpellCasterEntity {
    private final class_1796 itemCooldowns = method_7265();
    private final SpellCooldownManager spellCooldowns = new SpellCooldownManager();
    private SpellCast.Process spellCastProcess;
    public boolean creative;
    public boolean spectator;
    public int field_7520;
    public class_2561 lastMessage;
    public boolean lastMessageOverlay;

    public class_1657(class_1937 world) {
        super(world, 20f);
    }

    protected class_1796 method_7265() {
        return new class_1796();
    }

    public class_1796 method_7357() {
        return itemCooldowns;
    }

    /**
     * Game mode is a plain flag here, whereas Minecraft reads it from the player's game mode.
     */
    public boolean method_7337() {
        return creative;
    }

    public boolean method_7325() {
        return spectator;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        lastMessage = message;
        lastMessageOverlay = overlay;
    }

    @Override
    public SpellCooldownManager getCooldownManager() {
        return spellCooldowns;
    }

    @Override
    public SpellCast.Process getSpellCastProcess() {
        return spellCastProcess;
    }

    @Override
    public void setSpellCastProcess(SpellCast.Process process) {
        spellCastProcess = process;
    }
}
