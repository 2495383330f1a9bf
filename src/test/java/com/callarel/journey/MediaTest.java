/*
 * Covers screens that handle files and images: the upload list with its delete confirmation and
 * upload-all, the map's centre and span for a set of points, the story screen showing an image or
 * a downloaded video, and bitmap loading with downscaling and caching. Each screen is opened
 * through open(), which settles background work so loads finish before the asserts.
 */
package com.callarel.journey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.callarel.debug.DebugActivity;
import com.callarel.display.BitmapUtils;
import com.callarel.journey.activity.*;
import com.callarel.journey.v2.activities.StoryShowActivity;
import com.callarel.journey.v2.download.DownloadManager;
import com.callarel.journey.v2.prefs.UserPrefs;
import com.callarel.util.FileUtil;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.*;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class MediaTest extends Harness {

    private static void copy(String name, File to) throws Exception {
        // Copies a sample image from the server's files folder into place.
        Files.copy(Paths.get("stubs/server/files", name), to.toPath());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Clicks delete, lets the dialog appear, then presses the given dialog button and settles the
     * result.
     */
    private void answer(View delete, int button) {
        delete.performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    @Test
    public void uploadManagerUploadsAllAndDeletesOnConfirm() throws Exception {
        UserPrefs.setSession(1, "lin-token");
        File dir = FileUtil.getDirectory("upload_library");
        copy("sea.png", new File(dir, "a.png"));
        copy("hill.png", new File(dir, "b.png"));
        UploadManagerActivity upload = open(UploadManagerActivity.class, null);
        ListView list = (ListView) upload.findViewById(R.id.upload_list);
        assertEquals(2, list.getAdapter().getCount());

        View delete = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
        answer(delete, AlertDialog.BUTTON_NEGATIVE);
        // The negative button keeps both files.
        assertEquals(2, dir.list().length);
        answer(delete, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        String left = (String) list.getAdapter().getItem(0);

        // The right navigation button uploads every remaining item, after which both the list and
        // the folder are empty.
        upload.findViewById(R.id.upload_navi_right).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount() + dir.list().length);
        // Reads the user's moments from the server. The new moment leads with id 8 and carries the
        // remaining item's string as its content.
        String moments = new Scanner(new URL(server.url() + "/api/v2/users/1/moments").openStream()).useDelimiter("\\A").next();
        assertTrue(moments.startsWith("{\"data\":{\"moments\":[{\"id\":8,") && moments.contains("\"content\":\"" + left + "\""));
    }

    private void assertMap(float[] lat, float[] lon, int... centreAndSpan) {
        // Coordinates are expected back as E6 integers, degrees times a million.
        Intent intent = new Intent().putExtra("latitude", lat).putExtra("longitude", lon);
        MapView map = (MapView) open(GoogleMapViewActivity.class, intent).findViewById(R.id.map_view);
        assertArrayEquals(centreAndSpan, new int[] {map.getMapCenter().getLatitudeE6(),
                map.getMapCenter().getLongitudeE6(), map.getLatitudeSpan(), map.getLongitudeSpan()});
    }

    @Test
    public void mapCentresOnPointsWithPaddedSpan() {
        // The 0,0 point is left out. The centre is the midpoint of 30 to 30.5 and 120 to 121, and
        // the spans of 0.5 and 1 degree come back as 600000 and 1200000, padded by a fifth.
        assertMap(new float[] {30f, 0f, 30.5f}, new float[] {120f, 0f, 121f}, 30250000, 120500000, 600000, 1200000);
        // A single point gets a span of 1000 on each axis.
        assertMap(new float[] {-33.5f}, new float[] {151f}, -33500000, 151000000, 1000, 1000);
        // With only 0,0 the map falls back to a fixed centre and span.
        assertMap(new float[] {0f}, new float[] {0f}, 31187603, 121439407, 40000000, 90000000);
    }

    private StoryShowActivity story(int type, String path) {
        return open(StoryShowActivity.class, new Intent().putExtra("type", type).putExtra("url", server.url() + path));
    }

    private static void assertImageShown(Activity show) {
        assertEquals(View.GONE, show.findViewById(R.id.progress).getVisibility());
        // The bitmap must be 8 pixels wide, the width the test expects of hill.png, and the
        // progress spinner gone.
        assertEquals(8, ((BitmapDrawable) ((ImageView) show.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void storyShowsImageOrDownloadedVideo() throws Exception {
        var controller = Robolectric.buildActivity(StoryShowActivity.class,
                new Intent().putExtra("type", 1).putExtra("url", server.url() + "/files/hill.png")).setup();
        settle();
        assertImageShown(controller.get());
        // recreate() builds a new activity instance, which must load and show the image again.
        StoryShowActivity show = controller.recreate().get();
        settle();
        assertImageShown(show);
        show.findViewById(R.id.image).performClick();
        // Tapping the image closes the screen.
        assertTrue(show.isFinishing());

        var left = Robolectric.buildActivity(StoryShowActivity.class,
                new Intent().putExtra("type", 3).putExtra("url", server.url() + "/files/city.png")).setup();
        View leftVideo = left.get().findViewById(R.id.video);
        // Leaving before settle() means the download completes with no screen to show it; the old
        // video view must not become visible.
        left.pause().stop().destroy();
        settle(); // the download ends after the screen was left
        assertNotEquals(View.VISIBLE, leftVideo.getVisibility());

        VideoView video = (VideoView) story(3, "/files/city.png").findViewById(R.id.video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video plays from DownloadManager's local file for the URL, not from the URL.
        assertEquals(DownloadManager.getInstance().getFile(server.url() + "/files/city.png").getPath(), shadowOf(video).getVideoPath());

        show = story(3, "/files/none.mp4");
        // A failed download shows a toast and still hides the progress view.
        assertEquals("The video could not be downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, show.findViewById(R.id.progress).getVisibility());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void loadBitmapDecodesUriElseFileToScreenSizeAndCaches() throws Exception {
        DebugActivity activity = open(DebugActivity.class, null);
        File photo = new File(activity.getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(3264, 2448, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageView view = new ImageView(activity);
        // When both are present, the intent's data URI is used and the file extra is ignored.
        activity.loadBitmap(new Intent().setData(Uri.fromFile(photo)).putExtra("file", "none.png"), view);
        settle();
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // 3264x2448 is halved to 1632x1224 for the 480x800 mdpi screen.
        assertEquals("1632x1224", shown.getWidth() + "x" + shown.getHeight());
        // The bitmap loaded from a URI is cached under the file's path.
        assertSame(shown, BitmapUtils.getCache().get(photo.getPath()));

        // With no data URI, the file extra names the file and the cache key is that bare name. A
        // second bitmap is therefore decoded and cached separately.
        activity.loadBitmap(new Intent().putExtra("file", "photo.png"), view);
        settle();
        assertNotSame(shown, BitmapUtils.getCache().get("photo.png"));
        assertSame(BitmapUtils.getCache().get("photo.png"), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
