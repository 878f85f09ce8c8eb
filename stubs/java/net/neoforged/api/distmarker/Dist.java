// Stand-in for NeoForge 21.1 (not served by any reachable registry): written from the mod's calls.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
