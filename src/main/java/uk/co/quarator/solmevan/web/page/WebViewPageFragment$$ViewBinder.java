/*
 * Wires a WebViewPageFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it into the matching target field, and attaches click listeners that call the
 * fragment's handlers; unbind clears those same fields afterwards so the fragment holds no views.
 */
package uk.co.quarator.solmevan.web.page;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import uk.co.quarator.solmevan.R;

// Generated code from Butter Knife. Do not modify!
public class WebViewPageFragment$$ViewBinder<T extends WebViewPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.card_container_list_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.card_container_list_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webview_back, "field 'webviewBack' and method 'onBackClicked'");
    target.webviewBack = finder.castView(view, R.id.webview_back, "field 'webviewBack'");
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.webview_for, "field 'webviewFor' and method 'onForClicked'");
    target.webviewFor = finder.castView(view, R.id.webview_for, "field 'webviewFor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onForClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.webview_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.webview_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    // The share and open-in-browser views get listeners but are kept in no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.webview_share, "method 'onShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.webview_open_in_browser, "method 'onOpenInBrowser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onOpenInBrowser();
      }
    });
  }

  /**
   * Clears exactly the five fields bind assigned; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webviewBack = null;
    target.webviewFor = null;
    target.progressBar = null;
    target.webview = null;
  }
}
