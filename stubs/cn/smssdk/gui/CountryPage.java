// Stand-in for the SMS SDK's country picker page: the SDK is not served by any registry. A list dialog of the
// countries in CountryList; the chosen one goes back to the caller's FakeActivity as {page: 1, id, rules}.
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.smssdk.CountryList;

import com.mob.tools.FakeActivity;

import java.util.HashMap;
import java.util.List;

public class CountryPage {

    private String countryId;
    private HashMap<String, String> rules;

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /** The number rules (zone code to regular expression) to hand back; null takes those of the country list. */
    public void setCountryRuls(HashMap<String, String> rules) {
        this.rules = rules;
    }

    /** Shows the picker; a pick calls result.onResult. The intent is not used. */
    public void showForResult(Context context, Intent intent, final FakeActivity result) {
        final List<CountryList.Country> countries = CountryList.all();
        String[] labels = new String[countries.size()];
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            CountryList.Country c = countries.get(i);
            labels[i] = c.name + " +" + c.zone;
            if (c.id.equals(countryId)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle("Country")
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CountryList.Country c = countries.get(which);
                        countryId = c.id;
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("page", 1);
                        data.put("id", c.id);
                        data.put("rules", rules != null ? rules : CountryList.rules());
                        if (result != null) {
                            result.onResult(data);
                        }
                    }
                })
                .show();
    }
}
