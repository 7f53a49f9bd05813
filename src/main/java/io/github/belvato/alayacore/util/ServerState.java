package io.github.belvato.alayacore.util;

import java.util.function.Function;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * One server-wide value stored as an attachment on the overworld.
 *
 * <p>A handle reads, writes and clears that value.
 */
public final class ServerState<T> {
  /**
   * Each handle owns its own attachment type, registered under the id given to create.
   */
  private final AttachmentType<T> type;

  private ServerState(AttachmentType<T> type) {
    this.type = type;
  }

  // Not persisted. The values held here do not survive a world save.
  public static <T> ServerState<T> create(Identifier id) {
    return new ServerState<>(AttachmentRegistry.create(id));
  }

  /** The stored value, or {@code null} before anything has been put there. */
  public @Nullable T get(MinecraftServer server) {
    ServerLevel overworld = server.overworld();
    // The overworld can be absent early in server startup. That case reads as empty rather than
    // failing.
    return overworld == null ? null : overworld.getAttached(type);
  }

  /** The stored value, creating it through {@code create} the first time it is asked for. */
  public T getOrCreate(MinecraftServer server, Function<MinecraftServer, T> create) {
    T value = get(server);
    if (value == null) {
      // The new value is stored before returning, so later calls get this same instance back.
      value = create.apply(server);
      set(server, value);
    }
    return value;
  }

  /** Replaces whatever was stored. */
  public void set(MinecraftServer server, T value) {
    // This requires a loaded overworld. Unlike get and remove, there is no null guard for it here.
    server.overworld().setAttached(type, value);
  }

  /** Clears the value, returning what was there. */
  public @Nullable T remove(MinecraftServer server) {
    ServerLevel overworld = server.overworld();
    return overworld == null ? null : overworld.removeAttached(type);
  }
}
