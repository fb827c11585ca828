/*
 * Writes a resource pack of simplyswords textures and item models into a temporary folder, reloads
 * client resources once, and checks the icons built under prominent:textures/spell/simplyswords/.
 * Each test reads one icon back by weapon name and samples a few pixels. The expected colours
 * therefore depend on the texture rows and model geometry written in reload.
 */
package garbevan.prominent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garbevan.prominent.TestHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimplySwordsSpellIconsTest {
  // Packed as the client packs them: alpha in the top byte, red in the low byte.
  static final int RED = 0xFF0000FF;
  static final int GREEN = 0xFF00FF00;
  static final int BLUE = 0xFFFF0000;

  @TempDir static Path pack;

  /** A square texture: the upper rows in one colour, the rest in another. */
  private static void texture(String name, int size, int top, int topRows, int bottom) throws Exception {
    // The boolean argument asks for an image that carries an alpha channel.
    class_1011 image = new class_1011(size, size, true);
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        // Rows with y below topRows take top. For example, halves has size 16 and topRows 8, so
        // rows 0 to 7 are RED and rows 8 to 15 are BLUE.
        image.method_4305(x, y, y < topRows ? top : bottom);
      }
    }
    // The path mirrors the id used in the models: simplyswords:item/halves is resolved to
    // assets/simplyswords/textures/item/halves.png.
    Path file = pack.resolve("assets/simplyswords/textures/item/" + name + ".png");
    Files.createDirectories(file.getParent());
    image.writeTo(file);
  }

  private static void model(String name, String json) throws Exception {
    Path file = pack.resolve("assets/simplyswords/models/item/" + name + ".json");
    Files.createDirectories(file.getParent());
    Files.writeString(file, json);
  }

  private static class_1011 icon(String name) {
    // Reads the built icon from the client's texture manager under the id the icon builder writes
    // to, keyed by weapon name.
    return class_310.method_1551().method_1531().textures()
        .get(new class_2960("prominent", "textures/spell/simplyswords/" + name + ".png")).getImage();
  }

  @BeforeAll
  static void reload() throws Exception {
    // join is called only to trigger TestHost, so ProminentClient has registered the icon builder
    // before resources reload.
    TestHost.join("minecraft:overworld"); // the host starts the mod first
    // One texture with a red upper half and a blue lower half, shared by the frostfall and
    // storms_edge models.
    texture("halves", 16, RED, 8, BLUE);
    // A single flat element rotated a quarter turn about z, with a south face that maps the full 0
    // to 16 uv range.
    model("frostfall", """
        {"textures": {"blade": "simplyswords:item/halves"},
         "elements": [{"from": [0, 0, 8], "to": [16, 16, 8],
                       "rotation": {"angle": 90, "axis": "z", "origin": [8, 8, 8]},
                       "faces": {"south": {"uv": [0, 0, 16, 16], "texture": "#blade"}}}]}""");
    // An element that covers only y 8 to 16, with a south face that gives no uv.
    model("storms_edge", """
        {"textures": {"texture": "simplyswords:item/halves"},
         "elements": [{"from": [0, 8, 8], "to": [16, 16, 8], "faces": {"south": {}}}]}""");
    texture("base", 16, RED, 16, RED);
    // An 8-pixel overlay: rows 0 to 3 are GREEN, and rows 4 to 7 take 0, whose alpha byte is zero,
    // so they are transparent.
    texture("overlay", 8, GREEN, 4, 0);
    // No elements here: the icon comes from stacking layer0 and layer1. They are listed in reverse
    // order to show that the layer number, not the JSON order, sets the stacking.
    model("molten_edge", """
        {"parent": "minecraft:item/generated",
         "textures": {"layer1": "simplyswords:item/overlay", "layer0": "simplyswords:item/base"}}""");
    // A single reload serves every test; the icon builder runs as a reload listener and produces
    // each icon read below.
    class_310.method_1551().reloadResources(new class_3300(pack));
  }

  @Test
  void elementsAreDrawnRotatedMirroredAndScaledTo32() {
    class_1011 icon = icon("frostfall");
    // The icon is 32 pixels square, twice the 16-unit model space the element spans.
    assertEquals(32, icon.method_4307());
    assertEquals(32, icon.method_4323());
    // Top red over bottom blue, turned a quarter and mirrored: blue left, red right.
    assertEquals(BLUE, icon.method_4315(4, 16));
    assertEquals(RED, icon.method_4315(27, 16));
  }

  @Test
  void aFaceWithoutUvShowsTheTextureUnderTheElement() {
    class_1011 icon = icon("storms_edge");
    // Element models come out 32 pixels wide even when the element covers only part of the model
    // space.
    assertEquals(32, icon.method_4307());
    // The upper half of the model shows the upper, red half of the texture.
    assertEquals(RED, icon.method_4315(16, 20));
  }

  @Test
  void textureLayersAreStackedUpperOverLower() {
    class_1011 icon = icon("molten_edge");
    // molten_edge has no elements, so its icon keeps the 16-pixel size of its base layer instead
    // of the 32 used for element models.
    assertEquals(16, icon.method_4307());
    // Scaled to 16 pixels, the overlay's green rows 0 to 3 cover rows 0 to 7. So (7, 7) shows
    // GREEN, while (8, 8) falls in the transparent rows and shows the RED base.
    assertEquals(GREEN, icon.method_4315(7, 7));
    assertEquals(RED, icon.method_4315(8, 8));
  }

  @Test
  void aWeaponWithoutAModelGetsABlankIcon() {
    // reload writes no model for sunfire, yet an icon still exists for it, 16 pixels square and
    // transparent at its centre.
    class_1011 icon = icon("sunfire");
    assertEquals(16, icon.method_4307());
    assertEquals(0, icon.method_4315(8, 8));
  }
}
