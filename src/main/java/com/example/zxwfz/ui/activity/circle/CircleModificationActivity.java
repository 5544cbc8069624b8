/*
 * Edits an existing circle post. initView reads the post passed in the intent and fills the text
 * field, the video tile and the picture list. The grid adapter, picker results and image viewer
 * all work on that same mPicList. Pressing release runs a chain of callbacks: uploadVideo,
 * uploadVideoImage, uploadPictures, then mLoadData. Each step starts the next only after its
 * upload succeeds and calls releaseFailed otherwise. A successful save closes the screen, posts a
 * CircleRefreshBus event and deletes the server pictures the user removed.
 */
package com.example.zxwfz.ui.activity.circle;

import android.Manifest;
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
import com.example.zxwfz.entity.circle.CircleDetailsBean;
import com.example.zxwfz.entity.mine.SavePhotoBean;
import com.example.zxwfz.ui.activity.other.PlusImageActivity;
import com.example.zxwfz.utlis.BitmapUtil;
import com.example.zxwfz.utlis.MainConstant;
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
import com.radish.framelibrary.utils.StringUtils;
import com.radish.framelibrary.utils.ToastUtil;
import com.radish.framelibrary.utils.VideoUtlis;
import com.radish.framelibrary.utils.imageloader.ImageLoaderManager;
import com.radish.framelibrary.utils.permissions.OnPermission;
import com.radish.framelibrary.utils.permissions.Permissions;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for the title bar's back icon through onClick and for grid taps through onItemClick. The
 * release button and video tile reach onViewClicked through the ButterKnife binding.
 */
