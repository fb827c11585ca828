// Stand-in for Minecraft's ResourceManager: reads assets/<namespace>/<path> from one folder.
package net.minecraft;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_3300 {
    private final Path root;

    public class_3300(Path root) {
        this.root = root;
    }

    public class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        // Reads one folder only, whereas Minecraft searches the enabled resource packs.
        Path file = root.resolve("assets").resolve(id.namespace()).resolve(id.path());
        if (!Files.isRegularFile(file)) {
            throw new FileNotFoundException(id.toString());
        }
        return new class_3298(file);
    }
}
