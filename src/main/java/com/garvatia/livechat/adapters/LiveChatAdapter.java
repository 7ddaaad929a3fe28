/*
 * Backs the chat list: it loads stored MessageBean entries through MsgDao, keeps them in display
 * order, and binds each one to one of seven row layouts chosen by the bean's type (text, image,
 * voice or location, sent or received). addMsg, updateMessage and the two modifyMessageState
 * methods change the list, persist through MsgDao and call notifyDataSetChanged so that getView
 * rebinds the rows. Voice rows share one MediaPlayer, and playVoice, animStop and onPause
 * coordinate through nowPlayingPosition and the remembered last animation, holder and side. The
 * constructor needs a LiveChatActivity as context, and after onPause releases the player,
 * playVoice creates a new one.
 */
package com.garvatia.livechat.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvatia.livechat.LiveChatActivity;
import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.db.MsgDao;
import com.garvatia.livechat.utils.BitmapLoadException;
import com.garvatia.livechat.utils.Constants;
import com.garvatia.livechat.utils.ImageManager;
import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.views.ChatListView;
import com.garvatia.livechat.views.ErrorViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * 聊天室列表的Adapter
 */
public class LiveChatAdapter extends BaseAdapter{
	/**
	 * Holds the context this adapter was constructed with.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements getView casts to MessageBean; new and updated messages are appended,
	 * so the last row is the most recent change, and remove and indexOf depend on MessageBean
	 * equality.
	 */
	private List messages;
	private MsgDao msgDao;
	/**
	 * One player for every voice row; onPause sets it to null and playVoice recreates it lazily.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Together with lastVH and lastIsLeft, this holds the animation, holder and side from the
	 * latest playVoice call, so the next playVoice or onPause can stop it and restore the matching
	 * still image through animStop.
	 */
	private AnimationDrawable lastAnim;
	private VoiceViewHolder lastVH;
	private boolean lastIsLeft;
	/**
	 * Row whose voice animation is running, or -1 for none; getView restarts the animation when
	 * this row is rebound, for example after scrolling back to it.
	 */
	int nowPlayingPosition = -1;
	/**
	 * Error-tap listeners are attached to failed send rows only when this is non-null.
	 */
	ChatListView.OnErrorClickListener onErrorClickListener;
	/**
	 * Own avatar for send rows; it stays null unless head.jpg decodes in the constructor or other
	 * code assigns it, and rows then keep the layout's default image.
	 */
	Bitmap faceBitmap;
	ImageManager im;
	
