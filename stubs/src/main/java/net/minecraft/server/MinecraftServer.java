// Stand-in for Minecraft's MinecraftServer: its players, its start and its tick.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private long ticks;

    public class_3324 method_3760() {
        return playerManager;
    }

    public long ticks() {
        return ticks;
    }

    public class_1937 world(class_2960 dimension) {
        // Each call builds a new world, unlike Minecraft, which returns the loaded world or null.
        return new class_1937(this, class_5321.method_29179(class_7924.field_41223, dimension));
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Advances the world time, then fires END_SERVER_TICK. */
    public void tick() {
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
