/*
 * Shows one card bookmark in a RecyclerView row as the card brand's logo, the bookmark title and
 * the card's name. create inflates item_card_bookmark, and the constructor binds the three views
 * through ButterKnife. bind stores the bookmark and fills the views, loading the logo with Picasso
 * from the URL that DiscountUtils.resizeImageForView returns.
 */
package com.obbevio.view.widgets.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.model.Card;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

public class CardItemHolder extends BaseHolder<CardBookmark> {

    @Bind(R.id.card_logo)
    ImageView cardLogo;

    @Bind(R.id.card_name)
    TextView cardName;

    @Bind(R.id.subcard_name)
    TextView subcardName;

    /**
     * Hides the base class's mItem, so only this field holds the bound bookmark.
     */
    public CardBookmark mItem;

    public CardItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static CardItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_bookmark,
                parent, false);
        return new CardItemHolder(view);
    }
    @Override
    public void bind(CardBookmark item) {
        mItem = item;
        // Both the card brand and the card must be non-null, since bind calls methods on each
        // without a check.
        CardBrand cardBrand = item.getCardBrand();
        Card card = item.getCard();
        String imageUrl = cardBrand.getImageUrl();
        //Se debe re-asignar el valor de imageUrl porque es modificado
        imageUrl = DiscountUtils.resizeImageForView(imageUrl, cardLogo);
        Picasso.with(itemView.getContext()).
                load(imageUrl)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(cardLogo);
        cardName.setText(item.getBookmarkTitle());
        subcardName.setText(card.getName());
    }
}
