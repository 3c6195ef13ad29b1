/*
 * Turns an input bitmap into a mirrored, darkened reflection image whose height-to-width ratio
 * matches a target size, by default the size DisplayUtils reports. renderReflection centre-crops
 * the input with cropToAspect, shrinks it with scaleToWidth, tiles it mirrored onto a taller
 * canvas and lays a black gradient over it. When the input covers less than 80% of that canvas
 * height, it also blends a blurred copy into the lower half. Blurring uses RenderScript on API 17
 * and up and the pure-Java boxBlur otherwise. setSize holds the shared state, the target size and
 * derived ratio, read by renderReflection and cropToHalfAspect.
 */
package com.aldenor.homebase.imaging;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.aldenor.homebase.ui.util.DisplayUtils;

public class ReflectionRenderer {

	private int targetWidth;
	private int targetHeight;
	/**
	 * Height divided by width, so a 1080 wide, 1920 high target gives about 1.78; only setSize
	 * updates it.
	 */
	private float aspectRatio;

	private final Context context;

	public ReflectionRenderer(Context context) {
		this.context = context;
		setSize(DisplayUtils.getScreenWidth(context),
				DisplayUtils.getScreenHeight(context));
	}

	/**
	 * Chains to the default constructor first, so setSize runs twice and the explicit size is the
	 * one kept.
	 */
	public ReflectionRenderer(Context context, int targetWidth, int targetHeight) {
		this(context);
		setSize(targetWidth, targetHeight);
		Log.v("SdkCore", "Image processing size " + targetWidth
				+ "x" + targetHeight);
	}

	/**
	 * Centre-crops so height/width lands within minAspect..maxAspect; a too tall image loses equal
	 * strips at top and bottom, a too wide one at left and right, and anything in range comes back
	 * unchanged. E.g. 1000x3000 with maxAspect 1.5 keeps 1000x1500 starting at y=750.
	 */
	private Bitmap cropToAspect(Bitmap input, float maxAspect, float minAspect) {
		final float aspect = (float) input.getHeight() / input.getWidth();

		if (aspect > maxAspect) {
			int newHeight = (int) (input.getWidth() * maxAspect);
			input = Bitmap.createBitmap(input, 0,
					(input.getHeight() - newHeight) / 2, input.getWidth(),
					newHeight);
		} else if (aspect < minAspect) {
			// E.g. 2000x500 with minAspect 0.5 has aspect 0.25, so newWidth is 1000, taken from
			// x=500.
			final int newWidth = (int) (input.getHeight() / minAspect);
			input = Bitmap.createBitmap(input, (input.getWidth() - newWidth) / 2, 0,
					newWidth, input.getHeight());
		}
		return input;
	}

	// Replaces each pixel by the average of its eight neighbours at the
	// current distance, halving the distance after every pass.
	static Bitmap boxBlur(Bitmap input, int repetitions) {
		// Works in place on one pixel array, so within a pass later pixels in scan order read
		// neighbours already averaged earlier in that pass; a border radius pixels wide on each
		// side is left untouched.
		int iw = input.getWidth();
		int ih = input.getHeight();

		int pixel;
		int[] pixels = new int[iw * ih];
		input.getPixels(pixels, 0, iw, 0, 0, iw, ih);

		// Radii run repetitions, repetitions/2, ... down to 1: 2 gives passes at 2 and 1, 4 gives
		// 4, 2, 1, and 0 or less skips the loop.
		int radius = repetitions;

		while (radius >= 1) {
			for (int y = radius; y < ih - radius; y++) {
				for (int x = radius; x < iw - radius; x++) {

					int p1 = pixels[((y - radius) * iw) + (x - radius)];
					int p2 = pixels[((y - radius) * iw) + x];
					int p3 = pixels[((y - radius) * iw) + (x + radius)];
					int p4 = pixels[(y * iw) + (x - radius)];
					int p5 = pixels[(y * iw) + (x + radius)];
					int p6 = pixels[((y + radius) * iw) + (x - radius)];
					int p7 = pixels[((y + radius) * iw) + x];
					int p8 = pixels[((y + radius) * iw) + (x + radius)];

					// Each channel is summed in its own bit position and shifted right 3 to divide
					// by eight; eight red bytes fit well inside an int, and the masks below drop
					// bits that slid under the channel.
					int r = ((p1 & 0x00FF0000) + (p2 & 0x00FF0000)
							+ (p3 & 0x00FF0000) + (p4 & 0x00FF0000)
							+ (p5 & 0x00FF0000) + (p6 & 0x00FF0000)
							+ (p7 & 0x00FF0000) + (p8 & 0x00FF0000)) >> 3;
					int g = ((p1 & 0x0000FF00) + (p2 & 0x0000FF00)
							+ (p3 & 0x0000FF00) + (p4 & 0x0000FF00)
							+ (p5 & 0x0000FF00) + (p6 & 0x0000FF00)
							+ (p7 & 0x0000FF00) + (p8 & 0x0000FF00)) >> 3;
					int b = ((p1 & 0x000000FF) + (p2 & 0x000000FF)
							+ (p3 & 0x000000FF) + (p4 & 0x000000FF)
							+ (p5 & 0x000000FF) + (p6 & 0x000000FF)
							+ (p7 & 0x000000FF) + (p8 & 0x000000FF)) >> 3;

					// Alpha is forced to fully opaque whatever the source alpha was.
					pixel = 0xFF000000 | (r & 0xFF0000) | (g & 0xFF00) | (b & 0xFF);
					pixels[(y * iw) + x] = pixel;
				}
			}
			radius /= 2;
		}

		Bitmap output = Bitmap.createBitmap(input);
		output.setPixels(pixels, 0, iw, 0, 0, iw, ih);
		return output;
	}

