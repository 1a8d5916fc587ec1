/*
 * Holds a button, a RecyclerView and a Spinner under a ConstraintLayout root. inflate builds the
 * tree from fragment_esouk_cart and passes it to bind. bind looks up btn_checkout, rv_cart and
 * sp_payment in that order and throws at the first one absent, so all three fields of a returned
 * binding are non-null.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the fragment_esouk_cart layout: the cart list, the payment choice and the checkout button.
 */
public final class FragmentEsoukCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final RecyclerView rvCart;

  /**
   * Nothing here fills the Spinner; its entries come from the layout or from an adapter the caller
   * sets.
   */
  @NonNull
  public final Spinner spPayment;

  private FragmentEsoukCartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCheckout,
      @NonNull RecyclerView rvCart, @NonNull Spinner spPayment) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.rvCart = rvCart;
    this.spPayment = spPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsoukCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsoukCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params; attaching is left to the branch below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_esouk_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If rv_cart is missing, btn_checkout is found and id is R.id.rv_cart at the break. sp_payment
   * is not looked up, and the message names rv_cart.
   */
  @NonNull
  public static FragmentEsoukCartBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.sp_payment;
      Spinner spPayment = ViewBindings.findChildViewById(rootView, id);
      if (spPayment == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs a ConstraintLayout root.
      return new FragmentEsoukCartBinding((ConstraintLayout) rootView, btnCheckout, rvCart,
          spPayment);
    }
    // Only reached through a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
