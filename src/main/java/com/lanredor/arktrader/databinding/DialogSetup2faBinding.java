/*
 * Holds five views of a dialog layout under a LinearLayout root: two buttons, an entry field, an
 * image and a text view. inflate builds the tree from dialog_setup_2fa and passes it to bind. bind
 * looks up each id in a fixed order and throws at the first one missing; only when all five are
 * found does it call the private constructor. Filling the image and text and handling clicks are
 * left to the code that holds the binding.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Binds the dialog_setup_2fa layout: the QR code and secret to add to an authenticator app, and
 * the code that turns two-factor login on.
 */
public final class DialogSetup2faBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final TextView tvSecurityCode;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private DialogSetup2faBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopy,
      @NonNull Button btnVerify, @NonNull EditText etCode, @NonNull ImageView imgQrCode,
      @NonNull TextView tvSecurityCode) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnVerify = btnVerify;
    this.etCode = etCode;
    this.imgQrCode = imgQrCode;
    this.tvSecurityCode = tvSecurityCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetup2faBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetup2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params. attach is false, so the root is added only by the
    // check below.
    View root = inflater.inflate(R.layout.dialog_setup_2fa, parent, false);
    // attachToParent set to true with a null parent throws, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is btn_copy, btn_verify, et_code, img_qr_code, tv_security_code. If img_qr_code is
   * absent, the first three are found, id becomes R.id.img_qr_code, the break skips
   * tv_security_code and the exception names img_qr_code.
   */
  @NonNull
  public static DialogSetup2faBinding bind(@NonNull View rootView) {
    // The lookups stop at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_copy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.img_qr_code;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.tv_security_code;
      TextView tvSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityCode == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a LinearLayout.
      return new DialogSetup2faBinding((LinearLayout) rootView, btnCopy, btnVerify, etCode,
          imgQrCode, tvSecurityCode);
    }
    // Only reached by a break, so id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
