/*
 * Stateless static helpers for positioning and text assembly: small float formulas that scale or
 * offset a value around a center, string joins built with StringBuilder or concatenation, and two
 * accessors that read a Singleton's position normal and unwrap an IObjectWrapper from a Parcel.
 */
package app.util;

import android.os.Parcel;

import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.dynamic.IObjectWrapper;

import de.belladex.hasi.ExtendedLabel;
import de.belladex.magicalchemist.Singleton;

/**
 * Shared arithmetic and string-building helpers.
 */
public abstract class ActorLayout {
    public static float multiplyAdd(float a, float b, float c, float d) {
        // Example: multiplyAdd(2, 3, 1, 4) gives 2*3 + 1 + 4 = 11.
        return (a * b) + c + d;
    }

    public static float labelEdgeOffset(ExtendedLabel label, float divisor, float center) {
        // Subtracts the label width divided by divisor from center; with width 100, divisor 2 and
        // center 300 the result is 250, the left edge of a label centered on 300.
        return center - (label.getWidth() / divisor);
    }

    public static Vector2 getNormal(Singleton singleton) {
        return singleton.getPositions().getStdObj().normal();
    }

    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not read from or recycle it after this
        // call.
        parcel.recycle();
        return wrapper;
    }

    public static String joinIntStrings(int first, int second, String leading, String separator) {
        // Output order is leading, first, separator, second; for example (3, 4, "(", ",") gives
        // "(3,4".
        return new StringBuilder(leading).append(first).append(separator).append(second).toString();
    }

    public static String joinIntTwo(int value, String a, String b) {
        return new StringBuilder(value).append(a).append(b).toString();
    }

    public static String joinIntFour(int value, String a, String b, String c, String d) {
        return new StringBuilder(value).append(a).append(b).append(c).append(d).toString();
    }

    public static String joinStringInt(String leading, int value, String trailing) {
        return new StringBuilder(leading).append(value).append(trailing).toString();
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        // Appends into the caller's builder, so the builder keeps the added text after the call as
        // well as returning it as a string.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder newBuilderIntStrings(int value, String leading, String suffix) {
        return new StringBuilder(leading).append(value).append(suffix);
    }

    public static StringBuilder newBuilderIntFour(int value, String a, String b, String c, String d) {
        return new StringBuilder(value).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderMixed(String leading, int value, String middle, int value2, String suffix) {
        // Example: ("x", 1, "-", 2, "!") builds "x1-2!"; the builder is returned so callers can
        // keep appending.
        return new StringBuilder(leading).append(value).append(middle).append(value2).append(suffix);
    }

    public static StringBuilder newBuilderStrings(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static float scaledDeltaOffset(float value, float old, float scale, float center) {
        // Scales the change from old to value and shifts it to center: (10, 4, 2, 100) gives
        // (10-4)*2 + 100 = 112.
        return ((value - old) * scale) + center;
    }

    public static String concatThreeAlt(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static float scaleProductOffset(float value, float factor, float scale, float center) {
        return value * factor * scale + center;
    }

    public static float divideOffset(float value, float old, float divisor, float center) {
        // Example: (10, 4, 3, 100) gives (10-4)/3 + 100 = 102; a zero divisor yields infinity or
        // NaN under float rules rather than an exception.
        return ((value - old) / divisor) + center;
    }

    public static float subtractProduct(float value, float factor, float scale, float center) {
        // Mirror of scaleProductOffset that subtracts the product from center: (2, 3, 4, 100)
        // gives 100 - 24 = 76.
        return center - value * factor * scale;
    }
}
