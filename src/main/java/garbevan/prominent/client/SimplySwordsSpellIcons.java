/*
 * Renders a flat icon image for every Simply Swords item that the ability bridge reports, and
 * registers each icon as a texture whenever resources reload. The reload callback calls buildIcon
 * once per item. buildIcon follows the item's model parent chain and then either rasterises the
 * front faces of the model elements (renderElements) or stacks the item's texture layers
 * (compositeLayers). Both paths share one per-reload cache of loaded source images, and that cache
 * is closed once every icon is built. Registration of the finished images is deferred to the
 * client thread.
 */
package garbevan.prominent.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.spells.simplyswords.SimplySwordsAbilityBridge;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

/**
 * Builds spell icons for the Simply Swords items with a bridged ability.
 *
 * <p>On every client resource reload each item model is rendered flat (either
 * from its model elements' front faces or from its stacked texture layers) and
 * the result is registered as a texture at
 * {@code prominent:textures/spell/simplyswords/<item>.png}.
 */
public final class SimplySwordsSpellIcons implements SimpleSynchronousResourceReloadListener {
  /**
   * Identifier returned by getFabricId for this reload listener.
   */
  private static final class_2960 FABRIC_ID =
      new class_2960("prominent", "simplyswords_spell_icons");
  /**
   * Matches texture keys such as layer0 or layer12, whose numeric suffix sets the stacking order
   * in layerRefs.
   */
  private static final Pattern LAYER_KEY = Pattern.compile("layer\\d+");
  /**
   * Side length in pixels of every icon built from model elements; layered icons keep the widest
   * layer's size instead.
   */
  private static final int ICON_SIZE = 32;

  // Canvas pixels per model-space unit.
  private static final double SCALE = 4.0;
  // Empty border (model-space units) added around the element bounds.
  private static final double PAD = 20;

  private SimplySwordsSpellIcons() {}

  /**
   * Adds a new instance as a resource reload listener; without this call the icons are never
   * built.
   */
  public static void register() {
    ResourceManagerHelper.get(class_3264.field_14188)
        .registerReloadListener(new SimplySwordsSpellIcons());
  }

  @Override
  public class_2960 getFabricId() {
    return FABRIC_ID;
  }

  /**
   * Builds every icon first and only then closes the cached source images. This order works
   * because each returned icon is a freshly allocated image that does not alias any cached
   * texture. Any exception for one item is caught, and that item gets a blank 16x16 image so a
   * texture still exists at its id; no warning is logged when the item is named caelestis.
   */
  @Override
  public void method_14491(class_3300 manager) {
    Map<String, class_1011> textureCache = new HashMap<>();
    List<Map.Entry<class_2960, class_1011>> built = new ArrayList<>();

    for (class_2960 itemId : SimplySwordsAbilityBridge.bridgedItemIds()) {
      String name = itemId.method_12832();
      class_2960 iconId = new class_2960("prominent", "textures/spell/simplyswords/" + name + ".png");
      try {
        built.add(Map.entry(iconId, buildIcon(manager, name, textureCache)));
      } catch (Exception e) {
        if (!"caelestis".equals(name)) ProminentLoader.LOGGER.warn(
            "Failed to build spell icon for simplyswords:{}: {}", name, e.toString());
        // Fall back to a blank 16x16 placeholder.
        built.add(Map.entry(iconId, new class_1011(16, 16, true)));
      }
    }
    for (class_1011 cached : textureCache.values()) cached.close();

    class_310 client = class_310.method_1551();
    // Texture registration runs later through the client's execute, handing each built image to a
    // new class_1043 under its icon id.
    client.execute(() -> {
      for (Map.Entry<class_2960, class_1011> entry : built) {
        client.method_1531().method_4616(entry.getKey(), new class_1043(entry.getValue()));
      }
    });
  }