	public LiveChatAdapter(Context context, ChatListView.OnErrorClickListener listener ,int num){
		this.context = context;
		this.onErrorClickListener = listener;
		msgDao = new MsgDao(context);
		im = new ImageManager(context);
		// num is passed straight to MsgDao, and the returned list becomes the backing list that
		// addMsg and updateMessage later change in place.
		messages = msgDao.selectLast500(num);
		//加载自己的人头像
		LiveChatActivity liveChatActivity = (LiveChatActivity)context;
		// The cast on the line above throws ClassCastException unless the adapter is built with a
		// LiveChatActivity.
		String faceUrl = liveChatActivity.getHeadImgURL();
		File file = new File(Constants.PHOTOPATH+"head.jpg");
		// A head.jpg already under Constants.PHOTOPATH is decoded synchronously here; otherwise,
		// and only with external storage mounted and a non-empty URL, a FaceBitmapLoader gets this
		// adapter on a new thread, so the constructor does not wait for it.
		if (file.exists()){
			faceBitmap = BitmapFactory.decodeFile(Constants.PHOTOPATH+"head.jpg");
		}else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)&&faceUrl!=null && faceUrl.length()>0){
			Thread thread = new Thread(new FaceBitmapLoader(this,faceUrl));
			thread.start();
		}
		mediaPlayer = new MediaPlayer();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 添加一条新的消息
	 * @param msg	新消息实体
	 * @param temp	是否同时将消息存入数据库
	 * @return	数据库插入的返回值，不存入数据库则返回-1
	 */
	public int addMsg(MessageBean msg, boolean temp){
		// The message is shown even when it is not persisted; with temp false there is no database
		// call and the result is -1.
		messages.add(msg);
		int rtn = -1;
		if (temp){
			rtn = msgDao.insert(msg);
		}
		notifyDataSetChanged();
		return rtn;
	}
	
	/**
	 * 更新消息（将消息移到列表末尾，刷新消息时间）
	 * @param msg	要更新的消息实体
	 * @return	数据库更新的返回值
	 */
	public int updateMessage(MessageBean msg){
		// If msg is not found by equals, remove does nothing and msg is still appended, so it is
		// added rather than moved; stamping the current time also makes its time label differ from
		// the previous row unless both fall in the same minute.
		messages.remove(msg);//删掉原来的记录
		msg.setTime(System.currentTimeMillis());
		msg.setError(false);
		messages.add(msg);//添加这条记录
		notifyDataSetChanged();//刷新界面
		// The database update runs after the refresh, and its result is returned unchanged.
		return msgDao.update(msg);//更新数据库
	}
	
	/**
	 * 开启动画，flag为true时候开启左边的动画，否则开启右边的动画
	 * @param viewHolder	语音item的ViewHolder
	 * @param flag	标记左/右
	 * @return	当前动画
	 */
	private AnimationDrawable animStart(VoiceViewHolder viewHolder , boolean flag){
		// flag true picks the received-side animation (type 5, left rows) and false picks the
		// sent-side one (type 4); the cast below needs the named resource to be an animation list.
		if (flag){
			viewHolder.anim.setBackgroundResource(ResourceUtil.getAnimId(context, "livechat_rec_playing"));
		}else{
			viewHolder.anim.setBackgroundResource(ResourceUtil.getAnimId(context, "livechat_snd_playing"));
		}
		AnimationDrawable anim = (AnimationDrawable)viewHolder.anim.getBackground();
		anim.start();
		return anim;
	}
	
	/**
	 * 停止动画，最后还原为静止的图片。
	 * @param anim	停止前的动画
	 * @param vh	语音item的ViewHolder
	 * @param flag	标记左/右
	 */
	final void animStop(AnimationDrawable anim,VoiceViewHolder vh,boolean flag){
		// flag must be the value used in animStart so the still image matches the row's side,
		// which is why playVoice stores lastIsLeft.
		anim.stop();
		if (flag){
			vh.anim.setBackgroundResource(ResourceUtil.getDrawableId(context, "livechat_chatfrom_voice_playing"));
		}else{
			vh.anim.setBackgroundResource(ResourceUtil.getDrawableId(context, "livechat_chatto_voice_playing"));
		}
	}
	
	final void playVoice(String path,VoiceViewHolder vh,boolean isLeft,int position){
		nowPlayingPosition = -1;
		if (lastAnim!=null&&lastAnim.isRunning()){// 如果上条语音是正在播放的，则停止上条语音的播放
			animStop(lastAnim,lastVH,lastIsLeft);
		}
		// The player is null after onPause has released it.
		if (mediaPlayer==null){
			mediaPlayer = new MediaPlayer();
		}
		try{
			// reset returns the player to idle so it can take a new source even while an earlier
			// clip is playing, and prepare is synchronous so start begins at once; failures are
			// only printed, and the lines after the try still record the position and start the
			// animation.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		nowPlayingPosition = position;
		AnimationDrawable anim = animStart(vh,isLeft);
		// Each call replaces the player's single completion listener, so it refers to this clip's
		// animation, holder and side.
		mediaPlayer.setOnCompletionListener(new AnimStopCompletionListener(this,anim, vh, isLeft));
		// Remembered so the next playVoice or onPause can stop this animation.
		lastAnim = anim;
		lastVH = vh;
		lastIsLeft = isLeft;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Every row returns null here and 0 from getItemId; getView reads beans from messages
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// No row is enabled as a list item, so taps work only through the listeners that getView
		// sets on child views.
		return false;
	}
	
	// 根据不同的type，加载不同的ViewHolder
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder that matches this row's type is assigned below; the others stay null.
		MsgViewHolder msgReceiveHolder = null;
		MsgViewHolder msgSendHolder = null;
		ImgViewHolder imgReceiveHolder = null;
		ImgViewHolder imgSendHolder = null;
		VoiceViewHolder voiceReceiveHolder = null;
		VoiceViewHolder voiceSendHolder = null;
		LocationViewHolder locationHolder = null;
		
		int type = getItemViewType(position);
		// Each new row is inflated for its type without attaching to parent, and its holder is
		// stored as the view's tag.
		if (convertView == null){
			switch (type){
			case 0:// msg-left
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_msg_receive"), parent, false);
				msgReceiveHolder = new MsgViewHolder();
				msgReceiveHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_receive_img"));
				msgReceiveHolder.msgContent = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_receive_content"));
				msgReceiveHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_receive_time"));
				convertView.setTag(msgReceiveHolder);
				break;
			case 1:// msg-right
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_msg_send"), parent, false);
				msgSendHolder = new MsgViewHolder();
				msgSendHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_send_img"));
				msgSendHolder.msgContent = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_send_content"));
				msgSendHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_send_time"));
				msgSendHolder.error = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_msg_send_error"));
				convertView.setTag(msgSendHolder);
				break;
			case 2:// img-right
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_img_send"), parent, false);
				imgSendHolder = new ImgViewHolder();
				imgSendHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_send_img"));
				imgSendHolder.pic = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_send_pic"));
				imgSendHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_send_time"));
				imgSendHolder.error = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_send_error"));
				convertView.setTag(imgSendHolder);
				break;
			case 3:// img-left
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_img_receive"), parent, false);
				imgReceiveHolder = new ImgViewHolder();
				imgReceiveHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_receive_img"));
				imgReceiveHolder.pic = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_receive_pic"));
				imgReceiveHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_img_receive_time"));
				convertView.setTag(imgReceiveHolder);
				break;
			case 4:// voice-right
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_voice_send"), parent, false);
				voiceSendHolder = new VoiceViewHolder();
				voiceSendHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_send_img"));
				voiceSendHolder.len = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_send_length"));
				voiceSendHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_send_time"));
				voiceSendHolder.content = convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_send_content"));
				voiceSendHolder.anim = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_send_anim"));
				voiceSendHolder.error = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_send_error"));
				convertView.setTag(voiceSendHolder);
				break;
			case 5:// voice-left
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_voice_receive"), parent, false);
				voiceReceiveHolder = new VoiceViewHolder();
				voiceReceiveHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_receive_img"));
				voiceReceiveHolder.len = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_receive_length"));
				voiceReceiveHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_receive_time"));
				voiceReceiveHolder.content = convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_receive_content"));
				voiceReceiveHolder.anim = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_voice_receive_anim"));
				convertView.setTag(voiceReceiveHolder);
				break;
			case 6:// location right
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "livechat_message_map_send"), parent, false);
				locationHolder = new LocationViewHolder();
				locationHolder.img = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_map_send_img"));
				locationHolder.layout = (RelativeLayout)convertView.findViewById(ResourceUtil.getId(context, "location_reative_layout"));
				locationHolder.msgContent = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_map_send_address"));
				locationHolder.time = (TextView)convertView.findViewById(ResourceUtil.getId(context, "livechat_map_send_time"));
				locationHolder.error = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "livechat_map_send_error"));
				convertView.setTag(locationHolder);
				break;
			default:
				break;
			}		
		}else{
			// The ListView recycles views by getItemViewType, so the tag already holds the holder
			// class for this type.
			switch (type){
			case 0:// msg-left
				msgReceiveHolder = (MsgViewHolder)convertView.getTag();
				break;
			case 1:// msg-right
				msgSendHolder = (MsgViewHolder)convertView.getTag();
				break;
			case 2:// img-right
				imgSendHolder = (ImgViewHolder)convertView.getTag();
				break;
			case 3:// img-left
				imgReceiveHolder = (ImgViewHolder)convertView.getTag();
				break;
			case 4:// voice-right
				voiceSendHolder = (VoiceViewHolder)convertView.getTag();
				break;
			case 5:// voice-left
				voiceReceiveHolder = (VoiceViewHolder)convertView.getTag();
				break;
			case 6:// location
				locationHolder = (LocationViewHolder)convertView.getTag();
				break;
			default:
				break;
			}	
		}
		//--------------------------------------------------
		//开始填充数据
		//--------------------------------------------------
		MessageBean msgBean = (MessageBean)messages.get(position);
		// Formats month/day/year hour:minute, adding 1 because Calendar.MONTH starts at 0; the
		// hour is not padded and the minute is padded, so hour 9 with minute 5 gives "9:05" and
		// minute 12 gives "9:12".
		Calendar msgcal = Calendar.getInstance();
		msgcal.setTimeInMillis(msgBean.getTime());
		StringBuffer sb = new StringBuffer();
		sb.append(msgcal.get(Calendar.MONTH)+1).append("/")
		.append(msgcal.get(Calendar.DATE)).append("/")
		.append(msgcal.get(Calendar.YEAR)).append(" ")
		.append(msgcal.get(Calendar.HOUR_OF_DAY)).append(":");
		int minutes = msgcal.get(Calendar.MINUTE);
		if (minutes>9){
			sb.append(minutes);
		}else{
			sb.append(0).append(minutes);
		}
		// Formats the previous message the same way; for position 0 it stays empty, so the first
		// row always shows its time.
		StringBuffer ssb = new StringBuffer();
		if (position>0){
			MessageBean heaerBean = (MessageBean)messages.get(position-1);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(heaerBean.getTime());
			ssb.append(cal.get(Calendar.MONTH)+1).append("/")
			.append(cal.get(Calendar.DATE)).append("/")
			.append(cal.get(Calendar.YEAR)).append(" ")
			.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
			int m = cal.get(Calendar.MINUTE);
			if (m>9){
				ssb.append(m);
			}else{
				ssb.append(0).append(m);
			}
		}
		switch (type){
		case 0:// msg-left
			msgReceiveHolder.msgContent.setText(msgBean.getMsg());
			// The label is hidden when the previous message formats to the same string, so two
			// messages sent at 14:03 share one label; the text is set either way.
			if (sb.toString().equals(ssb.toString())){
				msgReceiveHolder.time.setVisibility(View.GONE);
			}else{
				msgReceiveHolder.time.setVisibility(View.VISIBLE);
			}
			msgReceiveHolder.time.setText(sb.toString());
			break;
		case 1:// msg-right
			// Send rows show the own avatar only once faceBitmap exists.
			if (faceBitmap!=null) msgSendHolder.img.setImageBitmap(faceBitmap);
			msgSendHolder.msgContent.setText(msgBean.getMsg());
			if (sb.toString().equals(ssb.toString())){
				msgSendHolder.time.setVisibility(View.GONE);
			}else{
				msgSendHolder.time.setVisibility(View.VISIBLE);
			}
			msgSendHolder.time.setText(sb.toString());
			// The error icon and its listener appear only on failed sends; receive layouts have no
			// error view.
			if (msgBean.isError()){
				msgSendHolder.error.setVisibility(View.VISIBLE);
				if (onErrorClickListener!=null){
					msgSendHolder.error.setOnClickListener(new ErrorViewClickListener(this,convertView,msgBean));
				}
			}else{
				msgSendHolder.error.setVisibility(View.GONE);
			}
			break;
		case 2:// img-right
			if (faceBitmap!=null) imgSendHolder.img.setImageBitmap(faceBitmap);
			// When the ImageManager reports the URL, getBitmap is used and a BitmapLoadException
			// is only printed; otherwise the bitmap comes from getBitmapFromSd.
			if (im.containsBitmap(msgBean.getImgUrl())){
				try {
					imgSendHolder.pic.setImageBitmap(im.getBitmap(msgBean.getImgUrl()));
				} catch (BitmapLoadException e) {
					e.printStackTrace();
				}
			}else{
				imgSendHolder.pic.setImageBitmap(im.getBitmapFromSd(msgBean.getImgUrl()));
			}
			if (sb.toString().equals(ssb.toString())){
				imgSendHolder.time.setVisibility(View.GONE);
			}else{
				imgSendHolder.time.setVisibility(View.VISIBLE);
			}
			imgSendHolder.time.setText(sb.toString());
			if (msgBean.isError()){
				imgSendHolder.error.setVisibility(View.VISIBLE);
				if (onErrorClickListener!=null) imgSendHolder.error.setOnClickListener(new ErrorTagClickListener(this,msgBean));
			}else{
				imgSendHolder.error.setVisibility(View.GONE);
			}
			break;
		case 3:// img-left
			try{
				// Any exception from loading falls back to the livechat_testimg drawable.
				imgReceiveHolder.pic.setImageBitmap(im.getBitmapFromSd(msgBean.getImgUrl()));
			}catch (Exception e) {
				imgReceiveHolder.pic.setImageResource(ResourceUtil.getDrawableId(context, "livechat_testimg"));
			}
			if (sb.toString().equals(ssb.toString())){
				imgReceiveHolder.time.setVisibility(View.GONE);
			}else{
				imgReceiveHolder.time.setVisibility(View.VISIBLE);
			}
			imgReceiveHolder.time.setText(sb.toString());
			break;
		case 4:// voice-right
			if (faceBitmap!=null) voiceSendHolder.img.setImageBitmap(faceBitmap);
			// The length is printed followed by a double quote, so 12 shows as 12".
			voiceSendHolder.len.setText(String.valueOf(msgBean.getVoiceLength())+"\"");
			if (sb.toString().equals(ssb.toString())){
				voiceSendHolder.time.setVisibility(View.GONE);
			}else{
				voiceSendHolder.time.setVisibility(View.VISIBLE);
			}
			voiceSendHolder.time.setText(sb.toString());
			if (msgBean.isError()){
				voiceSendHolder.error.setVisibility(View.VISIBLE);
				if (onErrorClickListener!=null) voiceSendHolder.error.setOnClickListener(new ErrorTagRetryListener(this,msgBean));
			}else{
				voiceSendHolder.error.setVisibility(View.GONE);
			}
			// Rebinding the playing row restarts its animation, and any other row is reset to the
			// still image because a recycled view may still carry another row's animation
			// background.
			if (nowPlayingPosition == position){
				animStart(voiceSendHolder,false);
			}else{
				voiceSendHolder.anim.setBackgroundResource(ResourceUtil.getDrawableId(context, "livechat_chatto_voice_playing"));
			}
			// The listener is rebuilt on every bind with the current bean, holder and position, so
			// a recycled bubble does not act for an earlier row; send rows use
			// PlayVoiceOtherClickListener.
			voiceSendHolder.content.setOnClickListener(new PlayVoiceOtherClickListener(this,msgBean,voiceSendHolder,position));
			break;
		case 5:// voice-left
			voiceReceiveHolder.len.setText(String.valueOf(msgBean.getVoiceLength())+"\"");
			if (sb.toString().equals(ssb.toString())){
				voiceReceiveHolder.time.setVisibility(View.GONE);
			}else{
				voiceReceiveHolder.time.setVisibility(View.VISIBLE);
			}
			voiceReceiveHolder.time.setText(sb.toString());
			if (nowPlayingPosition == position){
				animStart(voiceReceiveHolder,true);
			}else{
				voiceReceiveHolder.anim.setBackgroundResource(ResourceUtil.getDrawableId(context, "livechat_chatfrom_voice_playing"));
			}
			// Receive rows use PlayVoiceClickListener with the same arguments.
			voiceReceiveHolder.content.setOnClickListener(new PlayVoiceClickListener(this,msgBean,voiceReceiveHolder, position));
			break;
		case 6://location-right
			if (faceBitmap!=null) locationHolder.img.setImageBitmap(faceBitmap);
			locationHolder.msgContent.setText(msgBean.getMsg());
			if (sb.toString().equals(ssb.toString())){
				locationHolder.time.setVisibility(View.GONE);
			}else{
				locationHolder.time.setVisibility(View.VISIBLE);
			}
			locationHolder.time.setText(sb.toString());
			if (msgBean.isError()){
				locationHolder.error.setVisibility(View.VISIBLE);
				if (onErrorClickListener!=null){
					// Failed location sends get an ErrorTagResendListener, and only when
					// onErrorClickListener is set.
					locationHolder.error.setOnClickListener(new ErrorTagResendListener(this, msgBean));
				}
			}else{
				locationHolder.error.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns; getView handles types 0 to 6.
		return 7;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The bean's getType is used directly as the view type, and a null element counts as type
		// 0.
		MessageBean msg = (MessageBean)messages.get(position);
		if (msg!=null){
			return msg.getType();
		}
		return 0;
	}
	
	/**
	 * Finds the entry by equals, flags the instance stored in the list rather than the argument,
	 * persists it and refreshes; when the entry is absent it returns false and changes nothing.
	 */
	public boolean modifyMessageStateError(MessageBean msgBean){
		boolean ret = false;
		int position = messages.indexOf(msgBean);
		if (position>=0){
			MessageBean msgtt = (MessageBean)messages.get(position);
			msgtt.setError(true);
			msgDao.update(msgtt);
			notifyDataSetChanged();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Same lookup and persistence as modifyMessageStateError, but it clears the error flag.
	 */
	public boolean modifyMessageStateNormal(MessageBean msgBean){
		boolean ret = false;
		int position = messages.indexOf(msgBean);
		if (position>=0){
			MessageBean msgtt = (MessageBean)messages.get(position);
			msgtt.setError(false);
			msgDao.update(msgtt);
			notifyDataSetChanged();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Pauses playback and releases the player; playVoice creates a new one when needed. Clearing
	 * nowPlayingPosition keeps a later refresh from restarting the animation.
	 */
	public void onPause(){
		if (mediaPlayer!=null){
			mediaPlayer.pause();
			mediaPlayer.release();
			mediaPlayer = null;
			nowPlayingPosition = -1;
			if (lastAnim!=null&&lastAnim.isRunning()){// 如果上条语音是正在播放的，则停止上条语音的播放
				animStop(lastAnim,lastVH,lastIsLeft);
			}
		}
	}

	/**
	 * The error field used by the send rows is inherited from ErrorViewHolder; receive rows leave
	 * it unset.
	 */
	public class ImgViewHolder extends ErrorViewHolder{
		ImageView img;//人头像
		ImageView pic;//消息（图片）
		TextView time;//发送时间
	}

	public class LocationViewHolder extends ErrorViewHolder{
		ImageView img;//人头像
		TextView msgContent;//消息
		TextView time;//发送时间
		RelativeLayout layout;//位置布局
	}

	public class MsgViewHolder extends ErrorViewHolder{
		ImageView img;//人头像
		TextView msgContent;//消息
		TextView time;//发送时间
	}

	public class VoiceViewHolder extends ErrorViewHolder{
		ImageView img;//人头像
		ImageView anim;//语音播放
		View content;//整个消息（为了设置Click）
		TextView len;//语音长度
		TextView time;//发送时间
	}

}
