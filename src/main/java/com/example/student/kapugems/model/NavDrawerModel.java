package com.example.student.kapugems.model;

/**
 * One drawer entry: display text, key, filter ("" for a fixed entry, "search" or "list"), process
 * id and icon resource.
 */
public class NavDrawerModel {

    private String name;
    private String key;
    private String filter;
    private int process_idn;
    private int icon;

    public NavDrawerModel(String name, String key, String filter, int process_idn, int icon) {
        this.name = name;
        this.key = key;
        this.filter = filter;
        this.process_idn = process_idn;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getFilter() {
        return filter;
    }

    public int getProcess_idn() {
        return process_idn;
    }

    public int getIcon() {
        return icon;
    }
}
