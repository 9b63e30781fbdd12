/*
 * Builds the list for the profile at the session's handling index. setUpList filters
 * AppController's cached entries by that profile's id, reverses them, and turns each one into a
 * row map for HistoryAdapter. It keeps the History objects in the history field at the same
 * positions as the rows, so click handlers can look them up by position. Adds and edits go to
 * WeightEntry, and the list is rebuilt only on RESULT_OK. A confirmed delete writes to the
 * database, reloads AppController's cache and then rebuilds the list, in that order, because
 * setUpList reads only the cache.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.apps.weightlosstracker.Adapter.HistoryAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists the handled profile's weight entries, newest first. A tap edits an entry in WeightEntry,
 * Add opens a new one there, and a long press deletes one after a confirm; the first-day entry is
 * listed but neither edited nor deleted here.
 */
public class HistoryView extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The request codes only tell the two launches apart; onActivityResult handles both the same
     * way.
     */
    private static final int EDIT_REQUEST = 1;
    private static final int ADD_REQUEST = 2;
    // UpdateDatabase.updateProfile writes this entry again from the start weight and date, so it
    // is edited on the profile screen, not here.
    private static final String FIRST_DAY = "First day of the diet/exercise program";
    private View rootView;
    private ListView history_listview;
    private SessionManager session;
    /**
     * Same order as the adapter's rows, newest first. It is replaced on each setUpList, so a
     * clicked position matches only the list built last.
     */
    private ArrayList<History> history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.history_view, container, false);
        session = new SessionManager(getActivity());
        Button add_btn = (Button) rootView.findViewById(R.id.add_history_btn);
        add_btn.setOnClickListener(this);
        // Without a profile there is nothing to add to, and setUpList leaves the list empty.
        if (!session.getHasProfile()) {
            add_btn.setVisibility(View.INVISIBLE);
        }
        history_listview = (ListView) rootView.findViewById(R.id.history_listview);
        history_listview.setOnItemClickListener(this);
        history_listview.setOnItemLongClickListener(this);
        setUpList();
        return rootView;
    }

    private void setUpList() {
        history = new ArrayList<History>();
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        if (session.getHasProfile()) {
            // The handling id is an index into AppController's profile list, not a profile id. The
            // profile's own getId is what history rows carry in profile_id.
            int profile_id = AppController.getInstance().getProfile().get(session.getHandlingId()).getId();
            for (History h : AppController.getInstance().getHistory()) {
                if (h.getProfile_id() == profile_id) {
                    history.add(h);
                }
            }
            // AppController keeps the entries oldest first.
            Collections.reverse(history);
            FormatString stringFormat = new FormatString();
            // hh is the 12-hour clock and a adds AM/PM, e.g. 02:05 PM.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            for (int i = 0; i < history.size(); i++) {
                History h = history.get(i);
                // The date is epoch milliseconds kept as text; text that is not numeric throws
                // NumberFormatException here.
                long timestamp = Long.parseLong(h.getCurrent_date());
                HashMap<String, String> row = new HashMap<String, String>();
                row.put("date", stringFormat.FormatTimestampToDate(timestamp));
                row.put("time", timeFormat.format(timestamp));
                // The change is from the entry before this one in time, which is the next row.
                String delta = "";
                if (i + 1 < history.size()) {
                    float change = h.getCurrent_weight() - history.get(i + 1).getCurrent_weight();
                    // Example: this row 78, next (older) row 80 gives change -2, shown as "-" plus
                    // FormatWeight(2). A change of zero gets no sign, and the oldest row keeps an
                    // empty delta.
                    delta = (change > 0 ? "+" : change < 0 ? "-" : "") + stringFormat.FormatWeight(Math.abs(change));
                }
                row.put("delta", delta);
                row.put("weight", stringFormat.FormatWeight(h.getCurrent_weight()));
                row.put("comments", h.getComments());
                rows.add(row);
            }
        }
        // Set even without a profile, so no rows from an earlier build remain.
        history_listview.setAdapter(new HistoryAdapter(getActivity(), rows));
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(getActivity(), WeightEntry.class);
        // Only this flag is sent for an add; no history_bdl bundle goes with it.
        i.putExtra("history_type_add", true);
        startActivityForResult(i, ADD_REQUEST);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        History h = history.get(position);
        // Comparing from the constant also copes with a null comment. The first-day row is ignored
        // on tap.
        if (FIRST_DAY.equals(h.getComments())) {
            return;
        }
        Bundle bdl = new Bundle();
        bdl.putInt("history_id", h.getId());
        bdl.putFloat("history_current_weight", h.getCurrent_weight());
        bdl.putString("history_timestamp", h.getCurrent_date());
        bdl.putString("history_comment", h.getComments());
        // Position 0 is the newest entry, whose edit also sets the profile's current weight.
        bdl.putInt("history_position", position);
        Intent i = new Intent(getActivity(), WeightEntry.class);
        i.putExtra("history_bdl", bdl);
        startActivityForResult(i, EDIT_REQUEST);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final History h = history.get(position);
        if (FIRST_DAY.equals(h.getComments())) {
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_entry_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new UpdateDatabase().deleteHistory(h.getId());
                        // As an edit of position 0 does, deleting the newest entry sets the
                        // current weight, here from the entry that is now the newest.
                        if (position == 0) {
                            Profile profile = AppController.getInstance().getProfile().get(session.getHandlingId());
                            // history still holds the list from before the delete, so index 1 is
                            // the entry just below the deleted one, which is now the newest.
                            profile.setCurrent_weight(history.get(1).getCurrent_weight());
                            new UpdateDatabase().updateProfile(profile);
                        }
                        // Reload before setUpList, which reads only the AppController cache.
                        // Without the reload, the deleted row would still be listed.
                        AppController.getInstance().loadDatabase();
                        setUpList();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled WeightEntry leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            setUpList();
        }
    }
}
