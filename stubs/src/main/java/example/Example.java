// The example: the stand-in host runs the mod as the game would and prints what happened.
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_1043;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;

/** Arguments: the resource pack folder, and the folder the icons are written to. */
public final class Example {
    /** Instant: leaps the user forward. */
    static final class_1792 FROSTFALL = item("frostfall", new class_1792() {
        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            user.setPos(new class_243(user.method_23317() + 5, user.method_23318(), user.method_23321()));
            user.setVelocity(new class_243(0, 0.5, 0));
            user.method_23667(hand, false);
            return new class_1271<>(class_1269.field_21466, user.method_6047());
        }
    });
    /** Channeled: held while the spell is cast; puts itself on a 60-tick cooldown. */
    static final class_1792 STORMS_EDGE = item("storms_edge", new class_1792() {
        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            user.setCurrentHand(hand);
            user.method_7357().method_7906(this, 60);
            return new class_1271<>(class_1269.field_21466, user.method_6047());
        }
    });

    private Example() {
    }

    private static class_1792 item(String name, class_1792 item) {
        return class_7923.field_41178.register(new class_2960("simplyswords", name), item);
    }

    /** The spell that the mod put in the item's container. */
    private static class_2960 spellOf(class_1792 item) {
        // Takes the first spell id of the container registered under the item's id and splits it
        // at the colon, so "simplyswords:frostfall" gives namespace and path; an item with no
        // container makes get return null and the call throws.
        String[] id = SpellRegistry.containers.get(class_7923.field_41178.method_10221(item)).spell_ids().get(0).split(":");
        return new class_2960(id[0], id[1]);
    }

    public static void main(String[] args) throws Exception {
        StandInLoader.initializeMods();
        MinecraftServer server = new MinecraftServer();
        server.start();
        System.out.println("Spell containers installed: " + SpellRegistry.containers.size()
                + "; encoded for clients: " + SpellRegistry.encoded.length() + " characters");

        class_3222 player = new class_3222(server.world(new class_2960("minecraft", "overworld")));
        // This is the live player list, so the player added here is the one that lookups by UUID
        // find.
        server.method_3760().method_14571().add(player);
        player.setMainHand(new class_1799(FROSTFALL));
        CombatEvents.SPELL_CAST.invoker().onSpellCast(
                new CombatEvents.SpellCast.Args(player, SpellCast.Action.RELEASE, new SpellInfo(spellOf(FROSTFALL))));
        System.out.println("Instant ability " + spellOf(FROSTFALL) + " released: player at " + player.method_19538()
                + "; sent " + player.field_13987.sent + "; swings shown " + player.swingsSent);

        player.setMainHand(new class_1799(STORMS_EDGE));
        player.setSpellCastProcess(new SpellCast.Process(spellOf(STORMS_EDGE)));
        for (int tick = 0; tick < 10; tick++) {
            server.tick();
        }
        System.out.println("Channeled ability " + spellOf(STORMS_EDGE) + " cast for 10 ticks: "
                + (player.method_6115() ? "item held in use" : "item not in use"));
        player.setSpellCastProcess(null);
        server.tick();
        System.out.println("Cast ended: " + (player.method_6115() ? "item still in use" : "use stopped")
                + "; item cooldown " + player.method_7357().get(STORMS_EDGE)
                + " ticks, spell cooldown " + player.getCooldownManager().get(spellOf(STORMS_EDGE)) + " ticks");

        class_310 client = class_310.method_1551();
        client.reloadResources(new class_3300(Path.of(args[0])));
        Path out = Files.createDirectories(Path.of(args[1]));
        for (Map.Entry<class_2960, class_1043> icon : client.method_1531().textures().entrySet()) {
            // Each PNG is named after the last path segment of its texture id, so two ids that end
            // in the same segment write to the same file.
            Path file = out.resolve(icon.getKey().method_12832().substring(icon.getKey().method_12832().lastIndexOf('/') + 1));
            icon.getValue().getImage().writeTo(file);
        }
        System.out.println("Icons written: " + client.method_1531().textures().size() + " PNG files in " + out);
    }
}
