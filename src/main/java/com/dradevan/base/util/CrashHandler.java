/*
 * Once init() is called, installs itself as the default handler for uncaught exceptions on every
 * thread. On a crash it logs the exception, reports the full stack trace as a "system" entry under
 * "sys.exception", waits, then calls Kits.Exit().
 */
package com.dradevan.base.util;

import com.dradevan.base.present.PowerReportPresent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常捕捉 处理文件
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler mInstance=null;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	/**
	 * 将本处理器设为默认的未捕获异常处理器
	 */
	public void init()
	{
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogTool.e(ex);
		handleException(ex);
		try {
			// The three-second sleep sits between the report and Kits.Exit(). If it is
			// interrupted, the interrupt is logged and exit still follows.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			LogTool.e(e);
		}
		Kits.Exit();
	}

	/**
	 * 上报崩溃信息
	 *
	 * @param ex 未捕获的异常
	 */
	private void  handleException(final Throwable ex) {
		Map<String,Object> datas=new HashMap<>();
		datas.put("type","system");
		StringWriter stringWriter=new StringWriter();
		PrintWriter printWriter=new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String result = stringWriter.toString();
		datas.put("content",result);
		PowerReportPresent.reportToSdk(datas, "sys.exception");
	}

}
