/*
 * Keeps AlbumsFragment.loadingAlbums in step with the list's scroll state: the flag is true while
 * the list is moving under a finger or flinging, and false once it comes to rest.
 */
package com.calsavan.tuproject.fragments;

import android.widget.AbsListView;

class AlbumsScrollListener implements AbsListView.OnScrollListener {
    final AlbumsFragment fragment;

    AlbumsScrollListener(AlbumsFragment fragment) {
      this.fragment = fragment;
    }

    @Override
     public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Each call overwrites the flag, so it always reflects the latest state. For example, touch
      // scroll, then fling, then idle gives true, true, false.
      switch (scrollState) {
	  	case SCROLL_STATE_IDLE:  {
	  		fragment.loadingAlbums = false;
            break;
        }case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
        	//滚动中
        	fragment.loadingAlbums = true;
        	 break;
        }
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
        	//滚动
        	fragment.loadingAlbums = true;
            break;
        }
        // Any other state code leaves the flag as it was.
        default:
          break;
      }
    }

    /**
     * Scroll positions are not used; only changes of state matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

     }
  }
