// Stand-in for Minecraft's World: a dimension of one server, whose time is the server's.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    private final MinecraftServer server;
    private final class_5321<class_1937> key;

    public class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public long method_8510() {
        return server.ticks();
    }
}
