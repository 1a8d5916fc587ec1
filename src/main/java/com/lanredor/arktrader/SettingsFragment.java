/*
 * Settings screen that loads saved values from UserPreferences and the "isnightmode" shared
 * preference into switches, a frequency spinner, a language label and an amount field. Each change
 * is written back to the same store. A theme change sets the AppCompat night mode and recreates
 * MainActivity. A language change rewrites the app's resource locale and logs out through
 * MainActivity. Mute, keep-awake, fingerprint and change-password clicks all go through one
 * onClick switch keyed by view id. onResume recolours containers that onCreateView looked up, so
 * it depends on onCreateView having run first.
 */
package com.lanredor.arktrader;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends TopFragment implements AdapterView.OnItemSelectedListener {
	private SwitchCompat chbTheme;
	private SwitchCompat chbMuteSounds;
	private SwitchCompat chbAlwaysOn;
	private SwitchCompat chbFingerPrint;
	private Button btnChangePassword;
	private Server currentServer;
	private TextView sp_language;
	private RelativeLayout RLLang;
	private LinearLayout RLTheme;
	private LinearLayout fillBackground;
	RelativeLayout keepAwake;
	RelativeLayout muteSounds;
	RelativeLayout rlFingerPrint;
	ImageView dropdownicon;
	private RelativeLayout rlFrequency;
	private LinearLayout llOneClick;
	private Spinner spUpdateFrequency;
	private EditText etOneClickBuySellAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		currentServer = DataModel.getInstance().currentServerInfo();
		View v = inflater.inflate(R.layout.activity_settings, container, false);
		RLLang = v.findViewById(R.id.RLLanguage);
		chbTheme = v.findViewById(R.id.chbTheme);
		RLTheme = v.findViewById(R.id.RLTheme);
		fillBackground = v.findViewById(R.id.fillBackground);
		keepAwake = v.findViewById(R.id.keepAwake);
		muteSounds = v.findViewById(R.id.muteSounds);
		dropdownicon=v.findViewById(R.id.dropdownicon);
		rlFrequency =  v.findViewById(R.id.rl_frequency);
		llOneClick =  v.findViewById(R.id.ll_oneClick);

		spUpdateFrequency = (Spinner) v.findViewById(R.id.spUpdateFrequency);
		// onItemSelected parses every entry in this string array as digits followed by a
		// two-character suffix, so all entries must keep that shape.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource (mContext, R.array.UpdateFrequencyArray, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
		spUpdateFrequency.setAdapter(adapter);
		// Restores the saved index rather than the frequency value, so the stored id must stay
		// within the array's range.
		spUpdateFrequency.setSelection(UserPreferences.getInstance().getUpdateFrequencyId());
		spUpdateFrequency.setOnItemSelectedListener(this);
		// The switch is set before its listener is attached, so this setChecked does not trigger
		// the theme change and recreate below.
		if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")){
			chbTheme.setChecked(true);
			dropdownicon.setColorFilter(Color.parseColor("#ffffff"));

		}else {
			chbTheme.setChecked(false);
			dropdownicon.setColorFilter(Color.parseColor("#000000"));
		}

		setHasOptionsMenu(false);

		chbTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// The flag is saved before recreate, so the rebuilt activity and this fragment's
				// next onCreateView read the new theme.
				SharedPrefsUtils.setBooleanPreference(getActivity(), "isnightmode", b);

				if (b) {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				} else {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
				}
				// Also sets "select_mode", then rebuilds MainActivity and selects drawer item 1.
				SharedPrefsUtils.setBooleanPreference(getActivity(), "select_mode", true);
				((MainActivity)getActivity()).recreate();
				((MainActivity) getActivity()).mDrawer.setSelection(1L);
			}
		});

		sp_language = v.findViewById(R.id.sp_language);
		// Index 0 is the English label and index 1 the Arabic label; the dialog rows read these
		// indices, so the order must stay the same.
		final List<String> languages = new ArrayList<>();
		languages.add(mContext.getString(R.string.Settings_English));
		languages.add(mContext.getString(R.string.Settings_Arabic));
		String selectedLanguage = UserPreferences.getInstance().getSelectedLanguage();
		// Whatever the English label resolves to, getLocaleCode returns "en" for it, either by a
		// match or by its fallback, so the stored code becomes "en".
		if (selectedLanguage == null || selectedLanguage.equalsIgnoreCase("")) {
			selectedLanguage = getString(R.string.Settings_English);
			UserPreferences.getInstance().setSelectedLanguage(getLocaleCode(selectedLanguage));
		}
		int posLanguage = languages.indexOf(getDisplayLanguageName(selectedLanguage));
		// The stored value is a code such as "ar", turned into its label here. Any unrecognised
		// value comes out as "English", including the label text put in by the default branch
		// above.
		sp_language.setText(getDisplayLanguageName(selectedLanguage));
		sp_language.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.languagepopup);

				TextView title = dialog.findViewById(R.id.title);
				TextView english = dialog.findViewById(R.id.english);
				TextView arabic  = dialog.findViewById(R.id.arabic);
				View tradesaperator = dialog.findViewById(R.id.tradesaperator);
				RelativeLayout tvEnglish = dialog.findViewById(R.id.tvEnglish);
				RelativeLayout tvarabic = dialog.findViewById(R.id.tvarabic);
				View tradeonesaperator = dialog.findViewById(R.id.tradeonesaperator);
				// A transparent window lets the rounded background drawable set below show its
				// shape.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				english.setText(languages.get(0));
				arabic.setText(languages.get(1));

				RelativeLayout fillBackground = (RelativeLayout)
						dialog.findViewById(R.id.fillBackground);
				// Dialog text, separators and background follow the same night-mode flag as the
				// screen.
				if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")){
					fillBackground.setBackgroundResource(R.drawable.darkmoderoundedlayout);
					english.setTextColor(Color.parseColor("#ffffff"));
					title.setTextColor(Color.parseColor("#ffffff"));
					arabic.setTextColor(Color.parseColor("#ffffff"));
					tradesaperator.setBackgroundColor(Color.parseColor("#242638"));
					tradeonesaperator.setBackgroundColor(Color.parseColor("#242638"));
				}else {
					fillBackground.setBackgroundResource(R.drawable.lightmoderoundedbackground);
					english.setTextColor(Color.parseColor("#000000"));
					title.setTextColor(Color.parseColor("#000000"));
					arabic.setTextColor(Color.parseColor("#000000"));
					tradesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));
					tradeonesaperator.setBackgroundColor(Color.parseColor("#E5E4E2"));

				}

				tvEnglish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						String s = languages.get(0);
						Log.e("testLanguage==>>",s);
						// Acts only when the chosen code differs from the stored one; for example,
						// with "en" stored, tapping English just closes the dialog.
						if (!getLocaleCode(s).equalsIgnoreCase(UserPreferences.getInstance().getSelectedLanguage())) {

							// Saves the code, updates the app Resources' locale in place, then
							// logs out through MainActivity.
							UserPreferences.getInstance().setSelectedLanguage(getLocaleCode(s));
							Resources res = mContext.getResources();
							DisplayMetrics dm = res.getDisplayMetrics();
							Configuration conf = res.getConfiguration();
							conf.locale = new Locale(getLocaleCode(s));
							res.updateConfiguration(conf, dm);
							((MainActivity) getActivity()).logOut();
						}
					}
				});

				tvarabic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						String s = languages.get(1);
						// The Arabic label maps to "ar" only if it equals the escaped case label
						// in getLocaleCode; any other text falls back to "en".
						if (!getLocaleCode(s).equalsIgnoreCase(UserPreferences.getInstance().getSelectedLanguage())) {

							UserPreferences.getInstance().setSelectedLanguage(getLocaleCode(s));
							Resources res = mContext.getResources();
							DisplayMetrics dm = res.getDisplayMetrics();
							Configuration conf = res.getConfiguration();
							conf.locale = new Locale(getLocaleCode(s));
							res.updateConfiguration(conf, dm);
							((MainActivity) getActivity()).logOut();
						}
					}
				});

				dialog.show();

			}
		});

		chbMuteSounds = (SwitchCompat) v.findViewById(R.id.chbMuteSounds);
		chbMuteSounds.setChecked(UserPreferences.getInstance().isMuteSounds());
		// This fragment handles the click, and onClick saves the switch's state by view id.
		chbMuteSounds.setOnClickListener(this);

		chbAlwaysOn = (SwitchCompat) v.findViewById(R.id.chbAlwaysOn);
		chbAlwaysOn.setChecked(UserPreferences.getInstance().isAlwaysOn());
		chbAlwaysOn.setOnClickListener(this);

		// The fingerprint row exists only on API 23 and above. It starts visible and is hidden
		// when the permission is granted and the keyguard is secure but the manager is missing,
		// has no hardware or has no enrolled prints.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			final FingerprintManager fingerMgr = getActivity().getSystemService(FingerprintManager.class);
			KeyguardManager keyguardMgr = getActivity().getSystemService(KeyguardManager.class);
			rlFingerPrint = (RelativeLayout) v.findViewById(R.id.rl_fingerPrint);
			rlFingerPrint.setVisibility(View.VISIBLE);
			if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) &&
					keyguardMgr.isKeyguardSecure() &&
					(fingerMgr == null || !fingerMgr.isHardwareDetected() || !fingerMgr.hasEnrolledFingerprints())) {
				rlFingerPrint.setVisibility(View.GONE);
			}
		}
		// The switch is looked up and wired on every API level, outside the version check.
		chbFingerPrint = (SwitchCompat) v.findViewById(R.id.chbFingerPrint);
		chbFingerPrint.setChecked(UserPreferences.getInstance().isFingerPrintEnabled());
		chbFingerPrint.setOnClickListener(this);

		btnChangePassword = (Button) v.findViewById(R.id.btn_changePassword);
		btnChangePassword.setOnClickListener(this);

		etOneClickBuySellAmount = (EditText) v.findViewById(R.id.etOneClickBuySellAmount);
		// Float.toString shows a saved 1 as "1.0".
		etOneClickBuySellAmount.setText(Float.toString(UserPreferences.getInstance().getOneClickDefaultAmount()));

		if(SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
			etOneClickBuySellAmount.setTextColor(mContext.getResources().getColor(R.color.gray_trans));
		}else {
			etOneClickBuySellAmount.setTextColor(mContext.getResources().getColor(R.color.black_color));
		}
		

		etOneClickBuySellAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit is parsed and saved at once: typing "2.5" stores 2.5, while an empty
				// field or a lone "." throws NumberFormatException and stores 0.
				String amount = editable.toString();
				float fValue = 0;
				try {
					fValue = Float.parseFloat(amount);
					UserPreferences.getInstance().setOneClickDefaultAmount(fValue);
				} catch (NumberFormatException nfe) {
					UserPreferences.getInstance().setOneClickDefaultAmount(0);
				}
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		// rlFingerPrint is assigned only on API 23 and above, so the M checks below guard its use
		// with the same bound.
		if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")){
			RLLang.setBackgroundColor(Color.parseColor("#0A0C18"));
			RLTheme.setBackgroundColor(Color.parseColor("#161824"));
			llOneClick.setBackgroundColor(Color.parseColor("#0A0C18"));
			muteSounds.setBackgroundColor(Color.parseColor("#161824"));
			keepAwake.setBackgroundColor(Color.parseColor("#0A0C18"));
			rlFrequency.setBackgroundColor(Color.parseColor("#161824"));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				rlFingerPrint.setBackgroundColor(Color.parseColor("#0A0C18"));
			}
			fillBackground.setBackgroundColor(Color.parseColor("#0A0C18"));
		}else{
			RLLang.setBackgroundColor(getResources().getColor(R.color.new_white));
			RLTheme.setBackgroundColor(getResources().getColor(R.color.new_gray));
			llOneClick.setBackgroundColor(getResources().getColor(R.color.new_white));
			muteSounds.setBackgroundColor(getResources().getColor(R.color.new_gray));
			keepAwake.setBackgroundColor(getResources().getColor(R.color.new_white));
			rlFrequency.setBackgroundColor(getResources().getColor(R.color.new_gray));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				rlFingerPrint.setBackgroundColor(getResources().getColor(R.color.new_white));
			}

			fillBackground.setBackgroundColor(getResources().getColor(R.color.new_white));
		}
		// super.onResume runs after the recolouring.
		super.onResume();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
		String s = parent.getItemAtPosition(pos).toString();
		// What remains must be only digits or parseInt throws; an entry starting "30" followed by
		// a two-character suffix saves 30.
		s = s.substring(0, s.length() - 2); // strip the two-character unit suffix

		UserPreferences prop = UserPreferences.getInstance();
		// beginUpdate and commitUpdates bracket both setters, so the value and its index are
		// committed together.
		prop.beginUpdate();
		prop.setUpdateFrequency(Integer.parseInt(s));
		prop.setUpdateFrequencyId(pos); // save index too
		prop.commitUpdates();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// CLICK EVENTS
	@Override
	public void onClick(View v) {
		// TopFragment sees every click first; the switch below then handles this fragment's own
		// ids.
		super.onClick(v);

		switch (v.getId()) {

			case R.id.chbMuteSounds: {
				UserPreferences.getInstance().setMuteSounds(chbMuteSounds.isChecked());
				break;
			}
			case R.id.chbFingerPrint: {
				// Turning the switch on hands off to MainActivity.initShowFingerPrint without
				// saving here; turning it off saves false directly.
				if(chbFingerPrint.isChecked()) {
					((MainActivity)getActivity()).initShowFingerPrint();
				}else {
					UserPreferences.getInstance().setFingerPrintEnabled(chbFingerPrint.isChecked());
				}
				break;
			}
			case R.id.chbAlwaysOn: {
				// Saves the flag, adds or clears FLAG_KEEP_SCREEN_ON on the current window, then
				// starts MainActivity.
				UserPreferences.getInstance().setAlwaysOn(chbAlwaysOn.isChecked());

				if (chbAlwaysOn.isChecked()) {
					getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				startActivity(new Intent(getActivity().getApplicationContext(), MainActivity.class));
				break;
			}
			case R.id.btn_changePassword: {
				ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
				// Adds the fragment over the container instead of replacing it, and records it on
				// the back stack so Back removes it.
				mContext.getSupportFragmentManager().beginTransaction()
						.add(R.id.container, changePasswordFragment, "ChangePassword").addToBackStack("ChangePassword").commit();
				break;
			}
		}
	}

	/**
	 * Lets code outside this fragment read or change the fingerprint switch.
	 */
	public SwitchCompat getChbFingerPrint(){
		return chbFingerPrint;
	}

	/**
	 * Turns a display label into a locale code, for example "Spanish" to "es". An unmatched label
	 * such as "French" returns "en", and name must not be null because a string switch on null
	 * throws.
	 */
	public String getLocaleCode(String name){
		switch (name){
			case "English":
				return "en";
			case "\u0627\u0644\u0639\u0631\u0628\u064a\u0629":
				return "ar";
			case "Spanish":
				return "es";
		}
		return "en";
	}

	/**
	 * Inverse of getLocaleCode: "en", "ar" and "es" round-trip through both methods, and any other
	 * code returns "English".
	 */
	public String getDisplayLanguageName(String code){
		switch (code){
			case "en":
				return "English";
			case "ar":
				return "\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
			case "es":
				return "Spanish";
		}
		return "English";
	}
}
