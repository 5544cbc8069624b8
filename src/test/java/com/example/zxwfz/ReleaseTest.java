/*
 * Drives the supply, equipment and circle release screens under Robolectric by filling fields,
 * choosing from dialogs and picking pictures and a clip through the real picker activities. It
 * then checks what reached the backend server's posts and file store. Each test builds its
 * activity and feeds it input through the view helpers here and the statically imported
 * TestSupport helpers. It then waits for the single post on a path and reads its form fields.
 * setUp takes a fresh server and registers the Bus subscriber on the default EventBus, and
 * tearDown unregisters it. Picker and preview results are handed back to the screen by hand with
 * receiveResult.
 */
package com.example.zxwfz;

import static com.example.zxwfz.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcy.medialib.MediaPickerActivity;
import com.example.zxwfz.bus.CircleRefreshBus;
import com.example.zxwfz.bus.SupplyRefreshBus;
import com.example.zxwfz.config.AccessRecord;
import com.example.zxwfz.ui.activity.circle.CircleReleaseActivity;
import com.example.zxwfz.ui.activity.equipment.EquipmentSupplyDemandReleaseActivity;
import com.example.zxwfz.ui.activity.other.PlusImageActivity;
import com.example.zxwfz.ui.activity.supply.SupplyDemandReleaseActivity;
import com.radish.framelibrary.dialog.RadishDialog;
import com.radish.framelibrary.widget.GeneralDialog;
import com.zhongjh.albumcamerarecorder.AlbumPickerActivity;
import com.zhongjh.common.entity.LocalFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import zxwfz.stub.BackendServer;

