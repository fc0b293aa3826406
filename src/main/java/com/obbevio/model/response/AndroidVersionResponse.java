/*
 * Holds the AndroidVersion object read from a response, exposed through a plain getter and setter.
 */
package com.obbevio.model.response;

public class AndroidVersionResponse {

    private AndroidVersion data;

    public AndroidVersion getData() {
        return data;
    }

    public void setData(AndroidVersion data) {
        this.data = data;
    }

}
