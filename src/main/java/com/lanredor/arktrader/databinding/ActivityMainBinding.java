/*
 * Gives typed, final access to the main screen's views, rooted in a DrawerLayout rather than a
 * ConstraintLayout. The inflate overloads load the layout and hand the root to bind. bind resolves
 * each required child by id and throws a NullPointerException naming the first one absent. One
 * field is not a view but an AccountSummaryBinding, which bind builds by passing the included view
 * to AccountSummaryBinding.bind partway through its lookups. The order of these lookups decides
 * which failure surfaces first.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

/**
 * Binds the activity_main layout: the drawer root, the toolbar, the news ticker, the account
 * summary panel (an included account_summary), the fragment container, the bottom navigation
 * and the drawer slider.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed DrawerLayout, so getRoot returns a DrawerLayout, and bind's final cast requires the root
   * to be one.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivSummaryIcon;

  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final LinearLayout llNews;

  @NonNull
  public final LinearLayout llSummary;

  /**
   * Typed as a plain View, so any widget class under news_divider is accepted.
   */
  @NonNull
  public final View newsDivider;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The third-party MaterialDrawerSliderView; a different class under slider makes bind's
   * assignment throw ClassCastException.
   */
  @NonNull
  public final MaterialDrawerSliderView slider;

  /**
   * Holds the binding made from the included view, not the view itself, so the summary's inner
   * views are reached through this object.
   */
  @NonNull
  public final AccountSummaryBinding summaryInclude;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvPrivateNews;

  @NonNull
  public final TextView tvPubNews;

  /**
   * Private; bind passes fourteen found views plus the nested binding, none of them null.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout container,
      @NonNull ImageView ivSummaryIcon, @NonNull FrameLayout layoutMain,
      @NonNull LinearLayout llNews, @NonNull LinearLayout llSummary, @NonNull View newsDivider,
      @NonNull ProgressBar progressBar, @NonNull MaterialDrawerSliderView slider,
      @NonNull AccountSummaryBinding summaryInclude, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvPrivateNews,
      @NonNull TextView tvPubNews) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.container = container;
    this.ivSummaryIcon = ivSummaryIcon;
    this.layoutMain = layoutMain;
    this.llNews = llNews;
    this.llSummary = llSummary;
    this.newsDivider = newsDivider;
    this.progressBar = progressBar;
    this.slider = slider;
    this.summaryInclude = summaryInclude;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvPrivateNews = tvPrivateNews;
    this.tvPubNews = tvPubNews;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only resolves layout parameters; attaching is done below, at most once.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a failed lookup leaves the root already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    // With ll_summary absent, the block exits with id equal to R.id.ll_summary, and the lookups
    // for news_divider and later are never tried.
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_summary_icon;
      ImageView ivSummaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSummaryIcon == null) {
        break missingId;
      }

      id = R.id.layout_main;
      FrameLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.ll_news;
      LinearLayout llNews = ViewBindings.findChildViewById(rootView, id);
      if (llNews == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      LinearLayout llSummary = ViewBindings.findChildViewById(rootView, id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.news_divider;
      View newsDivider = ViewBindings.findChildViewById(rootView, id);
      if (newsDivider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.slider;
      MaterialDrawerSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.summary_include;
      // Looked up as a plain View; checking its type and contents is left to
      // AccountSummaryBinding.bind.
      View summaryInclude = ViewBindings.findChildViewById(rootView, id);
      if (summaryInclude == null) {
        break missingId;
      }
      // Runs before the toolbar and later lookups, so anything it throws for a problem inside the
      // include surfaces first, and those later ids are never checked.
      AccountSummaryBinding binding_summaryInclude = AccountSummaryBinding.bind(summaryInclude);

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

      id = R.id.tv_private_news;
      TextView tvPrivateNews = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateNews == null) {
        break missingId;
      }

      id = R.id.tv_pub_news;
      TextView tvPubNews = ViewBindings.findChildViewById(rootView, id);
      if (tvPubNews == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException if the root is not a
      // DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomNav, container, ivSummaryIcon,
          layoutMain, llNews, llSummary, newsDivider, progressBar, slider, binding_summaryInclude,
          toolbar, toolbarTitle, tvPrivateNews, tvPubNews);
    }
    // getResourceName gives the failing id's package:type/entry name, or throws
    // Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout lacking a view this class needs; as an unchecked exception, it need not be
    // declared or caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
