// Stand-in for PMWeather (not served by any reachable registry): written from the mod's calls.
package dev.protomanly.pmweather.event;

import dev.protomanly.pmweather.weather.WeatherHandler;

public class GameBusClientEvents {
    /** The client's copy of the weather around it. */
    public static WeatherHandler weatherHandler;
}
