// Stand-in for Fabric API, not part of the mod: an event whose listeners run phase by phase.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.withDefaultNamespace("default");

    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    /** Listeners by phase, phases in the order first seen. */
    private final Map<Identifier, List<T>> phases = new LinkedHashMap<>();
    /** Pairs (first, second): first's listeners run before second's. */
    private final List<Identifier[]> orderings = new ArrayList<>();
    private volatile T invoker;

    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        phases.put(DEFAULT_PHASE, new ArrayList<>());
        rebuild();
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    /**
     * This stub accepts a null phase or listener, unlike Fabric API, which throws.
     */
    public synchronized void register(Identifier phase, T listener) {
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
        rebuild();
    }

    public synchronized void addPhaseOrdering(Identifier first, Identifier second) {
        if (first.equals(second)) throw new IllegalArgumentException("A phase cannot come before itself: " + first);
        phases.computeIfAbsent(first, p -> new ArrayList<>());
        phases.computeIfAbsent(second, p -> new ArrayList<>());
        Identifier[] ordering = {first, second};
        orderings.add(ordering);
        // A cycle of orderings throws here and the new ordering is dropped, unlike Fabric API,
        // which keeps it, logs a warning and orders the phases in the cycle by their ids.
        try {
            rebuild();
        } catch (IllegalStateException cycle) {
            orderings.remove(ordering);
            throw cycle;
        }
    }

    /** Orders the phases so each ordering holds, otherwise keeping the order first seen; a cycle throws. */
    private void rebuild() {
        List<Identifier> left = new ArrayList<>(phases.keySet()), sorted = new ArrayList<>();
        while (!left.isEmpty()) {
            Identifier next = left.stream()
                    .filter(p -> orderings.stream().noneMatch(o -> o[1].equals(p) && left.contains(o[0])))
                    .findFirst().orElseThrow(() -> new IllegalStateException("Phase ordering cycle among " + left));
            left.remove(next);
            sorted.add(next);
        }
        List<T> all = new ArrayList<>();
        for (Identifier phase : sorted) all.addAll(phases.get(phase));
        @SuppressWarnings("unchecked")
        T[] array = all.toArray((T[]) Array.newInstance(type, 0));
        invoker = invokerFactory.apply(array);
    }
}
