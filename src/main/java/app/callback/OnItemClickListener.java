/*
 * Callback for an item click, given the item's view, its position and a URL string.
 */
package app.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position, String url);
}