  /**
   * Throws if the item model or any simplyswords parent cannot be loaded, which the caller turns
   * into the placeholder image.
   */
  private static class_1011 buildIcon(class_3300 manager, String name,
      Map<String, class_1011> textureCache) throws Exception {
    // Follow the simplyswords parent chain (at most 5 hops) to the nearest
    // model that declares "elements".
    JsonObject itemModel = loadModel(manager, "item/" + name);
    JsonObject elementsModel = null;
    int hops = 0;
    List<JsonObject> chain = new ArrayList<>();
    // Visits at most five models. The walk stops at the first one with "elements", at a model with
    // no parent, or at a parent outside the simplyswords namespace; a parent
    // "simplyswords:item/base" loads models/item/base.json.
    for (JsonObject current = itemModel; hops < 5 && current != null; hops++) {
      chain.add(current);
      if (current.has("elements")) {
        elementsModel = current;
        break;
      }
      String parent = current.has("parent") ? current.get("parent").getAsString() : null;
      if (parent == null || !parent.startsWith("simplyswords:")) break;
      current = loadModel(manager, parent.substring("simplyswords:".length()));
    }

    if (elementsModel != null) {
      Map<String, String> textureVars = new HashMap<>();
      // Each model's texture variables override those of the models deeper in its parent chain,
      // so the item model's own take priority.
      for (int i = chain.size() - 1; i >= 0; i--) readTextureVars(chain.get(i), textureVars);
      return renderElements(manager, elementsModel.getAsJsonArray("elements"),
          textureVars, textureCache);
    }
    // Reached when no model within the visited chain declares elements.
    return compositeLayers(manager, itemModel, textureCache);
  }

  /**
   * Flat item-model fallback: stacks the texture layers onto a square canvas
   * as wide as the widest layer, scaling narrower layers up to fill it.
   */
  private static class_1011 compositeLayers(class_3300 manager, JsonObject itemModel,
      Map<String, class_1011> textureCache) throws Exception {
    // An item model with no usable texture keys throws, and the caller then falls back to the
    // placeholder.
    List<String> refs = layerRefs(itemModel);
    if (refs.isEmpty()) throw new IllegalStateException("no texture layers in item model");

    List<class_1011> frames = new ArrayList<>();
    int size = 0;
    for (String ref : refs) {
      class_1011 frame = firstFrame(manager, ref, textureCache);
      frames.add(frame);
      // The canvas side comes from frame widths only; firstFrame has already cut tall strips down
      // to square frames.
      size = Math.max(size, frame.method_4307());
    }

    class_1011 canvas = new class_1011(size, size, true);
    for (class_1011 frame : frames) {
      if (frame.method_4307() != size) {
        // Nearest-neighbour scaling is used: a 16 px layer on a 32 px canvas doubles each pixel.
        // The scaled copy is closed after blending, while the cached frame is left open for the
        // cache owner.
        class_1011 scaled = scaleNearest(frame, size, size);
        blendOver(canvas, scaled, 0, 0);
        scaled.close();
      } else {
        blendOver(canvas, frame, 0, 0);
      }
    }
    return canvas;
  }

