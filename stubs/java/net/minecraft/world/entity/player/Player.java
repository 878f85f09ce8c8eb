// Stand-in for Minecraft 1.21.1 (not served by any reachable registry): written from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player; what it is shown is printed with its name. */
public class Player extends Entity {
    private final String name;
    private boolean crouching;
    private ItemStack mainHand = ItemStack.EMPTY;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isCrouching() {
        return crouching;
    }

    public boolean isShiftKeyDown() {
        return crouching;
    }

    public void setShiftKeyDown(boolean sneaking) {
        crouching = sneaking;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[" + name + (actionBar ? " action bar] " : " chat] ") + message.getString());
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}
