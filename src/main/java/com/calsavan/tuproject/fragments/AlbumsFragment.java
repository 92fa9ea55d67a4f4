/*
 * Shows the album list tab. It inflates its layout once, keeps the adapter across view rebuilds,
 * and reacts to bus events to reload albums, rescan counts, start a server sync or update the
 * unread-message banner. The resumed flag gates most of that work, so events that arrive while
 * paused change nothing except album creation and opening the system bucket. Bus registration
 * lasts from onCreateView to onDestroyView.
 */
package com.calsavan.tuproject.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsavan.tuproject.activities.MessageActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.adapters.AlbumAdapter;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.DaoSession;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.sync.AlbumSyncThread;
import com.calsavan.tuproject.task.AlbumContentTask;
import com.calsavan.www.R;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A simple fragment subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class AlbumsFragment extends BaseFragment {

    private OnFragmentInteractionListener listener;
    private AlbumAdapter albumAdapter;
    private View rootView=null;
    /**
     * True only between onResume and onPause; event branches and syncAlbums check it before
     * touching the list or starting work.
     */
    private boolean resumed=false;
    @Bind(R.id.content_list)ListView listView;
    @Bind(R.id.info_holder)
    View infoHolder;
    @Bind(R.id.info_holder_text)
    TextView info_textview;
    /**
     * While true, the refresh, rescan and content-done branches leave the adapter alone.
     */
    boolean loadingAlbums;

     /**
      * Opens the message screen from the unread banner and records an analytics event for the tap.
      */
     @OnClick(R.id.info_holder)
    public void onMessageClicked(View view){
        Intent intent=new Intent(getActivity(),MessageActivity.class);
        startActivity(intent);
        //code track
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "AlbumTabPageMessageClicked");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the register call in onCreateView; without it, the next onCreateView would
        // register an already-registered subscriber, which the bus rejects.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request code is ignored; any create request just opens the shared create-album dialog.
     */
    protected void onCreateAlbumRequested(int requestCode){
        showAlbumDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle state){
        super.onViewCreated(view, state);
        listView.setOnScrollListener(new AlbumsScrollListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //the root view is inflated once and reused afterwards
        if(rootView==null){
              rootView = inflater.inflate(R.layout.fragment_albums, container, false);
              ButterKnife.bind(this, rootView);
              // Nav bar setup runs only on first inflation; the reused root keeps the texts and
              // icons it was given.
              setupNavBar();
        }else{
            // Rebinding is still needed because onDestroyView unbinds and nulls the fields even
            // though the views themselves survive.
            ButterKnife.bind(this, rootView);
        }

        //a reused root view may still be attached to its old parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so returning one that is still attached would make the
        // container's add fail.
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The adapter is created once and stays set on the reused list, so album data survives
        // view rebuilds.
        if(albumAdapter==null){
         albumAdapter=new AlbumAdapter(getActivity());
         listView.setAdapter(albumAdapter);

        }

        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);
         try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Fails at attach time, naming the activity, if the host does not implement the
            // listener interface.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onEventMainThread(BusEvent event){
        // The base handler runs first, so its progress-spinner handling still happens for every
        // event.
        super.onEventMainThread(event);
        if(event.getType()== BusEvent.EventType.REFRESH_ALBUM && resumed){
            if(!loadingAlbums) {
                loadAlbums();
            }
        }else if(event.getType()==BusEvent.EventType.REFRESH_ALBUM_FROMSERVER){
            syncAlbums();
        }else if(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB==event.getType()&& resumed){
            updateMessageInfo();
        }else if(BusEvent.EventType.LOAD_ALBUM_CONTENT_DONE==event.getType()){
            List arr=(List)event.getData();
            if(arr!=null && resumed){
                if(!loadingAlbums){
                albumAdapter.setAlbums(arr);
                albumAdapter.notifyDataSetChanged();
                }
            }
        }else if(BusEvent.EventType.CREATE_ALBUM==event.getType()){
            onCreateAlbumRequested((int)event.getTime());
        }else if(BusEvent.EventType.ENTER_SYSTEM_BUCKET==event.getType()){
            Intent intent = new Intent(getActivity(),
                    ImageGridForBucketPhotoAutoCategoryActivity.class);
            intent.putExtra("showTip", false);
            intent.putExtra("fromAlbum", false);
            // Started through the activity, so the result for request 1003 arrives in the
            // activity's onActivityResult, not in this fragment's.
            getActivity().startActivityForResult(intent,
                    1003);
        }else if(event.getType()==BusEvent.EventType.SCAN_SYSTEM_ALBUM){
            // The time field carries an action code; only actions 1 and 2 reload the albums, so
            // for example 3 is ignored.
            int action=(int)event.getTime();
            if((action==1 || action==2) && resumed) {
                if(!loadingAlbums) {
                    albumAdapter.loadAlbums();
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }
        else if(event.getType()==BusEvent.EventType.SCAN_NEW_PHOTO_FOUND)
        {
            if(resumed) {
                if (!loadingAlbums) {
                    albumAdapter.loadCounts();
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }else if(event.getType()== BusEvent.EventType.REFRESH_CONTENT_FROMBUCKET){
            if(resumed){
                if(!loadingAlbums) {
                    loadAlbums();
                }
            }
        }
    }

    /**
     * With 3 unread messages from others, the banner is shown and the prompt string is formatted
     * with 3; with 0 the banner is hidden.
     */
    protected void updateMessageInfo(){
        long unreadMessages=MessageCache.getInstance().countUnreadOthers();
        if(unreadMessages>0){
            infoHolder.setVisibility(View.VISIBLE);
            String prompt=String.format(getString(R.string.info_prompt),unreadMessages);
            info_textview.setText(prompt);
        }

        else {
            infoHolder.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the task and returns at once; this method never touches the adapter, and list updates
     * come through the LOAD_ALBUM_CONTENT_DONE branch.
     */
    protected void loadAlbums(){
        AlbumContentTask task=new AlbumContentTask(getActivity());
        task.start();
    }

    @Override
    public void onResume(){
        super.onResume();
        //code track
        com.umeng.analytics.MobclickAgent.onPageStart("AlbumTabPage");
        // Set before loading and syncing, because syncAlbums refuses to start unless the fragment
        // is resumed.
        resumed=true;
        loadAlbums();
        syncAlbums();
        updateMessageInfo();
        // Resets the application-wide current album to null each time the list is shown.
        TuApplication.getInstance().setCurrentAlbum(null);
    }

    @Override
    public void onPause(){
        super.onPause();
        //code track
        com.umeng.analytics.MobclickAgent.onPageEnd("AlbumTabPage");
        resumed=false;
    }

    /**
     * Starts a sync thread only if aliasPending is set, the tab is resumed and splashShown is
     * false; otherwise it does nothing.
     */
    protected void syncAlbums(){
        if(TuApplication.getInstance().aliasPending&&
                resumed&&!TuApplication.getInstance().splashShown){
            AlbumSyncThread syncAlbumThread=new AlbumSyncThread("SyncAlbumThread");
            syncAlbumThread.start();
        }
    }



    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }


}
