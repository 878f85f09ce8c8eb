/*
 * Lists every VelocityColorTablePreset as a centered column of buttons for choosing the velocity
 * color table held in RadarColorConfig. A click stores the preset through setCurrentVelocityPreset
 * and calls rebuildWidgets, so init runs again and the "> <" marker follows the stored choice,
 * while render fetches the current preset each frame for the "Current:" caption. The Back button
 * and ESC share goBack, returning to the opening screen or closing when there is none, and the
 * credit button hands the wxtools address to the platform's URI opener.
 */
package dev.cynotro.radar.client;

import dev.cynotro.radar.config.RadarColorConfig;
import dev.cynotro.radar.config.VelocityColorTablePreset;

import java.net.URI;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * GUI screen for selecting the velocity color table.
 * Opened from the main Radar Configurator screen.
 */
public class VelocityColorTableSelectionScreen extends Screen {
    
    /**
     * Pixel layout shared by the preset and Back buttons; a row step of 24 leaves a 4-pixel gap
     * under each 20-pixel button.
     */
    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_SPACING = 24;
    private static final int TITLE_COLOR = 0xFFFFFF;
    
    private static final String WXTOOLS_URL = "https://www.wxtools.org/";
    
    /**
     * Kept so Back and ESC can restore the calling screen; when it is null, goBack falls back to
     * onClose.
     */
    @Nullable
    private final Screen parentScreen;
    
    public VelocityColorTableSelectionScreen(@Nullable Screen parentScreen) {
        super(Component.literal("Velocity Color Table"));
        this.parentScreen = parentScreen;
    }
    
    @Override
    protected void init() {
        VelocityColorTablePreset[] presets = VelocityColorTablePreset.values();
        // The extra 40 covers the 10-pixel gap, the Back button and some spare room; for example,
        // 3 presets in a 200-high window give totalHeight 112 and startY (200 - 112) / 2 + 25 =
        // 69, with rows at 69, 93, 117 and Back at 69 + 72 + 10 = 151.
        int totalHeight = presets.length * BUTTON_SPACING + 40;
        int startY = (this.height - totalHeight) / 2 + 25;
        int centerX = (this.width - BUTTON_WIDTH) / 2;
        
        // Add a button for each color table preset
        for (int i = 0; i < presets.length; i++) {
            VelocityColorTablePreset preset = presets[i];
            // The comparison is re-evaluated on every init, which is how the marker tracks changes
            // made by selectPreset.
            boolean isSelected = preset == RadarColorConfig.getCurrentVelocityPreset();
            
            String buttonText = preset.getDisplayName();
            if (isSelected) {
                buttonText = "> " + buttonText + " <";
            }
            
            Button button = Button.builder(
                    Component.literal(buttonText),
                    btn -> selectPreset(preset)
            )
            .bounds(centerX, startY + i * BUTTON_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT)
            .build();
            
            this.addRenderableWidget(button);
        }
        
        // Add "Back" button
        Button backButton = Button.builder(
                Component.literal("Back"),
                btn -> goBack()
        )
        .bounds(centerX, startY + presets.length * BUTTON_SPACING + 10, BUTTON_WIDTH, BUTTON_HEIGHT)
        .build();
        this.addRenderableWidget(backButton);
        
        // Add credit button at the bottom center
        int creditButtonWidth = 250;
        // Placed 50 pixels above the bottom edge and centered by its own 250-pixel width,
        // independent of the preset column.
        Button creditButton = Button.builder(
                Component.literal("Thank you wxtools.org for the color tables")
                    .withStyle(ChatFormatting.RED)
                    .withStyle(ChatFormatting.ITALIC),
                btn -> openWxTools()
        )
        .bounds((this.width - creditButtonWidth) / 2, this.height - 50, creditButtonWidth, BUTTON_HEIGHT)
        .build();
        this.addRenderableWidget(creditButton);
    }
    
    private void goBack() {
        if (parentScreen != null) {
            Minecraft.getInstance().setScreen(parentScreen);
        } else {
            this.onClose();
        }
    }
    
    /**
     * Labels are baked into the buttons when init creates them, so the rebuild is what moves the
     * marker; the stored preset itself is already updated by the first call.
     */
    private void selectPreset(VelocityColorTablePreset preset) {
        RadarColorConfig.setCurrentVelocityPreset(preset);
        // Rebuild the GUI to update the selection indicator
        this.rebuildWidgets();
    }
    
    private void openWxTools() {
        Util.getPlatform().openUri(URI.create(WXTOOLS_URL));
    }
    
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The title and caption are drawn after super.render, so they sit on top of whatever
        // super.render paints.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        // Draw title
        guiGraphics.drawCenteredString(
                this.font,
                this.title,
                this.width / 2,
                20,
                TITLE_COLOR
        );
        
        // Draw current selection info
        VelocityColorTablePreset current = RadarColorConfig.getCurrentVelocityPreset();
        guiGraphics.drawCenteredString(
                this.font,
                Component.literal("Current: ")
                    .withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(current.getDisplayName())
                        .withStyle(ChatFormatting.GOLD)),
                this.width / 2,
                35,
                TITLE_COLOR
        );
    }
    
    /**
     * False means opening this screen does not pause a single-player game.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
    
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC is caught here so it goes back to the parent instead of using Screen's default
        // close, and returning true keeps super from also handling it.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            goBack();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
