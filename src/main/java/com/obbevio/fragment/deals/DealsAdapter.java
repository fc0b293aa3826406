/*
 * Feeds a RecyclerView with the deals held by a shared data provider, plus one trailing row that
 * shows a loading footer. Each position below the provider's size gets a deal row holder, whose
 * views are bound by ButterKnife and whose clicks go to the fragment's listener; the position
 * equal to the size gets a plain progress holder. Both holders share one bind method taking a deal
 * and the loading flag, so the adapter binds every row the same way and each holder type reads
 * only what it needs.
 */
package com.obbevio.fragment.deals;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.adapter.DataProvider;
import com.obbevio.model.Deal;
import com.squareup.picasso.Picasso;

public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ProgressHolder> {

	/**
	 * View type codes; getItemViewType returns GETTING_MORE_INDICATOR only for the position equal
	 * to the data size.
	 */
	private static final int DEAL = 1;
	private static final int GETTING_MORE_INDICATOR = 2;
	private final DataProvider<Deal> mProvider;
	private final DealsListFragment.OnListFragmentInteractionListener mListener;
	/**
	 * Whether the footer is visible; changed through setIsGettingMoreDeals, which redraws only the
	 * footer row.
	 */
	private boolean mIsGettingMoreDeals = false;

	public DealsAdapter(DataProvider<Deal> provider, DealsListFragment.OnListFragmentInteractionListener listener) {
		mProvider = provider;
		mListener = listener;
	}

	@Override
	public ProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ProgressHolder holder;
		if (viewType == GETTING_MORE_INDICATOR) {
			View progressIndicator = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.footer_loading, parent, false);
			holder = new ProgressHolder(progressIndicator);
		} else {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.fragment_deal, parent, false);
			holder = new ViewHolder(view, mListener);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(ProgressHolder holder, int position) {
		if (getItemViewType(position) == GETTING_MORE_INDICATOR) {
			holder.bind(null, mIsGettingMoreDeals);
		} else {
			holder.bind(mProvider.getData().get(position), mIsGettingMoreDeals);
		}
	}

	@Override
	public int getItemCount() {
		// One more than the data size, for the footer: with 10 deals the count is 11 and position
		// 10 is the footer, and an empty list still yields one row.
		return mProvider.getData().size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == mProvider.getData().size() ? GETTING_MORE_INDICATOR : DEAL;
	}

	public void setIsGettingMoreDeals(boolean isGettingMoreDeals) {
		mIsGettingMoreDeals = isGettingMoreDeals;
		// The footer is the last row, so only that item is rebound and its visibility updated.
		notifyItemChanged(getItemCount() - 1);
	}

	public static class ProgressHolder extends RecyclerView.ViewHolder {

		public ProgressHolder(View itemView) {
			super(itemView);
		}

		public void bind(Deal deal, boolean mIsGettingMoreDeals) {
			// GONE rather than INVISIBLE, so the footer takes no space while no page is loading.
			itemView.setVisibility(mIsGettingMoreDeals ? View.VISIBLE : View.GONE);
		}
	}

	public static class ViewHolder extends ProgressHolder implements View.OnClickListener {

		@Bind(R.id.imageDeal)
		ImageView imageDeal;
		@Bind(R.id.textTitle)
		TextView textTitle;
		@Bind(R.id.textDescription)
		TextView textDescription;
		@Bind(R.id.textOldPrice)
		TextView textOldPrice;
		@Bind(R.id.textNewPrice)
		TextView textNewPrice;
		@Bind(R.id.textPercentage)
		TextView textPercentage;
		private final DealsListFragment.OnListFragmentInteractionListener mListener;
		private Deal mItem;

		public ViewHolder(View view, DealsListFragment.OnListFragmentInteractionListener listener) {
			super(view);
			mListener = listener;
			ButterKnife.bind(this, view);
			itemView.setOnClickListener(this);
		}

		@Override
		public void bind(Deal deal, boolean b) {
			mItem = deal;
			Picasso.with(itemView.getContext()).load(deal.getImg()).into(imageDeal);
			textTitle.setText(deal.getTitle());
			textDescription.setText(Html.fromHtml(deal.getDescription()));
			// Prices and the percentage use %d, so their getters must return integer types or the
			// format call throws; for example 40 becomes "$40" and "40%".
			textOldPrice.setText(String.format("$%d", deal.getOldPrice()));
			// Crosses out the old price; the call sets the flags to this value instead of adding
			// to the existing ones.
			textOldPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			textNewPrice.setText(String.format("$%d", deal.getPrice()));
			textPercentage.setText(String.format("%d%%", deal.getDiscountPercent()));
		}

		@Override
		public void onClick(View v) {
			// The click passes the last bound deal together with its image view, so the receiver
			// gets the picture as well as the deal.
			if (null != mListener) {
				// Notify the active callbacks interface (the activity, if the fragment is attached to one) that an item has been selected.
				mListener.onDealClicked(mItem, imageDeal);
			}
		}
	}
}
