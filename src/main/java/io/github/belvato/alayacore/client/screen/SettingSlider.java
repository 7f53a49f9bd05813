/*
 * A slider whose inherited value is a fraction in [0,1] while callers work in real units between
 * min and max. Every write goes through setValue, which snaps the real value to a step and stores
 * it normalised again, so the stored fraction always sits on a step. updateMessage builds the
 * label from the real value that chosen recovers, and applyValue passes that same value on.
 */
package io.github.belvato.alayacore.client.screen;

import io.github.belvato.alayacore.util.Steps;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** One draggable settings control with discrete values; the arrow keys move it by one step. */
final class SettingSlider extends AbstractSliderButton {
    private final double min;
    private final double max;
    private final double step;
    private final DoubleFunction<Component> label;
    private final DoubleConsumer apply;

    SettingSlider(
        final int x, final int y, final int width,
        final double min, final double max, final double step, final double initial,
        final DoubleFunction<Component> label, final DoubleConsumer apply
    ) {
        // Slider height is the vanilla widget height; the initial value is normalised into [0,1].
        super(x, y, width, Button.DEFAULT_HEIGHT, label.apply(initial), (initial - min) / (max - min));
        this.min = min;
        this.max = max;
        this.step = step;
        this.label = label;
        this.apply = apply;
    }

    private double chosen() {
        // Maps the fraction back into [min, max]; for example, min 0, max 100 and value 0.42 give
        // 42 before snapping.
        return Steps.snap(min, max, step, min + this.value * (max - min));
    }

    @Override
    protected void setValue(final double value) {
        final double range = this.max - this.min;
        super.setValue((Steps.snap(this.min, this.max, this.step, this.min + value * range) - this.min) / range);
    }

    @Override
    protected void updateMessage() {
        this.setMessage(this.label.apply(this.chosen()));
    }

    @Override
    protected void applyValue() {
        this.apply.accept(this.chosen());
    }

    @Override
    public boolean keyPressed(final KeyEvent event) {
        if (this.canChangeValue && (event.isLeft() || event.isRight())) {
            // One step in normalised units is step / (max - min), so for 0-100 in steps of 1, each
            // arrow press moves the fraction by 0.01.
            this.setValue(this.value + (event.isLeft() ? -1 : 1) * this.step / (this.max - this.min));
            return true;
        }
        return super.keyPressed(event);
    }
}
