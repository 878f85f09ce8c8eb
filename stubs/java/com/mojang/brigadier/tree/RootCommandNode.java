// Stand-in for Mojang's Brigadier (not served by any reachable registry): written from the mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import java.util.Map;

/** The nameless top of the tree; it holds the registered commands and never parses text. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", null, null); }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) { return false; }
}
