/*
 * A suggestion with an id, a model and display text. Gson fills it from JSON, and it can also
 * travel through an Android Parcel. writeToParcel and the Parcel constructor must write and read
 * the same fields in the same order: the long id, then model, then body.
 */
package com.obbevio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A search suggestion from /brands/suggest. model is "tag" for a tag; anything else is a brand.
 */
public class Suggestion implements SearchSuggestion {

    @SerializedName("id")
    private long id;
    @SerializedName("model")
    private String model;
    /**
     * The field is named body because getBody overrides the SearchSuggestion method; the JSON key
     * is still name.
     */
    @SerializedName("name")
    private String body;

    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel source) {
            return new Suggestion(source);
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };

    protected Suggestion(Parcel in) {
        id = in.readLong();
        model = in.readString();
        body = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public Parcelable.Creator getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(model);
        dest.writeString(body);
    }
}
