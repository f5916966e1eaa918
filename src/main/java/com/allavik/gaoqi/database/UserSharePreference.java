/*
 * Persists and restores login-related user values in the app's default SharedPreferences, using
 * the key constants and fields of UserSharePreferenceDTO. writeData stores only fields that differ
 * from the defaults readData substitutes for missing keys (0, empty string, -1), so a partly
 * filled DTO updates just those fields and leaves the rest as stored. readData returns a DTO with
 * every field set, and clearData empties the whole default preference file.
 */
package com.allavik.gaoqi.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.allavik.gaoqi.dto.UserSharePreferenceDTO;

public class UserSharePreference
{
    /**
     * 写入共享数据
     * @param context
     * @param saveData
     */
    public static void writeData(Context context, UserSharePreferenceDTO saveData)
    {
        // A null context or DTO makes the call a no-op, so nothing is written.
        if (context == null || saveData == null) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        // A uid of 0 counts as unset, matching readData's default, so writing uid 0 never
        // overwrites a stored uid.
        if(saveData.getUid() != 0)
        {
            editor.putInt(UserSharePreferenceDTO.KEY_uid, saveData.getUid());
        }

        // Null or empty strings are skipped, so this method can add or replace a value but never
        // blank one out; only clearData removes it.
        if(saveData.getEncrypt() != null && !saveData.getEncrypt().equals(""))
        {
            editor.putString(UserSharePreferenceDTO.KEY_encrypt, saveData.getEncrypt());
        }
        // -1 is the not-set marker for both versions: a version of 1.5 is stored, while -1.0
        // equals -1 and is skipped.
        if(saveData.getApkVer() != -1)
        {
            editor.putFloat(UserSharePreferenceDTO.KEY_apk_ver, saveData.getApkVer());
        }
        if(saveData.getResVer() != -1)
        {
            editor.putFloat(UserSharePreferenceDTO.KEY_res_ver, saveData.getResVer());
        }
        if(saveData.getApkUrl() != null && !saveData.getApkUrl().equals(""))
        {
            editor.putString(UserSharePreferenceDTO.KEY_apk_url, saveData.getApkUrl());
        }
        if(saveData.getSex() != null && !saveData.getSex().equals(""))
        {
            editor.putString(UserSharePreferenceDTO.Key_sex, saveData.getSex());
        }
        if(saveData.getSchool() != null && !saveData.getSchool().equals(""))
        {
            editor.putString(UserSharePreferenceDTO.Key_school, saveData.getSchool());
        }
        // commit writes synchronously and applies all the queued puts together.
        editor.commit();
    }

    /**
     * 读取共享数据
     * @param context
     * @return
     */
    public static UserSharePreferenceDTO readData(Context context)
    {
        // Returns null only when context is null.
        if ( context == null ) return null;

        UserSharePreferenceDTO saveinfo = new UserSharePreferenceDTO();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Missing keys fall back to the same sentinels writeData skips, so reading and then
        // writing back leaves unset fields unset.
        saveinfo.setUid(sp.getInt(UserSharePreferenceDTO.KEY_uid, 0));
        saveinfo.setEncrypt(sp.getString(UserSharePreferenceDTO.KEY_encrypt, ""));
        saveinfo.setApkVer(sp.getFloat(UserSharePreferenceDTO.KEY_apk_ver, -1));
        saveinfo.setResVer(sp.getFloat(UserSharePreferenceDTO.KEY_res_ver, -1));
        saveinfo.setApkUrl(sp.getString(UserSharePreferenceDTO.KEY_apk_url, ""));
        saveinfo.setSex(sp.getString(UserSharePreferenceDTO.Key_sex, ""));
        saveinfo.setSchool(sp.getString(UserSharePreferenceDTO.Key_school, ""));
        return saveinfo;
    }

    /**
     * 清除共享数据
     * @param context
     */
    public static boolean clearData(Context context)
    {
        if ( context == null ) return false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the default preference file, including keys not named in
        // UserSharePreferenceDTO.
        editor.clear();
        editor.commit();
        // Returns true whenever a context was given; commit's own result is not checked.
        return true;
    }


}
