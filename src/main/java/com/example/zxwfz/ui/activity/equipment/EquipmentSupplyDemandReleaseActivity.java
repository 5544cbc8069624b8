/*
 * Runs the form for publishing an equipment supply or demand listing: pictures, an optional short
 * video, a location picked province by province, and text fields. Pictures are kept in mPicList,
 * which the grid adapter and the preview page share. Pressing release reads and checks the inputs,
 * then runs a chain of callbacks: local pictures are uploaded, then the video, then its thumbnail,
 * and finally mLoadData posts the form to /equipmentSupply/add. Each step starts the next from its
 * own callback, so the collected URLs build up in thumbImgUrlS, videoUrl and videoPic. The wait
 * dialog stays open until one of the chain's ends closes it.
 */
package com.example.zxwfz.ui.activity.equipment;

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
import com.permissionx.guolindev.PermissionX;
import com.radish.framelibrary.base.BaseApplication;
import com.radish.framelibrary.dialog.RadishDialog;
import com.radish.framelibrary.utils.CheckFormatUtil;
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
import com.zxw.arealibrary.until.AreaUntil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:设备供需发布页面
 */
public class EquipmentSupplyDemandReleaseActivity extends MyBaseActivity implements View.OnClickListener,
        ImagePickerAdapter.OnRecyclerViewItemClickListener, AreaUntil.OnAreaClickListener {
    /**
     * Both values are sent by mLoadData. setTabLayoutView sets their start values, and
     * getInputContent sets equipmentSupplyType again from the radio buttons on every release.
     */
    String memberType;
    String equipmentSupplyType;
    /**
     * The local video and the file saved from its thumbnail. getVideo sets both, and the delete
     * option of modifyVideo clears both. Each is uploaded only while it is non-null.
     */
    private File videoFile;
    private File videoImageFile;
    /**
     * Server URLs of the video and its thumbnail, filled by the upload chain. They start empty and
     * are sent empty when no video was chosen.
     */
    String videoUrl = "";
    String videoPic = "";
    /**
     * Created once the release input passes mJudgeData. Every end of the publish chain shown here
     * dismisses it: releaseFailed, the non-1 branch of uploadVideo, the network check and both
     * HTTP callbacks.
     */
    private RadishDialog radishDialog;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * onItemClick treats this position as the add cell rather than as an index into mPicList.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private List<File> fileList;
    /**
     * Comma-joined picture URLs for the "pic" field. It is made new on each release, so URLs from
     * an earlier attempt are dropped.
     */
    private StringBuffer thumbImgUrlS;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_VIDEO = 102;
    private ImagePickerAdapter adapter;
    /**
     * Province, city and district picker. Its choices come back through the three
     * On...ClickListener methods, because initListener registers this activity.
     */
    private AreaUntil areaUntil;
    @BindView(R.id.id_rb_supply)
    RadioButton mRbSupply;
    @BindView(R.id.id_rb_demand)
    RadioButton mRbDemand;
    @BindView(R.id.id_rg_supply_demand)
    RadioGroup mRgSupplyDemand;
    @BindView(R.id.id_et_title)
    EditText mEtTitle;
    @BindView(R.id.id_et_price)
    EditText mEtPrice;

    @BindView(R.id.id_tv_province)
    TextView mTvProvince;
    @BindView(R.id.id_tv_city)
    TextView mTvCity;
    @BindView(R.id.id_tv_district)
    TextView mTvDistrict;
    @BindView(R.id.id_et_contacts)
    EditText mEtContacts;
    @BindView(R.id.id_et_contact_number)
    EditText mEtContactNumber;
    @BindView(R.id.id_et_equipment_status)
    EditText mEtEquipmentStatus;
    @BindView(R.id.id_et_manufacturer)
    EditText mEtManufacturer;
    @BindView(R.id.id_tv_old_new)
    TextView mTvOldNew;
    @BindView(R.id.id_et_supply_demand_details)
    EditText mEtSupplyDemandDetails;
    @BindView(R.id.id_iv_video_url)
    ImageView mIvVideoUrl;

    /**
     * Filled by getInputContent just before validation, not while the user types. oldAndNewDegree
     * is the exception: only the old/new dialog sets it.
     */
    private String title;
    private String totalPrice;
    private String userName;
    private String userPhone;
    private String remark;
    private String mProviceName;
    private String mCityName;
    private String mCountyName;
    private String equipmentStatus;
    private String oldAndNewDegree;
    private String manufacturer;

    @Override
    protected int initLayout() {
        return R.layout.activity_equipment_supply_demand_release;
    }

    @Override
    protected void initBundle() {

    }

    /**
     * Choices for the old/new dialog. The chosen entry is stored as it is in oldAndNewDegree and
     * sent as is.
     */
    private String[] oldAndNewDegreeArray = {"全新", "二手"};
    /**
     * Caps the adapter grid and is passed to the picker as the per-type image limit.
     */
    private int maxImgCount = MainConstant.MAX_SELECT_PIC_NUM6;
    /**
     * Holds local paths and server URLs side by side. The adapter and the preview page get this
     * same list, and the release code splits it by whether a path contains "http".
     */
    private ArrayList<String> mPicList = new ArrayList<>();


    @Override
    protected void initView() {
        // Built here because initListener and the location click handlers use it.
        areaUntil = new AreaUntil(mActivity);
        setTabLayoutView();
        // Contact fields are filled in advance from the stored "name" and "phone", with an empty
        // default.
        mEtContacts.setText(SPUtils.get(JGApplication.context, "name", ""));
        mEtContactNumber.setText(SPUtils.get(JGApplication.context, "phone", ""));
        setDistrict();
    }

    private void setDistrict() {
        // The stored value is read as "province/city/county", the same shape mLoadData sends. For
        // "A/B" the province and city are set, then dis[2] throws. The catch leaves the district
        // blank and mCountyName null.
        String districts = SPUtils.get(JGApplication.context, "district", "");
        String[] dis = districts.split("/");
        try {
            mTvProvince.setText(dis[0]);
            mProviceName = dis[0];
            mTvCity.setText(dis[1]);
            mCityName = dis[1];
            mTvDistrict.setText(dis[2]);
            mCountyName = dis[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTabLayoutView() {
        // Start values. "9" is the same value getInputContent picks when the supply button is
        // checked.
        memberType = "1116";
        equipmentSupplyType = "9";
    }

    @Override
    protected void initTitle() {
        TitleBuilderView titleBuilder = new TitleBuilderView(this);
        titleBuilder.setLeftImageRes(R.mipmap.icon_back)
                .setMiddleTitleText("发布设备");
        // The back image calls this activity's onClick, which finishes the page.
        titleBuilder.setLeftTextOrImageListener(this);
    }

    @Override
    protected void initData() {
        // The adapter gets the same mPicList instance, and later setImages calls pass that list
        // back.
        adapter = new ImagePickerAdapter(this, mPicList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens the picker and passes the current picture count. Any other position
        // opens the preview at that index.
        if (position == IMAGE_ITEM_ADD) {
            selectPic(mPicList.size());
        } else {
            viewPluImg(position);
        }
    }

    /**
     * The preview page edits the same list and returns it under REQUEST_CODE_MAIN.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(mActivity, PlusImageActivity.class);
        intent.putStringArrayListExtra(MainConstant.IMG_LIST, mPicList);
        intent.putExtra(MainConstant.POSITION, position);
        startActivityForResult(intent, MainConstant.REQUEST_CODE_MAIN);
    }


    protected static final int REQUEST_CODE_CHOOSE = 236;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mGlobalSetting exists only after the picker has been opened once, so it can still be
        // null here.
        if (mGlobalSetting != null) {
            mGlobalSetting.onDestroy();
        }
    }

    private void selectPic(int maxTotal) {
        List<String> stringList = new ArrayList<>();
        stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); //存储权限
        stringList.add(Manifest.permission.READ_EXTERNAL_STORAGE); //读取权限
        stringList.add(Manifest.permission.CAMERA); //相机权限
        // The callback opens the picker whatever the outcome. allGranted and deniedList are not
        // read.
        PermissionX.init(this)
                .permissions(stringList)
                .request((allGranted, grantedList, deniedList) -> {
                    selectPhotos(maxTotal);
                });
    }

    GlobalSetting mGlobalSetting;

    /**
     * 选择图片
     */
    private void selectPhotos(int maxTotal) {

        LogUtils.i("maxTotal=" + maxTotal);

        CameraSetting mCameraSetting = new CameraSetting();
        AlbumSetting mAlbumSetting;
        // The camera and the album both accept every MIME type.
        mCameraSetting.mimeTypeSet(MimeType.ofAll());

        mAlbumSetting = new AlbumSetting(false)
                .mimeTypeSet(MimeType.ofAll())
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .originalEnable(true)
                .maxOriginalSize(10);

        // 载入方式
        mGlobalSetting = MultiMediaSetting.from(mActivity)
                .choose(MimeType.ofAll());
        // 相册设置
        mGlobalSetting.albumSetting(mAlbumSetting);

        // 相机设置
        mGlobalSetting.cameraSetting(mCameraSetting);

        mGlobalSetting.allStrategy(new SaveStrategy(true, "com.example.zxwfz.fileprovider", "aabb"));
        mGlobalSetting.imageEngine(new Glide4Engine());
        // 最大图片选择数量
        mGlobalSetting.maxSelectablePerMediaType(null, maxImgCount, 0, 0, maxTotal, 0, 0);
        // The selection comes back to onActivityResult under REQUEST_CODE_CHOOSE (236).
        mGlobalSetting.forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the preview page (REQUEST_CODE_MAIN, RESULT_CODE_VIEW_IMG). The returned
        // list replaces the current pictures, for example after deletions there. Other results
        // fall through to the picker handling below.
        if (requestCode == MainConstant.REQUEST_CODE_MAIN) {
            if (resultCode == MainConstant.RESULT_CODE_VIEW_IMG) {
                ArrayList<String> editImages = data.getStringArrayListExtra(MainConstant.IMG_LIST);
                mPicList.clear();
                mPicList.addAll(editImages);
                adapter.setImages(mPicList);
                return;
            }
        }

        try {
            // A result is added only when the "extra_result_apply" flag is false or missing. Any
            // exception in this block, such as from a null data, is printed, and the list is left
            // as it was.
            if (requestCode == REQUEST_CODE_CHOOSE && !data.getBooleanExtra("extra_result_apply", false)) {

                List<LocalFile> mSelected = MultiMediaSetting.obtainLocalFileResult(data);
                for (LocalFile localFile : mSelected) {
                    // Videos that report width 0 get their width, height and duration read from
                    // the file. After that, only the path of each file is used here.
                    if (localFile.getWidth() == 0 && localFile.isVideo()) {
                        MediaExtraInfo videoSize = MediaUtils.getVideoSize(getApplication(), localFile.getPath());
                        localFile.setWidth(videoSize.getWidth());
                        localFile.setHeight(videoSize.getHeight());
                        localFile.setDuration(videoSize.getDuration());
                    }
                }
                // New paths go after the existing ones. The count is not checked again here.
                for (LocalFile localFile : mSelected) {
                    mPicList.add(localFile.getPath());
                }
                adapter.setImages(mPicList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        areaUntil.setOnAreaClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only listener registered with this method in the shown code is the title's back
        // button, so a click here leaves the page.
        finish();
    }

    private void getVideo() {
        // Camera allowed, one item at most, and a shooting time of 30. Only the first returned
        // path is used.
        MediaSelector.get().showCamera(true).setSelectMode(0).setMaxCount(1).setShootingTime(30).setMediaType(2).setListener(paths -> {
            LogUtils.i(paths.toString());
            String imgPath = paths.get(0);
            if (StringUtils.isNotEmpty(imgPath)) {
                //视频时长需小于31秒
                if (VideoUtlis.getVideoTime(imgPath) < 31000) {
                    videoFile = new File(imgPath);
                    Bitmap videoImg = VideoUtlis.getVideoThumbnail(imgPath);
                    // The thumbnail is saved to a file so that uploadVideoImage can upload it. The
                    // same bitmap is shown in the video slot.
                    String path = BitmapUtil.saveBitmap(mActivity, videoImg);
                    videoImageFile = new File(path);
                    mIvVideoUrl.setImageBitmap(videoImg);
                } else {
                    ToastUtil.showShort("视频时长太长，请选择小于30秒");
                }
            }

        }).jump(this);
    }

    private void modifyVideo() {
        // With a video already chosen, the user picks delete or replace. Without one, the picker
        // opens at once.
        if (videoFile != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("删除视频");
            list.add("上传视频");
            ListBottomDialog dialog = new ListBottomDialog(mActivity);
            dialog.setList(list);
            dialog.setCallback(position -> {
                switch (position) {
                    case 0:
                        //删除
                        videoFile = null;
                        videoImageFile = null;
                        // The URLs are cleared too, so a URL left from an earlier attempt is not
                        // sent with the next listing.
                        videoPic = "";
                        videoUrl = "";
                        // Puts back the add placeholder in the video slot.
                        mIvVideoUrl.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_image_add));
                        break;
                    case 1:
                        //上传视频
                        getVideo();
                        break;
                }
            });
            dialog.show();
        } else {
            getVideo();
        }
    }


    @OnClick({R.id.id_btn_release, R.id.id_iv_video_url, R.id.id_tv_province, R.id.id_tv_city, R.id.id_tv_district, R.id.id_tv_old_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_tv_province:
                areaUntil.getProvinceDatas();
                break;
            case R.id.id_tv_city:
                // The city list needs a province name that is not null, not empty and not the
                // "请选择" placeholder. Otherwise a toast asks for the province first.
                if (!TextUtils.isEmpty(mProviceName) && !"请选择".equals(mProviceName) && !"".equals(mProviceName)) {
                    areaUntil.getCityDatasName(mProviceName);
                } else {
                    ToastUtil.showShort(mActivity, "请先选择省份");
                    return;
                }
                break;
            case R.id.id_tv_district:
                // The district list needs both the province and the city names, and the city name
                // is checked the same way.
                if (!TextUtils.isEmpty(mCityName) && !"请选择".equals(mCityName) && !"".equals(mCityName)) {
                    areaUntil.getDistrictDatasName(mProviceName, mCityName);
                } else {
                    ToastUtil.showShort(mActivity, "请先选择市区");
                    return;
                }
                break;
            case R.id.id_btn_release:
                // Repeated taps that NoDoubleClickUtils reports as a double click are ignored,
                // which keeps a second chain from starting.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // This must run before mJudgeData, which checks the fields it fills.
                getInputContent();

                if (mJudgeData()) {
                    radishDialog = BaseShowDialog.showWaitForDialog(mActivity, "发布设备供求");
                    thumbImgUrlS = new StringBuffer();
                    // Paths without "http" are local files to upload. Paths that contain it are
                    // already on the server and are kept as they are, each followed by a comma.
                    // fileList is rebuilt on every attempt, so files of an earlier one are not sent
                    // again.
                    fileList = new ArrayList<>();
                    if (mPicList != null && mPicList.size() > 0) {
                        for (String path : mPicList) {
                            if (path.indexOf("http") == -1) {
                                //如果有图片路径，并且路径为本地
                                fileList.add(new File(path));
                            } else {
                                thumbImgUrlS.append(path).append(",");
                            }
                        }
                    }

                    // Uploaded URLs are joined with commas and the last one gets none. With one
                    // kept remote r1 and uploads u1 and u2, the result is "r1,u1,u2". The chain
                    // goes on to uploadVideo only when the upload code is 1.
                    if (fileList.size() > 0) {
                        SavePhotoUtils.savePhotoMore(mActivity, "wastepaper/supply/equipment/chart", fileList, bean -> {
                            if (bean != null && 1 == bean.getCode()) {
                                SavePhotoBean.UrlBean url = bean.getUrl();
                                for (int i = 0; i < url.getHttps().size(); i++) {
                                    if (url.getHttps().size() - 1 != i) {
                                        thumbImgUrlS.append(url.getHttps().get(i)).append(",");
                                    } else {
                                        thumbImgUrlS.append(url.getHttps().get(i));
                                    }
                                }
                            } else {
                                // The return stops the chain before uploadVideo.
                                releaseFailed();
                                return;
                            }
                            uploadVideo();
                        });
                    } else {
                        uploadVideo();
                    }
                }
                break;
            case R.id.id_iv_video_url:
                // The video slot opens only when all three permissions are held. Otherwise a
                // dialog explains the request and asks for them again.
                if (Permissions.isHasPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    //有相机权限
                    modifyVideo();
                } else {
                    //没有相机权限，提示用户手动获取
                    new PermissionDialog(mActivity).setOnPermissionClickListener(() -> Permissions.with(mActivity)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    // modifyVideo runs only when every permission was granted. A
                                    // partial grant shows a toast.
                                    if (all) {
                                        //获取全部相机权限成功
                                        modifyVideo();
                                    } else {
                                        ToastUtil.showShort(mActivity, "部分权限获取失败");
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean never) {
                                    // If the user chose never to be asked, the app settings page
                                    // opens instead of a toast.
                                    if (never) {
                                        Permissions.gotoPermissionSettings(mActivity);
                                    } else {
                                        ToastUtil.showShort(mActivity, "获取权限失败");
                                    }
                                }
                            })).show();
                }
                break;
            case R.id.id_tv_old_new:
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("新旧程度");
                // -1 means no item starts selected. A tap stores the entry at index i, shows it,
                // and closes the dialog.
                builder.setSingleChoiceItems(oldAndNewDegreeArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        oldAndNewDegree = oldAndNewDegreeArray[i];
                        mTvOldNew.setText(oldAndNewDegree);
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                break;
        }

    }

    private void getInputContent() {
        title = mEtTitle.getText().toString().trim();
        totalPrice = mEtPrice.getText().toString().trim();
        equipmentStatus = mEtEquipmentStatus.getText().toString().trim();
        manufacturer = mEtManufacturer.getText().toString().trim();
        userName = mEtContacts.getText().toString().trim();
        userPhone = mEtContactNumber.getText().toString().trim();
        // The remark is read as typed, without trim, unlike the other fields.
        remark = mEtSupplyDemandDetails.getText().toString();

        // The demand button, or neither button checked, gives "10".
        if (mRbSupply.isChecked()) {
            equipmentSupplyType = "9";
        } else {
            equipmentSupplyType = "10";
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. Price,
     * equipment status and location are not checked here, and mLoadData sends an empty price as
     * "电议".
     */
    private boolean mJudgeData() {
        if (TextUtils.isEmpty(title) || "".equals(title)) {
            ToastUtil.showShort(mActivity, "请输入标题！");
            return false;
        }

        if (StringUtils.isEmpty(oldAndNewDegree)) {
            ToastUtil.showShort(mActivity, "请输入新旧程度！");
            return false;
        }
        if (StringUtils.isEmpty(manufacturer)) {
            ToastUtil.showShort(mActivity, "请输入生产厂家！");
            return false;
        }
        if (StringUtils.isEmpty(userName)) {
            ToastUtil.showShort(mActivity, "请输入联系人！");
            return false;
        }
        if (!CheckFormatUtil.isPhoneNumberValid(userPhone)) {
            ToastUtil.showShort(mActivity, "手机号格式不正确!");
            return false;
        }
        if (TextUtils.isEmpty(userPhone) || "".equals(userPhone)) {
            ToastUtil.showShort(mActivity, "请输入联系方式！");
            return false;
        }

        return true;
    }

    /**
     * Without a video, this goes straight to the thumbnail step. A null result stops the chain
     * here. A code other than 1 shows the code, and mLoadData is not reached. Either way the wait
     * dialog closes.
     */
    private void uploadVideo() {
        if (videoFile != null) {
            SavePhotoUtils.saveFile(videoFile, "wastepaper/supply/equipment/video/", bean -> {
                if (bean == null) {
                    releaseFailed();
                    return;
                }
                if (1 == bean.getCode()) {
                    // Only the first returned URL is kept as the video URL.
                    videoUrl = bean.getUrl().getHttps().get(0);
                    //上传视频并且上传视频成功了
                    uploadVideoImage();
                } else {
                    radishDialog.dismiss();
                    ToastUtil.showLong(this,bean.getCode());
                }
            });
        } else {
            uploadVideoImage();
        }

    }

    /**
     * mLoadData runs only after the thumbnail upload returns code 1, or directly when there is no
     * thumbnail. Any other result ends the chain with a message.
     */
    private void uploadVideoImage() {
        if (videoImageFile != null) {
            SavePhotoUtils.savePhoto(videoImageFile, "wastepaper/supply/equipment/chart", bean -> {
                if (bean != null) {
                    if (1 == bean.getCode()) {
                        // Only the first returned URL is kept as the thumbnail URL.
                        videoPic = bean.getUrl().getHttps().get(0);
                        //上传完所有文件才能走到下面的步骤
                        mLoadData();
                        return;
                    }
                }
                releaseFailed();
            });
        } else {
            mLoadData();
        }

    }

    /**
     * userName and userPhone come from the contact fields, and district is the picked province,
     * city and county. The title is sent as both title and shareTitle, and the remark as both
     * remark and shareContent.
     */
    private void mLoadData() {
        HashMap<String, String> map = new HashMap<>();
        // modelId is always "1".
        map.put("modelId", "1");
        map.put("memberType", memberType);
        // The "pic" field is left out when there are no pictures at all.
        if (thumbImgUrlS.length() > 0) {
            map.put("pic", thumbImgUrlS.toString());
        }
        map.put("equipmentSupplyType", equipmentSupplyType);
        map.put("shareTitle", title);
        map.put("title", title);
        // An empty price is sent as "电议".
        if (StringUtils.isEmpty(totalPrice)) {
            map.put("totalPrice", "电议");
        } else {
            map.put("totalPrice", totalPrice);
        }
        map.put("shareContent", remark);
        // The user id is read from stored preferences, with an empty default.
        map.put("userId", SPUtils.get(JGApplication.context, "userId", ""));
        map.put("userName", userName);
        map.put("userPhone", userPhone);
        // Built from the text shown in the three labels, not from mProviceName, mCityName and
        // mCountyName. Empty labels give, for example, "A//".
        map.put("district", mTvProvince.getText() + "/" + mTvCity.getText() + "/" + mTvDistrict.getText());
        map.put("remark", remark);
        map.put("equipmentStatus", equipmentStatus);
        map.put("manufacturer", manufacturer);
        map.put("oldAndNewDegree", oldAndNewDegree);
        map.put("videoUrl", videoUrl);
        map.put("videoPic", videoPic);
        LogUtils.i(map.toString());
        //判断网络是否可用
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            radishDialog.dismiss();
            return;
        }

        PostFormBuilder okHttpUtils = OkHttpUtils.post();
        //判断有没有有access_token
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            okHttpUtils.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        okHttpUtils.url(InterfaceUrl.getInterfaceUrl("/equipmentSupply/add"))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showLong(mActivity, "供应发布失败");
                        radishDialog.dismiss();
                        LogUtils.i(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog closes before parsing, so it also closes when the code is not
                        // "000". In that case nothing else is shown.
                        radishDialog.dismiss();
                        LogUtils.i(response);
                        BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                        if ("000".equals(baseBean.getCode())) {
                            // When data is "32", a dialog shows and the page finishes only from
                            // its confirm button. Any other data shows the server message and
                            // finishes at once.
                            if ("32".equals(baseBean.getData())) {
                                GeneralDialog generalDialog = new GeneralDialog(mActivity, android.R.style.Theme_InputMethod);
                                generalDialog.setTitleTxt("发布成功");
                                generalDialog.setContentTxt("产品已发布，请耐心等待客服审核，审核通过后会在相应版块展示！");
                                generalDialog.setCure(View.GONE);
                                generalDialog.setYesTxt("确定");
                                generalDialog.setOnSureButtonClickListener(dialog -> {
                                    dialog.dismiss();
                                    finish();
                                });
                                generalDialog.setOnCureButtonClickListener(Dialog::dismiss);
                                generalDialog.show();
                            } else {
                                ToastUtil.showShort(mActivity, baseBean.getMessage());
                                finish();
                            }
                            // Posted for every "000" response, before the user has confirmed the
                            // dialog.
                            EventBus.getDefault().post(new SupplyRefreshBus());
                        }
                    }
                });
    }

    /**
     * An upload of the publish chain failed: the wait dialog closes and nothing is posted.
     */
    private void releaseFailed() {
        radishDialog.dismiss();
        ToastUtil.showLong(mActivity, "供应发布失败");
    }

    @Override
    public void OnProvinceClickListener(String province, String code) {
        // A new province clears the city and county labels and names, so the later pickers cannot
        // use a city from the old province.
        mTvCity.setText("");
        mCityName = "";
        mTvDistrict.setText("");
        mCountyName = "";


        mTvProvince.setText(province);
        mProviceName = province.trim();
    }

    @Override
    public void OnCityClickListener(String city, String code) {
        // A new city clears the county, for the same reason.
        mTvDistrict.setText("");
        mCountyName = "";


        mCityName = city.trim();
        mTvCity.setText(city);

    }

    @Override
    public void OnCountyClickListener(String county, String code) {
        // The name is trimmed, but the label shows the text as it came.
        mCountyName = county.trim();
        mTvDistrict.setText(county);
    }
}
