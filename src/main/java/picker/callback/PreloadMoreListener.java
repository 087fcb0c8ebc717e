/*
 * Single no-argument callback that implementers use to load more items.
 */
package picker.callback;

public interface PreloadMoreListener {

    void onRecyclerViewPreloadMore();

}
