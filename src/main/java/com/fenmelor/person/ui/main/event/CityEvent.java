/*
 * An event that carries a single city name in a public field.
 */
package com.fenmelor.person.ui.main.event;

public class CityEvent {

    public String cityName;

    public CityEvent(String cityName) {
        this.cityName = cityName;
    }
}
