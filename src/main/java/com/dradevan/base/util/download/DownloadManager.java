/*
 * Downloads a URL into a file with resume support, doing the work in an RxJava Observable on the
 * io scheduler and delivering IHttpDownload callbacks on the main thread. The work reads the
 * file's DownloadDbHelper record and stops early when the record or file already shows a complete
 * download. It takes the total size from the record or from a first request's content-length. It
 * then requests a byte Range from the stored progress, writing each chunk at that offset while
 * saving and emitting progress. cancel runs on another thread, so the shared fields are volatile.
 */
package com.dradevan.base.util.download;

import android.content.Context;

import com.dradevan.base.bean.ProgressBean;
import com.dradevan.base.util.AppExecutors;
import com.dradevan.base.util.BigDecimalUtil;
import com.dradevan.base.util.LogTool;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private volatile Disposable downloadSubscribe;

    private final Context mContext;
    private volatile IHttpDownload listener;
    /**
     * Holds only the second, ranged connection, so cancel can break a blocked read; the size probe
     * uses its own local connection.
     */
    private volatile HttpURLConnection connection;

    public DownloadManager(Context context, IHttpDownload listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * 下载被取消 - 释放资源
     */
    public void cancel() {
        AppExecutors.getInstance().networkIO().execute(() -> {
            // Clearing the listener first silences every callback below, since each checks for
            // null. Disconnecting makes a blocked read fail, and disposing ends the write loop
            // through e.isDisposed.
            listener = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            if (downloadSubscribe != null) {
                downloadSubscribe.dispose();
            }
        });
    }

    public void downloadGet(String fileUrl, File destFile,int type) {
        download(fileUrl,destFile,GET,type);
    }

    public void downloadPost(String fileUrl, File destFile,int type) {
        download(fileUrl,destFile, POST,type);
    }

    /**
     * 下载
     *
     * @param fileUrl  url
     * @param destFile 文件
     */
    public void download(String fileUrl, File destFile, String method,int type) {
        //数据库对应下载的这个文件信息
        DownloadDbHelper dbHelper = new DownloadDbHelper(mContext);
        // The bare file name is the database key, so destinations with the same name in different
        // folders share one record.
        String fileName = destFile.getName();
        // 开始下载
        downloadSubscribe = Observable.create((ObservableOnSubscribe<ProgressBean>) e -> {
            ProgressBean fileInfoEntity = dbHelper.findProgressByFileName(fileName);
            if(fileInfoEntity == null){
                fileInfoEntity = new ProgressBean();
            }else{
                // A record whose stored size equals its progress counts as finished and is emitted
                // and completed with no network work. When a listener is set, completion then
                // rewrites the record from the file's length.
                if(fileInfoEntity.getSize() != 0 &&fileInfoEntity.getSize() == fileInfoEntity.getProgress()){
                    fileInfoEntity.isFirstLocal = true;
                    //数据库中已经存在此下载完成的APK，直接返回
                    LogTool.e("存在已下载的APK：" + destFile.getPath());
                    e.onNext(fileInfoEntity);
                    e.onComplete();
                    return;
                }
            }
            // An existing file keeps the stored progress for resuming; a missing file is created
            // empty and progress restarts at 0.
            if(destFile.exists() && destFile.isFile()){
                fileInfoEntity.isFirstLocal = true;
                LogTool.e("存在下载的APK缓存：" + destFile.getPath() + ",已缓存：" + BigDecimalUtil.div(fileInfoEntity.getProgress(), 1024.0 * 1024, 2) + "M");
                // Downloaded file
            }else{
                createFile(destFile);
                LogTool.e("不存在下载的APK缓存");
                fileInfoEntity.setProgress(0L);
            }
            long end = -1;
            //链接地址
            URL requestUrl = new URL(fileUrl);
            // "rwd" mode writes each change to the file's content synchronously to storage.
            RandomAccessFile file = new RandomAccessFile(destFile,"rwd");

            if(fileInfoEntity.getSize() != 0){
                end = fileInfoEntity.getSize();
            }else{
                //先连接
                HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(1000);
                //连接，从请求中或许数据
                try {
                    connection.connect();
                } catch (IOException ex) {
                    // The file is closed before rethrowing; an exception thrown here reaches the
                    // subscriber as onError through Observable.create.
                    file.close();
                    throw ex;
                }
                String header = connection.getHeaderField("content-length");
                connection.disconnect();
                try {
                    // A missing or non-numeric header throws and leaves end at -1, so no length is
                    // set and the Range below is open-ended.
                    end = Long.parseLong(header);
                    //避免端上文件已存在，这里再次检查不重复下载
                    if(end != 0 && file.length() == end){
                        fileInfoEntity.isFirstLocal = true;
                        //数据库中已经存在此下载完成的APK，直接返回
                        LogTool.e("存在已下载的APK：" + destFile.getPath());
                        e.onNext(fileInfoEntity);
                        e.onComplete();
                        file.close();
                        return;
                    }
                } catch (Exception ignore) {
                }
                //设置文件大小
                if (end >= 0) {
                    file.setLength(end);
                }

            }
            //跳过已经下载的内存
            file.seek(fileInfoEntity.getProgress());

            HttpURLConnection httpConnection = (HttpURLConnection) requestUrl.openConnection();
            connection = httpConnection;
            httpConnection.setRequestMethod(method);
            httpConnection.setConnectTimeout(1000);
            httpConnection.setReadTimeout(1000);
            // Example: progress 4096 and end 10000 send "bytes=4096-10000"; with end -1 the header
            // is "bytes=4096-".
            httpConnection.setRequestProperty("Range", "bytes=" + fileInfoEntity.getProgress() + "-" + (end >= 0 ? String.valueOf(end) : ""));
            int responseCode;
            try {
                responseCode = httpConnection.getResponseCode();
            } catch (IOException ex) {
                file.close();
                throw ex;
            }
            // Only 206 Partial Content is accepted. A server that ignores Range and answers 200
            // ends in onError, even for a fresh download, because progress 0 still sends a Range.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                InputStream is = httpConnection.getInputStream();
                try {
                    byte[] bytes = new byte[1024 * 8];
                    if (destFile.exists()) {
                        int length;
                        long progress = fileInfoEntity.getProgress();
                        boolean first = true;
                        // The loop stops at end of stream or as soon as the subscription is
                        // disposed.
                        while (!e.isDisposed() && (length = is.read(bytes)) != -1) {
                            if(!first){
                                // The first emitted chunk keeps the isFirstLocal value set above;
                                // every later chunk has it false.
                                fileInfoEntity.isFirstLocal = false;
                            }
                            progress += length;
                            file.write(bytes, 0, length);
                            fileInfoEntity.setFileName(fileName);
                            fileInfoEntity.setUrl(fileUrl);
                            fileInfoEntity.setIsRunning(1L);
                            fileInfoEntity.setFinished(0L);
                            fileInfoEntity.setPath(destFile.getAbsolutePath());
                            fileInfoEntity.setProgress(progress);
                            fileInfoEntity.setSize(end);
                            fileInfoEntity.setType(type);
                            // The record is saved after every write of up to 8 KiB, so a later run
                            // resumes from the last byte written.
                            dbHelper.insertOrReplace(fileInfoEntity);
                            e.onNext(fileInfoEntity);
                            first = false;
                        }
                    }
                    // After disposal this completion is not delivered, so a cancelled download
                    // never reaches onSuccess.
                    e.onComplete();
                } catch (Exception e1) {
                    // A read failure ends this run without a terminal event; VersionUpdateDialog's
                    // watchdog (reConnect) restarts the download after 5 s without progress.
                    e1.printStackTrace();
                } finally {
                    // 断开连接
                    if (httpConnection != null){
                        httpConnection.disconnect();
                    }
                    try {
                        file.close();
                        if (is != null){
                            is.close();
                        }
                    } catch (Exception e2) {
                        e.onError(e2);
                    }
                }
            } else {
                LogTool.e("responseCode：" + responseCode);
                file.close();
                // The error carries no message; the status code is only logged.
                e.onError(new Throwable());
            }
        }).subscribeOn(Schedulers.io())// 子线程中订阅
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(progressBean -> {
                    // observeOn makes these callbacks run on the main thread, and each checks the
                    // listener so nothing reaches it after cancel.
                    if (listener != null) {
                        listener.onProgress(progressBean);
                    }
                })
                .doOnError(throwable -> {
                    if (listener != null) {
                        listener.onError(throwable,type);
                    }
                })
                .doOnComplete(() -> {
                    if (listener != null) {
                        // Success is reported with a fresh bean whose progress and size both equal
                        // the file's current length, saved as finished. A later download call then
                        // finds size equal to progress and returns at once.
                        ProgressBean fileInfoEntity = new ProgressBean();
                        fileInfoEntity.setFileName(fileName);
                        fileInfoEntity.setFinished(1L);
                        fileInfoEntity.setUrl(fileUrl);
                        fileInfoEntity.setRunning(0L);
                        fileInfoEntity.setPath(destFile.getAbsolutePath());
                        fileInfoEntity.setProgress(destFile.length());
                        fileInfoEntity.setSize(destFile.length());
                        fileInfoEntity.setType(type);
                        dbHelper.insertOrReplace(fileInfoEntity);
                        listener.onSuccess(fileInfoEntity);
                    }
                })
                .subscribe(fileInfoEntity -> {
                }, LogTool::e);
    }

    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * An existing file is replaced by an empty one. Otherwise the parent directory is created,
     * first deleting any plain file in its place. Creation failures are printed, not thrown.
     */
    public static void createFile(File destFile) {
        //如果文件存在
        if (destFile.exists() && destFile.isFile()) {
            destFile.delete();
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        //如果文件所在的文件夹不存在，先创建文件夹
        File fileParent = destFile.getParentFile();
        if (fileParent.exists()) {
            if (fileParent.isFile()) {
                fileParent.delete();
                fileParent.mkdirs();
            }
        } else {
            fileParent.mkdirs();
        }
        //创建目标文件
        try {
            destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进度回调
     */
    public interface IHttpDownload{
        /**
         * 回调
         *
         * @param progressBean 进度
         */
        void onProgress(ProgressBean progressBean);

        /**
         * 下载出错
         *
         * @param throwable 错误
         */
        void onError(Throwable throwable,int type);

        /**
         * 下载成功
         */
        void onSuccess(ProgressBean progressBean);
    }


    /**
     * 避免每个都要实现onError方法
     */
    public static abstract class HttpDownLoad implements IHttpDownload {
        /**
         * The empty default lets subclasses implement only onProgress and onSuccess.
         */
        @Override
        public void onError(Throwable throwable,int type) {
        }
    }
}
