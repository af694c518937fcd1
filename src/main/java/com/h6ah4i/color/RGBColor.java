package com.h6ah4i.color;

import com.h6ah4i.math.singlef.util.FloatTolerance;
import java.io.Serializable;

public final class RGBColor implements Serializable, Cloneable {
	private static final long serialVersionUID = 1620150212079446464L;
	/**
	 * Rounded 1/255. For example, 255 * INV_255 is about 1.0 and 128 gives about 0.502.
	 */
	private static final float INV_255 = 0.003921569f;

	/**
	 * Red 要素 (0.0～1.0).
	 */
	public float red;

	/**
	 * Green 要素 (0.0～1.0).
	 */
	public float green;

	/**
	 * Blue 要素 (0.0～1.0).
	 */
	public float blue;

	/**
	 * RGBColor のデフォルトコンストラクタ.
	 *
	 * 新しく作成されたインスタンスは、黒色（すべての要素が0.0）となります。
	 */
	public RGBColor() {
	}

	/**
	 * $red, $green, $blue 要素を持つ新しい RGBColor インスタンスを作成します。
	 * 各要素の有効範囲は 0.0～1.0 です。
	 *
	 * @param red 新しく作成されたインスタンスの Red 要素の値
	 * @param green 新しく作成されたインスタンスの Green 要素の値
	 * @param blue 新しく作成されたインスタンスの Blue 要素の値
	 */
	public RGBColor(float red, float green, float blue) {
		// The public constructor clamps each channel into 0.0–1.0.
		setRgb(red, green, blue);
	}

	/**
	 * $gray 要素をもつ新しい RGBColor インスタンスを作成します。
	 * Red, Green, Blue の各要素的値は、全て $gray のコピーされます。
	 * 要素の有効範囲は 0.0～1.0 です。
	 *
	 * @param gray 新しく作成されたインスタンスの Red, Green, Blue 要素の値
	 */
	private RGBColor(float gray) {
		setRgb(gray, gray, gray);
	}

	/**
	 * $r, $g, $b 要素を持つ新しい RGBColor インスタンスを作成します。
	 * 各要素は 0～255 の整数値から 0.0～1.0 のRGBColor要素に変換され処理されます。
	 *
	 * @param r 新しく作成されたインスタンスの Red 要素の値 (0～255).
	 * @param g 新しく作成されたインスタンスの Green 要素の値
	 * @param b 新しく作成されたインスタンスの Blue 要素の値
	 */
	private RGBColor(int r, int g, int b) {
		// The value is scaled then clamped, so 300 gives 1.0 and -5 gives 0.0.
		red = Math.min(Math.max(r * INV_255, 0.0f), 1.0f);
		green = Math.min(Math.max(g * INV_255, 0.0f), 1.0f);
		blue = Math.min(Math.max(b * INV_255, 0.0f), 1.0f);
	}

	/**
	 * $argb と同値の Red, Green, Blue を要素とする新しい RGBColor インスタンスを作成します。
	 * argbは上位ビットからα R G B と並ぶ32bit 形式（AARRGGBB）です。
	 *
	 * 要素は 0～255 の値から 0.0～1.0 のRGBColor要素に変換され処理されます。
	 *
	 * @param argb α(無視されます)、Red, Green, Blue 要素に対応する 32bit のargb値
	 */
	public RGBColor(int argb) {
		setFromArgb(argb);
	}

	/**
	 * $hsv と同値の、Red, Green, Blue 要素をもつ RGBColor インスタンスを作成します。
	 *
	 * 要素の有効範囲は 0～1.0 です。
	 *
	 * HSV で使用されるH要素、S要素、V要素はそれぞれ, Hue(色相)、Saturation(彩度)、Value(明度）を表します。
	 *
	 * @param hsv 新しく作成されたRGBColorインスタンスに反映される $hsv インスタンス
	 */
	public RGBColor(HsvColor hsv) {
		HsvColor.toRgb(hsv, this);
	}

