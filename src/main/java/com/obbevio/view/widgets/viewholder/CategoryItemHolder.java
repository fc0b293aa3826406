/*
 * Shows one category in a RecyclerView row as its name and a Picasso-loaded image, using the same
 * fragment_category layout as the brand row. create inflates the row, and the constructor binds
 * the image and content views through ButterKnife. bind stores the category, sets the name and
 * loads the image URL that DiscountUtils.resizeImageForView returns for the image view.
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
import com.obbevio.model.Category;
import com.obbevio.utils.DiscountUtils;
import com.squareup.picasso.Picasso;

public class CategoryItemHolder extends BaseHolder<Category>{

    @Bind(R.id.image)
    ImageView image;


    @Bind(R.id.content)
    TextView content;

    /**
     * Hides the base class's mItem, so this field holds the bound category.
     */
    public Category mItem;

    public CategoryItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static CategoryItemHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category,
                parent, false);
        return new CategoryItemHolder(view);
    }
    @Override
    public void bind(Category item) {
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
