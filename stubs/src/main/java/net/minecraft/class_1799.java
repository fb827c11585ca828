// Stand-in for Minecraft's ItemStack: one item, whose use, food and tags it answers for.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(new class_1792());

    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_19267() {
        return item.method_19263();
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return item.method_7836(world, user, hand);
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.isIn(tag, item);
    }

    /** Called after the stack hit a target; the item's own post-hit effects are not modelled. */
    public void method_7979(class_1309 target, class_1657 attacker) {
    }
}
