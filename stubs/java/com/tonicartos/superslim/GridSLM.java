// Stand-in for com.tonicartos.superslim (SuperSLiM): the real library is not served here; only the
// members the app calls.
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Section layout that lays a section's rows out in columns. Only its layout params are used: they
 * are RecyclerView layout params carrying the section settings of a row, so any RecyclerView
 * layout manager takes them.
 */
public class GridSLM {
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int headerDisplay;
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;
        private int mSlm = LinearSLM.ID;
        private int mColumnWidth = -1;
        private int mFirstPosition;

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Returns the given params when they already are section params, otherwise a copy of
         * their size (and margins) as section params.
         */
        public static LayoutParams from(ViewGroup.LayoutParams other) {
            if (other instanceof LayoutParams) {
                return (LayoutParams) other;
            }
            if (other instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) other);
            }
            return new LayoutParams(other);
        }

        public void setSlm(int slm) {
            mSlm = slm;
        }

        public void setColumnWidth(int columnWidth) {
            mColumnWidth = columnWidth;
        }

        public void setFirstPosition(int firstPosition) {
            mFirstPosition = firstPosition;
        }
    }
}
