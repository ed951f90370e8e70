// Stand-in for the framework's weather service (an outside service): there is no weather data;
// code 99 means none.
package com.calvidex.cnframework.weather

object WeatherDataManager {
    val currentWeatherCode = 99
    val locationName = ""
    val currentWeatherText = ""
    val currentTemperature = ""

    fun isUsingFreeWeatherKey() = true

    fun tryToUpdateWeatherInfo() {}
}
