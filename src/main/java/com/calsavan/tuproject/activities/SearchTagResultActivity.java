/*
 * Shows the photos tagged with a keyword. onCreate reads the keyword from saved state or the
 * launching intent's "keyword" extra, queries TagContentManager for matching photos, writes the
 * count and a caption, and fills the grid through PhotoGridAdapter. Tapping a photo opens
 * ImagePagerActivity at its position, and the back image finishes the screen. The keyword is saved
 * in onSaveInstanceState, so a recreated activity runs the same query.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.calsavan.photobrowser.ImagePagerActivity;
import com.calsavan.tuproject.adapters.PhotoGridAdapter;
import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchTagResultActivity extends TuBaseActivity
{
    private List results = new ArrayList();
    /**
     * Stays at its initial value until restoreState finds a "keyword" entry.
     */
    private String keyword = "";


    @Bind(R.id.result_count) TextView result_count_textview;
    @Bind(R.id.nav_left_image) ImageView left_nav_imageview;
    @Bind(R.id.nav_caption) TextView nav_caption;
    @Bind(R.id.photo_gridview) GridView photo_gridview;

    @OnClick(R.id.nav_left_image)
    public void onBackClicked(View view){
        MobclickAgent.onEvent(this,"SearchTagResultPage-backClicked");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_result);
        ButterKnife.bind(this);

        left_nav_imageview.setVisibility(View.VISIBLE);
        nav_caption.setVisibility(View.VISIBLE);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Bundle bundle = getIntent().getExtras();
            restoreState(bundle);
        }
        // The caption is the keyword followed by the search_tag_result string.
        nav_caption.setText(keyword+getString(R.string.search_tag_result));
        results = TagContentManager.getInstance().queryPhotosByTag(keyword);
        // Concatenating with an empty string turns the int count into text, so 12 photos shows as
        // 12. Passing the bare int would make setText treat it as a resource id.
        result_count_textview.setText(results.size()+"");
        PhotoGridAdapter adapter = new PhotoGridAdapter(SearchTagResultActivity.this,results,null,false);
        photo_gridview.setAdapter(adapter);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);

        Bundle bundle = intent.getExtras();
        // Only the keyword is updated here. The grid, count and caption keep the query made in
        // onCreate.
        restoreState(bundle);
    }

    protected void restoreState(Bundle bundle) {
        if (bundle.containsKey("keyword")) {
            keyword = bundle.getString("keyword");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("keyword",keyword);
    }

    @OnItemClick(R.id.photo_gridview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MobclickAgent.onEvent(this,"SearchTagResultPage-photoClicked");
        Intent i = new Intent(this, ImagePagerActivity.class);
        // The position is boxed as a Long extra, so the receiving activity must read it as a long.
        i.putExtra("position",new Long(position));
        i.putExtra("type", 2);
        startActivity(i);
    }

}
