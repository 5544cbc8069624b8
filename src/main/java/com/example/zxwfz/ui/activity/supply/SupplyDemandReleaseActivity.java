/*
 * Collects a supply or demand listing (region, category, title, quantity with unit, details,
 * contact, pictures and one short video) and posts it as a form. Pressing release reads the inputs
 * into fields and validates them, then shows a wait dialog. A fixed callback chain follows: upload
 * the video, then its thumbnail, then any local pictures, then POST the form. Any failed upload
 * calls releaseFailed and stops the chain. The steps share videoUrl, videoPic and thumbImgUrlS,
 * which accumulate the uploaded URLs, and radishDialog, which each failure or completion branch
 * dismisses. Region fields are prefilled from saved preferences and cleared in cascade as higher
 * levels are re-picked, and the unit list is fetched from the server at start.
 */
package com.example.zxwfz.ui.activity.supply;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.example.zxwfz.bus.SupplyRefreshBus;
import com.example.zxwfz.config.InterfaceUrl;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.entity.BaseBean;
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
import com.example.zxwfz.view.dialog.SupplyDemandClassDialog;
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
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zxw.arealibrary.until.AreaUntil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**************************
 * @描述：    供需发布界面
 **************************/
public class SupplyDemandReleaseActivity extends MyBaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener, AreaUntil.OnAreaClickListener {

