/*
 * Wires the rating picker's star images, its rating texts and its two layouts to their fields by
 * id, and clears them again. bind finds each id in the given source and casts the view to the
 * field's type. unbind sets the same ten fields to null.
 */
package com.obbevio.view.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class RatingPickerView$$ViewBinder<T extends RatingPickerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes ButterKnife fail, and the quoted string names
    // the field in its message.
    view = finder.findRequiredView(source, R.id.star_one, "field 'starOne'");
    target.starOne = finder.castView(view, R.id.star_one, "field 'starOne'");
    view = finder.findRequiredView(source, R.id.star_two, "field 'starTwo'");
    target.starTwo = finder.castView(view, R.id.star_two, "field 'starTwo'");
    view = finder.findRequiredView(source, R.id.star_three, "field 'starThree'");
    target.starThree = finder.castView(view, R.id.star_three, "field 'starThree'");
    view = finder.findRequiredView(source, R.id.star_four, "field 'starFour'");
    target.starFour = finder.castView(view, R.id.star_four, "field 'starFour'");
    view = finder.findRequiredView(source, R.id.star_five, "field 'starFive'");
    target.starFive = finder.castView(view, R.id.star_five, "field 'starFive'");
    view = finder.findRequiredView(source, R.id.star_no_rating, "field 'starNoRating'");
    target.starNoRating = finder.castView(view, R.id.star_no_rating, "field 'starNoRating'");
    view = finder.findRequiredView(source, R.id.textRating, "field 'textRating'");
    target.textRating = finder.castView(view, R.id.textRating, "field 'textRating'");
    view = finder.findRequiredView(source, R.id.textNoRating, "field 'textNoRating'");
    target.textNoRating = finder.castView(view, R.id.textNoRating, "field 'textNoRating'");
    view = finder.findRequiredView(source, R.id.lytNoRating, "field 'lytNoRating'");
    // The two layouts are plain View fields, so they get no cast.
    target.lytNoRating = view;
    view = finder.findRequiredView(source, R.id.lytRating, "field 'lytRating'");
    target.lytRating = view;
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; a field added to bind must be cleared here as well.
    target.starOne = null;
    target.starTwo = null;
    target.starThree = null;
    target.starFour = null;
    target.starFive = null;
    target.starNoRating = null;
    target.textRating = null;
    target.textNoRating = null;
    target.lytNoRating = null;
    target.lytRating = null;
  }
}
