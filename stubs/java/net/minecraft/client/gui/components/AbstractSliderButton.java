// Stand-in for Minecraft (the host), not part of the mod: a slider holding a value in [0,1], moved by mouse or arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractSliderButton extends AbstractWidget {
    private static final Identifier TRACK = Identifier.withDefaultNamespace("widget/slider");
    private static final Identifier HANDLE = Identifier.withDefaultNamespace("widget/slider_handle");
    private static final int HANDLE_WIDTH = 8;
    protected double value;
    public boolean canChangeValue;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    protected void setValue(double value) {
        double old = this.value;
        this.value = Math.clamp(value, 0.0, 1.0);
        if (old != this.value) applyValue();
        updateMessage();
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + HANDLE_WIDTH / 2.0)) / (width - HANDLE_WIDTH));
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        canChangeValue = true;
        setValueFromMouse(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        setValueFromMouse(event.x());
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) canChangeValue = false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isSelection()) {
            canChangeValue = !canChangeValue;
            return true;
        }
        if (canChangeValue && (event.isLeft() || event.isRight())) {
            setValue(value + (event.isLeft() ? -1.0 : 1.0) / (width - HANDLE_WIDTH));
            return true;
        }
        return false;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Always draws the plain track and handle sprites, while Minecraft's slider switches to
        // highlighted sprites when it is focused or hovered, or while its value can be changed.
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, TRACK, getX(), getY(), width, height);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HANDLE,
                getX() + (int) (value * (width - HANDLE_WIDTH)), getY(), HANDLE_WIDTH, height);
        var font = Minecraft.getInstance().font;
        graphics.centeredText(font, getMessage(), getX() + width / 2, getY() + (height - font.lineHeight) / 2 + 1,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
