package kz.torridor.apisearch.adapter;

import butterknife.ButterKnife;

import kz.torridor.apisearch.R;

public class ApiAdapter$ApiViewHolder$$ViewBinder<T extends ApiAdapter.ApiViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Inject annotated members of the {@code target} class using the {@code finder} to locate the
   * values during field injection. This method is invoked by generated classes and should not
   * typically be invoked directly.
   *
   * @param finder the object to use for view location.
   * @param target the class instance to have values injected into.
   * @param source the root object being used by the view finder.
   */
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    // BEGIN: ButterKnife generated injection code
    android.view.View view;
    // findRequiredView throws if the id is absent from the row layout, so every item_api layout
    // must contain text_title, text_updated_at and card.
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.text_updated_at, "field 'textUpdatedAt'");
    target.textUpdatedAt = finder.castView(view, R.id.text_updated_at, "field 'textUpdatedAt'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    // END: ButterKnife generated injection code
  }

  /**
   * Reset fields within the {@code target} class to {@code null}. This method is invoked by
   * generated classes and should not be typically invoked directly.
   *
   * @param target the class instance for which values should be unset.
   */
  public void unbind(final T target) {
    // BEGIN: ButterKnife generated reset code
    target.textTitle = null;
    // After unbind the holder's views are null and must not be used to show data.
    target.textUpdatedAt = null;
    target.card = null;
    // END: ButterKnife generated reset code
  }
}