/** The supply, equipment and circle release screens, used as a person would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    /**
     * Assigned in setUp before each test from the TestSupport server() helper; every post and file
     * check below reads it.
     */
    private BackendServer server;
    /**
     * Final yet fresh for every test, because JUnit builds a new ReleaseTest instance for each
     * test method, so its counter and last event start at zero and null.
     */
    private final Bus bus = new Bus();

    public static class Bus {
        int supply;
        CircleRefreshBus circle;

        @Subscribe
        public void on(SupplyRefreshBus e) {
            // Counted rather than flagged, so a test can assert exactly one refresh per release;
            // the equipment screen raises this same event type.
            supply++;
        }

        @Subscribe
        public void on(CircleRefreshBus e) {
            // Only the latest event is kept; null means none arrived, which failedUploads checks
            // after a failed circle release.
            circle = e;
        }
    }

    @Before
    public void setUp() {
        server = server();
        grantMediaPermissions();
        // Registered here and unregistered in tearDown, so each test's own Bus is the only one of
        // these on the shared default EventBus.
        EventBus.getDefault().register(bus);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(bus);
    }

    /**
     * Depth-first, pre-order search that can return the root itself. For a decor view holding a
     * frame that holds a ListView, it yields that ListView. A view that is not a ViewGroup stops
     * the loop at once, and null comes back when nothing matches.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The cast works for EditText fields too, since EditText is a TextView; an id that is absent
     * or not a TextView throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView grid(Activity a) {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // Measured at exactly 1080 wide and at most 2000 high, then laid out at that size, so its
        // tiles are bound before getChildCount or getChildAt read them. Callers call it again
        // after each change to see the new tiles.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    /** Taps the add tile, ticks the named files in the album picker, "确定", and hands the result back. */
    static void pick(Activity a, File... files) {
        RecyclerView grid = grid(a);
        // The add tile is taken to be the last child of the freshly laid-out grid.
        click(grid.getChildAt(grid.getChildCount() - 1));
        // The captured request's intent is reused below both to start the picker and as the key
        // for returning its result.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        AlbumPickerActivity picker = Robolectric.buildActivity(AlbumPickerActivity.class, started.intent).setup().get();
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        for (File f : files) {
            // Every row is compared by path for each file, so a file the picker does not list is
            // skipped without error; ticking past the screen's limit is left to the screen, which
            // answers with a toast.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((LocalFile) list.getAdapter().getItem(i)).getPath().equals(f.getPath())) list.performItemClick(null, i, i);
            }
        }
        click(picker.getWindow().getDecorView(), "确定");
        // Delivers the picker's result intent to the screen with RESULT_OK, as a real return from
        // the picker would.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Taps the video tile and the clip's row in the MediaSelector picker. */
    static void pickVideo(Activity a, File video) {
        click(a.findViewById(R.id.id_iv_video_url));
        // Unlike pick, this picker is fetched with TestSupport's next helper rather than from a
        // for-result request.
        MediaPickerActivity picker = next(a, MediaPickerActivity.class);
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows here are compared with equals against the File itself, not by path string.
            if (list.getAdapter().getItem(i).equals(video)) list.performItemClick(null, i, i);
        }
        // Idles the main looper so work the screen posts after the pick has run before the caller
        // checks the thumbnail or a toast.
        ShadowLooper.idleMainLooper();
    }

    static boolean hasThumbnail(Activity a) {
        // Any other drawable type on the video tile, or none, reads as no thumbnail.
        return ((ImageView) a.findViewById(R.id.id_iv_video_url)).getDrawable() instanceof BitmapDrawable;
    }

    static void chooseItem(int index) {
        // Acts on the most recent AlertDialog, so the caller must have just opened the list it
        // means. The looper is then idled so the chosen text shows before asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        // Null when no toast has been shown since the last reset, which circleLimits relies on
        // before its first overflow.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The picture URLs of a post: all comma-joined, each held by the file server. */
    void assertUploaded(String pic, int count) {
        // The -1 limit keeps trailing empty parts, so a stray comma yields an empty URL that fails
        // the file check. For "a,b" with count 2, the set must hold two distinct URLs, so one file
        // uploaded twice would fail.
        List<String> urls = Arrays.asList(pic.split(",", -1));
        assertEquals(pic, count, new HashSet<>(urls).size());
        for (String url : urls) assertTrue(url, server.hasFile(url));
    }

    /** Android copies the extras; Robolectric would hand the viewer the screen's own list. */
    static Intent parcelled(Intent intent) {
        // The round trip gives the preview its own copies of the extras, so its deletes reach the
        // screen only through its result intent.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise createFromParcel would begin after the
        // written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    Map<String, String> awaitPost(String path) {
        // The condition needs exactly one post, so a second post on the same path keeps it false
        // until the wait gives up.
        await(path, () -> server.posts(path).size() == 1);
        return server.posts(path).get(0);
    }

    @Test
    public void supplyReleasePublishesWithUploads() throws Exception {
        logIn();
        Activity a = Robolectric.buildActivity(SupplyDemandReleaseActivity.class).setup().get();
        // The form opens filled with the logged-in account's region and contact before anything is
        // typed.
        assertEquals("浙江省杭州市西湖区张三13800000001", text(a, R.id.id_tv_province) + text(a, R.id.id_tv_city)
                + text(a, R.id.id_tv_district) + text(a, R.id.id_et_contacts) + text(a, R.id.id_et_contact_number));
        // Switches to demand; the post below carries supplyType 4, against 2 when the default is
        // left in checksRunInOrderAndSendNothing.
        click(a.findViewById(R.id.id_rb_demand));
        click(a.findViewById(R.id.id_tv_province));
        chooseItem(1);
        // Choosing a new province clears the city, so the concatenation is the province alone.
        assertEquals("广东省", text(a, R.id.id_tv_province) + text(a, R.id.id_tv_city));
        click(a.findViewById(R.id.id_tv_city));
        chooseItem(1);
        click(a.findViewById(R.id.id_tv_district));
        chooseItem(0);
        assertEquals("广东省深圳市福田区", text(a, R.id.id_tv_province) + text(a, R.id.id_tv_city) + text(a, R.id.id_tv_district));
        type(a, R.id.id_et_contacts, "王五");
        type(a, R.id.id_et_contact_number, "13900000003");
        click(a.findViewById(R.id.id_tv_classification));
        click(dialog(), "纸箱");
        assertEquals("纸箱", text(a, R.id.id_tv_classification));
        type(a, R.id.id_et_title, "求购黄板纸");
        type(a, R.id.id_et_number, "12");
        // The unit list may not be ready at first, so the dialog is reopened until it holds three
        // units. Short lists are dismissed so that getLatestAlertDialog finds the full one.
        await("units", () -> {
            click(a.findViewById(R.id.id_tv_release_number_unit));
            AlertDialog units = ShadowAlertDialog.getLatestAlertDialog();
            if (units.getListView().getCount() == 3) return true;
            units.dismiss();
            return false;
        });
        chooseItem(2);
        assertEquals("包", text(a, R.id.id_tv_release_number_unit));
        type(a, R.id.id_et_supply_demand_details, "长期求购");
        File[] pictures = new File[7];
        for (int i = 0; i < 7; i++) pictures[i] = picture("s" + i + ".jpg");
        // Seven pictures against a limit of six: the screen refuses the extra one with a toast.
        pick(a, pictures);
        assertEquals("最多只能选择6个图片", toast());
        // At the limit, the six tiles are the six pictures; after the delete below, five pictures
        // plus the add tile make six again, and the post carries five.
        assertEquals(6, grid(a).getChildCount());
        click(grid(a).getChildAt(0));
        IntentForResult preview = shadowOf(a).getNextStartedActivityForResult();
        PlusImageActivity plus = Robolectric.buildActivity(PlusImageActivity.class, parcelled(preview.intent)).setup().get();
        // The title reads position over count, so deleting the first picture leaves the viewer on
        // picture 1 of 5.
        assertEquals("1/6", text(plus, R.id.title_middle_textview));
        click(plus.findViewById(R.id.id_btn_delete));
        assertEquals("1/5", text(plus, R.id.title_middle_textview));
        click(plus.findViewById(R.id.title_left_imageview));
        assertTrue(plus.isFinishing());
        // The preview's result, not a shared list, is what removes the deleted picture from the
        // screen.
        shadowOf(a).receiveResult(preview.intent, shadowOf(plus).getResultCode(), shadowOf(plus).getResultIntent());
        assertEquals(6, grid(a).getChildCount());
        // A 30500 clip is accepted here; circleLimits shows 31000 refused and 30999 accepted.
        pickVideo(a, video("s.mp4", 30500));
        assertTrue(hasThumbnail(a));

        clickRelease(a);
        Map<String, String> post = awaitPost("/supply/add");
        // Fields are joined with bars so one assert shows every mismatch together.
        assertEquals("4|2|求购黄板纸|12|包|长期求购|u1001", String.join("|", post.get("supplyType"),
                post.get("categoryId"), post.get("title"), post.get("count"), post.get("unit"), post.get("remark"), post.get("userId")));
        assertEquals("王五|13900000003|广东省/深圳市/福田区", String.join("|", post.get("userName"), post.get("userPhone"), post.get("district")));
        assertUploaded(post.get("pic"), 5);
        assertTrue(post.get("videoUrl").matches(".*/files/wastepaper/supply/supply/video/[^/]+\\.mp4"));
        assertTrue(server.hasFile(post.get("videoUrl")) && server.hasFile(post.get("videoPic")));
        // The review dialog appears after the post, and the refresh event is already counted while
        // the screen still waits for the confirm tap.
        await("review dialog", () -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        assertEquals(1, bus.supply);
        assertFalse(a.isFinishing());
        click(dialog(), "确定");
        assertTrue(a.isFinishing());
    }

    @Test
    public void equipmentReleasePublishesWithUploads() throws Exception {
        logIn();
        Activity a = Robolectric.buildActivity(EquipmentSupplyDemandReleaseActivity.class).setup().get();
        type(a, R.id.id_et_title, "二手打包机");
        click(a.findViewById(R.id.id_tv_old_new));
        chooseItem(1);
        type(a, R.id.id_et_manufacturer, "杭州机械厂");
        type(a, R.id.id_et_equipment_status, "在用");
        type(a, R.id.id_et_supply_demand_details, "九成新");
        click(a.findViewById(R.id.id_tv_province));
        chooseItem(1);
        click(a.findViewById(R.id.id_tv_city));
        chooseItem(1);
        click(a.findViewById(R.id.id_tv_district));
        chooseItem(0);
        type(a, R.id.id_et_contacts, "王五");
        type(a, R.id.id_et_contact_number, "13900000003");
        pick(a, picture("e1.jpg"), picture("e2.jpg"));
        pickVideo(a, video("e.mp4", 10000));
        clickRelease(a);
        Map<String, String> post = awaitPost("/equipmentSupply/add");
        // totalPrice is 电议 when no price is typed; failedUploads types 5000 and sees it sent.
        assertEquals("9|二手打包机|电议|二手|杭州机械厂|在用|九成新|王五|13900000003|广东省/深圳市/福田区", String.join("|",
                post.get("equipmentSupplyType"), post.get("title"), post.get("totalPrice"), post.get("oldAndNewDegree"),
                post.get("manufacturer"), post.get("equipmentStatus"), post.get("remark"), post.get("userName"),
                post.get("userPhone"), post.get("district")));
        assertUploaded(post.get("pic"), 2);
        assertTrue(server.hasFile(post.get("videoUrl")) && server.hasFile(post.get("videoPic")));
        // The equipment screen finishes after success without a confirm tap and shows a success
        // toast.
        await("closed", a::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals(1, bus.supply);
    }

    @Test
    public void circleReleasePublishesWithUploads() throws Exception {
        logIn();
        // The device fields, as the start screen sets them.
        AccessRecord.phonemodel = Build.BRAND + Build.MODEL;
        AccessRecord.networkType = "WIFI";
        AccessRecord.systemVersion = String.valueOf(Build.VERSION.SDK_INT);
        Activity a = Robolectric.buildActivity(CircleReleaseActivity.class).setup().get();
        type(a, R.id.circle_release_content_et, "今日废纸价格");
        // 500 minus the six typed characters leaves 494.
        assertEquals("您还可以输入:494字", text(a, R.id.circle_release_input_num_tv));
        pick(a, picture("c1.jpg"), picture("c2.jpg"), picture("c3.jpg"));
        // The circle screen allows two pictures, so the third is refused with a toast.
        assertEquals("最多只能选择2个图片", toast());
        assertEquals(2, grid(a).getChildCount());
        pickVideo(a, video("c.mp4", 5000));
        clickRelease(a);
        Map<String, String> post = awaitPost("/circle/add");
        // Title and shareContent both carry the typed text; the device fields come from the
        // AccessRecord values set above.
        assertEquals("今日废纸价格|今日废纸价格|u1001|浙江省/杭州市/西湖区|" + Build.BRAND + Build.MODEL + "|WIFI|"
                + Build.VERSION.SDK_INT, String.join("|", post.get("title"),
                post.get("shareContent"), post.get("userId"), post.get("district"), post.get("mobilePlate"),
                post.get("netType"), post.get("systemVersion")));
        assertUploaded(post.get("pic"), 2);
        assertTrue(server.hasFile(post.get("videoUrl")) && server.hasFile(post.get("videoPic")));
        await("review dialog", () -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        // The circle refresh event carries type 1 after this release.
        assertEquals(1, bus.circle.getType());
        click(dialog(), "确定");
        assertTrue(a.isFinishing());
    }

    /** Each screen's checks run in order, one toast at a time, and a refused form sends and uploads nothing. */
    @Test
    public void checksRunInOrderAndSendNothing() throws Exception {
        // Not logged in here; logIn is called only after every refusal, right before the final
        // release.
        Activity s = Robolectric.buildActivity(SupplyDemandReleaseActivity.class).setup().get();
        click(s.findViewById(R.id.id_tv_city));
        assertEquals("请先选择省份", toast());
        click(s.findViewById(R.id.id_tv_district));
        assertEquals("请先选择市区", toast());
        pick(s, picture("x.jpg"));
        // Each step adds one input before a release tap, and the expected toast names the next
        // field that is still missing. A count of 0 is refused, and 7 passes on to the details
        // check.
        String[][] supply = {{"", "请输入标题！"}, {"title", "请选择分类！"}, {"class", "请输入供求量！"},
                {"0", "请重新输入供求量！"}, {"7", "请输入供求详情！"}};
        for (String[] step : supply) {
            if (step[0].equals("title")) type(s, R.id.id_et_title, "t");
            if (step[0].equals("class")) {
                click(s.findViewById(R.id.id_tv_classification));
                click(dialog(), "全部");
            }
            // Only single-digit markers match, so the title and class steps never type into the
            // count field.
            if (step[0].matches("\\d")) type(s, R.id.id_et_number, step[0]);
            // Reset so each assert sees only the toast from this tap.
            ShadowToast.reset();
            clickRelease(s);
            assertEquals(step[1], toast());
        }
        Activity e = Robolectric.buildActivity(EquipmentSupplyDemandReleaseActivity.class).setup().get();
        // With the contact set, an empty number gives the phone-format toast, and so does a number
        // starting with 12.
        String[][] equipment = {{"", "请输入标题！"}, {"title", "请输入新旧程度！"}, {"old", "请输入生产厂家！"},
                {"maker", "请输入联系人！"}, {"name", "手机号格式不正确!"}, {"12800000001", "手机号格式不正确!"}};
        for (String[] step : equipment) {
            if (step[0].equals("title")) type(e, R.id.id_et_title, "t");
            if (step[0].equals("old")) {
                click(e.findViewById(R.id.id_tv_old_new));
                chooseItem(0);
            }
            if (step[0].equals("maker")) type(e, R.id.id_et_manufacturer, "m");
            if (step[0].equals("name")) type(e, R.id.id_et_contacts, "n");
            // Only the phone step's marker starts with 1.
            if (step[0].startsWith("1")) type(e, R.id.id_et_contact_number, step[0]);
            ShadowToast.reset();
            clickRelease(e);
            assertEquals(step[1], toast());
        }
        Activity c = Robolectric.buildActivity(CircleReleaseActivity.class).setup().get();
        clickRelease(c);
        assertEquals("内容不能为空！", toast());
        // Lets pending work run, so the empty-post checks below cannot pass merely by running
        // early.
        settle();
        assertTrue(server.posts("/supply/add").isEmpty() && server.posts("/equipmentSupply/add").isEmpty()
                && server.posts("/circle/add").isEmpty());
        // Any file name outside ad/ would mean a refused form still uploaded something.
        assertTrue(server.fileNames().stream().allMatch(n -> n.startsWith("ad/")));
        assertFalse(s.isFinishing() || e.isFinishing() || c.isFinishing());

        // With the class "全部" the post goes out with an empty class id.
        logIn();
        // Reuses the supply screen with its earlier inputs still in place: title, class 全部, count
        // 7 and the one picture, now with details added.
        type(s, R.id.id_et_supply_demand_details, "d");
        clickRelease(s);
        Map<String, String> post = awaitPost("/supply/add");
        // Class 全部 gives an empty categoryId, and with nothing chosen the unit is 吨 and supplyType
        // is 2.
        assertEquals("|吨|2", post.get("categoryId") + "|" + post.get("unit") + "|" + post.get("supplyType"));
        assertUploaded(post.get("pic"), 1);
    }

    /** The circle text stops at 500 characters; a clip of 31 s or more is refused. */
    @Test
    public void circleLimits() throws Exception {
        Activity a = Robolectric.buildActivity(CircleReleaseActivity.class).setup().get();
        EditText content = a.findViewById(R.id.circle_release_content_et);
        char[] chars = new char[500];
        Arrays.fill(chars, '字');
        // Exactly 500 characters fill the field with no toast.
        content.setText(new String(chars));
        assertEquals("您还可以输入:0字", text(a, R.id.circle_release_input_num_tv));
        assertNull(toast());
        content.setSelection(250);
        // An insert in the middle past the limit is refused whole with a toast, and the text stays
        // exactly as it was.
        content.getText().insert(250, "多");
        assertEquals("您输入的字数已经超过了限制！", toast());
        assertEquals(new String(chars), content.getText().toString());
        content.setSelection(500);
        // Appending at the end is refused as well, leaving the same 500 characters.
        content.getText().append("多");
        assertEquals(new String(chars), content.getText().toString());

        // A 31000 clip is refused and leaves no thumbnail; 30999 is then accepted.
        pickVideo(a, video("long.mp4", 31000));
        assertEquals("视频时长太长，请选择小于30秒", toast());
        assertFalse(hasThumbnail(a));
        pickVideo(a, video("ok.mp4", 30999));
        assertTrue(hasThumbnail(a));
    }

    /** The wait dialog has closed with this message; nothing was posted and the screen stays. */
    void assertReleaseFailed(Activity a, String message, String path) {
        // Both conditions must hold together, so the wait ends only once the message has shown and
        // the latest dialog is closed.
        await(message, () -> message.equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Lets late work finish before checking that no post arrived.
        settle();
        assertTrue(server.posts(path).isEmpty());
        assertFalse(a.isFinishing());
    }

    /**
     * A failed upload at any step stops the chain: the wait dialog closes with a message and nothing
     * is posted; so does a release without network.
     */
    @Test
    public void failedUploads() throws Exception {
        logIn();
        Activity e = Robolectric.buildActivity(EquipmentSupplyDemandReleaseActivity.class).setup().get();
        type(e, R.id.id_et_title, "t");
        click(e.findViewById(R.id.id_tv_old_new));
        chooseItem(0);
        type(e, R.id.id_et_manufacturer, "m");
        // A typed price is sent as totalPrice in place of 电议.
        type(e, R.id.id_et_price, "5000");
        pick(e, picture("kept.jpg"), picture("other.jpg"));
        // The file server refuses the app's keys from now on.
        server.setFileKeySecret("another secret");
        clickRelease(e);
        assertReleaseFailed(e, "供应发布失败", "/equipmentSupply/add");
        // Both pictures removed, keys taken again: the next attempt sends no file of the first.
        server.setFileKeySecret("zxwfz-file-server-secret");
        // The preview opens from the first tile, and two deletes remove both pictures; its result
        // clears them from the screen.
        click(grid(e).getChildAt(0));
        IntentForResult preview = shadowOf(e).getNextStartedActivityForResult();
        PlusImageActivity plus = Robolectric.buildActivity(PlusImageActivity.class, parcelled(preview.intent)).setup().get();
        click(plus.findViewById(R.id.id_btn_delete));
        click(plus.findViewById(R.id.id_btn_delete));
        shadowOf(e).receiveResult(preview.intent, shadowOf(plus).getResultCode(), shadowOf(plus).getResultIntent());
        clickRelease(e);
        Map<String, String> post = awaitPost("/equipmentSupply/add");
        assertEquals("5000", post.get("totalPrice"));
        // With no pictures left, the pic field is absent rather than empty.
        assertFalse(post.containsKey("pic"));
        // No file from the failed attempt was kept either.
        assertTrue(server.fileNames().stream().allMatch(n -> n.startsWith("ad/")));

        // Keys are refused again, so a release with only a video fails for supply and then for
        // circle.
        server.setFileKeySecret("another secret");
        Activity s = Robolectric.buildActivity(SupplyDemandReleaseActivity.class).setup().get();
        type(s, R.id.id_et_title, "t");
        click(s.findViewById(R.id.id_tv_classification));
        click(dialog(), "全部");
        type(s, R.id.id_et_number, "1");
        type(s, R.id.id_et_supply_demand_details, "d");
        pickVideo(s, video("s.mp4", 3000));
        clickRelease(s);
        assertReleaseFailed(s, "供应发布失败", "/supply/add");

        Activity c = Robolectric.buildActivity(CircleReleaseActivity.class).setup().get();
        type(c, R.id.circle_release_content_et, "c");
        pickVideo(c, video("clip.mp4", 3000));
        clickRelease(c);
        assertReleaseFailed(c, "圈子发布失败", "/circle/add");
        // A failed circle release publishes no refresh event.
        assertNull(bus.circle);

        // No network: the post is not sent and the wait dialog closes.
        c = Robolectric.buildActivity(CircleReleaseActivity.class).setup().get();
        type(c, R.id.circle_release_content_et, "c");
        // Clears the active network info of this screen's ConnectivityManager, so the screen sees
        // no network.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickRelease(c);
        assertReleaseFailed(c, "网络不可用，请检查网络", "/circle/add");
    }
}
