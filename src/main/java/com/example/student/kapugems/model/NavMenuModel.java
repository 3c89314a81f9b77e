/*
 * The constructor sets all five fields once and there are no setters. Only the name and the image
 * have getters, so the key and both flags are stored but never read here.
 */
package com.example.student.kapugems.model;

/**
 * One row of the expandable menu, built from a NavMenuType or EarlyBirdChildMenuType constant.
 */
public class NavMenuModel {

    private String menuKey;
    private String menuName;
    private boolean hasChildren;
    private boolean isGroup;
    /**
     * This holds an int that is handed back as is by getImagePath; it is not a textual path.
     */
    private int imagePath;

    public NavMenuModel(String menuKey, String menuName, boolean hasChildren, boolean isGroup, int imagePath) {
        this.menuKey = menuKey;
        this.menuName = menuName;
        this.hasChildren = hasChildren;
        this.isGroup = isGroup;
        this.imagePath = imagePath;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getImagePath() {
        return imagePath;
    }
}
