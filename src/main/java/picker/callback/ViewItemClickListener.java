/*
 * Click listener receiving the clicked View and its integer position.
 */
package picker.callback;

import android.view.View;

public interface ViewItemClickListener {

    void onItemClick(View view, int position);

}
