/*
 * Client menu screen with three buttons centred on the screen. Two of them open colour-table
 * selection screens that receive this screen, and Done closes the menu. A wider credit button near
 * the bottom opens an external web page through the platform's URI handler. The title and a grey
 * subtitle are drawn after the widgets, and the screen does not pause the game.
 */
package dev.cynotro.radar.client;

import java.net.URI;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RadarConfiguratorScreen extends Screen {

    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Buttons step down from the centre: Reflectivity at centerY-28, Velocity at centerY, and Done
     * at centerY+38, which adds an extra 10 px gap.
     */
    private static final int BUTTON_SPACING = 28;
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final String WXTOOLS_URL = "https://www.wxtools.org/";

    public RadarConfiguratorScreen() {
        super(Component.literal("Radar Extras"));
    }

    @Override
    protected void init() {
        // This is the left edge that centres the button; for example, a width of 480 gives
        // (480-180)/2 = 150.
        int centerX = (this.width - BUTTON_WIDTH) / 2;
        int centerY = this.height / 2;

        this.addRenderableWidget(Button.builder(
            Component.literal("Reflectivity"),
            button -> openReflectivityScreen()
        ).bounds(centerX, centerY - BUTTON_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT).build());

        this.addRenderableWidget(Button.builder(
            Component.literal("Velocity"),
            button -> openVelocityScreen()
        ).bounds(centerX, centerY, BUTTON_WIDTH, BUTTON_HEIGHT).build());

        this.addRenderableWidget(Button.builder(
            Component.literal("Done"),
            button -> this.onClose()
        ).bounds(centerX, centerY + BUTTON_SPACING + 10, BUTTON_WIDTH, BUTTON_HEIGHT).build());

        // This button is wider to fit its text, is centred the same way, and sits 50 px above the
        // bottom edge.
        int creditButtonWidth = 250;
        this.addRenderableWidget(Button.builder(
            Component.literal("Thank you wxtools.org for the color tables")
                .withStyle(ChatFormatting.RED)
                .withStyle(ChatFormatting.ITALIC),
            button -> openWxTools()
        ).bounds((this.width - creditButtonWidth) / 2, this.height - 50, creditButtonWidth, BUTTON_HEIGHT).build());
    }

    private void openReflectivityScreen() {
        Minecraft.getInstance().setScreen(new ColorTableSelectionScreen(this));
    }

    private void openVelocityScreen() {
        Minecraft.getInstance().setScreen(new VelocityColorTableSelectionScreen(this));
    }

    private void openWxTools() {
        // URI.create throws IllegalArgumentException on a malformed string; here the string is a
        // fixed constant.
        Util.getPlatform().openUri(URI.create(WXTOOLS_URL));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render runs first, so the title text is drawn over the background and widgets.
        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(this.font, this.title, this.width / 2, 40, TITLE_COLOR);

        graphics.drawCenteredString(this.font, 
            Component.literal("Select color table type to configure"), 
            this.width / 2, 55, 0xAAAAAA);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while this screen is open.
        return false;
    }
}
