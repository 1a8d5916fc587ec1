/*
 * Holds one list of symbols; the setter stores the given reference and the getter returns it.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.model.Symbol;

import java.util.ArrayList;

public class GroupScreenModel {
    private ArrayList<Symbol> arraylist;


    public void setGroupData(ArrayList<Symbol> list){
        this.arraylist=list;
    }
    public ArrayList<Symbol> getGroupData(){
        return arraylist;
    }
}
