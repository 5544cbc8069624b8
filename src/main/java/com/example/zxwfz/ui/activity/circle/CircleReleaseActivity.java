/*
 * Lets the user compose and publish a circle post made of text of up to 500 characters, a grid of
 * picked media, and an optional short video with a thumbnail. Media picking goes from onItemClick
 * through selectPic and selectPhotos to the picker library, and onActivityResult appends the
 * results to mPicList, which the adapter shows; the preview screen can hand back a replacement
 * list. Publishing is a strict chain: uploadVideo, then uploadVideoImage, then uploadPictures,
 * then mLoadData, each started from the previous step's callback, with the results gathered in
 * videoUrl, videoPic and thumbImgUrlS. The wait dialog is created before the chain starts and
 * closed by releaseFailed, by the offline branch, or by the request callbacks in mLoadData.
 */
package com.example.zxwfz.ui.activity.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cmcy.medialib.utils.MediaSelector;
import com.example.zxwfz.R;
import com.example.zxwfz.adapter.ImagePickerAdapter;
import com.example.zxwfz.base.MyBaseActivity;
import com.example.zxwfz.bus.CircleRefreshBus;
import com.example.zxwfz.config.InterfaceUrl;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.entity.BaseBean;
import com.example.zxwfz.entity.ConfigSystem;
import com.example.zxwfz.entity.mine.SavePhotoBean;
import com.example.zxwfz.ui.activity.other.PlusImageActivity;
import com.example.zxwfz.utlis.BitmapUtil;
import com.example.zxwfz.utlis.MainConstant;
import com.example.zxwfz.utlis.MapParamsUtils;
import com.example.zxwfz.utlis.SavePhotoUtils;
import com.example.zxwfz.utlis.configuration.GifSizeFilter;
import com.example.zxwfz.utlis.configuration.Glide4Engine;
import com.example.zxwfz.view.TitleBuilderView;
import com.example.zxwfz.view.dialog.BaseShowDialog;
import com.example.zxwfz.view.dialog.ListBottomDialog;
import com.example.zxwfz.view.dialog.PermissionDialog;
import com.permissionx.guolindev.PermissionX;
import com.radish.framelibrary.base.BaseApplication;
import com.radish.framelibrary.dialog.RadishDialog;
import com.radish.framelibrary.utils.LogUtils;
import com.radish.framelibrary.utils.NetUtils;
import com.radish.framelibrary.utils.NoDoubleClickUtils;
import com.radish.framelibrary.utils.SPUtils;
import com.radish.framelibrary.utils.StringUtils;
import com.radish.framelibrary.utils.ToastUtil;
import com.radish.framelibrary.utils.VideoUtlis;
import com.radish.framelibrary.utils.permissions.OnPermission;
import com.radish.framelibrary.utils.permissions.Permissions;
import com.radish.framelibrary.widget.GeneralDialog;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.MediaExtraInfo;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;
import com.zhongjh.common.utils.MediaUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CircleReleaseActivity extends MyBaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.circle_release_content_et)
    EditText mContentEt;
    @BindView(R.id.circle_release_input_num_tv)
    TextView mControlInputTv;

    /**
     * Remote video and cover URLs filled in by the upload chain. They stay empty when no video was
     * picked, are sent empty in that case, and are cleared again when the video is deleted in
     * modifyVideo.
     */
    String videoUrl = "";
    String videoPic = "";
    /**
     * Stays null until selectPhotos has run once, which is why onDestroy checks it before
     * releasing it.
     */
    GlobalSetting mGlobalSetting;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.id_iv_video_url)
    ImageView mIvVideoUrl;

    /**
     * Position value that onItemClick treats as the add tile rather than as an index into
     * mPicList.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Rebuilt on every uploadPictures call, so it only ever holds the local files of the current
     * publish attempt.
     */
    private ArrayList<File> fileList;

    /**
     * Limit shared by the adapter and the picker's per-type selection setting.
     */
    private int maxImgCount = MainConstant.MAX_SELECT_PIC_NUM_circle;
    private ImagePickerAdapter adapter;

    private String longitude = "";
    private String latitude = "";
    private RadishDialog radishDialog;
    /**
     * Comma-separated image URLs for the "pic" field. A new buffer is created for each publish
     * attempt in onViewClicked, so URLs from an earlier failed attempt are not sent again.
     */
    private StringBuffer thumbImgUrlS;
    /**
     * Both files are set together by getVideo and cleared together by modifyVideo. A non-null
     * videoFile makes uploadVideo upload it.
     */
    private File videoFile;
    private File videoImageFile;

    @Override
    protected void initTitle() {
        new TitleBuilderView(this)
                .setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText("圈子发布")
                .setLeftTextOrImageListener(this);
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_circle_release;
    }

    @Override
    protected void initView() {

    }

    private static final int UPDATE_TIME = 5000;
    /**
     * Local paths and remote URLs shown in the grid and passed to the preview screen. Entries
     * containing "http" count as already uploaded, and all other entries are uploaded as files.
     */
    private ArrayList<String> mPicList = new ArrayList<String>();

    @Override
    protected void initData() {
        // setImages is called after every change to mPicList to refresh the grid.
        adapter = new ImagePickerAdapter(this, mPicList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {

        if (position == IMAGE_ITEM_ADD) {
            // The current number of entries is handed to selectPic, which passes it to the picker
            // as its total limit.
            selectPic(mPicList.size());
        } else {
            // Any other position opens the full-screen preview at that index.
            viewPluImg(position);
        }

    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(mActivity, PlusImageActivity.class);
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, mPicList);
        intent.putExtra(MainConstant.POSITION, position);
        // REQUEST_CODE_MAIN is matched in onActivityResult together with RESULT_CODE_VIEW_IMG,
        // which carries the edited list back.
        startActivityForResult(intent, MainConstant.REQUEST_CODE_MAIN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker settings exist only if the user opened the picker at least once.
        if (mGlobalSetting != null) {
            mGlobalSetting.onDestroy();
        }
    }

    private void selectPic(int size) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(android.Manifest.permission.CAMERA);
        // The picker opens as soon as the request completes, whether or not every permission was
        // granted.
        PermissionX.init(this)
                .permissions(permissionList)
                .request((allGranted, grantedList, deniedList) ->
                        selectPhotos(size));

    }

    protected static final int REQUEST_CODE_CHOOSE = 236;

    /**
     * Builds camera and album settings that accept every mime type and starts the picker. Its
     * results arrive in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void selectPhotos(int maxTotal) {
        LogUtils.i("maxTotal=" + maxTotal);
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofAll());

        AlbumSetting albumSetting = new AlbumSetting(false)
                // 包括Png、Jpeg、Gif格式的照片 和 mpeg、mp4格式的视频
                .mimeTypeSet(MimeType.ofAll())
                // 是否有计数器，默认有
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                // 是否需要原图，默认需要
                .originalEnable(true)
                .maxOriginalSize(10)
                ;
        // Kept in a field so onDestroy can release it.
        mGlobalSetting = MultiMediaSetting.from(mActivity)
                .choose(MimeType.ofAll());
        mGlobalSetting.albumSetting(albumSetting);
        mGlobalSetting.cameraSetting(cameraSetting);
        // 对所有Item设置同一个存储策略
        mGlobalSetting.allStrategy(new SaveStrategy(true, "com.example.zxwfz.fileprovider", "aabb"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(null, maxImgCount, 0, 0, maxTotal, 0, 0)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview result is handled first and returns early, so it never reaches the picker
        // branch below.
        if (requestCode == MainConstant.REQUEST_CODE_MAIN && resultCode == MainConstant.RESULT_CODE_VIEW_IMG) {
            //返回值，重新赋值即可
            ArrayList<String> urls = data.getStringArrayListExtra(MainConstant.IMG_LIST);
            // Clearing and refilling keeps the same list instance that the adapter and viewPluImg
            // use.
            mPicList.clear();
            mPicList.addAll(urls);
            adapter.setImages(mPicList);
            return;
        }


        // If the picker is cancelled, data can be null, and the NullPointerException from
        // getBooleanExtra lands in the catch below, leaving the list unchanged.
        try {
            if (requestCode == REQUEST_CODE_CHOOSE
                    && !data.getBooleanExtra("extra_result_apply", false)) {
                List<LocalFile> obtainInternalMediaLists = MultiMediaSetting.obtainLocalFileResult(data);

                /*补全视频的宽高和时长*/
                for (LocalFile sImages : obtainInternalMediaLists) {
                    // Only entries that report a width of 0 are probed, and only videos among
                    // them. Images keep the values the picker gave.
                    if (sImages.getWidth() == 0) {
                        if (sImages.isVideo()) {
                            MediaExtraInfo info = MediaUtils.getVideoSize(getApplication(), sImages.getPath());
                            sImages.setWidth(info.getWidth());
                            sImages.setHeight(info.getHeight());
                            sImages.setDuration(info.getDuration());

                        }
                    }

                }

                // Paths are appended rather than replacing the list, so repeated picks add up. For
                // example, 2 existing plus 3 new gives 5 entries.
                for (LocalFile obtainInternalMediaList : obtainInternalMediaLists) {
                    mPicList.add(obtainInternalMediaList.getPath());
                }
                adapter.setImages(mPicList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String content;

    @Override
    protected void initListener() {
        // Keeps the remaining-characters counter up to date and trims input past MAX_LENGTH. For
        // example, after 120 characters Rest_Length is 380, and that is the number shown in the
        // counter.
        mContentEt.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            int editStart;
            int editEnd;
            int MAX_LENGTH = 500;
            int Rest_Length = 500;

            /**
             * 编辑框内容改变之前执行
             *charSequence:改变之前的字符串
             *start:被改变的字符的开始下标
             *count:被改变的字符的长度
             *after:即将改变的长度
             */
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // This shows the count computed during the previous edit, and temp keeps the text
                // for the check in afterTextChanged.
                mControlInputTv.setText(Html.fromHtml("您还可以输入:<font color=\"red\">" + (Rest_Length) + "</font>字"));
                temp = charSequence;
            }

            /**
             * 编辑框内容改变的时候执行
             *s:编辑框中的全部字符
             *start:被改变的字符的开始下标
             *before:被改变的字符的长度
             *count:即将改变的长度
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the whole current text rather than from start and count, so
                // pastes and deletions are counted the same way.
                Rest_Length = MAX_LENGTH - mContentEt.getText().length();
            }

            /**
             * 编辑框内容改变之后执行
             */
            @Override
            public void afterTextChanged(Editable editable) {
                //UI处理
                mControlInputTv.setText(Html.fromHtml("您还可以输入:<font color=\"red\">" + (Rest_Length) + "</font>字"));
                /** 得到光标开始和结束位置 ,超过最大数后记录刪除*/
                editStart = mContentEt.getSelectionStart();
                editEnd = mContentEt.getSelectionEnd();
                // This only acts once the length is past MAX_LENGTH. It deletes the range that
                // ends at the cursor and starts one character before it, then puts the text back
                // and restores the cursor position.
                if (temp.length() > MAX_LENGTH) {
                    ToastUtil.showShort(mActivity, "您输入的字数已经超过了限制！");
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mContentEt.setText(editable);
                    mContentEt.setSelection(tempSelection);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is wired to this listener, through TitleBuilderView.
        switch (v.getId()) {
            case R.id.title_left_imageview://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a capture or selection screen for a single video and handles only the first returned
     * path.
     */
    private void getVideo() {
        MediaSelector.get()
                .showCamera(true)
                .setSelectMode(0)
                .setMaxCount(1)
                .setShootingTime(30)
                .setMediaType(2).setListener(result -> {
            LogUtils.i(result.toString());
            String path = result.get(0);
            if (StringUtils.isNotEmpty(path)) {
                // Durations below 31000 are accepted. For a longer clip only a toast appears, and
                // any video picked earlier stays selected.
                if (VideoUtlis.getVideoTime(path) < 31000) {
                    videoFile = new File(path);
                    // The thumbnail is shown on the tile and also saved to a file, so
                    // uploadVideoImage can upload it as the cover.
                    Bitmap bitmap = VideoUtlis.getVideoThumbnail(path);
                    String imgPathName = BitmapUtil.saveBitmap(mActivity, bitmap);
                    videoImageFile = new File(imgPathName);
                    mIvVideoUrl.setImageBitmap(bitmap);
                } else {
                    ToastUtil.showShort("视频时长太长，请选择小于30秒");
                }
            }

        }).jump(this);
    }

    @OnClick({R.id.id_iv_video_url, R.id.id_btn_release})
    public void onViewClicked(View view) {
        // Both the release button and the video tile are routed here.
        switch (view.getId()) {
            case R.id.id_btn_release:
                // Ignores rapid repeat taps so one tap cannot start two publish chains.
                if (NoDoubleClickUtils.isDoubleClick()) return;
                getInputContent();
                // Content is captured and validated before the dialog and buffer are created.
                // Because of this, an empty post never opens the wait dialog.
                if (mJudgeData()) {
                    radishDialog = BaseShowDialog.showWaitForDialog(mActivity, "发布圈子");
                    thumbImgUrlS = new StringBuffer();
                    uploadVideo();
                }
                break;
            case R.id.id_iv_video_url://上传视频
                // With all three permissions already granted the video menu opens directly.
                // Otherwise an explanation dialog comes first, and on a denial reported with quick
                // set the settings screen opens instead of a toast.
                if (Permissions.isHasPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)) {
                    modifyVideo();
                } else {
                    new PermissionDialog(mActivity).setOnPermissionClickListener(() -> {
                        Permissions.with(mActivity)
                                .permission(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            modifyVideo();
                                        } else {
                                            ToastUtil.showShort(mActivity, "部分权限获取失败");
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        if (quick) {
                                            Permissions.gotoPermissionSettings(mActivity);
                                        } else {
                                            ToastUtil.showShort(mActivity, "获取权限失败");
                                        }
                                    }
                                });

                    }).show();
                }

                break;
        }
    }

    private void modifyVideo() {
        // If a video exists, the user chooses between deleting it and replacing it. If none
        // exists, the picker opens directly.
        if (videoFile != null) {//修改视频
            ArrayList<String> strings = new ArrayList<>();
            strings.add("删除视频");
            strings.add("上传视频");

            ListBottomDialog listBottomDialog = new ListBottomDialog(mActivity);
            listBottomDialog.setList(strings);

            listBottomDialog.setCallback(itemPosition -> {
                switch (itemPosition) {
                    case 0://删除视频
                        // Clearing all four video fields means uploadVideo and uploadVideoImage
                        // skip their uploads and mLoadData sends empty video values.
                        videoFile = null;
                        videoImageFile = null;
                        videoPic = "";
                        videoUrl = "";
                        mIvVideoUrl.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_image_add));
                        break;
                    case 1://上传视频
                        getVideo();
                        break;
                    default:
                        break;
                }

            });
            listBottomDialog.show();

        } else {// 上传视频
            getVideo();
        }
    }


    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Each step starts the next one only inside its success callback. If an upload returns
        // null or a code other than 1, the chain stops, closes the wait dialog and says so.
        if (videoFile != null) {
            SavePhotoUtils.saveFile(videoFile, "wastepaper/circle/video", bean -> {
                if (bean != null) {
                    if (1 == bean.getCode()) {
                        // Only the first returned URL is kept.
                        videoUrl = bean.getUrl().getHttps().get(0);
                        uploadVideoImage();
                        return;
                    }
                }
                releaseFailed();
            });
        } else {
            uploadVideoImage();
        }
    }

    /**
     * 上传视频封面
     */
    private void uploadVideoImage() {
        if (videoImageFile != null) {
            SavePhotoUtils.savePhoto(videoImageFile, "wastepaper/supply/chart", bean -> {
                if (bean != null) {
                    if (1 == bean.getCode()) {
                        // Only the first returned URL is kept as the cover.
                        videoPic = bean.getUrl().getHttps().get(0);
                        uploadPictures();
                        return;
                    }
                }
                releaseFailed();
            });
        } else {
            uploadPictures();
        }
    }

    /**
     * 发布图片
     */
    private void uploadPictures() {
        // Example: with a remote entry R and a local path L, thumbImgUrlS becomes "R," and
        // fileList holds L. After the upload returns U it reads "R,U". With only remote entries
        // the trailing comma is sent as is.
        fileList = new ArrayList<>();
        if (mPicList != null && mPicList.size() > 0) {
            for (String bean : mPicList) {
                if (bean.indexOf("http") == -1) {
                    fileList.add(new File(bean));
                } else {
                    thumbImgUrlS.append(bean).append(",");
                }
            }
        }
        if (fileList.size() > 0) {
            SavePhotoUtils.savePhotoMore(mActivity, "wastepaper/supply/chart", fileList, bean -> {
                if (bean != null && 1 == bean.getCode()) {
                    SavePhotoBean.UrlBean urlBean = bean.getUrl();
                    // Uploaded URLs are joined with commas, and none is added after the last one.
                    for (int j = 0; j < urlBean.getHttps().size(); j++) {
                        if (urlBean.getHttps().size() - 1 != j) {
                            thumbImgUrlS.append(urlBean.getHttps().get(j)).append(",");
                        } else {
                            thumbImgUrlS.append(urlBean.getHttps().get(j));
                        }
                    }
                } else {
                    releaseFailed();
                    return;
                }
                // Reached only after a successful upload, because the failure branch returns
                // first.
                mLoadData();
            });
        } else {
            mLoadData();
        }
    }

    private void mLoadData() {
        // Starts from the common parameters of MapParamsUtils. A later put on the same key
        // replaces the common value.
        Map<String, String> map = new HashMap<>();
        map.putAll(MapParamsUtils.getMap());
        map.put("categoryId", "1");
        map.put("modelId", "1");
        map.put("memberType", 516 + "");
        map.put("payWay", "微信");
        map.put("priceDisc", "88.8");
        map.put("priceOrig", "100");
        map.put("times", "10");
        map.put("duration", "3");
        map.put("foreignId", 1 + "");
        // Profile values come from SPUtils with "" as the default and are turned into strings, so
        // a missing value is sent as an empty string.
        map.put("district", SPUtils.get(JGApplication.context, "district", "") + "");

        // The "pic" field is left out entirely when there are no images.
        if (thumbImgUrlS.length() > 0) {
            map.put("pic", thumbImgUrlS.toString());
        }
        map.put("title", content);
        ConfigSystem system = JGApplication.getConfigSystem();
        // The share title comes from the loaded system config when there is one, and from the
        // string resource otherwise.
        if (system != null) {
            map.put("shareTitle", system.getData().getShareTitle());
        } else {
            map.put("shareTitle", getString(R.string.txt_shareTitle));
        }
        map.put("shareContent", content);
        map.put("videoUrl", videoUrl);
        map.put("videoPic", videoPic);

        map.put("userId", SPUtils.get(JGApplication.context, "userId", "") + "");
        map.put("userName", SPUtils.get(JGApplication.context, "name", "") + "");
        map.put("userPhone", SPUtils.get(JGApplication.context, "phone", "") + "");
        LogUtils.i(map.toString());
        // When the device is offline nothing is sent: a toast is shown and the wait dialog closes.
        if (NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            PostFormBuilder builder = OkHttpUtils.post();
            if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
                builder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
            }
            builder.url(InterfaceUrl.getInterfaceUrl("/circle/add"))
                    .addHeader("Authorization", "bearer" + JGApplication.getAccess_token())
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showLong(mActivity, "圈子发布失败");
                            radishDialog.dismiss();
                            LogUtils.i(e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog closes before parsing, so a response code other than
                            // "000" only closes it, with no message.
                            radishDialog.dismiss();
                            LogUtils.i(response);
                            //将json数据转化为实体类对象
                            BaseBean bean = JSON.parseObject(response, BaseBean.class);
                            if ("000".equals(bean.getCode())) {
                                // A data value of "32" shows a dialog and finishes the activity
                                // only when the user confirms. Any other value shows the server
                                // message and finishes at once. Both branches post the same
                                // refresh event.
                                if ("32".equals(bean.getData())) {
                                    GeneralDialog generalDialog = new GeneralDialog(mActivity, android.R.style.Theme_InputMethod);
                                    generalDialog.setTitleTxt("发布成功");
                                    generalDialog.setContentTxt("产品已发布，请耐心等待客服审核，审核通过后会在相应版块展示！");
                                    generalDialog.setCure(View.GONE);
                                    generalDialog.setYesTxt("确定");
                                    generalDialog.setOnSureButtonClickListener(buttonView -> {
                                        buttonView.dismiss();
                                        CircleReleaseActivity.this.finish();
                                    });
                                    generalDialog.setOnCureButtonClickListener(buttonView -> buttonView.dismiss());
                                    generalDialog.show();
                                    EventBus.getDefault().post(new CircleRefreshBus(1, ""));
                                } else {
                                    ToastUtil.showShort(mActivity, bean.getMessage());
                                    CircleReleaseActivity.this.finish();
                                    EventBus.getDefault().post(new CircleRefreshBus(1, ""));
                                }
                            }
                        }
                    });
        } else {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            radishDialog.dismiss();
        }

    }

    /**
     * An upload of the publish chain failed: the wait dialog closes and nothing is posted.
     */
    private void releaseFailed() {
        radishDialog.dismiss();
        ToastUtil.showLong(mActivity, "圈子发布失败");
    }


    private void getInputContent() {
        // The text is taken as typed with no trimming, so mJudgeData rejects only a length of zero
        // and lets whitespace-only content through.
        content = mContentEt.getText().toString();
    }

    private boolean mJudgeData() {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(mActivity, "内容不能为空！");
            return false;
        }
        return true;
    }


}
