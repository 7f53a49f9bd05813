// Stand-in for Fabric Loader, not part of the mod: the -javaagent that applies the mod's mixins.
package net.fabricmc.loader.impl.agent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Reads fabric.mod.json from the class path, adds every mixin config it lists and weaves the host
 * classes (net.minecraft, com.mojang) and the mixin packages as they load.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final List<String> CONFIGS = new ArrayList<>();
    private static final List<String> PREFIXES = new ArrayList<>(List.of("net/minecraft/", "com/mojang/"));

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        for (JsonElement entry : modJson().getAsJsonArray("mixins")) {
            String config = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
            CONFIGS.add(config);
            PREFIXES.add(json(config).get("package").getAsString().replace('.', '/') + "/");
            Mixins.addConfiguration(config);
        }
        // One process plays both sides, so the "client" mixin lists apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        if (AgentMixinService.transformer == null) throw new IllegalStateException("Mixin made no transformer");
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new MixinAgent());
    }

    /**
     * Loads every target of every mixin the configs list ("mixins" and "client") and answers
     * "config: Mixin" for each; throws naming any that Mixin did not apply.
     */
    public static List<String> verify() throws Exception {
        if (AgentMixinService.transformer == null) throw new IllegalStateException("Mixins are not applied: run with -javaagent:<the agent jar>");
        List<String> applied = new ArrayList<>(), missing = new ArrayList<>();
        for (String config : CONFIGS) {
            JsonObject json = json(config);
            String pkg = json.get("package").getAsString();
            for (String list : List.of("mixins", "client")) {
                if (!json.has(list)) continue;
                for (JsonElement entry : json.getAsJsonArray(list)) {
                    String mixin = pkg + "." + entry.getAsString();
                    for (String target : targets(mixin)) Class.forName(target, false, AgentMixinService.LOADER);
                    (Mixins.getMixinsForClass(mixin).isEmpty() ? missing : applied).add(config + ": " + entry.getAsString());
                }
            }
        }
        if (!missing.isEmpty()) throw new IllegalStateException("Mixins not applied: " + missing);
        return applied;
    }

    /** The classes a mixin's @Mixin annotation names, by class or by name. */
    private static List<String> targets(String mixin) throws Exception {
        List<String> targets = new ArrayList<>();
        ClassNode node = new AgentMixinService().getClassNode(mixin);
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if (!(annotation.values.get(i + 1) instanceof List<?> values)) continue;
                for (Object value : values) {
                    if (value instanceof Type type) targets.add(type.getClassName());
                    else if (value instanceof String name) targets.add(name.replace('/', '.'));
                }
            }
        }
        return targets;
    }

    public static JsonObject modJson() throws IOException {
        return json("fabric.mod.json");
    }

    public static JsonObject json(String resource) throws IOException {
        try (InputStream in = AgentMixinService.LOADER.getResourceAsStream(resource)) {
            if (in == null) throw new IOException(resource + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || redefined != null || PREFIXES.stream().noneMatch(name::startsWith)) return null;
        String dotted = name.replace('/', '.');
        try {
            byte[] out = AgentMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM would swallow the error and load the class unmixed; an invalid class fails its first use.
            System.err.println("Mixin failed on " + dotted + ": " + t);
            t.printStackTrace();
            return new byte[1];
        }
    }
}
