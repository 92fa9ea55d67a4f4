/*
 * Receives the result of an SMS SDK page. Only when the result map is present and its page value
 * is 1 does it look up the country for the returned id and report it, together with the rules map,
 * through the data callback.
 */
package com.calsavan.tuproject.activities;

import cn.smssdk.SMSSDK;

import com.calsavan.tuproject.callback.DataCallback;
import com.mob.tools.FakeActivity;

import java.util.HashMap;

public class CountryPickHandler
        extends FakeActivity {
    private DataCallback listener = null;

    public CountryPickHandler(DataCallback paramDataCallback) {
        listener = paramDataCallback;
    }

    @Override
    public void onResult(HashMap<String, Object> paramHashMap) {
        if ((paramHashMap != null) && (((Integer) paramHashMap.get("page")).intValue() == 1)) {
            String str1 = (String) paramHashMap.get("id");
            HashMap rules = (HashMap) paramHashMap.get("rules");
            String[] arrayOfString = SMSSDK.getCountry(str1);
            String str2 = "";
            String str3 = "";
            // A null lookup leaves both strings empty, so the callback still fires with the id and
            // rules. Element 1 goes out as the first argument and element 0 as the fourth.
            if (arrayOfString != null) {
                str2 = arrayOfString[1];
                str3 = arrayOfString[0];
            }
            if (listener != null) {
                listener.onDataReady(str2, str1, rules, str3);
            }
        }
    }
}
