/*
 * Stand-in for the Sina Weibo SDK's status API, which no registry serves. The posting service is
 * not rebuilt: each post is recorded (a test reads them with getPosts()) and answered, on the main
 * thread, with the posted status as the service would reply it ({"created_at":...,"id":...,
 * "text":...}), which Status.parse reads.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONStringer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatusesAPI {

	/** One status as it reached the service. */
	public static class Post {
		public final String text;
		/** The picture URL of uploadUrlText; null for update. */
		public final String imageUrl;

		Post(String text, String imageUrl) {
			this.text = text;
			this.imageUrl = imageUrl;
		}
	}

	private static final List<Post> posts = new ArrayList<Post>();

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/** Posts a status with a picture given by its URL. */
	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon,
			RequestListener listener) {
		post(new Post(status, imageUrl), listener);
	}

	/** Posts a text status. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		post(new Post(content, null), listener);
	}

	private static void post(Post post, final RequestListener listener) {
		final String reply;
		synchronized (posts) {
			posts.add(post);
			try {
				reply = new JSONStringer().object()
						.key("created_at").value(new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()))
						.key("id").value(posts.size())
						.key("text").value(post.text)
						.endObject().toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(reply);
			}
		});
	}

	/** The posts recorded so far, oldest first. */
	public static List<Post> getPosts() {
		synchronized (posts) {
			return new ArrayList<Post>(posts);
		}
	}

	public static void clearPosts() {
		synchronized (posts) {
			posts.clear();
		}
	}
}
