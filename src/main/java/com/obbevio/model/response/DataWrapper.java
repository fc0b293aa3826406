package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A response whose payload arrives under the JSON key data.
 */
public class DataWrapper<T> {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