	/**
	 * $rgba と同値の Red, Green, Blue 要素をもつ RGBColor インスタンスを作成します。
	 *
	 * RGBColor は α を持たないため RGBAColor から α 要素が削除されたものとなります。
	 *
	 * @param rgba 新しく作成される RGBColor インスタンスに反映される RGBAColor インスタンス
	 */
	public RGBColor(RGBAColor rgba) {
		// The values are copied without clamping.
		setFromColor(rgba);
	}

	/**
	 * $r, $g, $b 要素を設定します。
	 *
	 * @param r Red 要素
	 * @param g Green 要素
	 * @param b Blue 要素
	 */
	public final RGBColor setRgb(float r, float g, float b) {
		// NaN fails both comparisons and is stored unchanged.
		if (r < 0) {
			this.red = 0;
		} else if (r > 1) {
			this.red = 1;
		} else {
			this.red = r;
		}

		if (g < 0) {
			this.green = 0;
		} else if (g > 1) {
			this.green = 1;
		} else {
			this.green = g;
		}

		if (b < 0) {
			this.blue = 0;
		} else if (b > 1) {
			this.blue = 1;
		} else {
			this.blue = b;
		}

		return this;
	}

	/**
	 * The same int-to-float clamping as the int constructor.
	 */
	private RGBColor setRgbInts(int r, int g, int b) {
		red = Math.min(Math.max(r * INV_255, 0.0f), 1.0f);
		green = Math.min(Math.max(g * INV_255, 0.0f), 1.0f);
		blue = Math.min(Math.max(b * INV_255, 0.0f), 1.0f);
		return this;
	}

	private RGBColor applyTo(HsvaColor hsv) {
		return HsvaColor.toRgb(hsv, this);
	}

	/**
	 * $hsv の値を自身の RGB 要素に設定します。
	 *
	 * @param hsv 設定元となる $hsv インスタンス
	 * @return 自身のインスタンス
	 */
	private RGBColor applyHsv(HsvColor hsv) {
		return HsvColor.toRgb(hsv, this);
	}

	/**
	 * 自身のRGB要素が属する色を表す32bitのARGB(32bit整数型)を返します。
	 *
	 * @return 自身のRGB要素を ARGB 型で表した整数型
	 */
	public final int toArgb() {
		int r = (int) (255f * red);
		int g = (int) (255f * green);
		int b = (int) (255f * blue);

		return (0xFF << 24) | (r << 16) | (g << 8) | (b << 0);
	}

	/**
	 * 2つの RGBColor の中間の値を $results に設定します。
	 *
	 * @param results 結果を格納する RGBColor インスタンス
	 * @param p 生成元となる RGBColor インスタンス
	 * @param q 生成元となる RGBColor インスタンス
	 * @return $results
	 */
	private static RGBColor averageInto(RGBColor results, RGBColor p, RGBColor q) {
		results.red = (p.red + q.red) * 0.5f;
		results.green = (p.green + q.green) * 0.5f;
		results.blue = (p.blue + q.blue) * 0.5f;
		return results;
	}

	/**
	 * RGB要素を加算します。
	 *
	 * @param color 加算されるRGBColorインスタンス
	 * @return 自身のインスタンス
	 */
	private RGBColor plus(RGBColor color) {
		return setRgb(red + color.red, green + color.green, blue + color.blue);
	}

	/**
	 * スカラー値を加算します。
	 *
	 * 自身のRGB要素にスカラー値を加算します
	 *
	 * @param scalar 加算されるスカラー
	 * @return 自身のインスタンス
	 */
	private RGBColor addScalar(float scalar) {
		return setRgb(red + scalar, green + scalar, blue + scalar);
	}

	/**
	 * 減算を行います。
	 *
	 * @param color 減算される(subtrahend)RGBColorインスタンス
	 * @return 自身のインスタンス
	 */
	private RGBColor subtract(RGBColor color) {
		return setRgb(red - color.red, green - color.green, blue - color.blue);
	}

