/*
 * Lets the user edit an existing video entry. It reads a VideoInformationBean from the launching
 * intent and fills the description box and thumbnail from it. It then posts the edited description
 * and the video address to the update endpoint. Tapping the thumbnail goes through a permission
 * check into modifyVideo and getVideo, which pick or record a clip and keep it in videoFile. The
 * release button checks the description, then uploadVideo uploads a newly picked clip before
 * calling mLoadData, or calls mLoadData directly with the address already in videoUrl. Together,
 * videoFile and videoUrl decide which of these paths is taken.
 */
package com.example.zxwfz.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cmcy.medialib.utils.MediaSelector;
import com.example.zxwfz.R;
import com.example.zxwfz.base.MyBaseActivity;
import com.example.zxwfz.config.InterfaceUrl;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.entity.BaseBean;
import com.example.zxwfz.utlis.ImgCompressImage;
import com.example.zxwfz.utlis.SavePhotoUtils;
import com.example.zxwfz.video.entity.VideoInformationBean;
import com.example.zxwfz.view.HorizontalProgressBarWithNumber;
import com.example.zxwfz.view.TitleBuilderView;
import com.example.zxwfz.view.dialog.ListBottomDialog;
import com.example.zxwfz.view.dialog.PermissionDialog;
import com.radish.framelibrary.utils.LogUtils;
import com.radish.framelibrary.utils.NoDoubleClickUtils;
import com.radish.framelibrary.utils.StringUtils;
import com.radish.framelibrary.utils.ToastUtil;
import com.radish.framelibrary.utils.VideoUtlis;
import com.radish.framelibrary.utils.imageloader.ImageLoaderManager;
import com.radish.framelibrary.utils.permissions.OnPermission;
import com.radish.framelibrary.utils.permissions.Permissions;
import com.radish.framelibrary.widget.GeneralDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class VideoUpdateActivity extends MyBaseActivity {

    @BindView(R.id.id_iv_video_url)
    ImageView mIvVideoUrl;
    @BindView(R.id.circle_release_content_et)
    EditText mEditText;
    @BindView(R.id.circle_release_input_num_tv)
    TextView mControlInputTv;

    /**
     * Set only in videoOk after a clip is picked, and set back to null by the delete option in
     * modifyVideo; while it is non-null, release uploads the file first.
     */
    private File videoFile;
    private File videoImageFile;
    VideoInformationBean videoInformationBean;
    /**
     * Remote address sent as videoAddress. It starts empty, takes the bean's address in
     * initListener, is replaced by the uploaded https URL, and is emptied by the delete option.
     */
    String videoUrl = "";
    private HorizontalProgressBarWithNumber mProgress;
    private Dialog downloadDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_video_release;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initView() {
        // Shows the full 300-character allowance before any text change has updated the counter.
        mControlInputTv.setText(Html.fromHtml("您还可以输入:<font color=\"red\">" + 300 + "</font>字"));
        // The bean must be in the intent under this key, because initListener reads its describe,
        // address and id without a null check.
        videoInformationBean = (VideoInformationBean) getIntent().getSerializableExtra("videoInformationBean");
    }

    @Override
    protected void initTitle() {
        new TitleBuilderView(this)
                .setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText("修改视频")
                .setLeftTextOrImageListener(v ->

                        finish());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Keeps a remaining-character counter for a 300-character limit. onTextChanged works out
        // the remainder from the whole text length, for example 120 characters leaves 180, and
        // afterTextChanged shows it. beforeTextChanged redraws the counter with the value from the
        // previous change.
        mEditText.addTextChangedListener(new TextWatcher() {
            int editStart;
            int editEnd;
            CharSequence temp;
            int MAX_LENGTH = 300;
            int Rest_Length = MAX_LENGTH;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                mControlInputTv.setText(Html.fromHtml("您还可以输入:<font color=\"red\">" + Rest_Length + "</font>字"));
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Rest_Length = MAX_LENGTH - mEditText.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {

                mControlInputTv.setText(Html.fromHtml("您还可以输入:<font color=\"red\">" + Rest_Length + "</font>字"));
                editStart = mEditText.getSelectionStart();
                editEnd = mEditText.getSelectionEnd();
                // When over the limit, it deletes the single character before the cursor. setText
                // then runs this watcher again, and that pass skips this branch once the text is
                // back within the limit.
                if (temp.length() > MAX_LENGTH) {
                    ToastUtil.showShort(mActivity, "您输入的字数已经超过了限制！");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mEditText.setText(s);
                    mEditText.setSelection(tempSelection);
                }
            }
        });
        // Setting the text fires the watcher above, so the counter matches the existing
        // description.
        mEditText.setText(videoInformationBean.getDescribe());
        videoUrl = videoInformationBean.getVideoAddress();
        // The thumbnail is loaded by passing the remote video address straight to the image
        // loader.
        ImageLoaderManager.loadImage(mActivity, videoUrl, mIvVideoUrl);
    }

    @OnClick({R.id.id_btn_release, R.id.id_iv_video_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_release:
                // Returns early on a rapid repeated tap, so one press does not send two update
                // requests.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (StringUtils.isEmpty(mEditText.getText().toString())) {
                    ToastUtil.showShort(mActivity, "请添加描述");
                } else if (videoFile != null && !StringUtils.isEmpty(videoFile.getPath()) || !StringUtils.isEmpty(videoUrl)) {
                    uploadVideo();
                } else {
                    ToastUtil.showShort(mActivity, "请上传视频");
                }
                break;
            case R.id.id_iv_video_url:
                // All three permissions must already be granted to skip the explanation dialog.
                // Otherwise the dialog's button starts the request, and only a full grant (isAll)
                // opens the picker.
                if (Permissions.isHasPermission(mActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
                    modifyVideo();
                } else {
                    new PermissionDialog(mActivity)
                            .setOnPermissionClickListener(() -> Permissions.with(mActivity)
                                    .permission(Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE)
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
                                            // When the library reports the denial as quick, it
                                            // sends the user to the app's permission settings
                                            // instead of showing a toast.
                                            if (quick) {
                                                Permissions.gotoPermissionSettings(mActivity);
                                            } else {
                                                ToastUtil.showShort(mActivity, "获取权限失败");
                                            }
                                        }
                                    }))
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The delete/re-upload menu appears only after a clip has been picked on this screen. With
     * just the original remote address, a tap goes straight to the picker. Option 0 clears both
     * the file and the address and restores the add-image drawable. Option 1 picks again.
     */
    private void modifyVideo() {
        if (videoFile != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("删除视频");
            list.add("上传视频");
            ListBottomDialog dialog = new ListBottomDialog(mActivity);
            dialog.setList(list);
            dialog.setCallback(type -> {
                switch (type) {
                    case 0:
                        videoFile = null;
                        videoUrl = "";
                        mIvVideoUrl.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_image_add));
                        break;
                    case 1:
                        getVideo();
                        break;
                    default:
                        break;
                }
            });
            dialog.show();
        } else {
            getVideo();
        }

    }

    /**
     * Opens the media picker for one item with the camera enabled and recording capped at 30
     * seconds. A picked path is accepted only if its duration is under 31000 ms, so a 30500 ms
     * clip passes and a 31000 ms clip is rejected with a toast.
     */
    private void getVideo() {

        MediaSelector.get()
                .showCamera(true)
                .setSelectMode(0)
                .setMaxCount(1)
                .setShootingTime(30)//拍视频时长
                .setMediaType(2)
                .setListener((list) -> {
                    LogUtils.i(list.toString());
                    String path = list.get(0);//文件路径
                    if (StringUtils.isNotEmpty(path)) {
                        if (VideoUtlis.getVideoTime(path) < 31000) {
                            if (StringUtils.isNotEmpty(path)) {
                                if (VideoUtlis.getVideoTime(path) < 31000) {
                                    videoOk(path);
                                } else {
                                    ToastUtil.showShort("视频时长太长，请选择小于30秒");
                                }
                            }
                            ImageLoaderManager.loadImage(mActivity, path, mIvVideoUrl);
                        } else {
                            ToastUtil.showShort("视频时长太长，请选择小于30秒");
                        }
                    }
                })
                .jump(this);
    }

    /**
     * Turns bytes into megabytes by dividing by 1024 twice, so 5242880 bytes gives "5.0MB". A
     * missing file gives "0 MB", with a space the other branch does not add.
     */
    private String getFileSize(String path) {
        File file = new File(path);
        if (!file.exists())
            return "0 MB";
        float size = file.length();
        size = size / 1024.0f;
        size = size / 1024.0f;
        return size + "MB";
    }

    /**
     * Stores the picked file, takes a thumbnail frame from it and shows that bitmap. Compression
     * runs through a callback, so videoImageFile is filled in only when the compressor reports
     * back.
     */
    private void videoOk(String path) {
        videoFile = new File(path);
        Bitmap bitmap = VideoUtlis.getVideoThumbnail(path);
        ImgCompressImage imgCompressImage = new ImgCompressImage(mActivity);
        imgCompressImage.compressImage(bitmap);
        imgCompressImage.setonItemBitmap(file -> {
            videoImageFile = file;
        });
        mIvVideoUrl.setImageBitmap(bitmap);
    }

    /**
     * Uploads the new local clip first and only posts the update when storage returns code 1,
     * using the first https URL. Without a new clip the update keeps the existing address.
     */
    private void uploadVideo() {
        if (videoFile != null) {
            SavePhotoUtils.saveFile(videoFile, "wastepaper/video", listBean -> {
                // A null result from the storage upload returns without any message and without
                // sending the update.
                if (listBean != null) {
                    if (listBean.getCode() == 1) {
                        videoUrl = listBean.getUrl().getHttps().get(0);
                        mLoadData();
                    } else {
                        ToastUtil.showLong(this, listBean.getCode());
                    }
                }
            });
        } else {
            mLoadData();
        }
    }

    /**
     * Sends the update as form parameters. The description text is used for both describe and
     * shareContent, and shareTitle comes from the application's cached system config.
     */
    private void mLoadData() {
        HashMap params = new HashMap<>();
        params.put("videoId", videoInformationBean.getId());
        params.put("videoAddress", videoUrl);
        params.put("describe", mEditText.getText().toString());
        params.put("shareContent", mEditText.getText().toString());
        params.put("shareTitle", JGApplication.getConfigSystem().getData().getShareTitle());
        OkHttpUtils.post()
                .url(InterfaceUrl.getInterfaceUrl("/video/update"))
                .addHeader("Authorization", "bearer" + JGApplication.getAccess_token())
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Covers network and HTTP-level failures; replies that arrive but carry another
                // code go to onResponse.
                ToastUtil.showLong(mActivity, "视频修改失败");
            }

            // Only code "000" gets feedback here; other codes are silent.
            @Override
            public void onResponse(String response, int id) {
                BaseBean upLoadFileBean = JSON.parseObject(response, BaseBean.class);
                // The code is compared as a string, so only a reply whose code is exactly "000"
                // counts as success.
                if ("000".equals(upLoadFileBean.getCode())) {
                    GeneralDialog dialog = new GeneralDialog(mActivity, android.R.style.Theme_InputMethod);
                    dialog.setTitleTxt("提示");
                    dialog.setContentTxt("您的视频已提交，请等待管理员审核。");
                    dialog.setYesTxt("确定");
                    // Hides the second button, so the only way out is confirm, which dismisses the
                    // dialog and closes the screen.
                    dialog.setCure(View.GONE);
                    dialog.setOnSureButtonClickListener(dlg -> {
                        dlg.dismiss();
                        finish();
                    });
                    dialog.setOnCureButtonClickListener(dlg -> {
                        dlg.dismiss();
                    });
                    dialog.show();
                }
            }
        });
    }
}