  private static class_1011 renderElements(class_3300 manager, JsonArray elements,
      Map<String, String> textureVars, Map<String, class_1011> textureCache) throws Exception {
    // Model-space bounds over all elements, plus padding.
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    for (int i = 0; i < elements.size(); i++) {
      JsonObject element = elements.get(i).getAsJsonObject();
      JsonArray from = element.getAsJsonArray("from");
      JsonArray to = element.getAsJsonArray("to");
      minX = Math.min(minX, from.get(0).getAsDouble());
      minY = Math.min(minY, from.get(1).getAsDouble());
      maxX = Math.max(maxX, to.get(0).getAsDouble());
      maxY = Math.max(maxY, to.get(1).getAsDouble());
    }
    // Worked example: one element from [7,0] to [9,16] gives ox -13, oy -20, width (2+40)*4 = 168
    // and height (16+40)*4 = 224.
    double ox = minX - PAD;
    double oy = minY - PAD;
    int width = (int) ((maxX - minX + 2 * PAD) * SCALE);
    int height = (int) ((maxY - minY + 2 * PAD) * SCALE);

    class_1011 canvas = new class_1011(width, height, true);
    for (int i = 0; i < elements.size(); i++) {
      JsonObject element = elements.get(i).getAsJsonObject();
      JsonObject faces = element.getAsJsonObject("faces");
      // Elements without faces, or without a south or north face, contribute nothing to the image.
      if (faces == null) continue;

      // Front face: south, else north.
      JsonObject face = faces.has("south") ? faces.getAsJsonObject("south")
          : faces.has("north") ? faces.getAsJsonObject("north") : null;
      if (face == null) continue;
      // A face without a texture key defaults to #texture, and an unresolvable variable skips the
      // element.
      String ref = resolveVar(face.has("texture") ? face.get("texture").getAsString() : "#texture", textureVars);
      if (ref == null) continue;
      class_1011 tex = firstFrame(manager, ref, textureCache);

      JsonArray from = element.getAsJsonArray("from");
      JsonArray to = element.getAsJsonArray("to");
      JsonArray uv = face.getAsJsonArray("uv");
      // A face without "uv" takes it from the element's bounds: x across (mirrored on a north face)
      // and y measured down from the top.
      if (uv == null) {
        boolean north = !faces.has("south");
        double x1 = from.get(0).getAsDouble();
        double x2 = to.get(0).getAsDouble();
        uv = new JsonArray();
        // For a south face with x from 7 to 9 and y from 0 to 16, the uv becomes [7, 0, 9, 16]. A
        // north face uses 16 - x, which gives [7, 0, 9, 16] here too, because the element is
        // centred.
        uv.add(north ? 16 - x2 : x1);
        uv.add(16 - to.get(1).getAsDouble());
        uv.add(north ? 16 - x1 : x2);
        uv.add(16 - from.get(1).getAsDouble());
      }
      double u1 = uv.get(0).getAsDouble();
      double v1 = uv.get(1).getAsDouble();
      double u2 = uv.get(2).getAsDouble();
      double v2 = uv.get(3).getAsDouble();
      // UVs are in a 0 to 16 range, so they are scaled by texture size: on a 32 px texture, u 7 to
      // 9 becomes pixels 14 to 18.
      double uScale = tex.method_4307() / 16.0;
      double vScale = tex.method_4323() / 16.0;
      int px1 = (int) Math.round(Math.min(u1, u2) * uScale);
      int py1 = (int) Math.round(Math.min(v1, v2) * vScale);
      int px2 = (int) Math.round(Math.max(u1, u2) * uScale);
      int py2 = (int) Math.round(Math.max(v1, v2) * vScale);

      // Reversed UV coordinates flip the extracted region on that axis.
      class_1011 region = extract(tex, px1, py1, Math.max(1, px2 - px1), Math.max(1, py2 - py1),
          u1 > u2, v1 > v2);

      // Element size on the canvas.
      int fw = (int) Math.round((to.get(0).getAsDouble() - from.get(0).getAsDouble()) * SCALE);
      int fh = (int) Math.round((to.get(1).getAsDouble() - from.get(1).getAsDouble()) * SCALE);
      if (fw <= 0 || fh <= 0) { region.close(); continue; }
      class_1011 scaled = scaleNearest(region, fw, fh);
      region.close();

      // Each element is drawn on its own full-size layer so that any rotation turns only that
      // element before it is merged onto the canvas.
      class_1011 layer = new class_1011(width, height, true);
      int x = (int) Math.round((from.get(0).getAsDouble() - ox) * SCALE);
      // Model Y points up, image Y points down.
      int y = (int) Math.round(height - (to.get(1).getAsDouble() - oy) * SCALE);
      blendOver(layer, scaled, x, y);
      scaled.close();

      JsonObject rotation = element.has("rotation") ? element.getAsJsonObject("rotation") : null;
      // Only z-axis rotations with a nonzero angle are applied, since rotations about x or y are
      // not drawn in this front view; the origin is mapped to canvas pixels like the element
      // corners.
      if (rotation != null && rotation.get("angle").getAsDouble() != 0
          && "z".equals(rotation.get("axis").getAsString())) {
        JsonArray origin = rotation.getAsJsonArray("origin");
        double cx = (origin.get(0).getAsDouble() - ox) * SCALE;
        double cy = height - (origin.get(1).getAsDouble() - oy) * SCALE;
        class_1011 rotated = rotate(layer, rotation.get("angle").getAsDouble(), cx, cy);
        layer.close();
        layer = rotated;
      }
      blendOver(canvas, layer, 0, 0);
      layer.close();
    }
    // Mirror the composed canvas horizontally, crop it to a centred square of
    // its visible content and scale that to the icon size.
    class_1011 mirrored = mirrorHorizontal(canvas);
    canvas.close();
    class_1011 cropped = cropToContentSquare(mirrored);
    mirrored.close();
    // The cropped square is resampled to 32x32 whatever its size.
    class_1011 icon = scaleNearest(cropped, ICON_SIZE, ICON_SIZE);
    cropped.close();
    return icon;
  }

