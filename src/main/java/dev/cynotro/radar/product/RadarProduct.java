/*
 * Lists the radar display modes, each with a label; next() cycles through them in declaration
 * order.
 */
package dev.cynotro.radar.product;

public enum RadarProduct {
    NONE("Default"),
    ECHO_TOPS("Echo Tops"),
    CORRELATION_COEFFICIENT("Correlation Coefficient");

    private final String displayName;

    RadarProduct(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * 下一个产品模式（循环切换）
     */
    public RadarProduct next() {
        RadarProduct[] values = values();
        // Wraps around: from CORRELATION_COEFFICIENT, ordinal 2, (2 + 1) % 3 = 0 gives NONE.
        return values[(ordinal() + 1) % values.length];
    }
}
