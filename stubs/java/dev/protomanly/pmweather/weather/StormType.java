// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.weather;

public enum StormType {
    SUPERCELL(0), SQUALL(1), CYCLONE(2);

    private final int shaderId;

    StormType(int shaderId) {
        this.shaderId = shaderId;
    }

    public int getShaderId() {
        return shaderId;
    }
}
