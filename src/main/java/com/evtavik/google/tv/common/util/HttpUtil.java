/*
 * Fetches remote images as bitmaps and downloads OTA binary files for a remote control unit model
 * over HTTPS. Image loading can first resolve the host on a background task and cache the
 * resulting address in mURL. Later calls substitute that address into the URL, and any failure
 * clears it. Downloads run asynchronously through OkHttp. Progress, failure and the hand-off to
 * decryption go through the static OTADownLoadProcess listener, which must be registered with
 * setOTADownloadProcess before downloadRCU is called.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext412;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.common.SkbHttpLoggingInterceptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil
{
	public static String LOGD = HttpUtil.class.getSimpleName();

	/**
	 * Cached host address shared by all image loads; null means the URL is used as given. It is
	 * filled from the first successful pre-lookup and reset to null on any load failure, so the
	 * next call resolves again.
	 */
	public static String mURL = null;
	/**
	 * Single listener shared by every download; the download callbacks dereference it without a
	 * null check, so it must be set before a download starts.
	 */
	private static OTADownLoadProcess mOTADownLoadProcess;

	/**
	 * Returns the decoded bitmap, or null when resolution, connection or decoding fails; failures
	 * are logged, never thrown. The call blocks the caller on network I/O with 3 second connect
	 * and read timeouts, plus up to 3 seconds for the optional lookup.
	 */
	public static Bitmap getRemoteBitmapImage(Context context, String target_url)
	{
		Bitmap bitmap = null;
		URL url = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedInputStream bufferedStream = null;

		try
		{
			if (mURL == null)
			{
				url = new URL(target_url);
			}
			else
			{
				// Substitutes the cached address for the literal host text, so a URL containing
				// images.example is rewritten to contain the cached address; URLs without that
				// text are left unchanged.
				url = new URL(target_url.replace("images.example", mURL));
			}

			// With pre-lookup on, a host that cannot be resolved within 3000 ms aborts the load
			// before any connection is opened; only the first successful lookup fills mURL.
			if (ServerGlobal.mDoPreLookupInetAddress)
			{
				String test = getHostAddress(url.getHost(), 3000);
				if (test == null)
				{
					mURL = null;
					throw new Exception("get host address failed");
				}
				else if (mURL == null)
				{
					mURL = test;
				}
			}

			connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			connection.connect();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
			// alpha and colour depth.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			inputStream = connection.getInputStream();
			bufferedStream = new BufferedInputStream(new FlushedInputStream(inputStream));
			bitmap = BitmapFactory.decodeStream(bufferedStream, null, options);

		}
		catch (TimeoutException te)
		{
			mURL = null;
			LogUtil.error(LOGD, "getRemoteBitmapImage time out ERROR", te);
		}
		catch (Exception e)
		{
			mURL = null;
			LogUtil.error(LOGD, "getRemoteBitmapImage ERROR", e);
		}
		finally
		{
			// Logs the attempted URL, substituted or not, whether or not the load succeeded.
			if (url != null && url.toString() != null)
			{
				SSMUtil.print("image-loader", url.toString());
			}
			else
			{
				SSMUtil.print("image-loader", "null");
			}

			if (connection != null)
			{
				connection.disconnect();
			}

			try
			{
				// A close failure is only printed; the bitmap already decoded is still returned.
				if (bufferedStream != null) bufferedStream.close();
				if (inputStream != null) inputStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Resolves a host name to its textual IP address on an AsyncTask while the caller blocks in
	 * get for at most timeOut ms. It returns null when resolution fails; a timeout surfaces as
	 * TimeoutException instead.
	 */
	private static String getHostAddress(String url, long timeOut) throws InterruptedException, ExecutionException, TimeoutException
	{
		InetAddress jsoup = null;

		AsyncTask<String, Void, InetAddress> task = new AsyncTask<String, Void, InetAddress>()
		{
			@Override
			protected InetAddress doInBackground(String... urls)
			{
				InetAddress inetAddress = null;
				// Only exactly one host argument is handled; any other count yields null.
				if (urls.length != 1)
				{
					return inetAddress;
				}

				try
				{
					inetAddress = InetAddress.getByName(urls[0]);
				}
				catch (Exception e)
				{
					LogUtil.error(LOGD, "getHostAddress ERROR", e);
				}

				return inetAddress;
			}
		};

		task.execute(url);

		jsoup = task.get(timeOut, TimeUnit.MILLISECONDS);

		if (jsoup == null)
		{
			return null;
		}

		return jsoup.getHostAddress();
	}

	/**
	 * Queues an asynchronous GET of url and returns at once. The body is written to the OTA root
	 * as key plus .bin, with progress reported per chunk. When the download finishes, the file is
	 * handed with fileVersion and salt to AESUtil for decryption. Errors during client setup,
	 * before the request is queued, are only logged and the listener is not notified.
	 */
	public static void downloadRCU(String url, String key, final String fileVersion, final String salt)
	{
		LogUtil.debug(LOGD, "downloadRCU() | modelName: " + key);
		final String modelName = key;

		// Delegates every check to the platform default hostname verifier.
		HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier()
		{
			public boolean verify(String hostname, SSLSession session)
			{
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		};
		try
		{
			// Initialising with a null KeyStore loads the platform's default trusted certificate
			// authorities; the first trust manager returned is used as the X509 one.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
			final X509TrustManager[] xtmArray = new X509TrustManager[]{new X509TrustManager()
			{
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
				{
				}

				// Server certificate chains are validated by the default trust manager.
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
				{
					defaultTm.checkServerTrusted(chain, authType);
				}

				public X509Certificate[] getAcceptedIssuers()
				{
					return defaultTm.getAcceptedIssuers();
				}
			}};
			SSLContext sslContext = null;

			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, xtmArray, new SecureRandom());
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// The same trust manager given to the SSL context is passed here, so OkHttp and the
			// socket factory agree on trust.
			builder.sslSocketFactory(sslSocketFactory, xtmArray[0]);
			builder.hostnameVerifier(DO_NOT_VERIFY);
			builder.addInterceptor(SkbHttpLoggingInterceptor.getInstance());
			OkHttpClient client = builder.build();

			Request request = new Request.Builder().url(url).get().build();
			// FirebasePerfOkHttpClient.enqueue instruments the call for performance monitoring;
			// both callbacks run on an OkHttp background thread, not the caller's.
			FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback()
			{
				@Override
				public void onFailure(Call call, IOException e)
				{
					LogUtil.debug(LOGD, "downloadRCU() | onFailure | error : " + e.getMessage());
					// A failure with no response at all is reported through onFailDecode, the same
					// as a bad status or a write error.
					mOTADownLoadProcess.onFailDecode();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException
				{
					LogUtil.debug(LOGD, "downloadRCU() | onResponse : response : " + response.isSuccessful() + " | code : " + response);
					if (response.isSuccessful() && response.body() != null)
					{
						InputStream is = null;
						byte[] buf = new byte[4096];
						int len = 0;
						FileOutputStream fos = null;
						long sizeDownloaded = 0;
						// contentLength is -1 when the server sends no length, so listeners must
						// tolerate an unknown total.
						long fileSize = response.body().contentLength();
						boolean isDownloaded = false;

						try
						{
							String downloadDir = createDownloadDirectory();

							// createDownloadDirectory ends with a slash, so a model named ABC is
							// written to the OTA root as ABC.bin.
							final File file = new File(downloadDir + modelName + ".bin");
							file.getParentFile().setReadable(true, false);
							file.getParentFile().setWritable(true, false);
							file.getParentFile().setExecutable(true, false);
							boolean isOldFileDeleted = false;
							// Any previous file for this model is removed first; the result is
							// only logged, and opening the FileOutputStream below truncates the
							// file in any case.
							if (file.exists())
							{
								isOldFileDeleted = file.delete();
								LogUtil.info(LOGD, "downloadRCU() | old File delete : " + isOldFileDeleted);
							}

							is = response.body().byteStream();
							fos = new FileOutputStream(file);

							// Each read of up to 4096 bytes adds to the running total before the
							// listener is told. For a 10000-byte body read in full chunks, the
							// listener sees 4096, 8192 and 10000.
							while ((len = is.read(buf)) != -1)
							{
								fos.write(buf, 0, len);
								sizeDownloaded += len;
								mOTADownLoadProcess.fileSizeDownloaded(sizeDownloaded, fileSize);

								LogUtil.debug(LOGD, "downloadRCU() | fileSizeDownloaded: " + sizeDownloaded);
							}
							// Set only after the whole stream is read, so a partial file never
							// reaches decryption.
							isDownloaded = true;
							LogUtil.info(LOGD, "downloadRCU() | file download success!!");
						}
						catch (Exception e)
						{
							LogUtil.error(LOGD, "downloadRCU() | error : " + e.getMessage());
							mOTADownLoadProcess.onFailDecode();
							e.printStackTrace();
						}
						finally
						{
							if (is != null)
							{
								is.close();
							}
							if (fos != null)
							{
								fos.flush();
								fos.close();
							}
							// Decryption starts only after both streams are closed and flushed, so
							// the file on disk is complete; the listener is passed to AESUtil
							// first.
							if (isDownloaded)
							{
								AESUtil.setOtaDownloadData(mOTADownLoadProcess);
								AESUtil.executeFileDecryption(fileVersion, salt, ReceiveIfNext412.CryptTarget.OTA, response, modelName);
							}
						}
					}
					else
					{
						// A non-success status or a missing body closes the body to release the
						// connection and reports failure.
						if (response.body() != null)
						{
							response.body().close();
						}
						mOTADownLoadProcess.onFailDecode();
					}
				}
			});
		}
		catch (Exception e)
		{
			LogUtil.debug(LOGD, "downloadRCU() | error : " + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Returns the OTA root path plus a trailing slash, creating the directory if it does not
	 * exist, or null when it cannot be created.
	 */
	private static String createDownloadDirectory()
	{
		StringBuilder sbDir = new StringBuilder();
		sbDir.append(SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_OTA));
		sbDir.append("/");
		File fDownloadDir = new File(sbDir.toString());
		if (!fDownloadDir.exists())
		{
			if (!fDownloadDir.mkdirs())
			{
				return null;
			}
		}
		return sbDir.toString();
	}

	public interface OTADownLoadProcess
	{
		void fileSizeDownloaded(long downloaded, long fileSize);

		void onFailDecode();

		void onSuccess();
	}

	/**
	 * Replaces the shared listener; a download already running reports to whichever listener is
	 * set when each callback fires.
	 */
	public static void setOTADownloadProcess(OTADownLoadProcess otaDownloadProcess)
	{
		mOTADownLoadProcess = otaDownloadProcess;
	}
}
