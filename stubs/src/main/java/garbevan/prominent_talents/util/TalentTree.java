// Stand-in for the talents mod's TalentTree: a player's level is their experience level.
package garbevan.prominent_talents.util;

import net.minecraft.class_3222;

public final class TalentTree {
    private TalentTree() {
    }

    public static int getServerPlayerLevel(class_3222 player) {
        return player.field_7520;
    }
}
