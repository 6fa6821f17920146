// Stand-in for the system's media provider (MediaStore, authority "media"), the host's part.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows in an SQLite table and each row's content in a file named by its id, in one
 * folder: the system property media.dir, else the app's files folder. A row belongs to the
 * collection it was inserted into (the uri's path); a uri ending in a number names one row. Insert
 * sets date_added (seconds) unless the values hold it.
 */
public class MediaStoreProvider extends ContentProvider {
    private File folder;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        String dir = System.getProperty("media.dir");
        folder = dir != null ? new File(dir) : new File(getContext().getFilesDir(), "media");
        folder.mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(folder, "media.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS files (_id INTEGER PRIMARY KEY AUTOINCREMENT, collection TEXT,"
                + " _display_name TEXT, mime_type TEXT, relative_path TEXT, is_pending INTEGER, date_added INTEGER)");
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("collection", uri.getPath());
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert("files", null, row);
        try {
            new File(folder, String.valueOf(id)).createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = query(uri, new String[]{"_id"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(folder, rows.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[]{"_id"}, null, null, null)) {
            if (!isRowUri(uri) || !row.moveToFirst()) {
                throw new FileNotFoundException("No entry for " + uri);
            }
        }
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    private static boolean isRowUri(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /** The rows of the uri's collection (or the uri's one row) that the selection picks. */
    private static String where(Uri uri, String selection) {
        return "collection = ?" + (isRowUri(uri) ? " AND _id = ?" : "")
                + (selection != null ? " AND (" + selection + ")" : "");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String path = uri.getPath();
        if (isRowUri(uri)) {
            args.add(path.substring(0, path.lastIndexOf('/')));
            args.add(uri.getLastPathSegment());
        } else {
            args.add(path);
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }
}
