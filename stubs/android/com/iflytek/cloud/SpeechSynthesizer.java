// Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud). It makes no sound: it "speaks"
// a text in ten steps of 100 ms on the main thread, calling the listener as a synthesizer would
// (onSpeakBegin, onBufferProgress, onSpeakProgress ..., onCompleted(null)), and honours pause,
// resume and destroy.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {

	private static final int STEPS = 10;
	private static final long STEP_MILLIS = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> params = new HashMap<String, String>();
	// the text being spoken, null when idle
	private Utterance current;

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			synthesizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	/**
	 * The value is stored but never read, so voice, speed or volume settings change nothing in
	 * this stub, unlike the SDK, where they shape the synthesis.
	 */
	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	/**
	 * Replaces whatever is being spoken; returns 0 (started).
	 */
	public int startSpeaking(String text, SynthesizerListener listener) {
		stop();
		current = new Utterance(text, listener);
		handler.post(current);
		return 0;
	}

	public void pauseSpeaking() {
		if (current != null && !current.paused) {
			current.paused = true;
			handler.removeCallbacks(current);
			current.listener.onSpeakPaused();
		}
	}

	public void resumeSpeaking() {
		if (current != null && current.paused) {
			current.paused = false;
			current.listener.onSpeakResumed();
			handler.postDelayed(current, STEP_MILLIS);
		}
	}

	public boolean destroy() {
		stop();
		return true;
	}

	private void stop() {
		if (current != null) {
			handler.removeCallbacks(current);
			current = null;
		}
	}

	private class Utterance implements Runnable {
		final String text;
		final SynthesizerListener listener;
		boolean paused;
		// -1 before onSpeakBegin, then the steps spoken so far
		int step = -1;

		Utterance(String text, SynthesizerListener listener) {
			this.text = text;
			this.listener = listener;
		}

		@Override
		public void run() {
			if (step < 0) {
				step = 0;
				listener.onSpeakBegin();
				listener.onBufferProgress(100, 0, text.length(), null);
			} else {
				step++;
				listener.onSpeakProgress(step * 100 / STEPS, 0, text.length() * step / STEPS);
				if (step == STEPS) {
					// cleared first: onCompleted may start the next text at once
					current = null;
					listener.onCompleted(null);
					return;
				}
			}
			handler.postDelayed(this, STEP_MILLIS);
		}
	}

}
