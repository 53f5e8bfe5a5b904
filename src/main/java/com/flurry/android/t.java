/*
 * Builds a focusable RelativeLayout showing an icon with rounded corners and a blurred outline, an
 * optional background image and two stacked lines of text, all read from the unit's b content, the
 * settings' d style and the host. The text views take ids that depend on whether a title is shown,
 * and the second line is placed below the first by id. The string stored through a(String) is
 * later joined into the value returned by b(String).
 */
package com.flurry.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class t extends RelativeLayout {
	private String c;
	private o host;
	private aj unit;
	private int mode;

	public t(Context context, o host, aj unit, z settings, int mode, boolean hideTitle) {
		super(context);

		this.host = host;
		this.unit = unit;

		q content = unit.b;

		this.mode = mode;
		// Mode 1 breaks out to the build after the switch and mode 2 builds inside its case; any
		// other mode only sets focus, so that layout gets no children.
		switch (this.mode) {
		case 1:
			break;
		case 2:
			// Mode 2 builds here and returns, so its children are added once.
			if (hideTitle)
				buildLayout(context, settings, content, false);
			else
				buildLayout(context, settings, content, true);
			setFocusable(true);
			return;
		default:
			setFocusable(true);
			return;
		}

		if (hideTitle) {
			buildLayout(context, settings, content, false);
		} else {
			buildLayout(context, settings, content, true);
		}

		setFocusable(true);
	}

	private void buildLayout(Context context, z settings, q content, boolean showTitle) {
		// These fill-parent params are replaced by the wrap-content params set later in this
		// method.
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		w style = settings.d;

		ImageView iconView = new ImageView(context);

		// Id 1 lets both text views be placed RIGHT_OF the icon; the icon view is added even when
		// content.h is null and it stays empty.
		iconView.setId(1);

		a icon = content.h;
		if (icon != null) {
			byte[] iconBytes = icon.e;

			Bitmap source = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);

			Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(rounded);

			Paint paint = new Paint();

			Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

			RectF rectF = new RectF(rect);

			float radius = f.a(context, 8);

			paint.setAntiAlias(true);

			canvas.drawARGB(0, 0, 0, 0);

			paint.setColor(Color.BLACK);

			canvas.drawRoundRect(rectF, radius, radius, paint);

			// The black rounded rectangle acts as a mask: SRC_IN keeps source pixels only where it
			// was drawn, so the corners outside the radius become transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(source, rect, rect, paint);

			Bitmap framed = rounded;
			// SDK is parsed as an integer; above DONUT (API 4) the icon gets an outer blur halo,
			// while older levels use the plain rounded bitmap.
			if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT) {
				BlurMaskFilter blurFilter = new BlurMaskFilter(3.0F, BlurMaskFilter.Blur.OUTER);

				Paint blurPaint = new Paint();
				blurPaint.setMaskFilter(blurFilter);

				int[] offset = new int[2];
				// With an OUTER blur the extracted alpha bitmap is larger than the icon, and
				// offset receives its top-left corner relative to the icon, a negative pair, so
				// drawing at -offset puts the icon back inside the halo.
				Bitmap alpha = rounded.extractAlpha(blurPaint, offset);

				// The copy is mutable ARGB_8888, which a Canvas needs in order to draw the colored
				// icon onto it.
				framed = alpha.copy(Bitmap.Config.ARGB_8888, true);

				// draw the rounded icon over its blurred outline
				new Canvas(framed).drawBitmap(rounded, -offset[0], -offset[1], null);
			}

			iconView.setImageBitmap(framed);

			f.a(context, iconView, f.a(context, style.m), f.a(context, style.n));

			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		a background = host.a(style.c);

		if (background != null) {
			byte[] backgroundBytes = background.e;

			Bitmap backgroundBitmap = BitmapFactory.decodeByteArray(backgroundBytes, 0, backgroundBytes.length);

			// A bitmap carrying a nine-patch chunk stretches by its patches with zero padding; any
			// other image becomes a plain bitmap background.
			if (NinePatch.isNinePatchChunk(backgroundBitmap.getNinePatchChunk()))
				setBackgroundDrawable(new NinePatchDrawable(backgroundBitmap, backgroundBitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0), null));
			else
				setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}

		TextView firstText = new TextView(context);

		firstText.setId(5);
		firstText.setPadding(0, 0, 0, 0);

		TextView secondText = new TextView(context);

		secondText.setId(3);
		secondText.setPadding(0, 0, 0, 0);

		// With a title, the lines are the style's b after a bullet and then content.d; without
		// one, firstText takes id 3 and secondText id 4, so the BELOW rule still follows
		// firstText's current id.
		if (showTitle) {
			firstText.setTextColor(style.f);

			firstText.setTextSize(style.e);

			firstText.setText("• " + style.b);

			firstText.setTypeface(Typeface.create(style.d, Typeface.NORMAL));

			secondText.setTextColor(style.i);

			secondText.setTextSize(style.h);

			secondText.setTypeface(Typeface.create(style.g, Typeface.NORMAL));

			secondText.setText(content.d);
		} else {
			firstText.setId(3);

			firstText.setText(content.d);

			firstText.setTextColor(style.i);

			firstText.setTextSize(style.h);

			firstText.setTypeface(Typeface.create(style.g, Typeface.NORMAL));

			secondText.setId(4);

			secondText.setText(content.c);

			secondText.setTextColor(style.l);

			secondText.setTextSize(style.k);

			secondText.setTypeface(Typeface.create(style.j, Typeface.NORMAL));
		}

		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// This empty view is added first, so it is drawn beneath the children added after it.
		ImageView backgroundView = new ImageView(context);

		addView(backgroundView, backgroundParams);

		// With q=60, o=5 and m=40 the right margin is 60-10-40=10, so left margin, m and right
		// margin add up to q minus o.
		int rightMargin = style.q - (style.o << 1) - style.m;

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		iconParams.setMargins(style.o, style.p, rightMargin, 0);

		addView(iconView, iconParams);

		RelativeLayout.LayoutParams firstTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		firstTextParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
		firstTextParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		firstTextParams.setMargins(0, 0, 0, 0);

		addView(firstText, firstTextParams);

		RelativeLayout.LayoutParams secondTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		secondTextParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		secondTextParams.addRule(RelativeLayout.BELOW, firstText.getId());
		secondTextParams.setMargins(0, -2, 0, 0);

		addView(secondText, secondTextParams);
	}

	final aj a() {
		return this.unit;
	}

	final void a(String value) {
		this.c = value;
	}

	/**
	 * Before any call to a(String), c is null and is joined as "null"; otherwise prefix "x", c
	 * "ad" and time 12345 give "xad12345".
	 */
	final String b(String prefix) {
		return prefix + this.c + System.currentTimeMillis();
	}
}
