package com.zalrara.pluto.adsource;

/**
 * One ad source of an oid's list: its name and optional value, as parsed by AdSourceConfig.
 */
public class AdSourceItem {

    /**
     * value stays null when nothing sets it.
     */
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
