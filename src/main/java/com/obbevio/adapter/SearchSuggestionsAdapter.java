/*
 * Holds an in-memory list of search suggestions for a RecyclerView and shows each one's body text
 * at a fixed pixel size, with an optional colour override. The list object is created once and
 * only refilled: swapData copies new items in and refreshes everything, clearDataSet empties it
 * and notifies the removed range, and getDataSet returns that same live list. Each holder
 * remembers the suggestion it last showed, so a tap can pass it to the Listener given to the
 * constructor. An optional OnBindSuggestionCallback is told about every bind.
 */
package com.obbevio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevio.R;
import com.obbevio.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions adapter.
 */
public class SearchSuggestionsAdapter extends RecyclerView.Adapter<SearchSuggestionsAdapter.SearchSuggestionViewHolder> {

    private Context mContext;

    private static final String TAG = "";

    private List<SearchSuggestion> mSearchSuggestions;

    private OnBindSuggestionCallback mOnBindSuggestionCallback;

    /**
     * The value -1 marks that there is no override, and onBindViewHolder then keeps the layout's
     * own text colour.
     */
    private int mTextColor = -1;

    private int mRightIconColor = -1;

    private Drawable mRightIconDrawable;

    private SearchSuggestion mSelectedItem;

    private Listener mListener;

    /**
     * This size is applied with COMPLEX_UNIT_PX, so the caller must pass pixels.
     */
    private int mBodyTextSizePx;

    public SearchSuggestionsAdapter(Context context, int suggestionTextSize, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mBodyTextSizePx = suggestionTextSize;
        mSearchSuggestions = new ArrayList<>();
    }

    /**
     * Listener de sugerencias
     */
    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        mOnBindSuggestionCallback = callback;
    }

    public void setTextColor(int color) {
        // Only a changed colour triggers a full rebind, so setting the same colour twice does
        // nothing.
        boolean notify = mTextColor != color;
        mTextColor = color;

        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setRightIconColor(int color) {
        // As with the text colour, only a different value refreshes the list.
        boolean notify = mRightIconColor != color;
        mRightIconColor = color;

        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<? extends SearchSuggestion> getDataSet() {
        // Returns the adapter's own list rather than a copy, so later swapData or clearDataSet
        // calls change what the caller holds.
        return mSearchSuggestions;
    }

    /**
     * Actualización del adaptador
     */
    public void swapData(List<? extends SearchSuggestion> searchSuggestions) {
        // Clearing and refilling the same list keeps any reference from getDataSet valid. A null
        // argument makes addAll throw NullPointerException after the old items are already gone.
        mSearchSuggestions.clear();
        mSearchSuggestions.addAll(searchSuggestions);
        notifyDataSetChanged();
    }

    public void clearDataSet() {
        // The count is taken before clearing so the removal notice covers every old row: 5 items
        // give a removal of positions 0 to 4.
        int count = mSearchSuggestions.size();
        mSearchSuggestions.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public SearchSuggestionViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        final View suggestionItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_suggestion_item, viewGroup, false);
        
        return new SearchSuggestionViewHolder(suggestionItem, mListener);
    }

    @Override
    public void onBindViewHolder(final SearchSuggestionViewHolder vh, int i) {
        SearchSuggestion item = mSearchSuggestions.get(i);
        vh.textBody.setText(item.getBody());
        // The size is set on each bind, so a holder always uses the adapter's current pixel size.
        vh.textBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBodyTextSizePx);
        if (mTextColor != -1) {
            vh.textBody.setTextColor(mTextColor);
        }
        // Stored so that the click handler reports the suggestion this row shows now, not one it
        // showed before it was recycled.
        vh.mItem = item;
        if (mOnBindSuggestionCallback != null) {
            // The callback runs after the text is set and receives the adapter position.
            mOnBindSuggestionCallback.onBindSuggestion(item, i);
        }
    }


    @Override
    public int getItemCount() {
        // Guards against a null list by reporting zero rows.
        return mSearchSuggestions != null ? mSearchSuggestions.size() : 0;
    }

    /**
     * Creación del viewholder
     */
    public static class SearchSuggestionViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "";
        TextView textBody;
        SearchSuggestion mItem;
        private Listener mListener;
        
        public SearchSuggestionViewHolder(View v, final Listener listener) {
            super(v);

            textBody = (TextView) v.findViewById(R.id.body);

            // mItem is read at tap time, so the listener gets whichever suggestion was bound most
            // recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemSelected(mItem);
                }
            });
        }
    }

    public interface OnBindSuggestionCallback {
        void onBindSuggestion(SearchSuggestion suggestionModel, int position);
    }

    /**
     * Listener de items escogidos
     */
    public interface Listener {
        void onItemSelected(SearchSuggestion item);
        void onMoveItemToSearchClicked(SearchSuggestion item);
    }
}
