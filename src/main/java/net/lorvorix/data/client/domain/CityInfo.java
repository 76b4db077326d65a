/*
 * A single public field holding a city's name, with no behaviour.
 */
package net.lorvorix.data.client.domain;

/**
 * 城市信息bean
 *
 */
public class CityInfo {

    public String name;
}
