package listener;

/**
 * Results of TextDialog: the finished text with its colour and font, or a request to pick a
 * colour for the text typed so far.
 */
public interface TextDialogListener {

    void onTextAdded(String text, int color, String font, String tag);

    void onColorClicked(String text, String font);

}
