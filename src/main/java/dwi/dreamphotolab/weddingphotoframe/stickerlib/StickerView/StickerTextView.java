package dwi.dreamphotolab.weddingphotoframe.stickerlib.StickerView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.font.FontProvider;

/**
 * Text sticker: a StickerView whose content is a 40sp TextView. The text grows and shrinks with
 * the sticker's scale.
 */
public class StickerTextView extends StickerView {

    /** Same names, in the same positions, as TextDialog's font list; position 0 is its prompt. */
    private static final String[] FONT_NAMES = {"Select font", "Circle Of Love", "Evelyns Heart", "Filxgirl", "Hearts Normal", "Heather", "Jean Sun Ho Bold", "Kiss Me Quick", "Love Letters", "Piny", "Queen Leela", "Romentic", "Times", "Valentine", "Vanessas Valentine", "Word Soft Love"};

    private final TextView textView;

    public StickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        setMainView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Applies the typeface TextDialog shows for this font name, matched ignoring case. Any other
     * name, such as "NexaLight" or "Select font", keeps the current typeface.
     */
    public void setFont(String name) {
        Typeface typeface = loadFont(name);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /** Positions 1 to 8 use loadFont1 to loadFont8, positions 9 to 15 use loadFont10 to loadFont16. */
    private Typeface loadFont(String name) {
        int position = 0;
        for (int i = 1; i < FONT_NAMES.length; i++) {
            if (FONT_NAMES[i].equalsIgnoreCase(name)) {
                position = i;
            }
        }
        Context context = getContext();
        switch (position) {
            case 1: return FontProvider.loadFont1(context);
            case 2: return FontProvider.loadFont2(context);
            case 3: return FontProvider.loadFont3(context);
            case 4: return FontProvider.loadFont4(context);
            case 5: return FontProvider.loadFont5(context);
            case 6: return FontProvider.loadFont6(context);
            case 7: return FontProvider.loadFont7(context);
            case 8: return FontProvider.loadFont8(context);
            case 9: return FontProvider.loadFont10(context);
            case 10: return FontProvider.loadFont11(context);
            case 11: return FontProvider.loadFont12(context);
            case 12: return FontProvider.loadFont13(context);
            case 13: return FontProvider.loadFont14(context);
            case 14: return FontProvider.loadFont15(context);
            case 15: return FontProvider.loadFont16(context);
            default: return null;
        }
    }
}
