// The grid of the albums a contact shares with the user (ContactDetailsActivity, layout activity_contact_details).
package com.calsavan.tuproject.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PhotoGridview extends GridView {

    public PhotoGridview(Context context) {
        super(context);
    }

    public PhotoGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
