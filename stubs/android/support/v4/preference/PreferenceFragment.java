// Stands in for android.support.v4.preference.PreferenceFragment, a third-party backport of the platform
// PreferenceFragment onto the support library's Fragment (not part of the support library itself; no Maven
// repository serves it). Written from its caller (chartous dialogs/IndicatorParametersFragment): called members
// only, on androidx.fragment and the platform android.preference classes. The PreferenceManager members the
// platform hides (its constructor, inflateFromResource, setPreferences) are reached by reflection.
package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Fragment that holds a hierarchy of preferences inflated from XML; its subclass gives the view.
 */
public abstract class PreferenceFragment extends Fragment {

    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager mPreferenceManager;
    private PreferenceScreen mPreferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            mPreferenceManager = c.newInstance(requireActivity(), FIRST_REQUEST_CODE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PreferenceManager can't be created", e);
        }
    }

    /**
     * Inflates the preference XML and adds its preferences to the ones already shown.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            PreferenceScreen screen = (PreferenceScreen) inflate.invoke(mPreferenceManager, requireActivity(), preferencesResId, mPreferenceScreen);
            Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            setPreferences.setAccessible(true);
            setPreferences.invoke(mPreferenceManager, screen);
            mPreferenceScreen = screen;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Preferences can't be inflated", e);
        }
    }
}
