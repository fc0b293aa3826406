package com.obbevio.utils;

/**
 * A container for any arbitrary object that needs to be checkable
 */
public class CheckableThing<T> {
    private boolean checked;
    private T thing;

    /**
     * Wrapped objects start unchecked. The flag is kept here, so the wrapped object itself is
     * never changed.
     */
    public CheckableThing(T thing) {
        this(thing, false);
    }

    public CheckableThing(T thing, boolean checked) {
        this.checked = checked;
        this.thing = thing;
    }

    public T getThing() {
        return thing;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
