/*
 * Connects MyFragment's view fields and handler methods to the views of its layout. bind first
 * lets the base binder do its part, then looks up each required view by id, stores it in the
 * fragment field, and attaches a small listener object that forwards clicks or checked changes to
 * the matching fragment method. unbind clears the same fields after the base binder. The Object
 * and BaseFragment overloads cast the target to MyFragment and route to the typed versions, so a
 * target of any other class fails with ClassCastException. bind must run before the fragment reads
 * these fields, and unbind after its views are gone.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MyFragment$$ViewBinder extends BaseFragment$$ViewBinder {

  @Override
  public void bind(final ButterKnife.Finder finder, final BaseFragment target, Object source) {
    // Narrows the target so that the MyFragment-specific overload below handles the work.
    bind(finder, (MyFragment) target, source);
  }

  @Override
  public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    bind(finder, (MyFragment) target, source);
  }

  @Override
  public void unbind(BaseFragment target) {
    // Same narrowing as in bind, so that unbinding also clears MyFragment's own fields.
    unbind((MyFragment) target);
  }
  @Override
  public void unbind(Object target){
      unbind((MyFragment) target);
  }

  public void bind(final ButterKnife.Finder finder, final MyFragment target, Object source) {
    // The base binder runs first, so BaseFragment's views are in place before MyFragment's are
    // added.
    super.bind(finder, target, source);
    // findRequiredView fails with an error quoting the description string if the id is missing
    // from the layout, and castView fails if the view is not of the field's type.
    target.cleancachePromptImageView = finder.castView(finder.findRequiredView(source, R.id.my_page_cleancahe_prompt, "field 'cleancachePromptImageView'"), R.id.my_page_cleancahe_prompt, "field 'cleancachePromptImageView'");
    // This view is needed both as a field and as a click source, so it is kept in a local before
    // being cast.
    View view = finder.findRequiredView(source, R.id.cell_user_avatar, "field 'avatarImageView' and method 'onAvatarClicked'");
    target.avatarImageView = finder.castView(view, R.id.cell_user_avatar, "field 'avatarImageView'");
    // Avatar taps reach onAvatarClicked through a debounced listener that holds both this binder
    // and the fragment.
    view.setOnClickListener(new MyFragmentAvatarClickListener(this, target));
    target.userNameTextView = finder.castView(finder.findRequiredView(source, R.id.cell_user_name, "field 'userNameTextView'"), R.id.cell_user_name, "field 'userNameTextView'");
    target.userCodeTextView = finder.castView(finder.findRequiredView(source, R.id.cell_user_code, "field 'userCodeTextView'"), R.id.cell_user_code, "field 'userCodeTextView'");
    target.versionTextView = finder.castView(finder.findRequiredView(source, R.id.my_page_version, "field 'versionTextView'"), R.id.my_page_version, "field 'versionTextView'");
    // The local view is reused for each switch. It is stored in its Switch field, then registered
    // through its CompoundButton interface as the source of checked-change callbacks.
    view = finder.findRequiredView(source, R.id.my_switch_onlyforwifi, "field 'onlyForWIFISwitch' and method 'onOnlyForWIFIChanged'");
    target.onlyForWIFISwitch = finder.castView(view, R.id.my_switch_onlyforwifi, "field 'onlyForWIFISwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(new MyFragmentOnlyForWifiCheckedListener(this, target));
    view = finder.findRequiredView(source, R.id.my_switch_showlocation, "field 'showLocationSwitch' and method 'onShowLocationChanged'");
    target.showLocationSwitch = finder.castView(view, R.id.my_switch_showlocation, "field 'showLocationSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(new ShowLocationCheckedListener(this, target));
    view = finder.findRequiredView(source, R.id.my_switch_onlyforuploadwifi, "field 'onlyForUploadWIFISwitch' and method 'onOnlyForUploadWIFIChanged'");
    target.onlyForUploadWIFISwitch = finder.castView(view, R.id.my_switch_onlyforuploadwifi, "field 'onlyForUploadWIFISwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(new OnlyForUploadWifiCheckedListener(this, target));
    view = finder.findRequiredView(source, R.id.my_switch_saveinsystemalbum, "field 'saveInSystemAlbumSwitch' and method 'onSaveInSystemAlbumChanged'");
    target.saveInSystemAlbumSwitch = finder.castView(view, R.id.my_switch_saveinsystemalbum, "field 'saveInSystemAlbumSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(new SaveInSystemAlbumCheckedListener(this, target));
    // From here on, views are looked up only to attach click listeners. None is kept in a field,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.my_page_photos, "method 'onMyPhotosClicked'");
    view.setOnClickListener(new MyPhotosClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_likedphotos, "method 'onMyLikedPhotosClicked'");
    view.setOnClickListener(new MyLikedPhotosClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_commentedphotos, "method 'onMyCommentedPhotosClicked'");
    view.setOnClickListener(new MyCommentedPhotosClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_feedback, "method 'onFeedbackClicked'");
    view.setOnClickListener(new FeedbackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_purchase, "method 'onPurchaseClicked'");
    view.setOnClickListener(new MyFragmentPurchaseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_changeinfo, "method 'onChangeInfoClicked'");
    view.setOnClickListener(new MyFragmentChangeInfoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_changepassword, "method 'onChangePasswordClicked'");
    view.setOnClickListener(new MyFragmentChangePasswordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_logout, "method 'onLogoutClicked'");
    view.setOnClickListener(new MyFragmentLogoutClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_cleancahe, "method 'onCleanCacheClicked'");
    view.setOnClickListener(new MyFragmentCleanCacheClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_invite_friend, "method 'onAddContactClicked'");
    view.setOnClickListener(new MyFragmentAddContactClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_page_resync, "method 'onMyResyncClicked'");
    view.setOnClickListener(new MyFragmentResyncClickListener(this, target));
  }
  /**
   * Only the fields are nulled. The listeners stay on the views, which are discarded with the
   * fragment's view hierarchy.
   */
  public void unbind(MyFragment target) {
    super.unbind(target);
    target.cleancachePromptImageView = null;
    target.avatarImageView = null;
    target.userNameTextView = null;
    target.userCodeTextView = null;
    target.versionTextView = null;
    target.onlyForWIFISwitch = null;
    target.showLocationSwitch = null;
    target.onlyForUploadWIFISwitch = null;
    target.saveInSystemAlbumSwitch = null;
  }
}
