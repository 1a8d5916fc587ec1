/*
 * Gives typed access to the 26 required child views of the about_fragment layout. The inflate
 * overloads inflate that layout without attaching it, add it to the parent only when asked, and
 * hand the root to bind. bind looks up each child by id in a fixed order and calls the private
 * constructor only when all are found. Otherwise it throws a NullPointerException naming the first
 * absent id. The fields are final and set once, so a binding stays tied to the view tree it was
 * built from.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

public final class AboutFragmentBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null because bind throws rather than build a binding when any lookup
   * returns null.
   */
  @NonNull
  public final ConstraintLayout clAddress;

  @NonNull
  public final ConstraintLayout clMail;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clSocial;

  @NonNull
  public final ConstraintLayout clVersion;

  @NonNull
  public final ConstraintLayout clWeb;

  @NonNull
  public final Guideline guideline;

  /**
   * Field types are enforced at lookup: a view of another class under this id makes bind fail with
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final ImageButton imgFacebook;

  @NonNull
  public final ImageButton imgLinkedin;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMail;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final ImageButton imgShare;

  @NonNull
  public final ImageButton imgTwitter;

  @NonNull
  public final ImageView imgWeb;

  @NonNull
  public final ImageButton imgWhatsapp;

  @NonNull
  public final ImageButton imgYoutube;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBuild;

  @NonNull
  public final TextView tvCopyRight;

  @NonNull
  public final TextView tvMail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWebsite;

  /**
   * Typed as plain View, so a view of any class under v_separator is accepted.
   */
  @NonNull
  public final View vSeparator;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded; many arguments
   * share a type, so swapping two of them would still compile but bind the wrong views.
   */
  private AboutFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAddress,
      @NonNull ConstraintLayout clMail, @NonNull ConstraintLayout clPhone,
      @NonNull ConstraintLayout clSocial, @NonNull ConstraintLayout clVersion,
      @NonNull ConstraintLayout clWeb, @NonNull Guideline guideline,
      @NonNull ImageButton imgFacebook, @NonNull ImageButton imgLinkedin, @NonNull ImageView imgLogo,
      @NonNull ImageView imgMail, @NonNull ImageView imgPhone, @NonNull ImageButton imgShare,
      @NonNull ImageButton imgTwitter, @NonNull ImageView imgWeb, @NonNull ImageButton imgWhatsapp,
      @NonNull ImageButton imgYoutube, @NonNull TextView tvAddress, @NonNull TextView tvBuild,
      @NonNull TextView tvCopyRight, @NonNull TextView tvMail, @NonNull TextView tvPhone,
      @NonNull TextView tvTitle, @NonNull TextView tvVersion, @NonNull TextView tvWebsite,
      @NonNull View vSeparator) {
    // Plain assignments; no view is changed, so the inflated tree stays exactly as the layout
    // defined it.
    this.rootView = rootView;
    this.clAddress = clAddress;
    this.clMail = clMail;
    this.clPhone = clPhone;
    this.clSocial = clSocial;
    this.clVersion = clVersion;
    this.clWeb = clWeb;
    this.guideline = guideline;
    this.imgFacebook = imgFacebook;
    this.imgLinkedin = imgLinkedin;
    this.imgLogo = imgLogo;
    this.imgMail = imgMail;
    this.imgPhone = imgPhone;
    this.imgShare = imgShare;
    this.imgTwitter = imgTwitter;
    this.imgWeb = imgWeb;
    this.imgWhatsapp = imgWhatsapp;
    this.imgYoutube = imgYoutube;
    this.tvAddress = tvAddress;
    this.tvBuild = tvBuild;
    this.tvCopyRight = tvCopyRight;
    this.tvMail = tvMail;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.tvWebsite = tvWebsite;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root the binding was built from, not a new inflation.
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root
    // element's layout params from the XML are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the same order as the constructor parameters; with img_mail and tv_phone both
    // absent, the error names img_mail because it is checked first.
    missingId: {
      id = R.id.cl_address;
      // findChildViewById returns null when no view under rootView has this id, which sends
      // control out of the block.
      ConstraintLayout clAddress = ViewBindings.findChildViewById(rootView, id);
      if (clAddress == null) {
        break missingId;
      }

      id = R.id.cl_mail;
      ConstraintLayout clMail = ViewBindings.findChildViewById(rootView, id);
      if (clMail == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_social;
      ConstraintLayout clSocial = ViewBindings.findChildViewById(rootView, id);
      if (clSocial == null) {
        break missingId;
      }

      id = R.id.cl_version;
      ConstraintLayout clVersion = ViewBindings.findChildViewById(rootView, id);
      if (clVersion == null) {
        break missingId;
      }

      id = R.id.cl_web;
      ConstraintLayout clWeb = ViewBindings.findChildViewById(rootView, id);
      if (clWeb == null) {
        break missingId;
      }

      // The Guideline is found the same way as any other child and is required as well.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_facebook;
      ImageButton imgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imgFacebook == null) {
        break missingId;
      }

      id = R.id.img_linkedin;
      ImageButton imgLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (imgLinkedin == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_mail;
      ImageView imgMail = ViewBindings.findChildViewById(rootView, id);
      if (imgMail == null) {
        break missingId;
      }

      id = R.id.img_phone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageButton imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_twitter;
      ImageButton imgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (imgTwitter == null) {
        break missingId;
      }

      id = R.id.img_web;
      ImageView imgWeb = ViewBindings.findChildViewById(rootView, id);
      if (imgWeb == null) {
        break missingId;
      }

      id = R.id.img_whatsapp;
      ImageButton imgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsapp == null) {
        break missingId;
      }

      id = R.id.img_youtube;
      ImageButton imgYoutube = ViewBindings.findChildViewById(rootView, id);
      if (imgYoutube == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_build;
      TextView tvBuild = ViewBindings.findChildViewById(rootView, id);
      if (tvBuild == null) {
        break missingId;
      }

      id = R.id.tv_copyRight;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }

      id = R.id.tv_mail;
      TextView tvMail = ViewBindings.findChildViewById(rootView, id);
      if (tvMail == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new AboutFragmentBinding((ConstraintLayout) rootView, clAddress, clMail, clPhone,
          clSocial, clVersion, clWeb, guideline, imgFacebook, imgLinkedin, imgLogo, imgMail,
          imgPhone, imgShare, imgTwitter, imgWeb, imgWhatsapp, imgYoutube, tvAddress, tvBuild,
          tvCopyRight, tvMail, tvPhone, tvTitle, tvVersion, tvWebsite, vSeparator);
    }
    // getResourceName turns the numeric id back into a name of the form package:type/entry, e.g.
    // com.lanredor.arktrader:id/cl_web when cl_web was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Absent views surface as NullPointerException, so a caller that wants to handle a layout
    // mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
