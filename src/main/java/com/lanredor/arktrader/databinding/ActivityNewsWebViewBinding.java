/*
 * Gives typed access to the article screen's progress bar, toolbar, title and web view as final
 * fields. The web view is the third-party AdvancedWebView rather than the platform class. inflate
 * loads the layout, optionally attaches it to a parent, and calls bind. bind checks each id in
 * order and throws a NullPointerException naming the first view not found.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import im.delight.android.webview.AdvancedWebView;

/**
 * Binds the activity_news_web_view layout: one article in a web view.
 */
public final class ActivityNewsWebViewBinding implements ViewBinding {
  /**
   * Private root, typed ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Typed as AdvancedWebView, so a plain WebView under wb_news makes bind's assignment throw
   * ClassCastException.
   */
  @NonNull
  public final AdvancedWebView wbNews;

  /**
   * Private, so only bind builds instances, and only with non-null views.
   */
  private ActivityNewsWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull AdvancedWebView wbNews) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.wbNews = wbNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root's layout attributes are left unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; attaching happens separately and at most once.
    View root = inflater.inflate(R.layout.activity_news_web_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    // Runs after any attaching, so a failed lookup leaves the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewsWebViewBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // The four lookups run in this order; with toolbar_title absent, id stays R.id.toolbar_title
    // and wb_news is never looked up.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.wb_news;
      // findChildViewById looks only below the root; a root that is not a ViewGroup makes every
      // lookup return null.
      AdvancedWebView wbNews = ViewBindings.findChildViewById(rootView, id);
      if (wbNews == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a ConstraintLayout.
      return new ActivityNewsWebViewBinding((ConstraintLayout) rootView, progressBar, toolbar,
          toolbarTitle, wbNews);
    }
    // getResourceName yields the failing id's full package:type/entry name, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
