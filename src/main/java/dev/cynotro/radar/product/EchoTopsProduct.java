/*
 * Converts storm parameters into echo-top heights in thousands of feet. It dispatches on the storm
 * type id to a per-type formula. Supercells and squalls scale a fractional stage, and cyclones
 * scale windspeed. The masked variant returns 0 wherever reflectivity is not positive.
 */
package dev.cynotro.radar.product;

public class EchoTopsProduct {

    public static final int TYPE_SUPERCELL = 0;
    public static final int TYPE_SQUALL = 1;
    public static final int TYPE_CYCLONE = 2;

    public static float calculateKFT(int stormTypeId, int stage, int energy, int windspeed) {

        return switch (stormTypeId) {
            case TYPE_CYCLONE -> calculateCycloneKFT(windspeed);
            case TYPE_SQUALL -> calculateSquallKFT(stage, energy);
            case TYPE_SUPERCELL -> calculateSupercellKFT(stage, energy);
            // Unknown type ids, including the -1 that a failed type lookup yields, use the
            // supercell formula.
            default -> calculateSupercellKFT(stage, energy);
        };
    }

    public static float calculateKFTMasked(int stormTypeId, int stage, int energy, int windspeed,
                                            float reflectivityNormalized) {
        if (reflectivityNormalized <= 0.0f) return 0.0f;
        return calculateKFT(stormTypeId, stage, energy, windspeed);
    }

    private static float calculateSupercellKFT(int stage, int energy) {
        if (stage >= 3) {
            return 60.0f;
        }

        // energy/100 adds a fraction to the stage: stage 1 with energy 50 gives 1.5 × 20 = 30.
        float smoothStage = stage + energy / 100.0f;
        return smoothStage * 20.0f;
    }

    private static float calculateSquallKFT(int stage, int energy) {
         if (stage >= 3) {
             return 45.0f;
         }

         // Same shape as the supercell formula with a multiplier of 15: stage 2 with energy 40
         // gives 2.4 × 15 = 36, and stage 3 and above is fixed at 45.
         float smoothStage = stage + energy / 100.0f;

         return smoothStage * 15.0f;
    }

    private static float calculateCycloneKFT(int windspeed) {
         // 风速低于 15 时无回波顶，之后自 10kft 随风速线性递增
         if (windspeed < 15) {
             return 0.0f;
         }
         // Windspeed 90 gives 10 + 75/150 × 50 = 35, and windspeed 165 gives 60; there is no cap
         // above that.
         return 10.0f + (windspeed - 15.0f) / 150.0f * 50.0f;
    }
}
