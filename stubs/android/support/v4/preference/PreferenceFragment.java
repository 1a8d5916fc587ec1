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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Fragment that shows a hierarchy of preferences, inflated from XML, in the ListView with id
 * android.R.id.list of its view.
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
     * A plain list; a subclass that gives its own view puts a ListView with id android.R.id.list in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPreferences();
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
        bindPreferences();
    }

    private void bindPreferences() {
        View view = getView();
        if (view == null || mPreferenceScreen == null) return;
        ListView list = view.findViewById(android.R.id.list);
        if (list != null) mPreferenceScreen.bind(list);
    }
}
