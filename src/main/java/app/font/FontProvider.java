/*
 * A static helper that loads bundled fonts and holds one shared list of path strings. Each
 * loadFontN method builds a new Typeface from the matching asset file under font/, using only the
 * given Context's AssetManager, and keeps no cache, so every call returns a fresh object. The
 * methods share no state and can be called in any order. The imagePaths field is a separate
 * mutable list that lives for the whole process.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

public class FontProvider {
    /**
     * createFromAsset throws a RuntimeException rather than returning null when the named asset is
     * missing, so a call fails as soon as the font file is absent from the package.
     */
    static public Typeface loadFont1(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font1.ttf");
    }

    static public Typeface loadFont2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font2.ttf");
    }

    static public Typeface loadFont3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font3.ttf");
    }

    static public Typeface loadFont4(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font4.ttf");
    }

    static public Typeface loadFont5(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font5.ttf");
    }

    static public Typeface loadFont6(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font6.ttf");
    }

    static public Typeface loadFont7(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font7.ttf");
    }

    static public Typeface loadFont8(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font8.ttf");
    }

    static public Typeface loadFont10(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font10.ttf");
    }

    static public Typeface loadFont11(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font11.ttf");
    }

    static public Typeface loadFont12(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font12.ttf");
    }

    static public Typeface loadFont13(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font13.ttf");
    }

    static public Typeface loadFont14(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font14.ttf");
    }

    static public Typeface loadFont15(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font15.ttf");
    }

    static public Typeface loadFont16(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/font16.ttf");
    }

    /**
     * Static and public, so one list is shared by every caller for the life of the process;
     * nothing in this class reads or writes it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

}
