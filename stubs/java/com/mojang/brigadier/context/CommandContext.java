// Stand-in for Mojang's Brigadier (not served by any reachable registry): written from the mod's calls.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source and the parsed argument values handed to a running command. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "'");
        }
        return clazz.cast(value);
    }
}
