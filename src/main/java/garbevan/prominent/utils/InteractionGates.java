/*
 * Decides whether a server player is blocked from using an item or interacting. The Simply Swords
 * bridge calls isLevelLocked and then shouldLockInteraction before running an ability.
 * isLevelLocked compares the player's talent-tree level with the configured item levels and shows
 * the requirement message when it blocks. shouldLockInteraction applies dimension locks from the
 * interaction config, with Vaaz-specific and allowlist exceptions. Both return true to block.
 */
package garbevan.prominent.utils;

import com.github.mim1q.minecells.dimension.MineCellsDimension;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.InteractionLockConfig;
import garbevan.prominent.config.ItemLevels;
import garbevan.prominent.events.unholy_prison.UnholyPrisonIntroManager;
import garbevan.prominent.tutorial.PlayerTutorial;
import garbevan.prominent_talents.util.TalentTree;

import net.minecraft.class_124;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class InteractionGates {
    private InteractionGates() {}

    /**
     * Returns true only when a definition for item_id needs a higher level than the player has, so
     * an item with no definition is never locked. If several definitions share an id, the first
     * whose level exceeds the player's decides. Example: at player level 4, a level 5 definition
     * locks and a level 4 one passes.
     */
    public static boolean isLevelLocked(class_3222 player, String item_id) {
        if (player.method_7337()) {
            return false;
        }

        int playerlevel = TalentTree.getServerPlayerLevel(player);
        for (ItemLevels.ItemDefinition def : ProminentLoader.ItemLevelsConfig.items) {
            if (def.item_id.equals(item_id) && playerlevel < def.level) {
                // The Vine Rune stays usable in the Promenade of the Condemned regardless of level
                if (item_id.equals("minecells:vine_rune")) {
                    var currentWorld = player.method_37908().method_27983();
                    if (MineCellsDimension.PROMENADE_OF_THE_CONDEMNED.key.equals(currentWorld)) {
                        return false;
                    }
                }
                player.method_7353(class_2561.method_43469("message.prominent.level.requirement", def.level).method_27692(class_124.field_1061), true);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true to block. Checks run in order and the first to return decides, so the Unholy
     * Prison suppression blocks even item use that the Vaaz assault exemption below would allow.
     */
    public static boolean shouldLockInteraction(class_3222 player, class_1799 itemStack, String itemId, String blockId, boolean isItemUse) {
        if (player.method_7337()) {
            return false;
        }
        if (player.method_37908() == null) {
            return false;
        }

        if (UnholyPrisonIntroManager.shouldSuppressInteractions(player)) {
            return true;
        }

        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInVaazAssault(player)) {
            return false;
        }

        String dim = VaazDimensionUtils.configDimensionId(player.method_37908().method_27983().method_29177());
        InteractionLockConfig cfg = ProminentLoader.InteractionConfig;

        // Outside a configured locked dimension nothing is locked. During a Vaaz assault only
        // non-item interactions are forced locked, because item use has already returned false
        // above.
        boolean lockInDimension = cfg.locked_dimensions.contains(dim)
                || (VaazDimensionUtils.isSurvivalPlayerInVaazAssault(player) && !isItemUse);

        if (!lockInDimension) {
            return false;
        }

        // In Vaaz, armor that may be used in air is allowed.
        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInVaaz(player)
                && VaazDimensionUtils.canUseArmorInAirInVaaz(itemStack)) {
            return false;
        }

        // In Vaaz, food stays usable.
        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInVaaz(player) && itemStack.method_19267()) {
            return false;
        }

        // In Standard Vaaz, bows are usable while the player's tutorial is active.
        if (isItemUse && VaazDimensionUtils.isSurvivalPlayerInStandardVaaz(player) && PlayerTutorial.isActive(player)
                && itemStack.method_7909() instanceof class_1753) {
            return false;
        }

        if (cfg.interactable_items.contains(itemId)) {
            return false;
        }
        // A null or empty blockId skips the block allowlist, so a pure item use that is not
        // allowlisted falls through to the lock.
        if (blockId != null && !blockId.isEmpty() && cfg.interactable_blocks.contains(blockId)) {
            return false;
        }

        return true;
    }
}