  private static JsonObject loadModel(class_3300 manager, String path) throws Exception {
    // A path such as item/foo resolves to simplyswords:models/item/foo.json. A missing resource
    // throws from getResourceOrThrow, and the reader is closed by try-with-resources.
    class_2960 id = new class_2960("simplyswords", "models/" + path + ".json");
    try (Reader reader = new InputStreamReader(
        manager.getResourceOrThrow(id).method_14482(), StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(reader).getAsJsonObject();
    }
  }

  /**
   * Each entry is stored with its value read as a string, replacing any earlier value under the
   * same key.
   */
  private static void readTextureVars(JsonObject model, Map<String, String> out) {
    if (!model.has("textures")) return;
    for (Map.Entry<String, JsonElement> entry : model.getAsJsonObject("textures").entrySet()) {
      out.put(entry.getKey(), entry.getValue().getAsString());
    }
  }

  /**
   * Follows #name references through textureVars for up to five lookups. For example, #blade maps
   * to #base and then to simplyswords:item/x. A missing variable yields null, and a value still
   * starting with # after five lookups is returned as is.
   */
  private static String resolveVar(String ref, Map<String, String> textureVars) {
    int hops = 0;
    while (ref != null && ref.startsWith("#") && hops++ < 5) ref = textureVars.get(ref.substring(1));
    return ref;
  }

  /** Vanilla layerN order (layer0 backmost); falls back to texture/layer keys. */
  private static List<String> layerRefs(JsonObject model) {
    List<String> refs = new ArrayList<>();
    if (!model.has("textures")) return refs;
    JsonObject textures = model.getAsJsonObject("textures");
    List<String> layerKeys = new ArrayList<>();
    for (String key : textures.keySet()) {
      if (LAYER_KEY.matcher(key).matches()) layerKeys.add(key);
    }
    if (!layerKeys.isEmpty()) {
      // The comparison parses the digits after the five-character "layer" prefix, so layer2 sorts
      // before layer10, which a string sort would reverse.
      layerKeys.sort((a, b) -> Integer.compare(Integer.parseInt(a.substring(5)), Integer.parseInt(b.substring(5))));
      for (String key : layerKeys) refs.add(textures.get(key).getAsString());
      return refs;
    }
    // Used only when no layerN key exists; texture is placed below layer when both are present.
    for (String key : new String[] {"texture", "layer"}) {
      if (textures.has(key)) refs.add(textures.get(key).getAsString());
    }
    return refs;
  }

  /**
   * Loads a texture by reference, cropping tall (animated) strips to their
   * first square frame. Results are cached by reference.
   */
  private static class_1011 firstFrame(class_3300 manager, String ref,
      Map<String, class_1011> cache) throws Exception {
    // The cache key is the raw reference string, so "minecraft:item/x" and "item/x" are loaded and
    // cached separately.
    class_1011 cached = cache.get(ref);
    if (cached != null) return cached;

    String[] parts = ref.split(":", 2);
    // A reference without a colon is read from the minecraft namespace.
    String namespace = parts.length == 2 ? parts[0] : "minecraft";
    String path = parts.length == 2 ? parts[1] : parts[0];
    class_2960 id = new class_2960(namespace, "textures/" + path + ".png");
    class_1011 image;
    try (InputStream stream = manager.getResourceOrThrow(id).method_14482()) {
      image = class_1011.method_4309(stream);
    }
    // A 16x64 strip becomes its top 16x16 square. Cached images are closed by the reload callback,
    // not by callers.
    if (image.method_4323() > image.method_4307()) {
      class_1011 frame = extract(image, 0, 0, image.method_4307(), image.method_4307(), false, false);
      image.close();
      image = frame;
    }
    cache.put(ref, image);
    return image;
  }

  private static class_1011 extract(class_1011 src, int x, int y, int w, int h,
      boolean flipH, boolean flipV) {
    class_1011 out = new class_1011(w, h, true);
    for (int dy = 0; dy < h; dy++) {
      for (int dx = 0; dx < w; dx++) {
        // With flipH, output column 0 reads the rightmost source column of the region. Source
        // pixels outside the image are skipped, so those output pixels stay as the new image was
        // created.
        int sx = x + (flipH ? w - 1 - dx : dx);
        int sy = y + (flipV ? h - 1 - dy : dy);
        if (sx < 0 || sy < 0 || sx >= src.method_4307() || sy >= src.method_4323()) continue;
        out.method_4305(dx, dy, src.method_4315(sx, sy));
      }
    }
    return out;
  }

  private static class_1011 scaleNearest(class_1011 src, int w, int h) {
    class_1011 out = new class_1011(w, h, true);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // Integer division picks the source pixel. Scaling 16 px to 32 px maps x = 5 to 5 * 16 /
        // 32 = 2, and when shrinking, rows and columns are dropped.
        out.method_4305(x, y, src.method_4315(x * src.method_4307() / w, y * src.method_4323() / h));
      }
    }
    return out;
  }

  /**
   * Composites src over dst at the given offset, clipping to dst. Pixels are packed with alpha in
   * the top byte and red in the low byte, then green, then blue at bits 16 to 23.
   */
  private static void blendOver(class_1011 dst, class_1011 src, int offsetX, int offsetY) {
    for (int y = 0; y < src.method_4323(); y++) {
      int dy = y + offsetY;
      if (dy < 0 || dy >= dst.method_4323()) continue;
      for (int x = 0; x < src.method_4307(); x++) {
        int dx = x + offsetX;
        if (dx < 0 || dx >= dst.method_4307()) continue;
        int color = src.method_4315(x, y);
        int alpha = (color >>> 24) & 0xFF;
        if (alpha == 0) continue;
        if (alpha == 255) {
          dst.method_4305(dx, dy, color);
          continue;
        }
        int base = dst.method_4315(dx, dy);
        int baseAlpha = (base >>> 24) & 0xFF;
        if (baseAlpha == 0) {
          dst.method_4305(dx, dy, color);
          continue;
        }
        // Source-over alpha: alpha 128 over an opaque base gives 128 + 255 * 127 / 255 = 255.
        int outAlpha = alpha + baseAlpha * (255 - alpha) / 255;
        int r = blendChannel(color, base, alpha, baseAlpha, outAlpha);
        int g = blendChannel(color >> 8, base >> 8, alpha, baseAlpha, outAlpha);
        int b = blendChannel(color >> 16, base >> 16, alpha, baseAlpha, outAlpha);
        dst.method_4305(dx, dy, (outAlpha << 24) | (b << 16) | (g << 8) | r);
      }
    }
  }

  private static int blendChannel(int src, int base, int srcAlpha, int baseAlpha, int outAlpha) {
    if (outAlpha == 0) return 0;
    int s = src & 0xFF;
    int b = base & 0xFF;
    // Weights each channel by its effective coverage. For example, red 200 at alpha 128 over red 0
    // at alpha 255 gives (25600 + 0) / 255 = 100.
    return (s * srcAlpha + b * baseAlpha * (255 - srcAlpha) / 255) / outAlpha;
  }

  private static class_1011 rotate(class_1011 src, double angleDeg, double cx, double cy) {
    double angle = Math.toRadians(angleDeg);
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    class_1011 out = new class_1011(src.method_4307(), src.method_4323(), true);
    for (int y = 0; y < out.method_4323(); y++) {
      for (int x = 0; x < out.method_4307(); x++) {
        double rx = x - cx;
        double ry = y - cy;
        // Sample the source at the position rotated about (cx, cy).
        int sx = (int) Math.round(cos * rx - sin * ry + cx);
        int sy = (int) Math.round(sin * rx + cos * ry + cy);
        if (sx < 0 || sy < 0 || sx >= src.method_4307() || sy >= src.method_4323()) continue;
        out.method_4305(x, y, src.method_4315(sx, sy));
      }
    }
    return out;
  }

  private static class_1011 mirrorHorizontal(class_1011 src) {
    // A flipped extract of the whole image, with the same size as src.
    return extract(src, 0, 0, src.method_4307(), src.method_4323(), true, false);
  }

  private static class_1011 cropToContentSquare(class_1011 src) {
    int minX = src.method_4307();
    int minY = src.method_4323();
    int maxX = -1;
    int maxY = -1;
    for (int y = 0; y < src.method_4323(); y++) {
      for (int x = 0; x < src.method_4307(); x++) {
        if (((src.method_4315(x, y) >>> 24) & 0xFF) == 0) continue;
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);
      }
    }
    // A fully transparent image yields a 1x1 copy of its top-left pixel instead of a zero-sized
    // image.
    if (maxX < 0) return extract(src, 0, 0, 1, 1, false, false);
    int w = maxX - minX + 1;
    int h = maxY - minY + 1;
    int side = Math.max(w, h);
    class_1011 out = new class_1011(side, side, true);
    class_1011 content = extract(src, minX, minY, w, h, false, false);
    // Centres the content in a square of its longer side: content 10 wide and 20 high is placed at
    // x offset 5 in a 20x20 square.
    blendOver(out, content, (side - w) / 2, (side - h) / 2);
    content.close();
    return out;
  }
}
