/*
 * Reads a text aloud with the iFlytek SpeechSynthesizer and acts as the click listener for three
 * buttons: start, pause and resume. setTotalText splits the text into segments of at most 2000
 * characters and resets position. A start click speaks strs[position], and the synthesizer's
 * onCompleted callback moves position forward and calls play again until the last segment, after
 * which it returns to the first. Button visibility records which action is available, and after
 * each transition only one of the three buttons is visible. setTotalText must run before a start
 * click can play anything, and onDestroy releases the synthesizer.
 */
package com.drateren.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.welsanex.pasm.R;
import com.drateren.util.ApkInstaller;

/**
 *
 * 听听按钮的OnClickListener
 *
 */
public class TtsListener implements View.OnClickListener {
	
	private Toast mToast;
	
	Button btn_start, btn_pause, btn_resume;
	
	// 引擎类型
	private String mEngineType = "cloud";

	// 发音人
	private String voicer = "xiaoyan";


	/**
	 * Created in the constructor; every speak, pause and resume call goes through it until
	 * onDestroy destroys it.
	 */
	private SpeechSynthesizer mTts;
	
	String[] strs;//用来把总的转化为短的

	ApkInstaller mInstaller;

	/**
	 * 初始化监听。
	 */

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A non-zero code from the SDK means initialization failed; it is only shown as a
			// toast, and later calls still go to mTts.
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};
	
	/**
	 * 合成回调监听。（这是回调，可以让后续代码继续处理）
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 缓冲进度回调
			// percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，
			// endPos表示缓冲音频在文本中结束位置，info为附加信息。
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度回调
			// percent为播放进度0~100,beginPos为播放音频在文本中开始位置，
			// endPos表示播放音频在文本中结束位置.
			mPercentForPlaying = percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
			// 播放完毕回调，如果失败，error为错误信息。
			if (error == null) {
				//播放完了一段开始播放下一段。
				if(position < size -1){
					// Chains the segments: with size 3, the completions at positions 0 and 1 start
					// segments 1 and 2, and the completion at position 2 resets position to 0 and
					// shows the start button again.
					position++;
					play();
				}else{
					//全部播放完，下次从第一段开始
					position = 0;
					btn_start.setVisibility(View.VISIBLE);
					btn_pause.setVisibility(View.GONE);
					btn_resume.setVisibility(View.GONE);
				}
			} else if (error != null) {
				// On a synthesis error the position is kept, so the next start click replays the
				// same segment.
				showTip(error.getPlainDescription(true));
				btn_start.setVisibility(View.VISIBLE);
				btn_pause.setVisibility(View.GONE);
				btn_resume.setVisibility(View.GONE);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	String text;
	String totalText;
	/**
	 * The text is split at once, so totalText must not be null. Reading starts again at its first
	 * segment.
	 */
	public void setTotalText(String totalText) {
		this.totalText=totalText;
		position=0;
		setStrings(this.totalText);
	}

	/**
	 * Updated by the progress callbacks with values from 0 to 100.
	 */
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;
	/**
	 * Index into strs of the segment to speak next; it is reset by setTotalText and after the last
	 * segment.
	 */
	int position=0;//从第一段开始读
	/**
	 * Number of segments in strs, set by setStrings and always at least 1.
	 */
	int size=0;
	Context context;
	/**
	 * 构造函数
	 */
	public TtsListener(Context context, Button btn_start,
                       Button btn_pause, Button btn_resume) {
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		// The cast means the context passed in must be an Activity, or a ClassCastException is
		// thrown.
		mInstaller = new ApkInstaller((Activity)context);
		// mEngineType stays at cloud, so this local-resource check and install prompt are skipped.
		if(mEngineType.equals("local")){
			//添加本地TTS需判断本地资源状态
			boolean isInstalled = SpeechUtility.getUtility().checkServiceInstalled();
			if(!isInstalled){
				mInstaller.install();
			}
		}
		this.btn_start = btn_start;
		this.btn_pause = btn_pause;
		this.btn_resume = btn_resume;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 开始合成
		case R.id.tts_play:{
			play();
			break;
		}
		// Pausing leaves only the resume button visible; resuming leaves only pause visible.
		case R.id.tts_pause:{
			mTts.pauseSpeaking();
			btn_start.setVisibility(View.GONE);
			btn_pause.setVisibility(View.GONE);
			btn_resume.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.tts_resume:{
			mTts.resumeSpeaking();
			btn_start.setVisibility(View.GONE);
			btn_pause.setVisibility(View.VISIBLE);
			btn_resume.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}

	private void play(){
		Log.i("hz", "position"+position);
		// If setTotalText has not been called, a start click does nothing.
		if(totalText!=null){
			text = strs[position];
			if (!"".equals(text) && text != null) {
				// 设置参数
				setParam();
				int code = mTts.startSpeaking(text, mTtsListener);
				if (code != 0) {
					// When startSpeaking returns 21001 the installer is launched; any other
					// non-zero code is only reported in a toast.
					if(code == 21001){
						//未安装则跳转到提示安装页面
						mInstaller.install();
						showTip("未安装则跳转到提示安装页面: " + code);
					}else {
						showTip("语音合成失败,错误码: " + code);
					}
				}
				// A failed start leaves start showing, so it can be tried again.
				btn_start.setVisibility(code != 0 ? View.VISIBLE : View.GONE);
				btn_pause.setVisibility(code != 0 ? View.GONE : View.VISIBLE);
				btn_resume.setVisibility(View.GONE);

			} else {
				showTip("暂无音频");
			}
		}

	}
	/**
	 * 提示消息
	 * @param msg
	 */
	private void showTip(final String msg) {
		mToast.setText(msg);
		mToast.show();
	}
	/**
	 * 参数设置
	 */
	private void setParam(){
		// 根据合成引擎设置相应参数
		if(mEngineType.equals("cloud")) {
			// Parameters are set again before each segment starts, so every segment uses the same
			// voice, and speed, pitch and volume of 50.
			mTts.setParameter("engine_type", "cloud");
		}else {
			mTts.setParameter("engine_type", "local");
		}
		// 设置在线合成发音人
		mTts.setParameter("voice_name", voicer);
		//设置合成语速
		mTts.setParameter("speed", "50");
		//设置合成音调
		mTts.setParameter("pitch", "50");
		//设置合成音量
		mTts.setParameter("volume", "50");
		
		//设置播放器音频流类型
		mTts.setParameter("stream_type", "3");


	}

	public void onDestroy() {
		mTts.destroy();
	}

	private  void setStrings(String text){
		//每段最多2000字，至少一段
		size=Math.max(1, (text.length()+1999)/2000);
		strs=new String[size];
		Log.i("hz", size+"段");
		for(int i=0;i<size;i++){
			// The last segment runs to text.length(), so it takes the remainder, which may be
			// shorter than 2000.
			if (i==size-1)
				strs[i]=text.substring(i*2000,text.length());
			else
			strs[i]=text.substring(i*2000,(i+1)*2000);
		}

	}

}
