/*
 * Backs up the app's settings, profiles and history to a timestamped ".bak" text file under
 * external storage, restores them from such a file, and can reset everything to defaults. Export
 * writes, in order, a header line, a settings line, a line holding every profile record and a line
 * holding every history record; import reads lines by position in the same order and parses them
 * into the shared settings, profile and history fields. Only when the header matches does import
 * clear the database, insert the parsed rows, reload AppController and update the SessionManager
 * flags. Export writes on a background thread; import parses and writes on the calling thread.
 */
package com.apps.weightlosstracker.Others;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExportImportClass {

    /**
     * Used for string lookups, the progress dialog, toasts and SessionManager, so it must be able
     * to show a dialog.
     */
    private Context context;
    /**
     * Settings, profile and history are refilled by each export (from AppController) or import
     * (from the file) and hold no state between calls.
     */
    private Settings settings;
    private ArrayList<Profile> profile;
    private ArrayList<History> history;
    /**
     * Serves both as the folder name and as the first line of every backup; import rejects a file
     * whose first line differs.
     */
    private final String OFFSET = "WeightLossTracker";

    public ExportImportClass(Context context) {
        this.context = context;
    }

    public void exportOperation(){

        // mkdir creates only the last folder level, directly under the external storage root.
        File folder = new File(Environment.getExternalStorageDirectory() + "/"+OFFSET);
        if (!folder.exists()) {
            folder.mkdir();
        }
        // A backup made in the same second as an earlier one gets the same name and replaces it.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        Date date = new Date();
        String file_name = dateFormat.format(date);
        final String filename = folder.toString() + "/" + file_name + ".bak";
        CharSequence message  = context.getString(R.string.app_name);
        final ProgressDialog progDailog = ProgressDialog.show(context, message,
                "Proccessing...",true);
        // The file is written off the calling thread. The dialog is dismissed after a fixed 1000
        // ms whether or not writing has finished; a failure is told in a toast on the UI thread.
        new Thread() {
            public void run() {
                // The try-with-resources closes the writer on success and on failure, so the file
                // is flushed before the thread ends.
                try (FileWriter fw = new FileWriter(filename)) {

                    // AppController is read inside the worker thread, so the backup holds what it
                    // returns at that moment, not when the button was pressed.
                    settings = AppController.getInstance().getSettings();
                    profile = AppController.getInstance().getProfile();
                    history = AppController.getInstance().getHistory();

                    fw.append(OFFSET);
                    fw.append('\n');
                    // This 0 takes the slot of the pin, which is never exported; import skips
                    // index 0 and sets the pin to 0, so the settings line has 8 fields.
                    fw.append(0+"");
                    fw.append(',');
                    fw.append(settings.getTrend_line()+"");
                    fw.append(',');
                    fw.append(settings.getLow_weight()+"");
                    fw.append(',');
                    fw.append(settings.getIndicator_bars()+"");
                    fw.append(',');
                    fw.append(settings.getWeight_unit()+"");
                    fw.append(',');
                    fw.append(settings.getHeight_unit()+"");
                    fw.append(',');
                    fw.append(settings.getEnergy_unit()+"");
                    fw.append(',');
                    fw.append(settings.getGraph_view_id()+"");
                    fw.append('\n');

                    // Each record starts with "#%#" and fields are separated by commas; the name
                    // goes through escape, so a comma in it stays inside its field.
                    // The 12-field order must match the indexes in case 2 of importOperation.
                    for(int i = 0 ; i<profile.size();i++){

                        fw.append("#%#");
                        fw.append(escape(profile.get(i).getName()+""));
                        fw.append(',');
                        fw.append(profile.get(i).getDate_of_birth()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getHeight()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getGender()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getBody_frame()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getStart_weight()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getStart_date()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getTarget_weight()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getTarget_date()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getLifestyle()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getTheme_color()+"");
                        fw.append(',');
                        fw.append(profile.get(i).getCurrent_weight()+"");

                        // Records after the first are joined by a comma before their "#%#". On
                        // import, splitting by "#%#" leaves that comma at the end of each record,
                        // and String.split drops trailing empty strings, so it adds no field.
                        if((i+1) == profile.size()){
                            fw.append('\n');
                        }else{
                            fw.append(',');
                        }

                    }

                    // The 6-field order must match the indexes in case 3 of importOperation. The
                    // profile is written as its place among the profiles above, counted from 1,
                    // since import gives them the ids 1..n in that order. Comments are escaped
                    // as names are.
                    for(int i = 0  ;i<history.size();i++){

                        int place = 1;
                        while (profile.get(place - 1).getId() != history.get(i).getProfile_id()) place++;
                        fw.append("#%#");
                        fw.append(place+"");
                        fw.append(',');
                        fw.append(history.get(i).getCurrent_weight()+"");
                        fw.append(',');
                        fw.append(history.get(i).getCurrent_date()+"");
                        fw.append(',');
                        fw.append(escape(history.get(i).getComments()+""));
                        fw.append(',');
                        fw.append(history.get(i).getStatus()+"");
                        fw.append(',');
                        fw.append(history.get(i).getDate_time()+"");

                        if((i+1) == history.size()){
                            fw.append('\n');
                        }else{
                            fw.append(',');
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(context,"THE BACKUP FILE COULD NOT BE WRITTEN.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
        // Handler() takes the calling thread's Looper, so exportOperation must be called from a
        // thread that has one.
        timerDelayRemoveDialog(1000, progDailog);
    }

    /**
     * The path must name a file laid out as exportOperation writes it; other extensions are not
     * checked, only the header line.
     */
    public void importOperation(String path){

        CharSequence message  = context.getString(R.string.app_name);
        ProgressDialog progDailog = ProgressDialog.show(context, message,
                "Proccessing...",true);

        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {

            String str;
            // Counts lines read: 0 is the header, 1 settings, 2 profiles, 3 history; any later
            // lines fall into default and are ignored.
            int i = 0;
            boolean validity = true;
            settings = new Settings();
            profile = new ArrayList<>();
            history = new ArrayList<>();

            // Validity is tested after readLine, so after a bad header one more line is read but
            // not parsed.
            while ((str = reader.readLine()) != null  && validity) {

                switch(i){

                    case 0:
                        if(!str.equals(OFFSET)){
                            validity = false;
                            Toast.makeText(context,"PLEASE SELECT VALID FILE.", Toast.LENGTH_LONG).show();
                        }

                    break;

                    case 1:
                        String[] settingsArr = str.split(",");
                        settings.setPin(0);
                        // Index 0 is the placeholder written for the pin, so parsing starts at
                        // index 1.
                        settings.setTrend_line(Integer.parseInt(settingsArr[1]));
                        settings.setLow_weight(Integer.parseInt(settingsArr[2]));
                        settings.setIndicator_bars(Integer.parseInt(settingsArr[3]));
                        settings.setWeight_unit(Integer.parseInt(settingsArr[4]));
                        settings.setHeight_unit(Integer.parseInt(settingsArr[5]));
                        settings.setEnergy_unit(Integer.parseInt(settingsArr[6]));
                        settings.setGraph_view_id(Integer.parseInt(settingsArr[7]));
                    break;

                    case 2:
                        String[] profileArr = str.split("#%#");

                        // The text before the first "#%#" is empty, so j starts at 1; a line with
                        // no records adds no profile.
                        for(int j = 1 ; j<profileArr.length ; j++){

                            String[] profileValue = profileArr[j].split(",");
                            Profile tempProfile = new Profile();
                            tempProfile.setName(unescape(profileValue[0]));
                            tempProfile.setDate_of_birth(Long.parseLong(profileValue[1]));
                            tempProfile.setHeight(Float.parseFloat(profileValue[2]));
                            tempProfile.setGender(Integer.parseInt(profileValue[3]));
                            tempProfile.setBody_frame(Integer.parseInt(profileValue[4]));
                            tempProfile.setStart_weight(Float.parseFloat(profileValue[5]));
                            tempProfile.setStart_date(Long.parseLong(profileValue[6]));
                            tempProfile.setTarget_weight(Float.parseFloat(profileValue[7]));
                            tempProfile.setTarget_date(Long.parseLong(profileValue[8]));
                            tempProfile.setLifestyle(Integer.parseInt(profileValue[9]));
                            tempProfile.setTheme_color(Integer.parseInt(profileValue[10]));
                            tempProfile.setCurrent_weight(Float.parseFloat(profileValue[11]));
                            profile.add(tempProfile);
                        }
                    break;

                    case 3:

                        String[] historyArr = str.split("#%#");

                        for(int j = 1 ; j<historyArr.length ; j++){

                            String[] historyValue = historyArr[j].split(",");
                            History tempHistory = new History();
                            // This is the profile's position from export, not its old id; it links
                            // correctly only if insertProfileImport gives the profiles ids 1..n in
                            // list order.
                            tempHistory.setProfile_id(Integer.parseInt(historyValue[0]));
                            tempHistory.setCurrent_weight(Float.parseFloat(historyValue[1]));
                            tempHistory.setCurrent_date(historyValue[2]);
                            tempHistory.setComments(unescape(historyValue[3]));
                            tempHistory.setStatus(Integer.parseInt(historyValue[4]));
                            tempHistory.setDate_time(historyValue[5]);
                            history.add(tempHistory);
                        }

                    break;

                    default:
                    break;
                }

                i++;
            }

            // All parsing finishes before truncateDb, so a parse error jumps to the catch and
            // leaves stored data untouched.
            if(validity) {
                new UpdateDatabase().truncateDb();
                new UpdateDatabase().insertSettings(settings);
                for (int ii = 0; ii < profile.size(); ii++) {
                    new UpdateDatabase().insertProfileImport(profile.get(ii));
                }

                for (int ii = 0; ii < history.size(); ii++) {
                    new UpdateDatabase().insertHistory(history.get(ii));
                }

                // setHasProfile reads AppController's profile list, so it must run after
                // loadDatabase to see the imported rows.
                AppController.getInstance().loadDatabase();
                new SessionManager(context).setHasProfile();
                // Resets the handling id to 0 after the old ids are gone.
                new SessionManager(context).setHandlingId(0);
            }

            progDailog.dismiss();

        }catch (Exception e){
            e.printStackTrace();
            progDailog.dismiss();
           Toast.makeText(context,"PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE.", Toast.LENGTH_LONG).show();
        }
    }

    /** Writes "%" as "%25" and "," as "%2C", so that a name or a note holds no field separator. */
    private static String escape(String text) {
        // Percent must be escaped first, or the "%" in "%2C" would be escaped again. Example:
        // "a,b%" becomes "a,b%25", then "a%2Cb%25".
        return text.replace("%", "%25").replace(",", "%2C");
    }

    /** Turns what escape wrote back into the text it was given. */
    private static String unescape(String text) {
        // The reverse order matters: the text "%2C" was escaped to "%252C", which holds no "%2C",
        // so the first replace leaves it and the second gives back "%2C"; replacing "%25" first
        // would turn it into ",".
        return text.replace("%2C", ",").replace("%25", "%");
    }

    /**
     * The Runnable runs on the Looper of the thread that calls this method, after the given delay
     * in milliseconds, even if the dialog was already dismissed.
     */
    public void timerDelayRemoveDialog(long time, final Dialog d) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                d.dismiss();
            }
        }, time);
    }

    public void resetAll(){
        // Clears all tables before writing the default settings, then reloads AppController so
        // setHasProfile sees the emptied profile list.
        new UpdateDatabase().truncateDb();
        new UpdateDatabase().insertDefaultSettings();
        AppController.getInstance().loadDatabase();
        new SessionManager(context).setHasProfile();
        // -1 is also getPasscode's default when the key is missing, so this leaves the passcode as
        // if none had been set.
        new SessionManager(context).setPasscode(-1);
    }

}
