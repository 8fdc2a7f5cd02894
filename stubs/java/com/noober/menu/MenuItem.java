// Stand-in for FloatMenu (com.noober.menu, not served): one entry of the menu, its text.
package com.noober.menu;

public class MenuItem {
    private String item;

    public MenuItem() {
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
