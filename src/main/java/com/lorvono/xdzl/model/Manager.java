/*
 * Plain bean holding the manager's name and its mia value as two private strings, each with a
 * getter and a setter.
 */
package com.lorvono.xdzl.model;

/**
 * The user who manages a material (MaterialContent.manager).
 */
public class Manager {

    private String name;
    private String mia;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMia() {
        return mia;
    }

    public void setMia(String mia) {
        this.mia = mia;
    }
}
