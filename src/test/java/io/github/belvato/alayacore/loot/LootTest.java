/*
 * Tests that a loot table group defined in a data pack resolves to the set of its tables, merged
 * from all its definitions. A group that does not exist gives an empty set, and so does a registry
 * provider that looks up nothing.
 */
package io.github.belvato.alayacore.loot;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Optional;
import java.util.Set;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.junit.jupiter.api.Test;

class LootTest {
    @Test
    void groupsFromDataPackMergeTheirTables() throws Exception {
        var registries = Launch.start(Files.createTempDirectory("alaya")).server().registryAccess();
        assertEquals(Set.of(table("t5:a"), table("t5:b"), table("t5:c")),
                LootTableGroups.tables(registries, Identifier.parse("t5:g")));
        assertEquals(Set.of(), LootTableGroups.tables(registries, Identifier.parse("t5:none")));
        // Returns empty for every registry key, so no loot table registry can be found.
        var none = new HolderLookup.Provider() {
            public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return Optional.empty();
            }
        };
        assertEquals(Set.of(), LootTableGroups.tables(none, Identifier.parse("t5:g")));
    }

    /**
     * Builds the loot table registry key for the given id.
     */
    static ResourceKey<?> table(String id) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id));
    }
}
