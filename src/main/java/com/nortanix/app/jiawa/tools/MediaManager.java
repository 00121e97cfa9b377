/*
 * Plays short effect sounds through a SoundPool that loads three raw clips under keys 1 to 3. The
 * volume follows the music stream's current level. A separate map of MediaPlayer objects keyed by
 * id backs isPlaying, stop, stopOtherPlay and release. release frees both the pool and the
 * players, so the object must not be used after it.
 */
package com.nortanix.app.jiawa.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.nortanix.app.jiawa.R;

import java.util.HashMap;
import java.util.Map;

public class MediaManager {
	private Map<Integer, MediaPlayer> soundCache;
	private MediaPlayer mMediaPlayer;

	private Context ctx;

	SoundPool sp;// 声明一个SoundPool

	HashMap<Integer, Integer> spMap = new HashMap<Integer, Integer>();// 定义一个HashMap用于存放音频流的ID

	public MediaManager(Context context) {
		this.ctx = context;
		soundCache = new HashMap<Integer, MediaPlayer>();
		// The pool allows up to 10 streams at once, plays on the music stream, and uses a source
		// quality of 0.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// 往SoundPool中添加音频流
		spMap.put(1, sp.load(context, R.raw.success, 1));
		spMap.put(2, sp.load(context, R.raw.enter, 1));
		spMap.put(3, sp.load(context, R.raw.fail, 1));

	}

	public boolean isPlaying(int soundId) {
		boolean isPlaying = false;
		if (soundCache.get(soundId) != null) {
			isPlaying = soundCache.get(soundId).isPlaying();
		}
		return isPlaying;
	}

	public void playSounds(int sound, int number) {

		AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The volume is scaled to the user's music volume. For example, a current level of 5 out
		// of a maximum of 15 plays both channels at 0.333.
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;

		// Keys not loaded in the constructor are ignored without an error.
		if (spMap.get(sound) != null) {

			sp.play(spMap.get(sound), // 播放的音频资源

					volumnRatio, // 左声道

					volumnRatio, // 右声道

					1, // 优先级，0最低

					number, // 循环次数，0不循环，-1永远循环

					1);
			// 回放速度 该值在 0.5-2.0 之间 1为正常速度
		}

	}

	public void release() {

		for (Map.Entry<Integer, MediaPlayer> entry : soundCache.entrySet()) {
			MediaPlayer mplayer = entry.getValue();
			if (mplayer != null) {
				if (mplayer.isPlaying()) {
					mplayer.pause();
				}
				mplayer.release();
			}
		}

		soundCache.clear();

		sp.release();
		spMap.clear();
	}

	/**
	 * Pauses rather than stops, so the player keeps its prepared state.
	 */
	public void stop(int soundId) {
		if (soundCache.get(soundId) != null) {
			soundCache.get(soundId).pause();
		}
	}

	public void stopOtherPlay() {
		for (Map.Entry<Integer, MediaPlayer> entry : soundCache.entrySet()) {
			MediaPlayer mplayer = entry.getValue();
			// Only the first playing player found is stopped, because of the break. Unlike
			// release, it does not skip null entries.
			if (mplayer.isPlaying()) {
				mplayer.stop();
				break;
			}
		}
	}
}
