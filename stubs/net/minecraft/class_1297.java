// Stand-in for Minecraft 1.20.1's Entity (net.minecraft.class_1297): position, motion flags, tracked data, removal and saving.
package net.minecraft;

public abstract class class_1297 {
    private static int nextId = 1;

    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = nextId++;
    public boolean field_5960;
    public boolean field_5985;
    public boolean field_5992;
    protected final class_2945 field_6011;
    public int field_6012;
    public class_5819 field_5974 = class_5819.method_43047();
    private double x, y, z;
    private float yaw;
    private class_243 velocity = class_243.field_1353;
    private boolean onGround, sprinting, onFire, removed;
    private class_2561 customName;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        method_5693();
    }

    protected abstract void method_5693();
    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);

    /** tick: each world tick, after age counts up. */
    public void method_5773() {}

    public void method_5674(class_2940<?> data) {}

    /** writeNbt: position and yaw, then the entity's own data. */
    public class_2487 method_5647(class_2487 nbt) {
        // Keys X, Y, Z and Yaw are this stub's own; Minecraft writes Pos, Motion, Rotation, UUID
        // and more.
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10548("Yaw", yaw);
        method_5652(nbt);
        return nbt;
    }

    /** readNbt */
    public void method_5651(class_2487 nbt) {
        method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"), nbt.method_10583("Yaw"), 0);
        method_5749(nbt);
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public int method_5628() { return id; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public float method_17681() { return type.method_18386().width; }
    public float method_17682() { return type.method_18386().height; }
    public class_243 method_33571() { return new class_243(x, y + method_17682() * 0.85, z); }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_20620(double x, double y, double z) { method_5814(x, y, z); }

    /**
     * Pitch is dropped; Minecraft sets it too.
     */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5809() { return onFire; }
    public void method_33572(boolean onFire) { this.onFire = onFire; }
    /**
     * Always false here; Minecraft asks the entity type.
     */
    public boolean method_5753() { return false; }

    /**
     * Checks only the fluid in the feet block; Minecraft tracks water contact across the bounding
     * box.
     */
    public boolean method_5799() { return world.method_8316(method_24515()).method_15767(class_3486.field_15517); }
    public boolean method_5869() { return world.method_8316(class_2338.method_49638(method_33571())).method_15767(class_3486.field_15517); }
    public boolean method_5771() { return world.method_8316(method_24515()).method_15767(class_3486.field_15518); }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
    public double method_5858(class_1297 other) { return method_19538().method_1025(other.method_19538()); }

    public boolean method_5643(class_1282 source, float amount) { return false; }
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }
    public boolean method_5822() { return true; }
    public boolean method_7325() { return false; }

    public void method_5665(class_2561 name) { customName = name; }
    /**
     * Without a custom name, gives the type's registry id as literal text, not Minecraft's
     * translated name.
     */
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(String.valueOf(class_7923.field_41177.method_10221(type))); }

    /** Falls by the velocity's y, landing on the collision top of the blocks below. */
    protected void fall(double gravity) {
        // fall is not a Minecraft Entity method; it scans only blocks straight below x, z and
        // never moves sideways.
        double vy = velocity.field_1351 - gravity;
        double newY = y + vy;
        for (int by = (int) Math.floor(y - 1.0E-7); by >= Math.floor(newY); by--) {
            class_2338 pos = class_2338.method_49637(x, by, z);
            class_265 shape = world.method_8320(pos).method_26220(world, pos);
            double top = by + shape.method_1105(class_2350.class_2351.field_11052);
            if (!shape.method_1110() && newY <= top && y >= top - 1.0E-7) {
                y = top;
                velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
                onGround = field_5992 = true;
                return;
            }
        }
        y = newY;
        velocity = new class_243(velocity.field_1352, vy, velocity.field_1350);
        onGround = field_5992 = false;
    }
}
