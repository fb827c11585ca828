// Stand-in for Minecraft's MinecraftClient: its texture manager, its task queue and its resource reload.
package net.minecraft;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final class_1060 textureManager = new class_1060();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Runs the task on the calling thread, which is the client's here. */
    public void execute(Runnable task) {
        task.run();
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /** Hands the resources to every client reload listener. */
    public void reloadResources(class_3300 manager) {
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners()) {
            listener.method_14491(manager);
        }
    }
}
