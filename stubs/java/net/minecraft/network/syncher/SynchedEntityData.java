// Stand-in for Minecraft (the host), not part of the mod: an entity's synced values (plain Java values, copied to the client mirror).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
    private final Entity entity;
    private final EntityDataAccessor<?>[] accessors;
    private final Object[] values;

    private SynchedEntityData(Entity entity, EntityDataAccessor<?>[] accessors, Object[] values) {
        this.entity = entity;
        this.accessors = accessors;
        this.values = values;
    }

    /** Ids follow on from the superclasses' ids, so a subclass never reuses one. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // No upper bound is checked here, while Minecraft's defineId rejects ids above 254.
        int id = 0;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer n = COUNTS.get(c);
            if (n != null) {
                id = n;
                break;
            }
        }
        COUNTS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values[accessor.id()];
    }

    /**
     * Minecraft's set also marks the value dirty so it is sent, and has a forced variant. Here a
     * changed value only calls onSyncedDataUpdated.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(get(accessor), value)) {
            values[accessor.id()] = value;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    /** Plumbing for the client mirror: takes every changed value of {@code from} (an entity of the same type). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData from) {
        for (int i = 0; i < Math.min(values.length, from.values.length); i++) {
            EntityDataAccessor accessor = accessors[i];
            if (accessor != null && !Objects.equals(values[i], from.values[i])) {
                set(accessor, accessor.serializer().copy(from.values[i]));
            }
        }
    }

    public static class Builder {
        private final Entity entity;
        private final List<EntityDataAccessor<?>> accessors = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            while (accessors.size() <= accessor.id()) {
                accessors.add(null);
                values.add(null);
            }
            if (accessors.get(accessor.id()) != null) throw new IllegalArgumentException("Duplicate id " + accessor.id());
            accessors.set(accessor.id(), accessor);
            values.set(accessor.id(), value);
            return this;
        }

        /**
         * Ids left undefined stay as null gaps here, while Minecraft's build throws if any id up
         * to the highest defined one is missing.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(entity, accessors.toArray(EntityDataAccessor<?>[]::new), values.toArray());
        }
    }
}
