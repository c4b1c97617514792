package com.calvetix.joyonline.model;

/**
 * One alert switch: the name shown and the push topic it stands for.
 */
public class alertModel {

    private String name;
    private String type;

    public alertModel(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
