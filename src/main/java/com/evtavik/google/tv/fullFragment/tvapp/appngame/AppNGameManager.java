/*
 * Finds the launchable TV apps on the device, groups, filters and sorts them, and turns them into
 * AppNGameInfo lists that carry banner images, storage sizes and data from the server.
 * getResolveInfos is the common source of apps. It queries LEANBACK_LAUNCHER activities, puts
 * packages from TvAppConst.GOOGLE_APP_LIST first, drops EXCLUDE_APP_LIST entries and sorts by the
 * type held in STBAPIManager, which migrationSortValue fills from an older preference. Banner and
 * icon images are rendered to PNG files under /data/btv_home/run and reused through getBannerFile,
 * while addBannerFile and removeBannerFile keep single packages in step. requestAppRenew refreshes
 * the server app data, then sends either the installed-item list or the list built by
 * getAppNGameList.
 */
package com.evtavik.google.tv.fullFragment.tvapp.appngame;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.tvapp.data.TvAppConst;
import com.evtavik.google.tv.fullFragment.tvapp.db.AppEntity;
import com.evtavik.google.tv.fullFragment.tvapp.sort.AscendingEng;
import com.evtavik.google.tv.fullFragment.tvapp.sort.AscendingKor;
import com.evtavik.google.tv.fullFragment.tvapp.sort.AscendingRecent;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.google.tv.server.ams.SSMAMSUtil;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.manager.SSMAMSManager;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_009;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

/**
 * Used as a process-wide single instance; every method that touches mActivity, mPackageManager or
 * mStbApiManager depends on the instance having been built with a non-null Activity.
 */
public class AppNGameManager {

    private static final String LOGD = "AppNGameManager";

    /**
     * Created by the first getInstance call and kept for the process lifetime; later calls return
     * this same object.
     */
    private static AppNGameManager sAppNGameManager = null;
    private Activity mActivity;
    private PackageManager mPackageManager;
    private STBAPIManager mStbApiManager;

    /**
     * Root that makeDir creates first; the banner and icon folders sit directly under it and hold
     * one <packageName>.png per app.
     */
    private static final String IMAGE_FILE_DIR_ROOT_PATH = "/data/btv_home/run";
    public static final String IMAGE_FILE_DIR_BANNER_PATH = "/data/btv_home/run/banner";
    public static final String IMAGE_FILE_DIR_ICON_PATH = "/data/btv_home/run/icon";
    private static final String IMAGE_FILE_EXTENSION = ".png";

    /**
     * A null activity returns before any field is set, so all three instance fields stay null.
     */
    public AppNGameManager(Activity activity) {
        LogUtil.debug(LOGD, "AppNGameManager() called. activity: " + activity);
        if (activity == null) {
            return;
        }
        mActivity = activity;
        if (mStbApiManager == null) {
            mStbApiManager = STBAPIManager.getInstance();
        }
        mPackageManager = mActivity.getPackageManager();
    }

    /**
     * Not synchronized; the activity passed on the first call is the one kept, and the argument of
     * any later call is ignored.
     */
    public static AppNGameManager getInstance(final Activity activity) {
        if (sAppNGameManager == null) {
            sAppNGameManager = new AppNGameManager(activity);
        }
        return sAppNGameManager;
    }

