/*
 * Declares a DialogFragment subclass with no members of its own.
 */
package com.galtaren.lib.chartous.dialogs;

import androidx.fragment.app.DialogFragment;

public class ParametersDialog extends DialogFragment {

}
