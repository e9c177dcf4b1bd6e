/*
 * Downloads a scenic spot's offline zip through FileDownloader and extracts it, reporting state to
 * the rest of the app through broadcasts with action "leyoo.bao2". StartTask records the spot and
 * starts the task with listener2. goon restarts it from the same stored fields. pause, or a
 * matching FilePauseEvent, pauses it through the shared static taskID. listener2 broadcasts
 * progress only for the spot the guide currently shows, while completed hands the path and tag to
 * fileUnZip, which extracts on a worker thread and posts the final broadcast and toast to the main
 * thread.
 */
package com.travel.maintab.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.travel.maintab.event.FilePauseEvent;
import com.travel.maintab.tool.Url;

import de.greenrobot.event.EventBus;

import java.io.File;

public class Util_download2 {
	private static boolean filedown_state_flag;
	Context mctx;
	/**
	 * Used only to build the path flag; the zip itself is written under Url.path_offline.
	 */
	private String file_path = Environment.getExternalStorageDirectory()+ File.separator + "travel";
	private int scenicSpotId;
	private String scenicSpotName;
	private String mfoldername;
	private String downloadUrl;
	/**
	 * Static and overwritten by every StartTask and goon, so pause targets the most recently
	 * started task.
	 */
	private static int taskID;
    /**
     * Created eagerly at class load, so the constructor's EventBus registration lasts for the life
     * of the process.
     */
    private static Util_download2 instance = new Util_download2();
	
	/**
	 * Identifies this download's package and is null until StartTask runs; it is matched against
	 * Url.scenicOffLinePath_falg to decide which progress broadcasts and pause events apply.
	 */
	private String scenicOffLinePath_falg;
    private Util_download2() {
        EventBus.getDefault().register(this);
    }

    /** The guide's pause button: pauses this task when it downloads the package the guide shows. */
    public void onEvent(FilePauseEvent event) {
        if (event.isPause() && Url.scenicOffLinePath_falg.equals(scenicOffLinePath_falg)) {
            pause();
        }
    }
    
    public static Util_download2 getInstance() {
        return instance;
    }
	
	public void StartTask(Context mctx,String downloadUrl,int scenicSpotId,String scenicSpotName) {
		this.mctx = mctx;
		this.scenicSpotId = scenicSpotId;
		this.scenicSpotName = scenicSpotName;
		this.downloadUrl = downloadUrl;
		// With scenicSpotId 7 and name "Lake" the folder is "7Lake", the flag ends in
		// "travel/7Lake/7Lake" and the zip goes to Url.path_offline + "7Lake/7Lake.zip", since no
		// separator is added after Url.path_offline.
		mfoldername = scenicSpotId+scenicSpotName;
		scenicOffLinePath_falg = file_path + File.separator + mfoldername+ File.separator + mfoldername;

		// The flag travels as the task tag, so completed reads it from the task itself rather than
		// from fields that a later StartTask may have replaced.
		taskID = FileDownloader.getImpl().create(downloadUrl)
		        .setPath(Url.path_offline+mfoldername+File.separator+mfoldername+".zip")
		        .setTag(scenicOffLinePath_falg)
		        .setListener(listener2)
		        .start();

	}

	/**
	 * Depends on StartTask having set downloadUrl, mfoldername and the flag; it starts a new task
	 * with the same URL, path, tag and listener.
	 */
	public void  goon() {
		taskID = FileDownloader.getImpl().create(downloadUrl)
		        .setPath(Url.path_offline+mfoldername+File.separator+mfoldername+".zip")
		        .setTag(scenicOffLinePath_falg)
		        .setListener(listener2)
		        .start();
	}


	public static void pause(){
		//暂停下载
		FileDownloader.getImpl().pause(taskID);
	}

	public FileDownloadListener listener2 = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			
        	// During progress the state flag is true and both the finish and usable flags are
        	// false; the completion broadcast in fileUnZip sets all three the other way.
        	Intent intent = new Intent();
        	intent.setAction("leyoo.bao2");  //业务类型
        	intent.putExtra("soFarBytes", soFarBytes);
        	intent.putExtra("totalBytes", totalBytes);
        	intent.putExtra("file_down_finish2", false);
        	intent.putExtra("filedown_state_flag", true);
			intent.putExtra("util_dowm_usable2", false);
			intent.putExtra("scenicOffLinePath_falg", scenicOffLinePath_falg);
			intent.putExtra("Util_download_flag", "Util_download2");

			//仅当本次下载的路径与当前查看的路径一致时才发送进度广播
			
			if (scenicOffLinePath_falg.equals(Url.scenicOffLinePath_falg)) {
				mctx.sendBroadcast(intent);
			}

		       
        }

        @Override
        protected void completed(BaseDownloadTask task) {

        	// Unlike progress, completion is broadcast for every spot, with no path match. It is
        	// sent, with the ready toast on success, only once extraction has ended.
        	fileUnZip(task.getPath(), (String) task.getTag());
        	
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        	FileDownloader.getImpl().pause(taskID);
        	

        	
        }

        // Errors and warnings send no broadcast, so receivers get nothing from this class when a
        // download fails.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

	/**
	 * Extracts into a folder whose path is the zip path without ".zip". Errors are logged and
	 * reported by a broadcast whose file_down_finish2 is false.
	 */
	private void  fileUnZip() {
			//下载的zip文件路径
			String fileName = Url.path_offline+mfoldername+File.separator+mfoldername+".zip";
			fileUnZip(fileName, scenicOffLinePath_falg);
	}

	private void fileUnZip(final String fileName, final String offLinePathFlag) {
			// Captured before the thread starts, so the posted broadcast uses the context of this
			// call even if StartTask later replaces mctx.
			final Context ctx = mctx;
			new Thread(new Runnable() {				
				@Override
				public void run() {
					boolean usable = false;
					//解压
						try {
							
							// Extracts next to the zip into a folder named by dropping ".zip", so
							// "/x/7Lake/7Lake.zip" becomes "/x/7Lake/7Lake". Any exception leaves
							// usable false.
							ZipControl.readByApacheZipFile(fileName,fileName.substring(0, fileName.length() - ".zip".length()));
							usable = true;
	   					} catch (Exception e) {
	   						Log.e("xus", "run: "+e.getMessage());
	   					}
					final boolean ready = usable;
					// Toast needs a Looper thread, so the broadcast and toast are posted to the
					// main looper instead of running on the worker.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setAction("leyoo.bao2");  //业务类型
							intent.putExtra("filedown_state_flag", false);
							intent.putExtra("file_down_finish2", ready);
							intent.putExtra("util_dowm_usable2", true);
							intent.putExtra("scenicOffLinePath_falg", offLinePathFlag);
							ctx.sendBroadcast(intent);
							if (ready) {
								Toast.makeText(ctx, "亲,离线数据准备就绪...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}).start();
	}
}
