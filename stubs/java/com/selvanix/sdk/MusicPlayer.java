/*
 * Replacement of the music SDK com.selvanix.* (its server can't be had), written from the app's
 * calls: search and recommendations are answered from the song catalogue selvanix/songs.json.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.media.MediaPlayer;

import com.selvanix.sdk.entities.OnlineSong;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays one song through android.media.MediaPlayer. The catalogue's files are "downloaded" (copied)
 * to the auto-download folder (or the cache when that can't be written) and played from there.
 */
public class MusicPlayer {
    public interface OnCompletionListener {
        void onCompletion(int status);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    private final Context context;
    private MediaPlayer mediaPlayer;
    private OnlineSong song;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean autoDownload;
    private String autoDownloadFilePath;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;

    MusicPlayer(Context context) {
        this.context = context;
    }

    public void setSong(OnlineSong song) {
        release();
        this.song = song;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setAutoDownloadFilePath(String path) {
        this.autoDownloadFilePath = path;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    /** Starts (preparing first) or resumes the song; a song that can't be read reports an error. */
    public void play() {
        playWhenReady = true;
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.start();
            }
            return;
        }
        if (song == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(0);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(source(song));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (errorListener != null) {
                errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        prepared = false;
    }

    /** A URL or path as it is; a catalogue file copied to the download folder first. */
    private String source(OnlineSong s) throws Exception {
        String file = s.getListenFile();
        if (file == null || file.contains("://") || file.startsWith("/")) {
            return file;
        }
        File dir = new File(autoDownload && autoDownloadFilePath != null ? autoDownloadFilePath : "");
        if (!autoDownload || autoDownloadFilePath == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getCacheDir();
        }
        File target = new File(dir, s.getSongId() + file.substring(file.lastIndexOf('.')));
        if (!target.exists()) {
            InputStream in = MusicPlayer.class.getClassLoader().getResourceAsStream(file);
            OutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
        }
        return target.getPath();
    }
}
