// Stand-in for Minecraft (the host), not part of the mod: codecs for ids that may name a tag ("#ns:path").
package net.minecraft.util;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    public static final Codec<TagOrElementLocation> TAG_OR_ELEMENT_ID = Codec.STRING.comapFlatMap(
            s -> s.startsWith("#") ? Identifier.read(s.substring(1)).map(id -> new TagOrElementLocation(id, true))
                    : Identifier.read(s).map(id -> new TagOrElementLocation(id, false)),
            TagOrElementLocation::toString);

    public record TagOrElementLocation(Identifier id, boolean tag) {
        @Override
        public String toString() { return (tag ? "#" : "") + id; }
    }
}
