// Stands in for the touch gallery library's BasePagerAdapter: pages a list of views and tells its
// OnItemChangeListener each time another page becomes the current one.
package ru.truba.touchgallery.GalleryWidget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    protected final List<View> pages;
    private OnItemChangeListener onItemChangeListener;
    private int currentPosition = -1;

    /**
     * In this stub the adapter is given ready-made page views, unlike the library's
     * BasePagerAdapter, whose constructor takes a Context and a list of resource strings.
     */
    public BasePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        onItemChangeListener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            currentPosition = position;
            if (onItemChangeListener != null) {
                onItemChangeListener.onItemChange(position);
            }
        }
    }
}
