/*
 * Builds one checkable row per subcategory emitted by the fragment's category stream and keeps
 * fragment.checkedSubcategories in step with taps. Rows start checked when the subcategory is
 * already in that list. A tap flips the bookmark flag, updates the list, and has the fragment save
 * the parent category with every subcategory flag rewritten.
 */
package com.obbevio.fragment.discounts;

import android.view.View;

import com.obbevio.model.Category;
import com.obbevio.view.widgets.viewholder.CategoryItemHolder;
import com.obbevio.view.widgets.viewholder.FakeCheckableHolder;

import rx.functions.Action1;

class CategoryItemSubscriber implements Action1<Category> {

  final DiscountsFiltersFragment fragment;

  CategoryItemSubscriber(DiscountsFiltersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Category category) {
    final FakeCheckableHolder<Category> holder = new FakeCheckableHolder<>(
        CategoryItemHolder.create(fragment.listCategories), fragment.listCategories);
    // Each subcategory is given the parent category's image URL before bind, so the row shows the
    // parent's image.
    category.setImageUrl(fragment.mCategory.getImageUrl());
    holder.bind(category);
    fragment.listCategories.addView(holder.itemView);
    holder.setChecked(fragment.checkedSubcategories.contains(holder.mItem));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Category category = holder.mItem;
        boolean isBookmarked = holder.isChecked;
        //Update category object with the new status
        category.setBookmarked(!isBookmarked);
        //Update object in memory
        if (holder.isChecked) {
          fragment.checkedSubcategories.remove(category);
        } else {
          fragment.checkedSubcategories.add(category);
        }
        //Save the new category after checkbox was selected/deselected (to persist it)
        fragment.savePreferredCategories();
        // Must come after the branch above, which chose add or remove from the state before the
        // tap.
        holder.setChecked(!isBookmarked);
      }
    });
  }
}
