/*
 * Fills SubjectHeaderContainerView's subjectHeaderTitle from the subject_header_title view and
 * nulls the field again on unbind; findRequiredView fails with the quoted field name if the view
 * is missing.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;

public class SubjectHeaderContainerView$$ViewBinder<T extends SubjectHeaderContainerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_header_title, "field 'subjectHeaderTitle'");
    target.subjectHeaderTitle = finder.castView(view, R.id.subject_header_title, "field 'subjectHeaderTitle'");
  }

  @Override public void unbind(T target) {
    target.subjectHeaderTitle = null;
  }
}
