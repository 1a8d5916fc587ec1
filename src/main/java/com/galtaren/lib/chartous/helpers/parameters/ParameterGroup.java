/*
 * Groups child parameters under one heading so they can be shown and committed together. The group
 * has no property of its own: field, getter, setter and instance are all null, and getValue is
 * overridden to return the child list. validateChanges and applyChanges pass through to the
 * children in the order they were added.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.dialogs.helpers.IndicatorParameterGroupView;

import java.util.ArrayList;
import java.util.List;

public class ParameterGroup extends ParameterBase<List<ParameterBase>> {
    private List<ParameterBase> parameters_list = new ArrayList<>();
    @Override
    protected Class<List<ParameterBase>> getParameterType() {
        // Returns the runtime class of the backing ArrayList, cast to the generic list type.
        return (Class<List<ParameterBase>>)parameters_list.getClass();
    }
public ParameterGroup(String name,
                         Activity parametersActivity
    ) {
        super(name, "", null, null, null, null, parametersActivity);
    }
    public List<ParameterBase> getParameters() {
        return parameters_list;
    }


    @Override
    public int getLayoutResource() {
        return R.layout.l_group_item;
    }
    public void AddParameter(ParameterBase param) {
        parameters_list.add(param);
    }

    @Override
    public void fillView(View view) {
        // Gives the row full width and content height, as an item of a list view.
        view.setLayoutParams(new AbsListView.LayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)));
        TextView tvName = (TextView)view.findViewById(R.id.Name);
        tvName.setText(getName());
        IndicatorParameterGroupView most_inner_view = (IndicatorParameterGroupView)view.findViewById(R.id.Value);
        // The inner view, when the layout has one, receives this group so it can show the
        // children.
        if(most_inner_view != null) most_inner_view.setParameters(this);
        this.viewBinded = view;
    }

    @Override
    public List<ParameterBase> getValue() {
        return this.parameters_list;
    }

    @Override
    public boolean validateChanges() {
        boolean result = true;
        if(this.parameters_list != null) {
            // Because of &&, once a child fails the remaining children are not validated, so only
            // the first invalid field shows its error.
            for(ParameterBase parameter : this.parameters_list)
                result = result && parameter.validateChanges();
        }
        return result;
    }

    @Override
    public void applyChanges() throws Exception {
        // Children are applied in insertion order. An exception from one stops the rest, and the
        // earlier children have already been written.
        if(this.parameters_list != null)
            for(ParameterBase parameter : this.parameters_list)
                parameter.applyChanges();
    }
}
