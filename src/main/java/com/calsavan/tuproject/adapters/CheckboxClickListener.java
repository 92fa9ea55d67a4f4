/*
 * Toggles one photo's selected flag from its grid checkbox, moves the adapter's selectedCount up
 * or down by one, and reports the new count. It then redraws the checkbox with the same drawable
 * rule getView uses and saves the photo through NativePhotoManager.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageButton;

import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.www.R;

class CheckboxClickListener implements View.OnClickListener {
  final BucketContentAdapter2 adapter;

  final int position;

  final com.calsavan.tuproject.database.NativePhoto item;

  CheckboxClickListener(BucketContentAdapter2 adapter,
      int position, com.calsavan.tuproject.database.NativePhoto item) {
    this.adapter = adapter;
    this.position = position;
    this.item = item;
  }

  @Override public void onClick(View v){
   	ImageButton cb = (ImageButton) v;
 	// The flag is toggled on the list element at the bound position, while the drawable below is
 	// chosen from the item captured when the cell was bound.
 	NativePhoto item =(NativePhoto)adapter.dataList.get(position);
 	
 	item.setSelected(item.getSelected() == 0 ? 1 : 0);
 	
 	if (item.getSelected() == 1){
 		++adapter.selectedCount;	
 		
 		if (adapter.selectionListener != null){
			adapter.selectionListener.onCountChanged(adapter.selectedCount, adapter.dataList.size());
		}	
 		
 	}else {
 		--adapter.selectedCount;
 		
 		// The count is clamped so it cannot go below zero; a count of 0 followed by a deselect
 		// gives -1 and is reset to 0.
 		if (adapter.selectedCount < 0) {
			adapter.selectedCount = 0;
		}
 		
 		if (adapter.selectionListener != null){
			adapter.selectionListener.onCountChanged(adapter.selectedCount, adapter.dataList.size());
		}
 	} 	
 	
 	if (this.item.getActualID() > 0) {
		if (this.item.getSelected() == 1){
			cb.setBackgroundResource(R.drawable.checkbox_pressed_b);
		  } else {
			cb.setBackgroundResource(R.drawable.checkbox_pressed_g);
		  }   
	} else {
		if (this.item.getSelected() == 1){
			cb.setBackgroundResource(R.drawable.checkbox_pressed_b);			   
	    } else {
	    	cb.setBackgroundResource(R.drawable.checkbox_normal_b);
	    }	
	}  
 	
 	NativePhotoManager.getInstance().savePhoto(item);
  }
}
