/*
 * Uploads one image, several images or a generic file to a file server as multipart POSTs, and
 * deletes a stored file by its URL. Each call builds form params with a key from
 * FileSigner.getAuthKey() and checks the network first. It adds a bearer header when JGApplication
 * holds an access token. Upload results go to a callback as a SavePhotoBean: the parsed reply on
 * success, or a bean with code 0 on a request error. When the network is unavailable, the callback
 * receives a freshly constructed bean instead, while delectPhoto simply returns.
 */
package com.example.zxwfz.utlis;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zxwfz.config.JGApplication;
import com.example.zxwfz.entity.mine.SavePhotoBean;
import com.example.zxwfz.view.HorizontalProgressBarWithNumber;
import com.radish.framelibrary.base.BaseApplication;
import com.radish.framelibrary.utils.LogUtils;
import com.radish.framelibrary.utils.NetUtils;
import com.radish.framelibrary.utils.StringUtils;
import com.radish.framelibrary.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import wang.jiuqianjiu.file.FileSigner;

public class SavePhotoUtils {
    private AlertDialog downloadDialog;
    private HorizontalProgressBarWithNumber mProgress;
    private TextView uploadInfo;

    /**
     * Receives the outcome of savePhoto or saveFile; the callback runs exactly once per call, on
     * the offline, error or response path.
     */
    public interface SavePhotoCallBack {
        void CallBack(SavePhotoBean savePhotoBean);
    }

    /**
     * Receives the outcome of savePhotoMore, with the same shape as SavePhotoCallBack.
     */
    public interface SavePhotoListCallBack {
        void CallBack(SavePhotoBean savePhotoBean);
    }
    /**
     * 上传单图
     */
    public static void savePhoto(File file, String projectName,SavePhotoCallBack callBack){
        // A fresh key is taken on every call and sent as the "key" form field next to projectName
        // and a fixed "w" value.
        String key = FileSigner.getAuthKey();
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("w", "废纸圈");
        params.put("projectName", projectName);
        // Offline check before any request. A failing toast is printed and ignored, so the
        // callback still runs with a default-constructed bean, which is not the code-0 bean built
        // on request errors.
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.CallBack(new SavePhotoBean());
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            postFormBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        // Single-image upload: the file goes in a part named "file" with its name taken from the
        // path. Read, write and connect timeouts are each 80000 ms.
        postFormBuilder
                .url("https://api.fileserver.example/FileHandle/uploadImage")
                .params(params)
                .addFile("file", FileUtil.getFileNameFromPath(file.getPath()), file)
                .build()
                .readTimeOut(80000)//读
                .writeTimeOut(80000)//写
                .connTimeOut(80000)//连接
                .execute(new StringCallback() {
                    // Request error: the callback gets a new bean with code 0, so callers can
                    // detect failure from the code.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SavePhotoBean savePhotoBean = new SavePhotoBean();
                        savePhotoBean.setCode(0);
                        LogUtils.e("图片上传失败");
                        callBack.CallBack(savePhotoBean);
                    }

                    // Any reply body is parsed and passed on without checking its code;
                    // interpreting the result is left to the callback.
                    @Override
                    public void onResponse(String response, int id) {
                            LogUtils.e("图片上传" + response);
                            SavePhotoBean savePhotoBean = JSON.parseObject(response, SavePhotoBean.class);
                        callBack.CallBack(savePhotoBean);
                    }
                });
    }

    /**
     * 上传多图
     */
    public static void savePhotoMore(Context context , String projectName , List<File> fileList, SavePhotoListCallBack callBack){
        // Raw Map, filled with the same key, "w" and projectName fields as savePhoto.
        String key = FileSigner.getAuthKey();
        Map params = new HashMap<>();
        params.put("key", key);
        params.put("w", "废纸圈");
        params.put("projectName", projectName);
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.CallBack(new SavePhotoBean());
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            postFormBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        postFormBuilder.url("https://api.fileserver.example/FileHandle/uploadImage");
        // Every non-null file is added as its own part under the same "file" name; null entries
        // are skipped, and an empty list sends no file parts. Example: a list of [a.jpg, null,
        // b.jpg] sends two parts.
        for (int j = 0; j < fileList.size(); j++) {
            if (fileList.get(j) != null) {
                String imgPath = fileList.get(j).getAbsolutePath();
                Log.i("TAG", "file=" + FileUtil.getFileNameFromPath(imgPath) + fileList.get(j));
                postFormBuilder.addFile("file", FileUtil.getFileNameFromPath(imgPath), fileList.get(j));
            }
        }
        // No timeouts are set here, unlike the single uploads. The request carries id 100, which
        // comes back as the id argument of both callbacks. It is tagged with the context so
        // OkHttpUtils can cancel it by tag.
        postFormBuilder
                .params(params)
                .id(100)
                .tag(context)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SavePhotoBean savePhotoBean = new SavePhotoBean();
                        savePhotoBean.setCode(0);
                        LogUtils.e("图片上传失败"+e.toString());
                        callBack.CallBack(savePhotoBean);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("图片上传" + response);
                        SavePhotoBean savePhotoBean = JSON.parseObject(response, SavePhotoBean.class);
                        callBack.CallBack(savePhotoBean);
                    }
                });
    }

    /**
     * 上传文件
     */
    public static void saveFile(File file, String projectName,SavePhotoCallBack callBack){
        // Same flow as savePhoto but without the "w" field, and it posts to the uploadFile
        // endpoint with the same 80000 ms timeouts.
        String key = FileSigner.getAuthKey();
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("projectName", projectName);
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.CallBack(new SavePhotoBean());
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            postFormBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        postFormBuilder
                .url("https://api.fileserver.example/FileHandle/uploadFile")
                .params(params)
                .addFile("file", FileUtil.getFileNameFromPath(file.getPath()), file)
                .build()
                .readTimeOut(80000)//读
                .writeTimeOut(80000)//写
                .connTimeOut(80000)//连接
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SavePhotoBean savePhotoBean = new SavePhotoBean();
                        savePhotoBean.setCode(0);
                        LogUtils.e("上传文件失败");
                        callBack.CallBack(savePhotoBean);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("上传文件" + response);
                        SavePhotoBean savePhotoBean = JSON.parseObject(response, SavePhotoBean.class);
                        callBack.CallBack(savePhotoBean);

                    }
                });
    }

    /**
     * 删除服务器上图片
     */
    public static void delectPhoto(String url){
        // Fire-and-forget deletion: no callback, so its outcome appears only in the log; offline
        // it just toasts and returns.
        Map<String, String> params = new HashMap<>();
        String key = FileSigner.getAuthKey();
        params.put("key", key);
        params.put("url", url);
        if (!NetUtils.isNetAvailable(BaseApplication.getInstance())) {
            try {
                ToastUtil.showLong(BaseApplication.getInstance(), "网络不可用，请检查网络");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post();
        if (StringUtils.isNotEmpty(JGApplication.getAccess_token())) {
            postFormBuilder.addHeader("Authorization", "bearer" + JGApplication.getAccess_token());
        }
        postFormBuilder
                .url("https://api.fileserver.example/FileHandle/deleteFile")
                .params(params)
                .build()
                .readTimeOut(80000)//读
                .writeTimeOut(80000)//写
                .connTimeOut(80000)//连接
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        LogUtils.e("图片删除失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("图片删除成功" + response);

                    }
                });
    }
}
