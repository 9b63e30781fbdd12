/*
 * Flattens an ordered map of section adapters into one run of positions: each section takes one
 * header slot plus its adapter's count. getItem, getItemViewType and getView each walk the
 * sections, subtracting those sizes until the position falls inside one. Header titles sit in a
 * separate ArrayAdapter whose index follows the sections' insertion order. addSection appends to
 * both at once to keep them aligned.
 */
package com.apps.weightlosstracker.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.apps.weightlosstracker.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows several adapters in one list, each after a header row with its section title. List
 * positions count the headers: the first section's rows start at position 1.
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * Insertion order is what ties each section to its header index. A repeated title replaces the
     * map entry but adds another header row.
     */
    private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    private final ArrayAdapter<String> headers;
    private static final int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context) {
        headers = new ArrayAdapter<String>(context, R.layout.list_header);
    }

    public void addSection(String section, Adapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        int sectionnum = 0;
        for (Adapter adapter : sections.values()) {
            // Example with sections of 2 and 3 rows: position 4 is at least 3, so it becomes 1 in
            // the second section. That is past its header, so the item is that adapter's item 0.
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return headers.getItem(sectionnum);
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            position -= size;
            sectionnum++;
        }
        // A position at or past getCount() matches no section and gives null.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values()) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is reserved for headers, so the count starts at 1 and each section adds its own
        // types.
        int total = 1;
        for (Adapter adapter : sections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Adapter adapter : sections.values()) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
            if (position < size) {
                // Each section's types are shifted past the header type and past earlier sections'
                // types. E.g. if the first section has one type it uses 1, and the second
                // section's type 0 becomes 2.
                return type + adapter.getItemViewType(position - 1);
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are not clickable; isEnabled tells them apart by their view type 0.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Adapter adapter : sections.values()) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // The list recycles views per view type, so a convertView passed here came from a
                // header.
                return headers.getView(sectionnum, convertView, parent);
            }
            if (position < size) {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
