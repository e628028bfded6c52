package com.evtavik.google.tv.common.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.evtavik.google.tv.global.FontManager;

/**
 * The span helpers share the static mStart and mEnd set by checkStartEnd, so they must not run at
 * the same time on different threads.
 */
public class TextUtil {
	private static int mStart;
	private static int mEnd;
	private static final Paint mPaint = new Paint();

	/**
	 * Spannable String 내의 aStart 위치부터 aEnd 위치 사이에 존재하는 문자의 굵기를 적용한다. 만약 aStart, aEnd가 문자열 길이를 어긋나면 문자열 길이만큼 자동으로
	 * 적용해준다.
	 * 
	 * @param aText
	 *            Spannable적용할 문자열
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @return SpannableString
	 */
	public static SpannableString setBold( String aText, int aStart, int aEnd ) {
		SpannableString spannableString = new SpannableString( aText );
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		StyleSpan boldSpan = new StyleSpan( Typeface.BOLD );
		spannableString.setSpan( boldSpan, mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
		return spannableString;
	}


	/**
	 * Spannable String 내의 aStart 위치부터 aEnd 위치 사이에 존재하는 문자의 글꼴을 적용한다. 만약 aStart, aEnd가 문자열 길이를 어긋나면 문자열 길이만큼 자동으로
	 * 적용해준다.
	 * 
	 * @param aFontType
	 *            : 폰트
	 * @param aText
	 *            : Spannable적용할 문자열
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @return SpannableString
	 */
	public static SpannableString setCustomFont( FontManager.eFontType aFontType, String aText, int aStart, int aEnd ) {
		Typeface typeface = FontManager.getInstance().getFontTypeFace( aFontType );

		SpannableString spannableString = new SpannableString( aText );
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		FontTypeSpan customFontSpan = new FontTypeSpan( "", typeface );
		spannableString.setSpan( customFontSpan, mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );

		return spannableString;
	}


	/**
	 * 
	 * @param aText
	 *            : 텍스트
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @param aRatio
	 *            : 0.2 텍스트 높이의 0.2 정도를 올려준다, -0.2 텍스트 높이의 0.2 정도를 내려준다.
	 * @return
	 *
	 */
	public static SpannableString setTextVerticalRatio( String aText, int aStart, int aEnd, double aRatio ) {
		SpannableString spannableString = new SpannableString( aText );
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		GravityTypeSpan gravityTypeSpan = new GravityTypeSpan( aRatio );
		spannableString.setSpan( gravityTypeSpan, mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
		return spannableString;
	}


	/**
	 * 
	 * @param aText
	 *            : 텍스트
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @param aColor
	 *            : 변경 색상
	 * @return
	 *
	 */
	public static SpannableString changeTextColor( String aText, int aStart, int aEnd, int aColor ) {
		SpannableString spannableString = new SpannableString( aText );
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan( aColor );
		spannableString.setSpan( foregroundColorSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		return spannableString;
	}


	/**
	 * 
	 * @param aText
	 *            : 텍스트
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @param aSize
	 *            : 변경 텍스트사이즈
	 * @return
	 *
	 */
	public static SpannableString changeTextSize( String aText, int aStart, int aEnd, int aSize ) {
		SpannableString spannableString = new SpannableString( aText );
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan( aSize );
		spannableString.setSpan( absoluteSizeSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		return spannableString;
	}

	/** 속성 값 부여 **/

	public static SpannableString setBold( SpannableString aText, int aStart, int aEnd ) {
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		StyleSpan boldSpan = new StyleSpan( Typeface.BOLD );
		aText.setSpan( boldSpan, mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
		return aText;
	}

	/**
	 * 
	 * @param aText
	 *            : 텍스트
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @param aColor
	 *            : 변경 색상
	 * @return
	 *
	 */
	public static SpannableString changeTextColor( SpannableString aText, int aStart, int aEnd, int aColor ) {
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan( aColor );
		aText.setSpan( foregroundColorSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		return aText;
	}

	/**
	 * 
	 * @param aText
	 *            : 텍스트
	 * @param aStart
	 *            : start index
	 * @param aEnd
	 *            : end index
	 * @param aSize
	 *            : 변경 텍스트 사이즈
	 * @return
	 *
	 */
	public static SpannableString changeTextSize( SpannableString aText, int aStart, int aEnd, int aSize ) {
		TextUtil.checkStartEnd( aStart, aEnd, aText.length() );
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan( aSize );
		aText.setSpan( absoluteSizeSpan, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		return aText;
	}


	/**
	 * Clamps a negative start to 0 and an end past the length down to the length; a start beyond
	 * the end is left as is, and setSpan may then throw.
	 */
	private static void checkStartEnd( int aStart, int aEnd, int aLength ) {
		mStart = aStart;
		mEnd = aEnd;

		if ( aStart < 0 ) {
			mStart = 0;
		}

		if ( mEnd > aLength ) {
			mEnd = aLength;
		}
	}

	public static String getEndEllipsizeString( TextView pTextView, String aString, int aTextWidth, String aEllipsize ) {
		if ( pTextView == null ) {
			return aString;
		}

		if ( TextUtils.isEmpty( aString ) ) {
			return aString;
		}

		if ( aTextWidth < 1 ) {
			return aString;
		}

		int length = aString.length();
		mPaint.setTextSize( pTextView.getTextSize() );
		mPaint.setTypeface( pTextView.getTypeface() );
		// Two extra spaces are measured with the ellipsis to leave a margin before the width
		// limit.
		int ellipsizeWidth = (int)mPaint.measureText( aEllipsize + "  " );
		// Cuts one character at a time from the end until the text plus the ellipsis fits. If
		// nothing fits, the original string is returned uncut.
		for ( int i = 0; i < length; i++ ) {
			int textSize = (int)mPaint.measureText( aString, 0, length - i );
			// A string that fits with no cut is returned without an ellipsis.
			if ( i == 0 && textSize < aTextWidth ) {
				return aString;
			}
			if ( textSize + ellipsizeWidth <= aTextWidth ) {
				return aString.substring( 0, length - i ) + aEllipsize;
			}
		}

		return aString;
	}


	/**
	 * Greedy word wrap by measured width. Below API 20 and on any exception the text comes back
	 * unchanged.
	 */
	public static String getWordWrappingString( TextView tv, String text, float width ) {

		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {
			try {
				int total = 0;

				TextPaint paint = new TextPaint();
				paint.setTextSize( tv.getTextSize() );
				paint.setTypeface( tv.getTypeface() );

				// Padding newlines with spaces makes each newline its own token, which resets the
				// line width.
				String str_splits[] = text.replace( "\n", " \n " ).split( " " );
				int n = str_splits.length;

				String wordTxt = "";

				for ( int x = 0; x < n; x++ ) {
					String str = str_splits[ x ];

					if ( str.equals( "\n" ) ) {
						wordTxt += "\n";
						total = 0;
						continue;
					}

					float sw = paint.measureText( str );
					float sw_s = paint.measureText( " " + str );

					// A single word wider than width still goes on its own line and is not split.
					if ( ( total + sw_s ) > width ) {
						wordTxt += "\n" + str;
						total = (int)sw;
					} else {
						if ( wordTxt.equals( "" ) ) {
							wordTxt = str;
							total = (int)sw;
						}

						else {
							wordTxt += " " + str;
							total = (int)( total + sw_s );
						}
					}

				}

				return wordTxt;

			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}

		return text;
	}

	public static class GravityTypeSpan extends MetricAffectingSpan {
		double ratio = 0.10;

		public GravityTypeSpan( double aRatio ) {
			ratio = aRatio;
		}

		@Override
		public void updateDrawState( TextPaint tp ) {
			// ascent is negative, so a positive ratio raises the text. For example, ascent -20 and
			// ratio 0.2 give a shift of -4. Draw and measure must shift alike, or layout and
			// drawing will not agree.
			tp.baselineShift += ( int)( tp.ascent() * ratio );
		}

		@Override
		public void updateMeasureState( TextPaint tp ) {
			tp.baselineShift += ( int)( tp.ascent() * ratio );
		}
	}

	public static class FontTypeSpan extends TypefaceSpan {
		private final Typeface newType;

		public FontTypeSpan( String family, Typeface type ) {
			super( family );
			newType = type;
		}

		@Override
		public void updateDrawState( TextPaint ds ) {
			applyCustomTypeFace( ds, newType );
		}

		@Override
		public void updateMeasureState( TextPaint paint ) {
			applyCustomTypeFace( paint, newType );
		}

		private void applyCustomTypeFace( Paint paint, Typeface tf ) {
			if ( paint == null || tf == null ) {
				return;
			}

			int oldStyle;
			Typeface old = paint.getTypeface();
			if ( old == null ) {
				oldStyle = 0;
			} else {
				oldStyle = old.getStyle();
			}

			// Any style the old typeface had that the new one lacks is faked. For example, old
			// BOLD_ITALIC and new NORMAL turns on both fake bold and skew.
			int fake = oldStyle & ~tf.getStyle();
			if ( ( fake & Typeface.BOLD ) != 0 ) {
				paint.setFakeBoldText( true );
			}
			if ( ( fake & Typeface.ITALIC ) != 0 ) {
				paint.setTextSkewX( -0.25f );
			}

			paint.setTypeface( tf );
		}
	}
}
