/*
 * Flattens estates and their areas into one indexed list for picker-style access, headed by a
 * prompt entry named with the empty-text label; lookups by id return a position or fall back to
 * that label.
 */
package com.obbevio.utils;

import com.obbevio.model.Estate;

import java.util.LinkedList;
import java.util.List;

/**
 * A wrapper class for encapsulating the Estate list functionality
 */
public class EstateList {
    private final List<Estate> mEstateList = new LinkedList<>();
    private final String mEmptyString;

    public EstateList(String emptyString) {
        mEmptyString = emptyString;
    }

    public void setEstates(List<Estate> estates) {
        mEstateList.clear();
        if (estates != null && !estates.isEmpty()) {
            // The prompt has id -1 and is only added when real estates exist, so null or empty
            // input leaves the list empty.
            Estate promptEstate = new Estate.Builder().id(-1L).name(mEmptyString).build();
            mEstateList.add(promptEstate);
            for (Estate estate : estates) {
                mEstateList.add(estate);
                List<Estate> areas = estate.getAreas();
                // Only one level is flattened: each estate is followed directly by its areas.
                if (areas != null && !areas.isEmpty()) {
                    for (Estate area : areas) {
                        mEstateList.add(area);
                    }
                }
            }
        }

    }

    public int getPositionForId(long id) {
        for (Estate estate : mEstateList) {
            // Linear scan; an id of -1 finds the prompt at position 0 when the list is filled.
            if (estate.getId() == id) {
                return mEstateList.indexOf(estate);
            }
        }
        return -1;
    }

    public String getEstateNameForId(long id) {
        int position = getPositionForId(id);
        // Unknown ids fall back to the empty-text label.
        return position != -1 ? mEstateList.get(position).getName() : mEmptyString;
    }

    public int getCount() {
        return mEstateList.size();
    }

    public Estate get(int position) {
        return mEstateList.get(position);
    }

    public void clear() {
        mEstateList.clear();
    }
}
