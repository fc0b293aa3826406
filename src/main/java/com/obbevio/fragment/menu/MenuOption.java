/*
 * Immutable value holding a row kind plus an icon and a label resource id. The ordinals of Type
 * serve as adapter view types, so reordering or adding constants changes those numbers.
 */
package com.obbevio.fragment.menu;

public class MenuOption {

    private final Type type;
    private final int iconResId;
    private final int labelResId;

    public MenuOption(Type type, int iconResId, int labelResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    public Type getType() {
        return type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getLabelResId() {
        return labelResId;
    }


    public enum Type {
        OPTION,
        HEADER;
    }
}
