/*
 * Gives Robolectric tests a phone media library: a content provider registered under the
 * MediaStore authority and built on Robolectric's own, plus helpers that insert image and video
 * rows through the app's ContentResolver and then write a file at each row's DATA path. install
 * must run before any helper, because every insert and path lookup goes through the resolver to
 * that provider. Each add method inserts the row first and only then calls pathOf, since the
 * file's location is read back from the new row. It returns the row id taken from the inserted
 * URI's last segment.
 */
package com.calsavan.tuproject.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.calsavan.tuproject.app.TuApplication;
import com.google.common.base.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The phone's photos and videos: rows in Robolectric's MediaStore provider, with their files. */
final class PhoneMedia {

    private PhoneMedia() {
    }

    /**
     * Robolectric's MediaStore provider keeps all media in one "files" table and answers the image and the
     * video tables alike with every row; a device answers each with its own kind. This puts that kind
     * filter (media_type) in front of it, deletes by a where on a table as a device does, and adds the
     * video thumbnail table's video_id column.
     */
    public static class TypedMediaProvider extends ContentProvider {
        /**
         * The wrapped provider; every call not handled here is passed on to it.
         */
        FakeMediaProvider store;
        /**
         * The wrapped provider's own database, read from its private dbSupplier field so this
         * class can run SQL that the fake has no method for.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A separate provider instance is built and created here; this class answers the
            // resolver and forwards to it.
            store = Robolectric.buildContentProvider(FakeMediaProvider.class).create().get();
            try {
                Field field = FakeMediaProvider.class.getDeclaredField("dbSupplier");
                field.setAccessible(true);
                db = ((Supplier<SQLiteDatabase>) field.get(store)).get();
                // Adds the video_id column to the single files table, so queries that name it find
                // the column.
                db.execSQL("ALTER TABLE files ADD COLUMN video_id INTEGER");
            } catch (Exception e) {
                // Any reflection or SQL failure stops provider creation rather than leaving db
                // null.
                throw new IllegalStateException(e);
            }
            return true;
        }

        /**
         * Maps a table URI to its MediaStore media_type code: 1 for images, 3 for videos. The
         * match is on the end of the path, so a single-item URI such as .../images/media/5 gives
         * null and is not filtered.
         */
        private static String kindOf(Uri uri) {
            return uri.getPath().endsWith("/images/media") ? "1" : uri.getPath().endsWith("/video/media") ? "3" : null;
        }

        /**
         * Puts the kind filter in front of a caller's where. For an image table URI, selection
         * bucket_id=? becomes media_type=1 AND (bucket_id=?), and a null selection becomes
         * media_type=1. The parentheses keep an OR inside the caller's selection from escaping the
         * filter. Other URIs keep their selection unchanged.
         */
        private static String typed(Uri uri, String selection) {
            String kind = kindOf(uri);
            if (kind == null) {
                return selection;
            }
            return "media_type=" + kind + (selection == null ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return store.query(uri, projection, typed(uri, selection), args, order);
        }

        @Override
        public String getType(Uri uri) {
            return store.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = store.insert(uri, values);
            // Stamps the new row with the kind of the table it was inserted through, so later
            // typed queries find it. The id comes from the returned item URI.
            db.execSQL("UPDATE files SET media_type=? WHERE _id=?", new Object[]{kindOf(uri), row.getLastPathSegment()});
            return row;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            if (kindOf(uri) == null) {
                return store.delete(uri, selection, args);
            }
            // Robolectric's provider deletes single items only; a device also deletes by a where on the table
            int deleted = 0;
            // Goes through this class's own query, so only rows of the URI's kind that match the
            // selection are collected. Each is then removed by its item URI and the counts are
            // summed; no matches give 0.
            try (Cursor rows = query(uri, new String[]{"_id"}, selection, args, null)) {
                while (rows.moveToNext()) {
                    deleted += store.delete(android.content.ContentUris.withAppendedId(uri, rows.getLong(0)), null, null);
                }
            }
            return deleted;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // An update on a table URI touches only rows of that kind.
            return store.update(uri, values, typed(uri, selection), args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return store.openFile(uri, mode);
        }
    }

    static void install() {
        // Registers and creates the typed provider for the MediaStore authority, so the app's
        // resolver calls for images and videos land in it.
        Robolectric.setupContentProvider(TypedMediaProvider.class, MediaStore.AUTHORITY);
    }

    static long addImage(String relativePath, String name, int width, int height) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        // The bucket id is the string form of the folder path's hashCode, so photos added under
        // the same relativePath share one bucket.
        v.put(MediaStore.Images.Media.BUCKET_ID, relativePath.hashCode() + "");
        v.put(MediaStore.Images.Media.WIDTH, width);
        v.put(MediaStore.Images.Media.HEIGHT, height);
        // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, as MediaStore stores them.
        v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri uri = TuApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The file is a solid blue JPEG of the row's width and height at quality 90, so decoding
        // it gives the size the row claims.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(pathOf(uri))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The inserted URI ends in the row id; .../images/media/12 gives 12.
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** A photo the phone holds as a copy of the JPEG file source (its real size in the row). */
    static long addPhotoFile(String relativePath, String name, File source) throws Exception {
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        // Only the dimensions are read from source; no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(source.getPath(), bounds);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        v.put(MediaStore.Images.Media.BUCKET_ID, relativePath.hashCode() + "");
        v.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
        v.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
        v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri uri = TuApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // REPLACE_EXISTING lets the copy overwrite a file already at the row's path.
        java.nio.file.Files.copy(source.toPath(), new File(pathOf(uri)).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return Long.parseLong(uri.getLastPathSegment());
    }

    static long addVideo(String relativePath, String name, long durationMs) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);
        v.put(MediaStore.Video.Media.BUCKET_ID, relativePath.hashCode() + "");
        v.put(MediaStore.Video.Media.DURATION, durationMs);
        // Videos get a fixed 64x48 size; only the duration comes from the caller.
        v.put(MediaStore.Video.Media.WIDTH, 64);
        v.put(MediaStore.Video.Media.HEIGHT, 48);
        v.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri uri = TuApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        try (FileOutputStream out = new FileOutputStream(pathOf(uri))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Reads the DATA column of a just-inserted row and creates its parent folders, so a
     * FileOutputStream or copy to that path can create the file. The row must exist, because the
     * result of moveToFirst is not checked.
     */
    static String pathOf(Uri uri) {
        try (Cursor c = TuApplication.getInstance().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return file.getPath();
        }
    }
}