	/**
	 * 減算を行います。
	 *
	 * 自身のRGB要素からスカラー値を減算します。
	 *
	 * @param scalar 減算されるスカラー
	 * @return 自身のインスタンス
	 */
	private RGBColor subtractScalar(float scalar) {
		return setRgb(red - scalar, green - scalar, blue - scalar);
	}

	/**
	 * 乗算
	 *
	 * 自身のRGB要素を$color RGB要素で乗算します。
	 *
	 * @param color 乗算されるインスタンス
	 * @return 自身のインスタンス
	 */
	private RGBColor multiply(RGBColor color) {
		return setRgb(red * color.red, green * color.green, blue * color.blue);
	}

	/**
	 * 除算
	 *
	 * 内部的にゼロ除算の回避の処理が含まれています。
	 *
	 * 除数の要素が (1e-3f)つまり 0.001（float型） より小さい場合はその要素の結果を 0 とします。
	 *
	 * @param divisor 除数となる RGBColor インスタンス
	 * @return 自身のRGBColorインスタンス
	 */
	private RGBColor divide(RGBColor divisor) {
		// A divisor channel below 0.001, including a negative one, yields 0 for that channel
		// instead of infinity.
		float red = divisor.red < 1e-3f ? 0.0f : this.red / divisor.red;
		float green = divisor.green < 1e-3f ? 0.0f : this.green / divisor.green;
		float blue = divisor.blue < 1e-3f ? 0.0f : this.blue / divisor.blue;
		return setRgb(red, green, blue);
	}

	/**
	 * スカラー値による除算を行います。
	 *
	 * 自身のRGB要素を $divisor で除算します。
	 * $divisor が 0.001 より小さい場合は白 (1.0, 1.0, 1.0) を設定します。
	 *
	 * @param divisor 除数
	 * @return 自身のインスタンス
	 */
	private RGBColor divideByScalar(float divisor) {
		// Negative divisors also take this branch.
		if (divisor < 1e-3f) {
			return setRgb(1.0f, 1.0f, 1.0f);
		} else {
			float invDivisor = 1.0f / divisor;
			return setRgb(red * invDivisor, green * invDivisor, blue * invDivisor);
		}
	}

	/**
	 * 自身のRGB要素を $scale の値でスケーリングします。
	 *
	 * 自身のインスタンスが変更される点に注意してください。
	 *
	 * @param scale 自身のインスタンスが拡縮（スケーリング：定数倍）されるスケール
	 * @return 自身のRGBColorインスタンス
	 */
	public final RGBColor scale(float scale) {
		return setRgb(red * scale, green * scale, blue * scale);
	}

	/**
	 * $color の値を自身にコピーします。
	 *
	 * @return 自身のインスタンス
	 */
	public final RGBColor set(RGBColor color) {
		// The values are copied without clamping.
		red = color.red;
		green = color.green;
		blue = color.blue;
		return this;
	}

	/**
	 * 32bit 整数型（ARGB）からRGB要素を設定します。
	 *
	 * α は（alpha）は無視されます。
	 *
	 * @param argb 32bit argb
	 * @return 自身のインスタンス
	 */
	public final RGBColor setFromArgb(int argb) {
		// Each masked byte already lies in 0.0–1.0, and the top byte is ignored.
		red = ((argb >>> 16) & 0xFF) * INV_255;
		green = ((argb >>> 8) & 0xFF) * INV_255;
		blue = ((argb >>> 0) & 0xFF) * INV_255;
		return this;
	}

	/**
	 * RGBAColor の RGB要素をコピーして自身のRGB要素に設定します。
	 *
	 * RGBAColor の保持するAlpha要素は無視されます。
	 *
	 * @param color 設定元となるRGBAColorインスタンス
	 * @return 自身のRGBColorインスタンス
	 */
	public final RGBColor setFromColor(RGBAColor color) {
		// Alpha is dropped and the values are copied without clamping.
		this.red = color.red;
		this.green = color.green;
		this.blue = color.blue;
		return this;
	}

