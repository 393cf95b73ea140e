/*
 * Loads custom typefaces from app assets, caches them per font type, and applies them to text
 * views. useFonts records an asset path per FontType, and getFont loads that path once through
 * createFont and caches the result. The two applyFont methods turn a layout attribute or an
 * ordinal into a FontType and set its typeface on the view. useFonts should run before the first
 * getFont for a type, because an already cached typeface is never reloaded.
 */
package com.obsatro.business.commons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obsatro.business.commons.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Replaces fonts.
 */
public class FontManager {

    /**
     * Created lazily by getInstance and shared by every caller, so the path and typeface maps
     * below are process-wide.
     */
    private static FontManager instance;

    /**
     * Font types
     */
    public enum FontType {
        /**
         * Ordinal 0 means "keep the platform font": applyFont skips it and useFonts rejects it.
         */
        ANDROID(null),
        APP_DEFAULT(Typeface.DEFAULT);

        /**
         * Returned by createFont when loading the asset fails.
         */
        private final Typeface defaultTypeFace;

        FontType(final Typeface defaultTypeFace) {
            this.defaultTypeFace = defaultTypeFace;
        }
    }

    public static class FontInfo {
        /**
         * Type of font
         */
        private final FontType fontType;
        /**
         * Path to font in the assets e.g. fonts/YourFont.ttf
         */
        private final String fontLocationInAssets;

        public FontInfo(final FontType fontType, final String fontLocationInAssets) {
            this.fontType = fontType;
            this.fontLocationInAssets = fontLocationInAssets;
        }
    }

    /**
     * A later useFonts entry for the same type replaces the earlier path.
     */
    private final Map<FontType, String> fontTypeInfoMapping = new EnumMap<>(FontType.class);

    /**
     * A failed load caches the fallback, which may be null, and containsKey stops it from being
     * retried.
     */
    private final Map<FontType, Typeface> fontTypeTypefaceMapping = new EnumMap<>(FontType.class);

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void useFonts(final FontInfo... replacementFontInfos) {
        for (final FontInfo fontInfo : replacementFontInfos) {
            // Entries before the rejected one are already stored when the exception is thrown.
            if (fontInfo.fontType == FontType.ANDROID) {
                throw new IllegalArgumentException(
                        FontType.class.getSimpleName() + "." + FontType.ANDROID.name() + " cannot be overridden!");
            }
            fontTypeInfoMapping.put(fontInfo.fontType, fontInfo.fontLocationInAssets);
        }
    }

    public Typeface getFont(final Context context, final FontType fontType) {
        if (!fontTypeTypefaceMapping.containsKey(fontType)) {
            final Typeface font = createFont(context, fontType);
            fontTypeTypefaceMapping.put(fontType, font);
        }
        return fontTypeTypefaceMapping.get(fontType);
    }

    private Typeface createFont(final Context context, final FontType fontType) {

        final Typeface typeface;
        // Any exception while opening the asset falls back to the type's default typeface instead
        // of propagating.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), fontTypeInfoMapping.get(fontType));
            System.out.println("Font loaded successfully: " + fontTypeInfoMapping.get(fontType));
        } catch (final Exception e) {
            e.printStackTrace();
            return fontType.defaultTypeFace;
        }

        return typeface;
    }

    void applyFont(final TextView view, final AttributeSet attributeSet) {
        final TypedArray attribute = view.getContext().obtainStyledAttributes(attributeSet, R.styleable.FontableView);
        // A view without customFont gets APP_DEFAULT, ordinal 1.
        applyFont(view, attribute.getInt(R.styleable.FontableView_customFont, FontType.APP_DEFAULT.ordinal()));
        attribute.recycle();
    }

    public void applyFont(final TextView textView, final int fontTypeOrdinal) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException; 0 (ANDROID)
        // leaves the view's typeface unchanged.
        final FontType fontType = FontType.values()[fontTypeOrdinal];
        if (fontType != FontType.ANDROID) {
            textView.setTypeface(getFont(textView.getContext(), fontType));
        }
    }

}
