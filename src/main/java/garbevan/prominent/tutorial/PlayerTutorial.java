package garbevan.prominent.tutorial;

import net.minecraft.class_3222;

/** The tutorial is active while the player carries its command tag. */
public final class PlayerTutorial {
    private static final String TUTORIAL_TAG = "prominent.tutorial";

    private PlayerTutorial() {}

    public static boolean isActive(class_3222 player) {
        return player.method_5752().contains(TUTORIAL_TAG);
    }
}
