/*
 * Test screen for building a face training set. onActivityResult copies a picked image into a
 * timestamped temp file and decodes it at a power-of-two sample size so each side is cut to about
 * 1200 pixels. It accepts the image as a sample only when the parsed face count is exactly one.
 * Each accepted sample raises faceCount and imageIndex. The Detect button, through
 * UndoClickListener, removes the last sample, and TrainClickListener starts training once three
 * are counted. A TRAIN_DONE bus event received while the screen is resumed closes it.
 */
package com.calsavan.tuproject.activities.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.task.ImportPhotosTask;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.StoragePaths;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;

import de.greenrobot.event.EventBus;

import org.opencv.android.BaseLoaderCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestActivity extends Activity {
    private Button trainButton;
    private Button loadButton;
    private Button detectButton;
    private final int pickImageRequest = 1;

    private Bitmap currentBitmap = null;
    private int imageIndex = 0;
    ImageView fullscreenImage;
    /**
     * Counts accepted samples; TrainClickListener reads it and UndoClickListener lowers it.
     */
    int faceCount = 0;
    String currentImagePath;
    private String pendingPath = "";
    private BaseLoaderCallback cameraView = new TestCameraView(this,this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Empties the face-sample directory on each creation, so its contents match faceCount and
        // imageIndex starting at zero.
        FileUtils.deleteFilesInDir(StoragePaths.getFacePathValue());
        setContentView(R.layout.activity_test);

        trainButton = (Button) findViewById(R.id.Train);
        loadButton = (Button) findViewById(R.id.Load);
        detectButton = (Button) findViewById(R.id.Detect);
        // Stays hidden until a face is accepted.
        detectButton.setVisibility(View.GONE);
        fullscreenImage = (ImageView) findViewById(R.id.fullscreen_content);

        loadButton.setOnClickListener(new LoadClickListener(this));

        trainButton.setOnClickListener(new TrainClickListener(this));

        detectButton.setOnClickListener(new UndoClickListener(this));



    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickImageRequest) {
            // A null result intent is treated as a cancelled pick.
            if (data != null) {
                long imageId = TimeUtils.now();
                String path = StoragePaths.getTempPath() + "/" + imageId;
                File file = new File(path);
                try {
                    InputStream is = getContentResolver().openInputStream(
                            data.getData());
                    // Copy failures are only logged, so the decode below may read a missing or
                    // partial file.
                    FileOutputStream os = new FileOutputStream(path);
                    FileUtils.copyStream(is, os);
                    os.close();
                    is.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch(Exception e){
                    e.printStackTrace();
                }

                int oritationRadio = 0;
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    // Rotation stays 0 when the EXIF data cannot be read.
                    oritationRadio = ImportPhotosTask.getExifRotation(exifInterface);
                }catch (Exception e)
                {}

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path,opts);

                int length = 1200;
                int inSampleSize = 0;
                // Finds the smallest shift s at which both sides halved s times fit within 1200.
                // For 4000x3000, s=1 gives 2000x1500 and s=2 gives 1000x750, so inSampleSize
                // becomes 4.
                for(int s=0;;s++){  //重点代码
                    if(opts.outWidth>>s <= length && opts.outHeight>>s <= length){
                        inSampleSize = s;
                        break;
                    }
                }

                opts.inSampleSize = (int)Math.pow(2.0D, inSampleSize);
                opts.inJustDecodeBounds = false;
                currentBitmap = BitmapFactory.decodeFile(path, opts);

                ImageUtil imageUtil = new ImageUtil();
                Bitmap resultBitmap = currentBitmap;
                if(oritationRadio ==90){
                    imageUtil.rotateBitmapCcw90(currentBitmap,1);
                }else if(oritationRadio ==180){
                    imageUtil.rotateBitmapCcw90(currentBitmap,1);
                    imageUtil.rotateBitmapCcw90(currentBitmap,1);
                }else if(oritationRadio ==270){
                    imageUtil.rotateBitmapCcw90(currentBitmap,0);
                }
                // Samples are named by imageIndex (0.jpg, 1.jpg and so on), which advances only
                // when a face is accepted.
                String targetPath = StoragePaths.getFacePathValue() + File.separator + imageIndex + ".jpg";
                currentImagePath = targetPath;

                Log.d("YXTest","");

                //refresh UI
                String result  = "";
                // The result must split into exactly two parts with the face count first. A count
                // of 0, or more than 1, rejects the image.
                String[] parts = result.split("#");
                if (parts.length == 2) {
                    // This local count shadows the field; this.faceCount below is the running
                    // tally of accepted samples.
                    int faceCount = Integer.valueOf(parts[0]);

                    if (faceCount == 0) {
                        ToastUtils.show("没有发现人脸", this);
                        detectButton.setVisibility(View.GONE);
                        return;
                    } else if (faceCount > 1) {
                        ToastUtils.show("脸有点多", this);
                        detectButton.setVisibility(View.GONE);
                        return;
                    } else {
                        Bitmap bm = BitmapFactory.decodeFile(currentImagePath);
                        fullscreenImage.setImageBitmap(bm);

                        detectButton.setVisibility(View.VISIBLE);
                        imageIndex++;
                        this.faceCount++;
                    }
                } else {
                    ToastUtils.show("失败，请重试", this);
                    detectButton.setVisibility(View.GONE);

                    return;
                }


            } else {
                Log.d("YXTest", "idButSelPic Photopicker canceled");
            }
        }
    }

    /**
     * Copies an asset into the private cascade directory under the same name, in 4 KB chunks,
     * overwriting any earlier copy. It returns the absolute path, or an empty string after an
     * IOException.
     */
    protected String copyAssetToCache(String assetName)
    {
        String retVal="";
        try{
            InputStream iStr = TuApplication.getInstance().getAssets().open(assetName);
            File cacheDir = TuApplication.getInstance().getDir("cascade", Context.MODE_PRIVATE);
            File cascadeFilename = new File(cacheDir, assetName);
            FileOutputStream oStr = new FileOutputStream(cascadeFilename);
            byte[] tmp = new byte[4096];
            int read;
            while ((read = iStr.read(tmp)) != -1)
                oStr.write(tmp, 0, read);
            iStr.close();
            oStr.close();
            retVal = cascadeFilename.getAbsolutePath();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Any TRAIN_DONE closes the screen. Only data 1 sets RESULT_OK; otherwise the caller receives
     * the activity's default cancelled result.
     */
    public void onEventMainThread(BusEvent busEvent) {
        if(busEvent.getType() == BusEvent.EventType.TRAIN_DONE)
        {
            Integer hasTrained = (Integer)(busEvent.getData());

            if (hasTrained == 1) {
                ToastUtils.show("准备完毕，即将重启app", this);
                setResult(RESULT_OK);
            }
            finish();
        }
    }

}
