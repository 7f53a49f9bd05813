// Stand-in for Minecraft (the host), not part of the mod: a named key binding that counts its presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** One press waiting to be handled is used up; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The bound key's name: the printable character for letter, digit and symbol keys. */
    public Component getTranslatedKeyMessage() {
        return key >= 33 && key <= 96 ? Component.literal(String.valueOf((char) key))
                : Component.translatable("key.keyboard." + key);
    }

    /** Counts a press of {@code key} on every mapping bound to it. */
    public static void click(int key) {
        synchronized (ALL) {
            for (KeyMapping mapping : ALL) {
                if (mapping.key == key) mapping.clickCount++;
            }
        }
    }
}
