package com.calvetix.joyonline.model;

import java.util.List;

/**
 * One category tab: its title, icon and the site's category id, with the menu flags and sub-items
 * it was declared with.
 */
public class SideMenuList {

    private String title;
    private int icon;
    private int id;
    private boolean isGroup;
    private boolean hasChildren;
    private List<SideMenuList> children;

    public SideMenuList(String title, int icon, int id, boolean isGroup, boolean hasChildren, List<SideMenuList> children) {
        this.title = title;
        this.icon = icon;
        this.id = id;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
