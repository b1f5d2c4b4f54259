package kz.torridor.apisearch;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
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
    // findRequiredView throws if the id is absent from the layout, so all three views must exist
    // in activity_main.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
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
    target.toolbar = null;
    // After unbind these fields are null, so the activity must not touch its views afterwards.
    target.toolbarTitle = null;
    target.recycler = null;
    // END: ButterKnife generated reset code
  }
}
