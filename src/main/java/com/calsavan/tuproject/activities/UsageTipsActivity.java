package com.calsavan.tuproject.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.www.R;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/** Four pages of usage tips shown once to a new user; a tap, or paging past the last, opens the main screen. */
public class UsageTipsActivity extends TuBaseActivity {

    private static final int[] TIPS = {R.drawable.usage_tip_1, R.drawable.usage_tip_2, R.drawable.usage_tip_3, R.drawable.usage_tip_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_tips);
        List<View> pages = new ArrayList<View>();
        for (int tip : TIPS) {
            ImageView image = new ImageView(this);
            image.setImageResource(tip);
            pages.add(image);
        }
        // a blank page past the last tip: reaching it leaves
        pages.add(new View(this));
        BasePagerAdapter adapter = new BasePagerAdapter(pages);
        adapter.setOnItemChangeListener(new UsageTipsFinishListener(this));
        GalleryViewPager pager = (GalleryViewPager) findViewById(R.id.usage_tips_pager);
        pager.setOnItemClickListener(new UsageTipsDoneClickListener(this));
        pager.setAdapter(adapter);
    }
}
