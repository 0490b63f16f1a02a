/*
 * Shows a flat list that mixes Section headers and String entries in a RecyclerView grid, where
 * each header spans a full row and each string fills one cell. The list given to the constructor
 * is kept by reference, so its owner can refill it and then call notifyDataSetChanged.
 * getItemViewType picks a layout resource id by testing whether the element is a Section.
 * onCreateViewHolder inflates that id directly, and onBindViewHolder casts the element to Section
 * or String according to the holder's stored type. A click on a string cell passes that string to
 * the category listener.
 */
package com.mivilia.wizteachealite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.interfaces.ICategoryClickListener;
import com.mivilia.wizteachealite.utils.Section;

import java.util.ArrayList;

/**
 * An implementation of RecyclerView.Adapter that can display items from a
 * list of data elements, broken down into sections. The "getItemViewType"
 * method distinguishes between a "section" and an "item"
 * <p/>
 */

public class CategoryGridViewAdapters extends RecyclerView.Adapter<CategoryGridViewAdapters.ViewHolder> {

    /**
     * The layout resource ids double as view type codes, so the value from getItemViewType can go
     * straight to the inflater.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.section;
    private static final int VIEW_TYPE_ITEM = R.layout.item_string;

    private final Context mContext;
    private final ICategoryClickListener mItemClickListener;

    private ArrayList<Object> mDataArrayList;

    /**
     * The span lookup is set on the manager passed in, so it only shapes the grid if that same
     * manager is the one attached to the RecyclerView.
     */
    public CategoryGridViewAdapters(Context context, ArrayList<Object> dataArrayList,final GridLayoutManager gridLayoutManager,ICategoryClickListener clickListener) {

        mContext = context;
        mItemClickListener = clickListener;
        mDataArrayList = dataArrayList;

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 columns, a Section here returns 3 and fills its row, while each string
                // returns 1, so three strings share a row.
                if (isSection(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * Any element that is not a Section is treated as an item and is later cast to String.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(itemView, viewType);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Uses the type stored when the holder was created rather than testing the list again;
        // RecyclerView only reuses a holder for the same view type, so the two agree.
        int viewType = holder.viewType;

        if (viewType == VIEW_TYPE_ITEM) {
            final String category = (String) mDataArrayList.get(position);
            holder.itemTextView.setText(category);
            // A new listener is set on every bind so that the captured string matches the current
            // position after the view is recycled.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.itemClicked(category);
                }
            });
        } else if (viewType == VIEW_TYPE_SECTION) {
            Section section = (Section) mDataArrayList.get(position);
            holder.sectionTextView.setText(section.get_name());
        }


    }

    @Override
    public int getItemViewType(int position) {

        if (isSection(position)) {
            return VIEW_TYPE_SECTION;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Only one of the two text fields is looked up, chosen by the view type, so the other one
     * stays null for that holder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView sectionTextView;
        TextView itemTextView;
        int viewType;
        View view;

        public ViewHolder(View itemView, int vType) {

            super(itemView);
            // Headers and items both get the same fixed background color here, whatever their
            // layout sets.
            itemView.setBackgroundColor(Color.parseColor("#03251b"));
            viewType = vType;
            view = itemView;
            if (vType == VIEW_TYPE_ITEM) {
                itemTextView = itemView.findViewById(R.id.text_item);
            } else {
                sectionTextView = itemView.findViewById(R.id.text_section_2);
            }
        }
    }

}
