/*
 * Plays a chat video on a loop in an album page, over a preview image. newInstance stores the
 * video and its thumbnail name in the arguments; onCreateView pauses other audio, shows the
 * thumbnail, and resolves the video either to an existing file or to a download whose completion
 * sets videoUri. preparePlayer only acts once surface, videoUri and surfaceAvailable are all set,
 * so it is called both when the page becomes visible and when the download completes. Hiding the
 * page or destroying its view releases the player.
 */
package com.obdarex.qinjian.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.feed.ApiRequests;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.loader.FileLoader;

import java.io.File;
import java.io.IOException;

public class AlbumVideoFragment extends AlbumBaseFragment implements
		View.OnClickListener, FileLoader.Listener {

	/**
	 * Covers the video until resumePlayer hides it.
	 */
	ImageView previewImage;
	private TextureView textureView;
	ProgressBar progressBar;

	private MediaPlayer player;
	private Uri videoUri;
	private String videoKey;
	private String thumbUrl;

	/**
	 * preparePlayer needs this to be non-null before it builds a player.
	 */
	Surface surface;
	/**
	 * resumePlayer starts playback only when both are true; stopPlayer clears userVisible.
	 */
	boolean userVisible, surfaceAvailable;

	/**
	 * Each listener is created once per fragment and attached again to each new MediaPlayer.
	 */
	private TextureView.SurfaceTextureListener surfaceListener = new AlbumVideoSurfaceListener(this);

	private MediaPlayer.OnCompletionListener completionListener = new AlbumVideoCompletionListener(this);
	private MediaPlayer.OnPreparedListener preparedListener = new AlbumVideoPreparedListener(this);
	private MediaPlayer.OnErrorListener errorListener = new AlbumVideoErrorListener(this);

	public static AlbumVideoFragment newInstance(EmptyEntity entity) {
		AlbumVideoFragment fragment = new AlbumVideoFragment();
		ChatVideoMessage video = (ChatVideoMessage) entity;
		// The video and its preview are kept in the arguments, so a fragment the system recreates
		// still has them.
		Bundle args = new Bundle();
		args.putParcelable("key_video", video.getVideo());
		args.putString("key_thumb", video.getFileName());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_smallvideo_play,
				container, false);
		initViews(view);
		initData();
		loadVideoUri();
		return view;
	}

	private void initData() {
		// Other audio is paused or stopped before the video can play.
		SoundPlayer.getInstance().pause();
		XiamiPlayer.getInstance().stop();
		videoKey = ((JyChatVideo) getArguments().getParcelable("key_video")).getFileUrl();
		thumbUrl = getArguments().getString("key_thumb");

		DisplayOptions config = new DisplayOptions();
		ImageDisplayHelper.displayImage(thumbUrl, previewImage, config);

	}

	private void initViews(View view) {
		textureView = (TextureView) view.findViewById(R.id.video_surface);
		textureView.setSurfaceTextureListener(surfaceListener);
		textureView.setOnClickListener(this);

		previewImage = (ImageView) view.findViewById(R.id.preview_img);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		
		ViewGroup.LayoutParams params = previewImage.getLayoutParams();
		params.width = AppUtils.getAppScreenWidth();
		// A 4:3 frame across the screen width, for example 1080 wide gives 810 high. The same
		// params object goes to both views so they stay the same size.
		params.height = (int) (params.width * 3.f / 4);
		previewImage.setLayoutParams(params);
		textureView.setLayoutParams(params);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before onCreateView: preparePlayer then does nothing because surface is null,
		// and stopPlayer does nothing with no player.
		if (isVisibleToUser) {
			preparePlayer();
		} else {
			stopPlayer();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_surface:
			// Tapping the video closes the host activity.
			host.finish();
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes this fragment as a listener for the download keyed by the CDN URL, so onComplete
		// no longer reaches it.
		SingletonManager.getInstance().getImageLoader().removeListener(UrlHelper.resolveCdnBaseUrl(videoKey), this);
		stopPlayer();
	}

	final void preparePlayer() {
		if (surface != null && videoUri != null && surfaceAvailable) {
			// The old player is released first so only one player holds the surface.
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			try {
				player.setDataSource(host, videoUri);
				player.setSurface(surface);
				player.setOnCompletionListener(completionListener);
				player.setOnErrorListener(errorListener);
				player.setOnPreparedListener(preparedListener);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setLooping(true);
				// Returns at once; the prepared listener is told when the player is ready.
				player.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
				stopPlayer();
				progressBar.setVisibility(View.GONE);
				ToastUtils.show(R.string.feed_video_record_down_failed);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	final void resumePlayer() {
		try {
			// Any exception here, including one from a null player, is swallowed.
			if (userVisible && surfaceAvailable) {
				if (!player.isPlaying()) {
					player.start();
				}
				previewImage.setVisibility(View.GONE);
			} else {
				previewImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

	}
	final void stopPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		// userVisible is cleared so resumePlayer will not start playback until it is set again.
		userVisible = false;
	}

	private void loadVideoUri() {
		progressBar.setVisibility(View.VISIBLE);
		try {
			String baseUrl = UrlHelper.resolveCdnBaseUrl(videoKey);
			// If isLocalPath is true the cache path is resolved from the key; otherwise the key
			// itself is used as the path.
			String localPath = UrlHelper.isLocalPath(videoKey) ? CachePathResolver
					.resolveVideoPath(videoKey) : videoKey;

			File videoPath = new File(localPath);
			// An existing file is played directly. Otherwise the video is downloaded to localPath
			// and handled in onComplete.
			if (videoPath.exists()) {
				videoUri = Uri.parse(localPath);
			} else {
				ApiRequests.sendRequest(baseUrl, localPath, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(FileLoader.Request r, String uri,
			int progress) {
	}

	@Override
	public void onComplete(FileLoader.Request r, boolean successed,
			String uri, String fromWhat) {
		// Only the download whose URL matches this video's CDN URL is handled, and others are
		// ignored. On success the downloaded file becomes videoUri and preparePlayer is tried.
		if (UrlHelper.resolveCdnBaseUrl(videoKey).equals(r.getUrl())) {
			if (successed) {
				videoUri = Uri.parse(r.getFileName());
				preparePlayer();
			} else {
				ToastUtils.show(R.string.feed_video_record_down_failed);
			}
		}
	}

}
