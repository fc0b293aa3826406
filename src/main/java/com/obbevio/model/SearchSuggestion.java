/*
 * A parcelable search suggestion exposing its display text and creator.
 */
package com.obbevio.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {

    String getBody();

    Parcelable.Creator getCreator();
}
