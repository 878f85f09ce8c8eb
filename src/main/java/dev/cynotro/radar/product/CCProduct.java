/*
 * Computes correlation-coefficient values for hail and for debris, where 1.0 means no
 * contamination. Hail blends a base value, chosen by stage and energy, with 1.0 according to hail
 * intensity. Debris maps a weighted particle count onto a power curve that never drops below
 * CC_FLOOR.
 */
package dev.cynotro.radar.product;

public class CCProduct {

    private static final float CC_FLOOR = 0.45f;

    public static final double DEBRIS_PIXEL_RADIUS = 8.0;
    public static final float DEBRIS_LOCAL_SCALE = 10000.0f / (10.0f * 24.0f);

    public static float getHailCCBase(int stage, int energy) {
        return switch (stage) {
            case 0 -> 1.0F;
            case 1 -> {
                // Energy 75 and above is bracket 2, 50 to 74 is bracket 1, and below 50 is bracket
                // 0; energy 60 therefore gives 0.95.
                int bracket = energy >= 75 ? 2 : energy >= 50 ? 1 : 0;
                // Stage 1: ~0.93-0.97
                yield switch (bracket) {
                    case 1 -> 0.95F;
                    case 2 -> 0.93F;
                    default -> 0.97F;
                };
            }
            case 2 -> {
                int bracket = energy >= 67 ? 2 : energy >= 34 ? 1 : 0;
                // Stage 2: ~0.87-0.93
                yield switch (bracket) {
                    case 1 -> 0.90F;
                    case 2 -> 0.87F;
                    default -> 0.93F;
                };
            }
            // Stage 3 and above, and any negative stage, use 0.84 whatever the energy.
            default -> 0.84F;
        };
    }

    public static float calculateHailCC(int stage, int energy, float hailIntensity) {
        if (hailIntensity <= 0) return 1.0f;
        float baseCC = getHailCCBase(stage, energy);
        // Linear blend toward 1.0: stage 1, energy 60, intensity 0.5 gives 0.95 × 0.5 + 0.5 =
        // 0.975.
        return baseCC * hailIntensity + 1.0f * (1.0f - hailIntensity);
    }

    // ===== Debris CC =====
    // 权重模型说明：
    //   每个粒子按其 BlockState 注册表 ID 经 DebrisWeightRegistry.getWeight() 映射到 DebrisWeight 倍率；
    //   若反射失败或无法取得方块，fallback 到 DebrisWeight.MEDIUM。
    //
    // 曲线说明：
    //   1250 weighted → CC = CC_FLOOR = 0.45
    public static float calculateDebrisCC(float weightedDebrisCount) {
        if (weightedDebrisCount <= 0) return 1.0f;
        final float MAX = 1250f;
        float normalized = Math.min(weightedDebrisCount / MAX, 1.0f);
        // Example: 312.5 weighted normalizes to 0.25, and 0.25^0.7 ≈ 0.379, so CC ≈ 1 − 0.209 =
        // 0.791.
        float cc = 1.0f - (float) Math.pow(normalized, 0.7) * 0.55f;
        return Math.max(cc, CC_FLOOR);
    }
}