    /**
     * File.mkdir creates only the last path element, so the root must be made before the banner
     * and icon folders; this order is what lets the nested folders succeed. Failures are only
     * printed, and a later file write then fails in the caller.
     */
    private void makeDir() {
        try {
            File dir = new File(IMAGE_FILE_DIR_ROOT_PATH);
            if(!dir.exists())
                dir.mkdir();

            dir = new File(IMAGE_FILE_DIR_BANNER_PATH);
            if(!dir.exists())
                dir.mkdir();

            dir = new File(IMAGE_FILE_DIR_ICON_PATH);
            if(!dir.exists())
                dir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands removal of the given directory to FileManager; afterwards getBannerFile renders any
     * missing PNG again on demand.
     */
    public void deleteAllBannerFile(String filePath) {
        LogUtil.debug(LOGD, "deleteAllBannerFile() call | dirPath : " + filePath);
        FileManager.getInstance().deleteDirectory(true, new File(filePath));

    }

    /**
     * Renders an image for every app from getResolveInfos: the wide banner first, and the icon
     * only when no banner file could be written. Each app has its own try block, so one failing
     * package does not stop the rest.
     */
    public void makeBannerFile() {
        LogUtil.debug(LOGD, "makeBannerFile() called. start");
        ArrayList<ResolveInfo> appList = getResolveInfos();
        for (ResolveInfo resolveInfo : appList) {
            String packageName = resolveInfo.activityInfo.packageName;

            try {
                String bannerFilePath;
                bannerFilePath = makeBannerFile(resolveInfo, true);
                if (TextUtils.isEmpty(bannerFilePath)) {
                    makeBannerFile(resolveInfo, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(LOGD, "makeBannerFile() failed " + packageName + " make failed.");
            }
        }
        LogUtil.debug(LOGD, "makeBannerFile() called. end");
    }

    /**
     * Looks up a resource id, taking the application value first and then the activity value, and
     * writes it as <dir>/<packageName>.png, where dir is the banner or icon folder by
     * isWideBanner. Returns the written path, or null when there is no id, no bitmap could be
     * made, or the write failed.
     */
    private String makeBannerFile(final ResolveInfo resolveInfo, boolean isWideBanner) {
        LogUtil.debug(LOGD, "makeBannerFile() called. start");
        String packageName = resolveInfo.activityInfo.packageName;
        int iconId = -1;
        if (isWideBanner) {

            if (resolveInfo.activityInfo.applicationInfo.banner > 0) {
                iconId = resolveInfo.activityInfo.applicationInfo.banner;
            } else if (resolveInfo.activityInfo.banner > 0) {
                iconId = resolveInfo.activityInfo.banner;
            }

        } else {

            if (resolveInfo.activityInfo.applicationInfo.icon > 0) {
                iconId = resolveInfo.activityInfo.applicationInfo.icon;
            } else if (resolveInfo.activityInfo.icon > 0) {
                iconId = resolveInfo.activityInfo.icon;
            }

        }

        // Resource ids are positive, so 0 (unset) and the -1 start value both mean there is
        // nothing to render.
        if (iconId <= 0) {
            return null;
        }

        Bitmap bm = null;
        try {
            Uri uri = Uri.parse("android.resource://" + packageName + "/" + iconId);

            bm = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);

            // When decoding yields no bitmap, wide banners are loaded as a Drawable and drawn onto
            // a bitmap instead; icons get no such fallback. If getBitmap throws, the catch below
            // runs and no fallback is tried.
            if (bm == null) {
                if (isWideBanner) {

                    Drawable banner = null;
                    if (resolveInfo.activityInfo.applicationInfo.banner > 0) {
                        banner = resolveInfo.activityInfo.applicationInfo.loadBanner(mPackageManager);

                    }

                    if(banner == null){

                        if (resolveInfo.activityInfo.banner > 0) {
                            banner = resolveInfo.activityInfo.loadBanner(mPackageManager);
                        }
                    }

                    if(banner != null){
                        bm = getBitmapFromDrawable(banner);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "makeBannerFile() failed make bitmap");
        }

        String makeFileSet = null;

        if (bm != null) {
            FileOutputStream out = null;
            try {
                makeDir();
                String fileName = null;
                if (isWideBanner) {
                    fileName = IMAGE_FILE_DIR_BANNER_PATH;
                } else {
                    fileName = IMAGE_FILE_DIR_ICON_PATH;
                }

                // The stream overwrites any existing file of the same name, so rendering again
                // replaces the old image.
                File file = new File(fileName + File.separator + packageName + IMAGE_FILE_EXTENSION);
                file.createNewFile();
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 does not change the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);

                makeFileSet = file.getPath();

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(LOGD, "makeBannerFile() failed.");
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtil.debug(LOGD, "makeBannerFile() called. end");
        return makeFileSet;
    }

    /**
     * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. A drawable without an
     * intrinsic size reports -1, and Bitmap.createBitmap throws for non-positive sizes; the
     * caller's catch handles that.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
    /**
     * Works as a cache lookup: returns the existing PNG path if the file is there, otherwise
     * renders it through makeBannerFile. Unlike the public makeBannerFile, it does not fall back
     * from banner to icon, so a wide request for an app without a banner returns null. Existing
     * files are never refreshed here; an old image stays until removeBannerFile or
     * deleteAllBannerFile deletes it.
     */
    public String getBannerFile(final ResolveInfo resolveInfo, boolean isWideBanner) {
        LogUtil.debug(LOGD, "getBannerFile() called. start");
        String packageName = resolveInfo.activityInfo.packageName;

        String fileSet = null;
        String fileName = null;
        try {
            makeDir();
            if (isWideBanner) {
                fileName = IMAGE_FILE_DIR_BANNER_PATH;
            } else {
                fileName = IMAGE_FILE_DIR_ICON_PATH;
            }
            String filePathToCheck = fileName + File.separator + packageName + IMAGE_FILE_EXTENSION;
            File file = new File(filePathToCheck);
            if (file.exists()) {
                fileSet = file.getPath();
            } else {   // 없는 경우 만들면서 파일 path 를 가져온다.
                fileSet = makeBannerFile(resolveInfo, isWideBanner);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "getBannerFile() called. end");
        return fileSet;
    }

    /**
     * Finds the first launcher entry whose package matches case-insensitively and renders its
     * banner, else its icon, overwriting any earlier file. A package that getResolveInfos leaves
     * out, because it is excluded or not launchable, gets no file.
     */
    public void addBannerFile(final String packageName) {
        String fileSet = null;
        ArrayList<ResolveInfo> appList = getResolveInfos();
        ResolveInfo resolveInfo = null;
        for (ResolveInfo info : appList) {
            if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                resolveInfo = info;
                break;
            }
        }

        if (resolveInfo != null) {
            fileSet = makeBannerFile(resolveInfo, true);
            if (TextUtils.isEmpty(fileSet)) {
                fileSet = makeBannerFile(resolveInfo, false);
            }
        }
        LogUtil.debug(LOGD, "addBannerFile() filePath: " + fileSet);

    }
    /**
     * Deletes both the banner and the icon PNG of the package, so the next getBannerFile call
     * renders fresh ones; the results of the deletes are ignored.
     */
    public void removeBannerFile(final String packageName) {
        try {
            String bannerFileName = IMAGE_FILE_DIR_BANNER_PATH + File.separator + packageName + IMAGE_FILE_EXTENSION;
            String iconFileName = IMAGE_FILE_DIR_ICON_PATH + File.separator + packageName + IMAGE_FILE_EXTENSION;

            File bannerFile = new File(bannerFileName);
            if (bannerFile.exists()) {
                bannerFile.delete();
            }

            File iconFile = new File(iconFileName);
            if (iconFile.exists()) {
                iconFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "removeBannerFile() " + packageName + " remove failed");
        }
    }

    /**
     * Requests the app list from the server (AMS009), stores it in SSMDataManager, syncs it
     * through SSMAMSManager, then pushes a list to the interface. isOnlyAms picks the payload:
     * true sends the installed server items, false sends getAppNGameList.
     */
    public void requestAppRenew(boolean isOnlyAms) {
        IFRequestManager.getInstance().requestAMS009(new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto baseResponseDto) {
                // A successful response of any other type sends nothing.
                if (baseResponseDto instanceof ResponseAMS_009) {
                    SSMApplicationListInfo applicationListInfo = SSMAMSUtil
                            .syncAms009((ResponseAMS_009) baseResponseDto);
                    SSMDataManager.getInstance().getAMSInstance()
                            .setApplicationInfo(applicationListInfo);
                    SSMAMSManager.syncApplication(applicationListInfo);

                    // send interface
                    if (isOnlyAms) {
                        SendInterfaceManager.getInstance().sendGetInstalledTvApp(SSMDataUtil.getInstance().getInstalledItem());
                    } else {
                        SendInterfaceManager.getInstance().sendGetAppAndGameInfo(getAppNGameList());
                    }
                }
            }

            // A failed request still sends the same payload as a success would, built from
            // whatever data was stored before the request.
            @Override
            public void onServerFailure(BaseResponseDto baseResponseDto, boolean isForceUpdate, boolean isShowServerMessage, Throwable throwable) {
                if (isOnlyAms) {
                    SendInterfaceManager.getInstance().sendGetInstalledTvApp(SSMDataUtil.getInstance().getInstalledItem());
                } else {
                    SendInterfaceManager.getInstance().sendGetAppAndGameInfo(getAppNGameList());
                }
            }
        });
    }

    /**
     * Builds one AppNGameInfo per launcher entry, in getResolveInfos order, merging local package
     * data with the installed server items matched by case-insensitive package name.
     */
    public ArrayList<AppNGameInfo> getAppNGameList() {
        PackageManager pm = mActivity.getPackageManager();
        ArrayList<ResolveInfo> resolveInfoArrayList = getResolveInfos();
        ArrayList<SSMApplicationItem> installedAppList = SSMDataUtil.getInstance().getInstalledItem();

        ArrayList<AppNGameInfo> appNGameInfos = new ArrayList<AppNGameInfo>();
        for (ResolveInfo resolveInfo : resolveInfoArrayList) {
            AppNGameInfo appNGameInfo = new AppNGameInfo();
            appNGameInfo.packageName = resolveInfo.activityInfo.packageName;
            appNGameInfo.lastOpenedTime = getLastOpenedTime(resolveInfo);
            appNGameInfo.lastUpdateTime = getLastUpdateTime(resolveInfo);
            appNGameInfo.label = String.valueOf(resolveInfo.activityInfo.applicationInfo.loadLabel(pm));
            // findFirst takes the first server item with the same package name; later items with
            // that name are ignored.
            final Optional<SSMApplicationItem> opt = installedAppList.stream().filter(item -> appNGameInfo.packageName.equalsIgnoreCase(item.package_name)).findFirst();
            if (opt.isPresent()) {
                SSMApplicationItem application = opt.get();

                    String packageName = application.package_name;
                    // These two hard-coded packages keep the locally rendered banner file even
                    // when the server lists them, and they get none of the server fields.
                    if("com.google.android.youtube.tv".equalsIgnoreCase(packageName) || "com.netflix.ninja".equalsIgnoreCase(packageName)) {
                        appNGameInfo.banner = getBannerFile(resolveInfo, true);
                    }else{
                        appNGameInfo.isUpdatable = "Y".equalsIgnoreCase(application.isUpdatable);
                        appNGameInfo.vassId = application.vass_id;
                        appNGameInfo.isVass = true;
                        appNGameInfo.serviceId = application.service_id;
                        appNGameInfo.isInvisibleApp = application.isInVisible;
                        // For apps the server knows, banner holds the server's i_img value rather
                        // than a local file path.
                        appNGameInfo.banner = application.i_img;
                    }

            } else {

                // Apps unknown to the server use the local wide banner file, or null when the app
                // has no banner resource.
                appNGameInfo.banner = getBannerFile(resolveInfo, true);

            }

            appNGameInfos.add(appNGameInfo);
        }
        LogUtil.info(LOGD, "getAppNGameList() | list: " + appNGameInfos);
        return appNGameInfos;
    }

    /**
     * Returns the last-opened time that TvAppManager stores for the first entity whose key equals
     * the package name exactly (case-sensitive), or -1 when nothing matches or the list is null.
     */
    private long getLastOpenedTime(ResolveInfo resolveInfo) {
        long openedTime = -1;
        List<AppEntity> appEntities = TvAppManager.getInstance(mActivity).getAppEntity();
        if (appEntities != null) {
            for (AppEntity appEntity : appEntities) {
                if (resolveInfo.activityInfo.packageName.equals(appEntity.getKey())) {
                    openedTime = appEntity.getLastOpenedTime();
                    return openedTime;
                }
            }
        }

        return openedTime;
    }

    /**
     * Returns PackageInfo.lastUpdateTime, or -1 when the package can't be found, for example when
     * it was removed after the query.
     */
    private long getLastUpdateTime(ResolveInfo resolveInfo) {
        long packageUpdateTime = -1;
        PackageManager pm = mActivity.getPackageManager();
        try {
            PackageInfo appInfo = pm.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
            if (appInfo != null) {
                packageUpdateTime = appInfo.lastUpdateTime;
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "getLastUpdateTime() PackageInfo Exception Occur");
            e.printStackTrace();
        }
        return packageUpdateTime;
    }

    /**
     * Builds the ordered list of LEANBACK_LAUNCHER activities that every list and banner method
     * uses. Example: with GOOGLE_APP_LIST [A, B] and a query result of [C, B, A], the list becomes
     * [A, B, C] before exclusion and sorting.
     */
    private ArrayList<ResolveInfo> getResolveInfos() {

        LogUtil.debug(LOGD, "getExecutableList() called.");

        ArrayList<ResolveInfo> googleTVLaunchableList = new ArrayList<ResolveInfo>();
        final PackageManager packageManager = mActivity.getPackageManager();

        final Intent groupIntent = new Intent(Intent.ACTION_MAIN);
        groupIntent.addCategory("android.intent.category.LEANBACK_LAUNCHER");
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(groupIntent, 0);

        // Looping over GOOGLE_APP_LIST on the outside keeps that list's order. Every activity of a
        // listed package is added, so a listed package with two launcher activities appears twice.
        for (final String googleTVAppPackageName : TvAppConst.GOOGLE_APP_LIST) {
            for (final ResolveInfo resolveInfo : resolveInfos) {
                if (googleTVAppPackageName.equals(resolveInfo.activityInfo.packageName)) {
                    googleTVLaunchableList.add(resolveInfo);
                }
            }
        }

        // Add the remaining launchable applications after the Google apps
        for (ResolveInfo resolveInfo : resolveInfos) {
            boolean isExists = false;
            // Matching by package name means only the first launcher activity of each remaining
            // package is kept.
            for (ResolveInfo groupedResolveInfo : googleTVLaunchableList) {
                if (groupedResolveInfo.activityInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                    isExists = true;
                    break;
                }
            }

            if(!isExists) {
                googleTVLaunchableList.add(resolveInfo);
            }
        }

        // Remove excluded packages
        for (int i = 0; i < googleTVLaunchableList.size(); ++i) {
            ResolveInfo resolveInfo = googleTVLaunchableList.get(i);
            // Removing an entry shifts the next one into index i, so i is stepped back and that
            // slot is checked again; without this, an excluded entry directly after another would
            // be skipped.
            if (TvAppConst.EXCLUDE_APP_LIST.contains(resolveInfo.activityInfo.packageName)) {
                googleTVLaunchableList.remove(resolveInfo);
                --i;
            }
        }

        // The default type and unknown types keep the grouped order built above. The other types
        // re-sort the whole list, so Google apps need not stay first. AscendingRecent takes
        // mActivity cast to MainActivity.
        String sortType = mStbApiManager.getAppNGameSortType();
        switch (sortType) {
            case "APP_SORT_DEFAULT":  // Default Sort
                break;
            case "APP_SORT_LATEST_USED": // 최근 실행 순 정렬
                Collections.sort(googleTVLaunchableList, new AscendingRecent((MainActivity)mActivity, packageManager));
                break;
            case "APP_SORT_KOR": // 가나다 순 정렬
                Collections.sort(googleTVLaunchableList, new AscendingKor(packageManager));
                break;
            case "APP_SORT_ENG": // ABC 순 정렬
                Collections.sort(googleTVLaunchableList, new AscendingEng(packageManager));
                break;
            default:
                break;
        }



        return googleTVLaunchableList;
    }

    /**
     * Moves the sort choice from the SORT_SETTING_PREF preference into STBAPIManager. With no
     * stored value (-1), the sort type becomes APP_SORT_DEFAULT and 7010 is stored. With any other
     * value except 7010, 7010 is stored and the old value is converted; for example, 7003 gives
     * APP_SORT_KOR. A stored 7010 leaves everything unchanged, so the conversion runs only once.
     */
    public void migrationSortValue() {
        SharedPreferences preferences = mActivity.getSharedPreferences("SORT_SETTING_PREF", Activity.MODE_PRIVATE);
        int sortValue =  preferences.getInt("SETTING_SORT_VALUE", -1);
        LogUtil.info(LOGD, "migrationSortValue() sortValue : " + sortValue);

        if (sortValue == -1) {
            mStbApiManager.setAppNGameSortType("APP_SORT_DEFAULT");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("SETTING_SORT_VALUE", 7010);
            // commit writes synchronously, so the 7010 value is saved before the method returns.
            editor.commit();
        } else if (sortValue != 7010) {
            // sortValue 값을 다시 기본값으로 할당한다.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("SETTING_SORT_VALUE", 7010);
            editor.commit();

            // 이전 정렬 값을 prop sort type 으로 변환 한다.
            String propSortType = getPropSortType(sortValue);

            // prop sort type 에 해당 값을 저장한다.
            mStbApiManager.setAppNGameSortType(propSortType);
        } else {
            LogUtil.debug(LOGD, "migrationSortValue() else");
        }
    }

    /**
     * Returns true only for 7000, 7002, 7003 and 7004; every other value, including 7010 and -1,
     * gives false.
     */
    private boolean isCorrectedSortValue(final int sorValue) {
        boolean isCorrected = false;
        switch (sorValue) {
            case 7000:
            case 7002:
            case 7003:
            case 7004:
                isCorrected = true;
                break;
            default:
                break;
        }
        LogUtil.debug(LOGD, "isCorrectedSorValue() isCorrected: " + isCorrected +", sorValue: " + sorValue);
        return isCorrected;
    }


    /**
     * Loads the banner (the application value first, then the activity value) or, when isBanner is
     * false, the application icon, and returns it as a PNG encoded in Base64 without line breaks.
     * Returns null when there is no banner, when the drawable is neither a BitmapDrawable nor an
     * AdaptiveIconDrawable, or when encoding fails.
     */
    private String convertDrawableToBase64String(final PackageManager pm, final ResolveInfo resolveInfo, final boolean isBanner) {

        String applicationImage = null;
        Drawable drawable = null;

        if (isBanner) {
            if (resolveInfo.activityInfo.applicationInfo.banner > 0) {
                drawable = resolveInfo.activityInfo.applicationInfo.loadBanner(pm);
            } else if (resolveInfo.activityInfo.banner > 0) {
                drawable = resolveInfo.activityInfo.loadBanner(pm);
            }

        } else {
            drawable = resolveInfo.activityInfo.applicationInfo.loadIcon(pm);
        }

        if (drawable != null) {
            try {
                Bitmap bitmap = convertDrawableToBitmap(drawable);
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    // NO_WRAP keeps the Base64 text on one line with no line breaks inserted.
                    applicationImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        LogUtil.debug(LOGD, "convertDrawableToByteArray() packageName: " + resolveInfo.activityInfo.packageName);
        return applicationImage;
    }

    /**
     * Handles only two drawable kinds: a BitmapDrawable yields its bitmap, and an
     * AdaptiveIconDrawable is drawn at its intrinsic size onto a new ARGB_8888 bitmap. Any other
     * kind, such as a vector or layer drawable, returns null.
     */
    private Bitmap convertDrawableToBitmap(final Drawable drawable) {

        Bitmap bitmap = null;

        if (drawable != null) {
            try {
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmap = bitmapDrawable.getBitmap();
                } else if (drawable instanceof AdaptiveIconDrawable) {
                    AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) drawable;
                    int width = adaptiveIconDrawable.getIntrinsicWidth();
                    int height = adaptiveIconDrawable.getIntrinsicHeight();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    adaptiveIconDrawable.setBounds(0, 0, width, height);
                    adaptiveIconDrawable.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }

    /**
     * Uses the same PNG-to-Base64 encoding as convertDrawableToBase64String, but for a drawable
     * the caller already holds. Returns null for a null drawable or for a kind
     * convertDrawableToBitmap does not handle.
     */
    private String convertDrawableToBase64(final Drawable drawable) {
        LogUtil.debug(LOGD, "convertDrawableToBase64");


        if (drawable == null) {
            LogUtil.debug(LOGD, "convertDrawableToBase64 drawable is null");
            return null;
        }
        String applicationImage = null;
        try {
            Bitmap bitmap = convertDrawableToBitmap(drawable);
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                applicationImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return applicationImage;
    }

    /**
     * Reads a PNG file, such as a path returned by getBannerFile, and returns it as Base64. An
     * empty path returns null. An unreadable file makes createFromPath return null, which also
     * ends in a null result.
     */
    public String getApplicationBannerBase64(final String bannerPath) {
        LogUtil.debug(LOGD, "getApplicationBannerBase64 filePath: " + bannerPath);

        if (TextUtils.isEmpty(bannerPath)) {
            return null;
        }

        String applicationImage = null;
        try {
            Drawable drawable = Drawable.createFromPath(new File(bannerPath).getPath());
            applicationImage = convertDrawableToBase64(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationImage;
    }

    /**
     * Lists only apps whose publicSourceDir lies under /data, with their storage size and
     * last-opened time, and adds server data for matched items that the server marks as updatable.
     */
    public ArrayList<AppNGameInfo> getDataAppList() {
        ArrayList<ResolveInfo> resolveInfoArrayList = getResolveInfos();
        ArrayList<AppNGameInfo> appNGameInfos = new ArrayList<AppNGameInfo>();
        PackageManager pm = mActivity.getPackageManager();
        ArrayList<SSMApplicationItem> installedAppList = SSMDataUtil.getInstance().getInstalledItem();
        SSMApplicationListInfo venderAppList = ServerGlobal.getInstance().getApplicationInfo();

        // Both branches only decide whether to log; when neither ServerGlobal nor SSMDataManager
        // holds a non-empty popular list, a message is logged, and the loop below runs in every
        // case.
        if (venderAppList != null && venderAppList.popularList != null && venderAppList.popularList.size() > 0) {
        } else {
            SSMApplicationListInfo appListInfo = SSMDataManager.getInstance().getAMSInstance().getApplicationInfo();
            if (appListInfo != null && appListInfo.popularList != null && appListInfo.popularList.size() > 0) {
            } else {
                LogUtil.info(LOGD, "getDataAppList() | Application list is null");
            }
        }


        for (ResolveInfo resolveInfo : resolveInfoArrayList) {
            AppNGameInfo appNGameInfo = new AppNGameInfo();

            String sourceDir = resolveInfo.activityInfo.applicationInfo.publicSourceDir;
            // An empty source path stops the loop at this entry, so entries after it are not
            // examined.
            if (TextUtils.isEmpty(sourceDir)) {
                break;
            }

            String directory = null;
            // Example: /data/app/pkg/base.apk splits into "", "data", "app", and so on, so
            // splits[1] is "data". A path under /system gives "system", and that app is left out.
            String[] splits = sourceDir.split("/");
            if (splits.length > 1) {
                directory = splits[1];
            }

            if ("data".equalsIgnoreCase(directory)) {

                appNGameInfo.label = String.valueOf(resolveInfo.activityInfo.applicationInfo.loadLabel(pm));
                appNGameInfo.packageName = (!TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) ? resolveInfo.activityInfo.packageName : "";

                appNGameInfo.size = getAppSize(resolveInfo);
                appNGameInfo.lastOpenedTime = getLastOpenedTime(resolveInfo);
                // Stops at the first case-insensitive package match; a match whose isUpdatable is
                // not Y leaves the server fields at their defaults.
                for (SSMApplicationItem application : installedAppList) {
                    if (application.package_name != null && application.package_name.equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                        if ("Y".equalsIgnoreCase(application.isUpdatable)) {
                            appNGameInfo.serviceId = application.service_id;
                            appNGameInfo.vassId = application.vass_id;
                            appNGameInfo.isVass = true;

                            StringBuilder sb = new StringBuilder();
                            // The banner URL is imgUrl, then the fixed /thumbnails/iip/366_206
                            // segment, then i_img, joined with no separator added.
                            sb.append(application.imgUrl).append("/thumbnails/iip/366_206").append(application.i_img);
                            appNGameInfo.banner = sb.toString();
                            appNGameInfo.isUpdatable = true;
                        }
                        break;
                    }
                }
                appNGameInfos.add(appNGameInfo);
            }
        }
        LogUtil.info(LOGD, "getDataAppList(), dataAppList: " + appNGameInfos);

        return appNGameInfos;
    }

    /**
     * Adds code bytes and data bytes from StorageStatsManager for the current user, then subtracts
     * the cache, which data bytes include. Example: 40 MB of code and 25 MB of data, 5 MB of it
     * cache, gives 60 MB. Any exception leaves the result at 0.
     */
    private long getAppSize(ResolveInfo resolveInfo) {
        long totalSize = 0;
        try {
            UUID storageUuid = resolveInfo.activityInfo.applicationInfo.storageUuid;
            String packageName = resolveInfo.activityInfo.packageName;
            UserHandle userHandle = android.os.Process.myUserHandle();
            StorageStatsManager storageStatsManager = STBGlobal.getInstance().getSystemService(StorageStatsManager.class);
            StorageStats storageStats = storageStatsManager.queryStatsForPackage(storageUuid, packageName, userHandle);
            totalSize = (storageStats.getAppBytes() + storageStats.getDataBytes() - storageStats.getCacheBytes());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalSize;
    }

    /**
     * Maps an old stored sort value to an STBAPIManager sort type: 7003 to APP_SORT_KOR, 7004 to
     * APP_SORT_ENG, 7002 to APP_SORT_LATEST_USED; any other value, such as 7000, gives
     * APP_SORT_DEFAULT.
     */
    private String getPropSortType(final int sortValue) {
        String propSortType = "APP_SORT_DEFAULT";
        switch (sortValue) {
            case 7003:
                propSortType = "APP_SORT_KOR";
                break;
            case 7004:
                propSortType = "APP_SORT_ENG";
                break;
            case 7002:
                propSortType = "APP_SORT_LATEST_USED";
                break;
        }
        return propSortType;
    }
}
