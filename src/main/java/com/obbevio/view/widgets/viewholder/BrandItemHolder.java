/*
 * Shows one brand in a RecyclerView row as its name and a Picasso-loaded image. The static create
 * method inflates the row and builds the holder, whose constructor binds the image and content
 * views through ButterKnife. bind, called for each brand shown, stores the brand, sets the name
 * and loads the image URL that DiscountUtils.resizeImageForView returns for the image view.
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
import com.obbevio.model.Brand;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

public class BrandItemHolder extends BaseHolder<Brand>{

    @Bind(R.id.image)
    ImageView image;

    @Bind(R.id.content)
    TextView content;

    /**
     * Hides the base class's mItem, so only this field holds the bound brand.
     */
    public Brand mItem;

    public BrandItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static BrandItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category,
                parent, false);
        return new BrandItemHolder(view);
    }
    @Override
    public void bind(Brand item) {
        mItem = item;
        content.setText(item.getName());
        String imageUrl = item.getImageUrl();
        //Se debe re-asignar el valor de imageUrl porque es modificado
        imageUrl = DiscountUtils.resizeImageForView(imageUrl, image);
        Picasso.with(itemView.getContext()).
                load(imageUrl)
                .placeholder(R.drawable.side_nav_bar)
                .error(R.drawable.side_nav_bar)
                .into(image);
    }
}
