package garbevan.prominent.events.unholy_prison;

import net.minecraft.class_3222;

/** The Unholy Prison intro runs while the player carries its command tag. */
public final class UnholyPrisonIntroManager {
    private static final String INTRO_TAG = "prominent.unholy_prison_intro";

    private UnholyPrisonIntroManager() {}

    public static boolean shouldSuppressInteractions(class_3222 player) {
        return player.method_5752().contains(INTRO_TAG);
    }
}
