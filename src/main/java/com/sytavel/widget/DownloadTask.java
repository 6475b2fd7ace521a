/*
 * Downloads the update package in the background and drives the UpdateFragment through the whole
 * process. onPreExecute starts a single-thread scheduler that runs ProgressPollTask after one
 * second and then every 25 seconds. download picks the save directory, streams the body to
 * filePath and publishes percentages, which updateProgress writes to the bar and the label.
 * handleResult maps the result code back onto the fragment. Every non-default path stops the
 * scheduler. Success launches the installer and exits the app, while failure shows the busy prompt
 * through uiHandler and sets finished.
 */
package com.sytavel.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.sytavel.ActivityStack;
import com.sytavel.UIApplication;
import com.sytavel.util.FileStorage;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.StorageUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask extends AsyncTask<String, Integer, Integer> {
    final UpdateFragment fragment;

    DownloadTask(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The scheduler is kept on the fragment so that ProgressPollTask, handleResult and
        // UpdateActionListener can all shut it down.
        this.fragment.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.fragment.scheduler.scheduleAtFixedRate(new ProgressPollTask(this.fragment), 1, 25, TimeUnit.SECONDS);
    }

    /**
     * Downloads the package; returns 1 when storage is short, 2 on success and 4 on failure.
     */
    protected Integer download(String... params) {
        InputStream is;
        // Only params[0], the package URL, is used.
        HttpGet get = new HttpGet(params[0]);
        try {
            HttpResponse response = new DefaultHttpClient().execute(get);
            HttpEntity entity = response.getEntity();
            // The length is a float so the percentage division keeps its fraction until the final
            // int cast.
            float length = (float) entity.getContentLength();
            if (FileStorage.isSdCardMounted()) {
                // Too big for external storage: fall back to the cache directory
                if (length > StorageUtils2.getExternalAvailableSize() && StorageUtils2.getExternalAvailableSize() > 0) {
                    // This fallback applies only when the external free size is positive. The file
                    // then goes straight into the cache directory without tempDirName, and result
                    // 1 is returned if the root free space is also smaller.
                    this.fragment.saveDir = UIApplication.getInstance().getCacheDir().getAbsolutePath();
                    this.fragment.useTempDir = false;
                    if (length > ((float) StorageUtils2.getRootAvailableSize())) {
                        return Integer.valueOf(1);
                    }
                }
            } else {
                // With no mounted card the current saveDir is kept, no temp subdirectory is used,
                // and only the root free space is checked.
                this.fragment.useTempDir = false;
                if (length > ((float) StorageUtils2.getRootAvailableSize())) {
                    return Integer.valueOf(1);
                }
            }
            // No separator is inserted between tempDirName and fileName, so any separator has to
            // be part of tempDirName.
            this.fragment.filePath = this.fragment.saveDir + File.separator + (this.fragment.useTempDir ? this.fragment.tempDirName : "") + this.fragment.fileName;
            is = entity.getContent();
            FileOutputStream fos = null;
            if (is != null) {
                // The fragment gets the same relative part that was used to build filePath.
                this.fragment.setStoragePath(File.separator + (this.fragment.useTempDir ? this.fragment.tempDirName : ""));
                File file = new File(this.fragment.filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                float total = 0.0f;
                byte[] buffer = new byte[512];
                while (true) {
                    int read = is.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fos.write(buffer, 0, read);
                    total += (float) read;
                    // One update is published per chunk of up to 512 bytes, truncated by the int
                    // cast. For example, a length of 2048 read in full chunks publishes 25, 50, 75
                    // and 100.
                    publishProgress(new Integer[]{Integer.valueOf((int) ((total * 100.0f) / length))});
                }
            }
            fos.flush();
            if (fos != null) {
                fos.close();
            }
            // Any exception from the request, the file creation or the stream gives 4; 2 is
            // returned once the stream ends.
            return Integer.valueOf(2);
        } catch (Exception e) {
            return Integer.valueOf(4);
        }
    }

    protected void updateProgress(Integer... values) {
        // progressValue is the shared field that ProgressPollTask samples to detect a stall.
        this.fragment.progressValue = values[0].intValue();
        this.fragment.progressBar.setProgress(this.fragment.progressValue);
        this.fragment.progressText.setText(LanguageManager.getTexts(new String[]{"loadedProgress", "\uff1a"}) + this.fragment.progressValue + "%");
        super.onProgressUpdate(values);
    }

    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        switch (result.intValue()) {
            // Result 1 stops polling and turns the dialog back into a prompt with only the
            // acknowledgement button and the low-storage message.
            case 1:
                this.fragment.scheduler.shutdown();
                this.fragment.titleText.setText(LanguageManager.getText("appUpgrade"));
                this.fragment.promptLayout.setVisibility(0);
                this.fragment.progressLayout.setVisibility(8);
                this.fragment.okButton.setVisibility(0);
                this.fragment.laterButton.setVisibility(8);
                this.fragment.okButton.setText(LanguageManager.getText("detailViewControlerIKnow"));
                this.fragment.messageText.setText(LanguageManager.getText("lackStorageSpace"));
                break;
            case 2:
                this.fragment.scheduler.shutdown();
                this.fragment.dismiss();
                File file = new File(this.fragment.filePath);
                if (file.exists()) {
                    // Make the downloaded package readable for the installer
                    if (!FileStorage.isSdCardMounted() || !this.fragment.useTempDir) {
                        // The chmod runs only for the cache-directory and no-card cases. Both the
                        // parent directory and the file get 755, and an exec IOException is only
                        // printed.
                        try {
                            String command = "chmod 755 " + file.getParentFile().getAbsolutePath();
                            String command1 = "chmod 755 " + file.getAbsolutePath();
                            Runtime runtime = Runtime.getRuntime();
                            runtime.exec(command);
                            runtime.exec(command1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The installer is started on the file URI with the package-archive MIME type,
                    // and then the whole app is exited through ActivityStack.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(268435456);
                    this.fragment.startActivity(intent);
                    ActivityStack.getInstance().exitApp((Context) this.fragment.getActivity());
                    break;
                }
                // A success whose file is missing is handled like result 4: busy prompt, polling
                // stopped, finished set.
                this.fragment.uiHandler.sendEmptyMessage(0);
                this.fragment.scheduler.shutdown();
                this.fragment.finished = true;
                break;
            case 4:
                // Setting finished makes UpdateActionListener open the download page instead of
                // just closing the dialog.
                this.fragment.uiHandler.sendEmptyMessage(0);
                this.fragment.scheduler.shutdown();
                this.fragment.finished = true;
                break;
            // Any other code, such as 3, leaves the dialog and the scheduler as they are.
            default:
                break;
        }
    }
}