    /**
     * When checked at release time, getInputContent sends supplyType "2"; any other state sends
     * "4".
     */
    @BindView(R.id.id_rb_supply)
    RadioButton mRbSupply;
    @BindView(R.id.id_rb_demand)
    RadioButton mRbDemand;
    @BindView(R.id.id_rg_supply_demand)
    RadioGroup mRgSupplyDemand;
    @BindView(R.id.id_tv_province)
    TextView mTvProvince;
    @BindView(R.id.id_tv_city)
    TextView mTvCity;
    @BindView(R.id.id_tv_district)
    TextView mTvDistrict;
    @BindView(R.id.id_tv_classification)
    TextView mTvClassification;
    @BindView(R.id.id_et_title)
    EditText mEtTitle;
    @BindView(R.id.id_et_number)
    EditText mEtNumber;
    @BindView(R.id.id_tv_release_number_unit)
    TextView mNumUnitTv;
    @BindView(R.id.id_et_supply_demand_details)
    EditText mEtSupplyDemandDetails;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.id_et_contacts)
    EditText mEtContacts;
    @BindView(R.id.id_et_contact_number)
    EditText mEtContactNumber;
    /**
     * Region picker; its choices come back through OnProvinceClickListener, OnCityClickListener
     * and OnCountyClickListener.
     */
    private AreaUntil areaUntil;
    /**
     * Trimmed region names; the city picker needs a non-empty province name and the district
     * picker needs a non-empty city name.
     */
    private String mProviceName;
    private String mCityName;
    private String mCountyName;
    /**
     * Set by the category dialog; validation blanks it when the chosen name is 全部, and otherwise
     * requires it together with mClassifyStr.
     */
    private String mClassifyId;
    private String mClassifyStr;
    /**
     * Wait dialog created on each release attempt that passes validation; every end of the
     * upload/post chain dismisses it.
     */
    private RadishDialog radishDialog;
    /**
     * Empty until setDistrict sets the default unit; replaced by the unit dialog choice, and
     * validation rejects it if empty.
     */
    private String mNumUnit = "";
    private String remark;
    private String title;
    private String count;
    private String userName;
    private String userPhone;
    private StringBuffer thumbImgUrlS;
    /**
     * Rebuilt by every uploadPictures call, holding only the local (non-http) entries of mPicList.
     */
    private List<File> fileList;
    String supplyType = "";
    /**
     * Fixed by setTabLayoutView and sent unchanged with the form.
     */
    String memberType;

    /**
     * Items of the unit dialog; starts with a single default entry and is replaced by the
     * comma-split server list when getUnit succeeds.
     */
    private String[] numUnit = {"吨"};

    /**
     * Created on each selectPhotos call and released in onDestroy.
     */
    GlobalSetting mGlobalSetting;
    /**
     * Request code of the media picker; onActivityResult adds picked files only for this code.
     */
    protected final static int REQUEST_CODE_CHOOSE = 0X00ec;//图片选择

    //已选图片列表
    private ArrayList<String> mPicList = new ArrayList<>();
    private ImagePickerAdapter adapter;
    /**
     * Position the adapter reports for the add cell, as handled in onItemClick.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Set together with videoImageFile when an accepted video is chosen; a non-null value makes
     * uploadVideo upload it, otherwise that step is skipped.
     */
    private File videoFile;
    private File videoImageFile;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_VIDEO = 102;
    @BindView(R.id.id_iv_video_url)
    ImageView mIvVideoUrl;
    /**
     * Stays empty unless the video upload succeeds; it is sent as is, so a listing without video
     * carries empty video fields.
     */
    String videoUrl = "";
    String videoPic = "";
    /**
     * Cap passed both to the adapter and to the picker.
     */
    private int maxImgCount = MainConstant.MAX_SELECT_PIC_NUM6;

    @Override
    protected int initLayout() {
        return R.layout.activity_supply_demand_release;
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initView() {
        // Order here: wire the region picker, fix memberType, prefill contact name and phone from
        // saved preferences, fill the region, then fetch the units.
        areaUntil = new AreaUntil(mActivity);
        areaUntil.setOnAreaClickListener(this);
        setTabLayoutView();
        mEtContacts.setText(SPUtils.get(JGApplication.context, "name", ""));
        mEtContactNumber.setText(SPUtils.get(JGApplication.context, "phone", ""));
        setDistrict();
        //备注：从后台获取单位
        getUnit();
    }

    private void getUnit() {
        // GET with module 6; on code "000" the data string is split on commas into numUnit, for
        // example "a,b" gives two dialog items. Errors are ignored, so the default single unit
        // stays.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("module", "6");
        GetBuilder builder = OkHttpUtils.get();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            // The Authorization header is added only when an access token is stored.
            builder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        builder.url(InterfaceUrl.getInterfaceUrl("/supply/getUnit"))
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(response);
                        BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                        if ("000".equals(baseBean.getCode())) {
                            String data = baseBean.getData();
                            numUnit = data.split(",");
                        }
                    }
                });
    }

    private void setDistrict() {
        // The saved region is expected as "province/city/district". If it has fewer parts, the
        // out-of-range index is caught and the levels already set stay. For example, "P/C" fills
        // province and city but leaves district unset.
        String str = SPUtils.get(JGApplication.context, "district", "");
        String[] split = str.split("/");
        try {
            mTvProvince.setText(split[0]);
            mProviceName = split[0];
            mTvCity.setText(split[1]);
            mCityName = split[1];
            mTvDistrict.setText(split[2]);
            mCountyName = split[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try so the default unit is set even when the region split fails.
        mNumUnit = "吨";
        mNumUnitTv.setText(mNumUnit);
    }

    private void setTabLayoutView() {
        memberType = "616";
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initTitle() {
        // The back arrow routes to onClick(View), which finishes the screen.
        new TitleBuilderView(this).setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText("发布供求")
                .setLeftTextOrImageListener(this);
    }

    @Override
    protected void initData() {
        // The adapter gets the same mPicList instance that picks and previews modify; pictures are
        // laid out in a three-column grid.
        adapter = new ImagePickerAdapter(this, mPicList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens the picker with the current picture count; any other cell opens the
        // full-size preview at that position.
        if (position == IMAGE_ITEM_ADD) {
            selectPic(mPicList.size());
        } else {
            viewPluImg(position);
        }
    }


    /**
     * 点击选择图片，查看大图
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(mActivity, PlusImageActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_MAIN, where the returned
        // list replaces mPicList.
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, mPicList);
        intent.putExtra(MainConstant.POSITION, position);
        startActivityForResult(intent, MainConstant.REQUEST_CODE_MAIN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGlobalSetting != null) {
            mGlobalSetting.onDestroy();
        }
    }

    //调起相册，选择图片
    private void selectPic(int size) {
        // Requests storage and camera permissions through PermissionX; the callback opens the
        // picker without checking allGranted, so it runs whether or not every permission was
        // granted.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);
        PermissionX.init(this).
                permissions(permissionList).
                request((allGranted, grantedList, deniedList) -> {
                    selectPhotos(size);
                });
    }

    /**
     * 选择相册（可选择图片和视频）
     */
    private void selectPhotos(int size) {
        LogUtils.i("maxTotal=" + size);
        // Configures the picker for both images and videos, with a GIF size filter (5 * 1024 *
        // 1024 = 5,242,880 bytes) and original-size output enabled. The current list size is
        // passed along with maxImgCount, and the result returns under REQUEST_CODE_CHOOSE.
        CameraSetting cameraSetting = new CameraSetting();
        //相机和相册
        cameraSetting.mimeTypeSet(MimeType.ofAll());
        AlbumSetting setting = new AlbumSetting(false);
        setting.mimeTypeSet(MimeType.ofAll());//显示照片和视频
        setting.countable(true);//true选中后显示数字;false选中后显示对号
        setting.addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024));
        setting.originalEnable(true);//是否启用原图
        setting.maxOriginalSize(10);
        mGlobalSetting = MultiMediaSetting.from(mActivity).choose(MimeType.ofAll());
        mGlobalSetting.albumSetting(setting);
        mGlobalSetting.cameraSetting(cameraSetting);
        mGlobalSetting.allStrategy(new SaveStrategy(true,
                        "com.example.zxwfz.fileprovider", "aabb"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(null, maxImgCount, 0, 0, size, 0, 0)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_MAIN with RESULT_CODE_VIEW_IMG comes back from PlusImageActivity with the
        // edited list, which replaces mPicList as a whole, for example after deletions. Any other
        // result is taken as the media picker's.
        if (requestCode == MainConstant.REQUEST_CODE_MAIN
                && resultCode == MainConstant.RESULT_CODE_VIEW_IMG) {
            ArrayList<String> imgs = data.getStringArrayListExtra(MainConstant.IMG_LIST);
            mPicList.clear();
            mPicList.addAll(imgs);
            adapter.setImages(mPicList);
        } else {
            try {
                // Results whose extra_result_apply flag is true are skipped. A null data Intent
                // throws here and is swallowed by the catch below, so a cancelled pick changes
                // nothing.
                if (REQUEST_CODE_CHOOSE == requestCode && !data.getBooleanExtra("extra_result_apply", false)) {
                    List<LocalFile> localFileList = MultiMediaSetting.obtainLocalFileResult(data);
                    //补全在某些机型分享的视频宽高
                    for (LocalFile localFile : localFileList) {
                        // Videos reported with zero width get their width, height and duration
                        // read from the file itself.
                        if (localFile.getWidth() == 0 && localFile.isVideo()) {
                            MediaExtraInfo mediaExtraInfo = MediaUtils.getVideoSize(getApplication(), localFile.getPath());
                            localFile.setWidth(mediaExtraInfo.getWidth());
                            localFile.setHeight(mediaExtraInfo.getHeight());
                            localFile.setDuration(mediaExtraInfo.getDuration());
                        }
                    }
                    // Picked paths are appended, so repeated picks accumulate after what is
                    // already in the list.
                    for (LocalFile localFile : localFileList) {
                        mPicList.add(localFile.getPath());
                    }
                    adapter.setImages(mPicList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }


    private void getVideo() {
        // Opens a single-item video picker with the camera enabled and 30-second shooting. The
        // returned path is accepted when its duration is under 31000 ms (30 * 1000 + 1000): a 30.5
        // s clip is kept, and a 31 s clip is refused with a toast. An accepted clip replaces any
        // earlier video and its thumbnail, and its thumbnail is saved to a file and shown.
        MediaSelector.get()
                .showCamera(true)
                .setSelectMode(0)
                .setMaxCount(1)
                .setShootingTime(30)
                .setMediaType(2)
                .setListener(paths -> {
                    LogUtils.i(paths.toString());
                    String videoPath = paths.get(0);
                    if (StringUtils.isNotEmpty(videoPath)) {
                        long videoTime = VideoUtlis.getVideoTime(videoPath);
                        if (videoTime < 30 * 1000 + 1000) {
                            videoFile = new File(videoPath);
                            Bitmap videoThumbnail = VideoUtlis.getVideoThumbnail(videoPath);
                            String savePath = BitmapUtil.saveBitmap(mActivity, videoThumbnail);
                            videoImageFile = new File(savePath);
                            mIvVideoUrl.setImageBitmap(videoThumbnail);
                        } else {
                            ToastUtil.showShort("视频时长太长，请选择小于30秒");
                        }
                    }
                }).jump(this);
    }

    private void modifyVideo() {
        // With a video already chosen, a bottom list offers delete (index 0) or replace (index 1);
        // without one, the picker opens directly.
        if (videoFile != null) {
            ArrayList<String> videoList = new ArrayList<>();
            videoList.add("删除视频");
            videoList.add("上传视频");
            ListBottomDialog listBottomDialog = new ListBottomDialog(mActivity);
            listBottomDialog.setList(videoList);
            listBottomDialog.setCallback(index -> {
                switch (index) {
                    case 0:
                        // Clearing both files and both URLs makes the release chain skip the video
                        // steps and send empty video fields; the add placeholder image is
                        // restored.
                        videoFile = null;
                        videoImageFile = null;
                        videoUrl = videoPic = "";
                        mIvVideoUrl.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_image_add));
                        break;
                    case 1:
                        getVideo();
                        break;
                }
            });
            listBottomDialog.show();
        } else {
            getVideo();
        }
    }

    @OnClick({R.id.id_tv_province, R.id.id_tv_city, R.id.id_tv_district, R.id.id_tv_classification, R.id.id_btn_release, R.id.id_tv_release_number_unit, R.id.id_iv_video_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_tv_province:
                areaUntil.getProvinceDatas();
                break;
            case R.id.id_tv_city:
                // The province must be neither empty nor the 请选择 placeholder before cities are
                // listed.
                if (TextUtils.isEmpty(mProviceName) || "请选择".equals(mProviceName) || "".equals(mProviceName)) {
                    ToastUtil.showShort(mActivity, "请先选择省份");
                } else {
                    areaUntil.getCityDatasName(mProviceName);
                }
                break;
            case R.id.id_tv_district:
                if (TextUtils.isEmpty(mCityName) || "请选择".equals(mCityName) || "".equals(mCityName)) {
                    ToastUtil.showShort(mActivity, "请先选择市区");
                } else {
                    areaUntil.getDistrictDatasName(mProviceName, mCityName);
                }
                break;
            case R.id.id_tv_classification:
                SupplyDemandClassDialog dialog = new SupplyDemandClassDialog(mActivity);
                dialog.setOfferClassDialogClickListener((itemId, itemName) -> {
                    mClassifyId = itemId;
                    mClassifyStr = itemName;
                    mTvClassification.setText(mClassifyStr);
                });
                dialog.show();
                break;
            case R.id.id_btn_release:  //发布供求
                // Guards against double taps, then snapshots the inputs and resets thumbImgUrlS.
                // The wait dialog and upload chain start only if validation passes, so a failed
                // check leaves no dialog open.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                getInputContent();
                thumbImgUrlS = new StringBuffer();
                if (mJudgeData()) {
                    radishDialog = BaseShowDialog.showWaitForDialog(mActivity, "发布供求");
                    uploadVideo();
                }
                break;
            case R.id.id_tv_release_number_unit:
                AlertDialog.Builder listDialog = new AlertDialog.Builder(mActivity);
                listDialog.setTitle("单位");
                // Items come from numUnit as it is at click time, so the server list is shown once
                // getUnit has returned; nothing is preselected (-1).
                listDialog.setSingleChoiceItems(numUnit, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNumUnit = numUnit[which];
                        mNumUnitTv.setText(mNumUnit);
                        dialog.dismiss();
                    }
                });
                listDialog.show();
                break;
            case R.id.id_iv_video_url:
                // Without all three permissions, an explanation dialog comes first and then the
                // request. All granted leads to modifyVideo, a partial grant shows a toast, and a
                // quick denial opens the permission settings.
                if (!Permissions.isHasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    PermissionDialog permissionDialog = new PermissionDialog(mActivity);
                    permissionDialog.setOnPermissionClickListener(() -> {
                        Permissions.with(mActivity).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request(new OnPermission() {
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
                    });
                    permissionDialog.show();
                } else {
                    modifyVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取 输入框输入的内容
     */
    private void getInputContent() {
        // Text is read once here; edits made while the upload chain runs are not sent.
        remark = mEtSupplyDemandDetails.getText().toString();
        title = mEtTitle.getText().toString();
        count = mEtNumber.getText().toString();
        userName = mEtContacts.getText().toString();
        userPhone = mEtContactNumber.getText().toString();
        if (mRbSupply.isChecked()) {
            supplyType = "2";
        } else {
            supplyType = "4";
        }
    }


    /**
     * 判断数据是否正确
     */
    private boolean mJudgeData() {
        // Checks run in order and the first failure shows a toast and returns false. A category
        // named 全部 passes with an empty id. The quantity must parse to a non-zero long, so "0" or
        // "00" is refused. Contact name and phone are not checked.
        if (TextUtils.isEmpty(title) || "".equals(title)) {
            ToastUtil.showShort(mActivity, "请输入标题！");
            return false;
        }
        if ("全部".equals(mClassifyStr)) {
            mClassifyId = "";
        } else if (TextUtils.isEmpty(mClassifyId) || "".equals(mClassifyId) || StringUtils.isEmpty(mClassifyStr)) {
            ToastUtil.showShort(mActivity, "请选择分类！");
            return false;
        }
        if (TextUtils.isEmpty(count) || "".equals(count)) {
            ToastUtil.showShort(mActivity, "请输入供求量！");
            return false;
        } else if (Long.parseLong(count) == 0) {
            ToastUtil.showShort(mActivity, "请重新输入供求量！");
            return false;
        }
        if (TextUtils.isEmpty(mNumUnit) || "".equals(mNumUnit)) {
            ToastUtil.showShort(mActivity, "请选择采购量单位！");
            return false;
        }
        if (TextUtils.isEmpty(remark) || "".equals(remark)) {
            ToastUtil.showShort(mActivity, "请输入供求详情！");
            return false;
        }
        return true;
    }

    /**
     * 先上传视频
     */
    private void uploadVideo() {
        // Success needs a non-null result with code 1, and then the first https URL is kept and
        // the thumbnail step follows. Any other result calls releaseFailed and the chain stops;
        // with no video the step is skipped.
        if (videoFile != null) {
            SavePhotoUtils.saveFile(videoFile, "wastepaper/supply/supply/video", imgBean -> {
                if (imgBean != null) {
                    if (1 == imgBean.getCode()) {
                        videoUrl = imgBean.getUrl().getHttps().get(0);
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
     * 上传视频缩略图
     */
    private void uploadVideoImage() {
        // Same rule as uploadVideo, for the thumbnail file; success continues to uploadPictures.
        if (videoImageFile != null) {
            SavePhotoUtils.savePhoto(videoImageFile, "wastepaper/supply/supply/chart", imgBean -> {
                if (imgBean != null) {
                    if (1 == imgBean.getCode()) {
                        videoPic = imgBean.getUrl().getHttps().get(0);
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

    private void uploadPictures() {
        fileList = new ArrayList<>();
        // An entry containing "http" anywhere is taken as already uploaded and its URL is reused;
        // every other entry is treated as a local file to upload.
        if (mPicList != null && mPicList.size() > 0) {
            for (String name : mPicList) {
                if (name.indexOf("http") == -1) {
                    fileList.add(new File(name));
                } else {
                    thumbImgUrlS.append(name).append(",");
                }
            }
        }
        //上传本地图片
        if (fileList.size() > 0) {
            // All local files go up in one batch; the form is posted only after a code 1 result,
            // and any other result ends the chain through releaseFailed.
            SavePhotoUtils.savePhotoMore(mActivity, "wastepaper/supply/supply/chart", fileList, imgBean -> {
                if (imgBean != null && 1 == imgBean.getCode()) {
                    SavePhotoBean.UrlBean url = imgBean.getUrl();
                    for (int i = 0; i < url.getHttps().size(); i++) {
                        // Every URL but the last gets a trailing comma, so ["u1","u2"] appends
                        // "u1,u2".
                        if ((url.getHttps().size() - 1) != i) {
                            thumbImgUrlS.append(url.getHttps().get(i) + ",");
                        } else {
                            thumbImgUrlS.append(url.getHttps().get(i));
                        }
                    }
                } else {
                    releaseFailed();
                    return;
                }
                mLoadData();
            });
        } else {
            mLoadData();
        }
    }

    /**
     * 发布供需关系网络请求
     */
    private void mLoadData() {
        HashMap<String, String> param = new HashMap<>();
        // Title and remark are each sent twice, also as share title and content. pic is included
        // only when at least one URL was collected. district is joined from the shown TextView
        // texts, not the trimmed names, for example "A/B/C".
        param.put("modelId", "1");
        param.put("memberType", memberType);
        if (thumbImgUrlS.length() > 0) {
            param.put("pic", thumbImgUrlS.toString());
        }
        param.put("supplyType", supplyType);
        param.put("categoryId", mClassifyId);
        param.put("title", title);
        param.put("shareTitle", title);
        param.put("remark", remark);
        param.put("shareContent", remark);
        param.put("count", count);
        param.put("unit", mNumUnit);
        param.put("videoUrl", videoUrl);
        param.put("videoPic", videoPic);
        param.put("userId", SPUtils.get(JGApplication.context, "userId", ""));
        param.put("userName", userName);
        param.put("userPhone", userPhone);
        param.put("district", mTvProvince.getText() + "/" + mTvCity.getText() + "/" + mTvDistrict.getText());
        LogUtils.i(param.toString());
        // With no network it dismisses radishDialog and returns.
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            radishDialog.dismiss();
            return;
        }
        // The token header follows the same rule as in getUnit.
        PostFormBuilder post = OkHttpUtils.post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            post.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        post.url(InterfaceUrl.getInterfaceUrl("/supply/add"))
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error keeps the screen open with its inputs, so release can
                        // be pressed again.
                        ToastUtil.showLong(mActivity, "供应发布失败");
                        radishDialog.dismiss();
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed first on any response. Code "000" with data "32"
                        // shows a confirmation dialog that finishes on OK; code "000" with other
                        // data shows the server message and finishes at once. Both success cases
                        // post SupplyRefreshBus, while any other code leaves the screen open.
                        radishDialog.dismiss();
                        LogUtils.i(response);
                        BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                        if ("000".equals(baseBean.getCode())) {
                            if ("32".equals(baseBean.getData())) {
                                GeneralDialog dialog = new GeneralDialog(mActivity, android.R.style.Theme_InputMethod);
                                dialog.setTitleTxt("发布成功");
                                dialog.setContentTxt("产品已发布，请耐心等待客服审核，审核通过后会在相应版块展示！");
                                dialog.setCure(View.GONE);
                                dialog.setYesTxt("确定");
                                dialog.setOnSureButtonClickListener(sureDialog -> {
                                    sureDialog.dismiss();
                                    finish();
                                });
                                dialog.setOnCureButtonClickListener(Dialog::dismiss);
                                dialog.show();
                            } else {
                                ToastUtil.showShort(mActivity, baseBean.getMessage());
                                finish();
                            }
                            EventBus.getDefault().post(new SupplyRefreshBus());
                        }
                    }
                });
    }

    /**
     * An upload of the release chain failed: the wait dialog closes and nothing is posted.
     */
    private void releaseFailed() {
        radishDialog.dismiss();
        ToastUtil.showLong(mActivity, "供应发布失败");
    }

    @Override
    public void OnProvinceClickListener(String provinceName, String provinceId) {
        // A new province clears city and district, both names and texts, so those pickers must be
        // used again; the name is stored trimmed while the text is shown as received.
        mTvCity.setText("");
        mCityName = "";
        mTvDistrict.setText("");
        mCountyName = "";
        mTvProvince.setText(provinceName);
        mProviceName = provinceName.trim();
    }

    @Override
    public void OnCityClickListener(String cityName, String cityId) {
        // A new city clears only the district.
        mTvDistrict.setText("");
        mCountyName = "";
        mCityName = cityName.trim();
        mTvCity.setText(cityName);
    }

    @Override
    public void OnCountyClickListener(String countyName, String countyId) {
        mCountyName = countyName.trim();
        mTvDistrict.setText(countyName);
    }
}