public class CircleModificationActivity extends MyBaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * onItemClick compares the tapped position against this value to tell the add tile from a real
     * picture index, which is always zero or more.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private static final int UPDATE_TIME = 5000;

    @BindView(R.id.circle_release_content_et)
    EditText mContentEt;
    @BindView(R.id.circle_release_input_num_tv)
    TextView mControlInputTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.id_iv_video_url)
    ImageView mIvVideoUrl;

    private ImagePickerAdapter adapter;
    private String content;

    private RadishDialog radishDialog;
    /**
     * Local picture files picked in this session, rebuilt on every save attempt by uploadPictures.
     * It stays null when mPicList is empty.
     */
    private ArrayList<File> fileList;

    private CircleDetailsBean circleDetailsBean;
    GlobalSetting mGlobalSetting;

    /**
     * Set only by getVideo, so a non-null value means a newly picked clip that uploadVideo must
     * send. A video already on the post is carried by videoUrl instead.
     */
    private File videoFile;
    /**
     * Thumbnail saved from the picked clip, uploaded by uploadVideoImage to produce videoPic.
     */
    private File videoImageFile;

    /**
     * Pictures the post had when opened, kept apart from mPicList so mLoadData can work out which
     * of them the user removed.
     */
    ArrayList<String> originalPicture = new ArrayList<>();
    ArrayList<String> deletePicture = new ArrayList<>();

    /**
     * Start as the post's values, are replaced by the upload callbacks or emptied by the delete
     * option in modifyVideo, and are sent to the server as they stand.
     */
    String videoUrl = "";
    String videoPic = "";

    private String longitude = "";
    private String latitude = "";


    @Override
    protected int initLayout() {
        return R.layout.activity_circle_modification;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initView() {
        // The caller must put a CircleDetailsBean under "circleDetailsBean": setCircleView,
        // initListener and mLoadData all call getData on it without a null check.
        circleDetailsBean = (CircleDetailsBean) getIntent().getSerializableExtra("circleDetailsBean");
        setCircleView();
    }

    private void setCircleView() {
        mContentEt.setText(circleDetailsBean.getData().getTitle());
        String pic = circleDetailsBean.getData().getPic();
        videoUrl = circleDetailsBean.getData().getVideoUrl();
        videoPic = circleDetailsBean.getData().getVideoPic();

        if (StringUtils.isNotEmpty(videoUrl)) {
            ImageLoaderManager.loadImage(mActivity, circleDetailsBean.getData().getVideoUrl(), mIvVideoUrl);
        }

        if (StringUtils.isNotEmpty(pic)) {
            // The post stores its pictures as one comma-separated string, and empty pieces are
            // skipped: "a.jpg,,b.jpg" yields two entries, a.jpg and b.jpg.
            String[] picArr = pic.split(",");
            try {
                for (String pics : picArr) {
                    if (StringUtils.isNotEmpty(pics)) {
                        // Each server picture goes into both lists, so before any edit mPicList
                        // equals originalPicture. mPicList is already built by its field
                        // initializer when this runs.
                        mPicList.add(pics);
                        originalPicture.add(pics);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected void initTitle() {
        new TitleBuilderView(this).setLeftImageRes(R.mipmap.icon_back).setMiddleTitleText("圈子发布")
                .setLeftTextOrImageListener(this);
    }


    @Override
    protected void initData() {
        // The adapter gets mPicList itself, with maxImgCount as its limit. Later code changes the
        // list in place and hands the same instance back through setImages.
        adapter = new ImagePickerAdapter(this, mPicList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            // Passes the number of pictures already in the list. selectPhotos forwards it to the
            // picker's per-type limit call next to maxImgCount.
            selectPic(mPicList.size());
        } else {//查看大图
            viewPluImg(position);
        }
    }

    private void viewPluImg(int position) {
        Intent intent = new Intent(mActivity, PlusImageActivity.class);
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, mPicList);
        intent.putExtra(MainConstant.POSITION, position);
        // PlusImageActivity may remove pictures. It answers RESULT_CODE_VIEW_IMG with the
        // remaining list, which is handled under REQUEST_CODE_MAIN in onActivityResult.
        startActivityForResult(intent, MainConstant.REQUEST_CODE_MAIN);
    }

    /**
     * Holds both kinds of entry: server URLs from the opened post and local paths from the picker.
     * uploadPictures tells them apart by whether the string contains "http".
     */
    private ArrayList<String> mPicList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mGlobalSetting stays null until the picker has been opened at least once, hence the
        // check before releasing it.
        if (null != mGlobalSetting) {
            mGlobalSetting.onDestroy();
        }
    }

    private int maxImgCount = MainConstant.MAX_SELECT_PIC_NUM_circle;

    /**
     * 请求访问外部存储
     */
    private void selectPic(int maxSize) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);

        // selectPhotos runs in this callback for every outcome of the request; allGranted and the
        // lists are not read.
        PermissionX.init(this)
                .permissions(permissionList)
                .request((allGranted, grantedList, deniedList) -> {
                    selectPhotos(maxSize);
                });
    }


    /**
     * Request code the picker result comes back with. onActivityResult matches it to add picked
     * files.
     */
    protected static final int REQUEST_CODE_CHOOSE = 0xEC;

    //选择图片
    private void selectPhotos(int maxSize) {
        LogUtils.i("maxTotal=" + maxSize);
        CameraSetting cameraSetting = new CameraSetting();//设置相机Media的参数
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting albumSetting = new AlbumSetting(false).mimeTypeSet(MimeType.ofAll())//图片和视频选择
                .countable(true)//设置显示第几张图片
                .addFilter(new GifSizeFilter(320
                        , 320, 5 * 1024 * 1024))//设置相册过滤
                .originalEnable(true).maxOriginalSize(10);//用户选择原图后最大的Size值 会在预览界面自动选择原图
        // Kept in a field so onDestroy can call onDestroy on the same setting object.
        mGlobalSetting = MultiMediaSetting.from(mActivity)
                .choose(MimeType.ofAll());
        mGlobalSetting.albumSetting(albumSetting);//设置相册Media的参数
        mGlobalSetting.cameraSetting(cameraSetting);


        mGlobalSetting.allStrategy(new SaveStrategy(true, "com.example.zxwfz.fileprovider", "aabb"))//设置全部的保存策略
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(null, maxImgCount, 0, 0, maxSize, 0, 0)//限制每种Type的选择数量值
                .forResult(REQUEST_CODE_CHOOSE);

    }

    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer returns the pictures left after any deletions. The list is cleared and
        // refilled rather than replaced, so the adapter's reference stays valid. Removed server
        // pictures drop out here, and mLoadData later lists them for deletion.
        if (requestCode == MainConstant.REQUEST_CODE_MAIN && resultCode == MainConstant.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> img_list = data.getStringArrayListExtra(MainConstant.IMG_LIST);
            mPicList.clear();
            mPicList.addAll(img_list);
            adapter.setImages(mPicList);
        } else {
            //图片选择
            try {
                // Only picker results are handled in this branch. If data is null, getBooleanExtra
                // throws before mPicList is touched, and the catch below absorbs it.
                if (requestCode == REQUEST_CODE_CHOOSE) {
                    boolean apply = data.getBooleanExtra("extra_result_apply", false);

                    // When the "extra_result_apply" flag is true, nothing is added to the list.
                    if (!apply) {
                        List<LocalFile> mainPicture = MultiMediaSetting.obtainLocalFileResult(data);
                        //补全视频的宽高和时长
                        for (LocalFile localFile : mainPicture) {
                            // Only videos reported with a width of 0 are measured again through
                            // MediaUtils; images and already-measured videos pass through
                            // unchanged.
                            if (localFile.getWidth() == 0 && localFile.isVideo()) {
                                MediaExtraInfo mediaExtraInfo = MediaUtils.getVideoSize(getApplication(), localFile.getPath());
                                localFile.setWidth(mediaExtraInfo.getWidth());
                                localFile.setHeight(mediaExtraInfo.getHeight());
                                localFile.setDuration(mediaExtraInfo.getDuration());
                            }
                        }
                        // Every picked path, image or video, is appended after the existing
                        // entries, keeping their order.
                        for (LocalFile bean : mainPicture) {
                            mPicList.add(bean.getPath());
                        }
                        adapter.setImages(mPicList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        mContentEt.addTextChangedListener(new TextWatcher() {
            // Counter state for the hint under the text field: beforeTextChanged shows the
            // previous count, onTextChanged recomputes it from the whole text, and
            // afterTextChanged shows the new value. For example, 20 characters give 500 - 20 =
            // 480.
            int MAX_LENGTH = 500;
            int Rest_Length = 500;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mControlInputTv.setText(Html.fromHtml("您还可以输入：<font color=\"red\">" + Rest_Length + "</font>字"));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Rest_Length = MAX_LENGTH - mContentEt.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                mControlInputTv.setText(Html.fromHtml("您还可以输入：<font color=\"red\">" + Rest_Length + "</font>字"));
            }
        });
        // Set again here because setCircleView filled the field before this watcher existed. This
        // makes the counter reflect the preloaded title, so a 120-character title shows 380.
        mContentEt.setText(circleDetailsBean.getData().getTitle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview://后退
                finish();
                break;
        }
    }

    @OnClick({R.id.id_btn_release,R.id.id_iv_video_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_release:
                // Ignores a second tap on release that NoDoubleClickUtils reports as a double
                // click, so the upload chain is not started twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // content must be read before mJudgeData checks it, and mLoadData later sends it
                // as the title.
                getInputContent();
                if (mJudgeData()) {
                    // The dialog is created here before the chain starts. uploadVideo and every
                    // later step close it on each success, failure or no-network path.
                    radishDialog = BaseShowDialog.showWaitForDialog(mActivity, "发布圈子");
                    uploadVideo();
                }
                break;
            case R.id.id_iv_video_url:
                if (Permissions.isHasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    modifyVideo();
                } else {
                    // Without all three permissions, a PermissionDialog is shown first. Only its
                    // confirm action starts the system request, and modifyVideo runs only when
                    // every permission is granted.
                    new PermissionDialog(mActivity).setOnPermissionClickListener(() -> Permissions.with(mActivity).
                            permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE).
                            request(new OnPermission() {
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

                                    // When quick is true, the user is sent to the app's permission
                                    // settings instead of getting a toast.
                                    if (quick) {
                                        Permissions.gotoPermissionSettings(mActivity);
                                    } else {
                                        ToastUtil.showShort(mActivity, "获取权限失败");
                                    }
                                }
                            })).show();
                }

                break;
        }
    }

    private void modifyVideo() {
        // The delete-or-replace menu appears only for a clip picked in this session. A video that
        // came with the post, with videoFile still null, goes straight to the picker.
        if (videoFile != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("删除视频");
            list.add("上传视频");

            ListBottomDialog listBottomDialog = new ListBottomDialog(mActivity);
            listBottomDialog.setList(list);
            listBottomDialog.setCallback(new ListBottomDialog.SelectedCallback() {
                @Override
                public void selectedPosition(int position) {
                    switch (position) {
                        // Deleting clears both files and both strings, so mLoadData sends empty
                        // videoUrl and videoPic and the tile shows the add image again.
                        case 0:
                            videoFile = null;
                            videoImageFile = null;
                            videoPic = "";
                            videoUrl = "";
                            mIvVideoUrl.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_image_add));

                            break;
                        case 1:
                            getVideo();

                            break;
                    }
                }
            });
            listBottomDialog.show();
        } else {
            getVideo();
        }
    }

    /**
     * First step of the save chain. Without a new clip it moves straight to the thumbnail step,
     * and videoUrl keeps the value loaded from the post.
     */
    private void uploadVideo() {
        if (videoFile != null) {
            // If the upload returns null or a code other than 1, the chain stops, closes the wait
            // dialog and says so.
            SavePhotoUtils.saveFile(videoFile, "wastepaper/circle/video", new SavePhotoUtils.SavePhotoCallBack() {
                @Override
                public void CallBack(SavePhotoBean savePhotoBean) {
                    if (savePhotoBean != null) {
                        if (1 == savePhotoBean.getCode()) {
                            SavePhotoBean.UrlBean url = savePhotoBean.getUrl();
                            // Only the first returned https address is kept as the video URL.
                            videoUrl = url.getHttps().get(0);
                            uploadVideoImage();
                            return;
                        }
                    }
                    releaseFailed();
                }
            });
        } else {
            uploadVideoImage();
        }
    }

    /**
     * Second step. It runs like uploadVideo: a missing result or a code other than 1 ends the
     * chain through releaseFailed, and success stores the first https address in videoPic.
     */
    private void uploadVideoImage() {
        if (videoImageFile != null) {
            SavePhotoUtils.savePhoto(videoImageFile, "wastepaper/supply/chart", new SavePhotoUtils.SavePhotoCallBack() {
                @Override
                public void CallBack(SavePhotoBean savePhotoBean) {
                    if (savePhotoBean != null) {
                        if (1 == savePhotoBean.getCode()) {
                            SavePhotoBean.UrlBean url = savePhotoBean.getUrl();
                            videoPic = url.getHttps().get(0);
                            uploadPictures();
                            return;
                        }
                    }
                    releaseFailed();
                }
            });
        } else {
            uploadPictures();
        }
    }

    /**
     * Third step. It splits mPicList into URLs that are kept as they are and local files that
     * still need uploading, then builds the comma-joined list in thumbImgUrlS.
     */
    private void uploadPictures() {
        // 重新发布时清掉上一次拼接的结果
        thumbImgUrlS.setLength(0);
        fileList = null;
        if (mPicList != null && mPicList.size() > 0) {
            fileList = new ArrayList<>();
            for (String s : mPicList) {
                if (s.indexOf("http") == -1) {
                    fileList.add(new File(s));
                } else {
                    thumbImgUrlS.append(s).append(",");
                }
            }
        }

        if (fileList != null && fileList.size() > 0) {
            SavePhotoUtils.savePhotoMore(mActivity, "wastepaper/supply/chart", fileList, new SavePhotoUtils.SavePhotoListCallBack() {
                @Override
                public void CallBack(SavePhotoBean savePhotoBean) {
                    // On no result or a code other than 1 the update is not sent, so the new
                    // pictures are not lost silently.
                    if (savePhotoBean != null && 1 == savePhotoBean.getCode()) {
                        SavePhotoBean.UrlBean url = savePhotoBean.getUrl();
                        for (int i = 0; i < url.getHttps().size(); i++) {
                            if (url.getHttps().size() - 1 != i) {
                                thumbImgUrlS.append(url.getHttps().get(i)).append(",");
                            } else {
                                thumbImgUrlS.append(url.getHttps().get(i));
                            }
                        }
                    } else {
                        releaseFailed();
                        return;
                    }
                    mLoadData();
                }
            });
        } else {
            // With no local files, the save goes ahead with thumbImgUrlS as built above. It is
            // empty when no pictures are left, and otherwise ends with a comma.
            mLoadData();
        }
    }

    /**
     * Comma-joined picture URLs written by uploadPictures and read by mLoadData. It is reset at
     * the start of each attempt.
     */
    private StringBuffer thumbImgUrlS = new StringBuffer();

    /**
     * Last step: works out the pictures to delete, builds the form from the opened post plus the
     * edited title, pictures and video fields, and posts it to /circle/update.
     */
    private void mLoadData() {
        // Server pictures the user removed are deleted once the update has been saved.
        deletePicture.clear();
        for (String picture : originalPicture) {
            if (!mPicList.contains(picture)) {
                deletePicture.add(picture);
            }
        }
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("circleId", circleDetailsBean.getData().getId());
        parameter.put("district", circleDetailsBean.getData().getDistrict());
        // "pic" is left out when no pictures remain, because then thumbImgUrlS is empty.
        if (thumbImgUrlS.length() > 0) {
            parameter.put("pic", thumbImgUrlS.toString());
        }
        parameter.put("shareContent", circleDetailsBean.getData().getShareContent());
        parameter.put("shareTitle", circleDetailsBean.getData().getShareTitle());
        parameter.put("title", content);
        parameter.put("videoUrl", videoUrl);
        parameter.put("videoPic", videoPic);
        parameter.put("userId", circleDetailsBean.getData().getUserId());
        parameter.put("userName", circleDetailsBean.getData().getUserName());
        parameter.put("userPhone", circleDetailsBean.getData().getUserPhone());

        LogUtils.i(parameter.toString());
        // With no network the method closes the wait dialog and returns before any request.
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            radishDialog.dismiss();
            return;
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // The Authorization header is added only when a non-empty access token exists.
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            postFormBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        postFormBuilder.url(InterfaceUrl.getInterfaceUrl("/circle/update"))
                .params(parameter)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showLong(mActivity, "圈子修改失败");
                        radishDialog.dismiss();
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        radishDialog.dismiss();
                        LogUtils.i(response);
                        // A code of "000" counts as success. Any other code only closes the
                        // dialog, and the screen stays open with its edits.
                        BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                        if ("000".equals(baseBean.getCode())) {
                            ToastUtil.showShort(mActivity, baseBean.getMessage());
                            finish();
                            // finish is called before the event is posted and the deletions run,
                            // but the callback still completes all of these steps.
                            EventBus.getDefault().post(new CircleRefreshBus(3, circleDetailsBean.getData().getId()));

                            // deletePicture holds the opened post's pictures that are no longer in
                            // the list.
                            if (deletePicture.size() > 0) {
                                for (String picture : deletePicture) {
                                    SavePhotoUtils.delectPhoto(picture);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * An upload of the save chain failed: the wait dialog closes and nothing is sent.
     */
    private void releaseFailed() {
        radishDialog.dismiss();
        ToastUtil.showLong(mActivity, "圈子修改失败");
    }

    /**
     * Opens a single-choice picker with the camera shown and recording capped at 30 seconds. The
     * chosen clip replaces any earlier pick for this session.
     */
    private void getVideo() {
        MediaSelector.get()
                .showCamera(true)//是否显示拍照
                .setSelectMode(0)//0单选 1多选
                .setMaxCount(1)//最大个数
                .setShootingTime(30)//录制时长(秒)
                .setMediaType(2)//0图片 1视频 2全部
                .setListener(new MediaSelector.OnResultListener() {
                    @Override
                    public void onResult(List<String> list) {
                        LogUtils.i(list.toString());
                        String videoPath = list.get(0);
                        if (StringUtils.isNotEmpty(videoPath)) {
                            long videoTime = VideoUtlis.getVideoTime(videoPath);
                            // A clip is kept only if its getVideoTime value is below 31000.
                            // Otherwise the toast is shown and the previous video state stays
                            // unchanged.
                            if (videoTime < 31000) {
                                videoFile = new File(videoPath);
                                Bitmap videoThumbnail = VideoUtlis.getVideoThumbnail(videoPath);
                                // The thumbnail is written to a file so uploadVideoImage can send
                                // it, and the same bitmap is shown in the video tile.
                                String saveBitmap = BitmapUtil.saveBitmap(mActivity, videoThumbnail);
                                videoImageFile = new File(saveBitmap);
                                mIvVideoUrl.setImageBitmap(videoThumbnail);
                            } else {
                                ToastUtil.showShort("视频时长太长，请选择小于30秒");
                            }
                        }
                    }
                })
                .jump(this);
    }

    private void getInputContent() {
        content = mContentEt.getText().toString();
    }

    /**
     * 校验输入内容
     */
    private boolean mJudgeData() {

        // TextUtils.isEmpty checks only for null or zero length, so text made only of spaces
        // passes and is sent as the title.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(mActivity, "内容不能为空！");
            return false;
        }
        return true;
    }
}
