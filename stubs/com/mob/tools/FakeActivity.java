// Stand-in for the MobTools page base class: the SDK is not served by any registry. Only the result callback a
// page (such as the SMS SDK's CountryPage) hands its result to.
package com.mob.tools;

import java.util.HashMap;

public class FakeActivity {

    /** Told the result of the page this one was shown for. */
    public void onResult(HashMap<String, Object> data) {
    }
}
