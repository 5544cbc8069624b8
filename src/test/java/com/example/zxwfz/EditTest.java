/*
 * Robolectric tests that drive the circle-post and video edit screens, and the two picture
 * viewers, against the backend server from TestSupport. Each edit test first calls start(), which
 * gets a server, logs in, grants media permissions and registers a receiver for refresh events;
 * tearDown() removes that receiver. Helpers act as the user: they upload starting pictures, open a
 * screen with a bean extra, tap grid tiles, pick files in the album or media picker, and hand
 * viewer results back by hand. Assertions then check the form fields the server received, which
 * files it holds, and the toasts and dialogs shown.
 */
package com.example.zxwfz;

import static com.example.zxwfz.TestSupport.await;
import static com.example.zxwfz.TestSupport.click;
import static com.example.zxwfz.TestSupport.clickRelease;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmcy.medialib.MediaPickerActivity;
import com.example.zxwfz.bus.CircleRefreshBus;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.entity.circle.CircleDetailsBean;
import com.example.zxwfz.entity.mine.SavePhotoBean;
import com.example.zxwfz.ui.activity.circle.CircleModificationActivity;
import com.example.zxwfz.ui.activity.other.ImagePreActivity;
import com.example.zxwfz.ui.activity.other.PlusImageActivity;
import com.example.zxwfz.ui.activity.other.WelcomeActivity;
import com.example.zxwfz.utlis.MainConstant;
import com.example.zxwfz.utlis.SavePhotoUtils;
import com.example.zxwfz.video.activity.VideoUpdateActivity;
import com.example.zxwfz.video.entity.VideoInformationBean;
import com.zhongjh.albumcamerarecorder.AlbumPickerActivity;
import com.zhongjh.common.entity.LocalFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zxwfz.stub.BackendServer;

