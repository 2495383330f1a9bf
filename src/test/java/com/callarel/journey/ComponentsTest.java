/*
 * Exercises the app's dialogs and list adapters one at a time inside a DebugActivity host, feeding
 * them hand-built model objects. Each test reads back the rendered text through shown(), along
 * with selections, ids and backgrounds. Rows that load images point at sea.png on the test server
 * and call settle() before checking drawables, because loading runs as background tasks. The proxy
 * test changes the shared HttpClientManager singleton and restores it in a finally block, so later
 * tests connect directly.
 */
package com.callarel.journey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.*;
import android.widget.*;

import com.callarel.debug.DebugActivity;
import com.callarel.journey.http.HttpClientManager;
import com.callarel.journey.v2.activities.GalleryActivity.PhotoElement;
import com.callarel.journey.v2.activities.NameEditDialog;
import com.callarel.journey.v2.activities.StoryDetailActivity.DetailItem;
import com.callarel.journey.v2.adapter.*;
import com.callarel.journey.v2.model.*;
import com.callarel.journey.view.slideshow.SlideshowItem;
import com.callarel.util.ImageSizes;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.*;

public class ComponentsTest extends Harness {
    private DebugActivity activity;
    private String sea;

    @Before
    public void open() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can host dialogs.
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        sea = server.url() + "/files/sea.png";
    }

    /**
     * The listener appends the name and then the description to got. The main looper is idled
     * after show() because the fragment transaction is posted; without that, getView() would still
     * be null.
     */
    private NameEditDialog dialog(boolean withName, String desc, List<String> got) {
        NameEditDialog dialog = NameEditDialog.newInstance(withName, desc);
        dialog.setListener((name, description) -> got.addAll(List.of(name, description)));
        dialog.show(activity.getSupportFragmentManager(), "x");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(NameEditDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    @Test
    public void nameDialogRejectsEmptyNameOnlyWhenShown() {
        List<String> got = new ArrayList<>();
        NameEditDialog dialog = dialog(true, "old", got);
        // With the name field shown and left empty, confirm only raises a toast and the listener
        // receives nothing.
        click(dialog, R.id.v2_upload_name_edit_confirm);
        assertEquals(activity.getString(R.string.v2_upload_name_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        ((EditText) dialog.getView().findViewById(R.id.v2_upload_name_edit_name)).setText("Bay");
        click(dialog, R.id.v2_upload_name_edit_confirm);
        assertEquals(List.of("Bay", "old"), got);
        got.clear();
        // Without a name field the field is hidden, and confirming with a null description passes
        // two empty strings rather than nulls.
        dialog = dialog(false, null, got);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.v2_upload_name_edit_name).getVisibility());
        click(dialog, R.id.v2_upload_name_edit_confirm);
        assertEquals(List.of("", ""), got);
    }

    @Test
    public void nameDialogKeepsDescriptionAndOnlyCancelCloses() {
        NameEditDialog dialog = dialog(false, "old", new ArrayList<>());
        // The description cursor sits at 3, the end of "old".
        assertEquals(3, ((EditText) dialog.getView().findViewById(R.id.v2_upload_name_edit_desc)).getSelectionStart());
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
        // The dialog window is the screen width less 50dp.
        assertEquals(ImageSizes.screenWidth - ImageSizes.dpToPx(50), dialog.getDialog().getWindow().getAttributes().width);
        click(dialog, R.id.v2_upload_name_edit_confirm);
        // Confirm with an empty description leaves the dialog open. Only cancel dismisses it, and
        // that removal is posted, hence the idle before isAdded().
        assertTrue(dialog.getDialog().isShowing());
        click(dialog, R.id.v2_upload_name_edit_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void galleryGroupsConsecutiveDaysAndTogglesSelection() {
        GalleryAdapter adapter = new GalleryAdapter(activity);
        List<PhotoElement> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) { // 2020 twice, 2021, 2020: all on 5 January
            photos.add(new PhotoElement(i + 1, new Date(i == 2 ? 121 : 120, 0, 5, 9 + i, 0), "stubs/server/files/sea.png"));
        }
        // Grouping follows runs of consecutive photos on the same day, not the date alone. Ids 1
        // and 2 share 5 January 2020, id 3 falls in 2021 and id 4 is back in 2020, which gives
        // three rows rather than two.
        adapter.setPhotos(photos);
        assertEquals(3, adapter.getCount());
        ViewGroup row = (ViewGroup) adapter.getView(0, null, null);
        // The row starts with the locale-formatted date header, followed by a grid holding the
        // group's two photos.
        assertEquals(DateFormat.getDateFormat(activity).format(new Date(120, 0, 5)) + "\n", shown(row));
        ViewGroup grid = (ViewGroup) row.getChildAt(1);
        assertEquals(2, grid.getChildCount());
        // A duplicate id is kept once and a null list leaves the selection as it was, so 9
        // survives. Clicking the second photo adds id 2 ahead of it, and clicking again removes
        // it.
        adapter.setSelectedIds(List.of(9, 9));
        adapter.setSelectedIds(null);
        grid.getChildAt(1).performClick();
        assertEquals(List.of(2, 9), adapter.getSelectedIds());
        grid.getChildAt(1).performClick();
        assertEquals(List.of(9), adapter.getSelectedIds());
    }

    /**
     * Only the id and coordinates are set; poi, tags and content stay at their defaults.
     */
    private static UploadPhoto photo(int id, double lat, double lng) {
        UploadPhoto p = new UploadPhoto();
        p.id = id;
        p.latitude = lat;
        p.longitude = lng;
        return p;
    }

    @Test
    public void uploadAdapterSpreadsPoiTagsAndContent() {
        UploadAdapter adapter = new UploadAdapter(activity);
        UploadPhoto.PhotoPoi bay = new UploadPhoto.PhotoPoi(), zero = new UploadPhoto.PhotoPoi();
        bay.name = "Bay";
        UploadPhoto[] p = {photo(1, 31.2345, 121.47), photo(2, 31.2399, 121.4799), photo(0, 31.2401, 121.47),
                photo(4, -0.005, 1), photo(5, 0.005, 1)};
        for (UploadPhoto x : p) adapter.addItem(x);
        // setPoi spreads the poi to nearby photos. Photos 0 and 1 (31.2345 and 31.2399) share Bay,
        // while photo 2 at 31.2401 does not. The pair at -0.005 and 0.005 on either side of zero
        // both take zero, and the photo at 121.47 keeps null.
        adapter.setPoi(0, bay);
        adapter.setPoi(3, zero);
        assertArrayEquals(new Object[]{bay, bay, null, zero, zero}, Arrays.stream(p).map(x -> x.poi).toArray());
        // A tag already present is not added again, so the second sea is dropped and the row shows
        // each tag once.
        adapter.addTagsToAll(List.of(new UploadPhoto.PhotoTag("sea", false), new UploadPhoto.PhotoTag("sun", true)));
        adapter.addTagsToAll(List.of(new UploadPhoto.PhotoTag("sea", true)));
        // Position 5 lies past the last of the five photos and is ignored.
        adapter.setContent(5, "lost");
        adapter.setContent(0, "Morning");
        assertEquals("Morning\nBay\n#sea #sun \n", shown(adapter.getView(0, null, null)));
        // removePhoto takes an id, not a position. getPhotoIds leaves out the photo whose id is 0,
        // so 1, 2 and 5 remain.
        adapter.removePhoto(4);
        assertEquals(List.of(1, 2, 5), adapter.getPhotoIds());
    }

    /** Each row's background and left,top,bottom padding, all rows bound into one recycled view. */
    private static List<String> cards(BaseAdapter adapter, int id) {
        List<String> cards = new ArrayList<>();
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the previous row back in makes the adapter rebind a recycled view. Any
            // background or padding left over from an earlier position would therefore show up in
            // the result.
            row = adapter.getView(i, row, null);
            var bg = row.findViewById(id).getBackground();
            // Colour backgrounds are written as hex ARGB, and resource backgrounds by the entry
            // name Robolectric records for them.
            cards.add((bg instanceof ColorDrawable ? Integer.toHexString(((ColorDrawable) bg).getColor())
                    : row.getResources().getResourceEntryName(shadowOf(bg).getCreatedFromResId()))
                    + " " + row.getPaddingLeft() + "," + row.getPaddingTop() + "," + row.getPaddingBottom());
        }
        return cards;
    }

    @Test
    public void poiAndTextRowsFormOneCard() {
        PoiAdapter pois = new PoiAdapter(activity);
        SimpleTextAdapter texts = new SimpleTextAdapter(activity);
        List<String> poiCards = new ArrayList<>(), textCards = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            PoiEntry e = new PoiEntry();
            e.name = "Bay " + n;
            e.distance = n + "00 m";
            e.rating = 3.5f;
            pois.addEntry(e);
            texts.addItem("Tag " + n);
            if (n != 2) { // one row, then three
                // The first capture gives the card for a single row. The second, taken after three
                // entries, gives top, middle and bottom, for four strings in all.
                poiCards.addAll(cards(pois, R.id.v2_upload_poi_item));
                textCards.addAll(cards(texts, R.id.v2_create_simple_item));
            }
        }
        // a is the 10dp outer padding and b the 1dp gap between stacked rows. Each later row
        // therefore adds only b on top, and the last row closes the card with a below.
        int a = ImageSizes.dpToPx(10), b = ImageSizes.dpToPx(1);
        List<String> want = List.of("v2_bg_white " + a + "," + a + "," + a, "v2_bg_white_top " + a + "," + a + ",0",
                "ffffffff " + a + "," + b + ",0", "v2_bg_white_bottom " + a + "," + b + "," + a);
        assertEquals(want, poiCards);
        assertEquals(want, textCards);
        View row = pois.getView(1, null, null);
        assertEquals("Bay 2\n200 m\n", shown(row));
        // The rating bar carries the entry's 3.5 exactly.
        assertEquals(3.5f, ((RatingBar) row.findViewById(R.id.v2_upload_poi_item_stars)).getRating(), 0);
        assertEquals("Tag 2\n", shown(texts.getView(1, null, null)));
    }

    @Test
    public void commentRowsShowLikedPhotoOrMoment() throws Exception {
        CommentAdapter adapter = new CommentAdapter(activity);
        // The first comment has a photo URL and the second has none, so one row view must switch
        // layouts when it is recycled.
        for (String url : new String[]{sea, null}) {
            Comment c = new Comment();
            c.user = new User(new JSONObject().put("name", "Ann"));
            c.photoUrl = url;
            c.time = "2 h";
            adapter.addItem(c);
        }
        View row = adapter.getView(0, null, null);
        assertEquals("Ann\nLiked the photo\n2 h\n", shown(row));
        // The thumbnail loads in the background; settle() lets it arrive.
        settle();
        assertNotNull(((ImageView) row.findViewById(R.id.v2_comment_item_thumb)).getDrawable());
        // Rebinding the same view for the comment without a photo must hide the thumbnail left
        // over from the first bind.
        row = adapter.getView(1, row, null);
        assertEquals("Ann\nLiked the moment\n2 h\n", shown(row));
        assertEquals(View.GONE, row.findViewById(R.id.v2_comment_item_thumb).getVisibility());
    }

    @Test
    public void notifyMarkAllReadShowsEveryRowRead() {
        NotifyAdapter adapter = new NotifyAdapter(activity);
        for (int id = 41; id <= 42; id++) {
            Notification n = new Notification();
            n.id = id;
            n.text = "note " + id;
            // Only 42 starts read, which gives one row in each style.
            n.read = id == 42;
            adapter.addItem(n);
        }
        // getItemId returns the notification id, not the position.
        assertEquals(42, adapter.getItemId(1));
        TextView unread = (TextView) adapter.getView(0, null, null), read = (TextView) adapter.getView(1, null, null);
        assertEquals("note 41", unread.getText().toString());
        assertNotEquals(read.getCurrentTextColor(), unread.getCurrentTextColor());
        adapter.markAllRead();
        // markAllRead does not restyle rows already shown. Rebinding the unread row is what brings
        // its colour and typeface in line with the read one.
        adapter.getView(0, unread, null);
        assertEquals(read.getCurrentTextColor(), unread.getCurrentTextColor());
        assertEquals(read.getTypeface(), unread.getTypeface());
    }

    @Test
    public void storyDetailRowTapSendsIndex() {
        List<Integer> taps = new ArrayList<>();
        // The handler records each message's arg1, which the adapter fills with the tapped row's
        // position.
        StoryDetailAdapter adapter = new StoryDetailAdapter(activity, new Handler(Looper.getMainLooper(), m -> taps.add(m.arg1)));
        ArrayList<DetailItem> items = new ArrayList<>();
        for (String text : new String[]{"Dawn", "Dusk"}) {
            DetailItem item = new DetailItem();
            item.url = sea;
            item.text = text;
            items.add(item);
        }
        adapter.setItems(items);
        items.clear(); // the adapter keeps its own copy
        // Row 1 is bound into row 0's view, which checks that recycling replaces both the text and
        // the tap target.
        ViewGroup row = (ViewGroup) adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("Dusk\n", shown(row));
        row.getChildAt(0).performClick();
        settle();
        assertEquals(List.of(1), taps);
        assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
    }

    @Test
    public void storyPagerBuildsAPagePerItem() {
        StoryPagerAdapter adapter = new StoryPagerAdapter(activity);
        SlideshowItem item = new SlideshowItem();
        item.url = sea;
        // 201 references to one item, so that position 200 exists.
        adapter.setImages(Collections.nCopies(201, item));
        ViewPager pager = new ViewPager(activity);
        // Each instantiateItem call adds a page view to the pager and returns that view as its key
        // object.
        Object page0 = adapter.instantiateItem(pager, 0), page1 = adapter.instantiateItem(pager, 1);
        assertEquals(2, pager.getChildCount());
        assertTrue(adapter.isViewFromObject(pager.getChildAt(1), page1));
        settle();
        assertNotNull(((ImageView) page1).getDrawable());
        adapter.destroyItem(pager, 0, page0);
        // 200 lies outside the -128 to 127 range that Integer.valueOf caches, so its boxed
        // position is a fresh object, unlike position 0.
        Object far = adapter.instantiateItem(pager, 200);
        System.gc(); // drops the far page's boxed position, which nothing else holds
        adapter.destroyItem(pager, 200, far);
        assertEquals(1, pager.getChildCount());
        // Destroying a page removes its view, leaving only page 1 in the pager.
        assertSame(page1, pager.getChildAt(0));
        assertSame(page0, adapter.instantiateItem(pager, 0)); // reused for its position
    }

    @Test
    public void proxySettingsRouteRequests() throws Exception {
        var proxy = HttpClientManager.getInstance().getProxySettings();
        URI uri = URI.create(server.url());
        // Points the shared proxy at the test server. A request for a host name that does not
        // resolve can then succeed only by going through the proxy.
        proxy.setProxy(new HttpHost(uri.getHost(), uri.getPort()));
        try {
            var response = HttpClientManager.getInstance().execute(new HttpGet("http://journey.example/files/sea.png"));
            assertEquals(200, response.getStatusLine().getStatusCode());
            // Consuming the body releases the connection back to the client.
            EntityUtils.consume(response.getEntity());
        } finally {
            // Clearing the proxy in finally stops the singleton from routing later tests'
            // requests.
            proxy.setProxy(null);
        }
    }
}
