/*
 * Plays short UI sounds and a looping background track from one shared instance. init loads each
 * sound resource into a SoundPool and prepares the looping MediaPlayer. Views registered through
 * bindClickSound get this object as their touch listener, so a press plays the sound index stored
 * for that view. The soundEnable and bgMusicEnable flags gate playback, and isPlaying records
 * whether the player is running, so start and pause are each issued only when the state actually
 * changes.
 */
package com.brinedor.solitaire.android;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import unnamed.AppSettings;

public class ClickSoundUtil implements View.OnTouchListener{
    /**
     * Created lazily on the first getInstance call and then reused by every caller.
     */
    private static ClickSoundUtil instance = null;

    SoundPool soundPool = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * soundIds[k] holds the SoundPool ID for the k-th resource passed to init, in the same order.
     */
    int[] soundIds = null;
    /** Weak keys, so a bound view does not keep its destroyed activity alive. */
    Map<View, Integer> viewSoundMap = new WeakHashMap<>();

    private boolean soundEnable = false;
    private boolean bgMusicEnable = false;

    private boolean isPlaying = false;

    private ClickSoundUtil(){

    }

    public static ClickSoundUtil getInstance(){
        if(instance == null){
            instance = new ClickSoundUtil();
        }
        return instance;
    }

    public void setSoundEnable(boolean b){
        soundEnable = b;
    }

    public void setBgMusicEnable(boolean b){
        bgMusicEnable = b;
        updateBgMusic();
    }

    /**
     * Any failure inside leaves soundPool null, which silences click sounds in both playSound and
     * onTouch.
     */
    public void init(Context context, int[] soundResourceList){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(new
                                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                        .setMaxStreams(10)
                        .build();
            } else {
                // Older devices use the legacy constructor, still capped at 10 streams playing at
                // once.
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            }

            soundIds = new int[soundResourceList.length];
            int k = 0;
            for (int i : soundResourceList) {
                soundIds[k] = soundPool.load(context, i, 1);
                k++;
            }

            // On the first call mediaPlayer is still null here, so this only stores the flag;
            // music starts when playBgMusic is called after init.
            setBgMusicEnable(AppSettings.isBackgroundMusicEnable(context));
            // Either track plays at half volume and loops.
            if (AppSettings.isChristmasTime())
            {
                mediaPlayer = MediaPlayer.create(context, R.raw.christmas);
                mediaPlayer.setVolume(0.5f, 0.5f);
            }else {
                mediaPlayer = MediaPlayer.create(context, R.raw.bg_music);
                mediaPlayer.setVolume(0.5f, 0.5f);
            }
            mediaPlayer.setLooping(true);
        } catch (Throwable t) {
            soundPool = null;
        }
    }

    /**
     * Records the sound index for the view and replaces any touch listener the view already had.
     */
    public static void bindClickSound(View view, int soundIndex){
        ClickSoundUtil.getInstance().addMap(view, soundIndex);
        view.setOnTouchListener(ClickSoundUtil.getInstance());
    }

    /**
     * soundIndex is an index into soundIds, not a resource ID, so 0 is the first sound passed to
     * init. Out-of-range indexes are ignored.
     */
    public void playSound(int soundIndex){
        if(soundEnable && soundPool != null && soundIds!= null && soundIds.length > soundIndex) {
            soundPool.play(soundIds[soundIndex], 1, 1, 0, 0, 1);
        }
    }

    private void updateBgMusic(){
        if(mediaPlayer != null){
            if(bgMusicEnable && !isPlaying){
                mediaPlayer.start();
                isPlaying = true;
            }else if(!bgMusicEnable && isPlaying){
                mediaPlayer.pause();
                isPlaying = false;
            }
        }
    }

    /**
     * Pauses rather than releasing the player, and leaves bgMusicEnable unchanged, so playBgMusic
     * resumes from the same position.
     */
    public void stopBgMusic(){
        if(mediaPlayer != null && isPlaying){
            mediaPlayer.pause();
            isPlaying = false;
        }
    }
    public void playBgMusic(){
        if(mediaPlayer != null && bgMusicEnable && !isPlaying){
            mediaPlayer.start();
            isPlaying = true;
        }
    }
    /**
     * Binds the first sound, index 0.
     */
    public static void bindClickSound(View view){
        bindClickSound(view, 0);
    }

    private void addMap(View view, int sound){
        viewSoundMap.put(view, sound);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN plays, so one press sounds once even though move and up events also
        // arrive here.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && soundPool != null && soundEnable && soundIds!= null) {
            Integer soundIndex = viewSoundMap.get(view);
            // A view that was never bound falls back to index 0.
            if (null == soundIndex) {
                soundIndex = 0;
            }
            soundPool.play(soundIds[soundIndex], 1, 1, 0, 0, 1);
        }
        // Returning false leaves the event unconsumed, so the view still runs its own click
        // handling.
        return false;
    }
}