	private void setSize(int targetWidth, int targetHeight) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.aspectRatio = (float) targetHeight / targetWidth;
	}

	private Bitmap scaleToWidth(Bitmap input, int newWidth) {
		// Only scale down - never up.
		if (input.getWidth() > newWidth) {
			float oldAspect = (float) input.getHeight() / input.getWidth();

			// Height is truncated, keeping the ratio: 2000x3000 scaled to width 1000 gives
			// 1000x1500.
			int newHeight = (int) (newWidth * oldAspect);

			input = Bitmap.createScaledBitmap(input, newWidth, newHeight, true);
		}
		return input;
	}

	/**
	 * Blurs input in place, since the result is copied back into the same bitmap, so callers keep
	 * using their own reference.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void blurWithRenderScript(Bitmap input, int radius) {
		final RenderScript renderScript = RenderScript.create(context);
		final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(
				renderScript, Element.U8_4(renderScript));
		final Allocation in = Allocation.createFromBitmap(renderScript, input,
				Allocation.MipmapControl.MIPMAP_NONE,
				Allocation.USAGE_GRAPHICS_TEXTURE);
		blur.setInput(in);

		final Allocation out = Allocation.createTyped(renderScript, in.getType());
		blur.setRadius(radius);
		blur.forEach(out);

		// Write outgoing allocation to output bitmap.
		out.copyTo(input);

		// All four RenderScript objects are created per call and released here in reverse order of
		// creation.
		out.destroy();
		in.destroy();
		blur.destroy();
		renderScript.destroy();
	}

	public int getTargetWidth() {
		return targetWidth;
	}

	public Bitmap renderReflection(Bitmap input) {
		// Limit the aspect ratio of the input.
		input = cropToAspect(input, aspectRatio, aspectRatio / 2f);

		// Only shrinks, so a narrower input keeps its width and the output comes out narrower than
		// targetWidth.
		input = scaleToWidth(input, targetWidth);

		// Height is width times aspectRatio, at least about the input's height because the crop
		// capped height/width at aspectRatio.
		Bitmap output = Bitmap.createBitmap(input.getWidth(),
				(int) (input.getWidth() * aspectRatio), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		// MIRROR tiling draws the image at the top and a flipped copy beneath it, which forms the
		// reflection.
		paint.setShader(new BitmapShader(input, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
		canvas.drawPaint(paint);

		final Paint maskPaint = new Paint();
		// Runs top to bottom from transparent to opaque black: 50% black at half height and about
		// 93% at three quarters.
		maskPaint.setShader(new LinearGradient(0f, 0f, 0f, output.getHeight(),
				new int[] {
						0x00000000, 0x80000000, 0xEE000000, 0xFF000000
				},
				new float[] {
						0f, 0.5f, 0.75f, 1f
				}, Shader.TileMode.CLAMP));
		canvas.drawPaint(maskPaint);

		// If the reflection is narrow enough apply blur.
		final float ratio = (float) input.getHeight() / input.getWidth();
		// E.g. a 1080x1920 target gives a threshold near 1.42: a square input (1.0) gets the blur,
		// one at 1.5 does not.
		if (ratio < aspectRatio * 0.8) {
			final int radius = 2;

			// Scale down before applying blur.
			final int scaleBlur = Math.round(4f * DisplayUtils.getDensity(context));
			Bitmap smallResult = Bitmap.createScaledBitmap(output,
					output.getWidth() / scaleBlur, output.getHeight()
							/ scaleBlur, true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				blurWithRenderScript(smallResult, radius);
			} else {
				smallResult = boxBlur(smallResult, radius);
			}
			final Bitmap blurredResult = Bitmap.createScaledBitmap(smallResult,
					output.getWidth(), output.getHeight(), true);
			final Paint blurPaint = new Paint();
			// DST_IN keeps the blurred copy only where the second gradient is opaque: hidden above
			// 45% of the height, fully shown below 55%, ramped between, then drawn over the sharp
			// reflection.
			blurPaint.setShader(new ComposeShader(new BitmapShader(blurredResult,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP), new LinearGradient(0f, 0f, 0f,
					output.getHeight(), new int[] {
							0x00000000, 0x00000000, 0xFF000000, 0xFF000000
					},
					new float[] {
							0f, 0.45f, 0.55f, 1f
					}, Shader.TileMode.CLAMP),
					PorterDuff.Mode.DST_IN));
			canvas.drawPaint(blurPaint);
		}

		return output;
	}

	public int getTargetHeight() {
		return targetHeight;
	}

	/**
	 * Both bounds are equal, so the result is centre-cropped to half of aspectRatio whichever way
	 * the input is off.
	 */
	public Bitmap cropToHalfAspect(Bitmap input) {
		return cropToAspect(input, 0.5f * aspectRatio, 0.5f * aspectRatio);
	}

}
