/*
 * Describes one numeric setting and keeps its values to the declared range and step. The
 * constructor refuses a bad declaration and passes the default through Steps.snap, clamp passes
 * any chosen value through the same call, and label builds translated text showing a value.
 */
package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.util.Numbers;
import io.github.belvato.alayacore.util.Steps;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** one tunable number an ability exposes: id, min..max, step and default */
public record AbilitySetting(String id, double min, double max, double step, double defaultValue) {

    public AbilitySetting {
        // Refuses an empty id, a range whose min is not below its max, or a zero or negative step.
        if (id.isEmpty() || min >= max || step <= 0.0) {
            throw new IllegalArgumentException("bad ability setting " + id + ": " + min + ".." + max + " step " + step);
        }
        defaultValue = Steps.snap(min, max, step, defaultValue);
    }

    public double clamp(double value) {
        return Steps.snap(min, max, step, value);
    }

    public Component label(Identifier ability, double value) {
        return Component.translatable(
            ability.toLanguageKey("ability", "setting." + id),
            Numbers.shown(value));
    }
}
