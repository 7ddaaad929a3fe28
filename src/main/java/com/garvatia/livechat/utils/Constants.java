/*
 * Holds static values shared across the chat client: server endpoint URLs, HTML fragments that
 * wrap image and voice links, file extensions, external-storage directories, a native memory
 * limit, and integer codes for recording messages and photo requests.
 */
package com.garvatia.livechat.utils;

import android.os.Environment;

import java.io.File;

public class Constants {
	
	public static final String BASE_URL = "http://livechat-server.example:8082";
	
	/**
	 * Each endpoint concatenates a path onto BASE_URL, so changing the host changes all four.
	 */
	public static final String CLIENT_URL = BASE_URL + "/client.jsp";
	public static final String COMETFLASH_URL = BASE_URL + "/jsp_admin/comet_flash.jsp";
	public static final String SENDMSG_URL = BASE_URL + "/sendmsg.jsp";
	public static final String UPLOAD_FILE_URL = BASE_URL + "/include/uploadFile.jsp";
		
	/**
	 * Pair with IMG_RIGHT_URL around a link: a URL u becomes <IMG src='u'>.
	 */
	public static final String IMG_LEFT_URL = "<IMG src='";
	public static final String IMG_RIGHT_URL = "'>";
	/**
	 * Voice links are wrapped the same way, with the URL landing inside the url param.
	 */
	public static final String VOICE_LEFT_URL = "客户发送语音   <object classid='clsid:6bf52a52-394a-11d3-b153-00c04f79faa6' id='aboutplayer' width='480' height='240'><param name='url' value='";
	public static final String VOICE_RIGHT_URL = "'><param name='volume' value='100'><param name='AutoStart' value='false' /><param name='enablecontextmenu' value='0'> <param name='enableerrordialogs' value='0'></object>";
	public static final String JPEG = ".JPEG"; 
	public static final String JPG = ".JPG"; 
	public static final String GIF = ".GIF"; 
	public static final String PNG = ".PNG"; 
	public static final String BMP = ".BMP";
	public static final String RECORD_TYPE = ".mp3"; // 音频文件类型
	public static final double MAX_NATIVE_MEMORY_LIMIT_ARG = 0.5D;
	/**
	 * Not final, so it can be reassigned at runtime; it starts at 8 * 1024 * 1024 = 8388608 bytes.
	 */
	public static long MAX_NATIVE_MEMORY_LIMIT = 8 * 1024 *1024;
	public final static String TIME_FORMAT = "yyyyMMdd_hhmmss";
	/**
	 * Resolved once when the class loads; each path ends with a slash so file names append
	 * directly.
	 */
	public final static String VOICEPATH = Environment.getExternalStorageDirectory().getPath()+"/LiveChat/voice/";
	public final static String PHOTOPATH = Environment.getExternalStorageDirectory().getPath()+"/LiveChat/photo/";
	public final static File PHOTO_DIR = new File(PHOTOPATH);
	public final static String CRASHPATH = Environment.getExternalStorageDirectory().getPath()+"/LiveChat/crash/";
	
	// / 录音部分 ///
	public static final int MSG_REC_STARTED = 0;
	public static final int MSG_REC_STOPPED = 1;
	public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
	public static final int MSG_ERROR_CREATE_FILE = 3;
	public static final int MSG_ERROR_REC_START = 4;
	public static final int MSG_ERROR_AUDIO_RECORD = 5;
	public static final int MSG_ERROR_AUDIO_ENCODE = 6;
	public static final int MSG_ERROR_WRITE_FILE = 7;
	public static final int MSG_ERROR_CLOSE_FILE = 8;
	public static final int MSG_REC_VOLUM= 9;
	
	public static final int TAKEPHOTO = 1;
	public static final int CHOOSEPHOTO = 2;
	
	
	
}
