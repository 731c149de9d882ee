/*
 * Shares images and web pages to Weixin chat or circle through the Umeng social SDK and passes the
 * outcome to a single settable ShareListener. One instance, built with the first context given,
 * registers two Weixin handlers with the SDK: a plain one and one for the circle. Each share
 * builds its content, sets it on the shared UMSocialService and calls directShare with a
 * ShareCallback, which forwards the events to the listener.
 */
package com.obdarex.qinjian.share;

import android.content.Context;

import com.obdarex.qinjian.share.model.ShareMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareManager {
	private static ShareManager instance;
	private static String wxAppId = "YOUR_WX_APP_ID";
	private static String wxAppSecret = "YOUR_WX_APP_SECRET";

	/**
	 * Package-visible so ShareCallback reads whichever listener is set when an event arrives; null
	 * means events are dropped.
	 */
	ShareListener listener;
	final UMSocialService socialService;
	private final Context context;
	private UMWXHandler wxHandler;
	/**
	 * One callback serves every share this instance makes.
	 */
	private SocializeListeners.SnsPostListener postListener = new ShareCallback(this);

	public UMSocialService getSocialService() {
		return socialService;
	}

	private ShareManager(Context context) {
		this.context = context;
		this.socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

		setupWeixin(context);
	}

	/**
	 * Both handlers use the same credentials. The second one has setToCircle(true), so circle
	 * shares have a handler too.
	 */
	private void setupWeixin(Context context) {
		// 添加微信平台
		wxHandler = new UMWXHandler(context, wxAppId, wxAppSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, wxAppId, wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	public static ShareManager getInstance(Context context) {
		// Locking ensures the instance is created once. The context passed on any later call is
		// ignored.
		synchronized (ShareManager.class) {
			if (instance == null) instance = new ShareManager(context);
		}
		return instance;
	}

	/**
	 * isCircle picks the circle or the chat platform, and both the image and the content carry the
	 * message's target URL.
	 */
	public void shareImage(ShareMessage shareMessage, boolean isCircle) {
		SHARE_MEDIA platform;
		if (isCircle) {
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			UMImage image = buildImage(shareMessage);
			image.setTargetUrl(shareMessage.getTargetUrl());
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTargetUrl(shareMessage.getTargetUrl());
			circleMedia.setShareImage(image);
			// setShareMedia replaces the content on the shared service, so each share overwrites
			// the previous share's content.
			socialService.setShareMedia(circleMedia);
		} else {
			platform = SHARE_MEDIA.WEIXIN;
			UMImage image = buildImage(shareMessage);
			image.setTargetUrl(shareMessage.getTargetUrl());
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setTargetUrl(shareMessage.getTargetUrl());
			weixinContent.setShareImage(image);
			socialService.setShareMedia(weixinContent);
		}
		socialService.directShare(context, platform, postListener);
	}

	public void shareWebPage(ShareMessage shareMessage, boolean isCircle) {
		// With no Weixin client installed and a listener set, the listener first gets onFailure
		// with a null platform, a null entity and code 5050.
		if (!wxHandler.isClientInstalled() && listener != null) {
			listener.onFailure(null, null, 5050);
		}
		SHARE_MEDIA platform;
		if (isCircle) {
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareMessage.getContent());
			circleMedia.setTitle(shareMessage.getTitle());
			circleMedia.setTargetUrl(shareMessage.getTargetUrl());
			circleMedia.setShareImage(buildImage(shareMessage));
			socialService.setShareMedia(circleMedia);
		} else {
			platform = SHARE_MEDIA.WEIXIN;
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareMessage.getContent());
			weixinContent.setTitle(shareMessage.getTitle());
			weixinContent.setTargetUrl(shareMessage.getTargetUrl());
			weixinContent.setShareImage(buildImage(shareMessage));
			socialService.setShareMedia(weixinContent);
		}
		socialService.directShare(context, platform, postListener);
	}

	/**
	 * Replaces the single listener for all later share events, including events from shares
	 * already under way.
	 */
	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	/**
	 * imageType 0 uses getUrl, and 1 to 4 use getImageUrl1 to getImageUrl4. Every other value
	 * falls to the default branch, so the result is never null.
	 */
	private UMImage buildImage(ShareMessage shareMessage) {
		UMImage image = null;
		int i = shareMessage.imageType;
		switch (i) {
			case 0:
				image = new UMImage(context, shareMessage.getUrl());
				break;
			case 1:
				image = new UMImage(context, shareMessage.getImageUrl1());
				break;
			case 2:
				image = new UMImage(context, shareMessage.getImageUrl2());
				break;
			case 3:
				image = new UMImage(context, shareMessage.getImageUrl3());
				break;
			case 4:
				image = new UMImage(context, shareMessage.getImageUrl4());
				break;
			default:
				image = new UMImage(context, "");
				break;
		}
		return image;
	}

	public static interface ShareListener {
		void onFailure(SHARE_MEDIA platform, SocializeEntity socializeEntity, int errorCode);

		void onStart();

		void onSuccess(SHARE_MEDIA platform, SocializeEntity socializeEntity, int errorCode);
	}
}
