/*
 * Wraps the view tree of the transfer_money_fragment layout and gives typed, non-null references
 * to its buttons, input fields, radio controls, spinners, tab bar, labels and container layouts.
 * Callers get an instance from either inflate overload, which inflates the layout and hands its
 * root to bind, or they call bind directly on a root that already exists. bind looks up every
 * required child by id in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws, naming the first id it could not find.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;
import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Every field is final and set once by the private constructor, so a binding always points at the
 * views of the tree it was built from; inflating the layout again needs a new binding.
 */
public final class TransferMoneyFragmentBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot; it is the same view that was
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bAmountQuestion;

  @NonNull
  public final Button bSubmit;

  @NonNull
  public final ConstraintLayout clAmount;

  @NonNull
  public final ConstraintLayout clAmountParent;

  @NonNull
  public final ConstraintLayout clBaseCurrency;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final ConstraintLayout clPassword;

  @NonNull
  public final ConstraintLayout clPosition;

  @NonNull
  public final ConstraintLayout clReceiver;

  @NonNull
  public final ConstraintLayout clSender;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etReceiver;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final LinearLayout llTransfer;

  @NonNull
  public final ScrollView nsvContent;

  @NonNull
  public final RadioButton rBalance;

  @NonNull
  public final RadioButton rCredit;

  @NonNull
  public final RadioGroup rgMoneyType;

  /**
   * Both spinners are the MaterialSpinner widget from the imported library rather than the
   * platform Spinner, so their item and selection calls are that library's.
   */
  @NonNull
  public final MaterialSpinner spPosition;

  @NonNull
  public final MaterialSpinner spinnerBase;

  @NonNull
  public final TabLayout tabTransferOption;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPositionLbl;

  @NonNull
  public final TextView tvReceiverLbl;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvSenderLbl;

  /**
   * The constructor is private so instances come only from bind, which has already checked each
   * view for null. It stores its arguments without further checks. Its parameter order must match
   * the argument order of the call in bind, because many parameters share a type and a swap would
   * still compile.
   */
  private TransferMoneyFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bAmountQuestion, @NonNull Button bSubmit, @NonNull ConstraintLayout clAmount,
      @NonNull ConstraintLayout clAmountParent, @NonNull ConstraintLayout clBaseCurrency,
      @NonNull ConstraintLayout clComment, @NonNull ConstraintLayout clPassword,
      @NonNull ConstraintLayout clPosition, @NonNull ConstraintLayout clReceiver,
      @NonNull ConstraintLayout clSender, @NonNull EditText etAmount, @NonNull EditText etComment,
      @NonNull EditText etPassword, @NonNull EditText etReceiver, @NonNull LinearLayout llSubmit,
      @NonNull LinearLayout llTransfer, @NonNull ScrollView nsvContent, @NonNull RadioButton rBalance,
      @NonNull RadioButton rCredit, @NonNull RadioGroup rgMoneyType,
      @NonNull MaterialSpinner spPosition, @NonNull MaterialSpinner spinnerBase,
      @NonNull TabLayout tabTransferOption, @NonNull TextView tvAmount,
      @NonNull TextView tvComment, @NonNull TextView tvPassword, @NonNull TextView tvPositionLbl,
      @NonNull TextView tvReceiverLbl, @NonNull TextView tvSender, @NonNull TextView tvSenderLbl) {
    this.rootView = rootView;
    this.bAmountQuestion = bAmountQuestion;
    this.bSubmit = bSubmit;
    this.clAmount = clAmount;
    this.clAmountParent = clAmountParent;
    this.clBaseCurrency = clBaseCurrency;
    this.clComment = clComment;
    this.clPassword = clPassword;
    this.clPosition = clPosition;
    this.clReceiver = clReceiver;
    this.clSender = clSender;
    this.etAmount = etAmount;
    this.etComment = etComment;
    this.etPassword = etPassword;
    this.etReceiver = etReceiver;
    this.llSubmit = llSubmit;
    this.llTransfer = llTransfer;
    this.nsvContent = nsvContent;
    this.rBalance = rBalance;
    this.rCredit = rCredit;
    this.rgMoneyType = rgMoneyType;
    this.spPosition = spPosition;
    this.spinnerBase = spinnerBase;
    this.tabTransferOption = tabTransferOption;
    this.tvAmount = tvAmount;
    this.tvComment = tvComment;
    this.tvPassword = tvPassword;
    this.tvPositionLbl = tvPositionLbl;
    this.tvReceiverLbl = tvReceiverLbl;
    this.tvSender = tvSender;
    this.tvSenderLbl = tvSenderLbl;
  }

  /**
   * Returns the root typed as ConstraintLayout, which is narrower than the View declared by
   * ViewBinding, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes cannot be turned
   * into layout parameters, because there is no container to create them.
   */
  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build the root's layout parameters from that parent even
   * though the view is not attached during inflation. attachToParent true requires a non-null
   * parent, because the view is then added to it directly.
   */
  @NonNull
  public static TransferMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred here: with attachToRoot false the inflater returns the layout's
    // own root rather than the parent, and that root is the view bind must receive.
    View root = inflater.inflate(R.layout.transfer_money_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView by resource id and returns a binding only if all
   * are found. A missing view ends the search with a NullPointerException naming that id. A found
   * view of the wrong type, or a root that is not a ConstraintLayout, fails with a
   * ClassCastException.
   */
  @NonNull
  public static TransferMoneyFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labelled block acts as a single exit for failures: each break jumps past the return to
    // the error code below, with id still holding the lookup that failed.
    missingId: {
      // id is set before each lookup so that, when a lookup returns null, the reported value is
      // that view's id. When several views are missing, the earliest in this sequence is named:
      // with both et_receiver and tv_sender absent, the message names et_receiver.
      id = R.id.bAmountQuestion;
      // The target type is inferred from the variable, so the found view is cast to Button at this
      // assignment.
      Button bAmountQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bAmountQuestion == null) {
        break missingId;
      }

      id = R.id.bSubmit;
      Button bSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bSubmit == null) {
        break missingId;
      }

      id = R.id.cl_amount;
      ConstraintLayout clAmount = ViewBindings.findChildViewById(rootView, id);
      if (clAmount == null) {
        break missingId;
      }

      id = R.id.cl_amount_parent;
      ConstraintLayout clAmountParent = ViewBindings.findChildViewById(rootView, id);
      if (clAmountParent == null) {
        break missingId;
      }

      id = R.id.cl_base_currency;
      ConstraintLayout clBaseCurrency = ViewBindings.findChildViewById(rootView, id);
      if (clBaseCurrency == null) {
        break missingId;
      }

      id = R.id.cl_comment;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.cl_password;
      ConstraintLayout clPassword = ViewBindings.findChildViewById(rootView, id);
      if (clPassword == null) {
        break missingId;
      }

      id = R.id.cl_position;
      ConstraintLayout clPosition = ViewBindings.findChildViewById(rootView, id);
      if (clPosition == null) {
        break missingId;
      }

      id = R.id.cl_receiver;
      ConstraintLayout clReceiver = ViewBindings.findChildViewById(rootView, id);
      if (clReceiver == null) {
        break missingId;
      }

      id = R.id.cl_sender;
      ConstraintLayout clSender = ViewBindings.findChildViewById(rootView, id);
      if (clSender == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_receiver;
      EditText etReceiver = ViewBindings.findChildViewById(rootView, id);
      if (etReceiver == null) {
        break missingId;
      }

      id = R.id.llSubmit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.ll_transfer;
      LinearLayout llTransfer = ViewBindings.findChildViewById(rootView, id);
      if (llTransfer == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      ScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.rBalance;
      RadioButton rBalance = ViewBindings.findChildViewById(rootView, id);
      if (rBalance == null) {
        break missingId;
      }

      id = R.id.rCredit;
      RadioButton rCredit = ViewBindings.findChildViewById(rootView, id);
      if (rCredit == null) {
        break missingId;
      }

      id = R.id.rgMoneyType;
      RadioGroup rgMoneyType = ViewBindings.findChildViewById(rootView, id);
      if (rgMoneyType == null) {
        break missingId;
      }

      id = R.id.sp_position;
      MaterialSpinner spPosition = ViewBindings.findChildViewById(rootView, id);
      if (spPosition == null) {
        break missingId;
      }

      id = R.id.spinner_base;
      MaterialSpinner spinnerBase = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBase == null) {
        break missingId;
      }

      id = R.id.tab_transferOption;
      TabLayout tabTransferOption = ViewBindings.findChildViewById(rootView, id);
      if (tabTransferOption == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_positionLbl;
      TextView tvPositionLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionLbl == null) {
        break missingId;
      }

      id = R.id.tv_receiverLbl;
      TextView tvReceiverLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverLbl == null) {
        break missingId;
      }

      id = R.id.tv_sender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tv_senderLbl;
      TextView tvSenderLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderLbl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView happens here, after all
      // children were found, so a root of another type surfaces as a ClassCastException only once
      // no id is missing.
      return new TransferMoneyFragmentBinding((ConstraintLayout) rootView, bAmountQuestion, bSubmit,
          clAmount, clAmountParent, clBaseCurrency, clComment, clPassword, clPosition, clReceiver,
          clSender, etAmount, etComment, etPassword, etReceiver, llSubmit, llTransfer, nsvContent,
          rBalance, rCredit, rgMoneyType, spPosition, spinnerBase, tabTransferOption, tvAmount,
          tvComment, tvPassword, tvPositionLbl, tvReceiverLbl, tvSender, tvSenderLbl);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name so the
    // message is readable; it throws Resources.NotFoundException if those resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so callers catching a missing-view failure must catch
    // that type; the message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
