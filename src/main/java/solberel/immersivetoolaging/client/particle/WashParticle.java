/*
 * A drifting particle that grows and fades, whose color comes from the three numbers the factory
 * receives as velocity, not from real motion. The constructor picks a random size, lifetime, spin
 * and small velocity. method_3070 then moves it each tick, damps that velocity, grows it to three
 * times its start size and fades it over the last 40 percent of its life.
 */
package solberel.immersivetoolaging.client.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class WashParticle extends class_4003 {
    /**
     * Size at spawn, so growth in method_3070 is measured from it rather than compounding on the
     * current size.
     */
    private final float startScale; 

    protected WashParticle(class_638 world, double x, double y, double z, double r, double g, double b) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        this.field_3861 = (float)r;
        this.field_3842 = (float)g;
        this.field_3859 = (float)b;
        this.field_17867 = 0.2F + this.field_3840.method_43057() * 0.2F; 
        this.startScale = this.field_17867;
        this.field_3847 = 60 + this.field_3840.method_43048(40);
        this.field_3841 = 0.75F;
        // Math.random() lies in [0, 1), so field_3852 and field_3850 start in [-0.05, 0.05) and
        // field_3869 starts in [0, 0.05).
        this.field_3852 = (Math.random() - 0.5) * 0.1D;
        this.field_3869 = Math.random() * 0.05D;
        this.field_3850 = (Math.random() - 0.5) * 0.1D;
        this.field_3839 = this.field_3840.method_43057() * 3.1415927F * 2.0F;
        this.field_3857 = this.field_3839;
        this.field_3862 = false;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Override
    public void method_3070() {
        // Each current value is copied into its paired field before being updated, so every pair
        // holds the last and the new value.
        this.field_3858 = this.field_3874;
        this.field_3838 = this.field_3854;
        this.field_3856 = this.field_3871;
        this.field_3857 = this.field_3839;

        // The post-increment compares the old age, so removal comes on the tick after the age
        // reaches field_3847.
        if (this.field_3866++ >= this.field_3847) {
            this.method_3085();
        } else {
            this.method_3069(this.field_3852, this.field_3869, this.field_3850);
            this.field_3852 *= 0.9D;
            this.field_3869 *= 0.9D;
            this.field_3850 *= 0.9D;
            // Motion is multiplied by 0.9 each tick and only field_3869 then gains 0.001, so that
            // component settles where v = 0.9v + 0.001, at 0.01.
            this.field_3869 += 0.001D;
            this.field_3839 += 0.02F;

            float ageProgress = (float)this.field_3866 / (float)this.field_3847;
            // Growth is linear: at ageProgress 0.5 the scale is twice startScale, and at 1.0 it is
            // three times.
            this.field_17867 = startScale + (startScale * 2.0F * ageProgress);

            if (ageProgress > 0.6F) {
                // At ageProgress 0.8, fadeProgress is 0.5 and field_3841 becomes 0.375; it reaches
                // 0 at the end of life.
                float fadeProgress = (ageProgress - 0.6F) / 0.4F;
                this.field_3841 = 0.75F * (1.0F - fadeProgress);
            } else {
                this.field_3841 = 0.75F; 
            }
        }
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {
        private final class_4002 spriteProvider;

        public Factory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            WashParticle particle = new WashParticle(world, x, y, z, velocityX, velocityY, velocityZ);
            particle.method_18140(this.spriteProvider);
            return particle;
        }
    }
}
