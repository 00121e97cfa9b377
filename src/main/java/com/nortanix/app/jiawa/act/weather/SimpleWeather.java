/*
 * Serializable holder for the list of per-city weather entries that WeatherTool fills while
 * parsing one XML response.
 */
package com.nortanix.app.jiawa.act.weather;

import java.io.Serializable;
import java.util.List;

public class SimpleWeather implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<SimpleWeatherinfo> weatherinfos;

    public List<SimpleWeatherinfo> getWeatherinfos() {
        return weatherinfos;
    }

    public void setWeatherinfos(List<SimpleWeatherinfo> weatherinfos) {
        this.weatherinfos = weatherinfos;
    }

}
