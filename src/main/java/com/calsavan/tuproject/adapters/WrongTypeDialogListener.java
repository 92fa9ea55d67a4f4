/*
 * Acts on the choice made in the recognition-error dialog: it closes the dialog, records an
 * analytics event labelled with the error kind and subtype, and sends the report through the
 * adapter. It then changes the photo's local recognition records, removes the photo from the grid
 * and reports the new size. The four handled recognizeType values (3, 1, 2, 6) differ only in the
 * label and in which local record changes; any other value just closes the dialog.
 */
package com.calsavan.tuproject.adapters;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dialog.RecognizeWrongDialog;
import com.calsavan.tuproject.manager.DiscoverPhotoManager;
import com.calsavan.tuproject.manager.NativePhotoManager;

import java.util.HashMap;
import java.util.Map;

class WrongTypeDialogListener implements
    RecognizeWrongDialog.RecognizeWrongListener {
  final WrongImageClickListener wrapper;

  final RecognizeWrongDialog dialog;

  WrongTypeDialogListener(WrongImageClickListener wrapper,
      RecognizeWrongDialog dialog) {
    this.wrapper = wrapper;
    this.dialog = dialog;
  }

  @Override public void onChoose(int recognizeType, int wrongType) {
    dialog.dismiss();
		
		// Type 3 is labelled "BabyWrong" and updates the discover record for the photo's image id
		// with 0 and 0.
		if (recognizeType == 3) {
			// 上传识别结果，更新Discover识别表；
			Map<String, String> voteMap = new HashMap<>();
			voteMap.put("wrongType", "BabyWrong");
			voteMap.put("subType", String.valueOf(wrongType));
			com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "RecognizeFeedback", voteMap);
			// If the network is down the report is skipped inside reportWrongImage, but the local
			// changes and the removal below still happen.
			wrapper.adapter.reportWrongImage(wrapper.item.getActualID(), recognizeType, wrongType);
			
			DiscoverPhotoManager.getInstance().updateDiscoverPhotoStatus(wrapper.item.getImageID(), 0, 0);				
			wrapper.adapter.dataList.remove(wrapper.item);
			// notifyDataSetChanged makes the grid rebind after the removal; the listener then gets
			// the unchanged selectedCount and a total one smaller.
			wrapper.adapter.notifyDataSetChanged();
			if (wrapper.adapter.selectionListener != null){
				wrapper.adapter.selectionListener.onCountChanged(wrapper.adapter.selectedCount, wrapper.adapter.dataList.size());
			}
		}
		else if(recognizeType == 1) {
			Map<String, String> voteMap = new HashMap<String, String>();
			voteMap.put("wrongType", "SingleWrong");
			voteMap.put("subType", String.valueOf(wrongType));
			com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "RecognizeFeedback", voteMap);
			
			wrapper.adapter.reportWrongImage(wrapper.item.getActualID(), recognizeType, wrongType);
			
			NativePhotoManager.getInstance().setFirstFlagByKey(wrapper.item.getNativeImageID(), 0);
			wrapper.adapter.dataList.remove(wrapper.item);
			wrapper.adapter.notifyDataSetChanged();
			if (wrapper.adapter.selectionListener != null){
				wrapper.adapter.selectionListener.onCountChanged(wrapper.adapter.selectedCount, wrapper.adapter.dataList.size());
			}
		}
		else if(recognizeType == 2) {
			Map<String, String> voteMap = new HashMap<String, String>();
			voteMap.put("wrongType", "JointWrong");
			voteMap.put("subType", String.valueOf(wrongType));
			com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "RecognizeFeedback", voteMap);
			wrapper.adapter.reportWrongImage(wrapper.item.getActualID(), recognizeType, wrongType);
			
			NativePhotoManager.getInstance().setSecondFlagByKey(wrapper.item.getNativeImageID(), 0);
			NativePhotoManager.getInstance().setFirstFlagByKey(wrapper.item.getNativeImageID(), 1);
			
			wrapper.adapter.dataList.remove(wrapper.item);
			wrapper.adapter.notifyDataSetChanged();
			if (wrapper.adapter.selectionListener != null){
				wrapper.adapter.selectionListener.onCountChanged(wrapper.adapter.selectedCount, wrapper.adapter.dataList.size());
			}
		}
		else if(recognizeType == 6) {
			Map<String, String> voteMap = new HashMap<String, String>();
			voteMap.put("wrongType", "CustomWrong");
			voteMap.put("subType", String.valueOf(wrongType));
			com.umeng.analytics.MobclickAgent.onEvent(TuApplication.getInstance(), "RecognizeFeedback", voteMap);
			wrapper.adapter.reportWrongImage(wrapper.item.getActualID(), recognizeType, wrongType);
			
			DiscoverPhotoManager.getInstance().updateDiscoverPhotoStatus(wrapper.item.getImageID(),  wrapper.adapter.bucketId, 0);				
			wrapper.adapter.dataList.remove(wrapper.item);
			wrapper.adapter.notifyDataSetChanged();
			if (wrapper.adapter.selectionListener != null){
				wrapper.adapter.selectionListener.onCountChanged(wrapper.adapter.selectedCount, wrapper.adapter.dataList.size());
			}
		}
  }
}
