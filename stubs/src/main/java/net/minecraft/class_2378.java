// Stand-in for Minecraft's Registry: entries by id, and the tags the host binds entries to.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<T>> tags = new HashMap<>();

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public <V extends T> V register(class_2960 id, V value) {
        ids.put(value, id);
        return value;
    }

    /**
     * Tags are bound by hand here, whereas Minecraft loads them from data pack tag files.
     */
    public void bind(class_6862<T> tag, T value) {
        tags.computeIfAbsent(tag, ignored -> new HashSet<>()).add(value);
    }

    public boolean isIn(class_6862<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }
}