/** Editing a circle post or a video, and the picture viewers they use. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {
    /** Receives what the edit screen tells the circle lists. */
    public static class Refreshes {
        /**
         * Events in the order they arrive; tests check the count and the first entry.
         */
        final List<CircleRefreshBus> got = new ArrayList<>();

        @Subscribe
        public void on(CircleRefreshBus bus) {
            got.add(bus);
        }
    }

    private final Refreshes refreshes = new Refreshes();
    private BackendServer server;

    /**
     * Unregistering after each test keeps the default EventBus from delivering events to a
     * receiver left over from an earlier test.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(refreshes);
    }

    private void start() {
        server = TestSupport.server();
        TestSupport.logIn();
        TestSupport.grantMediaPermissions();
        EventBus.getDefault().register(refreshes);
    }

    /** Puts pictures on the file server through the app's upload helper; their URLs. */
    private List<String> serverPictures(String... names) throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : names) {
            files.add(TestSupport.picture(name));
        }
        SavePhotoBean[] answer = new SavePhotoBean[1];
        // The callback fills the one-slot array, which a lambda may write even though answer
        // itself is effectively final; await then polls until the slot is set.
        SavePhotoUtils.savePhotoMore(RuntimeEnvironment.getApplication(), "wastepaper/supply/chart", files, b -> answer[0] = b);
        await("upload", () -> answer[0] != null);
        // The local copies are deleted once uploaded; the server keeps its own copies.
        for (File f : files) {
            f.delete();
        }
        return answer[0].getUrl().getHttps();
    }

    /**
     * Builds the details bean that the edit screen reads from its circleDetailsBean extra. pic is
     * a comma-separated picture list, and id may be null so that the update gets refused.
     */
    private CircleModificationActivity openCircle(String id, String pic) {
        CircleDetailsBean.DataBean data = new CircleDetailsBean.DataBean();
        data.setId(id);
        data.setTitle("旧的圈子");
        data.setPic(pic);
        data.setVideoUrl(server.baseUrl() + "/files/old.mp4");
        data.setUserId("u1001");
        CircleDetailsBean bean = new CircleDetailsBean();
        bean.setData(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleModificationActivity.class);
        return Robolectric.buildActivity(CircleModificationActivity.class, intent.putExtra("circleDetailsBean", bean)).setup().get();
    }

    /**
     * Depth-first search that checks the root itself before its children and returns the first
     * match, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Ticks the row of this file in a picker's list. */
    private static void tick(Activity picker, File file) {
        // Takes the first ListView found in the picker's window.
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The album lists LocalFile items and the media picker lists File items; either kind
            // is matched by its path.
            String path = item instanceof LocalFile ? ((LocalFile) item).getPath() : ((File) item).getPath();
            if (path.equals(file.getPath())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A file that is not listed fails the test here, rather than later in an assertion about
        // the upload.
        throw new AssertionError("not listed: " + file);
    }

    /** Taps the video tile and picks this clip in the media picker. */
    private static void pickVideo(Activity screen, File clip) {
        click(screen.findViewById(R.id.id_iv_video_url));
        tick(TestSupport.next(screen, MediaPickerActivity.class), clip);
    }

    private static void tapTile(Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the grid has no view holders, and
        // findViewHolderForAdapterPosition would give null. An exact width of 1080 with an
        // unspecified height lays out every row.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        click(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The intent as another screen gets it: Android copies the extras, Robolectric would pass the same lists. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Taps a picture tile, deletes it in the viewer, leaves, and hands the result back. */
    private static void removePicture(Activity screen, int position) {
        tapTile(screen, position);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        PlusImageActivity viewer = Robolectric.buildActivity(PlusImageActivity.class, parcelled(request.intent)).setup().get();
        click(viewer.findViewById(R.id.id_btn_delete));
        // Deleting the only picture closes the viewer by itself, as pictureViewerEdges shows;
        // otherwise the back arrow closes it so that a result gets set.
        if (!viewer.isFinishing()) {
            click(viewer.findViewById(R.id.title_left_imageview));
        }
        // The screen receives the viewer's result code and a copied result intent, as it would
        // from another activity on a device.
        shadowOf(screen).receiveResult(request.intent, shadowOf(viewer).getResultCode(), parcelled(shadowOf(viewer).getResultIntent()));
    }

    /** Taps the add tile at this position and picks a new picture in the album. */
    private static void addPicture(Activity screen, int position) throws Exception {
        File added = TestSupport.picture("new.jpg");
        tapTile(screen, position);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The album opens with the intent the screen requested, so the screen's own selection
        // options apply.
        AlbumPickerActivity album = Robolectric.buildActivity(AlbumPickerActivity.class, request.intent).setup().get();
        tick(album, added);
        // The confirm button is found by its text, 确定.
        click(album.getWindow().getDecorView(), "确定");
        // RESULT_OK is passed explicitly, together with the album's result intent.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void circleEditSavesTheChangedPost() throws Exception {
        start();
        List<String> old = serverPictures("a.jpg", "b.jpg");
        // The two uploaded URLs are joined with commas, with a trailing comma after the last one.
        CircleModificationActivity screen = openCircle("c1", old.get(0) + "," + old.get(1) + ",");
        assertEquals("旧的圈子", text(screen, R.id.circle_release_content_et));
        // 496 left after the four characters of 旧的圈子 means a limit of 500.
        assertEquals("您还可以输入：496字", text(screen, R.id.circle_release_input_num_tv));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // After position 0 is removed, only b.jpg remains, so position 1 is the tile after it,
        // which addPicture taps as the add tile.
        removePicture(screen, 0);
        addPicture(screen, 1);
        // 12000 ms, under the limit that circleEditRules checks with 31000 ms.
        pickVideo(screen, TestSupport.video("clip.mp4", 12000));
        TestSupport.type(screen, R.id.circle_release_content_et, "新的圈子");
        clickRelease(screen);

        await("circle update", screen::isFinishing);
        Map<String, String> post = server.posts("/circle/update").get(0);
        assertEquals("c1", post.get("circleId"));
        assertEquals("新的圈子", post.get("title"));
        // The kept picture comes first, followed by a comma and then the newly uploaded picture.
        assertTrue(post.get("pic"), post.get("pic").startsWith(old.get(1) + ","));
        // Skips the kept URL and its comma, leaving only the new picture's URL.
        String newPic = post.get("pic").substring(old.get(1).length() + 1);
        assertTrue(newPic, newPic.contains("wastepaper/supply/chart/") && server.hasFile(newPic));
        // The new clip and its preview image are both on the server by the time the update
        // arrives.
        assertTrue(post.get("videoUrl"), post.get("videoUrl").contains("wastepaper/circle/video/") && server.hasFile(post.get("videoUrl")));
        assertTrue(post.get("videoPic"), server.hasFile(post.get("videoPic")));
        assertEquals(1, refreshes.got.size());
        assertEquals(3, refreshes.got.get(0).getType());
        assertEquals("c1", refreshes.got.get(0).getId());
        // Polled because the removed picture is deleted only when the update succeeds
        // (circleEditRules shows that a refused update keeps it), and it may still exist when the
        // screen finishes.
        await("removed picture deleted", () -> !server.hasFile(old.get(0)));
        assertTrue(server.hasFile(old.get(1)));
    }

    @Test
    public void circleEditRules() throws Exception {
        start();
        String old = serverPictures("a.jpg").get(0);
        CircleModificationActivity screen = openCircle(null, old);
        // Clearing the text shows that an empty post is stopped with a toast before any request is
        // made.
        TestSupport.type(screen, R.id.circle_release_content_et, "");
        clickRelease(screen);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        // The stand-in refuses an update without the post's id: the screen stays, nothing is deleted.
        removePicture(screen, 0);
        TestSupport.type(screen, R.id.circle_release_content_et, "新的圈子");
        clickRelease(screen);
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait dialog closing shows that the refusal has come back.
        await("refused update", () -> !wait.isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(server.posts("/circle/update").isEmpty() && refreshes.got.isEmpty() && server.hasFile(old));

        // No pictures left and the picked video deleted again: both go out empty.
        screen = openCircle("c2", old);
        // Removes the only picture, so the update carries no pictures.
        removePicture(screen, 0);
        // 31000 ms is over the limit and is refused with a toast; the 5000 ms clip picked next is
        // kept.
        pickVideo(screen, TestSupport.video("long.mp4", 31000));
        assertEquals("视频时长太长，请选择小于30秒", ShadowToast.getTextOfLatestToast());
        pickVideo(screen, TestSupport.video("clip.mp4", 5000));
        // Tapping the video tile once a clip is chosen opens a dialog, and its 删除视频 entry removes
        // the clip.
        click(screen.findViewById(R.id.id_iv_video_url));
        click(TestSupport.dialog(), "删除视频");
        clickRelease(screen);
        CircleModificationActivity saved = screen;
        await("circle update", saved::isFinishing);
        Map<String, String> post = server.posts("/circle/update").get(0);
        assertFalse(post.containsKey("pic"));
        // The cleared video goes out as empty strings, while pic is left out of the form entirely.
        assertEquals(Arrays.asList("c2", "", ""), Arrays.asList(post.get("circleId"), post.get("videoUrl"), post.get("videoPic")));
        assertEquals("c2", refreshes.got.get(0).getId());
        // This time the update succeeded, so the removed picture does get deleted.
        await("removed picture deleted", () -> !server.hasFile(old));

        // A new picture the file server refuses: no update goes out without it, and the screen says so.
        CircleModificationActivity refused = openCircle("c3", "");
        // This screen was opened with an empty pic, so position 0 is the add tile.
        addPicture(refused, 0);
        // The secret changes only after the picture has been picked, so the upload at release time
        // is the one refused.
        server.setFileKeySecret("another secret");
        clickRelease(refused);
        // Waits until the failure toast is shown and the wait dialog has closed.
        await("failure shown", () -> "圈子修改失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.settle();
        assertEquals(1, server.posts("/circle/update").size());
        assertFalse(refused.isFinishing());
    }

    private VideoUpdateActivity openVideo(String id) {
        VideoInformationBean bean = new VideoInformationBean();
        bean.setId(id);
        bean.setDescribe("旧的描述");
        bean.setVideoAddress(server.baseUrl() + "/files/old.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpdateActivity.class);
        return Robolectric.buildActivity(VideoUpdateActivity.class, intent.putExtra("videoInformationBean", bean)).setup().get();
    }

    /** The app's start fetches the system config (its share title goes with a video update). */
    private void startApp() {
        // Cleared first, so the await below passes only on a config fetched by this start.
        JGApplication.setConfigSystem(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await("config", () -> JGApplication.getConfigSystem() != null);
    }

    /** Waits for the review notice and confirms it. */
    private static void confirmReview() {
        // Requires both a showing dialog and the review text, so an unrelated dialog does not
        // satisfy the wait.
        await("review dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.findText(TestSupport.dialog(), "您的视频已提交，请等待管理员审核。") != null);
        click(TestSupport.dialog(), "确定");
    }

    @Test
    public void videoEditSavesDescriptionAndNewClip() throws Exception {
        start();
        startApp();
        VideoUpdateActivity screen = openVideo("v1");
        assertEquals("旧的描述", text(screen, R.id.circle_release_content_et));
        // The description counter shows 296 after four characters, so its limit is 300, and it
        // uses a half-width colon.
        assertEquals("您还可以输入:296字", text(screen, R.id.circle_release_input_num_tv));
        TestSupport.type(screen, R.id.circle_release_content_et, "");
        clickRelease(screen);
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());

        TestSupport.type(screen, R.id.circle_release_content_et, "新的描述");
        clickRelease(screen);
        confirmReview();
        assertTrue(screen.isFinishing());
        Map<String, String> post = server.posts("/video/update").get(0);
        // With no clip picked, the old address is sent unchanged.
        assertEquals(Arrays.asList("v1", server.baseUrl() + "/files/old.mp4", "新的描述", "废纸圈"),
                Arrays.asList(post.get("videoId"), post.get("videoAddress"), post.get("describe"), post.get("shareTitle")));

        VideoUpdateActivity again = openVideo("v1");
        // Exactly 30000 ms is accepted, while videoEditRules shows that 31000 ms is refused.
        pickVideo(again, TestSupport.video("clip.mp4", 30000));
        clickRelease(again);
        confirmReview();
        assertTrue(again.isFinishing());
        List<Map<String, String>> posts = server.posts("/video/update");
        assertEquals(1, posts.size());
        String address = posts.get(0).get("videoAddress");
        // The new clip is uploaded under wastepaper/video/, and its URL replaces the old address.
        assertTrue(address, address.contains("wastepaper/video/") && server.hasFile(address));
        // The description stays as loaded, since only the clip changed.
        assertEquals("旧的描述", posts.get(0).get("describe"));
    }

    @Test
    public void videoEditRules() throws Exception {
        start();
        startApp();
        VideoUpdateActivity screen = openVideo("v1");
        EditText input = screen.findViewById(R.id.circle_release_content_et);
        // 300 copies of 字, exactly the limit.
        String full = new String(new char[300]).replace('\0', '字');
        input.setText(full);
        // The cursor is placed at the end, so the next character is appended the way typing would
        // add it.
        input.setSelection(300);
        // One character over the limit: the screen toasts, restores the 300 characters and shows 0
        // left.
        input.getText().append('多');
        assertEquals("您输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals(full, input.getText().toString());
        assertEquals("您还可以输入:0字", text(screen, R.id.circle_release_input_num_tv));

        pickVideo(screen, TestSupport.video("long.mp4", 31000));
        assertEquals("视频时长太长，请选择小于30秒", ShadowToast.getTextOfLatestToast());
        pickVideo(screen, TestSupport.video("clip.mp4", 5000));
        click(screen.findViewById(R.id.id_iv_video_url));
        click(TestSupport.dialog(), "删除视频");
        clickRelease(screen);
        // With the video removed, release is stopped with a toast before any request is made.
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        // An update the stand-in refuses (no id) gets no review notice and keeps the screen.
        VideoUpdateActivity refused = openVideo(null);
        // Opened with a null id, which the server refuses.
        clickRelease(refused);
        TestSupport.settle();
        assertTrue(server.posts("/video/update").isEmpty());
        // The screen is neither finishing nor showing a dialog, so no review notice appeared.
        assertFalse(refused.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imagePreviewPagesAndCloses() {
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreActivity.class)
                .putStringArrayListExtra(MainConstant.IMG_LIST, pictures).putExtra(MainConstant.POSITION, 1);
        ImagePreActivity screen = Robolectric.buildActivity(ImagePreActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_main_preImage);
        // The position extra 1 opens the second picture, shown 1-based as 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(screen, R.id.id_tv_title));
        // Paging updates the title in both directions.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(screen, R.id.id_tv_title));
        pager.setCurrentItem(0);
        assertEquals("1/3", text(screen, R.id.id_tv_title));
        // The return icon closes the preview.
        click(screen.findViewById(R.id.id_iv_return));
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds the viewer with the img_list and position extras it reads.
     */
    private static PlusImageActivity viewer(int position, String... pictures) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlusImageActivity.class)
                .putStringArrayListExtra("img_list", new ArrayList<>(Arrays.asList(pictures))).putExtra("position", position);
        return Robolectric.buildActivity(PlusImageActivity.class, intent).setup().get();
    }

    /**
     * The viewer must be closing with RESULT_CODE_VIEW_IMG and must return exactly the pictures
     * left, in order.
     */
    private static void assertResult(PlusImageActivity viewer, String... left) {
        assertTrue(viewer.isFinishing());
        assertEquals(MainConstant.RESULT_CODE_VIEW_IMG, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList(left), shadowOf(viewer).getResultIntent().getStringArrayListExtra("img_list"));
    }

    @Test
    public void pictureViewerReturnsWhatIsLeft() {
        // Starts on the last of three pictures, shown as 3/3.
        PlusImageActivity viewer = viewer(2, "/p/a.jpg", "/p/b.jpg", "/p/c.jpg");
        assertEquals("3/3", text(viewer, R.id.title_middle_textview));
        // Deleting c.jpg shows the new last picture as 2 of 2; the next delete removes b.jpg and
        // leaves a.jpg as 1 of 1.
        click(viewer.findViewById(R.id.id_btn_delete));
        assertEquals("2/2", text(viewer, R.id.title_middle_textview));
        click(viewer.findViewById(R.id.id_btn_delete));
        assertEquals("1/1", text(viewer, R.id.title_middle_textview));
        click(viewer.findViewById(R.id.title_left_imageview));
        assertResult(viewer, "/p/a.jpg");
    }

    @Test
    public void pictureViewerEdges() {
        // Deleting the only picture closes the viewer with an empty list.
        PlusImageActivity viewer = viewer(0, "/p/a.jpg");
        click(viewer.findViewById(R.id.id_btn_delete));
        viewer.findViewById(R.id.id_vp_plus_image).requestLayout(); // as when the picture arrives while it closes
        // Runs the main-thread work queued by that layout before the result is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertResult(viewer);
        viewer = viewer(0, "/p/a.jpg", "/p/b.jpg");
        // Back also closes the viewer with the result code and the list unchanged.
        viewer.onBackPressed();
        assertResult(viewer, "/p/a.jpg", "/p/b.jpg");
    }
}