	/**
	 * 自身のRed要素を設定します。
	 *
	 * $red の値が有効範囲より小さい場合，もしくは1.0より大きい場合は
	 * 有効範囲内にクリッピングされます。
	 * red要素の有効範囲は 0.0～1.0 です。
	 *
	 * @param red 自身のRed要素を更新するのに使用される値
	 */
	private RGBColor setRed(float red) {
		// Math.min and Math.max pass NaN through unchanged.
		this.red = Math.min(Math.max(red, 0.0f), 1.0f);
		return this;
	}

	/**
	 * 自身のGreen要素を設定します。
	 *
	 * $green の値が有効範囲より小さい場合，もしくは1.0より大きい場合は
	 * 有効範囲内にクリッピングされます。
	 * Green要素の有効範囲は 0.0～1.0 です。
	 *
	 * @param green 自身のGreen要素を更新するのに使用される値
	 */
	private RGBColor setGreen(float green) {
		this.green = Math.min(Math.max(green, 0.0f), 1.0f);
		return this;
	}

	/**
	 * 自身のBlue要素を設定します。
	 *
	 * $blue の値が有効範囲より小さい場合，もしくは1.0より大きい場合は
	 * 有効範囲内にクリッピングされます。
	 * Blue要素の有効範囲は 0.0～1.0 です。
	 *
	 * @param blue 自身のBlue要素を更新するのに使用される値
	 */
	private RGBColor setBlue(float blue) {
		this.blue = Math.min(Math.max(blue, 0.0f), 1.0f);
		return this;
	}

	/**
	 * Red, Green, Blue 要素を全て $gray に設定します。
	 *
	 * 有効範囲 0.0～1.0 を超える値はクリッピングされます。
	 *
	 * @param gray Red, Green, Blue 要素の値
	 * @return 自身のRGBColorインスタンス
	 */
	private RGBColor setGray(float gray) {
		return setRgb(gray, gray, gray);
	}

	/**
	 * $red要素を設定します。
	 * 引数として 0～255 の値を取りますが
	 * redの値が有効範囲を超える場合，もしくは255より大きい場合は
	 * 有効範囲内にクリッピングされます。
	 */
	private RGBColor setRedFromInt(int r) {
		red = Math.min(Math.max(r * INV_255, 0.0f), 1.0f);
		return this;
	}

	/**
	 * $green要素を設定します。
	 *
	 * 引数として 0～255 の値を取りますが
	 * $greenの値が有効範囲を超える場合，もしくは255より大きい場合は
	 * 有効範囲内にクリッピングされます。
	 *
	 * @param g 自身のGreen要素を更新するのに使用される値
	 */
	private RGBColor setGreenFromInt(int g) {
		green = Math.min(Math.max(g * INV_255, 0.0f), 1.0f);
		return this;
	}

	/**
	 * $blue要素を設定します。
	 *
	 * 引数として 0～255 の値を取りますが
	 * $blue の値が有効範囲を超える場合，もしくは255より大きい場合は
	 * 有効範囲内にクリッピングされます。
	 *
	 * @param b 自身のBlue要素を更新するのに使用される値
	 */
	private RGBColor setBlueFromInt(int b) {
		blue = Math.min(Math.max(b * INV_255, 0.0f), 1.0f);
		return this;
	}

	/**
	 * Red要素 (0.0...1.0) を返します。
	 *
	 * @return 自身のRed要素
	 */
	private float getRed() {
		return red;
	}

	/**
	 * Green要素 (0.0...1.0) を返します。
	 *
	 * @return 自身のGreen要素
	 */
	private float getGreen() {
		return green;
	}

	/**
	 * Blue要素 (0.0...1.0) を返します。
	 *
	 * @return 自身のBlue要素
	 */
	private float getBlue() {
		return blue;
	}

