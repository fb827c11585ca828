// Stand-in for Minecraft's NativeImage: pixels packed with alpha in the top byte and red in the low byte, read and written as PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("not an image");
        }
        class_1011 out = new class_1011(image.getWidth(), image.getHeight(), true);
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                out.method_4305(x, y, swapRedBlue(image.getRGB(x, y)));
            }
        }
        return out;
    }

    public void writeTo(Path file) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, swapRedBlue(method_4315(x, y)));
            }
        }
        ImageIO.write(image, "png", file.toFile());
    }

    /** Turns ARGB into this image's ABGR packing and back. */
    private static int swapRedBlue(int color) {
        return (color & 0xFF00FF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_4315(int x, int y) {
        return pixels[x + y * width];
    }

    public void method_4305(int x, int y, int color) {
        pixels[x + y * width] = color;
    }

    /** Frees the pixels; a closed image can no longer be read. */
    @Override
    public void close() {
        pixels = null;
    }
}
