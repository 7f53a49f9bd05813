package io.github.belvato.alayacore.mana;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.config.AlayaConfig;

import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * The {@code alayacore:sweet_food} dynamic registry — item → percent — and its fraction query.
 */
public final class SweetFoods {
    public static final ResourceKey<Registry<SweetFood>> KEY = ResourceKey.createRegistryKey(
            AlayaCore.id("sweet_food"));

    private SweetFoods() {}

    public static void register() {
        DynamicRegistries.register(KEY, SweetFood.CODEC);
    }

    /** The fraction for {@code nutrition} of {@code food}, using its registered percent. */
    public static double foodFraction(RegistryAccess registries, int nutrition, Identifier food) {
        // An unregistered food passes percent 0 to the config.
        return AlayaConfig.mana().foodFraction(nutrition, food, percent(registries, food));
    }

    /** The registered percent (0–100) of a full serving for {@code food}; 0 when unregistered. */
    public static double percent(RegistryAccess registries, Identifier food) {
        // An absent registry and an unknown id both give 0.0, the same as an entry registered at
        // 0.
        return registries.lookup(KEY)
                .flatMap(registry -> registry.getOptional(food))
                .map(SweetFood::percent)
                .orElse(0.0);
    }
}
