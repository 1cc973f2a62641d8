package com.sytanex.roommates.model;

/**
 * One row of the drawer menu: its icon, its title and a count, which the row hides while it is 0.
 */
public class DrawerElement {

    private int iconRes;
    private String title;
    private int number;

    public DrawerElement(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
