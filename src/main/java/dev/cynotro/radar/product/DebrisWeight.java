package dev.cynotro.radar.product;

/**
 * How much one debris particle of a block counts toward the CC debris sum. MEDIUM (1.0) is also
 * the weight of a particle whose block is unknown.
 */
public enum DebrisWeight {
    LIGHT("Light", 0.5f),
    MEDIUM("Medium", 1.0f),
    HEAVY("Heavy", 1.5f),
    VERY_HEAVY("Very Heavy", 2.0f);

    private final String displayName;
    private final float multiplier;

    DebrisWeight(String displayName, float multiplier) {
        this.displayName = displayName;
        this.multiplier = multiplier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
