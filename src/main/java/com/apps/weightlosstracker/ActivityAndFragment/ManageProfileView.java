/*
 * Shows a sectioned list screen with three modes, chosen by the launching intent's "type" extra: 3
 * builds an advanced settings list (PIN lock, export, import, email export and reset), 2 edits the
 * profile at the session's handling index, and any other value creates a new profile. In the
 * profile modes, tapping a row opens the shared CreateDialog with a "dialog_name". The dialog
 * reports back through onDialogPositiveClick, which rewrites the row's caption, the matching field
 * of the working Profile and a completion flag. The save button writes that Profile through
 * UpdateDatabase and reloads AppController's cached data, and the list footer deletes it. The PIN
 * screen and the file picker return their results through onActivityResult under request codes 50
 * and 80.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.weightlosstracker.Adapter.SeparatedListAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Application.Constant;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Dialog.CreateDialog;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Interface.DialogListener;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.Others.ExportImportClass;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ManageProfileView extends FragmentActivity implements View.OnClickListener,
											DialogListener{
	
	/**
	 * Screen mode read from the "type" extra: 3 is advanced settings, 2 edits an existing profile,
	 * and any other value creates a new one.
	 */
	private int type;
	private Button back_btn, save_btn;
	private ListView profile_listview;
	private SeparatedListAdapter adapter;
	/**
	 * A single CreateDialog instance serves every dialog on this screen, so its arguments are
	 * replaced before each show().
	 */
	private DialogFragment df;
	/**
	 * The Profile the dialogs write into. In edit mode it starts as a field-by-field copy of the
	 * cached profile, so edits reach the database only on save.
	 */
	private Profile userProfile;
	private boolean statusName=true;
	/**
	 * One flag per required field, set in onDialogPositiveClick: 0–4 for the profile details and
	 * 5–8 for the weight objective. Lifestyle and theme color set no flag.
	 */
	private boolean[] status;
	private FormatString stringFormat;
	private Settings settings;
	private TextView list_caption;
	private SessionManager session;
	
	/**
	 * Rows backing each list section. onDialogPositiveClick and updatePin replace rows by index,
	 * so the add order in the two setup methods fixes those indices.
	 */
	private List<Map<String, ?>> profile, weight, option, privacy;
	
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_profile);
        init();
    }
	
	private void init(){
		session = new SessionManager(this);
		stringFormat = new FormatString();
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		save_btn = (Button) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(this);
		// The launching intent must carry extras. getExtras() returns null otherwise, and this
		// line throws.
		type = getIntent().getExtras().getInt("type");
		profile_listview = (ListView) findViewById(R.id.profile_listview);
		adapter = new SeparatedListAdapter(this);
		df = new CreateDialog();
		settings = AppController.getInstance().getSettings();
		// Mode 3 never allocates status. Its dialogs (pin_lock and reset_info) don't touch status,
		// and its list gets its own click listener.
		if (type == 3){
			save_btn.setVisibility(Button.INVISIBLE);
			setUpAdvanceSettingList();
		}
		else{
			setUpList();
			manageDialog();
			// All flags start false, so in create mode each required field must be set through its
			// dialog before save succeeds.
			status = new boolean[11];
		}
	}
	
	private void manageDialog(){
		final Bundle dialog_bdl = new Bundle();
		profile_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Calling show() on a fragment that is already added throws IllegalStateException,
				// so a tap while the dialog is open is ignored.
				if (!df.isAdded()){
					// The bundle is shared across taps. It is cleared so keys such as prev_name
					// from the previous dialog don't leak into the next one.
					dialog_bdl.clear();
					dialog_bdl.putInt("type", getIntent().getExtras().getInt("type"));
					// Positions count one extra row before each section's items: the five profile
					// rows sit at 1–5, the four weight rows at 7–10 and the two options at 12–13.
					// Positions 0, 6 and 11 open nothing.
					switch(position){
						case 1:
							dialog_bdl.putString("dialog_name", "create_name");
							dialog_bdl.putString("prev_name", userProfile.getName());
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 2:
							dialog_bdl.putString("dialog_name", "create_dob");
							// Concatenating with "" turns the long timestamp into its decimal
							// text. An unset date is sent as "0".
							dialog_bdl.putString("prev_date", ""+userProfile.getDate_of_birth());
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 3:
							dialog_bdl.putString("dialog_name", "create_height");
							dialog_bdl.putString("prev_height", String.valueOf(userProfile.getHeight()));
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 4:
							dialog_bdl.putString("dialog_name", "create_gender");
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 5:
							dialog_bdl.putString("dialog_name", "create_bodyframe");
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 7:
							dialog_bdl.putString("dialog_name", "create_startweight");
							dialog_bdl.putString("prev_weight", String.valueOf(userProfile.getStart_weight()));
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 8:
							dialog_bdl.putString("dialog_name", "create_startdate");
							dialog_bdl.putString("prev_date", ""+userProfile.getStart_date());
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 9:
							dialog_bdl.putString("dialog_name", "create_targetweight");
							dialog_bdl.putString("prev_weight", String.valueOf(userProfile.getTarget_weight()));
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 10:
							dialog_bdl.putString("dialog_name", "create_targetdate");
							dialog_bdl.putString("prev_date", ""+userProfile.getTarget_date());
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 12:
							dialog_bdl.putString("dialog_name", "create_lifestyle");
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
						case 13:
							dialog_bdl.putString("dialog_name", "create_themecolor");
							df.setArguments(dialog_bdl);
		                    df.show(getSupportFragmentManager(), "dialog");
							break;
					}
				}
			}
		});
	}
	
	private void setUpList(){
		if (type == 2 && statusName){
			((TextView)findViewById(R.id.textView1)).setText(getString(R.string.edit_profile));
			// getHandlingId is an index into AppController's profile list, not a profile id.
			Profile pro = AppController.getInstance().getProfile().get(session.getHandlingId());
			userProfile = new Profile();
			userProfile.setId(pro.getId());
			userProfile.setName(pro.getName());
			userProfile.setDate_of_birth(pro.getDate_of_birth());
			userProfile.setHeight(pro.getHeight());
			userProfile.setGender(pro.getGender());
			userProfile.setBody_frame(pro.getBody_frame());
			userProfile.setStart_weight(pro.getStart_weight());
			userProfile.setStart_date(pro.getStart_date());
			userProfile.setTarget_weight(pro.getTarget_weight());
			userProfile.setTarget_date(pro.getTarget_date());
			userProfile.setLifestyle(pro.getLifestyle());
			userProfile.setTheme_color(pro.getTheme_color());
			userProfile.setCurrent_weight(pro.getCurrent_weight());
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The footer is the delete row and exists only in edit mode. Its clicks reach onClick,
			// which handles them under R.id.footer.
			View footer=inflater.inflate(R.layout.list_footer, null, false);
			footer.setOnClickListener(this);
			profile_listview.addFooterView(footer);
		}
		else {
			userProfile = new Profile();
		}
		profile = new LinkedList<Map<String, ?>>();
		weight = new LinkedList<Map<String, ?>>();
		option = new LinkedList<Map<String, ?>>();
		profile.add(createItem(getString(R.string.name), userProfile.getName()));
		// Zero means unset: an unset date, height or weight shows a blank caption, so a new
		// profile starts with blank rows in the first two sections.
		profile.add(createItem(getString(R.string.date_of_birth), (userProfile.getDate_of_birth() == 0 ? "" : stringFormat.FormatTimestampToDate(userProfile.getDate_of_birth()))));
		profile.add(createItem(getString(R.string.height), ((userProfile.getHeight() == 0 ? "" : stringFormat.FormatHeight(userProfile.getHeight())) + "")));
		profile.add(createItem(getString(R.string.gender), ((userProfile.getHeight() == 0 ? "" : Constant.items_gender[userProfile.getGender()]) + "")));
		profile.add(createItem(getString(R.string.body_frame), ((userProfile.getHeight() == 0 ? "" : Constant.items_body_frame[userProfile.getBody_frame()]) + "")));
		adapter.addSection(getString(R.string.profile_details), new SimpleAdapter(this, profile, R.layout.list_complex, new String[] { "title", "caption"}, new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		weight.add(createItem(getString(R.string.start_weight), ((userProfile.getStart_weight() == 0 ? "" : stringFormat.FormatWeight(userProfile.getStart_weight()))+"")));
		weight.add(createItem(getString(R.string.start_date), (userProfile.getStart_date() == 0 ? "" : stringFormat.FormatTimestampToDate(userProfile.getStart_date()))));
		weight.add(createItem(getString(R.string.target_weight), ((userProfile.getTarget_weight() == 0 ? "" : stringFormat.FormatWeight(userProfile.getTarget_weight()))+"")));
		weight.add(createItem(getString(R.string.target_date), (userProfile.getTarget_date() == 0 ? "" : stringFormat.FormatTimestampToDate(userProfile.getTarget_date()))));
		adapter.addSection(getString(R.string.weight_objective), new SimpleAdapter(this, weight, R.layout.list_complex, new String[] { "title", "caption"}, new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		// Lifestyle and theme color fall back to item 0 when unset, so the options captions are
		// never blank.
		option.add(createItem(getString(R.string.lifestyle), ((userProfile.getLifestyle() == 0 ? Constant.items_lifestyle[0] : Constant.items_lifestyle[userProfile.getLifestyle()]) + "")));
		option.add(createItem(getString(R.string.theme_color), ((userProfile.getTheme_color() == 0 ? Constant.items_theme_color[0] : Constant.items_theme_color[userProfile.getTheme_color()]) + "")));
		adapter.addSection(getString(R.string.options), new SimpleAdapter(this, option, R.layout.list_complex, new String[] { "title", "caption"}, new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		// The adapter is attached only after every section has been added.
		profile_listview.setAdapter(adapter);
	}
	
	private void setUpAdvanceSettingList(){
		((TextView)findViewById(R.id.textView1)).setText(getString(R.string.advanced_settings));
		privacy = new LinkedList<Map<String, ?>>();
		option = new LinkedList<Map<String, ?>>();
		
//		PIN LOCK
		String pinStatus = (session.getPasscode() != -1)?Constant.items_pinlock_status[1]+"":Constant.items_pinlock_status[0]+"";
		// A passcode of -1 means no PIN. The caption uses index 1 when a PIN exists and 0
		// otherwise; updatePin uses the same indices.
		privacy.add(createItem(getString(R.string.pinLockStatus), pinStatus));
		privacy.add(createItem(getString(R.string.changePin), ""));
		adapter.addSection(getString(R.string.privacy), new SimpleAdapter(this, privacy, R.layout.list_complex, new String[] { "title", "caption"}, new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		
//		EXPORT - IMPORT
		option.add(createItem(getString(R.string.export), ""));
		option.add(createItem(getString(R.string.imports), ""));
		option.add(createItem(getString(R.string.exportViaEmail), ""));
		option.add(createItem(getString(R.string.reset), ""));
		adapter.addSection(getString(R.string.options), new SimpleAdapter(this, option, R.layout.list_complex, new String[] { "title", "caption"}, new int[] { R.id.list_complex_title, R.id.list_complex_caption }));
		profile_listview.setAdapter(adapter);
		
		profile_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Bundle bdl = new Bundle();
				// Positions here are 0 privacy header, 1 PIN status, 2 change PIN, 3 options
				// header, 4 export, 5 import, 6 email export and 7 reset.
				switch(position){
					case 1:
						bdl.putString("dialog_name", "pin_lock");
						df.setArguments(bdl);
	                    df.show(getSupportFragmentManager(), "dialog");
						break;
					case 2:
						// Changing the PIN requires one to be set already; otherwise only a toast
						// is shown.
						if(session.getPasscode() != -1){
							Intent i = new Intent(ManageProfileView.this, LockScreen.class);
							i.putExtra("ScreenType", 1);
							startActivity(i);
						} else {
							Toast.makeText(ManageProfileView.this, getString(R.string.invalid_message), Toast.LENGTH_LONG).show();
						}
						
						break;
					case 4:
						// Exporting needs at least one stored profile.
						if (session.getHasProfile()){
							ExportImportClass exim = new ExportImportClass(ManageProfileView.this);
							exim.exportOperation();
						}
						else{
							Toast.makeText(ManageProfileView.this, "You have to create at least one profile.", Toast.LENGTH_LONG).show();
						}
						break;
					case 5:
				        Intent intent = new Intent(ManageProfileView.this, FilePickerActivity.class);
				        // Request code 80 is matched in onActivityResult, which reads the chosen
				        // file path.
				        startActivityForResult(intent, 80);
						break;
					case 6:
						// Without a profile, this row does nothing and shows no message.
						if (session.getHasProfile())
							sendEmail();
						break;
					case 7:
						bdl.putString("dialog_name", "reset_info");
						df.setArguments(bdl);
	                    df.show(getSupportFragmentManager(), "dialog");
						break;
				}
			}
		});
		
	}
	
	/**
	 * Builds a plain-text export of the handling profile and its weight history, then opens a
	 * chooser. The screen finishes once the chooser starts; if no activity can take the intent, it
	 * shows a toast and stays open.
	 */
	private void sendEmail(){
		String[] TO = {""};
		String[] CC = {""};
		String SUBJECT = "", BODY = "", HISTORY = "";
		Profile prof = AppController.getInstance().getProfile().get(session.getHandlingId());
		ArrayList<History> hist = new ArrayList<History>();
		// History is filtered to entries whose profile_id equals the handling profile's id,
		// keeping list order.
		for (int i = 0; i < AppController.getInstance().getHistory().size(); i++){
			if (AppController.getInstance().getHistory().get(i).getProfile_id() == AppController.getInstance().getProfile().get(session.getHandlingId()).getId())
				hist.add(AppController.getInstance().getHistory().get(i));
		}
		for (int i = 0; i < hist.size(); i++){
			// Each history line reads "weight; date-time; comments". getCurrent_date holds a
			// timestamp as text, and Long.parseLong throws NumberFormatException if it isn't
			// numeric.
			HISTORY += stringFormat.FormatWeight(hist.get(i).getCurrent_weight()) + "; " + stringFormat.FormatTimestampToDateIncludeTime(Long.parseLong(hist.get(i).getCurrent_date())) + "; " + hist.get(i).getComments() + "\n";
		}
		SUBJECT = "Exporting data for " + prof.getName() + " from [Weight Loss Tracker]";
		BODY =  "Start Weight: " + stringFormat.FormatWeight(prof.getStart_weight()) + "; Start Date: " + stringFormat.FormatTimestampToDate(prof.getStart_date()) + ";\n" + 
				"Target Weight: " + stringFormat.FormatWeight(prof.getTarget_weight()) + "; Target Date: " + stringFormat.FormatTimestampToDate(prof.getTarget_date()) + ";\n\n" +
				HISTORY;
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
		emailIntent.putExtra(Intent.EXTRA_TEXT, BODY);
		try{
		    // finish() runs only if startActivity did not throw.
		    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    this.finish();
		}catch (ActivityNotFoundException ex){
		    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The "title" and "caption" keys match the from-arrays given to every SimpleAdapter on this
	 * screen, which bind them to the row's two text views.
	 */
	public static Map<String, ?> createItem(String title, String caption) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("title", title);
        item.put("caption", caption);
        return item;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.save_btn:
			int i;
			// The loop stops at the first false flag, so i reaches 9 only when all nine required
			// fields are set. For example, with status[5] false the loop stops at i = 5, and
			// create mode shows the incomplete-profile toast.
			for (i = 0; i <= 8; i++){
				if (!status[i])
					break;
			}
			// Edit mode saves without checking the flags, because every field already came from
			// the stored profile.
			if (type == 2){
				float current_weight = 0;
				int j = 0;
				ArrayList<History> history = AppController.getInstance().getHistory();
				// Counts this profile's history entries and keeps the weight of the last one in
				// list order. Entries 80, 78 and 76 give j = 3 and a current weight of 76; a
				// single entry uses the start weight instead; no entries leave the value at 0.
				for (i = 0; i < history.size(); i++){
					if (history.get(i).getProfile_id() == userProfile.getId()){
						j++;
						current_weight = history.get(i).getCurrent_weight();
					}
				}
				if (j == 1){
					current_weight = userProfile.getStart_weight();
				}
				userProfile.setCurrent_weight(current_weight);
				UpdateDatabase db = new UpdateDatabase();
				db.updateProfile(userProfile);
				// AppController's cache is reloaded after the write so other screens read the new
				// values.
				AppController.getInstance().loadDatabase();
				finish();
			}
			else{
				if (i == 9){
					UpdateDatabase db = new UpdateDatabase();
					db.insertProfile(userProfile);
					AppController.getInstance().loadDatabase();
					// The new profile becomes the handling profile: its index is looked up by
					// userProfile's id in the reloaded list.
					session.setHandlingId(session.findProfileIndex(userProfile.getId()));
					session.setHasProfile();
					finish();
				}
				else{
					Toast.makeText(getApplicationContext(), getString(R.string.incomplete_profile_message), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.footer:
			// Deleting asks for confirmation first; Cancel does nothing.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// set title
			builder.setTitle(R.string.delete_profile);
			builder.setMessage(R.string.delete_profile_message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						UpdateDatabase db = new UpdateDatabase();
						db.deleteProfile(userProfile.getId());
						AppController.getInstance().loadDatabase();
						try {
							// Blocks the UI thread for 100 ms before the reloaded profile list is
							// checked.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// If the reloaded profile list is null, setHasProfile is called. Otherwise
						// the handling index is looked up again by id.
						if (AppController.getInstance().getProfile() == null){
							session.setHasProfile();
						}
						else{
							session.setHandlingId(session.findProfileIndex(userProfile.getId()));
						}
						finish();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						
					}
				})
				.show();
			break;
		}
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog, Bundle bdl) {
		// A switch on a null String throws NullPointerException, so every dialog must return
		// "dialog_name". Unknown names match no case and change nothing.
		switch(bdl.getString("dialog_name")){
			case "create_name":
				// Row 0 of the profile section is the name. The row is replaced and the adapter
				// notified so the new caption is drawn.
				profile.set(0, createItem(getString(R.string.name), bdl.getString("name")));
				userProfile.setName(bdl.getString("name"));
				adapter.notifyDataSetChanged();
				status[0] = true;
				break;
			case "create_dob":
				// Date dialogs return display text under a name-specific key and the value under
				// "timestamp". The profile stores only the timestamp.
				profile.set(1, createItem(getString(R.string.date_of_birth), bdl.getString("date_of_birth")));
				userProfile.setDate_of_birth(bdl.getLong("timestamp"));
				adapter.notifyDataSetChanged();
				status[1] = true;
				break;
			case "create_height":
				// The height and weight dialogs share the keys "height_weight" (display text) and
				// "height_weight_value" (float).
				profile.set(2, createItem(getString(R.string.height), bdl.getString("height_weight")));
				userProfile.setHeight(bdl.getFloat("height_weight_value"));
				adapter.notifyDataSetChanged();
				status[2] = true;
				break;
			case "create_gender":
				// gender_id indexes Constant.items_gender. An out-of-range id throws
				// ArrayIndexOutOfBoundsException.
				profile.set(3, createItem(getString(R.string.gender), Constant.items_gender[bdl.getInt("gender_id")]+""));
				userProfile.setGender(bdl.getInt("gender_id"));
				adapter.notifyDataSetChanged();
				status[3] = true;
				break;
			case "create_bodyframe":
				profile.set(4, createItem(getString(R.string.body_frame), Constant.items_body_frame[bdl.getInt("body_frame_id")]+""));
				userProfile.setBody_frame(bdl.getInt("body_frame_id"));
				adapter.notifyDataSetChanged();
				status[4] = true;
				break;
			case "create_startweight":
				weight.set(0, createItem(getString(R.string.start_weight), bdl.getString("height_weight")));
				userProfile.setStart_weight(bdl.getFloat("height_weight_value"));
				adapter.notifyDataSetChanged();
				status[5] = true;
				break;
			case "create_startdate":
				weight.set(1, createItem(getString(R.string.start_date), bdl.getString("start_date")));
				userProfile.setStart_date(bdl.getLong("timestamp"));
				adapter.notifyDataSetChanged();
				status[6] = true;
				break;
			case "create_targetweight":
				weight.set(2, createItem(getString(R.string.target_weight), bdl.getString("height_weight")));
				userProfile.setTarget_weight(bdl.getFloat("height_weight_value"));
				adapter.notifyDataSetChanged();
				status[7] = true;
				break;
			case "create_targetdate":
				weight.set(3, createItem(getString(R.string.target_date), bdl.getString("target_date")));
				userProfile.setTarget_date(bdl.getLong("timestamp"));
				adapter.notifyDataSetChanged();
				status[8] = true;
				break;
			case "create_lifestyle":
				// Lifestyle and theme color are optional, so they set no status flag.
				option.set(0, createItem(getString(R.string.lifestyle), Constant.items_lifestyle[bdl.getInt("lifestyle_id")]+""));
				userProfile.setLifestyle(bdl.getInt("lifestyle_id"));
				adapter.notifyDataSetChanged();
				break;
			case "create_themecolor":
				option.set(1, createItem(getString(R.string.theme_color), Constant.items_theme_color[bdl.getInt("theme_color_id")]+""));
				userProfile.setTheme_color(bdl.getInt("theme_color_id"));
				adapter.notifyDataSetChanged();
				break;
			case "pin_lock":
				int pin_status = bdl.getInt("pin_lock_status_id");
				// Turning the lock on with no PIN opens LockScreen under request code 50, and the
				// caption changes only if it returns RESULT_OK. Turning it off clears the passcode
				// to -1 at once. Choosing the state that is already active does nothing.
				if (pin_status == 1 && session.getPasscode() == -1){ // turning on pin lock
					Intent i = new Intent(ManageProfileView.this, LockScreen.class);
					i.putExtra("ScreenType", 1);
					startActivityForResult(i, 50);
				}
				else if (pin_status == 0 && session.getPasscode() != -1){ // disabling pin lock
					updatePin(0);
					session.setPasscode(-1);
					return;
				}
				break;
			case "reset_info":
				ExportImportClass exim = new ExportImportClass(this);
				// The reset is confirmed by the reset_info dialog before this runs, and the screen
				// closes afterwards.
				exim.resetAll();
				finish();
				break;
		}
	}

	@Override
	public void onDialogNegativeClick(DialogFragment dialog, Bundle bdl) {		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results for codes 50 (PIN set) and 80 (file chosen) are handled;
		// cancellations and other codes are ignored.
		if(requestCode == 50 && resultCode == RESULT_OK) {
			updatePin(1);
		}
		else if(requestCode == 80 && resultCode == RESULT_OK){
			// With RESULT_OK, the picker is expected to return an intent carrying "file_path".
			String str_path = data.getStringExtra("file_path");
			ExportImportClass exim = new ExportImportClass(this);
			exim.importOperation(str_path);
			this.finish();
		}
	}

	/**
	 * The status parameter hides the field of the same name; here it indexes
	 * Constant.items_pinlock_status. privacy is built only in mode 3, the only mode whose list
	 * opens the pin_lock dialog.
	 */
	private void updatePin(int status) {
		privacy.set(0, createItem(getString(R.string.pinLockStatus), Constant.items_pinlock_status[status]+""));
		adapter.notifyDataSetChanged();
	}
	
}
