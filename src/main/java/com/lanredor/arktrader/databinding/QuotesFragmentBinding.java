/*
 * Binds the quotes_fragment layout, whose root is a CoordinatorLayout, to an object with one typed
 * field per required child: app bar parts, portrait and landscape header rows, a progress bar, a
 * drag-drop-swipe list, a search view and two switches. The inflate overloads create the view tree
 * and hand its root to bind. bind looks up each child by id in a fixed order and constructs the
 * binding only if every one is present. Otherwise it throws with the name of the first missing id,
 * so the public fields are non-null on any instance that exists.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Instances are built only by bind, through the private constructor.
 */
public final class QuotesFragmentBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the view passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView headerAsk;

  @NonNull
  public final TextView headerBid;

  /**
   * Both header variants are required fields, so each layout variant used with this binding must
   * contain both header_landscape and header_portrait, or bind throws.
   */
  @NonNull
  public final ConstraintLayout headerLandscape;

  @NonNull
  public final ConstraintLayout headerPortrait;

  @NonNull
  public final TextView headerScript;

  @NonNull
  public final TextView lheaderAsk;

  @NonNull
  public final TextView lheaderBid;

  @NonNull
  public final TextView lheaderHigh;

  @NonNull
  public final TextView lheaderLow;

  @NonNull
  public final TextView lheaderScript;

  @NonNull
  public final TextView lheaderTime;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The list view comes from the dragdropswiperecyclerview library; the rv_symbols view in the
   * layout must be that class or a subclass, or the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final DragDropSwipeRecyclerView rvSymbols;

  @NonNull
  public final SearchView searchSymbol;

  @NonNull
  public final ConstraintLayout slToplay;

  @NonNull
  public final SwitchCompat swAdvanced;

  @NonNull
  public final SwitchCompat swOneClick;

  @NonNull
  public final TextView tvEmptyView;

  @NonNull
  public final TextView tvOneClick;

  /**
   * Only stores the views; it relies on bind having checked each of them for null.
   */
  private QuotesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView headerAsk, @NonNull TextView headerBid,
      @NonNull ConstraintLayout headerLandscape, @NonNull ConstraintLayout headerPortrait,
      @NonNull TextView headerScript, @NonNull TextView lheaderAsk, @NonNull TextView lheaderBid,
      @NonNull TextView lheaderHigh, @NonNull TextView lheaderLow, @NonNull TextView lheaderScript,
      @NonNull TextView lheaderTime, @NonNull ProgressBar progressBar,
      @NonNull DragDropSwipeRecyclerView rvSymbols, @NonNull SearchView searchSymbol,
      @NonNull ConstraintLayout slToplay, @NonNull SwitchCompat swAdvanced,
      @NonNull SwitchCompat swOneClick, @NonNull TextView tvEmptyView,
      @NonNull TextView tvOneClick) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.headerAsk = headerAsk;
    this.headerBid = headerBid;
    this.headerLandscape = headerLandscape;
    this.headerPortrait = headerPortrait;
    this.headerScript = headerScript;
    this.lheaderAsk = lheaderAsk;
    this.lheaderBid = lheaderBid;
    this.lheaderHigh = lheaderHigh;
    this.lheaderLow = lheaderLow;
    this.lheaderScript = lheaderScript;
    this.lheaderTime = lheaderTime;
    this.progressBar = progressBar;
    this.rvSymbols = rvSymbols;
    this.searchSymbol = searchSymbol;
    this.slToplay = slToplay;
    this.swAdvanced = swAdvanced;
    this.swOneClick = swOneClick;
    this.tvEmptyView = tvEmptyView;
    this.tvOneClick = tvOneClick;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuotesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot be turned into layout params until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuotesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because inflating with attach true would return the parent
    // rather than the new root that bind expects; parent still supplies layout params.
    View root = inflater.inflate(R.layout.quotes_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the layout's own root view, a CoordinatorLayout, with all 21 children reachable by
   * id; it either returns a complete binding or throws.
   */
  @NonNull
  public static QuotesFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // left at the failed lookup. For example, if app_bar_layout is found but collapsing_toolbar is
    // not, id equals R.id.collapsing_toolbar when the error is built.
    missingId: {
      // The order of these lookups fixes which id is named when more than one child is missing:
      // the earliest in this sequence wins.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.header_ask;
      TextView headerAsk = ViewBindings.findChildViewById(rootView, id);
      if (headerAsk == null) {
        break missingId;
      }

      id = R.id.header_bid;
      TextView headerBid = ViewBindings.findChildViewById(rootView, id);
      if (headerBid == null) {
        break missingId;
      }

      id = R.id.header_landscape;
      ConstraintLayout headerLandscape = ViewBindings.findChildViewById(rootView, id);
      if (headerLandscape == null) {
        break missingId;
      }

      id = R.id.header_portrait;
      ConstraintLayout headerPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headerPortrait == null) {
        break missingId;
      }

      id = R.id.header_script;
      TextView headerScript = ViewBindings.findChildViewById(rootView, id);
      if (headerScript == null) {
        break missingId;
      }

      id = R.id.lheader_ask;
      TextView lheaderAsk = ViewBindings.findChildViewById(rootView, id);
      if (lheaderAsk == null) {
        break missingId;
      }

      id = R.id.lheader_bid;
      TextView lheaderBid = ViewBindings.findChildViewById(rootView, id);
      if (lheaderBid == null) {
        break missingId;
      }

      id = R.id.lheader_high;
      TextView lheaderHigh = ViewBindings.findChildViewById(rootView, id);
      if (lheaderHigh == null) {
        break missingId;
      }

      id = R.id.lheader_low;
      TextView lheaderLow = ViewBindings.findChildViewById(rootView, id);
      if (lheaderLow == null) {
        break missingId;
      }

      id = R.id.lheader_script;
      TextView lheaderScript = ViewBindings.findChildViewById(rootView, id);
      if (lheaderScript == null) {
        break missingId;
      }

      id = R.id.lheader_time;
      TextView lheaderTime = ViewBindings.findChildViewById(rootView, id);
      if (lheaderTime == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_symbols;
      DragDropSwipeRecyclerView rvSymbols = ViewBindings.findChildViewById(rootView, id);
      if (rvSymbols == null) {
        break missingId;
      }

      id = R.id.search_symbol;
      SearchView searchSymbol = ViewBindings.findChildViewById(rootView, id);
      if (searchSymbol == null) {
        break missingId;
      }

      id = R.id.sl_toplay;
      ConstraintLayout slToplay = ViewBindings.findChildViewById(rootView, id);
      if (slToplay == null) {
        break missingId;
      }

      id = R.id.sw_advanced;
      SwitchCompat swAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (swAdvanced == null) {
        break missingId;
      }

      id = R.id.sw_oneClick;
      SwitchCompat swOneClick = ViewBindings.findChildViewById(rootView, id);
      if (swOneClick == null) {
        break missingId;
      }

      id = R.id.tv_emptyView;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tv_oneClick;
      TextView tvOneClick = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClick == null) {
        break missingId;
      }

      // Runs only after all lookups have succeeded; a root that is not a CoordinatorLayout fails
      // here with ClassCastException.
      return new QuotesFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, headerAsk, headerBid, headerLandscape, headerPortrait, headerScript,
          lheaderAsk, lheaderBid, lheaderHigh, lheaderLow, lheaderScript, lheaderTime, progressBar,
          rvSymbols, searchSymbol, slToplay, swAdvanced, swOneClick, tvEmptyView, tvOneClick);
    }
    // Resolves the id to a name of the form package:id/entry, so the message reads like Missing
    // required view with ID: com.lanredor.arktrader:id/collapsing_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which lets callers treat every field as present without
    // checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
