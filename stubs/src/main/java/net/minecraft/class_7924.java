// Stand-in for Minecraft's RegistryKeys: the keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<?> field_41197 = registry("item");
    public static final class_5321<?> field_42534 = registry("damage_type");
    public static final class_5321<?> field_41223 = registry("dimension");

    private class_7924() {
    }

    private static class_5321<?> registry(String path) {
        return new class_5321<>(new class_2960("minecraft", "root"), new class_2960("minecraft", path));
    }
}
