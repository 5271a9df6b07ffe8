/*
 * Builds a WeChat webpage share off the UI thread. It downloads a thumbnail or falls back to the
 * app icon, encodes it with Utils.compressToPng and shrinks it again if the result is 30 KB or
 * more. It then fills in the title, description and link and stores the request in activity.req.
 * Afterwards it always posts one message to activity.mHandler: 23 on success, so MyActivityHandler
 * sends the request, or 22 on any exception, so it reports failure.
 */
package com.jalromex.web.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.Html;

import com.jalromex.web.net.StatRequester;
import com.jalromex.web.util.Utils;
import com.telrilio.dshsgpfw77.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

final class ShareThread extends Thread {
			final MyActivity activity;
			private final String description;
			private final String imageUrl;
			private final int shareType;
			private final String pageUrl;
			private final String shareTitle;
				
			ShareThread(MyActivity activity, String description, String imageUrl, int shareType, String pageUrl, String sendTitle) {
				this.activity = activity;
				this.description = description;
				this.imageUrl = imageUrl;
				this.shareType = shareType;
				this.pageUrl = pageUrl;
				this.shareTitle = sendTitle;
			}
	
			@Override
			public final void run() {
				
				// The message is obtained before the try so that the finally block can post it
				// whatever happens.
				Message msg = activity.mHandler.obtainMessage();
				
				try {
					
					Bitmap thumbBmp = null;
					
					String sendDes = description;
					
					if (imageUrl != null && !imageUrl.equals("")) {
						thumbBmp = Utils.downloadBitmap(imageUrl);
					}
					if (thumbBmp == null) {
						thumbBmp = BitmapFactory.decodeResource(
								activity.getResources(), R.drawable.icon);
					}
					
					// createScaledBitmap may return its own input when the size already matches,
					// which is why the identity check comes before recycling the original.
					Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 150, 150, false);
					
					if (thumbBmp != null && thumbBmp != bmp) {
						thumbBmp.recycle();
					}
					
					WXWebpageObject webpage = new WXWebpageObject();
					
					// 类型 1、2 分享固定的详情页链接
					if (shareType == 1
							|| shareType == 2) {
						String title = activity.getResources().getString(R.string.app_name);
						
						// Types 1 and 2 ignore pageUrl and share the fixed detail page for this
						// channel: baseUrl + web/info_shareDetail.do?tenantid= followed by
						// Utils.channelId.
						String shareLink = StatRequester.baseUrl + "web/info_shareDetail.do?";
						String tenantIdStr = "tenantid=" + Utils.channelId;
						
						shareLink = shareLink+tenantIdStr;
						
						webpage.webpageUrl = shareLink;
					} else {
						webpage.webpageUrl = pageUrl;
					}
					WXMediaMessage msgw = new WXMediaMessage(webpage);
					
					if (shareTitle.length()>0) {
						msgw.title = shareTitle;
					} else {
						msgw.title = activity.getResources().getString(R.string.app_name);
					}
					// The description is cut to 500 characters before the HTML is converted to
					// plain text.
					if (sendDes.length()>500) {
						sendDes = sendDes.substring(0, 500);
					}
					
					msgw.description = Html.fromHtml(sendDes) + "";
					byte[] bys = Utils.compressToPng(bmp, false);
					
					if (bys != null && bys.length > 0) {
						
						// The integer division happens before the result is widened to double, so
						// 45,000 bytes gives size 43.0.
						double size = bys.length / 1024;
						
						if (size < 30) {
							msgw.thumbData = bys;
							
							bmp.recycle();
						} else {
							
							// Continuing that example, factor is 43/30 ≈ 1.43 and is raised to the
							// minimum of 2. Dividing each side by √2 takes 150 px to about 106 px,
							// which roughly halves the pixel count.
							double factor = size / 30;
							
							if (factor < 2) {
								factor = 2;
							}
							
							double widthFactor = bmp.getWidth() / Math.sqrt(factor);
							double heightFactor = bmp.getHeight() / Math.sqrt(factor);
							
							Bitmap bitmap = Utils.scaleBitmap(bmp, widthFactor, heightFactor);
							
							bys = Utils.compressToPng(bitmap, true);
							
							msgw.thumbData = bys;
						}
						
						Utils.initialize();
					} else {
						// When the PNG came out empty, the def_icon drawable is scaled to 150×150
						// and used instead.
						Bitmap logoBmp = BitmapFactory.decodeResource(
								activity.getResources(), R.drawable.def_icon);
						Bitmap thumb = Bitmap.createScaledBitmap(logoBmp, 150, 150,
								false);
						logoBmp.recycle();
						if (thumb != null)
							msgw.thumbData = Utils.compressToPng(thumb, true);
					}

					Utils.initialize();
					
					activity.req = new SendMessageToWX.Req();
					activity.req.transaction = activity.buildTransaction("webpage");
					activity.req.message = msgw;
					
					// Types 1 and 3 go to a chat session and types 2 and 4 go to the timeline. Any
					// other type leaves scene unset.
					if (shareType == 1 || shareType == 3)
						activity.req.scene = SendMessageToWX.Req.WXSceneSession;
					else if (shareType == 2 || shareType == 4)
						activity.req.scene = SendMessageToWX.Req.WXSceneTimeline;
					
					msg.what = 23;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 22;
				} finally {
					activity.mHandler.sendMessage(msg);
				}
			}
		}
