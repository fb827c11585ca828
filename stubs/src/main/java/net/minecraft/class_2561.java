// Stand-in for Minecraft's Text: a translation key and its arguments.
package net.minecraft;

public class class_2561 {
    public final String key;
    public final Object[] args;

    class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, args);
    }
}
