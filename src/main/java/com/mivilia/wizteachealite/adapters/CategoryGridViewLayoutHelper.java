/*
 * Keeps sections and their string lists in insertion order and rebuilds from them the flat list
 * that the grid adapter shows. The constructor attaches a grid manager and an adapter to the
 * RecyclerView and hands the adapter the same list object that generateDataList later clears and
 * refills. Changes made through addSection, addItem, removeItem and removeSection do not appear
 * until notifyDataSetChanged is called, which first regenerates the list and then tells the
 * adapter.
 */
package com.mivilia.wizteachealite.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mivilia.wizteachealite.interfaces.ICategoryClickListener;
import com.mivilia.wizteachealite.utils.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CategoryGridViewLayoutHelper {

    RecyclerView mRecyclerView;
    private CategoryGridViewAdapters mSectionedExpandableGridAdapter;

    /**
     * The insertion order of this map sets the order of the sections on screen.
     */
    private LinkedHashMap<Section, ArrayList<String>> mSectionDataMap = new LinkedHashMap<>();
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    /**
     * Finds the Section object from its name, because the ordered map is keyed by Section rather
     * than by name.
     */
    private HashMap<String, Section> mSectionMap = new HashMap<>();

    public CategoryGridViewLayoutHelper(Context context, RecyclerView recyclerView,ICategoryClickListener clickListener, int numOfCols) {

        final GridLayoutManager lLayout = new GridLayoutManager(context, numOfCols);
        recyclerView.setLayoutManager(lLayout);

        mSectionedExpandableGridAdapter = new CategoryGridViewAdapters(context, mDataArrayList, lLayout,clickListener);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);

        mRecyclerView = recyclerView;

    }

    /**
     * The list must be regenerated first so that the adapter sees the new contents when it
     * rebinds.
     */
    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    /**
     * The caller's list is stored, not copied, so later changes the caller makes to it also show
     * after the next refresh.
     */
    public void addSection(String sectionName, ArrayList<String> list) {

        Section section = new Section(sectionName);
        mSectionMap.put(sectionName, section);
        section.set_isExpanded(true);
        mSectionDataMap.put(section, list);

    }

    /**
     * The section name must have been added through addSection; an unknown name gives a null
     * Section and no list to add to.
     */
    public void addItem(String section, String item) {

        Section s = mSectionMap.get(section);
        mSectionDataMap.get(s).add(item);
    }

    public void removeItem(String section,String item){
        Section s = mSectionMap.get(section);
        mSectionDataMap.get(s).remove(item);
    }

    /**
     * Walks the sections in insertion order and adds each Section followed by its strings only
     * when it is expanded; sections A with x and y and B with none give A, x, y, B.
     */
    private void generateDataList() {

        mDataArrayList.clear();

        Iterator it = mSectionDataMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Section section = (Section) pair.getKey();
            mDataArrayList.add(section);
            if (section._isExpanded) {
                mDataArrayList.addAll((ArrayList<String>) pair.getValue());
            }

        }

    }

    /**
     * The ordered map entry is removed first because its key is found through the name map.
     */
    public void removeSection(String sectionName) {
        mSectionDataMap.remove(mSectionMap.get(sectionName));
        mSectionMap.remove(sectionName);
    }

}
