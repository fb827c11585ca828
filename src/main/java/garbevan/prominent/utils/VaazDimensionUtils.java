package garbevan.prominent.utils;

import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The two Vaaz dimensions, standard and assault. A survival player is one who is neither in
 * creative nor in spectator mode.
 */
public final class VaazDimensionUtils {
    private static final class_2960 STANDARD_VAAZ = new class_2960("prominent", "vaaz");
    private static final class_2960 VAAZ_ASSAULT = new class_2960("prominent", "vaaz_assault");

    private VaazDimensionUtils() {}

    public static boolean isSurvivalPlayerInVaaz(class_3222 player) {
        return isSurvivalPlayerInStandardVaaz(player) || isSurvivalPlayerInVaazAssault(player);
    }

    public static boolean isSurvivalPlayerInStandardVaaz(class_3222 player) {
        return isSurvivalPlayerIn(player, STANDARD_VAAZ);
    }

    public static boolean isSurvivalPlayerInVaazAssault(class_3222 player) {
        return isSurvivalPlayerIn(player, VAAZ_ASSAULT);
    }

    public static boolean canUseArmorInAirInVaaz(class_1799 stack) {
        return stack.method_7909() instanceof class_1738;
    }

    /** The id as interaction_lock.json writes it: {@code namespace:path}. */
    public static String configDimensionId(class_2960 dimension) {
        return dimension.toString();
    }

    private static boolean isSurvivalPlayerIn(class_3222 player, class_2960 dimension) {
        return !player.method_7337() && !player.method_7325()
                && dimension.equals(player.method_37908().method_27983().method_29177());
    }
}
