/*
 * Shows the discover tab as a grid of entries, each a DiscoverProfile whose rank decides what a
 * tap opens. dismissPopup refills the shared items list with built-in entries and the stored
 * profiles, then hands it to the adapter. It runs on each resume and, while the tab is visible, on
 * a FRESH_NEW_FUN_ONTAB bus event. The root view is cached and reused, and the fragment registers
 * on the EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.calsavan.tuproject.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.calsavan.tuproject.activities.FunPhotoSlide;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForFindPeopleActivity;
import com.calsavan.tuproject.activities.face.FindPeopleSettingActivity;
import com.calsavan.tuproject.activities.live.LivesActivity;
import com.calsavan.tuproject.adapters.FunAdapter;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.utils.HeaderGridView;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FunFragment extends BaseFragment {


    /**
     * Set in onAttach and cleared in onDetach; its interface declares no methods.
     */
    private FunFragmentListener listener;

    @Bind(R.id.content_list)
    HeaderGridView listView;

    /**
     * One list object for the fragment's life: dismissPopup clears and refills it in place, and
     * the adapter is given this same list.
     */
    private List<DiscoverProfile> items = new ArrayList<DiscoverProfile>();

    FunAdapter adapter = null;

    private View rootView = null;

    /**
     * True between onResume and onPause, and it gates rebuilding on bus events.
     */
    private boolean visible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated once, so later view recreations rebind the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fun, container, false);
            ButterKnife.bind(this, rootView);
            setupNavBar();
        } else {
            ButterKnife.bind(this, rootView);
        }

        // A reused root may still sit in the previous container, and adding a view with a parent
        // throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Paired with the unregister in onDestroyView.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return rootView;
    }

    @OnItemClick(R.id.content_list)
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The rank picks the target. Ranks 0 and 2 open screens with a slide-in transition, and 6
        // opens the find-people setting. Ranks 3, 4 and 1 open the same photo grid with type 1, 2
        // and 3, and 100 opens the find-people grid for this item's id. Any other rank does
        // nothing.
        DiscoverProfile item = (DiscoverProfile) adapter.getItem(position);

        if (item.getRank() == 0) {
            Context context = getActivity();
            Intent intent = new Intent(context, LivesActivity.class);
            context.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            com.umeng.analytics.MobclickAgent.onEvent(context, "New_BeInstantLive");
        } else if (item.getRank() == 2) {
            Context context = getActivity();
            Intent intent = new Intent(context, FunPhotoSlide.class);
            context.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            com.umeng.analytics.MobclickAgent.onEvent(context, "New_Slide");
        } else if (item.getRank() == 6) {
            Context context = getActivity();
            Intent intent = new Intent(context, FindPeopleSettingActivity.class);
            context.startActivity(intent);

            com.umeng.analytics.MobclickAgent.onEvent(context, "CreatePeopleProfle");
        } else if (item.getRank() == 3) {
            Intent intent = new Intent(getActivity(), ImageGridForBucketPhotoAutoCategoryActivity.class);
            intent.putExtra("showTip", false);
            intent.putExtra("fromAlbum", false);
            intent.putExtra("type", 1);

            // Started through the activity, so the result for request code 1003 goes to the
            // activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(intent, 1003);
        } else if (item.getRank() == 4) {
            Intent intent = new Intent(getActivity(), ImageGridForBucketPhotoAutoCategoryActivity.class);
            intent.putExtra("showTip", false);
            intent.putExtra("fromAlbum", false);
            intent.putExtra("type", 2);

            getActivity().startActivityForResult(intent, 1003);
        } else if (item.getRank() == 1) {
            Intent intent = new Intent(getActivity(), ImageGridForBucketPhotoAutoCategoryActivity.class);
            intent.putExtra("showTip", false);
            intent.putExtra("fromAlbum", false);
            intent.putExtra("type", 3);

            getActivity().startActivityForResult(intent, 1003);
        } else if (item.getRank() == 100) {
            Intent intent = new Intent(getActivity(), ImageGridForFindPeopleActivity.class);
            intent.putExtra("profileID", item.getId());
            // Request code 1004, which is likewise delivered to the activity.
            getActivity().startActivityForResult(intent, 1004);

            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "FindPeople");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is made once and kept with the cached view. On the first pass items is still
        // empty here, until dismissPopup runs in onResume.
        if (adapter == null) {
            adapter = new FunAdapter();
            listView.setAdapter(adapter);
            adapter.setItems(items);
        }
    }

    // Releases the view bindings and leaves the event bus.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FunFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface FunFragmentListener {
    }


    @Override
    public void onResume() {
        super.onResume();
        visible = true;

        com.umeng.analytics.MobclickAgent.onPageStart("FunTabPage");

        // Rebuilds the entries on every resume, so changes to stored profiles or to the image
        // cache show up.
        dismissPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        com.umeng.analytics.MobclickAgent.onPageEnd("FunTabPage");
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        if (BusEvent.EventType.FRESH_NEW_FUN_ONTAB == event.getType()) {
            // Only a visible tab rebuilds its entries; a hidden one just refreshes the adapter
            // with the current list.
            if (visible) {
                dismissPopup();
            }

            adapter.notifyDataSetChanged();

        }
    }

    // Rebuilds the built-in entries plus the stored profiles and refreshes the grid.
    protected void dismissPopup() {
        // Entries go in this order: 0, 1, then 2 only if a slide image is cached, then 3, 4, the
        // stored profiles, and 6 last. With no slide and two stored profiles, the grid holds seven
        // entries.
        items.clear();

        DiscoverProfile filter = new DiscoverProfile();
        filter.setId((long) 0);
        filter.setSyncTime(2130837692L);
        filter.setLabel(getString(R.string.fun_caption_text));
        filter.setRank(0);
        items.add(filter);

        filter = new DiscoverProfile();
        filter.setId((long) 1);
        filter.setSyncTime(2130837676L);
        filter.setLabel(getString(R.string.bucket_bar_type_wechatvideo));
        filter.setRank(1);
        items.add(filter);

        boolean hasSlide = false;
        // Scans the image loader's memory-cache keys and stops at the first one containing
        // "type=0"; with no such key, the slide entry is left out.
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            if (key.contains("type=0")) {
                hasSlide = true;
                break;
            }
        }

        if (hasSlide) {
            filter = new DiscoverProfile();
            filter.setId((long) 2);
            filter.setSyncTime(2130837693L);
            filter.setLabel(getString(R.string.fun_slide_text));
            filter.setRank(2);
            items.add(filter);
        }

        filter = new DiscoverProfile();
        filter.setId((long) 3);
        filter.setSyncTime(2130837689L);
        filter.setLabel(getString(R.string.bucket_bar_type_single));
        filter.setRank(3);
        items.add(filter);

        filter = new DiscoverProfile();
        filter.setId((long) 4);
        filter.setSyncTime(2130837687L);
        filter.setLabel(getString(R.string.bucket_bar_type_baby));
        filter.setRank(4);
        items.add(filter);

        // Stored profiles keep their own ids and ranks, so onItemClick treats each one by whatever
        // rank it carries.
        List<DiscoverProfile> profiles = DiscoverProfileManager.getInstance().getAllDiscoverProfiles();
        items.addAll(profiles);

        filter = new DiscoverProfile();
        filter.setId((long) 6);
        filter.setSyncTime(2130837688L);
        filter.setLabel(getString(R.string.fun_findpeople_text));
        filter.setRank(6);
        items.add(filter);


        // Passes the refilled list again and notifies the adapter so the grid redraws.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
