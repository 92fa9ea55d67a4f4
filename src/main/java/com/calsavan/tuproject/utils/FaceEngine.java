package com.calsavan.tuproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.calsavan.tu.imagefunctional.ImageFunctional;
import com.calsavan.tuproject.app.TuApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FaceEngine: the app's own face front end, written from its callers (FaceDetectThread,
 * RecognizeThread, ImportFaceTask, TrainTask). It wraps the native engine
 * {@link ImageFunctional} (libyx) and copies the face cascade, the asset {@value #CASCADE_ASSET},
 * to getDir("cascade") at first use.
 *
 * <p>A face rectangle is 4 floats: left, top, right, bottom, as fractions of the picture's width
 * and height. A detection result is {count, 4 floats per face}. Face pictures written for a
 * prefix P are P_0.jpg, P_1.jpg, ...
 */
public class FaceEngine {
    /** The face cascade's name among the assets and in getDir("cascade"). */
    public static final String CASCADE_ASSET = "4.xml";

    private static final String TAG = "FaceEngine";
    /** Photos are decoded at a power-of-two reduction that brings both sides to at most this. */
    private static final int MAX_SIDE = 1000;

    private static FaceEngine instance;

    private final ImageFunctional engine = new ImageFunctional();
    private boolean prepared = false;

    private FaceEngine() {
    }

    public static synchronized FaceEngine getInstance() {
        if (instance == null) {
            instance = new FaceEngine();
        }
        return instance;
    }

    /** The face cascade in getDir("cascade"), copied there from the assets if it is not there yet. */
    public static synchronized File getCascadeFile() throws IOException {
        File dir = TuApplication.getInstance().getDir("cascade", Context.MODE_PRIVATE);
        File cascade = new File(dir, CASCADE_ASSET);
        if (!cascade.exists()) {
            File tmp = new File(dir, CASCADE_ASSET + ".tmp");
            InputStream in = TuApplication.getInstance().getAssets().open(CASCADE_ASSET);
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    FileUtils.copyStream(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (!tmp.renameTo(cascade)) {
                throw new IOException("cannot write " + cascade);
            }
        }
        return cascade;
    }

    /** Puts the cascade in getDir("cascade") if it is not there and loads the face detector once. */
    public synchronized void prepare() {
        try {
            File cascade = getCascadeFile();
            if (!prepared) {
                engine.initDetector(cascade.getAbsolutePath());
                prepared = true;
            }
        } catch (IOException e) {
            Logger.error(TAG, "no face cascade: " + e);
        }
    }

    /** Readies recognition: the detector, and no model until loadModel or loadBuiltinModel. */
    public synchronized void init() {
        prepare();
        try {
            engine.initRecognizer("", 0L);
        } catch (Exception e) {
            Logger.error(TAG, "init: " + e);
        }
    }

    /** The photo at path, reduced to at most 1000 px a side and turned upright by its EXIF orientation; null if stopped or unreadable. */
    public Bitmap decodeBitmap(String path, boolean stopped) {
        if (stopped || path == null) {
            return null;
        }
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            if (opt.outWidth <= 0 || opt.outHeight <= 0) {
                return null;
            }
            int scale = 0;
            while (opt.outWidth >> scale > MAX_SIDE || opt.outHeight >> scale > MAX_SIDE) {
                scale++;
            }
            opt.inSampleSize = 1 << scale;
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
            if (bitmap == null) {
                return null;
            }
            int degrees = exifRotation(path);
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "decode " + path + ": " + e);
            return null;
        } catch (Exception e) {
            Logger.error(TAG, "decode " + path + ": " + e);
            return null;
        }
    }

    /** The photo at path for recognition, decoded as {@link #decodeBitmap} does, so that its stored face rectangles fit. */
    public Bitmap loadFaceBitmap(String path, boolean stopped) {
        return decodeBitmap(path, stopped);
    }

    /**
     * The faces in bitmap: {count, 4 floats per face}. rows x cols is the smallest face (height x
     * width) and minNeighbors the detector's strictness. With writeFaces != 0 each face is also
     * written to outPrefix_i.jpg, and the count is that of the faces written. genderFlag is not used.
     */
    public float[] detectFacePoints(Bitmap bitmap, int rows, int cols, int minNeighbors, String outPrefix,
                                    int writeFaces, int genderFlag) {
        return detect(bitmap, rows, cols, minNeighbors, outPrefix, writeFaces, genderFlag);
    }

    /** As {@link #detectFacePoints}; ImportFaceTask calls it with writeFaces 1 to get the face pictures. */
    public float[] findFace(Bitmap bitmap, int rows, int cols, int minNeighbors, String outPrefix,
                            int writeFaces, int genderFlag) {
        return detect(bitmap, rows, cols, minNeighbors, outPrefix, writeFaces, genderFlag);
    }

    private synchronized float[] detect(Bitmap bitmap, int rows, int cols, int minNeighbors, String outPrefix,
                                        int writeFaces, int genderFlag) {
        prepare();
        if (bitmap == null || bitmap.isRecycled()) {
            return new float[]{0};
        }
        float[] result = engine.detectFace(bitmap, null, null, rows, cols, minNeighbors, outPrefix, writeFaces, genderFlag);
        return result != null ? result : new float[]{0};
    }

    /** Writes the faces at rects (4 floats each) of bitmap to outPrefix_i.jpg; returns how many were written, 0 on failure. */
    public synchronized int generateFace(String outPrefix, Bitmap bitmap, float[] rects) {
        if (bitmap == null || bitmap.isRecycled() || rects == null) {
            return 0;
        }
        return engine.enrollFace(outPrefix, bitmap, rects);
    }

    /** Selects the built-in model of profile id. No such model ships with this engine: it matches nothing. */
    public synchronized void loadBuiltinModel(long id) {
        try {
            engine.initRecognizer("", 0L);
        } catch (Exception e) {
            Logger.error(TAG, "loadBuiltinModel: " + e);
        }
    }

    /** Selects the trained model file modelXml (of profile id) for {@link #recognize}. */
    public synchronized void loadModel(String modelXml, long id) throws IOException {
        if (modelXml == null || modelXml.length() == 0) {
            throw new FileNotFoundException("no model file for profile " + id);
        }
        engine.initRecognizer(modelXml, 0L);
    }

    /** 1 if one of the faces at rects (4 floats each) in bitmap is the person of the selected model, else 0. kind: 0 built-in, 3 custom. */
    public synchronized int recognize(String path, Bitmap bitmap, float[] rects, long kind) {
        if (bitmap == null || bitmap.isRecycled() || rects == null) {
            return 0;
        }
        return engine.matchFace(path, bitmap, rects, kind);
    }

    /**
     * Trains the model of one person from the face pictures *.jpg in sampleDir, with the face
     * cascade baseModel, and puts it at modelXml. Throws if there is no usable picture or the model
     * cannot be written.
     */
    public void rename(String sampleDir, String baseModel, String modelXml) throws IOException {
        getCascadeFile();
        File target = new File(modelXml);
        String id = target.getName();
        if (id.endsWith(".xml")) {
            id = id.substring(0, id.length() - 4);
        }
        ImageFunctional.trainForUser(baseModel, id, sampleDir);
        File trained = new File(sampleDir, id + ".xml");
        if (!trained.getCanonicalFile().equals(target.getCanonicalFile()) && !trained.renameTo(target)) {
            throw new IOException("cannot move " + trained + " to " + target);
        }
        if (!target.exists()) {
            throw new IOException("no model at " + target);
        }
    }

    private static int exifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
