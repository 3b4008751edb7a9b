/*
 * Binds SubjectContainerView's subjectContainer, subjectTitle and placeholder fields to their
 * layout views and sets all three back to null on unbind. Each findRequiredView looks the id up in
 * source and fails, naming the quoted field, when the view is absent. castView then converts the
 * view to the field's type, so a layout view of the wrong kind fails there.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;

public class SubjectContainerView$$ViewBinder<T extends SubjectContainerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_container, "field 'subjectContainer'");
    target.subjectContainer = finder.castView(view, R.id.subject_container, "field 'subjectContainer'");
    view = finder.findRequiredView(source, R.id.subject_title, "field 'subjectTitle'");
    target.subjectTitle = finder.castView(view, R.id.subject_title, "field 'subjectTitle'");
    view = finder.findRequiredView(source, R.id.subject_placeholder, "field 'placeholder'");
    target.placeholder = finder.castView(view, R.id.subject_placeholder, "field 'placeholder'");
  }

  @Override public void unbind(T target) {
    target.subjectContainer = null;
    target.subjectTitle = null;
    target.placeholder = null;
  }
}
