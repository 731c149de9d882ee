/*
 * Runnable that shows an upload progress event on the activity's progress bar, but only when the
 * event belongs to the group and album this screen shows.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.contacts.PhotoUploadProgress;
import com.obdarex.qinjian.util.AppUtils;

class PhotoProgressUpdater implements Runnable {
	final GroupAlbumPhotoListActicity activity;
	final PhotoUploadProgress progress;

	PhotoProgressUpdater(GroupAlbumPhotoListActicity activity, PhotoUploadProgress progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void run() {
		// A null event, or one for another group or album, is ignored.
		if (progress != null && activity.groupId == progress.getGroupId() && activity.albumId == progress.getAlbumId()) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setMax(progress.getMax());
			activity.progressBar.setProgress(progress.getProgress());
			// Example: progress 3 of a max of 10 sets the bar and formats the count text; progress
			// 10 of 10 clears the text and hides the bar.
			if (progress.getProgress() != progress.getMax()) {
				activity.progressNumText.setText(String.format(
						AppUtils.getLocalizedString(R.string.group_album_photo_progress_format), progress.getProgress(), progress.getMax()));
			} else {
				activity.progressNumText.setText("");
				activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
