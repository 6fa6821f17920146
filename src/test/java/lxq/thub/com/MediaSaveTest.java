/*
 * Exercises the media_save channel against a host MediaStoreProvider registered under MediaStore's
 * authority, reading results back through the app's ContentResolver. call turns alternating keys
 * and values into the argument map, save adds the arguments common to every save and insists the
 * reply reports success, and rows and content read back the stored rows and bytes. setUp registers
 * the provider before DartSide builds the activity.
 */
package lxq.thub.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mediastore.MediaStoreProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaSaveTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri DOWNLOADS = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

    private DartSide dart;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        dart = new DartSide();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Object[] call(String method, Object... keysAndValues) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return dart.call("media_save", method, arguments);
    }

    private Uri save(String method, String key, Object source, String collection) throws Exception {
        // Every save uses name a.bin, type application/octet-stream and relative path
        // Download/thub; only the source entry and the collection vary, and the full reply is
        // shown when success is not true.
        Map reply = (Map) call(method, key, source, "fileName", "a.bin", "mimeType", "application/octet-stream",
                "relativePath", "Download/thub", "collection", collection)[1];
        assertEquals(reply.toString(), true, reply.get("success"));
        // The uri entry is the content URI of the new item.
        return Uri.parse((String) reply.get("uri"));
    }

    /** Each row of the collection as "name pending". */
    private List<String> rows(Uri collection) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(collection, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // A published item shows as "a.bin 0", since is_pending is 0 once it has been
                // written.
                rows.add(cursor.getString(cursor.getColumnIndex("_display_name")) + " " + cursor.getInt(cursor.getColumnIndex("is_pending")));
            }
        }
        return rows;
    }

    private byte[] content(Uri uri) throws Exception {
        try (InputStream input = resolver.openInputStream(uri)) {
            return input.readAllBytes();
        }
    }

    @Test
    public void saveBytesPublishesTheEntryInItsCollection() throws Exception {
        Uri image = save("saveBytes", "bytes", new byte[]{1, 2, 3}, "Images");
        // Dropping the last path segment must leave the Images collection, so the item is an id
        // directly under it.
        assertEquals(IMAGES, Uri.parse(image.toString().substring(0, image.toString().lastIndexOf('/'))));
        assertArrayEquals(new byte[]{1, 2, 3}, content(image));
        assertEquals(List.of("a.bin 0"), rows(IMAGES));

        // The Documents collection is stored under MediaStore.Downloads, where the entry must then
        // appear.
        Uri other = save("saveBytes", "bytes", new byte[]{4}, "Documents");
        assertEquals(List.of("a.bin 0"), rows(DOWNLOADS));
        assertArrayEquals(new byte[]{4}, content(other));
    }

    @Test
    public void saveFileByPathCopiesTheFile() throws Exception {
        File source = File.createTempFile("source", ".mp3");
        Files.write(source.toPath(), new byte[]{9, 8, 7});
        Uri audio = save("saveFileByPath", "sourcePath", source.getPath(), "Audio");
        assertArrayEquals(new byte[]{9, 8, 7}, content(audio));
        assertEquals(List.of("a.bin 0"), rows(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void cleanupPendingFilesDeletesOnlyPendingEntriesOlderThan30Minutes() throws Exception {
        // date_added is in seconds: 31 minutes back is past the 30-minute cutoff and 29 is not.
        // Only the two pending old rows qualify, one in Images and one in Downloads, so count is 2
        // and the pending new row and the published old row stay.
        long now = System.currentTimeMillis() / 1000;
        insert(IMAGES, "old", 1, now - 31 * 60);
        insert(DOWNLOADS, "old", 1, now - 31 * 60);
        insert(IMAGES, "new", 1, now - 29 * 60);
        insert(IMAGES, "published", 0, now - 31 * 60);

        assertEquals(Map.of("success", true, "count", 2), call("cleanupPendingFiles")[1]);
        assertEquals(List.of("new 1", "published 0"), rows(IMAGES));
        assertEquals(List.of(), rows(DOWNLOADS));
    }

    /**
     * Inserts straight through the resolver, bypassing the channel, so each row gets exactly the
     * given pending flag and date_added.
     */
    private void insert(Uri collection, String name, int pending, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("is_pending", pending);
        values.put("date_added", dateAdded);
        resolver.insert(collection, values);
    }

    @Test
    public void readBytesFromUriReturnsTheContent() throws Exception {
        Uri uri = save("saveBytes", "bytes", new byte[]{5, 6}, "Video");
        // readBytesFromUri answers with the raw byte array as its success value.
        assertArrayEquals(new byte[]{5, 6}, (byte[]) call("readBytesFromUri", "uri", uri.toString())[1]);
    }

    @Test
    public void isUriAccessibleIsTrueForAnEntry() throws Exception {
        Uri uri = save("saveBytes", "bytes", new byte[]{5}, "Images");
        assertEquals(true, call("isUriAccessible", "uri", uri.toString())[1]);
    }

    @Test
    public void errors() throws Exception {
        // Leaving out the source (bytes or sourcePath) gives success false with a fixed message
        // rather than an error reply.
        Map missing = Map.of("success", false, "errorMessage", "\u53c2\u6570\u7f3a\u5931");
        assertEquals(missing, call("saveBytes", "fileName", "a", "mimeType", "b", "relativePath", "c", "collection", "Images")[1]);
        assertEquals(missing, call("saveFileByPath", "fileName", "a", "mimeType", "b", "relativePath", "c", "collection", "Images")[1]);

        // A source path that does not exist fails with the path in its message and leaves no row
        // behind in the collection.
        Map noSource = (Map) call("saveFileByPath", "sourcePath", "/no/such/file", "fileName", "a", "mimeType", "b",
                "relativePath", "c", "collection", "Images")[1];
        assertEquals(false, noSource.get("success"));
        assertEquals(true, ((String) noSource.get("errorMessage")).contains("/no/such/file"));
        assertEquals(List.of(), rows(IMAGES));

        // Nothing has been saved in this test, so id 99 resolves to no item.
        String gone = IMAGES + "/99";
        // Index 1 is the value of a success reply or the code of an error reply, so these lines
        // check the code either way: INVALID_ARGUMENT without uri, READ_ERROR for an item that
        // does not exist.
        assertEquals("INVALID_ARGUMENT", call("readBytesFromUri")[1]);
        assertEquals("READ_ERROR", call("readBytesFromUri", "uri", gone)[1]);
        // isUriAccessible answers false, not an error, both for an unknown item and for no uri at
        // all.
        assertEquals(false, call("isUriAccessible", "uri", gone)[1]);
        assertEquals(false, call("isUriAccessible")[1]);
        // Index 0 is the reply kind; saveText has no handling.
        assertEquals("notImplemented", call("saveText")[0]);
    }
}