	/**
	 * Red要素 (0...255) を返します。
	 *
	 * @return 自身のRed要素
	 */
	private int getRedInt() {
		// The value is truncated, not rounded, so only exactly 1.0 gives 255.
		return (int) (255f * red);
	}

	/**
	 * Green要素 (0...255) を返します。
	 *
	 * @return 自身のGreen要素
	 */
	private int getGreenInt() {
		return (int) (255f * green);
	}

	/**
	 * Blue要素 (0...255) を返します。
	 *
	 * @return 自身のBlue要素
	 */
	private int getBlueInt() {
		return (int) (255f * blue);
	}

	/**
	 * ルミナンス（輝度）を返します。
	 *
	 * 値は最大 1.0 の浮動小数点数で返されます。
	 */
	public final float getLuminance() {
		// These are the Rec. 709 luma weights, and they sum to 1.0. For example, pure green gives
		// 0.7152.
		return FloatTolerance.min(1.0f, 0.2126f * red + 0.7152f * green + 0.0722f * blue);
	}

	/**
	 * 平均RGB値を返します。
	 *
	 * 赤、緑、青の合計を 3 で割った値が返ります。
	 *
	 * @return 自身のRGB要素の平均値
	 */
	private float getAverage() {
		return (red + green + blue) / 3.0f;
	}

	/**
	 * 自身の色を暗くします。
	 *
	 * @return 自身のRGBColorインスタンス
	 */
	private RGBColor darken() {
		// The step of 0.0015 is smaller than one 8-bit level (about 0.0039). For example, 0.5
		// becomes 0.4985, and both truncate to 127. Values clamp at 0.0.
		return setRgb(red - 0.0015f, green - 0.0015f, blue - 0.0015f);
	}

	/**
	 * 自身と $c が同値か比較します。
	 *
	 * @param c 比較されるRGBColor
	 * @return true:両インスタンスの各RGB要素が同値 false:異なる
	 */
	private boolean isSameAs(RGBColor c) {
		// Exact float comparison, so a NaN channel never matches.
		return c.red == red && c.green == green && c.blue == blue;
	}

	/**
	 * $c と自身の各RGB要素が許容誤差の範囲内で同値か比較します。
	 *
	 * @param c 比較されるRGBColor
	 * @return true:両インスタンスの各RGB要素が同値と判定 false:異なる
	 */
	private boolean isApproxEqual(RGBColor c) {
		// The bounds are inclusive on each channel.
		float delta = FloatTolerance.tolerance(1e-5f);
		return (red >= (c.red - delta) && red <= (c.red + delta)
				&& green >= (c.green - delta) && green <= (c.green + delta) && blue >= (c
				.blue - delta) && blue <= (c.blue + delta));
	}

	/**
	 * $c と自身の RGB要素の 3つの差分を個別に比較し、許容誤差の範囲内で同値か比較します。
	 *
	 * @param c 比較されるRGBColor
	 * @return true:両インスタンスの各RGB要素が同値と判定 false:異なる
	 */
	private boolean isNearlyEqual(RGBColor c) {
		float delta = FloatTolerance.tolerance(1e-5f);
		return (red >= (c.red - delta) && red <= (c.red + delta)
				&& green >= (c.green - delta) && green <= (c.green + delta) && blue >= (c
				.blue - delta) && blue <= (c.blue + delta));
	}

	/**
	 * RgbColor インスタンスの複製インスタンスを生成します。
	 */
	private RGBColor copyColor() {
		// All fields are primitives, so the shallow clone is a full copy. Because Cloneable is
		// implemented, the catch is not expected to run.
		try {
			return (RGBColor) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * RgbColor インスタンスの複製インスタンスを生成します。
	 */
	@Override
	public final Object clone() {
		return copyColor();
	}

	@Override
	public final String toString() {
		return "RGBColor [" + red + ", " + green + ", " + blue + "]";
	}

	private HsvColor toHsv() {
		return new HsvColor(this);
	}
}
