package io.github.belvato.alayacore.servant;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;

/** Which servants a player may still take. */
public final class ServantRules {
    private ServantRules() {}

    /**
     * The servants among {@code selectable} that no player other than {@code self} holds, in the
     * order given; with duplicates allowed every one of them is free. For example, with saber
     * held by another player and archer held by {@code self}, [saber, archer, lancer] leaves
     * [archer, lancer].
     */
    public static List<Identifier> free(Collection<Identifier> selectable, Map<UUID, Identifier> owners,
                                        UUID self, boolean allowDuplicates) {
        return selectable.stream()
                .filter(id -> allowDuplicates || owners.entrySet().stream()
                        .noneMatch(owner -> !owner.getKey().equals(self) && owner.getValue().equals(id)))
                .toList();
    }
}
