package com.garvatia.livechat.handler;

import android.content.Context;
import android.util.Log;

import com.garvatia.livechat.utils.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 程序崩溃时：把异常堆栈存到Constants.CRASHPATH，提示用户程序将退出，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Each start of the chat calls init again: the handler is put in front of the system's once.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		Log.e("CrashHandler", sw.toString());
		File dir = new File(Constants.CRASHPATH);
		if (!dir.exists())
			dir.mkdirs();
		try {
			FileWriter fw = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
			fw.write(sw.toString());
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mContext != null) {
			new ExitToastThread(this).start();
			// Leaves the notice time to show before the system's handler ends the process.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
