/*
 * Shows the chart's indicators in a dialog where the user can add, edit and swipe away indicators.
 * onCreateView gets the Chart from the host activity, which must implement IChartGetter. It keeps
 * a local list in step with both the chart and a string adapter whose row positions match that
 * list. Adding goes through a picker dialog: the chosen class is instantiated and given an unused
 * title, and it reaches the chart only when its parameters dialog is accepted. The static helpers
 * build that dialog's ParameterGroup by reflecting over an object's fields and their public
 * getters and setters, grouped by Category annotation.
 */
package com.galtaren.lib.chartous.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.Abstract.IndicatorParameters;
import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.annotations.ParameterType;
import com.galtaren.lib.chartous.annotations.TypeConverter;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.helpers.StringUtils;
import com.galtaren.lib.chartous.helpers.parameters.ParameterBase;
import com.galtaren.lib.chartous.helpers.parameters.ParameterBoolean;
import com.galtaren.lib.chartous.helpers.parameters.ParameterDouble;
import com.galtaren.lib.chartous.helpers.parameters.ParameterEnum;
import com.galtaren.lib.chartous.helpers.parameters.ParameterFloat;
import com.galtaren.lib.chartous.helpers.parameters.ParameterGroup;
import com.galtaren.lib.chartous.helpers.parameters.ParameterInt;
import com.galtaren.lib.chartous.helpers.parameters.ParameterText;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.quentindommerc.superlistview.SwipeDismissListViewTouchListener;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ChartIndicatorsListDialog extends DialogFragment {
	private Chart mChart = null;
	private ChartIndicatorsArrayAdapter mAdapter = null;
	private IIndicator Indicator;


	public IIndicator getIndicator() {
		return Indicator;
	}

	public void setIndicator(IIndicator indicator) {
		this.Indicator = indicator;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Throws ClassCastException if the host activity does not implement IChartGetter.
		mChart = ((IChartGetter) getActivity()).getChart();
		final List<IIndicator> listIndicators = new ArrayList<IIndicator>();
		
		final Collection<IIndicator> list = mChart.getAllIndicators();
		// A separate copy, so additions and removals made here are mirrored to the chart by
		// explicit calls; row positions index into this list.
		listIndicators.addAll(list);
		
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		final View v = inflater.inflate(R.layout.chart_indicators_list, container, false);
		
        final ListView listView = (ListView) v.findViewById(R.id.listView);

        // The adapter holds display strings plus its own copy of the indicators, which the first
        // changeData call replaces with listIndicators itself.
        final ChartIndicatorsArrayAdapter lsAdapter = new ChartIndicatorsArrayAdapter(listView.getContext(), R.layout.list_text_item, listIndicators);
        listView.setAdapter(lsAdapter);
        
        ((TextView) v.findViewById(R.id.tvHeaderTitle)).setText("Indicators");
        
        ((ImageButton) v.findViewById(R.id.btnEditItem)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(view.getContext(), "Edit button clicked", Toast.LENGTH_SHORT).show();
			}        	
        });
        
        
        ((ImageButton) v.findViewById(R.id.btnAddItem)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (getActivity() instanceof Activity) {
					final FragmentActivity activity = getActivity();
					
					final ChartNewIndicatorsListDialog dialog = new ChartNewIndicatorsListDialog();
	        		 // The listener is set after show(), before the picker's view exists; the
	        		 // picker stores it and attaches it once its ListView is created, so this
	        		 // order still works.
	        		 dialog.show(activity.getSupportFragmentManager(), "Available Indicators");
	        		 dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        			@SuppressWarnings({ "unchecked", "rawtypes" })
	        			@Override
						public void onItemClick(AdapterView<?> a, View pview, int position, long id) {
	        				
	        				final ChartNewIndicatorsListDialog.IndicatorAdapter indicatorsAdapter = (ChartNewIndicatorsListDialog.IndicatorAdapter) a.getAdapter();
	        				
	        				// Items of the picker adapter are indicator classes, not instances.
	        				Class item = (Class) indicatorsAdapter.getItem(position);
	        				try {
								// Only checks that a public no-argument constructor exists; a
								// NoSuchMethodException drops to the Error toast below.
								item.getConstructor();
								
								final IIndicator indicatorInstance = mChart.CreateIndicator((Class) item);
								
								final IndicatorParameters parameters = indicatorInstance.getParameters();
								parameters.SetDefaultValues();

								// find a title not used by any existing indicator
								int index = 0;
								String title = "";
								boolean exists;
								// Tries the base title, then base plus 1, base plus 2 and so on
								// until no existing indicator uses it. For example, with SMA and
								// SMA1 present the new indicator becomes SMA2. The base is reread
								// each pass and only written after the loop, so suffixes never
								// pile up.
								do {
									title = indicatorInstance.getParameters().getTitle();
									if (title == null) title = "";
									title += index == 0 ? "" : String.valueOf(index);
									index++;
									exists = false;
									for (IIndicator ind : mChart.getAllIndicators()) {
										if (!exists) {
											final String existingTitle = ind.getParameters().getTitle();
											if (existingTitle != null && existingTitle.equals(title)) 
												exists = true;										
										}
									}									
								} while (exists);
								
								indicatorInstance.getParameters().setTitle(title);
								
								// Built before the user accepts, around the new instance's own
								// parameters object.
								final ParameterGroup group = createParametersGroup(parameters, activity);
								
								
								if (getActivity() instanceof Activity) {
									final FragmentActivity activity1 = getActivity();
	
									IndicatorParametersDialog dialog = new IndicatorParametersDialog(group);
									dialog.setOnAcceptedChanges(new IndicatorParametersDialog.OnAcceptedChangesListener() {
										public void onAcceptedChanges() {
											try {
												// The indicator is added to the chart only here, so
												// cancelling the dialog leaves the chart unchanged.
												mChart.AddIndicator(indicatorInstance);
												listIndicators.add(indicatorInstance);
												lsAdapter.changeData(listIndicators);
												try {
													// A failure to set the dirty flag is reported on its
													// own, so the indicator stays added and listed.
													mChart.getControl().setDirty(true);
												} catch (Exception mex) {
													Toast.makeText(v.getContext(), mex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
												}
											} catch (SAXException e) {
												Toast.makeText(v.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
											} catch (ParserConfigurationException e) {
												Toast.makeText(v.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
											} catch (CloneNotSupportedException e) {
												Toast.makeText(v.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
											} catch (IOException e) {
												Toast.makeText(v.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
											}
	
											// Refreshes the picker's list, not this dialog's list.
											indicatorsAdapter.notifyDataSetChanged();
										};
									});
									dialog.show(activity1.getSupportFragmentManager(), "Indicator Parameters");
								}
								
								return;
							} catch (NoSuchMethodException e) {
								Toast.makeText(v.getContext(), "Error", Toast.LENGTH_SHORT).show();
							} catch (java.lang.InstantiationException e) {
								Toast.makeText(v.getContext(), "Error", Toast.LENGTH_SHORT).show();
							} catch (IllegalAccessException e) {
								Toast.makeText(v.getContext(), "Error", Toast.LENGTH_SHORT).show();
							} 	        				
	        			}
	        			
	        		 });	        		 
				}
			}        	
        });
        
        
        final SwipeDismissListViewTouchListener listener = new SwipeDismissListViewTouchListener(
                listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    // Returning true lets every row be swiped away.
                    public boolean canDismiss(int position) {
                        return true;
                    }

                    public void onDismiss(ListView listView,
                                          int[] reverseSortedPositions) {
                        // Positions arrive highest first, so removing a row does not shift the
                        // rows still to be removed. Each indicator is looked up before its row
                        // goes, then taken out of the adapter, the local list and the chart.
                        for (int position : reverseSortedPositions) {
                        	
                        	final IIndicator indicator = lsAdapter.getIndicator(position);
                        	lsAdapter.remove(lsAdapter.getItem(position));
                        	listIndicators.remove(indicator);
                        	mChart.remove(indicator);
                        }
                        // Rebuilds the names from listIndicators so names and indicators agree
                        // again; from here on the adapter holds that same list object.
                        lsAdapter.changeData(listIndicators);
                        lsAdapter.notifyDataSetChanged();
                    }
                });
        
        listView.setOnTouchListener(listener);
        listView.setOnScrollListener(listener.makeScrollListener());
        listView.setTextFilterEnabled(true);
        
        this.getDialog().registerForContextMenu(listView);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> a, View pview, int position, long id) {        		
        		// The row position indexes listIndicators directly, which holds because the names
        		// are built from the same list in the same order.
        		final IndicatorParameters parameters = listIndicators.get(position).getParameters();
		 		if (getActivity() instanceof Activity) {
					final FragmentActivity activity = getActivity();

					ParameterGroup group = createParametersGroup(parameters, activity);
					IndicatorParametersDialog dialog = new IndicatorParametersDialog(group);
					dialog.setOnAcceptedChanges(new IndicatorParametersDialog.OnAcceptedChangesListener() {
						public void onAcceptedChanges() {
							// Only the names are rebuilt, since an edited title or error flag
							// changes the row text; the indicator is already in the chart, so it
							// is just marked dirty.
							lsAdapter.changeData(listIndicators);
							try {
								mChart.getControl().setDirty(true);
							} catch (Exception mex) {
								Toast.makeText(v.getContext(), mex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
							}
						};
					});
					dialog.show(activity.getSupportFragmentManager(), "Indicator Parameters");
				} 					
			}
		});
        
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
		getDialog().setTitle("Indicators");
		
		return v;
	}
	
	
	 
    /**
     * Items are display strings, with a parallel list of indicators at the same positions, so
     * getIndicator(pos) returns the indicator behind row pos.
     */
    private static class ChartIndicatorsArrayAdapter extends ArrayAdapter<String> {
    	private List<IIndicator> lstIndicators;

    	public ChartIndicatorsArrayAdapter(Context context, int resource, Collection<IIndicator> objects){
              super(context, resource, getNames(objects));
              // Copied here, whereas changeData later keeps the caller's list without copying.
              lstIndicators = new ArrayList<IIndicator>(objects);
        }
    	
    	private static ArrayList<String> getNames(Collection<IIndicator> objects) {
    		ArrayList<String> list = new ArrayList<String>();
    		for (final IIndicator i : objects) {
    			// Row text is the title followed by the non-empty entries of getTitles, joined
    			// with commas in parentheses, e.g. SMA(Close); a null title prints as null.
    			String item = i.getParameters().getTitle() + "(" + StringUtils.Join(",", CollectionUtils.Where(i.getTitles(), new ICollectionCompare<String>() {
					public boolean isEqual(String item) {
						return !StringUtils.IsNullOrEmpty(item);												
					}
				})) + ")";
    			// A trailing star marks indicators that report calculation errors, e.g.
    			// SMA(Close)*.
    			if (i.isHasCalculationErrors())
    				item += "*";
				list.add(item);
			} 
    		return list;    		
    	}
    	
    	public IIndicator getIndicator(final int pos) {
            return lstIndicators.get(pos);
    	}
    	
    	public void changeData(final List<IIndicator> list) {
    		// Keeps a reference to the given list, so later changes to that list show up in
    		// getIndicator before the next refresh.
    		lstIndicators = list;
    		this.clear();
    		for (String item : getNames(lstIndicators)) {
    			this.add(item);
    		}
    		this.notifyDataSetChanged();
    	}
     }

	/**
	 * Parameters without a Category go straight into the root group, and each category becomes a
	 * nested ParameterGroup added after them. Category groups follow HashMap order, not the order
	 * in which the fields were declared.
	 */
	public static ParameterGroup createParametersGroup(Object obj, Activity activity) {
		final HashMap<String, java.util.List<ParameterBase>> map = new HashMap<String, java.util.List<ParameterBase>>();
		// A fresh ignore set for each call records field names already seen across the class
		// hierarchy.
		fillPropertiesData(new HashSet<String>(), map, obj.getClass(), obj, activity); 
		
		final ParameterGroup group = new ParameterGroup("", activity);
		
		if (map.containsKey("")) {
			for (final ParameterBase p : map.get("")) {
				group.AddParameter(p);
			}
			
			// Removed so the loop below does not also make a group named by the empty string.
			map.remove("");
		}
		
		for (final Map.Entry<String, java.util.List<ParameterBase>> p : map.entrySet()) {
			final String name = p.getKey();
			final List<ParameterBase> list = p.getValue();
			final ParameterGroup nodeGroup = new ParameterGroup(name, activity);
			for (final ParameterBase nodeParam : list)
				nodeGroup.AddParameter(nodeParam);
			group.AddParameter(nodeGroup);
		}
		
		return group;
	}

	/**
	 * Visits the declared fields of type, then recurses into each superclass until getSuperclass
	 * returns null. Subclasses are visited first and share the ignore set, so a field redeclared
	 * in a subclass hides the superclass field of the same name.
	 */
	private static void fillPropertiesData(Set<String> ignore, HashMap<String, java.util.List<ParameterBase>> map, Class<?> type, Object obj, Activity activity) {
		if (obj == null || map == null || type == null)
			return;

		final Field[] fields = type.getDeclaredFields();
		addFields(ignore, map, fields, type, obj, activity);
		
		final Class<?> superClass = type.getSuperclass();
		if (superClass != null)
			fillPropertiesData(ignore, map, superClass, obj, activity);
	}

	private static void addFields(Set<String> ignore, HashMap<String, java.util.List<ParameterBase>> map, final Field[] fields, Class<?> type, Object obj, Activity activity) {
		if (map == null || fields == null)
			return;

		for (final Field field : fields) {
			final Browsable attr = field.getAnnotation(Browsable.class);
			if (field.isSynthetic()) continue;
			
			final String fname = field.getName();
			if (ignore.contains(fname))
				continue;

			// The name is recorded before the Browsable check, so even a hidden field masks any
			// same-named superclass field.
			ignore.add(fname);
			// Fields are shown unless annotated Browsable(false).
			if (attr == null || attr.value()) {
				if (!StringUtils.IsNullOrEmpty(fname)) {
					
					final String realName = fname;
					final String displayName = realName.substring(0, 1).toUpperCase() + realName.substring(1);
					final Class<?> fieldType = field.getType();
					
					Method m = null;
					Method s = null;
					try {
						// The getter is isName for boolean or Boolean fields and getName
						// otherwise; for example, field period needs getPeriod() and
						// setPeriod(int). getMethod only finds public methods, inherited ones
						// included.
						m = type.getMethod((fieldType == boolean.class || fieldType == Boolean.class) ? "is" + displayName : "get" + displayName);
						// The comparison needs the modifiers to be exactly public, so a getter
						// that is also final, static or synchronized counts as absent and the
						// field is skipped.
						if (m.getModifiers() != Modifier.PUBLIC)
							m = null;
						
						if (m == null)
							continue;

						// A missing setter skips the field through the catch, while a setter that
						// exists but is not exactly public leaves s null and the field is kept.
						s = type.getMethod( "set" + displayName, field.getType());
						if (s.getModifiers() != Modifier.PUBLIC)
							s = null;
					} catch (NoSuchMethodException e) {
						continue;
					}
					
					// get category
					final Category catAnnotation = field.getAnnotation(Category.class);
					String category = null;
					if (catAnnotation != null)
						category = catAnnotation.value();
					
					// A null category maps to the root list.
					final java.util.List<ParameterBase> parList = getParametersList(category, map);
					parList.add(createParameter(field, m, s, obj, activity));					
				}
			}
		}
	}
	
	/**
	 * A ParameterType annotation on the field, or else on the field's type, picks a custom editor;
	 * otherwise the field type decides. Only primitive boolean, int, float and double match, so
	 * boxed types such as Integer fall through to ParameterText unless they are enums.
	 */
	private static ParameterBase createParameter(Field field, final Method m, final Method s, final Object obj, Activity activity) {
		if (field == null)
			return null;
		
		final String realName = field.getName();
		final Description descriptionAttr = field.getAnnotation(Description.class);
		String displayName = null;
		// Without a Description the display name passed on is null.
		if (descriptionAttr != null)
			displayName = descriptionAttr.value();
		
		final TypeConverter typeConverterAttr = field.getAnnotation(TypeConverter.class);
		com.galtaren.lib.chartous.PropGrid.TypeConverter typeConverter = null;
		if (typeConverterAttr != null && typeConverterAttr.value() != null) {
			try {
				// Instantiation failures are swallowed and leave the converter null.
				typeConverter = (com.galtaren.lib.chartous.PropGrid.TypeConverter) typeConverterAttr.value().newInstance();
			} catch (java.lang.InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		ParameterType parameterTypeAttr = field.getAnnotation(ParameterType.class);
		if (parameterTypeAttr == null || parameterTypeAttr.value() == null) {
			parameterTypeAttr = field.getType().getAnnotation(ParameterType.class);
		}
		
		ParameterBase param = null;
		final Class<?> type = field.getType();
		if (parameterTypeAttr != null && parameterTypeAttr.value() != null) {
			// create custom parameter
			final Class<? extends ParameterBase> pType = parameterTypeAttr
					.value();
			try {
				// The custom class needs a public constructor with exactly these seven parameter
				// types; any reflection failure here leaves param null.
				final Constructor constr = pType.getConstructor(
						String.class, String.class, Field.class,
						Method.class, Method.class, Object.class, Activity.class);
				param = (ParameterBase) constr.newInstance(realName,
						displayName, field, m, s, obj, activity);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (java.lang.InstantiationException e) {
			} 
		} else if (type == boolean.class) {
			param = new ParameterBoolean(realName, displayName, field, m, s,
					obj, activity);
		} else if (type == int.class) {
			param = new ParameterInt(realName, displayName, field, m, s, obj, activity);
		} else if (type == float.class) {
			param = new ParameterFloat(realName, displayName, field, m, s, obj, activity);
		} else if (type == double.class) {
			param = new ParameterDouble(realName, displayName, field, m, s, obj, activity);
		} else if (type.isEnum()) {
			param = new ParameterEnum(realName, displayName, field, m, s, obj, activity);
		} else {
			param = new ParameterText(realName, displayName, field, m, s, obj, activity);
		}

		if (param != null) {
			// Set on every kind of parameter, and set to null when no converter could be made.
			param.setConverter(typeConverter);
		}
		
		return param;
	}

	/**
	 * Returns the list for the category, creating and registering it on first use so callers can
	 * append without checking.
	 */
	private static java.util.List<ParameterBase> getParametersList(String category, HashMap<String, java.util.List<ParameterBase>> map) {
		if (map == null)
			return null;
		
		if (category == null)
			category = "";

		
		java.util.List<ParameterBase> parametersList = map.get(category);
		if (parametersList == null) {
			parametersList = new ArrayList<ParameterBase>();
			map.put(category, parametersList);
		}
		
		return parametersList;
	}
	
	
}
