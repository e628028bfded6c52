/*
 * Loads images into views through Glide from remote URLs, files and drawable resources, and builds
 * image and QR-code URLs from server addresses looked up in ServerUrl. The URL-based loaders first
 * pass the view and URL through init, which cancels an unfinished request found in the view's tag,
 * and convertUrl, which percent-encodes a few characters. Each URL-based loader except
 * loadBannerImage wraps the caller's callbacks in its own RequestListener. That listener sends the
 * first root cause of any failure to sendErrorLog. sendErrorLog turns the cause into an error code
 * and reports it through SosServerSendManager. Results go into an ImageView, an ImageViewTarget
 * supplied as the listener, or the view's background through a SimpleTarget.
 */
package com.evtavik.google.tv.common.imageloader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.QRCodeItem;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.url.ServerUrlListItem;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SosServerSendManager;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class ImageLoader {

    /**
     * Log tag used by every LogUtil and SSMUtil call in this class.
     */
    private static final String LOGD = "image-loader";

    /**
     * Same as the full loadImage with caching flag true, no listener and radius 0, so the image is
     * only fit-centered.
     */
    public static void loadImage(final String url, final ImageView view, final Object errorResource){
        loadImage(url, view, errorResource, true, null, 0 );
    }

    public static void loadImage(final String url, final ImageView view, final Object errorResource, int radius){
        loadImage(url, view, errorResource, true, null, radius);
    }

    /**
     * The full loadImage keeps the raw RequestListener casts unchecked because the listener
     * arrives as a plain Object.
     */
    @SuppressWarnings("unchecked")
    public static void loadImage(final String url, final ImageView view, final Object errorResource, boolean diskCache, final Object listener, int radius){
        if(url == null || url.endsWith("/") || view == null || url.equals("")) {
            if(errorResource instanceof Res.Image && view != null) {
                Res.setImageDrawable(view, (Res.Image)errorResource);
            }
            return;
        }

        // Must run after the guard above, because init calls methods on the view and convertUrl
        // calls replace on the url.
        RequestBuilder<Drawable> builder = init(view, convertUrl(url));

        Drawable d = null;
        RequestOptions options = new RequestOptions();
        // One drawable serves as both placeholder and error image. Any errorResource that is
        // neither Res.Image nor Drawable leaves d null, and null is passed to both.
        if(errorResource != null){

            if(errorResource instanceof Res.Image){
                d = Res.getDrawable(view.getContext(), (Res.Image)errorResource);
            }else if(errorResource instanceof Drawable){
                d = (Drawable)errorResource;
            }
            options.placeholder(d);
            options.error(d);

        }

        // The diskCache flag only drives the memory cache: false makes this request skip the
        // memory cache, and the disk cache setting is left untouched.
        options.skipMemoryCache(!diskCache);

        // Both callbacks return false so Glide still applies the error drawable or the loaded
        // image to the target itself. The caller's listener is called only when it is a
        // RequestListener, before the failure is reported.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(listener != null && listener instanceof RequestListener)
                    ((RequestListener)listener).onLoadFailed(e, model, target, isFirstResource);
                sendErrorLog(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(listener != null && listener instanceof RequestListener)
                    ((RequestListener)listener).onResourceReady(resource, model, target, dataSource, isFirstResource);
                return false;
            }
        });

        // transforms replaces any earlier transformation with FitCenter followed by
        // RoundedCorners, and the result is reassigned. For example, radius 12 scales the image to
        // fit and then rounds its corners by 12.
        if(radius > 0){
            options = options.transforms(new FitCenter(), new RoundedCorners(radius));
        }else {
            options.fitCenter();
        }

        // An ImageViewTarget passed as listener receives the image instead of the view. A null
        // listener or a RequestListener loads into the view. A listener of any other type matches
        // neither branch, so no load is started.
        if(listener instanceof ImageViewTarget){
            builder.apply(options);
            builder.into((ImageViewTarget) listener);
        } else if(listener == null || listener instanceof RequestListener) {
            builder.apply(options);
            builder.into(view);
        }
    }

    /**
     * Sets the loaded image as the view's background. No placeholder or error drawable is set, so
     * a failure leaves the current background unchanged and is only reported to the server. url
     * must be non-null, since convertUrl calls replace on it.
     */
    public static void loadBackground(final View view, final String url, boolean diskCache){

        RequestBuilder<Drawable> requestBuilder = init(view, convertUrl(url));

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(!diskCache);

        requestBuilder.apply(options);
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                sendErrorLog(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        // A SimpleTarget built without sizes asks Glide for the image at its original size rather
        // than the view's size.
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    /**
     * 배너 이미지를 로드하여 이미지뷰에 넣거나 배경이미지로 지정합니다.<br>
     * 로딩 결과는 requestListener로 전달됩니다.
     *
     * @param imageView 배너 이미지가 들어갈 이미지뷰
     * @param url 배너 이미지 URL
     * @param placeholder 로딩중 보여줄 placeholder
     * @param errorResource 이미지 로딩에 실패했을 때 보여줄 errorResource
     * @param requestListener 로딩 성공/실패 시 콜백
     * @param diskCache false이면 메모리캐시를 사용하지 않음
     * @param isAddImageView true이면 이미지뷰에 직접 로드, false이면 배경이미지로 지정
     */
    public static void loadBannerImage(final ImageView imageView, final String url,
            final Object placeholder, final Object errorResource,
            final RequestListener requestListener, boolean diskCache, final boolean isAddImageView){
        // Unlike loadImage, there is no guard on url or imageView before this call.
        RequestBuilder<Drawable> requestBuilder = init(imageView, convertUrl(url));

        RequestOptions options = new RequestOptions();
        // As in loadImage, the diskCache flag only decides whether the memory cache is skipped.
        options.skipMemoryCache(!diskCache);
        LogUtil.debug(LOGD, "loadBannerImage() url : " + url);

        Drawable d = null;
        if(placeholder != null){
            if(placeholder instanceof Res.Image){
                d = Res.getDrawable(imageView.getContext(), (Res.Image)placeholder);
            }else if(placeholder instanceof Drawable){
                d = (Drawable)placeholder;
            }
            options.placeholder(d);
        }

        if(errorResource != null){
            // d is reset so that an errorResource of an unsupported type yields a null error
            // drawable instead of reusing the placeholder resolved above.
            d = null;
            if(errorResource instanceof Res.Image){
                d = Res.getDrawable(imageView.getContext(), (Res.Image)errorResource);
            }else if(errorResource instanceof Drawable){
                d = (Drawable)errorResource;
            }
            options.error(d);
        }

        // This listener only forwards to requestListener. Banner failures are not passed to
        // sendErrorLog.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(requestListener != null){
                    requestListener.onLoadFailed(e, model, target, isFirstResource);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(requestListener != null){
                    requestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
                return false;
            }
        });

        LogUtil.debug(LOGD, "loadBannerImage() listener after : " + url);

        if(isAddImageView){
            // Pins the decoded size to the layout params, so the ImageView must already have
            // layout params when this is called.
            options.override(imageView.getLayoutParams().width, imageView.getLayoutParams().height);
            options.centerCrop();

            requestBuilder.apply(options);
            requestBuilder.into(imageView);
        }else{
            requestBuilder.apply(options);
            // For the background path, a failed load sets the error drawable as background. If no
            // error drawable was resolved, it is null and the background is removed.
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    imageView.setBackground(errorDrawable);
                }
            });
        }

    }

    /**
     * 리소스 ID의 이미지로 배경이미지를 지정합니다.
     *
     * @param view 배경이미지로 지정할 뷰
     * @param errorResource 배경이미지로 지정할 리소스 ID
     */
    public static void loadBackground(final View view, @DrawableRes int errorResource){
        // Loads a resource ID straight through Glide, without init, so a pending request tagged on
        // the view is not cancelled here.
        GlideApp.with(view).load(errorResource).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    public static void getQRCode(final View view, QRCodeItem item){
        // Both value and size are needed to form the URL path. If either is missing, the values
        // are logged and nothing is loaded.
        if(item.value == null || item.size == null){
            LogUtil.info(LOGD, "value : " +  item.value);
            LogUtil.info(LOGD, "size : " + item.size);
            return;
        }

        ServerUrlListItem serverUrlItem = ServerUrl.getInstance().getServerUrl("qrcode");
        if(serverUrlItem == null){
            LogUtil.info(LOGD, "serverUrlItem : null");
            return;
        }
        // The path is base + "/qrcode/" + size, then optional "_"-joined margins and version, then
        // type and level with no separator, then "/" + value. For example size 200, marginLeft 4,
        // version 5 and value "abc" give base/qrcode/200_4_5/abc. This URL does not go through
        // convertUrl.
        StringBuilder builder = new StringBuilder(serverUrlItem.url);
        builder.append("/qrcode");
        builder.append("/");
        builder.append(item.size);

        if(item.marginLeft != null){
            builder.append("_");
            builder.append(item.marginLeft);
        }
        if(item.marginRight != null){
            builder.append("_");
            builder.append(item.marginRight);
        }
        if(item.version != null){
            builder.append("_");
            builder.append(item.version);
        }
        if(item.type != null){
            builder.append(item.type);
        }
        if(item.level != null){
            builder.append(item.level);
        }

        builder.append("/");
        builder.append(item.value);

        GlideApp.with(view)
                .load(builder.toString())
                .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // QR failures are reported under the "qrcode" tag rather than "image".
                            sendErrorLog("qrcode", e);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // An ImageView gets the QR code as its image drawable; any other view gets it
                    // as its background.
                    if (view instanceof ImageView) {
                        ((ImageView)view).setImageDrawable(resource);
                    } else {
                        view.setBackground(resource);
                    }
                }
            });

    }

    /**
     * Loads a local file without init, so no pending request on the view is cancelled. An
     * ImageView receives the image directly; other views get it as their background.
     */
    public static void loadImageFromFile(final View view, File file){
        if(file == null){
            LogUtil.info(LOGD, "loadImageFromFile() file is null");
            return;
        }
        RequestBuilder<Drawable> requestBuilder = GlideApp.with(view.getContext()).load(file);
        RequestOptions options = new RequestOptions();
        requestBuilder.apply(options);

        if (view instanceof ImageView) {
            requestBuilder.into((ImageView) view);
        } else {
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        }
    }

    /**
     * 뷰에 걸린 미완료 요청을 취소하고 RequestBuilder를 리턴함.
     */
    private static RequestBuilder init(final View view, String url){
        // Only a SingleRequest tag that is not yet complete is cleared. Other tags and finished
        // requests are left as they are, and the new builder is tied to the view's context.
        if(view.getTag() != null){
            if(view.getTag() instanceof SingleRequest){
                SingleRequest tag = (SingleRequest)view.getTag();
                if(!tag.isComplete()){
                    LogUtil.debug(LOGD, "init|clear. url: " + url + ", singleRequest: " + tag);
                    tag.clear();    // canceling  previous request.
                }
            }
        }
        return GlideApp.with(view.getContext()).load(url);
    }

    /**
     * URL의 일부 문자({, }, ^, 공백)를 퍼센트 인코딩하여 리턴함.
     */
    private static String convertUrl(String url){
        // Parsing into URL is used only for logging and normalising. If parsing fails, the
        // original string is kept and still encoded.
        URL resultUrl = null;
        try{
            resultUrl = new URL(url);
        }catch(Exception e){
            SSMUtil.print(LOGD, "Error cache url clear");
        }finally {
            if(resultUrl == null){
                SSMUtil.print(LOGD, "URL is Null");
                SSMUtil.print(LOGD, url);
            }
        }

        if(resultUrl != null){
            SSMUtil.print(LOGD, resultUrl.toString());
            url = resultUrl.toString();
        }

        return url.replace("{", "%7B")
                .replace("}", "%7D")
                .replace("^", "%5E")
                .replace(" ", "%20");
    }

    /**
     * 이미지를 로드해 옵니다.
     *
     * @param info 이미지 옵션 정보 관련
     */
    public static void loadImage(final ImageRequest info){
        // Builds the URL as the "image" server base + IGS_PATH when type is 2, otherwise
        // IMAGE_PATH, then "/" + size + option + url, all joined with no separators. For example,
        // size "s", empty option and url "u" give base/thumbnails/iip/su.
        ServerUrlListItem serverUrlItem = ServerUrl.getInstance().getServerUrl("image");
        if(serverUrlItem == null){
            LogUtil.info(LOGD, "loadImage[IIP] | serverUrlItem is null");
            return;
        }
        StringBuilder builder = new StringBuilder(serverUrlItem.url);

        if(info.type == 2){
            builder.append(IGS_PATH);
        }else{
            builder.append(IMAGE_PATH);
        }
        builder.append("/");

        builder.append(info.size);

        if(!TextUtils.isEmpty(info.option))
            builder.append(info.option);

        builder.append(info.url);

        String imageUrl = builder.toString();

        RequestBuilder<Drawable> requestBuilder = init(info.view, convertUrl(imageUrl));

        RequestOptions options = new RequestOptions();

        // The Drawable placeholder and error image are set after the resource-ID versions, so when
        // both kinds are given the Drawable wins.
        if(info.defaultResId != 0){
            options.placeholder(info.defaultResId);
        }

        if(info.defaultDrawable != null){
            options.placeholder(info.defaultDrawable);
        }

        if(info.errResId != 0){
            options.error(info.errResId);
        }

        if(info.errDrawable != null){
            options.error(info.errDrawable);
        }

        LogUtil.debug(LOGD, "loadImage[IIP] : " + imageUrl);
        // Same wrapper as in the full loadImage: the caller is notified only when info.listener is
        // a RequestListener, and failures are reported under the "image" tag.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if(info.listener != null && info.listener instanceof RequestListener)
                    ((RequestListener)info.listener).onLoadFailed(e, model, target, isFirstResource);
                sendErrorLog(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(info.listener != null && info.listener instanceof RequestListener)
                    ((RequestListener)info.listener).onResourceReady(resource, model, target, dataSource, isFirstResource);
                return false;
            }
        });

        // info.scaleType must be non-null, since switching on a null enum throws. Any value not
        // listed leaves the options without a scale transformation.
        switch (info.scaleType){
            case CENTER_CROP:
                options.centerCrop();
                break;
            case FIT_CENTER:
                options.fitCenter();
                break;
            case CIRCLE_CROP:
                options.circleCrop();
                break;
            case RADIUS_CROP:
                // RADIUS_CROP with a radius of 0 or less falls back to plain fitCenter.
                if(info.radius > 0){
                    options = options.transforms(new FitCenter(), new RoundedCorners(info.radius));
                }else {
                    options.fitCenter();
                }
                break;
            default:
                break;
        }

        //round image option
        if(info.roundedCorners != null){
            // The caller's roundedCorners transformation is applied after the scale choice above.
            options.transform(info.roundedCorners);
        }

        if(info.priority != null){
            options.priority(info.priority);
        }

        // An ImageViewTarget listener receives the result. Otherwise an ImageView loads directly
        // and any other view gets a background through a SimpleTarget.
        if(info.listener instanceof ImageViewTarget){
            requestBuilder.apply(options);
            requestBuilder.into((ImageViewTarget) info.listener);
        }else{
            requestBuilder.apply(options);
            if(info.view instanceof ImageView){
                requestBuilder.into((ImageView) info.view);
            }else{
                requestBuilder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        info.view.setBackground(resource);
                    }
                });
            }
        }
    }

    /**
     *
     * 서버 로그 함수.
     *
     * @param e
     */
    private static void sendErrorLog(GlideException e){
        // The default server-log tag for image loads.
        sendErrorLog("image", e);
    }

    /**
     *
     * 서버 로그 함수.
     *
     * @param tag
     * @param e
     */
    private static void sendErrorLog(String tag, GlideException e){
        // Only the first root cause is classified. Code "1" with level "01" means a
        // ConnectException, and code "2" with level "01" means a SocketTimeoutException.
        // Everything else keeps code "4" with level "02", and the message carries the HTTP status
        // code for an HttpException. For example, a timeout sends "2", "CONNECT_TIMED_OUT,
        // SocketTimeoutException, <message>", "01".
        if (e == null) return;

        List<Throwable>throwables = e.getRootCauses();

        if(throwables.size() > 0){
            Throwable t = throwables.get(0);
            if(t == null) return;

            String errorCode = "4";
            String errorMsg = null;
            String errorLevel = "02";

            if(t instanceof ConnectException){
                //CONNECT_FAIL
                errorCode = "1";
                errorMsg = "CONNECT_FAIL, ConnectException, " + t.getMessage();
                errorLevel = "01";
            }else if(t instanceof SocketTimeoutException){
                //CONNECT_TIMED_OUT
                errorCode = "2";
                errorMsg = "CONNECT_TIMED_OUT, SocketTimeoutException, " + t.getMessage();
                errorLevel = "01";
            } else if (t instanceof HttpException) {
                errorMsg = "HttpException, statusCode : " + ((HttpException) t).getStatusCode();
            }else{
                //Others
                errorMsg = "IOException, " + t.getMessage();
            }

            // A new sender is created for each failure, with a retry count of 2.
            SosServerSendManager sender = new SosServerSendManager(tag);
            sender.setmRetryCnt(2);
            sender.sendError(errorCode, errorMsg, errorLevel, false);
        }
    }


    //서버 경로(iip)
    private static final String IMAGE_PATH = "/thumbnails/iip";

    //서버 경로(igs)
    private static final String IGS_PATH = "/thumbnails/igs";

    //des
    private static final String DES_PATH = "/thumbnails/des";

    /**
     * Returns the "image" server base + "/thumbnails/des/", or an empty string when no "image"
     * server entry exists.
     */
    public static String imageServerUrl(){
        ServerUrlListItem serverUrlItem = ServerUrl.getInstance().getServerUrl("image");
        if(serverUrlItem == null){
            LogUtil.info(LOGD, "imageServerUrl | serverUrlItem is null");
            return "";
        }
        return serverUrlItem.url + DES_PATH + "/";
    }
}
