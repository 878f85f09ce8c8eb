/*
 * Registers the CC weight subcommands under /pmwure and turns each one into calls on
 * DebrisWeightRegistry. ccset stores a per-block override, ccget reports the effective weight and
 * where it comes from, ccreset clears every override only after a confirm literal, and cclist
 * prints the overrides. Block ids are put into namespace:path form before any registry call, so a
 * bare name and its minecraft-prefixed form reach the same entry. ccset and ccreset need
 * permission level 2, while ccget and cclist carry no requirement of their own. Each weight shown
 * in a reply is coloured by getWeightColor.
 */
package dev.cynotro.radar.debug;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.cynotro.radar.product.DebrisWeight;
import dev.cynotro.radar.product.DebrisWeightRegistry;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public class CCWeightCommand {

    /**
     * Offers the enum constant names in lower case. ccSet upper-cases the typed word before
     * valueOf, so very_heavy resolves to VERY_HEAVY.
     */
    private static final SuggestionProvider<CommandSourceStack> WEIGHT_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(
                    Arrays.stream(DebrisWeight.values())
                            .map(w -> w.name().toLowerCase()),
                    builder);

    /**
     * Builds one literal tree rooted at pmwure. The block argument uses string(), which also
     * accepts a quoted value. A namespaced id such as minecraft:stone has to be quoted because
     * Brigadier does not allow ':' in an unquoted string, while a bare name like stone can be
     * typed plain.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("pmwure")
                        .then(Commands.literal("ccset")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("block", StringArgumentType.string())
                                        .then(Commands.argument("weight", StringArgumentType.word())
                                                .suggests(WEIGHT_SUGGESTIONS)
                                                .executes(ctx -> ccSet(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "block"),
                                                        StringArgumentType.getString(ctx, "weight")
                                                ))
                                        )
                                )
                        )
                        .then(Commands.literal("ccget")
                                .then(Commands.argument("block", StringArgumentType.string())
                                        .executes(ctx -> ccGet(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "block")
                                        ))
                                )
                        )
                        .then(Commands.literal("ccreset")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.literal("confirm")
                                        .executes(ctx -> ccReset(ctx.getSource()))
                                )
                                .executes(ctx -> {
                                    // Plain ccreset only prints this warning and returns 0,
                                    // leaving the overrides untouched. The clear happens only
                                    // through the confirm child.
                                    ctx.getSource().sendSystemMessage(
                                            Component.literal("This will clear all custom CC weights. Type ")
                                                    .withStyle(ChatFormatting.RED)
                                                    .append(Component.literal("/pmwure ccreset confirm ")
                                                            .withStyle(ChatFormatting.GOLD))
                                                    .append(Component.literal("to proceed.")
                                                            .withStyle(ChatFormatting.RED))
                                    );
                                    return 0;
                                })
                        )
                        .then(Commands.literal("cclist")
                                .executes(ctx -> ccList(ctx.getSource()))
                        )
        );
    }

    /**
     * Resolves the block id, parses the weight, stores the override, then reports it next to the
     * built-in default if there is one. Returns 1 on success. Returns 0 when the hand item or the
     * weight is unusable, and in that case nothing is stored.
     */
    private static int ccSet(CommandSourceStack source, String blockId, String weightStr) {
        // "hand" support
        if (blockId.equalsIgnoreCase("hand")) {
            // Only a player has a main hand to read, so sources without a player entity, such as
            // the console, fail here.
            if (!(source.getEntity() instanceof ServerPlayer player)) {
                source.sendFailure(Component.literal("'hand' requires a player to run the command."));
                return 0;
            }
            ItemStack held = player.getMainHandItem();
            if (held.isEmpty() || !(held.getItem() instanceof BlockItem blockItem)) {
                source.sendFailure(Component.literal("Hold a block in your main hand to use 'hand'."));
                return 0;
            }
            // The key comes from the block registry rather than the item registry, so the stored
            // id is the block's own id in namespace:path form.
            var key = BuiltInRegistries.BLOCK.getKey(blockItem.getBlock());
            blockId = key.toString();
        } else if (!blockId.contains(":")) {
            blockId = "minecraft:" + blockId;
        }

        DebrisWeight weight;
        // Parsing happens before setOverride, so a bad weight leaves the registry unchanged. An
        // unknown name makes valueOf throw IllegalArgumentException, which is caught below.
        try {
            weight = DebrisWeight.valueOf(weightStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("Unknown weight: " + weightStr + ". Use: light, medium, heavy, very_heavy"));
            return 0;
        }

        DebrisWeightRegistry.setOverride(blockId, weight);

        // The default lookup uses the same normalised id as the override, so the note shows the
        // built-in value being replaced. Ids absent from the defaults map get the custom-block
        // note instead.
        boolean isDefault = DebrisWeightRegistry.getDefaults().containsKey(blockId);
        String defaultNote = isDefault
                ? " (default: " + DebrisWeightRegistry.getDefaults().get(blockId).getDisplayName() + ")"
                : " (no default — custom block)";

        source.sendSystemMessage(
                Component.literal("Set CC weight: ").withStyle(ChatFormatting.GREEN)
                        .append(Component.literal(blockId).withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(" = ").withStyle(ChatFormatting.GRAY))
                        .append(Component.literal(weight.getDisplayName() + " (" + weight.getMultiplier() + "x)")
                                .withStyle(getWeightColor(weight)))
                        .append(Component.literal(defaultNote).withStyle(ChatFormatting.DARK_GRAY))
        );
        return 1;
    }

    /**
     * Normalises the id the same way as ccSet, but without the hand option. The label follows
     * precedence: an override wins, then a default, otherwise the fallback label is shown. The
     * weight itself comes from getWeight, and the label has no effect on it.
     */
    private static int ccGet(CommandSourceStack source, String blockId) {
        if (!blockId.contains(":")) {
            blockId = "minecraft:" + blockId;
        }

        DebrisWeight weight = DebrisWeightRegistry.getWeight(blockId);
        boolean hasOverride = DebrisWeightRegistry.hasOverride(blockId);
        boolean hasDefault = DebrisWeightRegistry.getDefaults().containsKey(blockId);

        source.sendSystemMessage(
                Component.literal(blockId + ": ").withStyle(ChatFormatting.WHITE)
                        .append(Component.literal(weight.getDisplayName() + " (" + weight.getMultiplier() + "x)")
                                .withStyle(getWeightColor(weight)))
                        .append(Component.literal(hasOverride ? " [custom override]" : (hasDefault ? " [default]" : " [fallback: medium]"))
                                .withStyle(ChatFormatting.DARK_GRAY))
        );
        return 1;
    }

    private static int ccReset(CommandSourceStack source) {
        // The count is read before resetOverrides, so the message reports how many entries were
        // removed rather than zero.
        int count = DebrisWeightRegistry.getOverrides().size();
        DebrisWeightRegistry.resetOverrides();
        source.sendSystemMessage(
                Component.literal("Cleared " + count + " CC weight override(s). All blocks reverted to defaults.")
                        .withStyle(ChatFormatting.YELLOW)
        );
        return 1;
    }

    /**
     * An empty map prints a usage hint and still returns 1. Otherwise one line per entry follows
     * the header, in the map's own iteration order.
     */
    private static int ccList(CommandSourceStack source) {
        var overrides = DebrisWeightRegistry.getOverrides();
        if (overrides.isEmpty()) {
            source.sendSystemMessage(Component.literal("No custom CC weight overrides set.").withStyle(ChatFormatting.GRAY));
            source.sendSystemMessage(Component.literal("Use /pmwure ccset <block> <light|medium|heavy|very_heavy> to add one.")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return 1;
        }

        source.sendSystemMessage(
                Component.literal("=== CC Weight Overrides (" + overrides.size() + ") ===").withStyle(ChatFormatting.GOLD)
        );
        for (var entry : overrides.entrySet()) {
            DebrisWeight w = entry.getValue();
            source.sendSystemMessage(
                    Component.literal("  " + entry.getKey() + " = ").withStyle(ChatFormatting.WHITE)
                            .append(Component.literal(w.getDisplayName() + " (" + w.getMultiplier() + "x)")
                                    .withStyle(getWeightColor(w)))
            );
        }
        return 1;
    }

    /**
     * The switch has no default branch, so adding a DebrisWeight constant stops compilation until
     * that constant gets a colour here.
     */
    private static ChatFormatting getWeightColor(DebrisWeight weight) {
        return switch (weight) {
            case LIGHT -> ChatFormatting.GREEN;
            case MEDIUM -> ChatFormatting.YELLOW;
            case HEAVY -> ChatFormatting.GOLD;
            case VERY_HEAVY -> ChatFormatting.RED;
        };
    }
}
