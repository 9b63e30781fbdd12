/*
 * Binds a list of string maps, one per history row, to list item views built from the
 * history_list_item layout. The constructor stores the backing list and gets an inflater from the
 * activity. getCount reports the list size. getView reuses a recycled view when one is passed,
 * otherwise inflates a new one, and then fills its five text fields from the map at that position.
 */
package com.apps.weightlosstracker.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.weightlosstracker.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAdapter extends BaseAdapter {
	
     private Activity activity;
     private ArrayList<HashMap<String, String>> data;
     /**
      * Static, so every adapter instance shares it; each constructor call replaces it with the
      * inflater from that instance's activity.
      */
     private static LayoutInflater inflater=null;
    
     public HistoryAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
          activity = a;
          data=d;
          inflater = (LayoutInflater)activity.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

     @Override
     public int getCount() {
          return data.size();
    }

     @Override
     public Object getItem(int position) {
          // Returns the position itself, not the map at that position; row data comes from the
          // list passed to the constructor.
          return position;
    }

    @Override
     public long getItemId(int position) {
          return position;
    }
    
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          View vi=convertView;
          // A new view is inflated only when no recycled one is given; a reused view already holds
          // the five fields, so the lookups below work either way.
          if(convertView==null)

              vi = inflater.inflate(R.layout.history_list_item, null);

            TextView date = (TextView)vi.findViewById(R.id.date);
            TextView time = (TextView)vi.findViewById(R.id.time);
            TextView delta = (TextView)vi.findViewById(R.id.delta);
            TextView weight = (TextView)vi.findViewById(R.id.weight);
            TextView comments = (TextView)vi.findViewById(R.id.comments);


            // The map at this position must hold the keys date, time, delta, weight and comments;
            // the first four are parsed as HTML, so tags in them show as formatting, while
            // comments is set as plain text.
            HashMap<String, String> history = data.get(position);

            // Setting all values in listview
            date.setText(Html.fromHtml(history.get("date")));
            time.setText(Html.fromHtml(history.get("time")));
            delta.setText(Html.fromHtml(history.get("delta")));
            weight.setText(Html.fromHtml(history.get("weight")));
            comments.setText(history.get("comments"));


            return vi;

    }

}
