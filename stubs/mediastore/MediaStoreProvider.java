// Stand-in for the system's media provider (MediaStore, authority "media"), the host's part.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps each row as "<id>.row" (its columns) and its content as "<id>" in one folder: the system
 * property media.dir, else the app's files folder. A row belongs to the collection it was inserted
 * into (the uri's path); a uri ending in a number names one row. Insert sets date_added (seconds)
 * unless the values hold it. Selections are terms
 * "column op value" (op one of = != < <= > >=, value a literal or ?) joined by AND.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_display_name", "mime_type", "relative_path", "is_pending", "date_added"};
    private static final Pattern TERM = Pattern.compile("(\\w+)\\s*(<=|>=|!=|=|<|>)\\s*(\\S+)");

    private File folder;

    @Override
    public boolean onCreate() {
        String dir = System.getProperty("media.dir");
        folder = dir != null ? new File(dir) : new File(getContext().getFilesDir(), "media");
        return folder.mkdirs() || folder.isDirectory();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = 1;
        for (String name : folder.list()) {
            if (name.endsWith(".row")) {
                id = Math.max(id, Long.parseLong(name.substring(0, name.length() - 4)) + 1);
            }
        }
        Properties row = new Properties();
        row.setProperty("collection", uri.getPath());
        row.setProperty("date_added", String.valueOf(System.currentTimeMillis() / 1000));
        put(row, values);
        try {
            new File(folder, String.valueOf(id)).createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        save(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<Long> ids = select(uri, selection, selectionArgs);
        for (long id : ids) {
            Properties row = load(id);
            put(row, values);
            save(id, row);
        }
        return ids.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Long> ids = select(uri, selection, selectionArgs);
        for (long id : ids) {
            new File(folder, id + ".row").delete();
            new File(folder, String.valueOf(id)).delete();
        }
        return ids.size();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        // This stub ignores sortOrder and always returns rows by ascending id. The system provider
        // applies the given sort order.
        for (long id : select(uri, selection, selectionArgs)) {
            Properties row = load(id);
            row.setProperty("_id", String.valueOf(id));
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.getProperty(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null. The system provider gives the MIME type of the row the
        // uri names.
        return null;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!isRowUri(uri) || select(uri, null, null).isEmpty()) {
            throw new FileNotFoundException("No entry for " + uri);
        }
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
    }

    private static boolean isRowUri(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /** The ids of the rows in the uri's collection (or the uri's one row) that match the selection. */
    private List<Long> select(Uri uri, String selection, String[] args) {
        String collection = uri.getPath();
        String rowId = null;
        if (isRowUri(uri)) {
            rowId = uri.getLastPathSegment();
            collection = collection.substring(0, collection.lastIndexOf('/'));
        }
        List<Long> ids = new ArrayList<>();
        for (String name : folder.list()) {
            if (!name.endsWith(".row")) {
                continue;
            }
            long id = Long.parseLong(name.substring(0, name.length() - 4));
            Properties row = load(id);
            if (collection.equals(row.getProperty("collection")) && (rowId == null || rowId.equals(String.valueOf(id)))
                    && matches(row, selection, args)) {
                ids.add(id);
            }
        }
        ids.sort(null);
        return ids;
    }

    private static boolean matches(Properties row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int next = 0;
        for (String term : selection.trim().split("(?i)\\s+AND\\s+")) {
            Matcher m = TERM.matcher(term);
            if (!m.matches()) {
                // In this stub, any selection beyond simple terms joined by AND throws, such as
                // OR, parentheses or LIKE. The system provider accepts full SQL selections.
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            String value = m.group(3).equals("?") ? args[next++] : m.group(3);
            String have = row.getProperty(m.group(1));
            if (have == null) {
                return false;
            }
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(have), Long.parseLong(value));
            } catch (NumberFormatException e) {
                cmp = have.compareTo(value);
            }
            String op = m.group(2);
            boolean ok = op.equals("=") ? cmp == 0 : op.equals("!=") ? cmp != 0 : op.equals("<") ? cmp < 0
                    : op.equals("<=") ? cmp <= 0 : op.equals(">") ? cmp > 0 : cmp >= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static void put(Properties row, ContentValues values) {
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (entry.getValue() == null) {
                row.remove(entry.getKey());
            } else {
                row.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private Properties load(long id) {
        Properties row = new Properties();
        try (FileInputStream input = new FileInputStream(new File(folder, id + ".row"))) {
            row.load(input);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return row;
    }

    private void save(long id, Properties row) {
        try (FileOutputStream output = new FileOutputStream(new File(folder, id + ".row"))) {
            row.store(output, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
