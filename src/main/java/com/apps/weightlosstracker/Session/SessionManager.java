package com.apps.weightlosstracker.Session;

import android.content.Context;
import android.content.SharedPreferences;

import com.apps.weightlosstracker.Application.AppController;

/**
 * Thin wrapper over the "MonitorWeightPref" SharedPreferences, private to the app; commit
 * writes synchronously.
 */
public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREFER_NAME = "MonitorWeightPref";
    public static final String KEY_CURRENT_ID = "current_id";
    public final String KEY_HANDLING_ID="handling_id";
    public final String KEY_HAS_PROFILE="profile_exists";
    public final String KEY_PASSCODE="AppPasscode";
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * set passcode.
     * */
    public void setPasscode(int passcode){
        editor.putInt(KEY_PASSCODE, passcode);
        editor.commit();
    }

    /**
     * get passcode
     * */
    public int getPasscode(){
        // -1 means no passcode is set; resetAll stores the same value.
        return pref.getInt(KEY_PASSCODE, -1);
    }

    /**
     * set current profile id
     * */
    public void setCurrentId(int activeid){
        editor.putInt(KEY_CURRENT_ID, activeid);
        editor.commit();
    }

    /**
     * get current profile id
     * */
    public int getCurrentId(){
        return pref.getInt(KEY_CURRENT_ID, 0);
    }

    /**
     * get handling  profile id
     * */
    public int getHandlingId(){
        return pref.getInt(KEY_HANDLING_ID, 0);
    }

    /**
     * set handling profile id
     * */

    public void setHandlingId(int handid){
        editor.putInt(KEY_HANDLING_ID, handid);
        editor.commit();
    }

    /**
     * Get is profile exist
     * */
    public boolean getHasProfile(){
        return pref.getBoolean(KEY_HAS_PROFILE, false);
    }

    /**
     * Set is profile exist
     * */
    public void setHasProfile(){
        boolean flag;
        // The flag is true whenever the list is non-null, even if it holds no profiles.
        flag = AppController.getInstance().getProfile() != null;
        editor.putBoolean(KEY_HAS_PROFILE, flag);
        editor.commit();
    }

    /**
     * Find the list index of the profile with the given id
     * */
    public int findProfileIndex(int profile_id){
        int profileDef = 0;
        if(AppController.getInstance().getProfile()!=null){
            for(int i = 0 ; i< AppController.getInstance().getProfile().size(); i++){
                if(AppController.getInstance().getProfile().get(i).getId() == profile_id){
                    profileDef = i;
                    break;
                }
            }
        }
        return profileDef;
    }

}
