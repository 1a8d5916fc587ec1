package com.galtaren.lib.chartous.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Adds nothing to DialogFragment.
 */
public class ParametersDialog extends DialogFragment {

}
