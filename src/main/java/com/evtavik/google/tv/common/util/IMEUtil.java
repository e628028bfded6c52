/*
 * Drives an external IME by broadcasting a language-mode code to the IME package, cycling through
 * a caller-chosen list of modes. A lazily created singleton keeps the context, the list and the
 * current position. initContext must run before any broadcasting method, since they all
 * dereference mContext. initIMETypes picks the starting mode and changeIMEType advances it, while
 * resetIMEType sends the reset code without touching the position.
 */
package com.evtavik.google.tv.common.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public final class IMEUtil
{
	private static final String LOGD = IMEUtil.class.getSimpleName();

	public static IMEUtil mImeUtil;
	private Context mContext;
	private IME_TYPE[] mTypes;
	private int mCurrentPosition;
	private IME_TYPE mCurrentType;

	static final String INTENTFILTER = "com.evtavik.btv.ime";
	static final String PACKAGE_IME = "com.evtavik.btv.ime";
	static final String EXTRANAME = "Language";

	public static final int LANGUAGE_HANGUL = 0;
	public static final int LANGUAGE_ENG_BIG = 1;
	public static final int LANGUAGE_ENG_SMALL = 2;
	public static final int LANGUAGE_NUMBER = 3;
	public static final int LANGUAGE_CHARACTER1 = 4;
	public static final int LANGUAGE_CHARACTER2 = 5;
	public static final int LANGUAGE_RESET = 6;

	/**
	 * Each constant maps to the integer sent as the Language extra; RESET maps to the same code
	 * resetIMEType sends.
	 */
	public enum IME_TYPE {
		HANGUL{
			@Override
			public int get() {
				return LANGUAGE_HANGUL;
			}
		},
		ENG_BIG{
			@Override
			public int get() {
				return LANGUAGE_ENG_BIG;
			}
		},
		ENG_SMALL{
			@Override
			public int get() {
				return LANGUAGE_ENG_SMALL;
			}
		},
		NUMBER{
			@Override
			public int get() {
				return LANGUAGE_NUMBER;
			}
		},
		CHARACTER1{
			@Override
			public int get() {
				return LANGUAGE_CHARACTER1;
			}
		},
		CHARACTER2{
			@Override
			public int get() {
				return LANGUAGE_CHARACTER2;
			}
		},
		RESET{
			@Override
			public int get() {
				return LANGUAGE_RESET;
			}
		};

		public abstract int get();
	}

	private IMEUtil()
	{
		mCurrentPosition = 0;
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static IMEUtil getInstance()
	{
		if (mImeUtil == null)
		{
			mImeUtil = new IMEUtil();
		}
		return mImeUtil;
	}

	/**
	 * 현재 mContext 를 설정한다.
	 * @param context
	 */
	public void initContext(Context context)
	{
		mContext = context;
	}

	/**
	 * 현재 IME Type 들을 설정한다.
	 * IME Type은 IME 브로드 캐스트 메시지를 보내서 설정한다.
	 * @param types
	 */
	public void initIMETypes(IME_TYPE... types) {
		if (types == null || types.length == 0) {
			Log.d(LOGD, "type list is null");
			return;
		}

		mTypes = types;
		// Starts on NUMBER when it is in the list, otherwise on the first entry; for example
		// (HANGUL, ENG_SMALL, NUMBER) starts at position 2 and broadcasts 3.
		int numberPosition = Arrays.asList(mTypes).indexOf(IME_TYPE.NUMBER);
		mCurrentPosition = numberPosition < 0 ? 0 : numberPosition;
		mCurrentType = mTypes[mCurrentPosition];

		// The action and the target package are the same string; setPackage limits delivery to
		// that package.
		Intent intent = new Intent(INTENTFILTER);
		intent.setPackage(PACKAGE_IME);
		intent.putExtra(EXTRANAME, mCurrentType.get());
		mContext.sendBroadcast(intent);
		Log.d(LOGD, "setIMETypes= " + mCurrentType);
	}

	/**
	 * 현재의 IME Type을 설정된 IME Type 중의 다음 IME Type으로 변경한다.
	 * IME Type은 IME 브로드 캐스트 메시지를 보내서 설정한다.
	 */
	public void changeIMEType() {
		if (mTypes == null || mTypes.length == 0) {
			Log.d(LOGD, "type list is null");
			return;
		}

		int size = mTypes.length;
		// Wraps around: with three types, position 2 advances to 3, which is reset to 0 and
		// selects the first type again.
		mCurrentPosition += 1;
		if (mCurrentPosition >= size)
		{
			// Loop
			mCurrentPosition = 0;
		}
		Intent intent = new Intent(INTENTFILTER);
		intent.setPackage(PACKAGE_IME);
		mCurrentType = mTypes[mCurrentPosition];
		intent.putExtra(EXTRANAME, mCurrentType.get());
		mContext.sendBroadcast(intent);
		Log.d(LOGD, "changeIMEType= " + mTypes[mCurrentPosition] + ", CurrentType=" + mCurrentType);
	}

	/**
	 * IME 에 리셋 브로드 캐스트 메시지를 보낸다.
	 */
	public void resetIMEType() {
		Intent intent = new Intent(INTENTFILTER);
		intent.setPackage(PACKAGE_IME);
		intent.putExtra(EXTRANAME, LANGUAGE_RESET);
		mContext.sendBroadcast(intent);
		Log.d(LOGD, "resetIMEType");
	}

}
